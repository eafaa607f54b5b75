package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Saves the settings when the highlight 2 box is clicked.
 */
final class SettingsRetryClickListener implements View.OnClickListener {
	
    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsRetryClickListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    SettingsRetryClickListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Same saveSettings call as the refresh, close and update listeners; the clicked view is
        // not used.
        settings.saveSettings();
    }
    
}
