/*
 * Click listener that closes the ActUpsale5 screen it was given by calling finish().
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

final class Upsale5CloseListener implements View.OnClickListener {
	final ActUpsale5 upsale;
	
	Upsale5CloseListener(ActUpsale5 activity) {
		upsale = activity;
	}
	
	@Override
	public final void onClick(View v) {
		upsale.finish();
	}
}
