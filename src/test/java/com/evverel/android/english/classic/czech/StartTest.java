package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
