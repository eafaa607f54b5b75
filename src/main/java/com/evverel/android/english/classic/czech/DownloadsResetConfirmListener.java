package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Listener to commence the download reset.
 */
final class DownloadsResetConfirmListener implements DialogInterface.OnClickListener {
    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    DownloadsResetConfirmListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImpSettings.startRestoreDownloads(settings);
    }

}
