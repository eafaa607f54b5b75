/*
 * Background thread that counts down act.cdown seconds. About every 10 ms it sends the handler
 * act.text5 with %sec% replaced by the seconds left. At the end it sends a message with arg1 set
 * to 1 and finishes the activity.
 */
package com.evverel.android.english.classic.czech;

import android.os.Message;

final class Upsale3Countdown extends Thread {
	final ActUpsale3 act;
	
	Upsale3Countdown(ActUpsale3 upsale) {
		super();
		act = upsale;
	}

	@Override
	public final void run() {
		long msecLeft = act.cdown * 1000;
		long time2finish = System.currentTimeMillis() + msecLeft;
		
		while (time2finish >= System.currentTimeMillis()) {
			// The count rounds up: with 2500 ms left, 2500/1000 + 1 gives 3, and the last second
			// shows 1.
			Long secondsLeft = (time2finish - System.currentTimeMillis())/1000 + 1;
			String text = act.text5.replace("%sec%", secondsLeft.toString());
			
            Message msg = new Message();
            msg.obj = text;
            ActUpsale3.handler.sendMessage(msg);
            
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Message msg = new Message();
		msg.arg1 = 1;
		ActUpsale3.handler.sendMessage(msg);
		act.finish();
	}
}
