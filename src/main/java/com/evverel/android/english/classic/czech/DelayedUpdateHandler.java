/*
 * Calls karaoke.updateButtons about one second after the latest scheduleTick call. Removing any
 * pending message 0 first means several calls within that second collapse into one update.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class DelayedUpdateHandler extends Handler {

	final ImpKaraoke karaoke;
	
	DelayedUpdateHandler(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}

	public void scheduleTick() {
		this.removeMessages(0);
		this.sendMessageDelayed(this.obtainMessage(0), 1000);
	}
	
	@Override
	public void handleMessage(Message msg) {
		karaoke.updateButtons();
	}
        
}
