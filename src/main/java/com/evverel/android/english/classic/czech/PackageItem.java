/*
 * Holds one package row from the database together with in-memory download progress, and delegates
 * buy and expire times to the PurchaseStore keyed by package id. loadFromCursor copies the
 * columns, repairs a missing payment id and missing dates, and seeds the store only when its
 * purchase state is below 2 for the buy time or below 3 for the expire time. PackageDownloadTask
 * drives state, downloadSize and downloadedBytes. getStatus, isBought, hasDownloadDate and
 * isFullyLoaded read the store, and the paused flag hides a finished download.
 */
package com.evverel.android.english.classic.czech;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One educational package loaded from the database.
 *
 */
public final class PackageItem {

    // number of sentences in the package
    private int sentenceCount = -1;

    // database fields
    /** ENG_PACKAGE_ID */
    private int packageId;
    /** ORDER_ITEM */
    private int orderItem;
    /** UID */
    private String uid;
    /** LABEL_DEFAULT_TEXT */
    private String labelDefaultText;
    /** LABEL_CUSTOM_TEXT */
    private String labelCustomText;
    /** HINT_DEFAULT_TEXT */
    private String hintDefaultText;
    /** HINT_CUSTOM_TEXT */
    private String hintCustomText;
    /** STATUS_PACKAGE */
    private int status;
    /** PAYMENT_IDENTIFIER */
    private String paymentIdentifier;
    /** COUNT_OF_SOUNDS */
    private int soundCount;

    // download progress info
    private int downloadSize = 0;
    /**
     * Together with downloadSize this gives the progress ratio. Both are set by
     * PackageDownloadTask, and unzipping reuses downloadSize as the maximum.
     */
    private int downloadedBytes = 0;
    /**
     * 0 at start and after resetState; 1 from the purchase methods, 2 and 3 during download and
     * unzip, 4 from setDownloadTime; failures store negative codes or an HTTP response code.
     */
    private int state =  0;
    private String message = "";

    /**
     * While set, getStatus reports 2 instead of 3 and hasDownloadDate returns false.
     * setDownloadTime clears it.
     */
    private boolean paused = false;
    /**
     * Fetched from AppController once, when the item is created.
     */
    protected PurchaseStore store = AppController.getPurchaseStore();

    public int getPackageId() {
        return packageId;
    }

    public void setSentenceCount(int count) {
        sentenceCount = count;
    }

    public void setDownloadTime(long value) {
        paused = false;
        state = 4;
        store.setExpireTime(packageId, value);
    }

    public void saveLocalState(long buyTime, String purchaseToken, String orderId) {
        store.savePurchase(packageId, buyTime, purchaseToken, orderId);
    }

    public void loadFromCursor(Cursor cursor, AppController app) {
        packageId = cursor.getInt(cursor.getColumnIndex("ENG_PACKAGE_ID"));
        orderItem = cursor.getInt(cursor.getColumnIndex("ORDER_ITEM"));
        uid = cursor.getString(cursor.getColumnIndex("UID"));
        labelDefaultText = cursor.getString(cursor.getColumnIndex("LABEL_DEFAULT_TEXT"));
        labelCustomText = cursor.getString(cursor.getColumnIndex("LABEL_CUSTOM_TEXT"));
        hintDefaultText = cursor.getString(cursor.getColumnIndex("HINT_DEFAULT_TEXT"));
        hintCustomText = cursor.getString(cursor.getColumnIndex("HINT_CUSTOM_TEXT"));
        status = cursor.getInt(cursor.getColumnIndex("STATUS_PACKAGE"));
        paymentIdentifier = cursor.getString(cursor.getColumnIndex("PAYMENT_IDENTIFIER"));
        soundCount = cursor.getInt(cursor.getColumnIndex("COUNT_OF_SOUNDS"));

        // Read before the store is written below, so both seeding guards use the state the store
        // had on entry.
        int localStatus = store.getPurchaseState(packageId);

        String buyDate = cursor.getString(cursor.getColumnIndex("DT_BUY"));
        String downloadDate = cursor.getString(cursor.getColumnIndex("DT_DOWNLOAD"));

        Date defDate = new Date();
        try {
            defDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).parse("2013-08-21 00:00:00");
        } catch (ParseException e1) {
            // keep the current date
        }

        // A row with status above 2 but no payment id (null, empty or the text "null") gets "-1",
        // which isPaymentPending tests for, when the controller reports it fully bought. Otherwise
        // it takes the uid as its payment id and drops to status 2.
        if (status > 2 && (paymentIdentifier == null || paymentIdentifier.length() == 0 || paymentIdentifier.equals("null"))) {
            if (app.isItemFullyBought(this)) {
                paymentIdentifier = "-1";
            } else {
                paymentIdentifier = uid;
                status = 2;
            }
        }

