/*
 * Runs the data reset off the UI thread: it cancels any splash loading task, clears three
 * directories under the app's data directory, resets two preference flags and then posts message 0
 * to the settings finishHandler. The handler receives the message on its own thread, so the UI
 * work after the reset happens there.
 */
package com.evverel.android.english.classic.czech;

import java.io.File;

/**
 * Thread that deletes the app's stored data.
 */
final class DownloadResetThread extends Thread {

    /**
     * This handler's StartDownloadResetListener.
     */
    final StartDownloadResetListener listener;

    /**
     * Creates a new DownloadResetThread.
     * 
     * @param listenerParam The StartDownloadResetListener that owns this handler.
     */
    DownloadResetThread(StartDownloadResetListener listenerParam) {
        listener = listenerParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        if (ActSplash.loadTask != null) {
            // Passing true lets the task's thread be interrupted if it is running.
            ActSplash.loadTask.cancel(true);
        }

        // The parent of the files directory is the app's data directory; shared_prefs and files
        // are passed before that parent itself.
        ImpSettings.clearDirectory(listener.settings, new File(listener.settings.activity
                .getFilesDir().getParent() + "/shared_prefs"));
        ImpSettings.clearDirectory(listener.settings, new File(listener.settings.activity
                .getFilesDir().getParent() + "/files"));
        ImpSettings.clearDirectory(listener.settings, 
                new File(listener.settings.activity.getFilesDir().getParent()));

        listener.settings.prefs.setFirstTimeLaunched(false);
        listener.settings.prefs.setSoundsOnSdCard(false);

        // Cleared after the cancel, so later code sees no splash task at all.
        ActSplash.loadTask = null;
        // Sent last, so the finish step runs only once clearing and both flag writes are done.
        listener.settings.finishHandler.sendEmptyMessage(0);
    }

}
