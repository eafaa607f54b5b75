/*
 * Builds the sentence list screen for the current package. It loads that package's sentences from
 * a cursor into a table keyed from 1 and marks each one active when its "M" sound file exists. It
 * then shows the buy, buy-all, download or downloading panel, depending on whether the package is
 * bought and whether a queued item is in progress. Clicking a row stores the current sentence
 * start and scrolls the selection into view. refreshList redraws only when the stored start has
 * changed since it last looked. While a queued item is in progress, updateButtons keeps
 * rescheduling a delayed progress update, and it reloads the sentences once that item stops.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.util.Hashtable;

public class ImpSentences extends ImpListActivity {

	/**
	 * Keys run 1, 2, 3… in cursor order, matching the 1-based sentence starts stored in prefs;
	 * each loadSentences replaces the table and hands it to prefs.
	 */
	Hashtable<Long, PackageTexts> sentences = null;
	private ImpKaraoke karaoke = null;
	private SentencesDelayedHandler progressUpdater = new SentencesDelayedHandler(this);
	private SentencesQuickHandler selectionUpdater = new SentencesQuickHandler(this);
	/**
	 * Set while the downloading panel is shown, so updateButtons reloads the sentences exactly
	 * once, on the first call after the queued item stops being in progress.
	 */
	private boolean downloading = false;
	
	private LinearLayout buyBottomLayout;
	private Button downloadButton;
	private Button buyAllButton;
	private TextView priceText;
	private Button buyButton;
	private TextView buyTitleText;
	private RelativeLayout buyTopLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout downloadingLayout;
	
	private OrientationEventListener orientationWatcher;
	/**
	 * Starts at -1, so the first refreshList redraws unless the stored start is also -1, which
	 * loadSentences sets for an empty package.
	 */
	private long lastSeenSentence = -1;

	private long selectedSentence = -1;
	private SentencesAdapter sentenceAdapter;
	/**
	 * Zero-based list position, always one less than the 1-based selectedSentence.
	 */
	int selectedPosition = 0;
	Boolean wasPortrait;
	/**
	 * Static, so a pending auto start outlives this screen instance; updateButtons clears it only
	 * once the current item is fully bought.
	 */
	static boolean pendingAutoStart = false;
	
	public ImpSentences(MyListActivity activity) { 
		super(activity);

		TextView labelView = (TextView) findViewById(R.id.tvLabel);

		if (prefs == null)
			activity.writeLog("sd is null!!!");
			
		if (prefs.getCurrentItem() == null)
			activity.writeLog("sd.getSelPackage() is null!!!");
			
		if (prefs != null && prefs.getCurrentItem() != null)
			labelView.setText(prefs.getCurrentItem().getCustomLabelValue());
				
		buyButton = (Button) findViewById(R.id.btnDTBuy);
 		buyButton.setOnClickListener(new SentencesFirstClickListener(this));
				
		buyAllButton = (Button) findViewById(R.id.btnDTBuyAll);
		buyAllButton.setOnClickListener(new SentencesSecondClickListener(this));

		downloadButton = (Button) findViewById(R.id.btnDTDownloadButton);
		downloadButton.setOnClickListener(new SentencesStartListener(this, activity));
		
		// Prices are looked up by the lowercased payment identifier for one package, and by "all"
		// for the bundle.
		String priceA = AppController.getPrice(prefs.getCurrentItem().getPaymentIdentifier().toLowerCase());
		String priceB = AppController.getPrice("all");

		buyTitleText = (TextView) findViewById(R.id.tvDTBuyTitle);
		buyTitleText.setText(strings.getText("ANBuyTitle") + " " + priceA);

		priceText = (TextView) findViewById(R.id.tvPrice);
		priceText.setText(priceB);

		prefs.applyBuyAllButton(this, "ANBuyAll");

		// Only the exact price string "$?.00" paints the buy-all button red; any other string
		// paints it blue.
		if (priceB.equals("$?.00")) {
			buyAllButton.setBackgroundResource(R.drawable.button_red);
		} else {
			buyAllButton.setBackgroundResource(R.drawable.button_blue);
		}

		prefs.applyTextFromId(this, R.id.tvDTBuySubtitle);
		prefs.applyTextFromId(this, R.id.tvDTDownloadText);
		prefs.applyButtonFromId(this, R.id.btnDTDownloadButton);
		prefs.applyTextFromId(this, R.id.tvDTDownloadWait);

		buyTopLayout = (RelativeLayout) findViewById(R.id.rlBuyTop);
		downloadLayout = (RelativeLayout) findViewById(R.id.rlDownload);
		downloadingLayout = (RelativeLayout) findViewById(R.id.rlDownloading);
		buyBottomLayout = (LinearLayout) findViewById(R.id.llBuyBottom);

		// loadSentences ends in updateButtons, which uses the four layouts looked up just above,
		// so it must run after them; sentenceAdapter is still null here, so its refresh step is
		// skipped.
		loadSentences();

		sentenceAdapter = new SentencesAdapter(this, activity);
		activity.setListAdapter(sentenceAdapter);
		
		orientationWatcher = new SentencesOrientationListener(this, this);
		
		if (orientationWatcher.canDetectOrientation()) {
			orientationWatcher.enable();
		}
	}

	/**
	 * The dialog cannot be cancelled, so it only goes away through its close button; the static
	 * flag is set whether or not a dialog was built.
	 */
	static void showNotEnoughSpaceDialog(ImpSentences screen) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen.listActivity);

		builder.setMessage(Html.fromHtml(screen.strings.getText("ANDownloadNotEnoughSpace"))).setCancelable(false)
				.setPositiveButton(screen.strings.getText("ANClose"), new FinishActivityListener2(screen));

		AlertDialog dialog = builder.create();

		if (dialog != null) {
			dialog.show();
		}

		AppController.notEnoughSpaceShown = true;
	}

	// Shows the bonus message for a bonus package, otherwise starts the purchase of the current package
	static void buyCurrentPackage(ImpSentences screen) {
		PackageItem currentItem = screen.prefs.getCurrentItem();

		if (screen.prefs.getCurrentItem().isPaymentPending()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(screen.listActivity);

			builder.setMessage(Html.fromHtml(screen.strings.getText("ANBonusMessage"))).setCancelable(true)
					.setPositiveButton(screen.strings.getText("ANClose"), new DismissDialogListener(screen));

			AlertDialog dialog = builder.create();

			if (dialog != null) {
				dialog.show();
			}
		} else {
			String productId = currentItem.getPaymentIdentifier().toLowerCase();

			screen.listActivity.writeLog("requestPurchase " + productId);

			// The request code is the current time cast to int and made positive; the cast keeps
			// only the low 32 bits, so the value wraps rather than growing with the clock.
			screen.prefs.requestPurchase(screen.listActivity, productId, Math.abs((int) System.currentTimeMillis()), currentItem.getCustomLabelValue(), screen.purchaseHandler);
		}
	}

	static void buyAllPackages(ImpSentences screen) {
		// Lowercasing gives "all", the same key used for the bundle price lookup.
		String productId = "ALL".toLowerCase();

		screen.listActivity.writeLog("requestPurchase " + productId);

		screen.prefs.requestPurchase(screen.listActivity, productId, Math.abs((int) System.currentTimeMillis()), "AllPackages", screen.purchaseHandler);
	}

	/**
	 * List ids are zero-based and sentence starts are 1-based, so row id 0 becomes start 1. Both
	 * branches store the start, but only when sales are not allowed does a click also open the
	 * karaoke activity.
	 */
	protected final void onSentenceClick(View v, int position, long id) {
		long key = id + 1;

		if (prefs.isSalesAllowed()) {
			prefs.setCurrentItemStart(key);
		} else {
			prefs.setCurrentItemStart(key);
			
			Intent karaokeIntent = new Intent(v.getContext(), ActKaraoke.class);
			
			startActivity(karaokeIntent);
		}
		
		selectSentence(position + 1);
	}

	public final void setKaraoke(ImpKaraoke karaoke) {
		this.karaoke = karaoke;
	}

	/**
	 * Routes prefs callbacks to mainHandler. The list is reloaded only when a purchase has
	 * completed, and loadSentences clears that flag, so the next call does not reload again.
	 */
	public final void startRefresh() {
		prefs.setHandler(mainHandler);

		if (prefs.isPurchaseDone()) {
			loadSentences();
		}
	}

	public final void refreshList() {
		// Redraws and schedules the selection update only when the current sentence start differs
		// from the last one handled, so repeated calls with the same start do nothing.
		if (lastSeenSentence != prefs.getCurrentItemStart()) {
			listActivity.getListView().invalidateViews();

			if (sentenceAdapter != null) {
				sentenceAdapter.notifyDataSetChanged();
			}
	
			lastSeenSentence = prefs.getCurrentItemStart();
			
			selectionUpdater.scheduleQuick();
		}
	}

	final void loadSentences() {
		// Clears the purchase flag first, so startRefresh will not reload again until prefs sets
		// it anew.
		prefs.setPurchaseDone(false);

		sentences = new Hashtable();

		Cursor rows = strings.getSentences(prefs.getCurrentItem().getPackageId());

		if (rows.moveToFirst()) {
			do {
				PackageTexts sentence = new PackageTexts(rows);

				if (prefs.hasFile(sentence.getSoundFile("M")))
					sentence.setActive(true);
				else
					sentence.setActive(false);

				// size()+1 before each put gives the keys 1, 2, 3… in row order.
				sentences.put((long) (sentences.size() + 1), sentence);
			} while (rows.moveToNext());
		}

		rows.close();

		prefs.setSentences(sentences);

		// A start of 0 means none has been chosen yet; it becomes 1 for a package with sentences
		// and -1 for an empty one.
		if (prefs.getCurrentItemStart() == 0) {
			if (sentences.size() > 0) {
				prefs.setCurrentItemStart(1);
			} else {
				prefs.setCurrentItemStart(-1);
			}
		}

		updateButtons();
	}
	
	final void updateButtons() {
		PackageItem currentItem = prefs.getCurrentItem();
		PackageItem queuedItem = prefs.getNextItem();
		
		// For example, an unbought item shows both buy panels and no download panel. A bought, not
		// fully bought item with no queued item in progress shows only the download panel. Any
		// queued item in progress shows the downloading panel.
		boolean buyTopVisible = !currentItem.isBought();
		boolean buyAllVisible = !currentItem.isBought(); 
		boolean downloadVisible = currentItem.isBought() && !prefs.isItemFullyBought(currentItem) && (queuedItem == null || !queuedItem.isInProgress());
		boolean downloadingVisible = queuedItem != null && queuedItem.isInProgress();
		
		Message adMessage = new Message();
		
		// The activity's messageHandler receives what=2 when the buy panel is shown and what=3
		// when it is hidden.
		if (buyTopVisible) {
			adMessage.what = 2;
			listActivity.messageHandler.sendMessage(adMessage);
			
			buyTopLayout.setVisibility(View.VISIBLE);
			
			// A pending payment turns the buy button gold with bonus text and an empty title;
			// buyCurrentPackage then shows the bonus message instead of starting a purchase.
			if (currentItem.isPaymentPending()) {
				buyTitleText.setText("");

				buyButton.setText(strings.getText("ANBuyBonus"));
				buyButton.setBackgroundResource(R.drawable.button_gold);
				buyButton.setClickable(true);
			} else {
				String packagePrice = AppController.getPrice(prefs.getCurrentItem().getPaymentIdentifier().toLowerCase());

				buyTitleText.setText(strings.getText("ANBuyTitle") + " " + packagePrice);

				buyButton.setText(strings.getText("ANBuy"));

				if (packagePrice.equals("$?.00")) {
					buyButton.setBackgroundResource(R.drawable.button_red);
				} else {
					buyButton.setBackgroundResource(R.drawable.button_blue);
				}

				buyButton.setClickable(true);
			}
		} else {
			adMessage.what = 3;
			listActivity.messageHandler.sendMessage(adMessage);
			
			buyTopLayout.setVisibility(View.GONE);		
		}

		if (buyAllVisible) {
			buyBottomLayout.setVisibility(View.VISIBLE);

			String allPrice = AppController.getPrice("all");

			priceText = (TextView) findViewById(R.id.tvPrice);
			priceText.setText(allPrice);

			if (allPrice.equals("$?.00")) {
				buyAllButton.setBackgroundResource(R.drawable.button_red);
			} else {
				buyAllButton.setBackgroundResource(R.drawable.button_blue);
			}
		} else {
			buyBottomLayout.setVisibility(View.GONE);
		}

		if (downloadVisible) {
			downloadLayout.setVisibility(View.VISIBLE);
		} else {
			downloadLayout.setVisibility(View.GONE);
		}

		// Each call that finds the queued item in progress schedules another delayed update, which
		// keeps the progress refresh going until the item stops.
		if (downloadingVisible) {
			downloading = true;

			downloadingLayout.setVisibility(View.VISIBLE);

			progressUpdater.scheduleDelayed();
		} else {
			downloadingLayout.setVisibility(View.GONE);

			// Runs only on the first call after a download ends; loadSentences calls updateButtons
			// again, and downloading is already false by then, so it cannot loop.
			if (downloading) {
				downloading = false;
				
				loadSentences();
			}
		}
		
		if (pendingAutoStart) {
			if (prefs.isItemFullyBought(currentItem)) {
				if (karaoke != null) {
					karaoke.resetSentences(true);	
				}
				
				pendingAutoStart = false;
			}
		}

		if (sentenceAdapter != null) {
			sentenceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns 0 before the layout exists, and also while it has not yet been laid out.
	 */
	public final int getBuyBottomHeight() {
		if (buyBottomLayout != null) {
			return buyBottomLayout.getHeight();
		}
		
		return 0;
	}
	
	/**
	 * A non-positive sentence becomes 1. If the row is above the first visible row, it scrolls to
	 * that row. If it is at or below the last visible row, the first row moves down by the
	 * overflow plus one: first=10, last=15, selected position 17 gives setSelection(13). last<0
	 * means no rows are laid out, so nothing scrolls.
	 */
	public final void selectSentence(long sentence) {
		selectedSentence = sentence > 0 ? sentence : 1;

		if (selectedSentence > 0) {
			selectedPosition = (int) (selectedSentence - 1);

			sentenceAdapter.notifyDataSetChanged();

			int first = listActivity.getListView().getFirstVisiblePosition();
			int last  = listActivity.getListView().getLastVisiblePosition();

			if (last >= 0) {
				if (selectedPosition < first) {
					listActivity.getListView().setSelection(selectedPosition);	
				} else if (selectedPosition >= last) {
					listActivity.getListView().setSelection(first + (selectedPosition - last) + 1);
				}
			}
		}
	}

	// Runs 500 ms after refreshList saw a new current sentence: selects it and redraws the list
	public final void refreshDisplay() {
		selectSentence(prefs.getCurrentItemStart());
	}

	/**
	 * Sends 1 to the out-of-space handler when prefs report no space, otherwise 0.
	 */
	public final void postDisplayState() {
		noSpaceHandler.sendEmptyMessage(prefs.isOutOfSpace() ? 1 : 0);
	}
	
	/**
	 * Field initializers run right after super(...) returns, so these handlers exist before the
	 * constructor body wires the screen.
	 */
	private Handler noSpaceHandler = new SentencesHandler(this);
	protected Handler mainHandler = new SentenceUpdateHandler(this);
	public Handler purchaseHandler = new SentenceEventHandler(this);

	@Override
	protected void onDestroy() {
		// Uses the same condition as the enable call in the constructor, so the listener is
		// disabled exactly when it was enabled.
		if (orientationWatcher.canDetectOrientation()) {
			orientationWatcher.disable();
			
		}
		
		super.onDestroy();
	}
}
