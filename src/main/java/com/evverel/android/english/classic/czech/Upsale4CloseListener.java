/*
 * Click listener that closes the ActUpsale4 screen it was given by calling finish().
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class Upsale4CloseListener implements View.OnClickListener {
	final ActUpsale4 upsale;
	
	Upsale4CloseListener(ActUpsale4 activity) {
		upsale = activity;
	}
	
	@Override
	public final void onClick(View v) {
		upsale.finish();
	}
}
