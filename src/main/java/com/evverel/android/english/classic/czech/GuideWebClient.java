package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the guide and help pages, HTML files saved by HtmlCache from the texts.
 */
final class GuideWebClient extends WebViewClient {

	final Activity owner;
	
	GuideWebClient(Activity owner) {
		this.owner = owner;
	}
	
	/**
	 * Local files load in the view; any other link opens in an app that views URLs.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("file:")) {
			return false;
		}
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

}
