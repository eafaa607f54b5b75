/*
 * Runnable posted to the UI thread that asks the app to load SKU details for a given list, passing
 * UpsaleManager's shared handler for the results.
 */
package com.evverel.android.english.classic.czech;

import java.util.List;

final class UpsaleDetailsTask implements Runnable
{
	private final List details;
	final UpsaleManager owner;
	
	UpsaleDetailsTask(UpsaleManager upsaleManager, List list)
	{
		this.owner = upsaleManager;
		this.details = list;
	}
	
	@Override
	public final void run()
	{
		UpsaleManager.app.loadSkuDetails(details, UpsaleManager.upsaleHandler);
	}
}
