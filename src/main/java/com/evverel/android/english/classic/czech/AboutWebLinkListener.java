/*
 * Opens the app's web page: each click reads the URL text stored under key "ANAppWeb" in the about
 * screen's strings and starts a view intent for it.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutWebLinkListener implements View.OnClickListener {

	final ImpAbout about;
	
	AboutWebLinkListener(ImpAbout parent) {
		this.about = parent;
	}
	
	public final void onClick(View v) {
		String appUrl = about.strings.getText("ANAppWeb");
        about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
	}

}
