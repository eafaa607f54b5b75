/*
 * Swaps MyListActivity's ad area according to the message code: 2 shows an ad, 1 shows one when
 * isSalesHidden() is true and otherwise empties the container, and 3 empties it. Any other code
 * only refreshes the adContainer reference.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.evverel.android.english.classic.french.R;

final class ListAdContainerHandler extends Handler 
{
	/**
	 * Owning list activity; the handler writes its adContainer field and reads its app.
	 */
	final MyListActivity activity;
	
	ListAdContainerHandler(MyListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
	    // Looked up again on every message, so adContainer follows the layout the activity
	    // currently shows.
	    activity.adContainer = (RelativeLayout)activity.findViewById(R.id.adViewContainer);
	    
		switch (msg.what)
		{
			case 2:
			    activity.app.showAd(activity.adContainer);
			break;
			case 1:
				if (activity.app.isSalesHidden()) {
					activity.app.showAd(activity.adContainer);
				} else {
				    AppController.clearLayout(activity.adContainer);
				}
			break;
			case 3:
			    AppController.clearLayout(activity.adContainer);
			break;
		}
	}
}
