package com.evverel.android.english.classic.czech;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Listener to commence the reset.
 */
final class StartDownloadResetListener implements DialogInterface.OnClickListener {
    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new StartDownloadResetListener.
     * 
     * @param settingsParam The ImpSettings that owns this handler.
     */
    StartDownloadResetListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Thread resetThread = new DownloadResetThread(this);
        settings.progressDialog = ProgressDialog.show(settings.activity, null,
                settings.strings.getText("ANWait"), true, false);
        // Started only after progressDialog is assigned, so the finish message cannot arrive
        // before the dialog exists.
        resetThread.start();

    }

}
