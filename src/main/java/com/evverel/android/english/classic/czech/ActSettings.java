package com.evverel.android.english.classic.czech;

import android.os.Bundle;

import com.evverel.android.english.classic.french.R;

public class ActSettings extends MyActivity {
	ImpSettings settingsImpl;

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
		settingsImpl = new ImpSettings(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
    	// Settings are applied on every pause, before super.onPause.
    	settingsImpl.applySettings();
		writeLog("Settings close...");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		writeLog("Settings open...");
		super.onResume();
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
	@Override
	protected void onStop() {
    	super.onStop();
	}
}
