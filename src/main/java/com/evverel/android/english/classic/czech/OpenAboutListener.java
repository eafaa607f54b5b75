/*
 * Opens the about screen from the clicked view's context. DlgAbout, the dialog form, is used when
 * prefs allow sales; the full ActAbout activity is used otherwise.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements View.OnClickListener {

	final ImpPackages packages;
	
	OpenAboutListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(View v) {
		if (packages.prefs.isSalesAllowed()) {
			packages.startActivity(new Intent(v.getContext(), DlgAbout.class));
		} else {
		    packages.startActivity(new Intent(v.getContext(), ActAbout.class));
		}
	}

}
