/*
 * Robolectric tests of the About screen and of IpLookup. The first test starts the app through
 * AppTestBase.launch and opens About from the packages screen. It checks the screen's texts, then
 * clicks the web, invite and support buttons and inspects the intents they start. The support mail
 * is checked twice: with no storage card, where diagnostics go into the body, and with a card
 * mounted, where two files are attached. The second test runs its own loopback server and swaps
 * the reply body between IpLookup calls.
 */
package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

	/**
	 * Reads a TextView by id. The cast fails if the id belongs to any other view type.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the next screen started with this action or class; the upsale may start on its own timer */
	private Intent click(Activity a, int id, String want) throws Exception {
		a.findViewById(id).performClick();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity pops one intent per call, so intents that match neither the
		// wanted action nor the wanted class are consumed and dropped. The loop keeps polling
		// until a matching one appears or waitFor times out after 20 seconds.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && (want.equals(next[0].getAction())
				|| next[0].getComponent() != null && want.equals(next[0].getComponent().getClassName())));
		return next[0];
	}

	@Test
	public void aboutShowsTextsOpensWebInvitesAndSendsComment() throws Exception {
		// Going through launch makes the packages screen receive the same intent the splash screen
		// would send.
		ActPackages packages = Robolectric.buildActivity(ActPackages.class, launch()).setup().get();
		Intent open = click(packages, R.id.btnDTAbout, ActAbout.class.getName());
		ActAbout about = Robolectric.buildActivity(ActAbout.class, open).setup().get();
		assertEquals("Anglické věty", text(about, R.id.tvDTAppName));
		assertEquals("Anglické věty, verze 1.0 (1)", text(about, R.id.tvDTRootTitle));
		assertEquals("Verze dat: ENCZ1: 1.0", text(about, R.id.tvDTDBVersion));
		assertEquals("Copyright © 2013", text(about, R.id.tvdtCopyright));

		Intent web = click(about, R.id.btnDTAboutAppWeb, Intent.ACTION_VIEW);
		assertEquals("https://example.com/", web.getDataString());

		// A chooser intent wraps the real send intent in EXTRA_INTENT, so the mail fields are read
		// from the inner intent.
		Intent invite = click(about, R.id.btnDTMailInformFriend, Intent.ACTION_CHOOSER);
		assertEquals("Doporučit aplikaci", invite.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = invite.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Tip na aplikaci", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ahoj, zkus aplikaci Anglické věty:"));

		// no card: app info and logs go into the body, the IP from the phone service
		mail = click(about, R.id.btnDTAboutSupport, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("Komentář k aplikaci", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("Sem napište svůj komentář:"));
		// The app's server address points at the loopback service, so the IP the body reports is
		// the loopback host address, for example 127.0.0.1.
		String ip = InetAddress.getLoopbackAddress().getHostAddress();
		assertTrue(body, body.contains("*** fileinfo ***\n\nSystem Name: Android\n"));
		assertTrue(body, body.contains("\nLocal IP address: " + ip + "\n"));
		assertTrue(body, body.contains("\nApp Version Name: 1.0\n"));
		assertTrue(body, body.contains("*** logs ***"));
		// The IP lookup also leaves a log line, and that line shows up in the mailed log section.
		assertTrue(body, body.contains(" GetIp Result: '" + ip + "' '"));
		// Without a mounted card nothing is attached, so the stream list is absent.
		assertNull(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// card mounted: both files are attached instead
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mail = click(about, R.id.btnDTAboutSupport, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertTrue(files.get(0).getPath().endsWith("/appinfo.txt"));
		assertEquals(about.getLogFile().getPath(), files.get(1).getPath());
		// Once the files carry the diagnostics, the body ends right after the comment prompt and
		// its two CRLFs.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("komentář:\r\n\r\n"));
	}

	@Test
	public void ipLookupKeepsNaForAMissingTag() throws Exception {
		// A one-element array lets the handler lambda read a reply that the test changes between
		// requests.
		final String[] answer = new String[1];
		// Port 0 makes the system choose a free port, which is then read back through getAddress
		// for the settings URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] b = answer[0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			// commit writes the setting synchronously, so loadSettings on the next line already
			// sees the new address.
			RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("SERVER_ADDRESS",
					"http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()).commit();
			AppController.getInstance().loadSettings(RuntimeEnvironment.getApplication());
			MyActivity activity = Robolectric.buildActivity(MyActivity.class).create().get();
			answer[0] = "<r><IP>ip-1</IP></r>";
			// A reply carrying only one of the two tags yields that value plus "N/A" for the
			// missing one.
			assertArrayEquals(new String[] { "ip-1", "N/A" }, new IpLookup(activity).getIpAndDns());
			answer[0] = "<r><DNS>dns-1</DNS></r>";
			assertArrayEquals(new String[] { "N/A", "dns-1" }, new IpLookup(activity).getIpAndDns());
			// An empty body contains neither tag, so both entries stay "N/A".
			answer[0] = "";
			assertArrayEquals(new String[] { "N/A", "N/A" }, new IpLookup(activity).getIpAndDns());
		} finally {
			server.stop(0);
		}
	}
}
