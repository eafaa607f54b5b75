package com.evverel.android.english.classic.czech;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ListView;

import com.evverel.android.english.classic.french.R;

/**
 * Single-pane package list; the dual-panel variant differs by its layout and its tips panel.
 */
public class ActPackages extends MyListActivity implements Callback {
	ImpPackages packagesImpl;
	boolean wasPortrait;
	OrientationEventListener orientationListener;

	@Override
	public final void onQueueChanged() {
		// Queue changes arrive here and are turned into a refresh message.
		packagesImpl.sendRefreshMessage();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packages);
        packagesImpl = new ImpPackages(this);
        orientationListener = new PackagesOrientationListener(this,this);
        // The listener is enabled only when orientation can be detected.
        if( orientationListener.canDetectOrientation() )
        	orientationListener.enable();
    }
	
    @Override
    protected void onDestroy() {
    	orientationListener.disable();
    	super.onDestroy();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row id, not its position, selects the package.
		packagesImpl.openPackage(id);
	}

	@Override
    protected void onPause() {
		app.getPurchaseQueue().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getPurchaseQueue().addListener(this);
		packagesImpl.onResumeUpdate();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
