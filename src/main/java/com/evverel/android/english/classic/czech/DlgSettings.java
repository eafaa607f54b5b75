/*
 * Shows the settings layout through an ImpSettings helper, titles the screen with the database
 * text ANSettingsTitle, and logs when the screen opens and closes.
 */
package com.evverel.android.english.classic.czech;

import android.os.Bundle;

import com.evverel.android.english.classic.french.R;

public class DlgSettings extends MyActivity
{
	ImpSettings settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_settings);

		settings = new ImpSettings(this);

		setTitle(database.getText("ANSettingsTitle"));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Runs on every pause, so settings are applied whenever the screen leaves the foreground,
		// not only when it is destroyed.
		settings.applySettings();
		writeLog("Settings close...");
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		writeLog("Settings open...");
		super.onResume();
	}
}
