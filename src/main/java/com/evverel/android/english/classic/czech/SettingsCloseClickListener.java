package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Saves the settings when the highlight 3 box is clicked.
 */
final class SettingsCloseClickListener implements View.OnClickListener {

    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsCloseClickListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    SettingsCloseClickListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }


    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Same saveSettings call as the refresh, retry and update listeners; the clicked view is
        // not used.
        settings.saveSettings();
    }
    
}
