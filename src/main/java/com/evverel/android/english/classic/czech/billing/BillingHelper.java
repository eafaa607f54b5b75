package com.evverel.android.english.classic.czech.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingStore;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Talks to the store's billing service and turns its answers into results, inventories and
 * purchases. Skus are lower-cased. Listeners are called on the main thread.
 */
public final class BillingHelper
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String tag;
	private int purchaseRequest;
	private PurchaseFinishedListener purchaseListener;
	
	public BillingHelper(Context context) {
		// The store stand-in needs no service connection, so the context is not kept.
	}
	
	/** Turns on debug logging under the given tag. */
	public final void log(String tag) {
		this.tag = tag;
	}
	
	private void debug(String msg) {
		if (tag != null) {
			Log.d(tag, msg);
		}
	}
	
	private static BillingResult result(int code) {
		return new BillingResult(code, code == 0 ? "OK" : code == 1 ? "User cancelled" : "Error " + code);
	}
	
	public final void startSetup(final BillingSetupFinishedListener listener) {
		final BillingResult result = result(BillingStore.isBillingSupported());
		debug("Setup: " + result.getMessage());
		handler.post(new Runnable() {
			public void run() {
				listener.onSetupFinished(result);
			}
		});
	}
	
	/** Details (prices) of the skus. */
	public final void querySkuDetails(List<String> skus, SkuDetailsListener listener) {
		query(skus, false, listener);
	}
	
	/** Details of the skus and the purchases the store says are owned. */
	public final void queryInventory(List<String> skus, SkuDetailsListener listener) {
		query(skus, true, listener);
	}
	
	private void query(List<String> skus, boolean owned, final SkuDetailsListener listener) {
		final SkuDetails inventory = new SkuDetails();
		Properties prices = BillingStore.getSkus();
		for (String s : skus) {
			String sku = s.toLowerCase(Locale.US);
			String price = prices.getProperty(sku);
			if (price != null) {
				inventory.addSkuInfo(new SkuInfo(sku, price));
			}
			Bundle data = owned ? BillingStore.getPurchase(sku) : null;
			if (data != null) {
				inventory.addPurchase(toPurchase(data));
			}
		}
		debug("Query " + skus + (owned ? " with purchases" : ""));
		handler.post(new Runnable() {
			public void run() {
				listener.onSkuDetailsResponse(result(0), inventory);
			}
		});
	}
	
	private static Purchase toPurchase(Bundle data) {
		return new Purchase(data.getString("productId").toLowerCase(Locale.US), data.getInt("purchaseState"),
				data.getString("orderId"), data.getString("purchaseToken"), data.getLong("purchaseTime"));
	}
	
	/**
	 * The store answers at once; its answer goes through handleActivityResult as the result of
	 * its buy screen would.
	 */
	public final void launchPurchaseFlow(Activity activity, String sku, final int requestCode, PurchaseFinishedListener listener, String payload) {
		debug("Purchase " + sku + ", payload " + payload);
		purchaseRequest = requestCode;
		purchaseListener = listener;
		final Intent data = BillingStore.buy(sku.toLowerCase(Locale.US));
		handler.post(new Runnable() {
			public void run() {
				handleActivityResult(requestCode, Activity.RESULT_OK, data);
			}
		});
	}
	
	/** Ends the pending purchase; false when the result is not for it. */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequest || purchaseListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		// A buy screen closed without an answer counts as cancelled.
		int code = resultCode == Activity.RESULT_OK ? data.getIntExtra(BillingStore.RESPONSE_CODE, 6) : 1;
		debug("Purchase result: " + code);
		listener.onPurchaseFinished(result(code), code == 0 ? toPurchase(data.getExtras()) : null);
		return true;
	}
	
	/** Drops answers not yet delivered and the pending purchase. */
	public final void dispose() {
		handler.removeCallbacksAndMessages(null);
		purchaseListener = null;
	}
}
