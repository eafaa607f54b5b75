/*
 * Walks the purchase queue's items and starts a purchase from the list activity for each item that
 * is bought and whose state is zero or below.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

import java.util.Vector;

final class DownloadAllListener implements View.OnClickListener {

	final ActDownload parent;
	
	DownloadAllListener(ActDownload parent) {
		this.parent = parent;
	}
	
	public final void onClick(View v) {
		for (PackageItem pi : (Vector<PackageItem>) parent.app.getPurchaseQueue().getItems(false)) {
			 if (pi.isBought() && pi.getState() <= 0) {
				 pi.purchaseFromListActivity(parent.listActivity, parent.app);
			 }
		}
	}

}
