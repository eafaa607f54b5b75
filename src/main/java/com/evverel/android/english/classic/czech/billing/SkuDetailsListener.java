/*
 * Callback that delivers an inventory query's BillingResult together with its SkuDetails.
 */
package com.evverel.android.english.classic.czech.billing;

public interface SkuDetailsListener
{
	void onSkuDetailsResponse(BillingResult result, SkuDetails details);
}
