/*
 * For message 101 it passes false to setPurchaseDone on the activity's app, so a purchase can be
 * tried again; every other message code is ignored.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class Upsale3RetryHandler extends Handler {
    /** {@link ActUpsale3} */
    final ActUpsale3 upsale;

    Upsale3RetryHandler(ActUpsale3 upsale) {
        this.upsale = upsale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // purchase retry
                this.upsale.app.setPurchaseDone(false);
                break;
        }
    }
}
