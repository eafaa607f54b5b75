package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Handler executed when the confirmation dialog for a reset is confirmed.
 */
final class ConfirmResetListener implements DialogInterface.OnClickListener {

    /**
     * This ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new ConfirmResetListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    ConfirmResetListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface$OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reset first, then apply, so the screen shows the defaults; swapping the calls would
        // apply the old values.
        settings.prefs.resetSettings();
        settings.applySettings();
    }

}
