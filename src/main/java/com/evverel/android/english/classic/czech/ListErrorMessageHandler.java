/*
 * Shows MyListActivity's error dialog for message code 1, choosing the text by network state;
 * other codes do nothing.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.evverel.android.english.classic.french.R;

final class ListErrorMessageHandler extends Handler {

	final MyListActivity activity;
	
	ListErrorMessageHandler(MyListActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String errorStr;
		
		switch (msg.what)
		{
		case 1:
			// isOnline decides which stored text is shown; the gp_error resource is the second
			// argument to getTextOrInsert, and Html.fromHtml reduces either text to plain
			// characters.
			if (AppController.isOnline(activity.appContext)) {
				/* Google Play billing is not ready */
				errorStr = Html.fromHtml(activity.database.getTextOrInsert("ANBillingGPIsNotReady", activity.getString(R.string.gp_error))).toString();
			} else {
				/* no internet connection */
				errorStr = Html.fromHtml(activity.database.getText("ANInternetConnectionError")).toString();
			}
			
			// A String obj becomes a label in front, e.g. obj "Restore" gives "Restore: " plus the
			// text; any other obj is ignored.
			if (msg.obj != null && msg.obj.getClass().getName().endsWith("String")) {
				errorStr = msg.obj + ": " + errorStr;
			}
			
	        activity.showErrorDialog(errorStr);
			break;
		}
	}
}
