/*
 * Selects stream "1" on the karaoke screen, passing true to setStream, then closes the
 * stream-choice dialog.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class ChooseOneListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	ChooseOneListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.setStream("1", true);
    	karaoke.streamDialog.dismiss();
	}

}
