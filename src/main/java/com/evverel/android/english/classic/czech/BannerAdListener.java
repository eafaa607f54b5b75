/*
 * Makes the banner view visible once an ad loads and clears its tag when loading fails; AdListener
 * supplies the remaining callbacks.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;

import com.google.android.gms.ads.AdView;

final class BannerAdListener extends AdListener
{
	private final AdView adView;
	final AppController owner;
	
	BannerAdListener(AppController appController, AdView adView)
	{
		this.owner = appController;
		this.adView = adView;
	}
	
	@Override
	public final void onAdLoaded()
	{
		adView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode)
	{
		// A failed load changes only the tag, so the view keeps whatever visibility it already
		// had.
		adView.setTag(null);
	}
}
