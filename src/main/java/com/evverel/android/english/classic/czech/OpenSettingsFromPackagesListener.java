package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

final class OpenSettingsFromPackagesListener implements View.OnClickListener {

	final ImpPackages packages;
	
	OpenSettingsFromPackagesListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(View v) {
		// Opens settings directly; unlike the karaoke variant, nothing is paused first. Like the
		// about screen, the settings open as a dialog when sales are allowed.
		if (packages.prefs.isSalesAllowed()) {
			packages.startActivity(new Intent(v.getContext(), DlgSettings.class));
		} else {
			packages.startActivity(new Intent(v.getContext(), ActSettings.class));
		}
	}

}
