package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Saves the settings when the highlight 1 box is clicked.
 */
final class SettingsRefreshClickListener implements View.OnClickListener {

    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsRefreshClickListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    SettingsRefreshClickListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Saving the settings is the whole action; the retry, close and update listeners make the
        // same call.
        settings.saveSettings();
    }

}
