/*
 * Receives the media player's prepared callback for the karaoke screen and takes no action in it.
 */
package com.evverel.android.english.classic.czech;

import android.media.MediaPlayer;

final class KaraokePreparedListener implements MediaPlayer.OnPreparedListener {

	final ImpKaraoke karaoke;
	
	KaraokePreparedListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onPrepared(MediaPlayer mp) {
	}

}
