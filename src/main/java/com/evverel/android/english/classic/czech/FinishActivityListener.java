/*
 * A dialog button listener that finishes the karaoke activity, whichever button was clicked,
 * because the which argument is ignored.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final ImpKaraoke karaoke;
	
	FinishActivityListener(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}
	
	public final void onClick(DialogInterface dlg, int which) {
		karaoke.finish();
	}

}
