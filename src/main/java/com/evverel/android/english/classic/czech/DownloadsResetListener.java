package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Listener for resetting downloads.
 */
final class DownloadsResetListener implements View.OnClickListener {
    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new DownloadsResetListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    DownloadsResetListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (settings.myActivity != null) {
            settings.myActivity.writeLog("DownloadsReset...");
        }
        if (settings.myListActivity != null) {
            settings.myListActivity.writeLog("DownloadsReset...");
        }
        // Asks before the downloads are reset; logging still goes to each activity present.
        ImpSettings.confirmDownloadsReset(settings);
    }

}
