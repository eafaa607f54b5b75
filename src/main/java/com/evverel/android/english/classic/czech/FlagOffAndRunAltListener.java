package com.evverel.android.english.classic.czech;

import android.view.View;

final class FlagOffAndRunAltListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	FlagOffAndRunAltListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		// Same flag reset as the plain variant, then moves to the next sentence.
		ImpKaraoke.playbackStopped = false;
		ImpKaraoke.nextSentence(karaoke);
	}

}
