/*
 * Routes sentence-screen messages. Code 101 reloads the sentences, 8 refreshes the buttons, and 10
 * forwards message 1 to the list activity's uiHandler; other codes do nothing. The codes match
 * KaraokeHandler, except that 101 loads here instead of refreshing.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class SentenceEventHandler extends Handler {

	final ImpSentences sentences;
	
	SentenceEventHandler(ImpSentences sentences) {
		this.sentences = sentences;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
        	sentences.loadSentences();
        	break;
                    
        case 8:
            sentences.updateButtons();
            break;
            
        case 10:
            sentences.listActivity.uiHandler.sendEmptyMessage(1);
            break;
            
        default:
            break;
        }
    }        
}
