/*
 * Dialog button listener that finishes MyListActivity only when finishOnClose is true; its one
 * constructor sets the flag false, so a click leaves the activity running.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class ListFinishOnClickListener implements DialogInterface.OnClickListener 
{
	final MyListActivity activity;
	
	private final boolean finishOnClose;

	
	ListFinishOnClickListener(MyListActivity owner) {
		activity = owner;
		finishOnClose = false;		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		if (finishOnClose) 
			activity.finish();
	}

	
}
