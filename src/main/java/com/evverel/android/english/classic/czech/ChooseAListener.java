/*
 * Selects stream "A" on the karaoke screen, passing true to setStream, then closes the
 * stream-choice dialog.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class ChooseAListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	ChooseAListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.setStream("A", true);
    	karaoke.streamDialog.dismiss();
	}

}
