/*
 * A dialog button listener that only dismisses the dialog whose button was clicked, whichever
 * button that was.
 */
package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final ImpKaraoke karaoke;
	
	DialogDismissListener(ImpKaraoke karaoke) {
		this.karaoke =  karaoke;
	}
	
	public final void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}

}
