package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for the guide page, an HTML file saved by HtmlCache from the texts.
 */
final class GuideWebClient extends WebViewClient {

	final ImpTips tips;
	
	GuideWebClient(ImpTips parent) {
		this.tips = parent;
	}
	
	/**
	 * Local files load in the view; any other link opens in an app that views URLs.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("file:")) {
			return false;
		}
		tips.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

}
