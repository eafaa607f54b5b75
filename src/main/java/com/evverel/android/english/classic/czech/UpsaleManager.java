/*
 * Fetches an upsale offer from a SOAP service and schedules the matching screen. startRequest runs
 * requestUpsale on a background thread, which posts the app id, sales type and study time. It
 * parses a changed response into static fields and dispatches on actionType. Types 1, 2, 4 and 5
 * call showUpsale directly; type 3 first loads SKU details, and UpsaleHandler can later call
 * showUpsale from its message 3 path. showUpsale copies the static fields into a Hashtable and
 * schedules the activity class for the action, guarded by canShow.
 */
package com.evverel.android.english.classic.czech;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpsaleManager
{
	protected static Handler parentHandler;
	/**
	 * All state is static, so every instance shares one set of fields; the activity and parent
	 * handler from the last constructor call are the ones used.
	 */
	protected static AppController app = AppController.getInstance();
	protected static int displayType = 0;
	protected static int repeatTime = 0;
	protected static int maxCount = 0;
	protected static int actionType = 0;
	protected static int upsaleId = 0;
	/**
	 * Starts at 0, so the first response is parsed unless its string hash happens to be 0.
	 */
	protected static int lastResponseHash = 0;
	protected static String text1 = "";
	protected static String text2 = "";
	protected static String text3 = "";
	protected static String text4 = "";
	protected static String text5 = "";
	protected static String label = "";
	protected static String picture;
	protected static Bitmap bitmap = null;
	protected static int countdown = 0;
	protected static boolean autoDecrement = false;
	protected static int externalPictCount = 0;
	/**
	 * Guard flag for showUpsale: set to false while extras are built and scheduled, then back to
	 * true.
	 */
	public static Boolean canShow = true;
	/**
	 * Handler's no-argument constructor binds to the current thread's looper, so this class must
	 * first be loaded on a thread that has one.
	 */
	protected static UpsaleHandler upsaleHandler = new UpsaleHandler();
	protected static MyListActivity activity;
	
	/**
	 * The constructor only stores its arguments into the statics and logs, so activity must be
	 * non-null.
	 */
	public UpsaleManager(MyListActivity activity, Handler parentHandler)
	{
		UpsaleManager.activity = activity;
		UpsaleManager.parentHandler = parentHandler;
		activity.writeLog("Upsale NEW");
	}
	
	public final void startRequest()
	{
		// Runs requestUpsale on a new thread so the blocking network call stays off the caller's
		// thread.
		new UpsaleRequestThread(this).start();
	}
	
	public final void requestUpsale()
	{
		activity.writeLog("Upsale POST");
		// A language sale forces sales type 3; otherwise the app's own sales type is sent.
		int salesType = app.isLanguageSale() ? 3 : app.getSalesType();
		// Fills in the service namespace, package name, sales type and play time in whole seconds;
		// for example, 125400 ms of play time is sent as 125.
		String envelope = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<soap:Body>\n<GetUpsalesInfo xmlns=\"%s/phone-service/\">\n<appId>%s</appId>\n<salesType>%d</salesType>\n<studyTime>%d</studyTime>\n</GetUpsalesInfo>\n</soap:Body>\n</soap:Envelope>", 
		new Object[] { app.getSoapAddress(), AppController.getPackageName(), Integer.valueOf(salesType), Long.valueOf(app.getPlayTime() / 1000L)});
		AppController.logLine("### envelope = " + envelope);
		activity.writeLog("Upsale Request: " + AppController.getPackageName() + ", " + salesType + ", " + app.getPlayTime() / 1000L);
		
		// Blocking POST; the response must be non-null because its length is read next.
		String xmlResp = AssetUtil.postSoapRequest(app.getServerAddress() + "/phone-service.asmx", 
		app.getSoapAddress() + "/phone-service/GetUpsalesInfo",
		envelope);
		int len = xmlResp.length();
		AppController.logLine("### Upsale xmlResp len: " + xmlResp.length());
		
		// Only a shortened copy is logged; the full response is hashed and parsed
		String logResp = xmlResp;
		if (len > 5000) {
			// For example, a 12000-character response logs characters 0 to 2999, then " ... ",
			// then the last 2000 characters, 10000 to 11999.
			logResp = xmlResp.substring(0, 3000) + " ... " + xmlResp.substring(len - 2000);
		}
		AppController.logLine("### xmlResp = " + logResp);
		int hashCode = xmlResp.hashCode();
		// Parse only when the response differs from the last one
		if (hashCode != lastResponseHash)
		{
			lastResponseHash = hashCode;
			app.touchTime();
			int tagId = 0;
			// Every field is reset first, so a value missing from the new response does not carry
			// over from the previous one.
			upsaleId = 0;
			displayType = 0;
			repeatTime = 0;
			maxCount = 0;
			actionType = 0;
			text1 = "";
			text2 = "";
			text3 = "";
			text4 = "";
			text5 = "";
			label = "";
			picture = "";
			bitmap = null;
			countdown = 0;
			autoDecrement = false;
			externalPictCount = 0;
			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xmlPullParser = factory.newPullParser();
				xmlPullParser.setInput(new StringReader(xmlResp));
				int eventType = xmlPullParser.getEventType();
				// A START_TAG for a known element sets tagId, a TEXT event stores its text in the
				// field that tagId selects, and END_TAG resets tagId to 0 so text between elements
				// is ignored.
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					 String name;
					if (eventType == XmlPullParser.START_DOCUMENT)
					{
						tagId = 0;
					}
					else if (eventType == XmlPullParser.START_TAG)
					{
						name = xmlPullParser.getName();
						// Element names are compared without namespace, so a prefix or namespace
						// on the element does not affect matching.
						if (name.equals("Id"))
							tagId = 1;
						else if (name.equals("TypeUpsaleDisplay"))
							tagId = 2;
						else if (name.equals("RepeatTimeDisplay"))
							tagId = 3;
						else if (name.equals("MaxCountDisplay"))
							tagId = 4;
						else if (name.equals("TypeAction"))
							tagId = 5;
						else if (name.equals("Text1"))
							tagId = 6;
						else if (name.equals("Text2"))
							tagId = 7;
						else if (name.equals("Text3"))
							tagId = 8;
						else if (name.equals("Text4"))
							tagId = 9;
						else if (name.equals("Text5"))
							tagId = 10;
						else if (name.equals("Label"))
							tagId = 11;
						else if (name.equals("Pict"))
							tagId = 12;
						else if (name.equals("TimeValidAction"))
							tagId = 13;
						else if (name.equals("TimeAutoDecrement"))
							tagId = 14;
						else if (name.equals("ExternalPictCount"))
							tagId = 15;
					}
					else if (eventType == XmlPullParser.END_TAG)
					{
						tagId = 0;
					}
					else if (eventType == XmlPullParser.TEXT)
					{
						String text = xmlPullParser.getText();
						// Integer.parseInt throws NumberFormatException on non-numeric text; only
						// parser and I/O exceptions are caught below, so that exception leaves the
						// method.
						switch (tagId)
						{
							case 1:
								upsaleId = Integer.parseInt(text);
								break;
							case 2:
								displayType = Integer.parseInt(text);
								break;
							case 3:
								repeatTime = Integer.parseInt(text);
								break;
							case 4:
								maxCount = Integer.parseInt(text);
								break;
							case 5:
								actionType = Integer.parseInt(text);
								break;
							case 6:
								text1 = text;
								break;
							case 7:
								text2 = text;
								break;
							case 8:
								text3 = text;
								break;
							case 9:
								text4 = text;
								break;
							case 10:
								text5 = text;
								break;
							case 11:
								label = text;
								break;
							case 12:
								picture = text;
								break;
							case 13:
								countdown = Integer.parseInt(text);
								break;
							case 14:
								// Boolean.parseBoolean gives true only for "true" in any letter
								// case; any other text gives false.
								autoDecrement = Boolean.parseBoolean(text);
								break;
							case 15:
								externalPictCount = Integer.parseInt(text);
								break;
						}
					}
					eventType = xmlPullParser.next();
				}
			}
			catch (XmlPullParserException e) {
				
			}
			catch (IOException ex) {}
			
			// After a parser or I/O exception, the fields read before it are kept and the dispatch
			// below still runs on them.
			activity.writeLog("Upsale Response: id: " + upsaleId);
			if (actionType == 1) {
				showUpsale();
			}
			if (actionType == 2) {
				showUpsale();
			}
			// Action 3 adds text4 as an extra SKU, then loads details for the available SKUs if
			// any exist and billing is not busy.
			if (actionType == 3 && text4.length() > 0)
			{
				if (text4 != null && text4.length() > 0) {
					AppController.addExtraSku(text4);
				}
				if (app.getAvailableSkus().size() > 0)
				{
					List availableSkus = app.getAvailableSkus();
					if (availableSkus.size() > 0 && !AppController.isBillingBusy()) {
						// Posted through runOnUiThread, so loadSkuDetails starts on the UI thread
						// rather than this request thread.
						activity.runOnUiThread(new UpsaleDetailsTask(this, availableSkus));
					}
				}
			}
			if (actionType == 4) {
				showUpsale();
			}
			if (actionType == 5) {
				showUpsale();
			}
		}
	}
	
	/**
	 * Builds the extras from the current static fields and schedules the activity class for
	 * actionType. An actionType outside 1 to 5 schedules nothing but still reopens the guard.
	 */
	protected static void showUpsale()
	{
		synchronized (canShow)
		{
			// A call arriving while the flag is false returns without scheduling anything.
			if (!canShow.booleanValue()) {
				return;
			}
			canShow = false;
		}
		activity.writeLog("Upsale prepare SHOW id " + upsaleId + " action " + actionType);
		switch (actionType)
		{
			case 1:
				Hashtable<String, Object> args1 = new Hashtable<String, Object>();
				// The null checks matter because Hashtable rejects null values; picture, for
				// instance, stays null until requestUpsale first resets it.
				if (label != null) {
					args1.put("label", label);
				}
				if (text1 != null) {
					args1.put("text1", text1);
				}
				if (text2 != null) {
					args1.put("text2", text2);
				}
				if (text3 != null) {
					args1.put("text3", text3);
				}
				if (text4 != null) {
					args1.put("text4", text4);
				}
				if (text5 != null) {
					args1.put("text5", text5);
				}
				args1.put("repsec", Integer.valueOf(repeatTime));
				args1.put("repcnt", Integer.valueOf(maxCount));
				args1.put("cdown", Integer.valueOf(countdown));
				args1.put("id", Integer.valueOf(upsaleId));
				args1.put("act", Integer.valueOf(actionType));
				// The delay is repeatTime when displayType is 3, otherwise 0, and never below 1.
				// For example, displayType 3 with repeatTime 30 gives 30, displayType 1 gives 1,
				// and repeatTime 0 gives 1.
				app.scheduleIntent(ActUpsale1.class,  Math.max(displayType == 3 ? repeatTime : 0, 1), args1);
				break;

			case 2:
				Hashtable<String, Object> args2 = new Hashtable<String, Object>();
				if (label != null) {
					args2.put("label", label);
				}
				if (text1 != null) {
					args2.put("text1", text1);
				}
				if (text2 != null) {
					args2.put("text2", text2);
				}
				if (text3 != null) {
					args2.put("text3", text3);
				}
				if (text4 != null) {
					args2.put("text4", text4);
				}
				if (text5 != null) {
					args2.put("text5", text5);
				}
				// Unlike action 1, actions 2 to 5 also pass the picture as "pict".
				if (picture != null) {
					args2.put("pict", picture);
				}
				args2.put("repsec", Integer.valueOf(repeatTime));
				args2.put("repcnt", Integer.valueOf(maxCount));
				args2.put("cdown", Integer.valueOf(countdown));
				args2.put("id", Integer.valueOf(upsaleId));
				args2.put("act", Integer.valueOf(actionType));
				
				app.scheduleIntent(ActUpsale2.class, 
				Math.max(displayType == 3 ? repeatTime : 0, 1), args2);
				break;
			case 3:
				Hashtable<String, Object> args3 = new Hashtable<String, Object>();
				if (label != null) {
					args3.put("label", label);
				}
				if (text1 != null) {
					args3.put("text1", text1);
				}
				if (text2 != null) {
					// Only action 3 passes text2 through AppController.getPrice; the other actions
					// pass it unchanged.
					args3.put("text2", AppController.getPrice(text2));
				}
				if (text3 != null) {
					args3.put("text3", text3);
				}
				if (text4 != null) {
					args3.put("text4", text4);
				}
				if (text5 != null) {
					args3.put("text5", text5);
				}
				if (picture != null) {
					args3.put("pict", picture);
				}
				args3.put("repsec", Integer.valueOf(repeatTime));
				args3.put("repcnt", Integer.valueOf(maxCount));
				args3.put("cdown", Integer.valueOf(countdown));
				args3.put("id", Integer.valueOf(upsaleId));
				args3.put("act", Integer.valueOf(actionType));
				app.scheduleIntent(ActUpsale3.class, 
				Math.max(displayType == 3 ? repeatTime : 0, 1), args3);
				break;

			case 4:
				Hashtable<String, Object> args4 = new Hashtable<String, Object>();
				if (label != null) {
					args4.put("label", label);
				}
				if (text1 != null) {
					args4.put("text1", text1);
				}
				if (text2 != null) {
					args4.put("text2", text2);
				}
				if (text3 != null) {
					args4.put("text3", text3);
				}
				if (text4 != null) {
					args4.put("text4", text4);
				}
				if (text5 != null) {
					args4.put("text5", text5);
				}
				if (picture != null) {
					args4.put("pict", picture);
				}
				args4.put("repsec", Integer.valueOf(repeatTime));
				args4.put("repcnt", Integer.valueOf(maxCount));
				args4.put("cdown", Integer.valueOf(countdown));
				args4.put("id", Integer.valueOf(upsaleId));
				args4.put("act", Integer.valueOf(actionType));
				
				app.scheduleIntent(ActUpsale4.class, 
				Math.max(displayType == 3 ? repeatTime : 0, 1), args4);
				break;
			case 5:
				Hashtable<String, Object> args5 = new Hashtable<String, Object>();
				if (label != null) {
					args5.put("label", label);
				}
				if (text1 != null) {
					args5.put("text1", text1);
				}
				if (text2 != null) {
					args5.put("text2", text2);
				}
				if (text3 != null) {
					args5.put("text3", text3);
				}
				if (text4 != null) {
					args5.put("text4", text4);
				}
				if (text5 != null) {
					args5.put("text5", text5);
				}
				if (picture != null) {
					args5.put("pict", picture);
				}
				args5.put("repsec", Integer.valueOf(repeatTime));
				args5.put("repcnt", Integer.valueOf(maxCount));
				args5.put("cdown", Integer.valueOf(countdown));
				args5.put("id", Integer.valueOf(upsaleId));
				args5.put("act", Integer.valueOf(actionType));
				app.scheduleIntent(ActUpsale5.class, 
				Math.max(displayType == 3 ? repeatTime : 0, 1), args5);
				break;
		}
		synchronized (canShow)
		{
			// Reopens the guard once scheduling is done, so a later response can show again.
			canShow = true;
		}
	}
}
