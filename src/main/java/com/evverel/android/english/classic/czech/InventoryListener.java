/*
 * Receives the inventory result from the billing layer. On failure it logs to each owner activity
 * that exists, frees the owner's request lock, sends message 7 to the UI handler and sets
 * AppController.purchaseEnabled. On success it hands the details to a PurchaseRestorer on a new
 * thread.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.BillingResult;
import com.evverel.android.english.classic.czech.billing.SkuDetails;
import com.evverel.android.english.classic.czech.billing.SkuDetailsListener;

final class InventoryListener implements SkuDetailsListener
{
	final AppController owner;
	
	InventoryListener(AppController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onSkuDetailsResponse(BillingResult result, SkuDetails details)
	{
		if (result.isFailure())
		{
			if (owner.activity != null) {
				owner.activity.writeLog("getPurchases failed: " + result.getMessage());
			}
			
			if (owner.listActivity != null) {
				owner.listActivity.writeLog("getPurchases failed: " + result.getMessage());
			}
			
			// Only the failure path frees the lock here; on success PurchaseRestorer frees it
			// after its loop.
			owner.releaseRequestLock();
			
			if (owner.uiHandler != null) {
				owner.uiHandler.sendEmptyMessage(0x7);
			}
			
			AppController.purchaseEnabled = true;
			return;
		}
		
		// The SKU walk runs on its own thread instead of inside this callback.
		new Thread(new PurchaseRestorer(this, details)).start();
	}
	
}
