/*
 * Background thread that starts a stored intent on whichever owner activity is set. It waits until
 * the owner is no longer syncing and a deadline in epoch milliseconds has passed.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;

final class DelayedLaunchThread extends Thread
{
	private final long deadline;
	private final Intent intent;
	final AppController owner;
	
	DelayedLaunchThread(AppController appController, long deadline, Intent intent)
	{
		this.owner = appController;
		this.deadline = deadline;
		this.intent = intent;
	}
	
	@Override
	public final void run()
	{
		long startTime = System.currentTimeMillis();
		// Wait until syncing is done and the deadline has passed; give up if a newer tick started meanwhile
		for (;;)
		{
			
			if (!owner.isSyncing() && deadline <= System.currentTimeMillis())
				break;
			
			// startTime marks when this launch began, so any tick recorded after it cancels this
			// launch without starting anything.
			if (startTime < owner.lastTickTime) {
				return;
			}
			
			try
			{
				// Polls every 250 ms, so a deadline 1000 ms ahead is checked about four times
				// before launching.
				Thread.sleep(250L);
			}
			catch (InterruptedException ex)
			{
			}
		}
		
		// The plain activity takes precedence over the list activity; if neither is set, the
		// intent is dropped.
		if (owner.activity != null) {
			owner.activity.startActivity(this.intent);
		} else if (owner.listActivity != null) {
			owner.listActivity.startActivity(this.intent);
		}
	}
}
