package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Startup screen: migrates purchases after a version change, opens the database, copies sounds on
 * a background thread and picks the first screen.
 */
public class ActSplash extends MyActivity implements Runnable {
	RelativeLayout splashLayout;
	Context context;
	boolean showingTips = false;
	private Handler handler = new SplashHandler(this);
	boolean launched = false;
	ProgressBar baseProgress, loadProgress;
	public static PackageDownloadTask loadTask;

	private void initialize() {
		showingTips = false;
		launched = false;
		// Stays 1 if the package info lookup throws.
		int newVersion = 1;
		try {
			newVersion = (getPackageManager().getPackageInfo(getPackageName(), 0)).versionCode;
		}
		catch (Exception e) {}
		app.loadSettings(getBaseContext());
			app.createHtmlCache();
		// True whenever the installed code differs from the stored one, not only on an upgrade.
		boolean versionIncreased = (newVersion != app.getVersionCode());
		if ( versionIncreased ) {
			// Makes run() copy the sound assets again.
			app.setSoundsOnSdCard(false);
			try {
				// Opened with false for the migration, then reopened below with the version flag.
				database = new Database(this, false);
				database.open();
				app.setStringProvider(database);
				// Retrieve bought packages from previous version
				Cursor pc = database.getPurchasedPackages();
				if ( pc != null ) {
					pc.moveToFirst();
					PurchaseStore store = AppController.getBillingHelper();
					while ( !pc.isAfterLast() ) {
						int pkgId = pc.getInt(pc.getColumnIndex("ENG_PACKAGE_ID"));
						int oldState = store.getPurchaseState(pkgId);
						long buyTime = 0;
						String dtBuy = pc.getString(pc.getColumnIndex("DT_BUY"));
						// The literal string "null" is treated like a missing date.
						if ( dtBuy != null && !dtBuy.equals("null") ) {
							try {
								// Parsed in the default time zone; unparseable text leaves buyTime
								// at 0, and the package is skipped.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
								buyTime = sdf.parse(dtBuy).getTime();
							}
							catch (ParseException e) {}
						}
						// If the buy date is something correct, let's transform the state
						if( (buyTime > 0) && (oldState < 2 ) ) {
							// The state check leaves packages already at state 2 or above
							// untouched.
							store.savePurchase(pkgId, buyTime, null, null);
							long expireTime = 0;
							String dtDownload = pc.getString(pc.getColumnIndex("DT_DOWNLOAD"));
							if ( dtDownload != null && !dtDownload.equals("null") ) {
								try {
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
									expireTime = sdf.parse(dtDownload).getTime();
								}
								catch (ParseException e) {}
							}
							// An expiry is stored only when DT_DOWNLOAD parses to a positive time.
							if( expireTime > 0 ) {
								store.setExpireTime(pkgId, expireTime);
							}
						}
						pc.moveToNext();
					}
					pc.close();
				}
				database.close();
				database = null;
				app.setStringProvider(null);
			}
			catch (Exception e) {}
		}
		// Reached even if the migration threw; an exception there skips all of its remaining rows.
		database = new Database(this, versionIncreased);
		database.open();
		app.setStringProvider(database);
		// Stored only after the database has been reopened with the versionIncreased flag.
		app.setVersionCode(newVersion);

		// applyStrings runs only while the first-launch flag is still false.
		if ( !app.isFirstTimeLaunched() ) {
			app.applyStrings();
			app.setFirstTimeLaunched(true);
		}

		app.incrementLaunchCount();
		splashLayout = (RelativeLayout) findViewById(R.id.rlSplash);   
                
		app.applyTextFromId(this, R.id.tvdtSmartLanguage);
		if ( !app.isSoundsOnSdCard() ) {
			((TextView) findViewById(R.id.tvdtLoadingPleaseWait)).setText(
					database.getText("ANFirstLoadingPleaseWait"));
		}
		else {
			app.applyTextFromId(this, R.id.tvdtLoadingPleaseWait);
		}
		app.applyTextFromId(this, R.id.tvdtCopyright);
			// Load and display PB
			baseProgress = (ProgressBar)findViewById(R.id.basePB);
			loadProgress = (ProgressBar)findViewById(R.id.loadPB); 
			loadProgress.setProgress(0);
			// Kept in a static field; onResume cancels it once the next screen is launched.
			loadTask = new PackageDownloadTask(this);          
			loadTask.execute(app);
			if( AppController.adsEnabled )
				app.setSoundsOnSdCard(false);
		// The space check, sound copy and news check run off the UI thread, in run().
		new Thread(this).start();
	}
	
	// Opens the first screen after loading
	static void startNextActivity(ActSplash splash) {
		// The screen type is detected before useDualPanel reads it.
		splash.app.setScreenType(AppController.detectScreenType(splash));
		// The dual-panel path skips ActTips, because that screen has its own ImpTips panel.
		if ( splash.app.useDualPanel() ) {
			splash.showingTips = false;
			splash.launched = true;
			splash.startActivity(new Intent(splash, ActDualPanelPackages.class));
		}
		else if ( splash.app.shouldShowTips() ) {
			// launched stays false here, so the next onResume opens ActPackages after the tips.
			splash.showingTips = true;
			splash.startActivity(new Intent(splash, ActTips.class));
		}
		else {
			// launched makes the next onResume finish the splash.
			splash.launched = true;
			splash.startActivity(new Intent(splash, ActPackages.class));
		}
	}
	
