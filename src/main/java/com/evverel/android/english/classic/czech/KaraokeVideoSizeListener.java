/*
 * Receives the media player's video size changes and takes no action, so the width and height are
 * not kept.
 */
package com.evverel.android.english.classic.czech;

import android.media.MediaPlayer;

final class KaraokeVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final ImpKaraoke karaoke;
	
	KaraokeVideoSizeListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}
}
