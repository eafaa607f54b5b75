package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that shows the not-enough-space dialog on message 1.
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
        // Only message 1, sent when the downloader stopped for lack of space, is handled.
        switch (msg.what) {
        case 1:
            ImpSentences.showNotEnoughSpaceDialog(sentences);
            break;
        default:
            break;
        }
    }

}
