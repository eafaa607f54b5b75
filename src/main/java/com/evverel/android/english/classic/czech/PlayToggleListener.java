package com.evverel.android.english.classic.czech;

import android.view.View;

final class PlayToggleListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	PlayToggleListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}

	public final void onClick(View v) {
		
		// Pauses first if playing and forces a redraw; the stream dialog is always shown afterwards.
		if (!karaoke.paused) {
			karaoke.togglePause();
			karaoke.forceRefresh = true;
		}
        ImpKaraoke.showStreamDialog(karaoke);

	}

}
