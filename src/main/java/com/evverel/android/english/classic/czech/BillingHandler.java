/*
 * Handles billing results for the packages screen, keyed by msg.what. Code 3 forwards a copy to
 * the handler registered in prefs, then either loads SKU details or, with no SKUs, notifies the
 * list activity. Code 6 resets the SKU maps and reloads details for the full SKU list. Codes 4 and
 * 7 only write a log line.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class BillingHandler extends Handler {

	final ImpPackages packages;
	
	BillingHandler(ImpPackages packages) {
		this.packages = packages;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// The comparison with this stops the handler from forwarding to itself.
			// Message.obtain(msg) sends a copy because msg is still being dispatched here.
			if (packages.prefs.getHandler() != null && packages.prefs.getHandler() != this) {
				packages.prefs.getHandler().sendMessage(Message.obtain(msg));
			}
			List itemIds = packages.prefs.getAvailableSkus();
			if (itemIds.size() > 0) {
			  packages.prefs.loadSkuDetails(itemIds, packages.reloadHandler);
			} else {
				if (AppController.getSettingsChanged()) {
					// A new upsale request starts only when settings changed, and the flag is
					// cleared right after, so it runs once per change.
					ImpPackages.upsaleManager = new UpsaleManager(packages.listActivity, this);
					ImpPackages.upsaleManager.startRequest();
					AppController.clearSettingsChanged();
				}
				Message m = new Message();
				m.what = 1;
				packages.listActivity.messageHandler.sendMessage(m);
			}
			break;
		case 4:
			packages.listActivity.writeLog("getSkuDetails failed.");
			break;
		case 6:
			AppController.initSkuMaps();
			packages.listActivity.writeLog("getSkuDetails...");
			packages.prefs.loadSkuDetails(packages.prefs.getSkuList(), packages.reloadHandler);
			break;
		case 7:
			packages.listActivity.writeLog("getPurchases failed.");
			break;
		default:
			break;
		}
	}            
}
