/*
 * Counts down ActUpsale1.countdownSeconds. About every 10 ms it posts fifthText, with %sec%
 * replaced by the seconds left, to ActUpsale1.handler; it then posts an arg1 1 message and
 * finishes the activity.
 */
package com.evverel.android.english.classic.czech;

import android.os.Message;

/** Thread for updating countdown */
final class Upsale1CountdownThread extends Thread {

    /** {@link ActUpsale1} */
    final ActUpsale1 upsale;

    /**
     * @param upsale {@link ActUpsale1}
     */
    Upsale1CountdownThread(ActUpsale1 upsale) {
        this.upsale = upsale;
    }

    @Override
    public final void run() {
        final long endMillis = System.currentTimeMillis()
                + this.upsale.countdownSeconds * 1000;
        while (endMillis >= System.currentTimeMillis()) {
            // Rounds up, so 2500 ms left shows 3 and 400 ms shows 1, and 0 is never shown.
            final Long seconds = ((endMillis - System.currentTimeMillis()) / 1000) + 1;
            final String text5 = this.upsale.fifthText.replace("%sec%", seconds.toString());
            final Message msg = new Message();
            msg.obj = text5; 
            ActUpsale1.handler.sendMessage(msg);
            try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        final Message msg = new Message();
        msg.arg1 = 1; 
        ActUpsale1.handler.sendMessage(msg);
		this.upsale.finish();
    }
}
