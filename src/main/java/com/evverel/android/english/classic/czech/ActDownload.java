package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evverel.android.english.classic.french.R;

import java.util.Vector;

/**
 * List of downloadable packages; the settings callback is registered in onResume and removed in
 * onPause.
 */
public class ActDownload extends MyListActivity implements Callback {
	DownloadAdapter downloadAdapter;
	MyListActivity listActivity;
	private Button downloadAllButton;
	
	private DownloadHandler2 refreshHelper = new DownloadHandler2(this);

	private Handler handler = new DownloadHandler(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        listActivity = this;
        
        
		app.applyTextFromId(this, R.id.tvDTDownloadTitle);

		downloadAllButton = (Button) findViewById(R.id.btnDTDownloadAll);  
		app.applyButtonText(downloadAllButton);
		downloadAllButton.setOnClickListener(new DownloadAllListener(this));
		// Runs before the adapter exists; it reads only the settings items.
		updateDownloadAllButton();
		
		
		downloadAdapter = new DownloadAdapter(this, this);
		
		setListAdapter(downloadAdapter);   
		refreshList();
    }
    
	@Override
	public void onDestroy() {
		app.getPurchaseQueue().removeListener(this);
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The click position is used as an index into the settings item list, so the adapter rows
		// must follow that order.
		PackageItem item = app.getPurchaseQueue().getPurchase(position);
		// State 4 selects the package and closes this screen; any other state starts a purchase.
		if ( item.getState() == 4 ) {
			app.setCurrentItem(item);
			app.setSentencesPending(true);
			finish();
		}
		else {
    		item.purchaseFromListActivity(listActivity, app);
		}
	}

	@Override
    protected void onPause() {
		app.getPurchaseQueue().removeListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		app.getPurchaseQueue().addListener(this);
		// Registered first, so the forced refresh reaches this callback.
		app.getPurchaseQueue().notifyListeners();
	}	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	final void updateDownloadAllButton() {
		int count = 0;
		// Items with state 0 or below are counted; with none, the button is hidden.
		for (PackageItem item : (Vector<PackageItem>) app.getPurchaseQueue().getItems(false)) { 
			if ( item.getState() <= 0 ) {
				count++;
			}
		}
		if ( count <= 0 ) {
			downloadAllButton.setVisibility(View.GONE);
		}
		else {
			downloadAllButton.setVisibility(View.VISIBLE);
		}
	}
	
	// Informs the user that there is not enough free space for the download
	static void showNotEnoughSpaceDialog(ActDownload download) {
		AlertDialog.Builder builder = new AlertDialog.Builder(download);
		builder.setMessage(Html.fromHtml(download.database.getText("ANDownloadNotEnoughSpace"))).setCancelable(false)
				.setPositiveButton(download.database.getText("ANClose"), new DownloadCloseListener(download));
		builder.create().show();
		// A static flag, so it outlives this activity.
		AppController.noSpaceDialogShown = true;
	}
	
	@Override
	public final void onQueueChanged() {
		// Message 1 when a download ran out of space, otherwise 0.
		handler.sendEmptyMessage(
				app.isOutOfSpace() ? 1 : 0 );
	}

	public final void refreshList() {
		// Redraws the visible rows now, then lets DownloadHandler2 schedule the next refresh.
		getListView().invalidateViews();
		refreshHelper.scheduleRefresh();
	}

}
