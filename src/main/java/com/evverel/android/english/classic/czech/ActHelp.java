package com.evverel.android.english.classic.czech;

import android.os.Bundle;
import android.webkit.WebView;

import com.evverel.android.english.classic.french.R;

public class ActHelp extends MyActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		app.applyTextFromId(this, R.id.tvDTSettingsSupportAndHelp);
		WebView helpView = (WebView) findViewById(R.id.wvDTSettingsHelp);
		// The client is set before loadUrl, so the first page load already goes through GuideWebClient.
		helpView.setWebViewClient(new GuideWebClient(this));
		// The URL is the ANSettingsHelp text from the prefs helper.
		helpView.loadUrl(AppController.getInstance().getHtmlCache().getUrl("ANSettingsHelp"));
    }
}
