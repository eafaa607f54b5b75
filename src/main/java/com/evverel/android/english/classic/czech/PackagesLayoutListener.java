/*
 * Recomputes the packages screen's download buttons on every global layout pass of the view tree
 * it is registered with.
 */
package com.evverel.android.english.classic.czech;

import android.view.ViewTreeObserver;

final class PackagesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ImpPackages packages;
	
	PackagesLayoutListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onGlobalLayout() {
		packages.updateDownloadButtons();
	}

}
