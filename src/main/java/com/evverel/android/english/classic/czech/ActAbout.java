package com.evverel.android.english.classic.czech;

import android.os.Bundle;

import com.evverel.android.english.classic.french.R;

/**
 * Screen that only shows the about layout.
 */
public class ActAbout extends MyActivity {
	ImpAbout about;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Created after setContentView, once the about layout is in place.
        about = new ImpAbout(this);
    }
}
