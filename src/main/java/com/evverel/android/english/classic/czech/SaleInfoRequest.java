/*
 * Collects the fields of one sale report and sends it with SaleInfoThread. Both constructors first
 * set every field to a default ("" or "0"), store the activity they received for logging, and call
 * initialize. initialize fills the transaction id, product id, app id, purchase date, device
 * details and app version. Price, currency, time zone and recipe keep their defaults here. Each
 * call to send starts a new thread, which writes the envelope and the response back into this
 * object.
 */
package com.evverel.android.english.classic.czech;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SaleInfoRequest 
{	
	protected MyActivity activity;
	protected MyListActivity listActivity;
	String transactionId;
	String transactionRecipe;
	String appId;
	String appVersion;
	String productId;
	String purchaseDate;
	String purchaseTimeZone;
	String price;
	String currency;
	String deviceId;
	String deviceType;
	String versionOS;
	
	String envelope;
	String response;
	protected AppController helper = AppController.getInstance();
	
	public SaleInfoRequest(MyActivity activity,
			               String transactionId,
			               String productId,
			               long packageDate)
	{
		this.transactionId = "";
		transactionRecipe = "";
		appId = "";
		appVersion = "";
		this.productId = "";
		purchaseDate = "";
		purchaseTimeZone = "0";
		price = "0";
		currency = "";
		deviceId = "";
		deviceType = "";
		versionOS = "";
		
		this.activity = activity;
		
		initialize(transactionId, productId, packageDate);
	}
	
	public SaleInfoRequest(MyListActivity activity,
            String transactionId,
            String productId,
            long packageDate)
	{
		this.transactionId = "";
		transactionRecipe = "";
		appId = "";
		appVersion = "";
		this.productId = "";
		purchaseDate = "";
		purchaseTimeZone = "0";
		price = "0";
		currency = "";
		deviceId = "";
		deviceType = "";
		versionOS = "";

		this.listActivity = activity;
		
		initialize(transactionId, productId, packageDate);
	}
	
	private void initialize(String transactionId,
			                String productId,
			                long packageDate)
	{
		// A null transactionId keeps the empty default instead of null.
		if (transactionId != null) {
			this.transactionId = transactionId;
		}
		
		// Example: package name "a.b" and productId "gold" give "a.b.gold"; a null productId
		// appears as the text "null".
		this.productId = AppController.getPackageName() + "." + productId;
		
		appId = helper.getStringProvider().getText("AN_PRODUCT_PAYMENT_IDENTIFIER");		
		
		Calendar cal = Calendar.getInstance();
      
		// A packageDate of 0 or less keeps the current time.
		if (packageDate > 0) {
			cal.setTimeInMillis(packageDate);
		}
	
		// The Z is literal text, not a zone conversion; the fields are formatted in the
		// formatter's default time zone.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		purchaseDate = simpleDate.format(cal.getTime());
		
		deviceId = helper.getAndroidId();
		deviceType = Build.MANUFACTURER + " " + Build.MODEL;
		versionOS = Build.VERSION.RELEASE;
		
		try {
			PackageManager manager = AppController.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppController.getContext().getPackageName(), 0);
	
			// If the lookup throws, appVersion stays "".
			appVersion = info.versionName;
		} catch (Exception exc) {
		}			
	}
		
	public final void send() {
		new SaleInfoThread(this).start();
	}
}
