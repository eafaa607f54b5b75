/*
 * Starts the ActDownload activity through the packages activity; on click it behaves exactly like
 * OpenDownloadListener.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

final class OpenDownloadAltListener implements View.OnClickListener {

	final ImpPackages packages;
	
	OpenDownloadAltListener(ImpPackages packages) {
		this.packages = packages;
	}
	
	public final void onClick(View v) {
		packages.startActivity(new Intent(v.getContext(), ActDownload.class));
	}

}
