/*
 * A Robolectric test of the app's daily log files. The test seeds a log directory with four old
 * logs and today's log, then launches. It checks that only the two newest old logs survive, that
 * screens append to today's file, and that an uncaught exception on another thread is written
 * there. Crash throws from inside printStackTrace once the trace has been flushed, so the crash
 * handler ends there before it can exit the process.
 */
package com.evverel.android.english.classic.czech;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogsTest extends AppTestBase {

	/** Stops inside the crash handler once the trace is written, before it would end the process. */
	static final class Crash extends RuntimeException {
		Crash() {
			super("boom");
		}

		/**
		 * Flushes first so the whole trace reaches the log file before the throw aborts the
		 * handler.
		 */
		@Override
		public void printStackTrace(PrintWriter s) {
			super.printStackTrace(s);
			s.flush();
			throw new IllegalStateException("stop before System.exit");
		}
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void screensAppendToTodaysLogCrashIsLoggedSplashKeepsTwoOldLogs() throws Exception {
		final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
		dir.mkdirs();
		// The names are created out of order. After the launch, the two newest, -03 and -04, must
		// remain beside today's file.
		for (String old : new String[] { "2001-01-03.log", "2001-01-01.log", "2001-01-04.log", "2001-01-02.log" }) {
			new File(dir, old).createNewFile();
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
		final File log = new File(dir, today);
		// Seeding today's file shows that the app appends: the file must still start with this
		// line afterwards.
		Files.write(log.toPath(), "earlier\r\n".getBytes(StandardCharsets.UTF_8));

		Robolectric.buildActivity(ActPackages.class, launch()).setup();
		// Three files and the news line together show that the splash cleanup and the screens'
		// logging have both finished.
		waitFor(() -> dir.list().length == 3 && read(log).contains(" checkNews content: 'Nové"));
		String[] kept = dir.list();
		Arrays.sort(kept);
		assertEquals(Arrays.asList("2001-01-03.log", "2001-01-04.log", today), Arrays.asList(kept));
		assertTrue(read(log).startsWith("earlier\r\n"));
		assertTrue(read(log).contains(" ImpPack getPurchases...\r\n"));

		Thread t = new Thread(() -> {
			throw new Crash();
		}, "worker-8");
		t.start();
		// join returns after the handler has run on the dying thread, so the log already holds the
		// trace.
		t.join();
		String text = read(log);
		String tail = text.substring(text.indexOf(" Uncaught exception in thread worker-8:\r\n"));
		assertTrue(tail, tail.contains(Crash.class.getName() + ": boom"));
		assertTrue(tail, tail.contains("at " + LogsTest.class.getName()));
	}
}
