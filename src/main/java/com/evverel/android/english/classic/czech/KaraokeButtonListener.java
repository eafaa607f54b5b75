/*
 * On click, asks the karaoke screen to request a purchase through its static requestPurchase.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class KaraokeButtonListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	KaraokeButtonListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.requestPurchase(karaoke);
	}

}
