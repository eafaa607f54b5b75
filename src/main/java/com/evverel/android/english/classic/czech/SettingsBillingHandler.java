/*
 * Handles billing result codes for the settings screen on this handler's thread. Code 3 forwards a
 * copy to the prefs handler and may load SKU details, codes 4 and 7 only log a failure, code 6
 * rebuilds the SKU maps and loads details for the full SKU list, and code 101 counts one restored
 * item.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Reply to the billing messages.
 */
final class SettingsBillingHandler extends Handler {

    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsBillingHandler.
     * 
     * @param s The ImpSettings that owns this handler.
     */
    SettingsBillingHandler(ImpSettings s) {
        settings = s;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // Forwarding is skipped when the prefs handler is this handler, which would otherwise
            // send the message back to itself.
            if (settings.prefs.getHandler() != null
                    && settings.prefs.getHandler() != this) {
                // A copy is sent because the original Message is still being dispatched and cannot
                // be queued again.
                settings.prefs.getHandler().sendMessage(Message.obtain(msg));
            }
            List<String> availableSkus = settings.prefs.getAvailableSkus();
            // Details load only when there are SKUs and billing is not busy; otherwise nothing
            // happens.
            if (availableSkus.size() > 0) {
                if (!AppController.isBillingBusy()) {
                    settings.prefs.loadSkuDetails(availableSkus,
                            settings.messageHandler);
                }
            }
            break;
        case 4:
            if (settings.myActivity != null) {
                settings.myActivity.writeLog("getSkuDetails failed.");
            }
            if (settings.myListActivity != null) {
                settings.myListActivity.writeLog("getSkuDetails failed.");
            }
            break;
        case 6:
            AppController.initSkuMaps();
            if (settings.myActivity != null) {
                settings.myActivity.writeLog("getSkuDetails...");
            }
            if (settings.myListActivity != null) {
                settings.myListActivity.writeLog("getSkuDetails...");
            }
            settings.prefs.loadSkuDetails(settings.prefs
                    .getSkuList(), settings.messageHandler);
            break;
        case 7:
            if (settings.myActivity != null) {
                settings.myActivity.writeLog("getPurchases failed.");
            }
            if (settings.myListActivity != null) {
                settings.myListActivity.writeLog("getPurchases failed.");
            }
            break;
        case 101:
            // The count is static and is set back to 0 before each restore starts.
            ImpSettings.restoredCount++;
            break;
        default:
            break;
        }
    }

}
