package com.evverel.android.english.classic.czech;

import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ListView;

import com.evverel.android.english.classic.french.R;

/**
 * Package list and tips shown side by side, with the same lifecycle as ActPackages plus an ImpTips
 * panel.
 */
public class ActDualPanelPackages extends MyListActivity implements Callback {
	ImpPackages packagesImpl;
	boolean wasPortrait;
	OrientationEventListener orientationListener;
	private ImpTips tipsImpl;

	@Override
	public final void onQueueChanged() {
		// Queue changes only request a refresh message instead of touching views directly.
		packagesImpl.sendRefreshMessage();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_panel_packages);
        packagesImpl = new ImpPackages(this);
        orientationListener = new DualPanelPackagesOrientationListener(this,this);
        // Enabled only when the device can report orientation; otherwise no orientation callbacks
        // arrive.
        if( orientationListener.canDetectOrientation() )
        	orientationListener.enable();
        tipsImpl = new ImpTips(this); 
    }
	
    @Override
    protected void onDestroy() {
    	orientationListener.disable();
    	super.onDestroy();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		packagesImpl.openPackage(id);
	}

	@Override
    protected void onPause() {
		// Removed before super.onPause, mirroring the register call in onResume.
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