        // Example: status 3 with both dates empty gives both the fixed default. If the local state
        // was 0, the store gets equal buy and expire times, so isFullyLoaded turns true.
        if (status > 1 && (buyDate == null || buyDate.length() == 0 || buyDate.equals("null"))) {
            buyDate = "2013-08-21 00:00:00";
        }
        if (status > 2 && (downloadDate == null || downloadDate.length() == 0 || downloadDate.equals("null"))) {
            downloadDate = buyDate;
        }

        long ldt = 0;

        if (buyDate != null && buyDate.length() > 0 && !buyDate.equals("null")) {
            try {
                ldt = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).parse(buyDate).getTime();
            } catch (ParseException e) {
                // fall back to the default date below
            }
            // A failed parse leaves ldt at 0, so the fixed default is used. That default itself
            // falls back to the current time if its own parse fails.
            if (ldt == 0) {
                ldt = defDate.getTime();
            }
        }

        if (ldt > 0 && localStatus < 2) {
            store.savePurchase(packageId, ldt, null, null);
        }

        // Reset so an absent download date does not reuse the buy time.
        ldt = 0;
        if (downloadDate != null && downloadDate.length() > 0 && !downloadDate.equals("null")) {
            try {
                ldt = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).parse(downloadDate).getTime();
            } catch (ParseException e) {
                // fall back to the default date below
            }
            if (ldt == 0) {
                ldt = defDate.getTime();
            }
        }

        if (ldt > 0 && localStatus < 3) {
            store.setExpireTime(packageId, ldt);
        }
    }

    public void purchaseFromActivity(MyActivity activity, AppController app) {
        // A sale request goes out only with a non-null controller for a restricted package. The
        // state becomes 1 in every case, which is the state PackageDownloadTask waits for.
        if (app != null && AppController.isRestrictedPackage()) {
            (new SaleInfoRequest(activity, store.getPurchaseToken(packageId), paymentIdentifier.toUpperCase(), 0)).send();
        }
        state = 1;
    }

    /**
     * Same steps as purchaseFromActivity, for a list screen.
     */
    public void purchaseFromListActivity(MyListActivity activity, AppController app) {
        if (app != null && AppController.isRestrictedPackage()) {
            (new SaleInfoRequest(activity, store.getPurchaseToken(packageId), paymentIdentifier.toUpperCase(), 0)).send();
        }
        state = 1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getLabelDefaultText() {
        return labelDefaultText;
    }

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public String getLabelCustomText() {
        return labelCustomText;
    }

    public void setState(int status) {
        state = status;
    }

    public int getSentenceCountValue() {
        return sentenceCount;
    }

    public String getCustomLabelValue() {
        return labelCustomText;
    }

    public int getStatus() {
        int lstatus = store.getPurchaseState(packageId);
        // Example: store state 3 while paused gives 2; otherwise the store value passes through
        // unchanged.
        return paused && lstatus == 3 ? 2 : lstatus;
    }

    public String getPaymentIdentifier() {
        return paymentIdentifier;
    }

    public int getSoundCount() {
        return soundCount;
    }

    public void resetState() {
        // Zeroing the expire time makes hasDownloadDate and isFullyLoaded false until a new
        // download time is stored.
        state = 0;
        store.setExpireTime(packageId, 0);
    }

    public int getDownloadSizeValue() {
        return downloadSize;
    }

    public int getDownloadedBytesValue() {
        return downloadedBytes;
    }

    public boolean isBought() {
        long ldt = store.getBuyTime(packageId);
        return ldt > 0;
    }

    public boolean hasDownloadDate() {
        if (paused) {
            return false;
        }
        long ldt = store.getExpireTime(packageId);

        return ldt > 0;
    }

    public boolean isPaymentPending() {
        return "-1".equals(paymentIdentifier);
    }

    public boolean isFullyLoaded() {
        long buyDate = store.getBuyTime(packageId);
        long expireDate = store.getExpireTime(packageId);
        // True only when a buy time exists and the expire time equals it, as happens when
        // loadFromCursor seeds both from the same date.
        return buyDate > 0L && buyDate == expireDate;
    }

    public int getState() {
        return state;
    }

    public String getMessageValue() {
        return message;
    }

    public boolean isInProgress() {
        // States 4, 0 and every failure code count as not in progress.
        return state == 1 || state == 2 || state == 3;
    }

    public void setPaused() {
        paused = true;
    }
}
