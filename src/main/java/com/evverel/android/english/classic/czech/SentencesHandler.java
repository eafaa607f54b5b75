package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that updates the display state of the ImpSentences on message 1.
 */
final class SentencesHandler extends Handler {

    /**
     * This handler's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesHandler.
     * 
     * @param sentencesParam The ImpSentences that owns this Handler.
     */
    SentencesHandler(ImpSentences sentencesParam) {
        super();
        sentences = sentencesParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        // Only message 1 triggers postDisplayState; every other what value is ignored, so senders
        // must use 1 to update the display.
        switch (msg.what) {
        case 1:
            sentences.postDisplayState();
            break;
        default:
            break;
        }
    }

}
