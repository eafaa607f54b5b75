/*
 * Robolectric tests of in-app billing against BillingStore, from setup and prices through buying,
 * the sale report, and the purchase states kept by PurchaseStore. Each test relies on AppTestBase
 * having reset the controller and the store. Helpers open the packages screen and wait for billing
 * to settle, follow a list click to the screen it starts, edit the app database directly, and read
 * which drawable backs a row's badge. By default the store cancels a buy;
 * BillingStore.completeNextPurchase makes the next buy succeed.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.evverel.android.english.classic.french.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends AppTestBase {

	@Before
	public void noUpsale() {
		AppController.clearSettingsChanged();
	}

	/**
	 * "$?.00" is the price shown while it is unknown. Waiting until the "all" price differs from
	 * it and billing is idle means the store's prices have arrived.
	 */
	private static ActPackages packages(Intent first) throws Exception {
		ActPackages p = Robolectric.buildActivity(ActPackages.class, first).setup().get();
		waitFor(() -> !AppController.isBillingBusy() && !AppController.getPrice("all").equals("$?.00"));
		return p;
	}

	/**
	 * performItemClick only records an intent; the next screen is built from that intent, so it
	 * gets exactly the extras the click set.
	 */
	private static <T extends Activity> T click(Activity from, ListView list, int row, Class<T> next) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the app's own "smartlanguage" database, so changes made here are what the screens read.
	 * Opening and closing per call keeps no handle held across a test.
	 */
	private static void sql(Context c, String sql, Object... args) {
		SQLiteDatabase db = c.openOrCreateDatabase("smartlanguage", Context.MODE_PRIVATE, null);
		db.execSQL(sql, args);
		db.close();
	}

	/**
	 * Returns the resource id the row's sentence-count background was built from, such as
	 * shape_demo for an unowned package.
	 */
	private static int badge(ListView list, int row) {
		View v = list.getAdapter().getView(row, null, list).findViewById(R.id.llNumSentences);
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startSetsUpBillingWithStorePricesAndNothingOwned() throws Exception {
		ActPackages p = packages(launch());
		assertTrue(AppController.isBillingReady());
		// Rows 1 and 2 both show the demo badge, meaning the store reported nothing owned.
		assertEquals(R.drawable.shape_demo, badge(p.getListView(), 1));
		assertEquals(R.drawable.shape_demo, badge(p.getListView(), 2));
		ActSentences s = click(p, p.getListView(), 1, ActSentences.class);
		assertEquals("Cena balíčku: $1.99", text(s, R.id.tvDTBuyTitle));
		assertEquals("$4.99", text(s, R.id.tvPrice));
	}

	@Test
	public void priceIsPlaceholderWhileTheStoreDoesNotKnowIt() throws Exception {
		Intent first = launch();
		// Runs after launch but before the list opens, so row 2's package asks for a "promo"
		// identifier the store has no details for.
		sql(RuntimeEnvironment.getApplication(), "update T_PACKAGE set PAYMENT_IDENTIFIER=? where ENG_PACKAGE_ID=?", "promo", 3);
		ActPackages p = packages(first);
		ActSentences s = click(p, p.getListView(), 2, ActSentences.class);
		assertEquals("Cena balíčku: $?.00", text(s, R.id.tvDTBuyTitle));
		// The buy button still gets its red background even though the price is only the
		// placeholder.
		assertEquals(R.drawable.button_red, shadowOf(s.findViewById(R.id.btnDTBuy).getBackground()).getCreatedFromResId());
		assertEquals("$4.99", text(s, R.id.tvPrice));
	}

	@Test
	public void buyCancelledStaysLockedCompletedTurnsToDownloadAndReportsSale() throws Exception {
		ActPackages p = packages(launch());
		ActSentences s = click(p, p.getListView(), 1, ActSentences.class);
		// With no completeNextPurchase the store cancels, so the buy area stays visible and
		// package 2 stays in state 0.
		s.findViewById(R.id.btnDTBuy).performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals(View.VISIBLE, s.findViewById(R.id.rlBuyTop).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.rlDownload).getVisibility());
		assertEquals(0, AppController.getPurchaseStore().getPurchaseState(2));

		// The second buy succeeds: package 2 moves to state 2 (bought, per
		// purchaseStateFollowsBuyAndExpireTimes), while package 3 remains 0.
		BillingStore.completeNextPurchase();
		s.findViewById(R.id.btnDTBuy).performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals(View.GONE, s.findViewById(R.id.rlBuyTop).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.rlDownload).getVisibility());
		assertEquals(2, AppController.getPurchaseStore().getPurchaseState(2));
		assertEquals(0, AppController.getPurchaseStore().getPurchaseState(3));

		// Sets the AN_RESTRICTED_PACKAGE text to "1" before the download. After that, the phone
		// service records exactly one sale carrying package 2's token and the
		// app-package-plus-".TRAVEL" product id.
		sql(s, "update T_TEXTS set TEXT=? where KEY=?", "1", "AN_RESTRICTED_PACKAGE");
		s.findViewById(R.id.btnDTDownloadButton).performClick();
		waitFor(() -> service.sales().size() == 1);
		assertEquals(AppController.getPurchaseStore().getPurchaseToken(2), service.sales().get(0).get("transactionId"));
		assertEquals(s.getPackageName() + ".TRAVEL", service.sales().get(0).get("productId"));
	}

	@Test
	public void playerBuyTakesOneRequestAtATime() throws Exception {
		ActPackages p = packages(launch());
		ActSentences s = click(p, p.getListView(), 2, ActSentences.class);
		ActKaraoke k = click(s, s.getListView(), 0, ActKaraoke.class);
		View buy = k.findViewById(R.id.btnKaraokeDTBuy);
		// Two quick clicks test that the second is ignored while a request is running; each pair
		// ends with a single alert.
		buy.performClick();
		buy.performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals("Nákupy přes Google Play teď nejsou dostupné.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no active network, the next pair of clicks stops at the no-internet alert and the
		// buy area stays visible.
		shadowOf((ConnectivityManager) k.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		buy.performClick();
		buy.performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals("Chybí připojení k internetu.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, k.findViewById(R.id.rlKaraokeBuyTop).getVisibility());

		// Once the store will complete a purchase, one click hides the player's buy area and shows
		// its download area.
		BillingStore.completeNextPurchase();
		buy.performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals(View.GONE, k.findViewById(R.id.rlKaraokeBuyTop).getVisibility());
		assertEquals(View.VISIBLE, k.findViewById(R.id.rlKaraokeDownload).getVisibility());
	}

	@Test
	public void upgradeKeepsPackagesBoughtInTheOldDatabase() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Opening the Database once creates the tables, so the update below finds package 3's row
		// before launch runs.
		new Database(c, false).open().close();
		sql(c, "update T_PACKAGE set DT_BUY=?, DT_DOWNLOAD=? where ENG_PACKAGE_ID=?", "2014-03-01 10:00:00", "2014-03-02 11:00:00", 3);
		ActPackages p = packages(launch());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// The old DT_BUY and DT_DOWNLOAD strings are parsed as local time and become the
		// PurchaseStore buy and expire times. Package 3 sits in row 2, which therefore shows the
		// downloaded badge.
		assertEquals(f.parse("2014-03-01 10:00:00").getTime(), AppController.getPurchaseStore().getBuyTime(3));
		assertEquals(f.parse("2014-03-02 11:00:00").getTime(), AppController.getPurchaseStore().getExpireTime(3));
		assertEquals(R.drawable.shape_downloaded, badge(p.getListView(), 2));
	}

	@Test
	public void purchaseStateFollowsBuyAndExpireTimes() {
		// Worked states for package 7: 0 with nothing saved, 1 after a save with buy time 0, 2
		// once the buy time is 1000, and 3 once an expire time of 2000 is set. A second
		// PurchaseStore reads the same stored times and token back, which shows they persist.
		PurchaseStore store = new PurchaseStore(RuntimeEnvironment.getApplication());
		assertEquals(0, store.getPurchaseState(7));
		store.savePurchase(7, 0, "t", "o");
		assertEquals(1, store.getPurchaseState(7));
		store.savePurchase(7, 1000, "t", "o");
		assertEquals(2, store.getPurchaseState(7));
		store.setExpireTime(7, 2000);
		assertEquals(3, store.getPurchaseState(7));
		PurchaseStore again = new PurchaseStore(RuntimeEnvironment.getApplication());
		assertEquals(1000, again.getBuyTime(7));
		assertEquals(2000, again.getExpireTime(7));
		assertEquals("t", again.getPurchaseToken(7));
	}
}
