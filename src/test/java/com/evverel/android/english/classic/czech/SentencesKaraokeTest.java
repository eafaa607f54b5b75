/*
 * Robolectric tests for the sentences list and the karaoke player. They cover opening a package's
 * sentences, buying and queueing downloads, word highlighting timed against the sound, stepping
 * and repeats, pauses for calls, and choosing a sound stream. The sounds are real files in the
 * app's files directory. freshPurchases and openPackage together give ShadowMediaPlayer a length
 * for each file of bytes / 4 milliseconds. Sound time moves only through play, which advances the
 * main looper's clock. The packages and player fields carry the list screen and the last player
 * between helper calls within one test.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.evverel.android.english.classic.french.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SentencesKaraokeTest extends AppTestBase {

	/**
	 * Built by the first openPackage of a test and reused, so later taps open other packages from
	 * the same list.
	 */
	private ListActivity packages;
	/**
	 * Controller of the last player opened, so a test can drive its lifecycle (pause, stop,
	 * destroy).
	 */
	private ActivityController<ActKaraoke> player;

	@Before
	public void freshPurchases() throws Exception {
		// A device reports a sound's length: these are 32 kbit/s mp3s, 4 bytes a millisecond
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				return "" + new FileInputStream(fd).getChannel().size();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The launcher, then package row p tapped on the packages screen: the screen it opens. */
	private <T extends ListActivity> T openPackage(Class<? extends ListActivity> list, int p, Class<T> screen) throws Exception {
		if (packages == null) {
			packages = Robolectric.buildActivity(list, launch()).setup().get();
		}
		click(packages.getListView(), p);
		for (File f : packages.getFilesDir().listFiles()) {
			// The length is the byte count / 4 ms, e.g. 4000 bytes gives 1000 ms; files of equal
			// size share one key and one length. Registration happens after the tap but before the
			// next screen is built, which is where playback can start.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("" + f.length()), new ShadowMediaPlayer.MediaInfo((int) f.length() / 4, 0));
		}
		Intent next = shadowOf(packages).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The new screen is also given window focus, as a device does once a window appears.
		return Robolectric.buildActivity(screen, next).setup().windowFocusChanged(true).get();
	}

	/** The player opened by a tap on sentence row n of package row p. */
	private ActKaraoke openPlayer(int p, int n) throws Exception {
		ActSentences sentences = openPackage(ActPackages.class, p, ActSentences.class);
		click(sentences.getListView(), n);
		// The player is built from the intent the sentences screen started, with window focus
		// given, and kept in the field for lifecycle steps.
		player = Robolectric.buildActivity(ActKaraoke.class, shadowOf(sentences).getNextStartedActivity()).setup().windowFocusChanged(true);
		return player.get();
	}

	private static View row(ListView list, int n) {
		return list.getAdapter().getView(n, null, list);
	}

	private static void click(ListView list, int n) {
		list.performItemClick(row(list, n), n, n);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Moves the main looper clock forward by ms and runs every message due by then; the highlight
	 * and sentence timers advance only through this.
	 */
	private static void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The highlighted word's index (-1 for none), then the words. */
	private static String shown(Activity a) {
		String text = "";
		int lit = -1;
		int n = 0;
		ViewGroup box = (ViewGroup) a.findViewById(R.id.llKaraoke);
		for (int i = 0; i < box.getChildCount(); i++) {
			View row = box.getChildAt(i);
			for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
				if (((ViewGroup) row).getChildAt(j) instanceof DualLineRowView) {
					DualLineRowView word = (DualLineRowView) ((ViewGroup) row).getChildAt(j);
					// lit ends as the index of the last word with the highlight background, or -1.
					// E.g. "1 Good  morning! " means the second word is lit.
					lit = shadowOf(word.getBackground()).getCreatedFromResId() == R.drawable.shape_karaoke_highlight ? n : lit;
					// Titles are joined exactly as stored, so the string keeps the spacing each
					// word view carries.
					text += word.getTitleView().getText();
					n++;
				}
			}
		}
		return lit + text;
	}

	private static String pos(Activity a) {
		return ((TextView) a.findViewById(R.id.tvSentencePos)).getText().toString();
	}

	@Test
	public void freePackageListsSentencesAndTapOpensPlayer() throws Exception {
		ActSentences screen = openPackage(ActPackages.class, 0, ActSentences.class);
		ListView list = screen.getListView();
		assertEquals(4, list.getAdapter().getCount());
		TextView text = (TextView) row(list, 1).findViewById(R.id.tvText);
		assertEquals("2. How are you?", text.getText().toString());
		// A free package's rows use the normal text colour, and its buy bar is gone.
		assertEquals(screen.getResources().getColor(R.color.list_item_txt), text.getCurrentTextColor());
		assertEquals(View.GONE, screen.findViewById(R.id.rlBuyTop).getVisibility());
		click(list, 1);
		assertEquals(ActKaraoke.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The start is the sentence number from the row text ("2."), one more than the row index.
		assertEquals(2, AppController.getInstance().getCurrentItemStart());
	}

	@Test
	public void paidPackageBuyButtonsBuyThenDownloadQueues() throws Exception {
		ActSentences screen = openPackage(ActPackages.class, 1, ActSentences.class);
		TextView text = (TextView) row(screen.getListView(), 0).findViewById(R.id.tvText);
		// In a paid package not yet bought, rows use the disabled colour and the buy bar shows.
		assertEquals(screen.getResources().getColor(R.color.list_item_txt_disabled), text.getCurrentTextColor());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBuyTop).getVisibility());
		// The price reaches the buy button asynchronously, so the test waits until the title ends
		// with it.
		waitFor(() -> ((TextView) screen.findViewById(R.id.tvDTBuyTitle)).getText().toString().endsWith("$1.99"));
		// Makes the next purchase flow end in success.
		BillingStore.completeNextPurchase();
		click(screen, R.id.btnDTBuy);
		waitFor(() -> screen.findViewById(R.id.rlDownload).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.rlBuyTop).getVisibility());
		// After the buy, the download bar shows, but package 3 is not yet marked bought in
		// AppController.
		assertFalse(AppController.getInstance().findItemById(3).isBought());

		// The download button queues the package and marks the current item in progress.
		click(screen, R.id.btnDTDownloadButton);
		assertTrue(AppController.getInstance().getCurrentItem().isInProgress());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlDownloading).getVisibility());

		ActSentences work = openPackage(ActPackages.class, 2, ActSentences.class);
		BillingStore.completeNextPurchase();
		click(work, R.id.btnDTBuyAll);
		waitFor(() -> work.findViewById(R.id.rlDownload).getVisibility() == View.VISIBLE);
		// Buy All on the third package records a purchase under the key "all".
		assertNotNull(BillingStore.getPurchase("all"));
	}

	@Test
	public void playerHighlightsWordsThenPlaysNextSentence() throws Exception {
		ActKaraoke player = openPlayer(0, 0);
		assertEquals("1/4", pos(player));
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
		// each word over its translation (TEXT_2)
		ViewGroup row = (ViewGroup) ((ViewGroup) player.findViewById(R.id.llKaraoke)).getChildAt(0);
		assertEquals(" Dobr\u00e9 ", ((DualLineRowView) row.getChildAt(0)).getDetailView().getText().toString());
		// SPLITTERS 362,568: the second word starts at 362 ms
		assertEquals("0 Good  morning! ", shown(player));
		play(300);
		assertEquals("0 Good  morning! ", shown(player));
		play(120);
		assertEquals("1 Good  morning! ", shown(player));
		// end records the wall-clock time near the end of the first sound.
		long end = System.currentTimeMillis();
		play(660);
		assertEquals("-1 Good  morning! ", shown(player));
		assertTrue(AppController.getInstance().getPlayTime() > 0);
		// Each round moves the looper 25 ms and also sleeps 10 ms of real time, up to 400 rounds,
		// until "2/4" shows. The real sleep is needed because the repeat interval is measured by
		// the wall clock, not the looper.
		for (int i = 0; !"2/4".equals(pos(player)) && i < 400; i++) {
			play(25);
			Thread.sleep(10);
		}
		// the repeat interval (1 s, by the wall clock) passed between the sentences
		assertTrue(System.currentTimeMillis() - end >= 1000);
		assertEquals("0 How  are  you? ", shown(player));
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void dualPanelPlaysTappedSentence() throws Exception {
		ActDualPanelSentences panel = openPackage(ActDualPanelPackages.class, 0, ActDualPanelSentences.class);
		assertEquals(4, panel.getListView().getAdapter().getCount());
		click(panel.getListView(), 2);
		// On the dual panel a tapped sentence plays in place, so no activity is started.
		assertNull(shadowOf(panel).getNextStartedActivity());
		assertEquals("3/4", pos(panel));
		assertEquals("0 Thank  you  very  much. ", shown(panel));
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void anotherPackageStartsAtItsOwnFirstSentence() throws Exception {
		ActDualPanelSentences basic = openPackage(ActDualPanelPackages.class, 0, ActDualPanelSentences.class);
		click(basic.getListView(), 3);
		assertEquals("4/4", pos(basic));
		// Back on Basic at "4/4", the test copies Basic's first sound over Travel's first file so
		// that Travel has a sound to play.
		basic.onBackPressed();
		File dir = packages.getFilesDir();
		Files.copy(new File(dir, "BASIC_EN1_0001.mp3").toPath(), new File(dir, "TRAVEL_EN1_0001.mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
		ActDualPanelSentences travel = openPackage(ActDualPanelPackages.class, 1, ActDualPanelSentences.class);
		// Travel opens at its own first sentence, "1/3", not at position 4 carried over from
		// Basic.
		assertEquals("1/3", pos(travel));
	}

	@Test
	public void prevAndNextWrapOnlyWithRepeatLesson() throws Exception {
		ActKaraoke player = openPlayer(0, 0);
		// Prev on the first sentence stays at "1/4", and four taps of Next stop at "4/4". With
		// repeat lesson on, Next wraps to 1 and Prev wraps back to 4.
		click(player, R.id.ivPlayerPrev);
		assertEquals("1/4", pos(player));
		for (int i = 0; i < 4; i++) {
			click(player, R.id.ivPlayerNext);
		}
		assertEquals("4/4", pos(player));
		AppController.getInstance().setRepeatLesson(true);
		click(player, R.id.ivPlayerNext);
		assertEquals("1/4", pos(player));
		click(player, R.id.ivPlayerPrev);
		assertEquals("4/4", pos(player));
		assertEquals("0 See  you  later. ", shown(player));
	}

	@Test
	public void sentenceRepeatsGoToNextTimesBeforeTheNext() throws Exception {
		// With a zero interval and goToNext 2, the first sentence still shows after 1100 ms and
		// the player moves to "2/4" by 2200 ms.
		AppController.getInstance().setRepeatInterval(0);
		AppController.getInstance().setGoToNext(2);
		ActKaraoke player = openPlayer(0, 0);
		play(1100);
		assertEquals("1/4", pos(player));
		assertEquals("0 Good  morning! ", shown(player));
		play(1100);
		assertEquals("2/4", pos(player));
	}

	@Test
	public void pauseAndCallsStopAndResumePlayback() throws Exception {
		ActKaraoke player = openPlayer(0, 0);
		click(player, R.id.ivPlayerPause);
		assertFalse(ImpKaraoke.mediaPlayer.isPlaying());
		// While paused the clock runs 3 s, and the position stays on the first sentence.
		play(3000);
		assertEquals("1/4", pos(player));
		click(player, R.id.ivPlayerPlay);
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());

		ShadowTelephonyManager phone = shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE));
		// A ringing call pauses playback, and returning to idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(ImpKaraoke.mediaPlayer.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
		// the user's own pause outlasts a call
		click(player, R.id.ivPlayerPause);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(ImpKaraoke.mediaPlayer.isPlaying());
		// a call that ends after the player is closed does not start it again
		click(player, R.id.ivPlayerPlay);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		this.player.pause().stop().destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(ImpKaraoke.mediaPlayer.isPlaying());
	}

	@Test
	public void chosenStreamIsKeptAndFallsBackToMainWhenMissing() throws Exception {
		ActKaraoke player = openPlayer(0, 0);
		// In this dialog stream buttons 2 and 5 show and 3 is gone; tapping a stream closes the
		// dialog.
		click(player, R.id.ivPlayerStreamSel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnSnd2).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.btnSnd3).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnSnd5).getVisibility());
		dialog.findViewById(R.id.btnSnd2).performClick();
		assertFalse(dialog.isShowing());
		click(player, R.id.ivPlayerPlay);
		// stream 2: SPLITTERS2 461,755, a 1296 ms sound
		play(400);
		assertEquals("0 Good  morning! ", shown(player));
		play(120);
		assertEquals("1 Good  morning! ", shown(player));
		play(660);
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
		this.player.pause().stop().destroy();

		// TRAVEL has one sound: its first sentence, as if downloaded, plays the main stream
		File dir = packages.getFilesDir();
		Files.copy(new File(dir, "BASIC_EN1_0001.mp3").toPath(), new File(dir, "TRAVEL_EN1_0001.mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
		player = openPlayer(1, 0);
		assertTrue(ImpKaraoke.mediaPlayer.isPlaying());
		play(520);
		assertEquals("1 Where  is  my  hotel? ", shown(player));
		// The fallback leaves the saved choice unchanged: STREAM is still "2" in the KARAOKE
		// preferences.
		assertEquals("2", player.getSharedPreferences("KARAOKE", Context.MODE_PRIVATE).getString("STREAM", ""));
	}
}
