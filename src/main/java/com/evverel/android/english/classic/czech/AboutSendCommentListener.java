/*
 * Each click starts a new SendCommentThread, so the support mail and its attachments are built off
 * the click handler.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class AboutSendCommentListener implements View.OnClickListener {

	final ImpAbout about;
	private final MyActivity myActivity; 
	
	AboutSendCommentListener(ImpAbout parent, MyActivity myActivity) {
		this.about = parent;
		this.myActivity = myActivity;
	}
	
	public final void onClick(View v) {
		Thread d = new SendCommentThread(this, myActivity);
		d.start();
	}

}
