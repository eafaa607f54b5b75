package com.evverel.android.english.classic.czech;

/**
 * Thread of restore transactions.
 */
final class RestoreTransactionsThread extends Thread {

    /**
     * This handler's RestoreTransactionsListener.
     */
    final RestoreTransactionsListener listener;

    /**
     * Creates a new RestoreTransactionsThread.
     * 
     * @param listenerParam The RestoreTransactionsListener that owns this thread.
     */
    RestoreTransactionsThread(RestoreTransactionsListener listenerParam) {
        listener = listenerParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        // The restore runs off the UI thread, so the click returns at once and the wait
        // dialog can show.
        ImpSettings.restoreVouchers(listener.settings);
    }

}
