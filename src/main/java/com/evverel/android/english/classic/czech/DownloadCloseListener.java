/*
 * A dialog button listener that finishes the download activity; the which argument is ignored, so
 * any button bound to it closes the screen.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class DownloadCloseListener implements DialogInterface.OnClickListener {

	final ActDownload download;
	
	DownloadCloseListener(ActDownload download) {
		this.download = download;
	}
	
	public final void onClick(DialogInterface dlg, int which) {
		download.finish();
	}

}
