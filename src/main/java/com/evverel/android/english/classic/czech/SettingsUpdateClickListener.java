package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Saves the settings when the text 4 box is clicked.
 */
final class SettingsUpdateClickListener implements View.OnClickListener {

    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsUpdateClickListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    SettingsUpdateClickListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Same saveSettings call as the refresh, retry and close listeners; the clicked view is
        // not used.
        settings.saveSettings();
    }
    
}
