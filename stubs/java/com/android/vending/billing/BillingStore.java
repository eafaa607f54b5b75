/*
 * Stand-in for the Google Play store's in-app billing service (an outside service, not rebuilt).
 * It answers unpaid: setup succeeds, the skus and prices come from stubs/billing/skus.properties
 * (none if the file is absent), nothing is owned and every purchase ends cancelled, unless a
 * test's own call to completeNextPurchase() says otherwise. Nothing in the app calls the hooks.
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public final class BillingStore
{
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	
	private static final HashMap<String, Bundle> owned = new HashMap<String, Bundle>();
	private static boolean completeNext;
	private static int orders;
	
	/** 0: billing is supported. */
	public static int isBillingSupported() {
		return 0;
	}
	
	/** sku=price, read from the data file. */
	public static Properties getSkus() {
		Properties skus = new Properties();
		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/billing/skus.properties"), "UTF-8");
			skus.load(in);
			in.close();
		} catch (IOException e) {
			// no data file: no skus
		}
		return skus;
	}
	
	/** The owned purchase of sku, or null. */
	public static Bundle getPurchase(String sku) {
		return owned.get(sku);
	}
	
	/** The buy screen's answer: RESPONSE_CODE 1 (cancelled), or 0 with the purchase's fields. */
	public static Intent buy(String sku) {
		Intent answer = new Intent();
		if (!completeNext) {
			return answer.putExtra(RESPONSE_CODE, 1);
		}
		completeNext = false;
		orders++;
		Bundle purchase = new Bundle();
		purchase.putString("productId", sku);
		purchase.putInt("purchaseState", 0);
		purchase.putString("orderId", "test-order-" + orders);
		purchase.putString("purchaseToken", "test-token-" + orders);
		purchase.putLong("purchaseTime", System.currentTimeMillis());
		owned.put(sku, purchase);
		return answer.putExtras(purchase).putExtra(RESPONSE_CODE, 0);
	}
	
	/** Test hook: the next purchase succeeds and its sku becomes owned. */
	public static void completeNextPurchase() {
		completeNext = true;
	}
	
	/** Test hook: back to unpaid, nothing owned. */
	public static void reset() {
		completeNext = false;
		orders = 0;
		owned.clear();
	}
}
