/*
 * Clears the static playbackStopped flag, then toggles pause; FlagOnPauseListener does the same
 * but sets the flag to true.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class PauseDisableListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	PauseDisableListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.playbackStopped = false;
        karaoke.togglePause();
	}

}
