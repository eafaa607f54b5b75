/*
 * List-based counterpart of the plain base activity, with the same shared setup, daily log file,
 * process-wide crash handler and AppController-driven lifecycle. It differs in these ways:
 * openLogWriter resolves the log directory and file itself, updating sdCardMounted on each call,
 * and returns null without printing anything when the file cannot be opened. onCreate attaches
 * through attachListActivity, and the crash handler does not print the trace to the console before
 * logging it.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.evverel.android.english.classic.french.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyListActivity extends ListActivity implements Thread.UncaughtExceptionHandler {
	
	public Handler uiHandler;
	public Handler messageHandler;
	protected AppController app;
	protected Context appContext;
	/**
	 * Stays null until onCreate sets it from app.getStringProvider(), and showErrorDialog reads
	 * the close-button label from it.
	 */
	protected Database database;
	protected RelativeLayout adContainer;
	/**
	 * Only read in onDestroy, where it must be true together with AppController.hardResetDone to
	 * schedule the relaunch.
	 */
	protected boolean restartPending;
	protected boolean sdCardMounted;

	public MyListActivity() {
		super();
		app = AppController.getInstance();
		sdCardMounted = false;
		uiHandler = new ListErrorMessageHandler(this);
		messageHandler = new ListAdContainerHandler(this);
	}
	
	/**
	 * Uses the external files/log directory when storage is mounted and internal files/log
	 * otherwise, creating it if it is missing. The daily file is named yyyy-MM-dd.log and opened
	 * in append mode.
	 */
	private OutputStreamWriter openLogWriter() {
		
		sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		File logDir;
		if (sdCardMounted) {
			String cp = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/data/" + getPackageName() + "/files/log";
			logDir = new File(cp);
		} else {
			String cp = getFilesDir().getAbsolutePath()
					+ "/log";
			logDir = new File(cp);
		}

		if (!logDir.exists()) {
			logDir.mkdirs();
		}

	    String f = "yyyy-MM-dd";
	    SimpleDateFormat dateFormat = new SimpleDateFormat(f, Locale.US);
	    Date today = new Date();
	    String date = dateFormat.format(today);
		File logFile = new File(logDir + "/" + date + ".log");
		OutputStreamWriter osw = null;
		try {
			osw = new OutputStreamWriter(new FileOutputStream(logFile, true));
		} catch (FileNotFoundException f1) {
		}
		return osw;
	}
	
	/**
	 * Opens and closes the file on each call, and ignores write errors. The entry is a yyyyMMdd
	 * HHmmss timestamp, a space and the message, framed by CRLF.
	 */
	public final void writeLog(String message) {
		OutputStreamWriter osw = openLogWriter();
		if (osw == null) {
			return;
		}
		try {
			String f = "yyyyMMdd HHmmss";
		    SimpleDateFormat dateFormat = new SimpleDateFormat(f, Locale.US);
		    String logString = dateFormat.format(new Date());
	        logString += " " + message;
			osw.write("\r\n" + logString + "\r\n");
			osw.flush();
		} catch (IOException e) {
		} finally {
			try {
				osw.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * A null message is replaced by the an_error resource, and dialog failures are only logged
	 * through app.logLine.
	 */
	protected final void showErrorDialog(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (message == null) {
				message = getString(R.string.an_error);
			}
			builder.setMessage(message)
					.setCancelable(true)
					.setPositiveButton(database.getText("ANClose"),
							new ListFinishOnClickListener(this));
			AlertDialog af = builder.create();
			af.show();
		} catch (Exception dlge) {
			app.logLine("### dialog:" + dlge);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to billing only while billing reports itself busy.
		if (AppController.isBillingBusy()) {
			AppController.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// The last list activity to run onCreate becomes the crash handler for all threads.
		Thread.setDefaultUncaughtExceptionHandler(this);
		appContext = this;
		AppController.setContext(getBaseContext());
		database = app.getStringProvider();
		// Attaches only when billing is not ready, while initBilling runs on every create.
		if (!AppController.isBillingReady()) {
			app.attachListActivity(this);
		}
		AppController.initBilling(this);
	}
	
	@Override
	protected void onDestroy() {
		// Schedules the app's launch intent 500 ms ahead through AlarmManager, cancelling any
		// earlier pending intent with request code 0.
		if (AppController.hardResetDone && restartPending) {
			writeLog("Restart...");
			// relaunch the app shortly after this activity is gone
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pi = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
		// Finishing on resume keeps this screen from staying open after either flag is set.
		if (AppController.enabled) {
			finish();
		}
		if (AppController.hardResetDone) {
			finish();
		}
	}
	
	@Override
	protected void onStop() {
		// Settings are saved only until a hard reset is done.
		if (!AppController.hardResetDone) {
			app.saveSettings();
		}
		super.onStop();
	}
	
	/**
	 * The header entry and the stack trace go through two separate writers on the same file, and
	 * exit status -1 then ends the process.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		writeLog(getString(R.string.uc_excep) + " " + thread.getName() + ":");
		OutputStreamWriter osw = openLogWriter();
		if (osw != null) {
			PrintWriter pw = new PrintWriter(osw);
			ex.printStackTrace(pw);
			try {
				osw.write("\r\n\r\n");
				osw.flush();
				osw.close();
			} catch (IOException e) {
			}
		}
		System.exit(-1);
	}
}
