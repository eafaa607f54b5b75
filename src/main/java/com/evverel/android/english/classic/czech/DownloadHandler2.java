package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

/**
 * Delayed handler that refreshes {@link ActDownload} one second after
 * {@link #scheduleRefresh()} is called.
 */
final class DownloadHandler2 extends Handler {
    
    /** reference to {@link ActDownload} */
    final ActDownload download;
    
    /**
     * @param download reference to {@link ActDownload}
     */
    DownloadHandler2(ActDownload download) {
        this.download = download;
    }
    
    /**
     * Schedules the message to be delivered when ready.
     * <p>
     * 送信予約を行う。
     */
    public final void scheduleRefresh() {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 1000);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        download.refreshList();
    }
}
