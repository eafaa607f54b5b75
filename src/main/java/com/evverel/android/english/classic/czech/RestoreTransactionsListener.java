package com.evverel.android.english.classic.czech;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Asynchronous request to restore transactions.
 */
final class RestoreTransactionsListener implements View.OnClickListener {
    /**
     * This listener's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * The clicked MyActivity.
     */
    private final MyActivity activity;

    /**
     * Creates a new RestoreTransactionsListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     * @param activityParam The MyActivity that was clicked.
     */
    RestoreTransactionsListener(ImpSettings settingsParam,
            MyActivity activityParam) {
        settings = settingsParam;
        activity = activityParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Settings and the static restored count are reset before handlers are attached, so this
        // restore counts from zero.
        settings.prefs.resetSettings();
        ImpSettings.restoredCount = 0;
        if (settings.myActivity != null) {
            settings.myActivity.writeLog("RestoreTransactions...");
            // Either activity may be present; each one present gets messageHandler attached.
            settings.prefs
                    .attachActivityHandler(settings.myActivity, settings.messageHandler);
        }
        if (settings.myListActivity != null) {
            settings.myListActivity.writeLog("RestoreTransactions...");
            settings.prefs
                    .attachListActivityHandler(settings.myListActivity,
                            settings.messageHandler);
        }
        Thread resetThread = new RestoreTransactionsThread(this);
        resetThread.start();
        // The wait dialog uses the clicked activity, not settings.activity.
        settings.progressDialog = ProgressDialog.show(activity, null,
                settings.strings.getText("ANWait"), true, false);
    }

}
