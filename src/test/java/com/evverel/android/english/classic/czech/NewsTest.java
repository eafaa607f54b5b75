/*
 * Robolectric tests for receiving and showing news. The first test launches the app and waits
 * until the shared AppController holds a news text. It then builds the packages screen and checks
 * that its alert dialog appears, and that the dialog is not raised again after a pause and resume.
 * The second test feeds NewsParser hand-built SOAP answers through parse. It checks both the item
 * returned and the text left in AppController for display.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestBase {

	@Test
	public void newsFromServiceShowsOnceOnPackages() throws Exception {
		Intent first = launch();
		final AppController app = AppController.getInstance();
		// The news arrives asynchronously. Waiting until the text is non-empty means the packages
		// screen is built only after the news has been stored.
		waitFor(() -> !"".equals(app.getNewsToShow()));
		ActivityController<ActPackages> packages = Robolectric.buildActivity(ActPackages.class, first).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Novinka", shadowOf(dialog).getTitle().toString());
		assertEquals("Nové balíčky Cestování a Práce jsou k dispozici.", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		packages.pause().resume();
		// The latest dialog is still the one dismissed above, so resuming the screen did not build
		// a second one.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Wraps a NewsData fragment in the fixed SOAP envelope and GER_NEWS_RESPONSE element, then
	 * hands the parser the UTF-8 bytes.
	 */
	private static NewsItem parse(String data) {
		return NewsParser.parse(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetNewsResponse xmlns=\"urn:x\">"
				+ "<GetNewsResult><GER_NEWS_RESPONSE>" + data + "</GER_NEWS_RESPONSE></GetNewsResult></GetNewsResponse>"
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void parserHandsEachNewsOverOnceById() {
		AppController app = AppController.getInstance();
		// The content is escaped XML, so its text can reach the parser in several pieces around
		// each entity. The expected display text is all of them joined: "A & <b>B</b>".
		String a = "<NewsData><Id>4</Id><Content>A &amp; &lt;b&gt;B&lt;/b&gt;</Content></NewsData>";
		String b = "<NewsData><Id>5</Id><Content>C</Content></NewsData>";
		// content split at entities is joined
		NewsItem news = parse(a);
		assertEquals("4", news.id);
		assertEquals("A & <b>B</b>", app.getNewsToShow());
		// ids already shown are skipped; the last new one is shown
		app.clearNewsToShow();
		news = parse(a + b);
		assertEquals("5", news.id);
		assertEquals("C", app.getNewsToShow());
		app.clearNewsToShow();
		// Both ids 5 and 4 have now been shown, so nothing is stored and the display text stays
		// empty.
		parse(b + a);
		assertEquals("", app.getNewsToShow());
		// a broken answer (as when the service is unreachable) gives no news
		assertNull(parse("<NewsData>"));
		assertNull(NewsParser.parse(new ByteArrayInputStream(new byte[0])));
	}
}
