/*
 * Starts the ActDownload activity through the packages activity, with an intent built from the
 * clicked view's context.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

final class OpenDownloadListener implements View.OnClickListener {

	final ImpPackages packages;
	
	OpenDownloadListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(View v) {
		packages.startActivity(new Intent(v.getContext(), ActDownload.class));
	}

}
