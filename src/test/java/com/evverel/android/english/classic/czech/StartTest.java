package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	@Test
	public void firstLaunchShowsTipsThenPackagesListsTheDatabase() throws Exception {
		Intent first = launch();
		assertEquals(ActTips.class.getName(), first.getComponent().getClassName());
		assertTrue(AppController.getInstance().hasFile("BASIC_EN1_0001.mp3"));

		ActPackages packages = Robolectric.buildActivity(ActPackages.class, first).setup().get();
		ListView list = packages.getListView();
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void backFromTheListAfterTheTipsOpensNothing() throws Exception {
		ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
		waitFor(() -> shadowOf(splash.get()).getNextStartedActivity() != null);
		// the tips closed
		splash.pause().resume();
		assertEquals(ActPackages.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		// Back from the list
		splash.pause().resume();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(splash.get().isFinishing());
	}
}
