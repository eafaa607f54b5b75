/*
 * Base for helper objects that drive a screen owned by another activity. It forwards view lookup,
 * finishing, starting activities, resources and system services to the host passed in, and gives
 * subclasses the shared AppController and its string provider.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

public class ImpActivity extends Activity {

	protected Activity activity;
	protected MyActivity myActivity;
	protected MyListActivity myListActivity;

	protected AppController prefs = AppController.getInstance();
	/**
	 * This depends on prefs being set on the line above, since field initialisers run in order.
	 */
	protected Database strings = prefs.getStringProvider();

	/**
	 * Each constructor sets activity plus one typed reference; the other typed reference stays
	 * null.
	 */
	public ImpActivity(final MyActivity activity) {
		this.activity = activity;
		this.myActivity = activity;
	}

	public ImpActivity(final MyListActivity activity) {
		this.activity = activity;
		this.myListActivity = activity;
	}


	@Override
	public View findViewById(final int id) {
		return activity.findViewById(id);
	}

	@Override
	public void finish() {
		activity.finish();
	}

	@Override
	public void startActivity(final Intent intent) {
		activity.startActivity(intent);
	}

	@Override
	public Resources getResources() {
		return activity.getResources();
	}

	@Override
	public Object getSystemService(String name) {
		return activity.getSystemService(name);
	}

}
