/*
 * Closes the karaoke screen's stream dialog on click without changing the selected stream.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

	final ImpKaraoke karaoke;
	
	CloseDialogListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(View v) {
		karaoke.streamDialog.dismiss();
	}

}
