package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evverel.android.english.classic.french.R;

/**
 * Single-pane karaoke screen; karaoke starts on resume and is paused in onDestroy.
 */
public class ActKaraoke extends MyActivity implements Callback {
	ImpKaraoke karaokeImpl;
	PhoneStateListener phoneListener;
	TelephonyManager telephonyManager;

	@Override
	public final void onQueueChanged() {
		karaokeImpl.postUpdate();
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		// Karaoke is restarted on every configuration change this activity receives.
		karaokeImpl.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.karaoke);
		karaokeImpl = new ImpKaraoke(this);
		phoneListener = new KaraokePhoneStateListener(this);
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Only call-state changes are delivered to KaraokePhoneStateListener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	protected void onDestroy() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		karaokeImpl.onPause();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The handler and the settings callback are both cleared before super.onPause.
		app.setHandler(null);
		app.getPurchaseQueue().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getPurchaseQueue().addListener(this);
		// Registered before karaoke starts, so settings callbacks can post updates.
		karaokeImpl.onStart();
	}

    @Override
    protected void onStart() {
    	super.onStart();
    }
	
	@Override
    protected void onStop() {
		super.onStop();
    }
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		karaokeImpl.refresh(hasFocus, true);
	}
}
