/*
 * Runnable that sleeps 2.5 seconds, then sends empty message 5 through the owner's handler. It
 * does so only if AppController.purchasesRunning is still set and both constructor arguments are
 * non-null.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;

final class DelayedStartTask implements Runnable
{
	private final MyActivity activity;
	private final Handler handler;
	final AppController owner;
	
	DelayedStartTask(AppController appController, MyActivity activity, Handler handler)
	{
		this.owner = appController;
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(2500L);
		}
		catch (InterruptedException ex)
		{
		}
		
		if (activity != null && handler != null && AppController.purchasesRunning) {
			owner.handler.sendEmptyMessage(5);
		}
	}
}
