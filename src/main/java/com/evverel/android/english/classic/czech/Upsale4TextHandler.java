/*
 * Applies countdown messages on the handler's own thread: arg1 of 1 clears the static
 * countdownThread, and any other message shows the HTML in obj in text5View.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

final class Upsale4TextHandler extends Handler {
	@Override
    public final void handleMessage(Message msg) {
      if(msg.arg1==1) {
    	  ActUpsale4.countdownThread=null;
      } else {
    	  ActUpsale4.text5View.setText(Html.fromHtml((String)msg.obj));
      }
    }
}
