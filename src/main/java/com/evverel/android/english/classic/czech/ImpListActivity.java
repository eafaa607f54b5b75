/*
 * List-screen counterpart of ImpActivity. Every overridden method forwards to the MyListActivity
 * given at construction, and subclasses get the shared AppController and its string provider.
 */
package com.evverel.android.english.classic.czech;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

public class ImpListActivity extends ListActivity {

	protected final MyListActivity listActivity;

	protected AppController prefs = AppController.getInstance();
	/**
	 * This is set after prefs, which it reads.
	 */
	protected Database strings = prefs.getStringProvider();

	public ImpListActivity(final MyListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public View findViewById(final int id) {
		return listActivity.findViewById(id);
	}

	@Override
	public void finish() {
		listActivity.finish();
	}

	@Override
	public void startActivity(final Intent intent) {
		listActivity.startActivity(intent);
	}

	@Override
	public Resources getResources() {
		return listActivity.getResources();
	}

	@Override
	public Object getSystemService(String name) {
		return listActivity.getSystemService(name);
	}

}
