package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Handler to show the dialog reporting that the hard reset has finished.
 */
final class SettingsResetHandler extends Handler {

    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new SettingsResetHandler.
     * 
     * @param settingsParam The ImpSettings that owns this handler.
     */
    SettingsResetHandler(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Needs progressDialog to be set; the wait dialog closes before the result dialog appears.
        settings.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                settings.activity);
        // Not cancelable, so the user must press OK, which runs ResetFinishListener and finishes
        // the settings screen.
        builder
                .setTitle(
                        settings.strings.getText("ANSettingsHardResetFinish"))
                .setCancelable(false)
                .setPositiveButton(settings.strings.getText("ANOK"),
                        new ResetFinishListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
