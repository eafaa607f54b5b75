/*
 * Robolectric tests for the screens a launch leads to: splash, tips, the packages list, the
 * large-screen dual panel and the ad banner. The helper open waits for the activity the current
 * screen started and builds it from that same intent. The helper packages chains splash, tips and
 * list the way a first start does. The tests share state through the AppController singleton, its
 * purchase store and the "settings" preferences, so the order of steps matters. For example, a
 * purchase saved straight into the store shows on the list only after the list reloads.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Packages list, tips and ads, started from the launcher. */
public class PackagesScreenTest extends AppTestBase {

	/**
	 * Polls until from has started an activity, checks that it is of class cls, then builds and
	 * sets up cls with that intent. The one-element array lets the lambda hand out the intent it
	 * found.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> cls, Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, next[0]).setup();
	}

	/** First start: the splash shows the tips; the user closes them and the splash opens the list. */
	private ActivityController<ActPackages> packages(boolean news) throws Exception {
		ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
		// Tapping Close on the tips screen is the user step that lets the splash go on to the
		// list.
		open(ActTips.class, splash.get()).get().findViewById(R.id.btnDTClose).performClick();
		// With news wanted, the test waits until the text is stored, so it is already there when
		// the list is built.
		if (news) {
			waitFor(() -> !"".equals(AppController.getInstance().getNewsToShow()));
		}
		// The test relies on the resumed splash starting the packages list once the tips have
		// closed; open then picks up that intent.
		splash.pause().resume();
		return open(ActPackages.class, splash.get());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the row's count background came from. This is how the tests
	 * read a row's state: shape_downloaded, shape_demo or shape_paid.
	 */
	private static int badge(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list);
		return shadowOf(v.findViewById(R.id.llNumSentences).getBackground()).getCreatedFromResId();
	}

