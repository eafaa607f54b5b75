/*
 * Thread whose only job is to call requestUpsale on its owner, keeping the SOAP request off the
 * thread that starts it.
 */
package com.evverel.android.english.classic.czech;

final class UpsaleRequestThread extends Thread
{
	final UpsaleManager owner;
	
	UpsaleRequestThread(UpsaleManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.requestUpsale();
	}
}
