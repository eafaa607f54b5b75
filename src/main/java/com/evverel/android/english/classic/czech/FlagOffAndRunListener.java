/*
 * Clears the shared static playbackStopped flag, then steps the karaoke screen back to the
 * previous sentence. The flag is reset before that call runs.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class FlagOffAndRunListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	FlagOffAndRunListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.playbackStopped = false;		
		ImpKaraoke.previousSentence(karaoke);
	}

}
