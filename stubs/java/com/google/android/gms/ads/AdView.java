/*
 * Stand-in for the ad service's banner view (an outside service, not rebuilt): a plain view that
 * shows nothing. With no ad service, loading always fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import com.evverel.android.english.classic.czech.AdListener;

public class AdView extends View
{
	private AdListener listener;
	
	public AdView(Context context) {
		super(context);
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	/** Reports "no fill" (3): there is no ad service to load from. */
	public void loadAd() {
		if (listener != null) {
			listener.onAdFailedToLoad(3);
		}
	}
}
