/*
 * Robolectric tests for the settings screen and the actions it starts. openSettings launches the
 * packages list and taps Settings. It keeps the list in fields so a test can later check that a
 * hard reset ends the list too. The helpers read the latest alert dialog and press its buttons,
 * idling the main looper so the click's posted work runs. text looks up app strings by key through
 * AppController's string provider, so the assertions follow the app's own wording.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.android.vending.billing.BillingStore;
import com.evverel.android.english.classic.french.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

	/**
	 * The list's controller is kept so the hard-reset test can resume it afterwards.
	 */
	ActivityController<ActPackages> pc;
	ActPackages packages;

	ActivityController<ActSettings> openSettings() throws Exception {
		pc = Robolectric.buildActivity(ActPackages.class, launch()).setup();
		packages = pc.get();
		packages.findViewById(R.id.btnDTSettingsTitle).performClick();
		return Robolectric.buildActivity(ActSettings.class, next(packages, ActSettings.class)).setup();
	}

	static Intent next(android.app.Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Idling after the click runs what the button posted to the main thread before the test checks
	 * the result.
	 */
	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(String key) {
		return AppController.getInstance().getStringProvider().getText(key);
	}

	@Test
	public void settingsShowSavedValuesAndSaveOnClickAndLeaving() throws Exception {
		// The values are saved before the screen opens, so the assertions show that the screen
		// loads them.
		saved().edit().putInt("GO_TO_NEXT", 5).putInt("REPEAT_INTERVAL", 15).putBoolean("HIGHLIGHT3", true).commit();
		ActivityController<ActSettings> c = openSettings();
		ActSettings s = c.get();
		Spinner next = (Spinner) s.findViewById(R.id.etSettingsGoToNext);
		assertEquals("5", next.getSelectedItem());
		assertEquals("15", ((Spinner) s.findViewById(R.id.etSettingsRepeatInterval)).getSelectedItem());
		assertTrue(((CheckBox) s.findViewById(R.id.cbDTSettingsHighlight3)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.cbDTSettingsHighlight2)).isChecked());

		// A checkbox saves at once. The spinner choice is saved only on pause: selection 7 becomes
		// GO_TO_NEXT 100.
		s.findViewById(R.id.cbDTSettingsHighlight2).performClick();
		assertFalse(saved().getBoolean("HIGHLIGHT2", true));
		next.setSelection(7);
		s.findViewById(R.id.cbDTSettingsDisplayGuide).performClick();
		c.pause();
		assertEquals(100, saved().getInt("GO_TO_NEXT", 0));
		assertFalse(saved().getBoolean("SHOW_TIPS", true));

		// the dialog form of the screen
		ActivityController<DlgSettings> d = Robolectric.buildActivity(DlgSettings.class).setup();
		assertEquals("100", ((Spinner) d.get().findViewById(R.id.etSettingsGoToNext)).getSelectedItem());
		((Spinner) d.get().findViewById(R.id.etSettingsRepeatInterval)).setSelection(0);
		d.pause();
		assertEquals(0, saved().getInt("REPEAT_INTERVAL", 1));
	}

	@Test
	public void playerUsesKeepScreenOnSavedInSettings() throws Exception {
		// Gives every data source a 1000 ms length, so the player can start from any file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		packages = Robolectric.buildActivity(ActPackages.class, launch()).setup().get();
		shadowOf(packages.getListView()).performItemClick(0);
		ActSentences sentences = Robolectric.buildActivity(ActSentences.class, next(packages, ActSentences.class)).setup().get();
		shadowOf(sentences.getListView()).performItemClick(0);
		ActivityController<ActKaraoke> kc = Robolectric.buildActivity(ActKaraoke.class, next(sentences, ActKaraoke.class)).setup();
		ActKaraoke k = kc.get();
		int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// By default the player keeps the screen on.
		assertTrue((k.getWindow().getAttributes().flags & keepOn) != 0);

		k.findViewById(R.id.ivSettings).performClick();
		kc.pause();
		ActivityController<ActSettings> c = Robolectric.buildActivity(ActSettings.class, next(k, ActSettings.class)).setup();
		// Ticking the idle-timer checkbox changes the saved setting; the player applies it again
		// only after it resumes and regains focus.
		c.get().findViewById(R.id.cbDTSettingsIdleTimerDisabled).performClick();
		c.pause().stop().destroy();
		kc.resume();
		k.onWindowFocusChanged(true);
		assertEquals(0, k.getWindow().getAttributes().flags & keepOn);
	}

	/**
	 * Taps Restore and checks the ANWait message. It then sleeps 14 s and polls until another
	 * dialog replaces the wait dialog.
	 */
	void restore(ActSettings s) throws Exception {
		s.findViewById(R.id.tvDTSettingsRestoreTransactions).performClick();
		final AlertDialog wait = dialog();
		assertEquals(text("ANWait"), message());
		// restoreVouchers waits up to 15 s for lastRestoreTime, which nothing sets
		Thread.sleep(14000);
		waitFor(() -> dialog() != wait);
	}

	@Test
	public void restoreReportsNothingOrTheOwnedPackage() throws Exception {
		ActSettings s = openSettings().get();
		AppController app = AppController.getInstance();
		PackageItem travel = app.findItemById(2);
		// With nothing bought, restore reports ANNothingRestored, and Travel stays unbought and
		// unqueued.
		restore(s);
		assertEquals(text("ANNothingRestored"), message());
		assertFalse(travel.isBought());
		assertEquals(0, app.getPurchaseQueue().size());
		press(AlertDialog.BUTTON_POSITIVE);

		BillingStore.completeNextPurchase();
		BillingStore.buy("travel");
		// After a "travel" purchase, restore marks item 2 bought, queues it and shows
		// ANDownloadHint.
		restore(s);
		assertEquals(text("ANDownloadHint"), message());
		assertTrue(travel.isBought());
		assertSame(travel, app.getPurchaseQueue().getPurchase(0));
	}

	@Test
	public void resetDownloadsRequeuesOnlyBoughtNotLoadedPackages() throws Exception {
		ActSettings s = openSettings().get();
		AppController app = AppController.getInstance();
		AppController.getPurchaseStore().savePurchase(2, 1000, null, null);
		AppController.getPurchaseStore().setExpireTime(2, 500);
		// An empty Travel sound file is created, so Travel counts as bought but not fully loaded.
		File travelSound = new File(s.getFilesDir(), "TRAVEL_EN1_0001.mp3");
		assertTrue(travelSound.createNewFile());
		s.findViewById(R.id.tvDTSettingsDownloadsReset).performClick();
		assertEquals(text("ANSettingsDownloadsResetQuestion"), message());
		// Declining leaves the queue empty.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertEquals(0, app.getPurchaseQueue().size());

		s.findViewById(R.id.tvDTSettingsDownloadsReset).performClick();
		// Confirming deletes Travel's sound, clears its download date and requeues it. Basic's
		// file stays, and item 3 stays unbought.
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> text("ANDownloadHint").equals(message()));
		assertEquals(1, app.getPurchaseQueue().size());
		assertSame(app.findItemById(2), app.getPurchaseQueue().getPurchase(0));
		assertFalse(app.findItemById(2).hasDownloadDate());
		assertTrue(app.findItemById(1).isFullyLoaded());
		assertFalse(travelSound.exists());
		assertTrue(new File(s.getFilesDir(), "BASIC_EN1_0001.mp3").exists());
		assertFalse(app.findItemById(3).isBought());
	}

	@Test
	public void hardResetDeletesDataAndEndsTheScreens() throws Exception {
		ActivityController<ActSettings> c = openSettings();
		ActSettings s = c.get();
		File files = s.getFilesDir();
		// The billing preferences file sits in shared_prefs next to the files directory.
		File billing = new File(files.getParent(), "shared_prefs/BillingInfo.xml");
		assertTrue(billing.exists());
		s.findViewById(R.id.tvDTSettingsHardReset).performClick();
		assertEquals(text("ANSettingsHardResetQuestion"), message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertTrue(new File(files, "BASIC_EN1_0001.mp3").exists());

		s.findViewById(R.id.tvDTSettingsHardReset).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming deletes the sounds and the billing preferences, and stores
		// FIRST_TIME_LAUNCHED as false.
		waitFor(() -> text("ANSettingsHardResetFinish").equals(shadowOf(dialog()).getTitle().toString()));
		assertFalse(new File(files, "BASIC_EN1_0001.mp3").exists());
		assertFalse(billing.exists());
		assertFalse(saved().getBoolean("FIRST_TIME_LAUNCHED", true));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(s.isFinishing());
		// The packages list finishes when it is resumed after the reset.
		pc.pause().resume();
		assertTrue(packages.isFinishing());
	}

	@Test
	public void helpShowsTheHelpPage() throws Exception {
		ActSettings s = openSettings().get();
		s.findViewById(R.id.tvDTSettingsSupportAndHelp).performClick();
		ActHelp help = Robolectric.buildActivity(ActHelp.class, next(s, ActHelp.class)).setup().get();
		WebView web = (WebView) help.findViewById(R.id.wvDTSettingsHelp);
		String url = shadowOf(web).getLastLoadedUrl();
		String page = new String(Files.readAllBytes(new File(new java.net.URI(url)).toPath()), "UTF-8");
		assertTrue(page.contains(text("ANSettingsHelp")));

		// The help view keeps its own page but hands any other URL to an ACTION_VIEW intent.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
	}
}
