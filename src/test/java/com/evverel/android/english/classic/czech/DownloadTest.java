/*
 * Robolectric tests of downloading bought packages. The tests cover the sentences and download
 * screens, error and no-space handling, broken archives, and the PurchaseQueue rules.
 * openDownloads launches the app, marks packages 2 and 3 (TRAVEL and WORK) as voucher purchases,
 * posts them to the controller's purchase queue and opens the download screen. Downloads fetch
 * from the address in the "settings" preferences, so tests point that address at their own
 * loopback servers to make downloads fail. waitIdle also advances the main looper's clock, letting
 * delayed posts run. Package states seen here: 0 not downloaded, 4 downloaded, negative values for
 * failures.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.evverel.android.english.classic.french.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

	/**
	 * The shared controller singleton, fetched after AppTestBase has reset it.
	 */
	private AppController app;

	@Before
	public void controller() {
		app = AppController.getInstance();
	}

	/**
	 * Each poll advances the main looper by 500 ms before checking, so work posted with a delay
	 * runs while waitFor keeps polling for up to 20 seconds.
	 */
	private static void waitIdle(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return condition.call();
		});
	}

	/**
	 * Passes the row number as the item id too, since the download list's click handling is driven
	 * by position.
	 */
	private static void click(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * getChildAt reads laid-out children only, so this needs a list that has been set up and
	 * idled.
	 */
	private static String status(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tvStatus)).getText().toString();
	}

	// Launches, has the store sell TRAVEL and WORK as the voucher restore does, opens the download screen
	private ActDownload openDownloads() throws Exception {
		ActivityController<ActPackages> pc = Robolectric.buildActivity(ActPackages.class, launch()).setup();
		// Marks each package as bought now by voucher, then posts it so the queue holds TRAVEL at
		// 0 and WORK at 1.
		for (int id = 2; id <= 3; id++) {
			PackageItem item = app.findItemById(id);
			item.saveLocalState(System.currentTimeMillis(), "voucher", null);
			app.getPurchaseQueue().postPurchase(item);
		}
		pc.get().findViewById(R.id.btnDTDownloadTitle1).performClick();
		Intent next = shadowOf(pc.get()).getNextStartedActivity();
		// The packages screen is paused before the download screen is built from the intent its
		// title button started.
		pc.pause();
		ActDownload d = Robolectric.buildActivity(ActDownload.class, next).setup().get();
		// Idling lets the list's posted updates land, so getChildAt and status work.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void boughtPackageDownloadsFromSentencesScreenAndItsSentencesPlay() throws Exception {
		ActPackages packages = Robolectric.buildActivity(ActPackages.class, launch()).setup().get();
		waitFor(() -> !AppController.isBillingBusy());
		click(packages.getListView(), 1);
		ActSentences s = Robolectric.buildActivity(ActSentences.class, shadowOf(packages).getNextStartedActivity()).setup().get();
		BillingStore.completeNextPurchase();
		s.findViewById(R.id.btnDTBuy).performClick();
		// The download area appearing shows that the buy went through and the purchase was queued.
		waitFor(() -> s.findViewById(R.id.rlDownload).getVisibility() == View.VISIBLE);
		PackageItem travel = app.getCurrentItem();
		assertEquals("TRAVEL", travel.getUid());
		assertSame(travel, app.getPurchaseQueue().getPurchase(0));
		ListView list = s.getListView();
		int active = s.getResources().getColor(R.color.list_item_txt);
		// Before the download, the first sentence row is not drawn in the active list color.
		assertNotEquals(active, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvText)).getCurrentTextColor());

		s.findViewById(R.id.btnDTDownloadButton).performClick();
		waitIdle(() -> s.findViewById(R.id.rlDownloading).getVisibility() == View.GONE);
		assertEquals(4, travel.getState());
		assertTrue(app.isItemFullyBought(travel));
		// the size shown is the zip's own size
		int zipSize = new java.net.URL(service.address() + "/getPackage2.ashx?packageId=TRAVEL").openConnection().getContentLength();
		assertEquals(zipSize, travel.getDownloadSizeValue());
		// Three sentences, three files, for example TRAVEL_EN1_0001.mp3 for row 0, and each row
		// now shows the active color.
		for (int i = 0; i < 3; i++) {
			assertTrue(app.hasFile("TRAVEL_EN1_000" + (i + 1) + ".mp3"));
			assertEquals(active, ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvText)).getCurrentTextColor());
		}

		List<MediaPlayer> players = new ArrayList<>();
		// Every player reports a 1000 ms duration, and each created player is recorded so the test
		// can check it started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		click(list, 0);
		Robolectric.buildActivity(ActKaraoke.class, shadowOf(s).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void downloadScreenQueuesTappedRowsAndAllBoughtPackages() throws Exception {
		ActDownload d = openDownloads();
		ListView list = d.getListView();
		View all = d.findViewById(R.id.btnDTDownloadAll);
		// Two rows, one per queued package, with TRAVEL on top; WORK starts as ready to download.
		assertEquals(2, list.getCount());
		assertEquals("Cestování", ((TextView) list.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
		assertEquals("Připraveno ke stažení", status(list, 1));
		assertEquals(View.VISIBLE, all.getVisibility());

		// Tapping WORK's row downloads only WORK: it reaches state 4 with the download2 icon,
		// TRAVEL stays 0 and the screen stays open.
		click(list, 1);
		PackageItem work = app.getPurchaseQueue().getPurchase(1);
		waitIdle(() -> status(list, 1).startsWith("Staženo "));
		assertEquals(4, work.getState());
		assertTrue(app.hasFile("WORK_EN1_0003.mp3"));
		assertEquals(R.drawable.download2, shadowOf(((android.widget.ImageView) list.getChildAt(1).findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());
		assertEquals(0, app.getPurchaseQueue().getPurchase(0).getState());
		assertFalse(d.isFinishing());

		// Tapping a row already downloaded makes it the current item, flags the sentences screen
		// as pending and closes the download screen.
		click(list, 1);
		assertSame(work, app.getCurrentItem());
		assertTrue(app.isSentencesPending());
		assertTrue(d.isFinishing());

		// A fresh download screen's Download All fetches the remaining TRAVEL package and closes
		// once the queue is done.
		ActDownload d2 = Robolectric.buildActivity(ActDownload.class).setup().get();
		d2.findViewById(R.id.btnDTDownloadAll).performClick();
		waitIdle(() -> d2.isFinishing());
		assertEquals(4, app.getPurchaseQueue().getPurchase(0).getState());
		assertTrue(app.hasFile("TRAVEL_EN1_0001.mp3"));
	}

	@Test
	public void downloadErrorsShowTheirStateAndNoSpaceShowsItsDialog() throws Exception {
		HttpServer errors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		errors.createContext("/", ex -> {
			// Length -1 sends headers with no body, so TRAVEL gets a 404 while every other request
			// gets an empty 200.
			ex.sendResponseHeaders(ex.getRequestURI().getQuery().contains("packageId=TRAVEL") ? 404 : 200, -1);
			ex.close();
		});
		errors.start();
		ActDownload d = openDownloads();
		// The address is switched only after openDownloads, so the launch itself still talks to
		// the phone service.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", "http://127.0.0.1:" + errors.getAddress().getPort()).commit();
		ListView list = d.getListView();
		d.findViewById(R.id.btnDTDownloadAll).performClick();
		waitIdle(() -> status(list, 1).equals("Chyba: "));
		errors.stop(0);
		// A 404 leaves TRAVEL at state -3 with its "not available" status. An empty 200 leaves
		// WORK at -2 with an empty error text. Download All remains offered.
		assertEquals(-3, app.getPurchaseQueue().getPurchase(0).getState());
		assertEquals(-2, app.getPurchaseQueue().getPurchase(1).getState());
		assertEquals("Balíček teď není k dispozici.", status(list, 0));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnDTDownloadAll).getVisibility());

		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", service.address()).commit();
		// Registers the download directory with 100 blocks and none free, so Download All stops at
		// the no-space dialog. Its positive button closes the screen without writing TRAVEL's
		// files.
		ShadowStatFs.registerStats(new File(AppController.getDownloadDir()).getPath(), 100, 0, 0);
		d.findViewById(R.id.btnDTDownloadAll).performClick();
		String noSpace = "V zařízení není dost místa. Uvolněte místo a zkuste to znovu.";
		waitIdle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& noSpace.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());
		assertFalse(app.hasFile("TRAVEL_EN1_0001.mp3"));
	}

	@Test
	public void brokenArchiveLeavesThePackageNotDownloaded() throws Exception {
		java.net.URLConnection zip = new java.net.URL(service.address() + "/getPackage2.ashx?packageId=TRAVEL").openConnection();
		// Reads exactly half of the real zip, so the broken server serves a truncated archive of
		// the right kind.
		byte[] half = new byte[zip.getContentLength() / 2];
		new java.io.DataInputStream(zip.getInputStream()).readFully(half);
		HttpServer broken = serve(half);
		ActDownload d = openDownloads();
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", "http://127.0.0.1:" + broken.getAddress().getPort()).commit();
		PackageItem travel = app.getPurchaseQueue().getPurchase(0);
		ListView list = d.getListView();
		click(list, 0);
		// Waits for either success or the not-found status, so the state assertion below reports
		// which outcome occurred instead of timing out.
		waitIdle(() -> travel.getState() == 4 || status(list, 0).equals("Balíček nebyl nalezen."));
		broken.stop(0);
		assertEquals(-5, travel.getState());
		assertFalse(app.isItemFullyBought(travel));
	}

	@Test
	public void purchaseQueueKeepsOnePerPackageAndDropsFinished() throws Exception {
		// Builds one PackageItem per database row plus a second, separately loaded copy of row 1.
		// This checks that the queue matches packages and not object identity.
		AppController.setContext(RuntimeEnvironment.getApplication());
		Database db = new Database(RuntimeEnvironment.getApplication(), false).open();
		android.database.Cursor c = db.getPackages();
		List<PackageItem> items = new ArrayList<>();
		while (c.moveToNext()) {
			items.add(new PackageItem());
			items.get(items.size() - 1).loadFromCursor(c, app);
		}
		PackageItem again = new PackageItem();
		c.moveToPosition(1);
		again.loadFromCursor(c, app);
		c.close();
		db.close();
		PurchaseQueue queue = new PurchaseQueue();
		int[] told = new int[1];
		queue.addListener(() -> told[0]++);
		for (PackageItem item : items) {
			queue.addPurchase(item);
		}
		queue.addPurchase(again);
		queue.addPurchase(items.get(1));
		// Adding the copy and the same instance again changes nothing: size stays 3, row 1's
		// original instance stays at position 1, and the listener fired only for the three new
		// additions.
		assertEquals(3, queue.size());
		assertSame(items.get(1), queue.getPurchase(1));
		assertEquals(3, told[0]);
		items.get(0).setDownloadTime(1);
		items.get(1).setDownloadTime(1);
		// After two items get a download time, getItems(false) still lists all three.
		// getItems(true) returns one and drops the finished items from the queue, so position 0
		// becomes the third item.
		assertEquals(3, queue.getItems(false).size());
		assertEquals(1, queue.getItems(true).size());
		assertSame(items.get(2), queue.getPurchase(0));
	}
}
