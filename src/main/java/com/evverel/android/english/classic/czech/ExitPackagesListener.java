/*
 * A dialog button listener that finishes the packages activity; the which argument is ignored, so
 * any button bound to it closes the screen.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class ExitPackagesListener implements DialogInterface.OnClickListener {

	final ImpPackages packages;
	
	ExitPackagesListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(DialogInterface dlg, int which) {
		packages.finish();
	}

}
