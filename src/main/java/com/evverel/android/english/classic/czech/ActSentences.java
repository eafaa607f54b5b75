package com.evverel.android.english.classic.czech;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evverel.android.english.classic.french.R;

/**
 * 
 * It will display list of sentences
 * 
 */
public class ActSentences extends MyListActivity implements Callback {

	private ImpSentences sentencesImpl;

	@Override
	public final void onQueueChanged() {
		// Queue changes post a display-state update rather than redrawing directly.
		sentencesImpl.postDisplayState();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentences);
        sentencesImpl = new ImpSentences(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Unlike the dual-panel screen, no karaoke is stopped here.
		sentencesImpl.onSentenceClick(v, position, id);
	}
	
	@Override
	protected void onPause() {
		// Clears the app handler while paused; onResume registers again before restarting the
		// refresh.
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

}
