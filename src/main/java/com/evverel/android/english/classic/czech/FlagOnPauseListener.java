/*
 * Sets the shared static playbackStopped flag to true, then toggles the karaoke pause state. The
 * flag is already set when togglePause runs.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class FlagOnPauseListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	FlagOnPauseListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.playbackStopped = true;
	    karaoke.togglePause();
	}

}
