package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for delays relative to the display.
 */
final class SentencesDelayedHandler extends Handler {
    /**
     * This handler's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesDelayedHandler.
     * 
     * @param sentencesParam The ImpSentences that owns this handler.
     */
    SentencesDelayedHandler(ImpSentences sentencesParam) {
        sentences = sentencesParam;
    }

    /**
     * Schedules a call to updateButtons after one second, replacing any
     * pending one.
     */
    public final void scheduleDelayed() {
        // Removing pending what-0 messages first makes repeated calls merge into one
        // updateButtons, one second after the last call.
        this.removeMessages(0);
        this.sendMessageDelayed(this.obtainMessage(0), 1000);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Any message, whatever its what value, leads to updateButtons.
        sentences.updateButtons();
    }

}
