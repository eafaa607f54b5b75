/*
 * Handles the end of billing setup. It stores success in AppController's static billingReady flag,
 * logs the result to whichever of the two activities is set, and releases the owner's request
 * lock. It then posts code 1 on success or 2 on failure to uiHandler, and each target is skipped
 * when it is null.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.BillingResult;
import com.evverel.android.english.classic.czech.billing.BillingSetupFinishedListener;

final class BillingSetupListener implements BillingSetupFinishedListener
{
	final AppController owner;

	BillingSetupListener(AppController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSetupFinished(BillingResult result) {
	    // The single "=" is an assignment, so billingReady takes the new result and the branch is
	    // chosen by that same value; the flag matches the last setup outcome.
	    if (AppController.billingReady = result.isSuccess()) {
	        AppController.billing.log("LOG");
	        
	        if (owner.activity != null) {
	        	owner.activity.writeLog("Billing setup finished: " + result.getMessage());
	        }
	        
	        if (owner.listActivity != null) {
	        	owner.listActivity.writeLog("Billing setup finished: " + result.getMessage());
	        }
	        
	        owner.releaseRequestLock();
	        
	        if (owner.uiHandler != null) {
	        	owner.uiHandler.sendEmptyMessage(1);
	        }
	    } else {
	        /* Google Play billing is not ready */
	        
	        if (owner.activity != null) {
	        	owner.activity.writeLog("Billing setup failed: " + result.getMessage());
	        }
	        
	        if (owner.listActivity != null) {
	        	owner.listActivity.writeLog("Billing setup failed: " + result.getMessage());
	        }
	        
	        owner.releaseRequestLock();
	        
	        if (owner.uiHandler != null) {
	        	owner.uiHandler.sendEmptyMessage(2);
	        }
	    }
	}		
}
