/*
 * On click, marks a purchase pending and purchases the next item from prefs, through myActivity
 * when it is set and through myListActivity otherwise. It then flags news shown and purchase done,
 * and refreshes the buttons after a 1500 ms pause.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class KaraokeReplayListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	KaraokeReplayListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.setPurchasePending();

		if (karaoke.myActivity != null) {
			karaoke.prefs.getNextItem().purchaseFromActivity(karaoke.myActivity, karaoke.prefs);
		} else {
			karaoke.prefs.getNextItem().purchaseFromListActivity(karaoke.myListActivity, karaoke.prefs);
		}
		karaoke.prefs.setNewsShown(true);
		karaoke.prefs.setPurchaseDone(true);
		
		try {
			Thread.sleep(1500); 
		} catch (InterruptedException e) {}
		karaoke.updateButtons();
	}

}
