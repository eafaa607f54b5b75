package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	
	final ActDownload act;

	DownloadHandler(ActDownload download) {
		super();
		act = download;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        
    	// what 0: refresh the button and list, and close once the downloader stops. what 1:
    	// not enough space. Other codes are ignored.
    	switch(msg.what) {
			case 0:
				act.updateDownloadAllButton();
				act.downloadAdapter.refresh();
				if (!act.app.getPurchaseQueue().hasPending()) {
					act.finish();
				}
				break;
			case 1:
				ActDownload.showNotEnoughSpaceDialog(act);
				break;
		}
    }
}