	@Override
	protected void onDestroy() {
		database.close();
		app.onBillingDown();
		super.onDestroy();
		// Ends the whole process when the splash is destroyed.
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only once: the controller is replaced, startup is repeated and the flag is cleared.
		if( AppController.adsEnabled ) {
			app = AppController.resetInstance();
			app.setSoundsOnSdCard(false);
			initialize();
			AppController.adsEnabled = false;
		}
		if ( launched ) {
			app.markStartupChecked();
			if( loadTask != null )
				loadTask.cancel(false);
			finish();
		}
		if ( showingTips ) {
			// The resume after ActPackages then only finishes the splash.
			showingTips = false;
			launched = true;
			Intent i = new Intent(this, ActPackages.class);
			startActivity(i);
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = this;
		// Set before initialize runs.
		restartPending = true;
        initialize();
    }
    
	@Override
	public void run() {
		// Check space on internal storage 
		File dir = getDir("", Context.MODE_PRIVATE);
		long bytesAvailable = -1;
		if (dir != null) {
		    StatFs stat = new StatFs(dir.getPath());
		    // Cast to long before multiplying, so large volumes do not overflow int.
		    bytesAvailable = stat.getAvailableBlocks() * (long) stat.getBlockSize();
		}
		// 20971520 bytes is 20 MiB; a null dir leaves -1, which also takes this branch.
		if ( bytesAvailable < 20971520L ) {
			handler.sendEmptyMessage(1);
		}
		else {
			AppController.createDownloadDir();
			if( !app.isSoundsOnSdCard() ) {
				if ( !AppController.isRestrictedPackage() && !AppController.isBillingReady() ) {
					app.initBilling(this);
				}
				// The counters are reset before the copy, so progress starts from zero.
				AssetUtil.copiedCount = 0;
				
			    AssetUtil.totalCount = AssetUtil.countSoundFiles(this, "sounds");
			    

			    cleanSoundFiles();
			}
			// Check news
			String lang = database.getText("NEWS_LANGUAGE");
			int salesType = app.getSalesType();
			String appType = "";
			try {
				// A value of 7 gives "2007"; non-numeric text leaves appType empty.
				appType = "" + (Integer.valueOf(database.getText("NEWS_APP_TYPE")) + 2000);
			}
			catch(Exception e){}
			NewsCheckThread nt = new NewsCheckThread(this, appType, lang, salesType);
			nt.start();
			handler.sendEmptyMessage(0);
		}
		// Runs after either branch.
		deleteOldLogs();
	}
	
	private void cleanSoundFiles() {
		// Messages 256 and 258 bracket the asset copy.
		handler.sendEmptyMessage(256);
		AssetUtil.copyAssets(this, "sounds", "", handler);
		handler.sendEmptyMessage(258);
        // The flag is saved right after copying, before stale files are removed.
        app.setSoundsOnSdCard(true);
        app.saveSettings();
		String[] files = fileList();
		if ( files != null ) {
			// Padding with spaces makes the lookup below match whole uids only: " AB " is found in
			// " AB CD " but not in " ABC ".
			String uids = " ";
			Cursor uc = database.getUids(); 
			if ( uc != null ) {
				uc.moveToFirst();
				while ( !uc.isAfterLast() ) {
					uids += uc.getString(0) + " ";
					uc.moveToNext();
				}
				uc.close();
			}
			for (int i = 0; i < files.length; i++) {
				String name = files[i];
				int underscore = name.indexOf('_');
				// Only .mp3 files with a non-empty prefix before the first underscore are checked;
				// all other files are kept.
				if ( name.endsWith(".mp3") && underscore > 0 ) {
					// Keep only well-formed sound files of known uids
					boolean keep = uids.contains(" " + name.substring(0, underscore) + " ");
					if ( keep ) {
						// A known uid must also fit the pattern, e.g. "AB12_X9Z_0001.mp3".
						keep = name.matches("[A-Z0-9]+_[A-Z0-9]{3}_[0-9]{4}.*");
					}
					if ( !keep ) {
						deleteFile(name);
					}
				}
			}
		}
	}

	private void deleteOldLogs() {
		File logDir = getLogDir();
		Comparator comparator = new CaseInsensitiveComparator(this); 
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    Date now = new Date(System.currentTimeMillis());
	    // Today's log is never added to the deletion list.
	    String today = sdf.format(now) + ".log";
		String[] logList = logDir.list();
		List<String> oldLogs = new ArrayList<String>();
		for( String log : logList ) {
			if ( !log.equals(today) ) {
					oldLogs.add(log);
				}
		}
		Collections.sort(oldLogs, comparator);
		// Delete logs from the head of the sorted list until two remain
		while ( oldLogs.size() > 2 ) {
			// Together with today's log, at most three logs remain.
			new File(logDir + "/"+ oldLogs.remove(0)).delete();
		}
	}

}
