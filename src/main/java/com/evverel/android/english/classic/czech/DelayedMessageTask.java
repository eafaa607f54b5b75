/*
 * Runnable that sleeps 2.5 seconds, then sends empty message 3 to the given handler if
 * AppController.skuDetailsRunning is still set.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;

final class DelayedMessageTask implements Runnable
{
	private final Handler handler;
	final AppController owner;
	
	DelayedMessageTask(AppController owner, Handler handler)
	{
		this.owner = owner;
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
		
		// The flag is read only after the sleep, so clearing it within the 2.5 s window suppresses
		// the message.
		if (handler != null && AppController.skuDetailsRunning) {
			handler.sendEmptyMessage(3);
		}
	}
}
