package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.czech.billing.BillingHelper;
import com.evverel.android.english.classic.french.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The application's controller: settings, texts, the current package and sentence, the package
 * list, billing and ads. One instance, shared by every screen.
 */
public final class AppController {

	private static AppController instance;
	private static Context context;
	static PurchaseStore purchaseStore;

	// Flags shared by the screens
	static boolean adsEnabled = false;
	static boolean enabled = false;
	static boolean hardResetDone = false;
	static boolean purchaseEnabled = true;
	static boolean notEnoughSpace = false;
	static boolean notEnoughSpaceShown = false;
	static boolean noSpaceDialogShown = false;
	static List<String> restoredIds;
	static boolean restoredIdsChanged = false;
	private static boolean settingsChanged = true;

	// Billing
	static BillingHelper billing;
	static boolean billingReady = false;
	static boolean skuDetailsRunning = false;
	static boolean purchasesRunning = false;
	private static boolean billingBusy = false;
	static Map<String, String> skuPrices = new HashMap<String, String>();
	static Set<String> ownedSkus = new HashSet<String>();
	private static final List<String> pendingSkus = new ArrayList<String>();

	MyActivity activity;
	MyListActivity listActivity;
	Handler uiHandler;
	final Handler handler = new MainHandler(this);
	long lastTickTime = 0;

	private SharedPreferences settings;
	private Database database;
	private HtmlCache htmlCache;
	private final PurchaseQueue purchaseQueue = new PurchaseQueue();
	private Hashtable items = new Hashtable();
	private Hashtable sentences = new Hashtable();
	private PackageItem currentItem;
	private long currentItemStart = 0;
	private long currentItemEnd = 0;
	private Handler screenHandler;
	private int screenType = Configuration.SCREENLAYOUT_SIZE_NORMAL;

	// Saved settings
	// Player settings, with their defaults set by playerDefaults()
	private int goToNext;
	private int repeatInterval;
	private boolean repeatEnabled;
	private boolean repeatLesson;
	private boolean highlight1;
	private boolean highlight2;
	private boolean highlight3;
	private boolean text4;
	private boolean idleTimerDisabled;
	private boolean showTips;
	private int versionCode = 0;
	private boolean firstTimeLaunched = false;
	private boolean soundsOnSdCard = false;
	private int launchCount = 0;
	private long playTime = 0;
	private int sentCount = 0;
	private long firstUseTime = 0;
	private int purchaseKind = 0;
	private String shownNews = "";

	// Flags between screens
	private String newsToShow = "";
	private boolean newsShown = false;
	private boolean purchaseFlag = false;
	private boolean purchaseDone = false;
	private boolean sentencesPending = false;
	private boolean restored = false;
	private boolean syncing = false;
	private boolean downloading = false;
	private boolean outOfSpace = false;

	private AppController() {
		playerDefaults();
	}

