package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for a short delay before refreshing the display.
 */
final class SentencesQuickHandler extends Handler {

    /**
     * This handler's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesQuickHandler.
     * 
     * @param sentencesParam
     *            The ImpSentences that owns this handler.
     */
    SentencesQuickHandler(ImpSentences sentencesParam) {
        sentences = sentencesParam;
    }

    /**
     * Schedules a refresh after half a second, replacing any pending one.
     */
    public final void scheduleQuick() {
        // Dropping the queued message restarts the 500 ms timer, so a burst of calls yields a
        // single refreshDisplay after the last one.
        this.removeMessages(0);
        this.sendMessageDelayed(this.obtainMessage(0), 500);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Reacts to any message, not only what 0.
        sentences.refreshDisplay();
    }
}