	@Test
	public void packagesListShowsTheDatabaseAndOpensEachScreen() throws Exception {
		ActivityController<ActPackages> c = packages(true);
		ActPackages p = c.get();
		AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nové balíčky Cestování a Práce jsou k dispozici.", shadowOf(news).getMessage().toString());
		assertEquals("Novinka", shadowOf(news).getTitle().toString());
		c.pause().resume();
		assertSame(news, ShadowAlertDialog.getLatestAlertDialog());

		assertEquals("Anglické věty", text(p, R.id.tvDTRootTitle));
		ListView list = p.getListView();
		String[] labels = {"Základy", "Cestování", "Práce"};
		int[] counts = {4, 3, 3};
		// Row 0 is the downloaded free package; rows 1 and 2 are demos here.
		int[] badges = {R.drawable.shape_downloaded, R.drawable.shape_demo, R.drawable.shape_demo};
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
			// The count is shown with one space on each side, e.g. " 4 ".
			assertEquals(" " + counts[i] + " ", ((TextView) row.findViewById(R.id.tvNumSentences)).getText().toString());
			assertEquals(badges[i], badge(list, i));
		}
		// nothing to download
		assertEquals(View.INVISIBLE, p.findViewById(R.id.btnDTDownloadTitle1).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.btnDTDownloadTitle2).getVisibility());

		p.findViewById(R.id.btnDTAbout).performClick();
		assertEquals(ActAbout.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		p.findViewById(R.id.btnDTSettingsTitle).performClick();
		assertEquals(ActSettings.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// The tap sets AppController's current item before the sentences screen starts, so the
		// label shows which package was picked.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(ActSentences.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Cestování", AppController.getInstance().getCurrentItem().getLabelCustomText());
	}

	@Test
	public void boughtPackageIsPaidAndDownloadableOnceTheTurnReloadsTheList() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(sensor);
		ActivityController<ActPackages> c = packages(false);
		ActPackages p = c.get();
		// A reading of 9.8 on the y axis is a device held upright. The list listens for these
		// readings, as the check at the end of the test shows.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 9.8f, 0}).build());
		View download = p.findViewById(R.id.btnDTDownloadTitle1);
		// bought elsewhere (a restore): the list shows it after a reload only
		AppController.getPurchaseStore().savePurchase(3, 1000L, null, null);
		// A small tilt with no qualifier change does not reload the list, so the download button
		// stays invisible.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {2, 9.6f, 0}).build());
		waitFor(() -> true);
		assertEquals(View.INVISIBLE, download.getVisibility());

		// Landscape qualifiers together with gravity on the x axis count as a real turn. The list
		// reloads: the download button shows, and row 2 (package 3) gets the paid badge.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {9.8f, 0, 0}).build());
		waitFor(() -> true);
		assertEquals(View.VISIBLE, download.getVisibility());
		assertEquals(R.drawable.shape_paid, badge(p.getListView(), 2));
		download.performClick();
		assertEquals(ActDownload.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// a closed list no longer listens to the sensor
		c.pause().stop().destroy();
		assertTrue(shadowOf(sm).getListeners().isEmpty());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void largeScreenListsPackagesBesideTheWholeGuide() throws Exception {
		Intent first = launch();
		// On an xlarge screen the launch goes to the dual-panel packages screen instead of
		// ActPackages.
		assertEquals(ActDualPanelPackages.class.getName(), first.getComponent().getClassName());
		ActDualPanelPackages p = Robolectric.buildActivity(ActDualPanelPackages.class, first).setup().get();
		ListView list = p.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Průvodce", text(p, R.id.tvDTSettingsGuide));
		WebView guide = p.findViewById(R.id.wvDTGuideText);
		// The guide pane loads the one all-pages document under key ANGuideTextAll, so there are
		// no paging arrows and no close button.
		assertEquals(AppController.getInstance().getHtmlCache().getUrl("ANGuideTextAll"), shadowOf(guide).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.ivPrev).getVisibility());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.ivNext).getVisibility());
		assertNull(p.findViewById(R.id.btnDTClose));

		p.findViewById(R.id.btnDTAbout).performClick();
		// In this layout About opens DlgAbout instead of ActAbout, and a package tap opens the
		// dual-panel sentences screen.
		assertEquals(DlgAbout.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(ActDualPanelSentences.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Základy", AppController.getInstance().getCurrentItem().getLabelCustomText());
	}

	@Test
	public void tipsPageThroughTheGuideAndTheChoiceDecidesTheNextStart() throws Exception {
		ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
		ActTips tips = open(ActTips.class, splash.get()).get();
		WebView guide = tips.findViewById(R.id.wvDTGuideText);
		View prev = tips.findViewById(R.id.ivPrev);
		View next = tips.findViewById(R.id.ivNext);
		HtmlCache pages = AppController.getInstance().getHtmlCache();
		// The tips screen pages through ANGuideText0, 1 and 2. The title shows "n/3", and the
		// arrow at each end turns invisible.
		assertEquals("Průvodce 1/3", text(tips, R.id.tvDTSettingsGuide));
		assertEquals(pages.getUrl("ANGuideText0"), shadowOf(guide).getLastLoadedUrl());
		// HtmlCache URLs are file URIs, so the page's HTML can be read straight from disk.
		String page = new String(Files.readAllBytes(new File(new URI(pages.getUrl("ANGuideText0"))).toPath()), "UTF-8");
		assertTrue(page, page.contains("<h3>Vítejte</h3>"));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		next.performClick();
		assertEquals("Průvodce 3/3", text(tips, R.id.tvDTSettingsGuide));
		assertEquals(pages.getUrl("ANGuideText2"), shadowOf(guide).getLastLoadedUrl());
		assertEquals(View.VISIBLE, prev.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		prev.performClick();
		assertEquals("Průvodce 2/3", text(tips, R.id.tvDTSettingsGuide));
		assertEquals(pages.getUrl("ANGuideText1"), shadowOf(guide).getLastLoadedUrl());
		assertEquals(View.VISIBLE, next.getVisibility());

		// unticked: saved at once, before the screen closes
		View check = tips.findViewById(R.id.cbDTSettingsDisplayGuide);
		// Unticking writes SHOW_TIPS=false to the "settings" preferences at once, not when the
		// screen closes.
		check.performClick();
		assertFalse(tips.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("SHOW_TIPS", true));
		tips.findViewById(R.id.btnDTClose).performClick();
		assertTrue(tips.isFinishing());
		splash.pause().resume();
		open(ActPackages.class, splash.get());

		// the next start goes straight to the list
		AppController.resetInstance();
		assertEquals(ActPackages.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void adsShowAndClearTheBanner() throws Exception {
		ActPackages p = packages(false).get();
		// Billing must be ready and idle first, because message 1 depends on billing state.
		waitFor(() -> AppController.isBillingReady() && !AppController.isBillingBusy());
		ViewGroup box = p.findViewById(R.id.adViewContainer);
		// Message 2 adds an AdView to the container, and message 3 removes it.
		p.messageHandler.sendEmptyMessage(2);
		waitFor(() -> box.getChildCount() == 1);
		assertTrue(box.getChildAt(0) instanceof AdView);
		p.messageHandler.sendEmptyMessage(3);
		waitFor(() -> true);
		assertEquals(0, box.getChildCount());
		// 1: the banner only while the store is not there
		p.messageHandler.sendEmptyMessage(1);
		waitFor(() -> true);
		assertEquals(0, box.getChildCount());
		AppController.billingReady = false;
		p.messageHandler.sendEmptyMessage(1);
		waitFor(() -> true);
		assertEquals(1, box.getChildCount());
		AppController.billingReady = true;

		// the screens ask for it themselves: a demo package has the banner, a downloaded one not
		ListView list = p.getListView();
		// Row 1 is a demo package: its sentences screen and its player each add the banner
		// themselves. Row 0 is downloaded and gets none.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ActSentences demo = open(ActSentences.class, p).get();
		waitFor(() -> true);
		assertEquals(1, ((ViewGroup) demo.findViewById(R.id.adViewContainer)).getChildCount());
		ListView sentences = demo.getListView();
		sentences.performItemClick(sentences.getAdapter().getView(0, null, sentences), 0, 0);
		ActKaraoke player = open(ActKaraoke.class, demo).get();
		waitFor(() -> true);
		assertEquals(1, ((ViewGroup) player.findViewById(R.id.adViewContainer)).getChildCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ActSentences basic = open(ActSentences.class, p).get();
		waitFor(() -> true);
		assertEquals(0, ((ViewGroup) basic.findViewById(R.id.adViewContainer)).getChildCount());
	}
}
