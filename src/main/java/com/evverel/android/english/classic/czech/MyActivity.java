/*
 * Base activity that sets up shared app state in onCreate and appends timestamped entries to a log
 * file named for the current day. It also installs itself as the process-wide uncaught-exception
 * handler, which logs the stack trace and exits. Log files live under the app's external files
 * directory when external storage is mounted, and under internal files otherwise. The lifecycle
 * hooks read AppController's static flags: onResume finishes when enabled or hardResetDone is set,
 * and onStop saves settings unless a hard reset happened. onDestroy schedules a relaunch when a
 * hard reset is done and restartPending is true.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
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

public class MyActivity extends Activity implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Both handlers are created in the constructor, so they exist before onCreate runs.
	 */
	public Handler uiHandler;
	public Handler messageHandler;
	protected AppController app;
	protected Context appContext;
	/**
	 * Stays null until onCreate fills it, and showErrorDialog needs it for the button label.
	 */
	protected Database database;
	protected RelativeLayout adContainer;
	/**
	 * Read in onDestroy, where it must be true together with AppController.hardResetDone for the
	 * relaunch to be scheduled.
	 */
	protected boolean restartPending;
	/**
	 * False until getLogDir runs, then holds the result of its latest storage check.
	 */
	protected boolean sdCardMounted;

	public MyActivity() {
		super();
		app = AppController.getInstance();
		sdCardMounted = false;
		uiHandler = new ErrorMessageHandler(this);
		messageHandler = new AdContainerHandler(this);
	}
	
	/**
	 * Opens today's log file in append mode. If the file cannot be opened, the trace is printed
	 * and null is returned, so callers must check for null.
	 */
	private OutputStreamWriter openLogWriter() {
		File logFile = getLogFile();
		OutputStreamWriter osw = null;
		try {
			osw = new OutputStreamWriter(new FileOutputStream(logFile, true));
		} catch (FileNotFoundException f) {
			f.printStackTrace();
		}
		return osw;
	}
	
	/**
	 * Each call opens, writes and closes the file, so no writer is kept between calls, and write
	 * errors are swallowed. Each entry is a yyyyMMdd HHmmss timestamp in the US locale, then a
	 * space and the message, framed by CRLF on both sides.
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
	 * Reports the value stored by the latest getLogDir call, not a fresh check.
	 */
	public final boolean isSdCardMounted() {
		return sdCardMounted;
	}
	
	public final File getLogDir() {
		
		File logDir;
		// Storage state is checked again on every call, so successive calls can switch between
		// external and internal directories; mkdirs also creates any missing parents.
		sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (sdCardMounted) {
			String cp = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/data/" + getPackageName() + "/files/log";
			logDir = new File(cp);
		} else {
			logDir = new File(getFilesDir() + "/" + "log");
		}
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		return logDir;
	}
	
	/**
	 * A null message falls back to the an_error resource. Any exception while building or showing
	 * the dialog is only passed to app.logLine.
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
							new FinishOnClickListener(this));
			AlertDialog af = builder.create();
			af.show();
		} catch (Exception dlge) {
			app.logLine("### dialog:" + dlge);
		}
	}
	
	/**
	 * There is one file per day, named yyyy-MM-dd.log, so every write on the same day appends to
	 * the same file.
	 */
	public final File getLogFile() {
	    String f = "yyyy-MM-dd";
	    SimpleDateFormat dateFormat = new SimpleDateFormat(f, Locale.US);
	    Date today = new Date();
	    String date = dateFormat.format(today);
		return new File(getLogDir() + "/" + date + ".log");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to billing only while it reports itself busy, and are dropped
		// otherwise.
		if (AppController.isBillingBusy()) {
			AppController.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// The handler is set for every thread in the process, so whichever activity last ran
		// onCreate handles crashes.
		Thread.setDefaultUncaughtExceptionHandler(this);
		appContext = this;
		AppController.setContext(getBaseContext());
		database = app.getStringProvider();
		// The activity is attached only while billing is not ready, but initBilling runs on every
		// create.
		if (!AppController.isBillingReady()) {
			app.attachActivity(this);
		}
		AppController.initBilling(this);
	}
	
	@Override
	protected void onDestroy() {
		// The relaunch goes through AlarmManager with the app's launch intent, firing 500 ms from
		// now. FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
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
		// Either flag finishes the activity as soon as it resumes.
		if (AppController.enabled) {
			finish();
		}
		if (AppController.hardResetDone) {
			finish();
		}
	}
	
	@Override
	protected void onStop() {
		// Settings are saved on stop only until a hard reset is done.
		if (!AppController.hardResetDone) {
			app.saveSettings();
		}
		super.onStop();
	}
	
	/**
	 * Writes a header entry, then appends the stack trace through a second writer. System.exit(-1)
	 * ends the process, so no code after this handler runs.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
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
