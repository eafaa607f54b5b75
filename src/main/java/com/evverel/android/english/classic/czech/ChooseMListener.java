/*
 * Selects stream "M" on the karaoke screen, passing true to setStream, then closes the
 * stream-choice dialog.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class ChooseMListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	ChooseMListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.setStream("M", true);
    	karaoke.streamDialog.dismiss();
	}

}
