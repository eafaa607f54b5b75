package com.evverel.android.english.classic.czech;

/**
 * Listener of the banner AdView.
 */
public abstract class AdListener
{
	/** The ad was loaded. */
	public void onAdLoaded() {
	}
	
	public void onAdFailedToLoad(int errorCode) {
	}
}
