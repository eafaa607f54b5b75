/*
 * Callback that receives the store's BillingResult once billing setup completes.
 */
package com.evverel.android.english.classic.czech.billing;

public interface BillingSetupFinishedListener
{
	void onSetupFinished(BillingResult result);
}
