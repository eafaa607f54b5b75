/*
 * Completes a purchase flow. A failed result is logged, frees the owner's request lock and sends
 * the UI handler message 9 for a cancel or 10 otherwise. A successful one records state and time
 * through onPurchase, stores the order id and token via putSkuInfo, logs, frees the lock and sends
 * message 8.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.BillingResult;
import com.evverel.android.english.classic.czech.billing.Purchase;
import com.evverel.android.english.classic.czech.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener
{
	final AppController owner;
	
	PurchaseListener(AppController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchaseDetails)
	{
		if (result.isFailure())
		{
			if (owner.activity != null) {
				owner.activity.writeLog("Purchase failed: " + result.getMessage());
			}
			
			if (owner.listActivity != null) {
				owner.listActivity.writeLog("Purchase failed: " + result.getMessage());
			}
			
			// Both the failure and the success path release the request lock once before the UI
			// handler is messaged.
			owner.releaseRequestLock();
			
			if (owner.uiHandler != null) {
				if (result.isCancelled()) {
					owner.uiHandler.sendEmptyMessage(0x9);
				} else {
					owner.uiHandler.sendEmptyMessage(0xA);
				}
			}
			
			return;
		}
		
		String sku = purchaseDetails.getSku();
		int state = purchaseDetails.getPurchaseState();
		String orderId = purchaseDetails.getOrderId();
		String token = purchaseDetails.getToken();
		long purchaseTime = purchaseDetails.getPurchaseTime();
		// The purchase is stored before the lock is released and message 8 is sent.
		owner.onPurchase(state, sku, purchaseTime);
		AppController.putSkuInfo(sku, orderId, token);
		
		if (owner.activity != null) {
			owner.activity.writeLog("Purchase finished: " + sku);
		}
		
		if (owner.listActivity != null) {
			owner.listActivity.writeLog("Purchase finished: " + sku);
		}
		
		owner.releaseRequestLock();
		
		if (owner.uiHandler != null) {
			owner.uiHandler.sendEmptyMessage(0x8);
		}
	}
	
}
