/*
 * Handles the product details reply. On failure it logs to whichever activity is set, releases the
 * owner's request lock and sends code 4 to uiHandler. On success it hands this callback and the
 * details to SkuCacheLoader on a new thread.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.BillingResult;
import com.evverel.android.english.classic.czech.billing.SkuDetails;
import com.evverel.android.english.classic.czech.billing.SkuDetailsListener;

final class SkuDetailsCallback implements SkuDetailsListener
{
	final AppController owner;
	
	SkuDetailsCallback(AppController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSkuDetailsResponse(BillingResult result, SkuDetails details) {
		if (result.isFailure()) {			
			if (owner.activity != null) {
				owner.activity.writeLog("getSkuDetails failed: " + result.getMessage());
			}
			
			if (owner.listActivity != null) {
				owner.listActivity.writeLog("getSkuDetails failed: " + result.getMessage());
			}
			
			owner.releaseRequestLock();
			
			if (owner.uiHandler != null) {
				owner.uiHandler.sendEmptyMessage(4);
			}
		} else {
			new Thread(new SkuCacheLoader(this, details)).start();                	   
        }		
	}
}
