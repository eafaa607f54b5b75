/*
 * Opens the about layout and hands the activity to an ImpAbout object, which is kept in a field
 * for the activity's lifetime.
 */
package com.evverel.android.english.classic.czech;

import android.os.Bundle;

import com.evverel.android.english.classic.french.R;

public class DlgAbout extends MyActivity
{
	ImpAbout about;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		about = new ImpAbout(this);
	}

}
