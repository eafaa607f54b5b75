/*
 * When playback completes, adds the milliseconds elapsed since playStartTime to the stored play
 * time, skipping this when the start time is zero or less. The start time is then reset in every
 * case.
 */
package com.evverel.android.english.classic.czech;

import android.media.MediaPlayer;

final class KaraokeCompletionListener implements MediaPlayer.OnCompletionListener {

	final ImpKaraoke karaoke;
	
	KaraokeCompletionListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onCompletion(MediaPlayer mp) {
		if (karaoke.playStartTime > 0) {
			karaoke.prefs.addPlayTime(System.currentTimeMillis() - karaoke.playStartTime);
		}
		ImpKaraoke.resetPlayStartTime(karaoke);
	}

}
