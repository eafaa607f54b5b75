package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Handler for the hard reset button.
 */
final class SettingsHardResetListener implements View.OnClickListener {

    /**
     * This ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsHardResetListener.
     * 
     * @param settingsParam The ImpSettings that owns this SettingsHardResetListener.
     */
    SettingsHardResetListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Either activity reference may be null; the log line goes to each one present.
        if (settings.myActivity != null) {
            settings.myActivity.writeLog("HardReset...");
        }
        if (settings.myListActivity != null) {
            settings.myListActivity.writeLog("HardReset...");
        }
        // Asks before any data is removed; the entry is written first.
        ImpSettings.confirmHardReset(settings);
    }

}
