/*
 * Drives a paged guide screen. initViews binds the views, builds a page-title template from the
 * label's text and wires the prev and next listeners, then calls updatePage to render the current
 * page into the label and a WebView. When prefs.isSalesAllowed() is true, the guide collapses into
 * one page, and the close button and show-tips checkbox are never bound. page is 1-based and picks
 * the entry in GuideTextKeys.guideTextKeys to load.
 */
package com.evverel.android.english.classic.czech;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

public class ImpTips extends ImpActivity {
	/**
	 * Must stay within 1..pageCount, because updatePage reads guideTextKeys[page-1].
	 */
	int page = 1;
	int pageCount = 3;
	TextView settingsGuide;
	WebView guideWebView;
	ImageView prevImage;
	ImageView nextImage;
	Button closeButton;
	CheckBox displayGuideCheck;
	String guideTemplate;
	
	public ImpTips(MyActivity activity) {
		super(activity);
		initViews();
	}
	
	public ImpTips(MyListActivity activity) {
		super(activity);
		initViews();
	}
	
	private void initViews() {
		settingsGuide = (TextView) findViewById(R.id.tvDTSettingsGuide);
		// The label's own text serves as a lookup key into strings. The result becomes a format
		// pattern once %i is replaced by %d, because String.format does not accept %i.
		guideTemplate = settingsGuide.getText().toString();
		guideTemplate = strings.getText(guideTemplate);
		guideTemplate = guideTemplate.replace("%i", "%d");		
		guideWebView = (WebView) findViewById(R.id.wvDTGuideText);
		guideWebView.setWebViewClient(new GuideWebClient(this));
		prevImage = (ImageView) findViewById(R.id.ivPrev);
		prevImage.setOnClickListener(new TipsDecrementListener(this));
        nextImage = (ImageView) findViewById(R.id.ivNext);
        nextImage.setOnClickListener(new TipsIncrementListener(this));
        // In the sales-allowed case, closeButton and displayGuideCheck stay null.
        if (!prefs.isSalesAllowed()) {
	        closeButton = (Button) findViewById(R.id.btnDTClose);
	        prefs.applyButtonText(closeButton);
	        closeButton.setOnClickListener(new TipsFinishListener(this));
	        displayGuideCheck = (CheckBox) findViewById(R.id.cbDTSettingsDisplayGuide);
	        prefs.applyButtonText(displayGuideCheck);
	        displayGuideCheck.setChecked(prefs.getShowTips());
	        displayGuideCheck.setOnClickListener(new TipsCheckboxListener(this));
        }
        updatePage();
	}
	
	public final void updatePage() {
		if (prefs.isSalesAllowed()) {
			// tablets show the whole guide on a single page
			pageCount = 1;
			// The tablet key is the label's current text with "Tablet" appended, and it is looked
			// up the same way as the paged template.
			guideTemplate = settingsGuide.getText().toString() + "Tablet";
			guideTemplate = strings.getText(guideTemplate);
	        settingsGuide.setText(guideTemplate);
	        String guideUrl = prefs.getHtmlCache().getUrl("ANGuideTextAll");
			guideWebView.loadUrl(guideUrl);
		} else {
	        // With page 2 and pageCount 3, a template "Page %d of %d" becomes "Page 2 of 3".
	        settingsGuide.setText(String.format(guideTemplate, page, pageCount));
			String textKey = GuideTextKeys.guideTextKeys[page-1];
			String guideUrl = prefs.getHtmlCache().getUrl(textKey);
			guideWebView.loadUrl(guideUrl);
		}
		// An arrow shows only where a neighbouring page exists, so with pageCount 1 both arrows
		// are hidden.
		if (page > 1) {
			prevImage.setVisibility(View.VISIBLE);
		} else {
			prevImage.setVisibility(View.INVISIBLE);
		}
		if (page < pageCount) {
			nextImage.setVisibility(View.VISIBLE);
		} else {
			nextImage.setVisibility(View.INVISIBLE);
		}
	}
}
