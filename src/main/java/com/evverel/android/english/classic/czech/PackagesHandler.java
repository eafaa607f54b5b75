package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class PackagesHandler extends Handler {

	final ImpPackages packages;
	
	PackagesHandler(ImpPackages packages) {
		this.packages = packages;
	}
	
	public void handleMessage(Message msg) {
        // 0 refreshes download buttons and, once the adapter exists, the list; 1 shows the not-enough-space dialog.
        switch (msg.what) {
        case 0:
        	packages.updateDownloadButtons();
        	if (packages.adapter != null) {
        		packages.adapter.notifyDataSetChanged();
        	}
            break;
        case 1:
        	ImpPackages.showNotEnoughSpace(packages);
        	break;
        default:
        	break;
        }
    }            

}
