package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class KaraokeUpdateHandler extends Handler {

	final ImpKaraoke karaoke;
	
	KaraokeUpdateHandler(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	/**
	 * Message 1 shows the not-enough-space dialog; any other code is ignored.
	 */
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	ImpKaraoke.showNotEnoughSpace(karaoke);
            break;
        default:
        	break;
        }
    }

}
