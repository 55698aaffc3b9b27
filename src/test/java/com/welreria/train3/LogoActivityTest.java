package com.welreria.train3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.welreria.train3.server.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest
{
	private LogoActivity logo;

	@Before
	public void launch()
	{
		// The flag is static, so a value left by an earlier test would carry over; it is reset
		// before the activity is built.
		Utils.isAdState = false;
		// setup() runs create, start and resume, and the permission request the first test
		// inspects is already made by then.
		logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
	}

	/**
	 * Sends back the same permission names with an all-zero result array, and zero is
	 * PERMISSION_GRANTED. Clearing the queued started activities first means the next one seen was
	 * started by this reply.
	 */
	private void answer(int requestCode)
	{
		String[] asked = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
		shadowOf(logo).clearNextStartedActivities();
		logo.onRequestPermissionsResult(requestCode, asked, new int[asked.length]);
	}

	/**
	 * Checks every 20 ms for up to 5 s of real time and returns quietly on timeout, so the
	 * caller's assertion reports the failure. Real time does not move the paused looper's clock.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	/**
	 * Nothing has started at 499 ms and the game screen has started at 500 ms, which pins the
	 * delay after the reply to exactly 500 ms of looper time.
	 */
	private void assertGameScreenAfter500ms()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(shadowOf(logo).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void grantedPermissionsFetchTheAdStateThenOpenTheGameScreen() throws Exception
	{
		ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
		assertEquals(1024, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
				request.requestedPermissions);
		// The server must be listening before the reply, because the reply starts the fetch. It is
		// stopped in finally so port 9091 is free for the next test even when an assertion fails.
		HttpServer server = ConfigServer.start();
		try {
			answer(1024);
			waitFor(() -> Utils.isAdState);
			assertTrue(Utils.isAdState);
		} finally {
			server.stop(0);
		}
		assertGameScreenAfter500ms();
	}

	@Test
	public void aShortConfigLineMeansNoAdStateAndTheGameScreenStillOpens() throws Exception
	{
		// The flag starts true, so seeing it turn false proves the short line was read and judged.
		Utils.isAdState = true;
		HttpServer server = ConfigServer.start("108;1038;2".getBytes());
		try {
			answer(1024);
			waitFor(() -> !Utils.isAdState);
			assertFalse(Utils.isAdState);
		} finally {
			server.stop(0);
		}
		assertGameScreenAfter500ms();
	}

	@Test
	public void withNoServerTheFailureIsCaughtAndTheGameScreenStillOpens() throws Exception
	{
		// No server is listening, so the fetch fails and the activity writes the exception to
		// System.err. System.err is global and is put back in finally.
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream systemErr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			answer(1024);
			// The exception text showing up in the captured stream is the only sign that the
			// background attempt has ended.
			waitFor(() -> err.toString().contains("ConnectException"));
		} finally {
			System.setErr(systemErr);
		}
		assertTrue(err.toString().contains("java.net.ConnectException"));
		assertGameScreenAfter500ms();
	}

	@Test
	public void anotherRequestCodeOpensTheAppDetailsSettings()
	{
		// Code 7 is not 1024, so no fetch or delay follows: the settings intent is started at once
		// with a package: URI and the launcher finishes.
		answer(7);
		Intent settings = shadowOf(logo).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + logo.getPackageName(), settings.getDataString());
		assertTrue(logo.isFinishing());
	}
}
