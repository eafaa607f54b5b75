/*
 * Refreshes the sentence screen's buttons when message code 3 arrives; all other codes are ignored
 * without effect.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class SentenceUpdateHandler extends Handler {
	final ImpSentences sentences;
	
	SentenceUpdateHandler(ImpSentences sentences) {
		this.sentences = sentences;
    }
	
	@Override	
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			sentences.updateButtons();

			break;
		default:
			break;
		}
    }
}
