/*
 * Opens ActSettings from the karaoke screen. If playback is running, it pauses first and sets
 * forceRefresh. The static resumePending records whether playback was running before the pause.
 * Purchase done is always marked before the activity starts.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	OpenSettingsListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.resumePending = !karaoke.paused;
		if (!karaoke.paused) {
			karaoke.togglePause();
			karaoke.forceRefresh = true;			
		}
		karaoke.prefs.setPurchaseDone(true);
		karaoke.startActivity(new Intent(v.getContext(), ActSettings.class));
	}

}
