/*
 * Builds the About screen inside a host activity and produces a plain-text diagnostic report. The
 * constructor reads the app's package version once, fills the title, data-version and guide texts
 * from the string provider, and wires three buttons to listeners that receive this object.
 * writeAppInfo later reuses the stored versionName and versionCode, and gathers device, account,
 * network, settings, usage, package and memory details. It writes them to appinfo.txt in the
 * external data directory and returns that path.
 */
package com.evverel.android.english.classic.czech;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class ImpAbout extends ImpActivity {

	/**
	 * These defaults appear in the title and the report when the package lookup in the constructor
	 * throws.
	 */
	String versionName = "";
	int versionCode = 0;

	TextView settingsGuideView;
	String settingsGuideText;
	Button aboutWebButton, inviteFriendButton, supportButton;

	public ImpAbout(MyActivity activity) {
		super(activity);

		// Both reads query the package manager for this app's own package, and any exception
		// leaves the defaults in place.
		try {
			this.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			this.versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception ex) {
		}
		
		settingsGuideView = (TextView) findViewById(R.id.tvDTSettingsGuide);
		// The label's layout text is used as a key into the string provider, and each "%i" in the
		// result becomes "%d", the integer conversion that Java's formatter accepts.
		settingsGuideText = strings.getText(settingsGuideView.getText().toString()).replace("%i", "%d");
		settingsGuideView.setText(settingsGuideText);

		prefs.applyTextFromId(this, R.id.tvDTAppName);
		((TextView) findViewById(R.id.tvDTRootTitle))
				.setText(strings.getText("ANRootTitle") + ", " + strings.getText("ANVersion") + " " + this.versionName + " (" + this.versionCode + ")");
		((TextView) findViewById(R.id.tvDTDBVersion)).setText(strings.getText("ANDBVersion") + ": " + strings.getText("INTERNAL_APP_CODE") + ": " + strings.getText("DATA_VERSION"));

		prefs.applyTextFromId(this, R.id.tvdtCopyright);

		aboutWebButton = (Button) findViewById(R.id.btnDTAboutAppWeb);
		prefs.applyButtonText(aboutWebButton);
		aboutWebButton.setOnClickListener(new AboutWebLinkListener(this));

		inviteFriendButton = (Button) findViewById(R.id.btnDTMailInformFriend);
		prefs.applyButtonText(inviteFriendButton);
		inviteFriendButton.setOnClickListener(new InviteFriendListener(this));

		supportButton = (Button) findViewById(R.id.btnDTAboutSupport);
		prefs.applyButtonText(supportButton);
		supportButton.setOnClickListener(new AboutSendCommentListener(this, activity));

	}

	/**
	 * Lines end with CRLF and blank lines separate the sections. Call this only after
	 * construction, because it reads versionName and versionCode set there.
	 */
	final String writeAppInfo() {
		StringBuffer info = new StringBuffer();
		info.append("System Name: Android\r\n");
		info.append("System Version: " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.BOARD + "\r\n");

		AccountManager accountManager = AccountManager.get(activity);
		Account[] accounts = accountManager.getAccountsByType("com.google");
		// Only the first account of type com.google is reported, or "-" when there is none.
		Account account = accounts.length > 0 ? accounts[0] : null;
		info.append("Primary user: " + (account != null ? account.name : "-") + "\r\n");
		info.append("AndroidID: " + prefs.getAndroidId() + "\r\n");
		IpLookup ipLookup = new IpLookup(myActivity);
		// The report expects the returned array to hold the IP address at index 0 and the DNS
		// server at index 1.
		String[] ips = ipLookup.getIpAndDns();
		info.append("Local IP address: " + ips[0] + "\r\n");
		info.append("Local DNS: " + ips[1] + "\r\n");
		info.append("\r\n");

		info.append("App Name: " + strings.getText("ANRootTitle") + "\r\n");
		info.append("App ID: " + prefs.getPackageName() + "\r\n");
		info.append("App Version Name: " + this.versionName + "\r\n");
		info.append("App Version Code: " + this.versionCode + "\r\n");
		info.append("Internal App Code: " + strings.getText("INTERNAL_APP_CODE") + "\r\n");
		info.append("Data version: " + strings.getText("DATA_VERSION") + "\r\n");

		Time now = new Time();
		now.setToNow();
		// The %z field appends the zone offset, such as +0100, after the local date and time.
		info.append("Local time: " + now.format("%Y-%m-%d %H:%M:%S %z"));
		info.append("\r\n");
		info.append("\r\n");
		info.append("News App ID: " + strings.getText("NEWS_APP_TYPE") + "\r\n");
		info.append("News Language ID: " + strings.getText("NEWS_LANGUAGE") + "\r\n");
		info.append("\r\n");

		info.append("\r\n");
		info.append("Number of repeating: " + prefs.getGoToNext() + "\r\n");
		info.append("Delay: " + prefs.getRepeatInterval() + "\r\n");
		info.append("To the next sentence: " + prefs.isRepeatEnabled() + "\r\n");
		info.append("To the first sentence: " + prefs.isRepeatLesson() + "\r\n");
		info.append("Highlight English: " + prefs.isHighlight1() + "\r\n");
		info.append("Highlight translation: " + prefs.isHighlight2() + "\r\n");
		info.append("Display translation: " + prefs.isHighlight3() + "\r\n");
		info.append("Display notes: " + prefs.isText4() + "\r\n");
		info.append("Auto-lock off: " + prefs.isIdleTimerDisabled() + "\r\n");
		info.append("\r\n");

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		long firstUseMillis = prefs.getFirstUseTime();
		Date firstUseDate = new Date(firstUseMillis);
		long playTimeMillis = prefs.getPlayTime();
		// The stored milliseconds are split into days, hours, minutes, seconds and milliseconds by
		// repeated modulo and division. For 90061001 ms this gives 1 ms, 1 s, 1 min, 1 h and 1
		// day, printed as "90061 sec (1:1:1:1.1)" with no zero padding.
		long playTimeMs = playTimeMillis % 1000;
		long remainder = playTimeMillis / 1000;
		long playTimeSec = remainder % 60;
		remainder = remainder / 60;
		long playTimeMin = remainder % 60;
		remainder = remainder / 60;
		long playTimeH = remainder % 24;
		remainder = remainder / 24;
		long playTimeD = remainder;
		info.append("The first time use: " + dateFormat.format(firstUseDate) + "\r\n");
		info.append("Count of starts: " + prefs.getLaunchCount() + "\r\n");
		info.append("Count of sentences: " + prefs.getSentCount() + "\r\n");
		info.append("Total time played: " + prefs.getPlayTime() / 1000 + " sec (" + playTimeD + ":" + playTimeH + ":" + playTimeMin + ":" + playTimeSec + "." + playTimeMs
				+ ")\r\n");

		info.append("\r\n");
		info.append("\r\n");
		for (PackageItem item : (Collection<PackageItem>) prefs.getItems().values()) {
			info.append(item.getPackageId() + " " + item.getLabelDefaultText() + ": ");
			// The colour gives the status: GREEN when a download date exists, BLUE when bought but
			// not downloaded, GREY otherwise.
			if (item.hasDownloadDate()) {
				info.append("GREEN");
			} else {
				if (item.isBought()) {
					info.append("BLUE");
				} else {
					info.append("GREY");
				}
			}
			// The purchase token and order id are appended for every bought item, including the
			// GREEN ones.
			if (item.isBought()) {
				info.append(" " + AppController.getBillingHelper().getPurchaseToken(item.getPackageId()) + " " + AppController.getBillingHelper().getOrderId(item.getPackageId()));
			}
			info.append("\r\n");
		}

		info.append("\r\n");
		info.append("Android\r\n");
		info.append("Build.VERSION.CODENAME: " + android.os.Build.VERSION.CODENAME + "\r\n");
		info.append("Build.VERSION.INCREMENTAL: " + android.os.Build.VERSION.INCREMENTAL + "\r\n");
		info.append("Build.VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE + "\r\n");
		info.append("Build.VERSION.SDK: " + android.os.Build.VERSION.SDK + "\r\n");
		info.append("Build.VERSION.SDKINT: " + android.os.Build.VERSION.SDK_INT + "\r\n");
		info.append("Build.BOARD: " + android.os.Build.BOARD + "\r\n");
		info.append("Build.BRAND: " + android.os.Build.BRAND + "\r\n");
		info.append("Build.CPU_ABI: " + android.os.Build.CPU_ABI + "\r\n");
		info.append("Build.DEVICE: " + android.os.Build.DEVICE + "\r\n");
		info.append("Build.DISPLAY: " + android.os.Build.DISPLAY + "\r\n");
		info.append("Build.FINGERPRINT: " + android.os.Build.FINGERPRINT + "\r\n");
		info.append("Build.ID: " + android.os.Build.ID + "\r\n");
		info.append("Build.MANUFACTURER: " + android.os.Build.MANUFACTURER + "\r\n");
		info.append("Build.MODEL: " + android.os.Build.MODEL + "\r\n");
		info.append("Build.PRODUCT: " + android.os.Build.PRODUCT + "\r\n");
		info.append("Build.TAGS: " + android.os.Build.TAGS + "\r\n");
		info.append("Build.TYPE: " + android.os.Build.TYPE + "\r\n");
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		info.append("Resolution: " + metrics.widthPixels + " x " + metrics.heightPixels + "\r\n");
		info.append("Density: " + metrics.densityDpi + " (logical: " + metrics.density + ")\r\n");
		info.append("isTablet: " + prefs.isTablet(activity) + "\r\n");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// MB uses a divisor of 1,000,000, so 1,500,000,000 B prints as 1500 MB.
		info.append("MemoryInfo.availMem: " + mi.availMem + " B, " + (int) (mi.availMem / 1000000) + " MB" + "\r\n");
		info.append("MemoryInfo.threshold: " + mi.threshold + " B, " + (int) (mi.threshold / 1000000) + " MB" + "\r\n");
		try {
			// The finally block closes the writer even if appending fails, and an IOException only
			// prints its stack trace.
			File appinfo = new File(prefs.getExternalDataDir() + "/" + "appinfo.txt");
			FileWriter writer = new FileWriter(appinfo);
			try {
				writer.append(info.toString());
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is rebuilt the same way as above and returned whether or not the write
		// succeeded.
		return prefs.getExternalDataDir() + "/" + "appinfo.txt";
	}

}
