/*
 * Runs the settings screen. The constructor styles the groups, fills two spinners with fixed
 * numeric choices, sets checkboxes from prefs and hides some rows depending on prefs or missing
 * texts. It also attaches click listeners. saveSettings writes every control back to prefs.
 * restoreVouchers reads voucher codes from two PaymentVerifier sources, records new codes in
 * AppController.restoredIds and queues purchases for matching unbought packages. It then waits up
 * to 15 s before signalling completionHandler. startRestoreDownloads shows a progress dialog and
 * runs run() on a new thread. run() resets bought but not fully loaded packages and counts them in
 * restoredCount, which showRestoreResult reads to pick its message.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImpSettings extends ImpActivity implements Runnable {
	/**
	 * Static, set by run() and read by showRestoreResult; 0 selects the nothing-restored text.
	 */
	static int restoredCount = 0;
	/**
	 * Set at the start of restoreVouchers; the wait loop there runs until lastRestoreTime catches
	 * up with it or 15 s pass.
	 */
	static long restoreStartTime = 0;
	static long lastRestoreTime = 0;
	
	/**
	 * Reused for each group lookup, so after the constructor it holds the rlGroup7 layout.
	 */
	LinearLayout settingsGroupLayout;
	
	Spinner nextSpinner;      // go-to-next
	Spinner repeatSpinner;    // repeat-interval
	
	CheckBox repeatCheckBox;        // repeat
	CheckBox repeatLessonCheckBox;  // repeat-lesson
	
	CheckBox highlight1Box;
	CheckBox highlight2Box;
	CheckBox highlight3Box;
	CheckBox text4Box;
	
	CheckBox idleTimerBox;
	
	TextView restoreText;
	TextView resetDownloadsText;
	TextView hardResetText;
	
	CheckBox guideBox;
	
	TextView supportText;
	ProgressDialog progressDialog;
	/**
	 * Counts matched packages from vouchers, bought or not, and is reset to 0 at the start of each
	 * restoreVouchers.
	 */
	int voucherLessons = 0;
	 
    public ImpSettings(MyActivity activity) { 
        super(activity);
        
        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup1);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);

        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup2);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);
        
        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup3);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);
        
        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup4);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);

        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup5);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);
        
        settingsGroupLayout = (LinearLayout) findViewById(R.id.llGroup6);
        
        // Group 6 is hidden entirely when sales are allowed, and styled like the others otherwise.
        if (prefs.isSalesAllowed()) {
        	settingsGroupLayout.setVisibility(View.GONE);
        } else {
        	settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);
        }
        
        settingsGroupLayout = (LinearLayout) findViewById(R.id.rlGroup7);
        settingsGroupLayout.setBackgroundResource(R.drawable.shape_settings_group);
        
        // The title text is applied only when the host is an ActSettings activity.
        if (activity.getClass() == ActSettings.class) {
        	prefs.applyTextFromId(this, R.id.tvDTSettingsTitle);
        }
        
        // Setup and apply settings: go-to-next
        List<String> choices1 = new ArrayList<String>();
        
        choices1.add("1");
        choices1.add("2");
        choices1.add("3");
        choices1.add("4");
        choices1.add("5");
        choices1.add("10");
        choices1.add("20");
        choices1.add("100");

        // The stored value is matched against the list as a string, so a value missing from the
        // list, such as 7, gives index -1 from indexOf.
        String choice1 = String.valueOf(prefs.getGoToNext());
        
        // Setup and apply settings: repeat-interval
        List<String> choices2 = new ArrayList<String>();
        
        choices2.add("0");
        choices2.add("1");
        choices2.add("2");
        choices2.add("3");
        choices2.add("4");
        choices2.add("5");
        choices2.add("6");
        choices2.add("7");
        choices2.add("8");
        choices2.add("9");
        choices2.add("10");
        choices2.add("15");
        choices2.add("25");
        
        // As with go-to-next, a stored interval missing from this list, such as 12, gives index
        // -1.
        String choice2 = String.valueOf(prefs.getRepeatInterval());
        
        // Setup and apply settings: go-to-next
        prefs.applyTextFromId(this, R.id.tvDTSettingsGoToNextTitle);
        prefs.applyPrefixedTextFromId(this, R.id.tvDTSettingsGoToNext, "", ":");
        
        nextSpinner = (Spinner) findViewById(R.id.etSettingsGoToNext);
        
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, choices1);
        
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        nextSpinner.setAdapter(dataAdapter1);
        nextSpinner.setSelection(choices1.indexOf(choice1));

        // Setup and apply settings: repeat-interval
        prefs.applyPrefixedTextFromId(this, R.id.tvDTSettingsRepeatInterval, "", ":");
        
        repeatSpinner = (Spinner) findViewById(R.id.etSettingsRepeatInterval);
        
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, choices2);
        
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        repeatSpinner.setAdapter(dataAdapter2);
        repeatSpinner.setSelection(choices2.indexOf(choice2));
        
        // Setup and apply settings: repeat
        prefs.applyTextFromId(this, R.id.tvDTSettingsRepeatTitle);
        	
        repeatCheckBox = (CheckBox) findViewById(R.id.cbDTSettingsRepeat);
        prefs.applyCheckBoxText(repeatCheckBox);
        repeatCheckBox.setChecked(prefs.isRepeatEnabled());
        
        // Setup and apply settings: repeat-lesson
        repeatLessonCheckBox = (CheckBox) findViewById(R.id.cbDTSettingsRepeatLesson);
        prefs.applyCheckBoxText(repeatLessonCheckBox);
        repeatLessonCheckBox.setChecked(prefs.isRepeatLesson());

        // Setup and apply settings: highlight-1
        prefs.applyTextFromId(this, R.id.tvDTSettingsSentenceTitle);

        highlight1Box = (CheckBox) findViewById(R.id.cbDTSettingsHighlight1);
        prefs.applyCheckBoxText(highlight1Box);
        highlight1Box.setChecked(prefs.isHighlight1());
        highlight1Box.setOnClickListener(new SettingsRefreshClickListener(this));

        // Setup and apply settings: highlight-2
        highlight2Box = (CheckBox) findViewById(R.id.cbDTSettingsHighlight2);
        prefs.applyCheckBoxText(highlight2Box);
        highlight2Box.setChecked(prefs.isHighlight2());
        highlight2Box.setOnClickListener(new SettingsRetryClickListener(this));

        // Setup and apply settings: highlight-3
        highlight3Box = (CheckBox) findViewById(R.id.cbDTSettingsHighlight3);
        prefs.applyCheckBoxText(highlight3Box);
        highlight3Box.setChecked(prefs.isHighlight3());
        highlight3Box.setOnClickListener(new SettingsCloseClickListener(this));

        // Setup and apply settings: text-4
        text4Box = (CheckBox) findViewById(R.id.cbDTSettingsText4);
        prefs.applyCheckBoxText(text4Box);
        text4Box.setChecked(prefs.isText4());
        text4Box.setOnClickListener(new SettingsUpdateClickListener(this));

        // Setup and apply settings: idle-timer-disabled
        prefs.applyTextFromId(this, R.id.tvDTSettingsIdleTimerTitle);
        
        idleTimerBox = (CheckBox) findViewById(R.id.cbDTSettingsIdleTimerDisabled);
        prefs.applyCheckBoxText(idleTimerBox);
        idleTimerBox.setChecked(prefs.isIdleTimerDisabled());

        // Setup and apply settings: retrieve-transactions
        prefs.applyTextFromId(this, R.id.tvDTSettingsServicesTitle);

        restoreText = (TextView) findViewById(R.id.tvDTSettingsRestoreTransactions);
        
        prefs.applyText(restoreText);
        
        restoreText.setOnClickListener(new RestoreTransactionsListener(this, activity));

        // Setup and apply settings: reset-downloads
        resetDownloadsText = (TextView) findViewById(R.id.tvDTSettingsDownloadsReset);
        
        prefs.applyText(resetDownloadsText);
        
        resetDownloadsText.setOnClickListener(new DownloadsResetListener(this));
        
        // Both the restore-transactions and downloads-reset rows are hidden together when prefs
        // ask to hide restore sounds.
        if (prefs.isHideRestoreSounds()) {
	        View relativeLayoutA = findViewById(R.id.RelativeLayout01);
	        
	        relativeLayoutA.setVisibility(View.GONE);
	        
	        View relativeLayoutB = findViewById(R.id.RelativeLayout02);
	        
	        relativeLayoutB.setVisibility(View.GONE);
        }
        
        // Setup and apply settings: hard-reset
        hardResetText = (TextView) findViewById(R.id.tvDTSettingsHardReset);
        
        prefs.applyText(hardResetText);
            
        hardResetText.setOnClickListener(new SettingsHardResetListener(this));
        
        // When getText returns its own key unchanged, the hard-reset row is hidden.
        if (strings.getText("ANSettingsHardResetQuestion").equals("ANSettingsHardResetQuestion")) { 
            View relativeLayoutC = findViewById(R.id.RelativeLayout03);
            
            relativeLayoutC.setVisibility(View.GONE);
        }

        // Setup and apply settings: display-guide
        prefs.applyTextFromId(this, R.id.tvDTSettingsInfoHelpTitle);

        guideBox = (CheckBox) findViewById(R.id.cbDTSettingsDisplayGuide);
        prefs.applyCheckBoxText(guideBox);
        guideBox.setChecked(prefs.getShowTips());
        
        
        // With sales allowed, the guide box still shows the stored value but cannot be changed.
        if (prefs.isSalesAllowed()) {
        	guideBox.setEnabled(false);
        }
        
        // Setup and apply settings: support-and-help
        supportText = (TextView) findViewById(R.id.tvDTSettingsSupportAndHelp);
        
        prefs.applyText(supportText);
        
        supportText.setOnClickListener(new OpenHelpListener(this));
    }

	/**
	 * Field initializers run before the constructor body, so these handlers exist before any
	 * listener wired there can fire.
	 */
	Handler finishHandler = new SettingsResetHandler(this);
	Handler completionHandler = new SettingsProgressHandler(this);
	protected Handler messageHandler = new SettingsBillingHandler(this);

	final void saveSettings() {
		String option = "";
		String repeat = "";

		// Every spinner choice is a numeric string, so Integer.valueOf parses any selection; an
		// empty string falls back to "1".
		option = nextSpinner.getSelectedItem().toString();
		
		if (option == null || option.length() == 0) option = "1";
		
		prefs.setGoToNext(Integer.valueOf(option).intValue());
		
		repeat = repeatSpinner.getSelectedItem().toString();
		
		// An empty selection falls back to an interval of "2".
		if (repeat == null || repeat.length() == 0) repeat = "2";

		prefs.setRepeatInterval(Integer.valueOf(repeat).intValue());
	
		prefs.setRepeatEnabled(repeatCheckBox.isChecked());
		prefs.setRepeatLesson(repeatLessonCheckBox.isChecked());
        prefs.setHighlight1(highlight1Box.isChecked());
        prefs.setHighlight2(highlight2Box.isChecked());
        prefs.setHighlight3(highlight3Box.isChecked());
        prefs.setText4(text4Box.isChecked());
        prefs.setIdleTimerDisabled(idleTimerBox.isChecked());
        prefs.setShowTips(guideBox.isChecked());
        
		// Either host kind may be present, so the keep-screen-on choice is logged to whichever
		// logger is set.
		if (myActivity != null) {
			myActivity.writeLog("Settings setKeepScreenOn:" + idleTimerBox.isChecked());
		}
		
		if (myListActivity != null) {
			myListActivity.writeLog("Settings setKeepScreenOn:" + idleTimerBox.isChecked());
		}
	
	}

	/**
	 * Empties the directory but keeps the directory itself, because the root call passes
	 * isRoot=true.
	 */
	static void clearDirectory(ImpSettings settings, File file) {
		settings.deleteRecursively(file, true);
	}
	 
	/**
	 * Depth first: children are deleted before their parent, so each directory is already empty
	 * when file.delete() runs. Only the root is skipped.
	 */
	final void deleteRecursively(File file, boolean isRoot) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursively(child, false);
			}
		}
		
		if (!isRoot) 
			file.delete();
	}

	/**
	 * With restoredCount 2 and voucherLessons 3, the download hint is followed by a blank line and
	 * the voucher text with "%i" replaced by "3".
	 */
	static void showRestoreResult(ImpSettings settings) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settings.activity);

		String message;

		if (restoredCount > 0) {
			message = settings.strings.getText("ANDownloadHint");
		} else {
			message = settings.strings.getText("ANNothingRestored");
		}

		if (settings.voucherLessons > 0) {
			String lessonsText = settings.strings.getText("ANVoucherLessons").replace("%i", Integer.toString(settings.voucherLessons));

			message = message + "\n\n" + lessonsText;
		}

		if (message != null) {
			builder.setMessage(message).setCancelable(true).setPositiveButton(settings.strings.getText("ANOK"), new EmptyDialogListener(settings));
			builder.create().show();
		}
	}

	static void restoreVouchers(ImpSettings settings) {
		// Created on first use, so the contains/add checks below always have a list.
		if (AppController.restoredIds == null) {
			AppController.restoredIds = new ArrayList<>();
		}

		settings.voucherLessons = 0;

		restoreStartTime = System.currentTimeMillis();

		// One timestamp is shared by every local state saved during this restore.
		long now = System.currentTimeMillis();

		PaymentVerifier firstReader = new PaymentVerifier(settings.myActivity, 0);
		String[] firstVouchers = firstReader.verifyUdid();
		// The verifier's app id plus "." is stripped from each voucher: with app id "app", voucher
		// "app.lesson3" becomes code "lesson3".
		String firstPrefix = firstReader.getAppId() + ".";

		if (firstVouchers != null) {
			for (String voucher : firstVouchers) {
				String code = voucher.replace(firstPrefix, "").toLowerCase();

				// Each code is added once; restoredIdsChanged marks that the list gained a new
				// entry.
				if (!AppController.restoredIds.contains(code)) {
					AppController.restoredIds.add(code);
					AppController.restoredIdsChanged = true;
				}

				// An "all" code queues every unbought package with purchase kind 3, and any other
				// code queues only the package whose uid matches, with kind 2. In both cases every
				// matched package, bought or not, gets a sale info request and adds one to
				// voucherLessons.
				if (code.equals("ALL".toLowerCase())) {
					for (PackageItem item : (Collection<PackageItem>) settings.prefs.getItems().values()) {
						if (!item.isBought()) {
							settings.prefs.setPurchaseKind(3);
							item.saveLocalState(now, "voucher", null);
							settings.prefs.getPurchaseQueue().postPurchase(item);
						}

						new SaleInfoRequest(settings.myActivity, "voucher", item.getUid().toUpperCase(), 0L).send();
						settings.voucherLessons++;
					}
				} else {
					for (PackageItem item : (Collection<PackageItem>) settings.prefs.getItems().values()) {
						if (code.equals(item.getUid().toLowerCase())) {
							if (!item.isBought()) {
								settings.prefs.setPurchaseKind(2);
								item.saveLocalState(now, "voucher", null);
								settings.prefs.getPurchaseQueue().postPurchase(item);
							}

							new SaleInfoRequest(settings.myActivity, "voucher", item.getUid().toUpperCase(), 0L).send();
							settings.voucherLessons++;
						}
					}
				}
			}

			// The restored flag is set only when this source returned an array, even an empty one.
			settings.prefs.setRestored(true);
		}

		// The second source, index 1, goes through exactly the same steps; codes it shares with
		// the first are not re-added to restoredIds but are counted again in voucherLessons.
		PaymentVerifier secondReader = new PaymentVerifier(settings.myActivity, 1);
		String[] secondVouchers = secondReader.verifyUdid();
		String secondPrefix = secondReader.getAppId() + ".";

		if (secondVouchers != null) {
			for (String voucher : secondVouchers) {
				String code = voucher.replace(secondPrefix, "").toLowerCase();

				if (!AppController.restoredIds.contains(code)) {
					AppController.restoredIds.add(code);
					AppController.restoredIdsChanged = true;
				}

				if (code.equals("ALL".toLowerCase())) {
					for (PackageItem item : (Collection<PackageItem>) settings.prefs.getItems().values()) {
						if (!item.isBought()) {
							settings.prefs.setPurchaseKind(3);
							item.saveLocalState(now, "voucher", null);
							settings.prefs.getPurchaseQueue().postPurchase(item);
						}

						new SaleInfoRequest(settings.myActivity, "voucher", item.getUid().toUpperCase(), 0L).send();
						settings.voucherLessons++;
					}
				} else {
					for (PackageItem item : (Collection<PackageItem>) settings.prefs.getItems().values()) {
						if (code.equals(item.getUid().toLowerCase())) {
							if (!item.isBought()) {
								settings.prefs.setPurchaseKind(2);
								item.saveLocalState(now, "voucher", null);
								settings.prefs.getPurchaseQueue().postPurchase(item);
							}

							new SaleInfoRequest(settings.myActivity, "voucher", item.getUid().toUpperCase(), 0L).send();
							settings.voucherLessons++;
						}
					}
				}
			}

			settings.prefs.setRestored(true);
		}

		// Passes each bought package that is not fully loaded to markItemBought after both voucher
		// sources.
		for (PackageItem item : (Collection<PackageItem>) settings.prefs.getItems().values()) {
			if (item.isBought() && !item.isFullyLoaded()) {
				settings.prefs.markItemBought(item);
			}
		}

		// Wait at most 15 seconds until lastRestoreTime has caught up with restoreStartTime
		while (lastRestoreTime < restoreStartTime && restoreStartTime + 15000L > System.currentTimeMillis()) {
			// An interrupt only ends one 100 ms sleep early; the loop then rechecks the same two
			// conditions.
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}

		// Signals completion whether the wait ended by catching up or by the 15 s limit.
		settings.completionHandler.sendEmptyMessage(0);
	}

	static void confirmDownloadsReset(ImpSettings settings) {
		// Downloads are stopped as soon as the question opens, before any answer is chosen.
		settings.prefs.stopDownloads();

		AlertDialog.Builder builder = new AlertDialog.Builder(settings.activity);

		builder.setMessage(settings.strings.getText("ANSettingsDownloadsResetQuestion")).setCancelable(false)
				.setPositiveButton(settings.strings.getText("ANSettingsDownloadsResetYES"), new DownloadsResetConfirmListener(settings))
				.setNegativeButton(settings.strings.getText("ANSettingsDownloadsResetNO"), new EmptyDialogClickListener(settings));

		AlertDialog dialog = builder.create();

		dialog.setTitle(settings.strings.getText("ANSettingsDownloadsReset"));
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();
	}

	static void confirmHardReset(ImpSettings settings) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settings.activity);

		builder.setMessage(settings.strings.getText("ANSettingsHardResetQuestion")).setCancelable(false)
				.setPositiveButton(settings.strings.getText("ANSettingsHardResetYES"), new StartDownloadResetListener(settings))
				.setNegativeButton(settings.strings.getText("ANSettingsHardResetNO"), new DismissDialogClickListener(settings));

		AlertDialog dialog = builder.create();

		dialog.setTitle(settings.strings.getText("ANSettingsHardReset"));
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();
	}

	static void startRestoreDownloads(ImpSettings settings) {
		// The progress dialog is indeterminate and cannot be cancelled, so it stays up until a
		// handler closes it.
		settings.progressDialog = ProgressDialog.show(settings.activity, null, settings.strings.getText("ANWait"), true, false);

		// This class is its own Runnable, so the new thread runs run() below.
		new Thread(settings).start();
	}
	
	@Override
	public void run() {		
		// restoredCount is reset before the loop, so it counts only the packages reset in this
		// run.
		restoredCount = 0;
		
		for (PackageItem item : (Collection<PackageItem>) prefs.getItems().values()) {
			// Only packages that are bought but not fully loaded are reset: their sound files are
			// passed to deleteMissingSoundFiles, their state and downloaded byte count are
			// cleared, and they are passed to markItemBought again.
			if (item.isBought() && !item.isFullyLoaded()) {
				++restoredCount;
				
				AssetUtil.deleteMissingSoundFiles(activity, new File(AppController.getFilesDirPath()), item.getUid());
				
				item.resetState();
				item.setDownloadedBytes(0);	
				
				prefs.markSettingsChanged();
				
				prefs.markItemBought(item);
			}
		}
		
		// Sent after the loop, even when no package was reset.
		completionHandler.sendEmptyMessage(0);
	}

	/**
	 * Applying settings only saves the controls to prefs.
	 */
	protected final void applySettings() {
		saveSettings();
	}
}
