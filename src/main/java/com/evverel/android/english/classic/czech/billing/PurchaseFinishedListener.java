/*
 * Callback that receives the result of a buy flow along with the resulting Purchase.
 */
package com.evverel.android.english.classic.czech.billing;

public interface PurchaseFinishedListener
{
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
