/*
 * Dialog button listener that finishes MyActivity only when finishOnClose is true; its one
 * constructor sets the flag false, so a click leaves the activity running.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener 
{
	final MyActivity activity;
	private final boolean finishOnClose;

	FinishOnClickListener(MyActivity owner) {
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
