package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evverel.android.english.classic.french.R;

/**
 * Sentence list and karaoke footer on one screen; the two Imp objects reference each other.
 */
public class ActDualPanelSentences extends MyListActivity implements Callback {
	private ImpSentences sentencesImpl;
	ImpKaraoke karaokeImpl;
	PhoneStateListener phoneListener;
	TelephonyManager telephonyManager;

	@Override
	public final void onQueueChanged() {
		sentencesImpl.postDisplayState();
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		karaokeImpl.onRestart();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_panel_sentences);	
        sentencesImpl = new ImpSentences(this);
		karaokeImpl = new ImpKaraoke(this);
		// Both links are set before any callback can reach either object.
		sentencesImpl.setKaraoke(karaokeImpl);
		karaokeImpl.setSentences(sentencesImpl);
        phoneListener = new SentencesPhoneStateListener(this);
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Only call-state changes are delivered to SentencesPhoneStateListener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

	@Override
	protected void onDestroy() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		karaokeImpl.onPause();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		sentencesImpl.onSentenceClick(v, position, id);
		// Karaoke then plays the clicked sentence from the start.
		karaokeImpl.onStop();
	}

	@Override
	protected void onPause() {
		// The app-wide handler is cleared while this screen is not in front.
		app.setHandler(null);
    	app.getPurchaseQueue().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getPurchaseQueue().addListener(this);
		sentencesImpl.startRefresh();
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
		int buyBottomHeight = sentencesImpl.getBuyBottomHeight();
		// The footer is resized only when the buy bar is taller than foot height 0. Example: a buy
		// bar of 300 with heights 1 and 3 of 60 and 30 gives row 2 a height of (300-60-30)/3 = 70,
		// using integer division.
		if( buyBottomHeight > karaokeImpl.getFootHeight(0) ) {
			final int row2Height = (buyBottomHeight - karaokeImpl.getFootHeight(1)
					- karaokeImpl.getFootHeight(3)) / 3;
			LinearLayout footLayout = karaokeImpl.getFootLayout();
			ViewGroup.LayoutParams params = footLayout.getLayoutParams();
			params.height = buyBottomHeight;
			footLayout.setLayoutParams(params);
			RelativeLayout footRow2 = karaokeImpl.getFootRow2();
			params = footRow2.getLayoutParams();
			params.height = row2Height;
			footRow2.setLayoutParams(params);
		}
		// Runs on every focus change, whether or not the footer was resized.
		karaokeImpl.refresh(hasFocus, true);
	}
}