	public static AppController getInstance() {
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	public static AppController resetInstance() {
		instance = new AppController();
		return instance;
	}

	// Settings

	public void loadSettings(Context c) {
		setContext(c);
		settings = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
		goToNext = settings.getInt("GO_TO_NEXT", goToNext);
		repeatInterval = settings.getInt("REPEAT_INTERVAL", repeatInterval);
		repeatEnabled = settings.getBoolean("REPEAT_ENABLED", repeatEnabled);
		repeatLesson = settings.getBoolean("REPEAT_LESSON", repeatLesson);
		highlight1 = settings.getBoolean("HIGHLIGHT1", highlight1);
		highlight2 = settings.getBoolean("HIGHLIGHT2", highlight2);
		highlight3 = settings.getBoolean("HIGHLIGHT3", highlight3);
		text4 = settings.getBoolean("TEXT4", text4);
		idleTimerDisabled = settings.getBoolean("IDLE_TIMER_DISABLED", idleTimerDisabled);
		showTips = settings.getBoolean("SHOW_TIPS", showTips);
		versionCode = settings.getInt("VERSION_CODE", versionCode);
		firstTimeLaunched = settings.getBoolean("FIRST_TIME_LAUNCHED", firstTimeLaunched);
		soundsOnSdCard = settings.getBoolean("SOUNDS_ON_SD_CARD", soundsOnSdCard);
		launchCount = settings.getInt("LAUNCH_COUNT", launchCount);
		playTime = settings.getLong("PLAY_TIME", playTime);
		sentCount = settings.getInt("SENT_COUNT", sentCount);
		firstUseTime = settings.getLong("FIRST_USE_TIME", firstUseTime);
		purchaseKind = settings.getInt("PURCHASE_KIND", purchaseKind);
		shownNews = settings.getString("SHOWN_NEWS", shownNews);
	}

	public void saveSettings() {
		if (settings == null) {
			return;
		}
		settings.edit()
				.putInt("GO_TO_NEXT", goToNext)
				.putInt("REPEAT_INTERVAL", repeatInterval)
				.putBoolean("REPEAT_ENABLED", repeatEnabled)
				.putBoolean("REPEAT_LESSON", repeatLesson)
				.putBoolean("HIGHLIGHT1", highlight1)
				.putBoolean("HIGHLIGHT2", highlight2)
				.putBoolean("HIGHLIGHT3", highlight3)
				.putBoolean("TEXT4", text4)
				.putBoolean("IDLE_TIMER_DISABLED", idleTimerDisabled)
				.putBoolean("SHOW_TIPS", showTips)
				.putInt("VERSION_CODE", versionCode)
				.putBoolean("FIRST_TIME_LAUNCHED", firstTimeLaunched)
				.putBoolean("SOUNDS_ON_SD_CARD", soundsOnSdCard)
				.putInt("LAUNCH_COUNT", launchCount)
				.putLong("PLAY_TIME", playTime)
				.putInt("SENT_COUNT", sentCount)
				.putLong("FIRST_USE_TIME", firstUseTime)
				.putInt("PURCHASE_KIND", purchaseKind)
				.putString("SHOWN_NEWS", shownNews)
				.commit();
	}

	// Puts the player settings back to their defaults
	public void resetSettings() {
		playerDefaults();
		saveSettings();
	}

	private void playerDefaults() {
		goToNext = 1;
		repeatInterval = 1;
		repeatEnabled = true;
		repeatLesson = false;
		highlight1 = true;
		highlight2 = true;
		highlight3 = true;
		text4 = false;
		idleTimerDisabled = true;
		showTips = true;
	}

	public int getGoToNext() { return goToNext; }
	public void setGoToNext(int value) { goToNext = value; saveSettings(); }
	public int getRepeatInterval() { return repeatInterval; }
	public void setRepeatInterval(int value) { repeatInterval = value; saveSettings(); }
	public boolean isRepeatEnabled() { return repeatEnabled; }
	public void setRepeatEnabled(boolean value) { repeatEnabled = value; saveSettings(); }
	public boolean isRepeatLesson() { return repeatLesson; }
	public void setRepeatLesson(boolean value) { repeatLesson = value; saveSettings(); }
	public boolean isHighlight1() { return highlight1; }
	public void setHighlight1(boolean value) { highlight1 = value; saveSettings(); }
	public boolean isHighlight2() { return highlight2; }
	public void setHighlight2(boolean value) { highlight2 = value; saveSettings(); }
	public boolean isHighlight3() { return highlight3; }
	public void setHighlight3(boolean value) { highlight3 = value; saveSettings(); }
	public boolean isText4() { return text4; }
	public void setText4(boolean value) { text4 = value; saveSettings(); }
	public boolean isIdleTimerDisabled() { return idleTimerDisabled; }
	public void setIdleTimerDisabled(boolean value) { idleTimerDisabled = value; saveSettings(); }
	public boolean getShowTips() { return showTips; }
	public void setShowTips(boolean value) { showTips = value; saveSettings(); }
	public boolean shouldShowTips() { return showTips; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int value) { versionCode = value; saveSettings(); }
	public boolean isFirstTimeLaunched() { return firstTimeLaunched; }
	public void setFirstTimeLaunched(boolean value) { firstTimeLaunched = value; saveSettings(); }
	public boolean isSoundsOnSdCard() { return soundsOnSdCard; }
	public void setSoundsOnSdCard(boolean value) { soundsOnSdCard = value; saveSettings(); }
	public int getLaunchCount() { return launchCount; }
	public void incrementLaunchCount() { launchCount++; saveSettings(); }
	public long getPlayTime() { return playTime; }
	public void addPlayTime(long time) { playTime += time; saveSettings(); }
	public int getSentCount() { return sentCount; }
	public void incrementSentCount() { sentCount++; saveSettings(); }
	public long getFirstUseTime() { return firstUseTime; }
	public void setPurchaseKind(int kind) { purchaseKind = kind; saveSettings(); }
	public int getSalesType() { return purchaseKind; }

	// The first start that reached a screen is the first use
	public void markStartupChecked() {
		if (firstUseTime == 0) {
			firstUseTime = System.currentTimeMillis();
			saveSettings();
		}
	}

	// The download queue runs until a hard reset has the app start afresh
	public boolean isHardResetDone() { return hardResetDone; }

	// The phone service; a setting that points at this machine
	public String getServerAddress() {
		return settings == null ? "http://localhost:8080" : settings.getString("SERVER_ADDRESS", "http://localhost:8080");
	}

	public String getSoapAddress() { return getServerAddress(); }

	// News: an item not shown before becomes the text to show once
	public void addNewsItem(String id, String content) {
		if (id == null || content == null || (" " + shownNews + " ").contains(" " + id + " ")) {
			return;
		}
		newsToShow = content;
		shownNews = (shownNews + " " + id).trim();
		saveSettings();
	}

	public String getNewsToShow() { return newsToShow; }
	public void clearNewsToShow() { newsToShow = ""; }
	public boolean isNewsShown() { return newsShown; }
	public void setNewsShown(boolean value) { newsShown = value; }
	public boolean isPurchaseFlag() { return purchaseFlag; }
	public void setPurchaseFlag(boolean value) { purchaseFlag = value; }
	public boolean isPurchaseDone() { return purchaseDone; }
	public void setPurchaseDone(boolean value) { purchaseDone = value; }
	public boolean isSentencesPending() { return sentencesPending; }
	public void setSentencesPending(boolean value) { sentencesPending = value; }
	public void setRestored(boolean value) { restored = value; }
	public boolean isSyncing() { return syncing; }
	public void setSyncing(boolean value) { syncing = value; }
	public boolean isDownloading() { return downloading; }
	public void setDownloading(boolean value) { downloading = value; }
	public boolean isOutOfSpace() { return outOfSpace; }
	public void markOutOfSpace() { outOfSpace = true; }
	public void markSettingsChanged() { settingsChanged = true; }
	static boolean getSettingsChanged() { return settingsChanged; }
	static void clearSettingsChanged() { settingsChanged = false; }
	public void touchTime() { lastTickTime = System.currentTimeMillis(); }

	// Context, files and device

	public static Context getContext() { return context; }
	public static void setContext(Context c) { context = c; }
	public static String getPackageName() { return context.getPackageName(); }
	public static String getFilesDirPath() { return context.getFilesDir().getAbsolutePath(); }

	public boolean hasFile(String name) {
		return new File(context.getFilesDir(), name).exists();
	}

	public static String getDownloadDir() {
		return context.getCacheDir().getAbsolutePath() + "/download/";
	}

	public static void createDownloadDir() {
		new File(getDownloadDir()).mkdirs();
	}

	public String getExternalDataDir() {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isOnline(Context c) {
		NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int detectScreenType(Activity a) {
		return a.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public void setScreenType(int type) { screenType = type; }
	public boolean useDualPanel() { return screenType >= Configuration.SCREENLAYOUT_SIZE_LARGE; }
	// Large screens show the sale panels beside the list instead of in the player
	public boolean isSalesAllowed() { return useDualPanel(); }
	public boolean isTablet(Activity a) { return detectScreenType(a) >= Configuration.SCREENLAYOUT_SIZE_LARGE; }

	public static void logLine(String line) {
		Log.d("English", line);
	}

	public static void logError(String line, Exception e) {
		Log.e("English", line, e);
	}

	// Texts

	public Database getStringProvider() { return database; }
	public void setStringProvider(Database db) { database = db; }

	public void createHtmlCache() { htmlCache = new HtmlCache(context); }
	public HtmlCache getHtmlCache() { return htmlCache; }

	// Saves the pages that the guide and help views load
	public void applyStrings() {
		for (String key : GuideTextKeys.guideTextKeys) {
			htmlCache.saveHtml(key, database.getText(key));
		}
		htmlCache.saveHtml("ANGuideTextAll", database.getText("ANGuideTextAll"));
		htmlCache.saveHtml("ANSettingsHelp", database.getText("ANSettingsHelp"));
	}

	// A view's own text is the key of the text it shows
	public void applyText(TextView view) {
		view.setText(database.getText(view.getText().toString()));
	}

	public void applyButtonText(Button button) { applyText(button); }
	public void applyCheckBoxText(CheckBox box) { applyText(box); }
	public void applyTextFromId(Activity a, int id) { applyText((TextView) a.findViewById(id)); }
	public void applyButtonFromId(Activity a, int id) { applyText((Button) a.findViewById(id)); }

	public void applyPrefixedTextFromId(Activity a, int id, String prefix, String suffix) {
		TextView view = (TextView) a.findViewById(id);
		view.setText(prefix + database.getText(view.getText().toString()) + suffix);
	}

	public void applyBuyAllButton(Activity a, String key) {
		((Button) a.findViewById(R.id.btnDTBuyAll)).setText(database.getText(key));
	}

	// Packages and sentences

	public PurchaseQueue getPurchaseQueue() { return purchaseQueue; }
	public Hashtable getItems() { return items; }

	public void initItems(Hashtable packages, MyListActivity list, Handler h) {
		items = packages;
		attachListActivity(list);
		uiHandler = h;
	}

	public PackageItem findItemById(int packageId) {
		for (PackageItem item : (Collection<PackageItem>) items.values()) {
			if (item.getPackageId() == packageId) {
				return item;
			}
		}
		return null;
	}

	public PackageItem getCurrentItem() { return currentItem; }
	public void setCurrentItem(PackageItem item) {
		// Another package starts from its own first sentence.
		if (currentItem == null || item == null || currentItem.getPackageId() != item.getPackageId()) {
			currentItemStart = 0;
			currentItemEnd = 0;
		}
		currentItem = item;
	}
	public long getCurrentItemStart() { return currentItemStart; }
	public void setCurrentItemStart(long pos) { currentItemStart = pos; }
	public long getCurrentItemEnd() { return currentItemEnd; }
	public void setCurrentItemEnd(long pos) { currentItemEnd = pos; }
	public Hashtable getSentences() { return sentences; }
	public void setSentences(Hashtable sentences) { this.sentences = sentences; }
	public Handler getHandler() { return screenHandler; }
	public void setHandler(Handler h) { screenHandler = h; }

	// The current package's entry in the download list
	public PackageItem getNextItem() {
		return currentItem == null ? null : purchaseQueue.findById(currentItem.getPackageId());
	}

	public boolean isItemFullyBought(PackageItem item) {
		return item.isBought() && item.hasDownloadDate();
	}

	// A bought package goes to the download list, on the list's own thread
	public void markItemBought(PackageItem item) {
		purchaseQueue.postPurchase(item);
	}

	public void stopDownloads() {
		for (PackageItem item : (Collection<PackageItem>) purchaseQueue.getItems(false)) {
			if (item.isInProgress()) {
				item.setState(0);
			}
		}
	}

	public static PurchaseStore getPurchaseStore() {
		if (purchaseStore == null) {
			purchaseStore = new PurchaseStore(context);
		}
		return purchaseStore;
	}

	public static PurchaseStore getBillingHelper() { return getPurchaseStore(); }

	// Sales outside the store: the database says whether this build reports its sales itself
	public static boolean isRestrictedPackage() {
		return "1".equals(instance.database.getText("AN_RESTRICTED_PACKAGE"));
	}

	public boolean isHideRestoreSounds() { return isRestrictedPackage(); }
	public boolean isLanguageSale() { return ownedSkus.contains("all"); }

	public static String getProductId() {
		return instance.database.getText("AN_PRODUCT_PAYMENT_IDENTIFIER");
	}

	// Upsale screens

	public void scheduleIntent(Class cls, int seconds, Hashtable extras) {
		Intent intent = new Intent(context, cls);
		for (Object key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof Integer) {
				intent.putExtra((String) key, ((Integer) value).intValue());
			} else {
				intent.putExtra((String) key, (String) value);
			}
		}
		new DelayedLaunchThread(this, System.currentTimeMillis() + seconds * 1000L, intent).start();
	}

	// Ads

	// Ads stand in for the sale panels while billing is not available
	public boolean isSalesHidden() { return !billingReady; }

	public void showAd(RelativeLayout layout) {
		if (layout == null || layout.getChildCount() > 0) {
			return;
		}
		AdView adView = new AdView(layout.getContext());
		adView.setAdListener(new BannerAdListener(this, adView));
		layout.addView(adView);
		adView.loadAd();
	}

	public static void clearLayout(RelativeLayout layout) {
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	// Billing

	public void attachActivity(MyActivity a) {
		activity = a;
		listActivity = null;
	}

	public void attachListActivity(MyListActivity a) {
		listActivity = a;
		activity = null;
	}

	public static void initBilling(Activity a) {
		if (billing == null) {
			billing = new BillingHelper(a);
			billingBusy = true;
			billing.startSetup(new BillingSetupListener(getInstance()));
		}
	}

	public static boolean isBillingReady() { return billingReady; }
	public static boolean isBillingBusy() { return billingBusy; }

	public void releaseRequestLock() {
		billingBusy = false;
		skuDetailsRunning = false;
		purchasesRunning = false;
	}

	public void onBillingDown() {
		if (billing != null) {
			billing.dispose();
			billing = null;
		}
		billingReady = false;
		releaseRequestLock();
	}

	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (billing != null) {
			billing.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public static void initSkuMaps() {
		skuPrices.clear();
		ownedSkus.clear();
	}

	public static String getPrice(String sku) {
		String price = skuPrices.get(sku);
		return price == null ? "$?.00" : price;
	}

	// The payment ids of the packages and of all packages together
	public List<String> getSkuList() {
		List<String> skus = new ArrayList<String>();
		for (PackageItem item : (Collection<PackageItem>) items.values()) {
			String id = item.getPaymentIdentifier();
			if (id != null && !item.isPaymentPending() && !skus.contains(id.toLowerCase(Locale.US))) {
				skus.add(id.toLowerCase(Locale.US));
			}
		}
		skus.add("all");
		return skus;
	}

	// An upsale's sku waits for a details load, which then shows the upsale
	public static void addExtraSku(String sku) {
		if (!pendingSkus.contains(sku)) {
			pendingSkus.add(sku);
		}
	}

	// Skus whose details have not been asked for yet
	public List<String> getAvailableSkus() { return new ArrayList<String>(pendingSkus); }

	public void loadSkuDetails(List skus, Handler h) {
		pendingSkus.removeAll(skus);
		if (!billingReady) {
			return;
		}
		uiHandler = h;
		billingBusy = true;
		skuDetailsRunning = true;
		billing.querySkuDetails(skus, new SkuDetailsCallback(this));
		new Thread(new DelayedMessageTask(this, h)).start();
	}

	public void attachActivityHandler(MyActivity a, Handler h) {
		attachActivity(a);
		uiHandler = h;
		queryPurchases();
		new Thread(new DelayedStartTask(this, a, h)).start();
	}

	public void attachListActivityHandler(MyListActivity a, Handler h) {
		attachListActivity(a);
		uiHandler = h;
		queryPurchases();
	}

	public void refreshPurchases() { queryPurchases(); }

	private void queryPurchases() {
		if (!billingReady) {
			purchaseEnabled = true;
			return;
		}
		billingBusy = true;
		purchasesRunning = true;
		billing.queryInventory(getSkuList(), new InventoryListener(this));
	}

	public void requestPurchase(MyActivity a, String sku, int requestCode, String label, Handler h) {
		attachActivity(a);
		launchPurchase(a, sku, requestCode, label, h);
	}

	public void requestPurchase(MyListActivity a, String sku, int requestCode, String label, Handler h) {
		attachListActivity(a);
		launchPurchase(a, sku, requestCode, label, h);
	}

	// One request at a time; without billing the screen's handler shows the error
	private void launchPurchase(Activity a, String sku, int requestCode, String label, Handler h) {
		uiHandler = h;
		if (!billingReady || billingBusy) {
			h.sendEmptyMessage(0xA);
			return;
		}
		billingBusy = true;
		billing.launchPurchaseFlow(a, sku, requestCode, new PurchaseListener(this), label);
	}

	// A purchased sku marks its package, or every package for "all", as bought
	public void onPurchase(int state, String sku, long purchaseTime) {
		if (state != 0) {
			return;
		}
		ownedSkus.add(sku);
		for (PackageItem item : (Collection<PackageItem>) items.values()) {
			if (isSoldBy(sku, item) && !item.isBought()) {
				item.saveLocalState(purchaseTime, null, null);
				markItemBought(item);
			}
		}
		purchaseFlag = true;
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(101);
		}
	}

	// "all" sells every package, any other sku the package with that payment id
	private static boolean isSoldBy(String sku, PackageItem item) {
		return "all".equals(sku) || sku.equalsIgnoreCase(item.getPaymentIdentifier());
	}

	public static void putSkuInfo(String sku, String orderId, String token) {
		for (PackageItem item : (Collection<PackageItem>) instance.items.values()) {
			if (isSoldBy(sku, item)) {
				getPurchaseStore().savePurchase(item.getPackageId(), getPurchaseStore().getBuyTime(item.getPackageId()), token, orderId);
			}
		}
	}
}
