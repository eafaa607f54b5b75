package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.text.Html;
import android.view.View;

final class InviteFriendListener implements View.OnClickListener {

	final ImpAbout about;
	
	InviteFriendListener(ImpAbout parent) {
		this.about = parent;
	}
	
	/**
	 * Offers a chooser to send the invite mail; subject and body are the "ANMailInvite..." strings.
	 */
	public final void onClick(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, about.strings.getText("ANMailInviteSubject"));
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(about.strings.getText("ANMailInviteText")).toString());
		about.startActivity(Intent.createChooser(emailIntent, about.strings.getText("ANMailInvite")));
	}

}
