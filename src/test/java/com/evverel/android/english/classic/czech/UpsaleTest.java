package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.evverel.android.english.classic.french.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upsales the packages screen asks the phone-service stand-in for (stubs/phone-service/upsale/<appId>.properties). */
public class UpsaleTest extends AppTestBase {

	private ActPackages packages;

	@Before
	public void fresh() {
		UpsaleManager.app = AppController.getInstance();
		UpsaleManager.lastResponseHash = 0;
		AppController.getInstance().markSettingsChanged();
	}

	/** The screen the packages screen starts: the upsale of appId (null: the app's own). */
	private Intent upsale(final String appId) throws Exception {
		ActivityController<ActPackages> c = Robolectric.buildActivity(ActPackages.class, launch()).create();
		if (appId != null) {
			// the packages screen asks in onResume, with the appId of the controller's context
			AppController.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
				public String getPackageName() {
					return appId;
				}
			});
		}
		packages = c.start().postCreate(null).resume().visible().get();
		return next();
	}

	private Intent next() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(packages).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void upsaleShowsCountsDownClosesAndRepeats() throws Exception {
		ActivityController<ActUpsale1> c = Robolectric.buildActivity(ActUpsale1.class, upsale(null)).setup();
		ActUpsale1 u = c.get();
		assertEquals("Nové balíčky", BillingTest.text(u, R.id.label));
		assertEquals("Balíčky Cestování a Práce přidají další věty k procvičení.", BillingTest.text(u, R.id.text1));
		assertEquals("Nabídka zmizí za 4 s.", BillingTest.text(u, R.id.text5));
		waitFor(() -> u.isFinishing());
		assertEquals("Nabídka zmizí za 1 s.", BillingTest.text(u, R.id.text5));
		c.pause().stop().destroy();
		Intent again = next();
		assertEquals(ActUpsale1.class.getName(), again.getComponent().getClassName());
		assertEquals(0, again.getIntExtra("repcnt", -1));
	}

	@Test
	public void upsaleAnswerParsesEveryField() throws Exception {
		Intent i = upsale(null);
		assertEquals(1, UpsaleManager.upsaleId);
		assertEquals(1, UpsaleManager.displayType);
		assertEquals(3, UpsaleManager.repeatTime);
		assertEquals(1, UpsaleManager.maxCount);
		assertEquals(1, UpsaleManager.actionType);
		assertEquals("Nové balíčky", UpsaleManager.label);
		assertEquals("Najdete je v seznamu balíčků.", UpsaleManager.text2);
		assertEquals("Každá věta má svou nahrávku.", UpsaleManager.text3);
		assertEquals("Balíček <i>Vše</i> odemkne všechny najednou.", UpsaleManager.text4);
		assertEquals("Nabídka zmizí za %sec% s.", UpsaleManager.text5);
		assertTrue(UpsaleManager.picture.startsWith("iVBORw0KGgo") && UpsaleManager.picture.endsWith("ErkJggg=="));
		assertEquals(4, UpsaleManager.countdown);
		assertFalse(UpsaleManager.autoDecrement);
		assertEquals(0, UpsaleManager.externalPictCount);
		assertEquals(UpsaleManager.text1, i.getStringExtra("text1"));
		assertEquals(3, i.getIntExtra("repsec", 0));
		assertEquals(1, i.getIntExtra("repcnt", 0));
		assertEquals(4, i.getIntExtra("cdown", 0));
	}

	@Test
	public void upsaleAnswerWithLineBreaksBetweenElementsParsesTheSame() throws Exception {
		byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
				+ " <soap:Body>\n  <GetUpsalesInfoResponse>\n   <GetUpsalesInfoResult>\n    <Id>7</Id>\n    <RepeatTimeDisplay>3</RepeatTimeDisplay>\n"
				+ "    <TypeAction>1</TypeAction>\n    <Text1>Nové balíčky</Text1>\n    <Text5>Nabídka</Text5>\n"
				+ "   </GetUpsalesInfoResult>\n  </GetUpsalesInfoResponse>\n </soap:Body>\n</soap:Envelope>\n").getBytes("UTF-8");
		HttpServer pretty = serve(answer);
		ActivityController<ActPackages> c = Robolectric.buildActivity(ActPackages.class, launch()).create();
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", "http://127.0.0.1:" + pretty.getAddress().getPort()).commit();
		packages = c.start().postCreate(null).resume().visible().get();
		Intent i = next();
		pretty.stop(0);
		assertEquals(7, i.getIntExtra("id", 0));
		assertEquals(3, i.getIntExtra("repsec", 0));
		assertEquals("Nové balíčky", i.getStringExtra("text1"));
		assertEquals("Nabídka", i.getStringExtra("text5"));
	}

	@Test
	public void upsale3ButtonBuysText4() throws Exception {
		ActUpsale3 u = Robolectric.buildActivity(ActUpsale3.class, upsale("upsale3")).setup().get();
		View buy = u.findViewById(R.id.text4);
		assertEquals("$4.99", ((TextView) buy).getText().toString());
		buy.performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals(0, AppController.getPurchaseStore().getBuyTime(2));
		BillingStore.completeNextPurchase();
		buy.performClick();
		waitFor(() -> !AppController.isBillingBusy());
		assertEquals(2, AppController.getPurchaseStore().getPurchaseState(2));
		assertEquals(2, AppController.getPurchaseStore().getPurchaseState(3));
	}

	@Test
	public void upsale4PictureAndLinkOpenTheLink() throws Exception {
		ActUpsale4 u = Robolectric.buildActivity(ActUpsale4.class, upsale("upsale4")).setup().get();
		assertEquals(View.GONE, u.findViewById(R.id.text2).getVisibility());
		u.findViewById(R.id.pict).performClick();
		assertEquals("http://www.example.com/english", shadowOf(u).getNextStartedActivity().getDataString());
		u.findViewById(R.id.text2).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(u).getNextStartedActivity().getAction());
	}
}
