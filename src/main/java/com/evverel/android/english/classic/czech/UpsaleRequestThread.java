package com.evverel.android.english.classic.czech;

final class UpsaleRequestThread extends Thread
{
	final UpsaleManager owner;
	
	private UpsaleRequestThread(UpsaleManager owner)
	{
		this.owner = owner;
	}
	
	UpsaleRequestThread(UpsaleManager owner, byte b)
	{
		this(owner);
	}
	
	@Override
	public final void run()
	{
		owner.requestUpsale();
	}
}
