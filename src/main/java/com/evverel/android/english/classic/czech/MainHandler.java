/*
 * Handler that reacts only to message 5, refreshing purchases through the owner when both its
 * activity and UI handler are set; other messages are ignored.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final AppController owner;

	MainHandler(AppController appController) {
		this.owner = appController;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 5:
				if (this.owner.activity != null && this.owner.uiHandler != null) {
					this.owner.refreshPurchases();
				}
		}
	}
}
