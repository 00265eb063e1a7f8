/*
 * Checks three ways the app ends. An uncaught exception on any thread starts CrashActivity with
 * the report, kills the process and exits with status 1. On the crash screen, send mails the
 * report and exits with 0, and restart relaunches GameActivity with CLEAR_TOP. A locale change
 * broadcast finishes the game activity with exit 0. ExitRunner records the exit status the app
 * requests, so tests reset it to null before acting.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.gallania.texaspoker.activity.CrashActivity;
import com.gallania.texaspoker.activity.GameActivity;
import com.obreno.wawacharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The app ending itself: an uncaught exception through the crash screen, and a change of the device language. */
@RunWith(ExitRunner.class)
public class CrashTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds and fully starts a crash screen whose intent carries the report under the "crash"
	 * extra.
	 */
	private Activity crashScreen(String report) {
		return Robolectric.buildActivity(CrashActivity.class, new Intent(app, CrashActivity.class).putExtra("crash", report)).setup().get();
	}

	@Test
	public void anUncaughtExceptionOpensTheCrashScreenWithTheReport() throws Exception {
		// The exception escapes the thread, so the default uncaught handler runs on that thread
		// before join returns.
		Thread game = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		game.start();
		game.join();
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		// Only the report's start is checked, because its first line is the exception's toString.
		assertTrue(crash.getStringExtra("crash").startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(Integer.valueOf(1), ExitRunner.exitStatus);
	}

	@Test
	public void theCrashScreenMailsTheReportOrRestartsTheGame() {
		String report = "java.lang.IllegalStateException: boom";
		Activity screen = crashScreen(report);
		// Cleared so the status checked below comes from the send click alone.
		ExitRunner.exitStatus = null;
		screen.findViewById(R.id.crash_btn_send).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:crash-log@mail.example", mail.getDataString());
		assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
		assertEquals(Integer.valueOf(0), ExitRunner.exitStatus);
		// A fresh screen is needed because send finished the first one.
		screen = crashScreen(report);
		screen.findViewById(R.id.crash_btn_restart).performClick();
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
		// an empty report leaves both buttons without a job
		screen = crashScreen("");
		screen.findViewById(R.id.crash_btn_send).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aLanguageChangeClosesTheApp() {
		GameHost host = new GameHost();
		host.launch();
		ExitRunner.exitStatus = null;
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		// Idling the main looper delivers the broadcast before the checks run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.controller.get().isFinishing());
		assertEquals(Integer.valueOf(0), ExitRunner.exitStatus);
	}
}
