/*
 * Selects stream "2" on the karaoke screen, passing true to setStream, then closes the
 * stream-choice dialog.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class ChooseTwoListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	ChooseTwoListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.setStream("2", true);
    	karaoke.streamDialog.dismiss();
	}

}
