/*
 * An arg1 of 1 ends the countdown by clearing ActUpsale1.countdownThread; any other message sets
 * text5View to msg.obj parsed as HTML.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

final class Upsale1Handler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg1 == 1)
		{
			ActUpsale1.countdownThread = null;
			return;
		}
		ActUpsale1.text5View.setText(Html.fromHtml((String) msg.obj));
	}
}
