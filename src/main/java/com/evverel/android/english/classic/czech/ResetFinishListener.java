package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Listener to finish when the hard reset is done.
 */
final class ResetFinishListener implements DialogInterface.OnClickListener {

    /**
     * This listener's SettingsResetHandler.
     */
    final SettingsResetHandler resetHandler;

    /**
     * Creates a new ResetFinishListener.
     * 
     * @param resetHandlerParam The SettingsResetHandler that owns this listener.
     */
    ResetFinishListener(SettingsResetHandler resetHandlerParam) {
        resetHandler = resetHandlerParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The static flag is set before the settings screen finishes, so it outlives this screen.
        AppController.hardResetDone = true;
        resetHandler.settings.finish();
    }

}
