package com.evverel.android.english.classic.czech;

import android.view.View;

final class KaraokeReplayListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	KaraokeReplayListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		ImpKaraoke.onBeforeReplay();

		// Uses the plain activity when set, else the list activity.
		if (karaoke.myActivity != null) {
			karaoke.app.getNextItem().purchaseFromActivity(karaoke.myActivity, karaoke.app);
		} else {
			karaoke.app.getNextItem().purchaseFromListActivity(karaoke.myListActivity, karaoke.app);
		}
		karaoke.app.setNewsShown(true);
		karaoke.app.setPurchaseDone(true);
		
		// Waits 1.5 s on the click thread before refreshing buttons.
		try {
			Thread.sleep(1500); 
		} catch (InterruptedException e) {}
		karaoke.updateButtons();
	}

}
