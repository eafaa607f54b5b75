/*
 * Drives progress redraws. scheduleFrame drops any pending tick and posts message 0 after 25 ms,
 * and handleMessage updates progress only while the karaoke screen is not paused. Nothing here
 * reschedules, so each frame needs its own scheduleFrame call.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class FrameTickHandler extends Handler {
        
	final ImpKaraoke karaoke;
	
	FrameTickHandler(ImpKaraoke karaoke) {			
		this.karaoke = karaoke;
	}	
	
	public void scheduleFrame() {
		this.removeMessages(0);
		this.sendMessageDelayed(this.obtainMessage(0), 25); // 25 ms -> 40 fps
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!karaoke.paused) karaoke.updateProgress();
	}
        
}
