/*
 * Handles billing replies in the upsale flow. Message 3 is forwarded to the parent handler and
 * then either loads more SKU details or shows the upsale; messages 4 and 7 are only logged.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class UpsaleHandler extends Handler
{
	protected UpsaleHandler() {}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 3:
				if (UpsaleManager.parentHandler != null) {
					// Message.obtain makes a copy because the looper recycles the original once
					// handleMessage returns.
					UpsaleManager.parentHandler.sendMessage(Message.obtain(message));
				}
				
				List list = UpsaleManager.app.getAvailableSkus();
				// An empty list of available SKUs shows the upsale right away instead of loading
				// details.
				if (list.size() > 0) {
					UpsaleManager.app.loadSkuDetails(list, UpsaleManager.upsaleHandler);
				} else {
					UpsaleManager.showUpsale();
				}
				break;
			case 4:
				UpsaleManager.activity.writeLog("getSkuDetails failed.");
				break;
			case 7:
				UpsaleManager.activity.writeLog("getPurchases failed.");
				break;
		}
	}
}
