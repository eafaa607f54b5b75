/*
 * A dialog button listener whose onClick has an empty body; the platform's own button handling
 * closes the dialog.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class NoopDismissListener implements DialogInterface.OnClickListener {

	final ImpPackages packages;
	
	NoopDismissListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(DialogInterface dialog, int which) {}

}
