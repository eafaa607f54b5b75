package com.evverel.android.english.classic.czech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.vending.billing.BillingStore;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.PhoneService;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, with the phone-service stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected PhoneService service;

	@Before
	public void startService() throws Exception {
		// The last test's download task holds the AsyncTask queue until it sees hardResetDone.
		AppController.hardResetDone = true;
		CountDownLatch free = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(free::countDown);
		free.await(10, TimeUnit.SECONDS);
		service = PhoneService.start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", service.address()).commit();
		ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);
		BillingStore.reset();
		AppController.resetInstance();
		AppController.purchaseStore = null;
		AppController.billing = null;
		AppController.billingReady = false;
		AppController.purchaseEnabled = true;
		AppController.hardResetDone = false;
		AppController.initSkuMaps();
		AppController.getInstance().releaseRequestLock();
	}

	@After
	public void stopService() {
		AppController.hardResetDone = true;
		service.stop();
		// the download task makes "<uid>/" in the working directory
		new File("TRAVEL").delete();
		new File("WORK").delete();
	}

	/** Idles the main looper until the condition holds, for work that background threads post. */
	protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A started loopback server that answers every request with body. */
	protected static HttpServer serve(byte[] body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		return server;
	}

	/** The launcher started as the user starts it; returns the first screen it opens. */
	protected Intent launch() throws Exception {
		final ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}
}
