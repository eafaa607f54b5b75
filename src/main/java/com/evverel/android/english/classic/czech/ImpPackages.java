/*
 * Drives the package list screen of a host list activity. The constructor labels and wires the
 * about, settings and two download buttons, loads every package row from the string provider into
 * a numbered table, and attaches a PackageListAdapter. onResumeUpdate refreshes the list, shows
 * pending news, reloads packages when flags ask for it and may open the sentence screen.
 * openPackage maps a list position to its item, makes it current and opens sentences.
 * updateDownloadButtons picks which download button shows once the buttons have widths.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evverel.android.english.classic.french.R;

import java.util.Hashtable;
import java.util.List;

public class ImpPackages extends ImpListActivity {

	protected Handler reloadHandler = new BillingHandler(this);

	/**
	 * Keys are Long values 1..n in cursor order, so lookups must pass a long; an Integer key would
	 * not match.
	 */
	Hashtable packagesByNumber = null;

	RelativeLayout bottomPanel;
	Button aboutButton;
	Button settingsButton;
	Button download1Button;
	Button download2Button;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	PackageListAdapter adapter;

	static UpsaleManager upsaleManager;

	private Handler refreshHandler = new PackagesHandler(this);

	public ImpPackages(final MyListActivity listActivity) {
		super(listActivity);

		prefs.applyTextFromId(this, R.id.tvDTRootTitle);

		bottomPanel = (RelativeLayout) findViewById(R.id.packagesBottom);
		aboutButton = (Button) findViewById(R.id.btnDTAbout);
		prefs.applyButtonText(aboutButton);
		aboutButton.setOnClickListener(new OpenAboutListener(this));

		settingsButton = (Button) findViewById(R.id.btnDTSettingsTitle);
		prefs.applyButtonText(settingsButton);
		settingsButton.setOnClickListener(new OpenSettingsFromPackagesListener(this));

		download1Button = (Button) findViewById(R.id.btnDTDownloadTitle1);
		prefs.applyButtonText(download1Button);
		download1Button.setOnClickListener(new OpenDownloadListener(this));

		download2Button = (Button) findViewById(R.id.btnDTDownloadTitle2);
		prefs.applyButtonText(download2Button);
		download2Button.setOnClickListener(new OpenDownloadAltListener(this));

		loadPackages();
		adapter = new PackageListAdapter(this, listActivity);
		this.listActivity.setListAdapter(adapter);
	}

	/**
	 * If both widths are 0, the buttons are not laid out yet and nothing changes. Otherwise the
	 * wider button is shown while a download is pending, and none otherwise; button 1 is hidden with
	 * INVISIBLE so it keeps its space.
	 */
	final void updateDownloadButtons() {
		int w1 = download1Button.getWidth();
		int w2 = download2Button.getWidth();
		if ((w1 != 0) || (w2 != 0)) {
			final boolean downloadEnabled = prefs.getPurchaseQueue().hasPending();
			if (downloadEnabled) {
				// Equal widths fall to the else branch, so with 120 and 120 button 1 shows and
				// button 2 is gone.
				if (w1 < w2) {
					this.download1Button.setVisibility(View.INVISIBLE);
					this.download2Button.setVisibility(View.VISIBLE);
				} else {
					this.download1Button.setVisibility(View.VISIBLE);
					this.download2Button.setVisibility(View.GONE);
				}
			} else {
				download1Button.setVisibility(View.INVISIBLE);
				download2Button.setVisibility(View.GONE);
			}
		}
	}

	private void openSentences() {
		prefs.setSentencesPending(false);
		final Intent intent;
		// The dual-panel package screen opens the dual-panel sentence screen, and any other host
		// opens ActSentences.
		if (listActivity.getClass().equals(ActDualPanelPackages.class)) {
			intent = new Intent(listActivity.getBaseContext(), ActDualPanelSentences.class);
		} else {
			intent = new Intent(listActivity.getBaseContext(), ActSentences.class);
		}
		startActivity(intent);
	}

	private void loadPackages() {
		// This clears the flag that onResumeUpdate checks before it reloads.
		prefs.setPurchaseFlag(false);
		packagesByNumber = new Hashtable();

		final Cursor cursor = strings.getPackages();
		if (cursor.moveToFirst()) {
			do {
				int packageId = cursor.getInt(cursor.getColumnIndex("ENG_PACKAGE_ID"));

				// An item already known to AppController is reused and refreshed from the row, so
				// its state carries over between reloads.
				PackageItem item = prefs.findItemById(packageId);
				if (item == null) {
					item = new PackageItem();
				}
				item.loadFromCursor(cursor, prefs);

				item.setSentenceCount(strings.countSentences(item.getPackageId()));

				packagesByNumber.put((long) (packagesByNumber.size() + 1), item);

				if (item.isBought()) {
					if (!item.hasDownloadDate()) {
						prefs.markItemBought(item);
					}
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		// An empty cursor still reaches initItems, with an empty table.
		prefs.initItems(packagesByNumber, listActivity, reloadHandler);
		updateDownloadButtons();
	}

	// Reloads the packages and redraws the list, e.g. after an orientation change
	final void refresh() {
		loadPackages();
		adapter.notifyDataSetChanged();
	}

	protected final void onResumeUpdate() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// purchaseEnabled is a static one-shot flag. It is cleared after the purchase handler is
		// attached, so the next resume skips this step unless the flag is set again.
		if (AppController.purchaseEnabled) {
			if (listActivity != null) {
				listActivity.writeLog("ImpPack getPurchases...");
				prefs.attachListActivityHandler(listActivity, reloadHandler);
			}
			AppController.purchaseEnabled = false;
		}

		// The news text is cleared before the dialog is shown, so each message appears once.
		if (!"".equals(prefs.getNewsToShow())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(listActivity);
			builder.setMessage(Html.fromHtml(prefs.getNewsToShow())).setCancelable(false).setPositiveButton(strings.getText("ANOK"), new NoopDismissListener(this));
			prefs.clearNewsToShow();
			AlertDialog alert = builder.create();
			alert.setTitle(strings.getText("ANNew"));
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.show();
		}
		if (prefs.isNewsShown()) {
			prefs.setNewsShown(false);
			loadPackages();
		}
		// Reloads run before openSentences, so the list is current when the sentence screen
		// starts.
		if (prefs.isPurchaseFlag()) {
			loadPackages();
		}
		if (prefs.isSentencesPending()) {
			openSentences();
		}
		updateDownloadButtons();

		layoutListener = new PackagesLayoutListener(this);
		// The layout listener is registered on the bottom panel's view tree and is called on each
		// global layout.
		bottomPanel.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	protected final void openPackage(long number) {
		final List<String> available = prefs.getAvailableSkus();
		// SKU details load only when there are SKUs and billing is not busy; the package opens
		// either way.
		if (available.size() > 0) {
			if (!prefs.isBillingBusy()) {
				prefs.loadSkuDetails(available, reloadHandler);
			}
		}
		// number is the zero-based list position and keys start at 1, so position 0 reads key 1. A
		// missing key yields a null current item.
		PackageItem item = (PackageItem) packagesByNumber.get(number + 1);
		prefs.setCurrentItem(item);
		openSentences();
	}

	// Shows the "not enough space" dialog for a download
	static void showNotEnoughSpace(ImpPackages packages) {
		AlertDialog.Builder builder = new AlertDialog.Builder(packages.listActivity);
		builder.setMessage(Html.fromHtml(packages.strings.getText("ANDownloadNotEnoughSpace"))).setCancelable(false)
				.setPositiveButton(packages.strings.getText("ANClose"), new ExitPackagesListener(packages));
		builder.create().show();
		// The static flag is set right after the dialog is shown, not when it is dismissed.
		AppController.notEnoughSpaceShown = true;
	}

	public final void sendRefreshMessage() {
		// The message what is 1 when a download ran out of space, otherwise 0.
		refreshHandler.sendEmptyMessage(prefs.isOutOfSpace() ? 1 : 0);
	}
}
