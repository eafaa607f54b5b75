/*
 * Selects stream "3" on the karaoke screen, passing true to setStream, then closes the
 * stream-choice dialog.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class ChooseThreeListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	ChooseThreeListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.setStream("3", true);
    	karaoke.streamDialog.dismiss();
	}

}
