package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Progress handler which dismisses the progress dialog, if one is shown, and
 * then shows the restore result.
 */
final class SettingsProgressHandler extends Handler {

    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsProgressHandler.
     * 
     * @param settingsParam The ImpSettings which owns this handler.
     */
    SettingsProgressHandler(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Does nothing without a progress dialog. The field is not cleared, so a later message
        // dismisses and shows the result again.
        if (settings.progressDialog != null) {
            settings.progressDialog.dismiss();
            ImpSettings.showRestoreResult(settings);
        }
    }
}
