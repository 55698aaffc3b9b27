/*
 * Tests the game activity against the UnityPlayer and HyDJ classes on the test classpath, which
 * log each call; assertions read those logs through Logs.of. A payment starts with OrderPrice,
 * which shows a dialog through the main looper. A button in that dialog calls HyDJ, and the answer
 * reaches the game as two UnitySendMessage calls. One test swaps HyDJ's static instance to get a
 * paid answer, and another traps System.exit with a SecurityManager.
 */
package com.welreria.train3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.welreria.train3.mi.R;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest
{
	/**
	 * The controller is kept so the first test can drive the lifecycle on to pause, stop and
	 * destroy.
	 */
	private ActivityController<UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity game;

	@Before
	public void open()
	{
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		game = controller.get();
	}

	/**
	 * The first idle lets the dialog appear. The click on the view with id choice triggers the
	 * payment, and the second idle runs anything the click posted before the caller asserts.
	 */
	private void pay(int order, int choice)
	{
		game.OrderPrice(order);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each outcome goes to two receivers. The trailing newline anchors the match to the end of a
	 * line, so for example "STATE_COMPLETE_FAIL||1" cannot match a line ending in "||10".
	 */
	private static void assertGameTold(String result)
	{
		String unity = Logs.of("Unity");
		assertTrue(unity, unity.contains("UnitySendMessage AndroidManager.GetJavaResulte " + result + "\n"));
		assertTrue(unity, unity.contains("UnitySendMessage InAppPayments.GetPayResult " + result + "\n"));
	}

	@Test
	public void thePlayerIsTheFullScreenContentAndGetsTheActivitysEvents()
	{
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(Logs.of("HyDJ").contains("onMainActivityCreate UnityPlayerNativeActivity"));
		game.onConfigurationChanged(new Configuration());
		game.onWindowFocusChanged(true);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// This KeyEvent constructor, which takes characters, builds an ACTION_MULTIPLE event, and
		// the test expects that event to be forwarded too.
		game.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		controller.pause().stop().destroy();
		String unity = Logs.of("Unity");
		// The key and motion events are matched by substrings of their toString text.
		// "action=ACTION_DOWN, actionButton" appears only in the MotionEvent's text, which tells
		// it apart from the back-key down. "pause" and "quit" come from pause and destroy.
		for (String call : new String[] {"resume", "configurationChanged", "windowFocusChanged true",
				"KeyEvent { action=ACTION_DOWN", "KeyEvent { action=ACTION_UP", "KeyEvent { action=ACTION_MULTIPLE",
				"action=ACTION_DOWN, actionButton", "ACTION_HOVER_MOVE", "pause", "quit"})
			assertTrue(call + " in " + unity, unity.contains(call));
	}

	@Test
	public void unpaidWeChatAndAliPaymentsFailWithTheirChargeCode()
	{
		pay(1, R.id.wechat);
		// (?s) lets .* run across the earlier HyDJ lines, such as onMainActivityCreate from setup.
		// The order number may be any digits, but order 1 must carry charge code sty9.
		assertTrue(Logs.of("HyDJ").matches("(?s).*wxPay order \\d+ charge code sty9\n"));
		assertGameTold("STATE_COMPLETE_FAIL||1");
		// After the clear, the pattern for order 2 has no (?s), so the aliPay line must be the
		// whole HyDJ log.
		ShadowLog.clear();
		pay(2, R.id.ali);
		assertTrue(Logs.of("HyDJ").matches("aliPay order \\d+ charge code sty2\n"));
		assertGameTold("STATE_COMPLETE_FAIL||1");
	}

	@Test
	public void closingThePayDialogCancels()
	{
		pay(0, R.id.payclose);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertGameTold("STATE_COMPLETE_CANCEL||1");
	}

	@Test
	public void aPaidAnswerCompletes() throws Exception
	{
		// getInstance returns this private static field. An anonymous subclass, allowed by the
		// protected constructor, replaces it with a wxPay that answers onSuccess. The field is
		// restored in finally because it outlives the test.
		Field instance = HyDJ.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object unpaid = instance.get(null);
		instance.set(null, new HyDJ() {
			@Override
			public void wxPay(Activity activity, RepeatPurchase purchase, PayResultCallback callback)
			{
				callback.onSuccess("paid in a test");
			}
		});
		try {
			pay(3, R.id.wechat);
		} finally {
			instance.set(null, unpaid);
		}
		assertGameTold("STATE_COMPLETE_OK||1");
	}

	@Test
	public void exitGameFinishesAndEndsTheProcess()
	{
		// Every permission check passes, but System.exit becomes a SecurityException carrying the
		// status, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try {
			game.ExitGame("");
			// The exit may come from ExitGame itself or from work it posts, and idling covers
			// both; reaching fail means no exit happened.
			shadowOf(Looper.getMainLooper()).idle();
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Finishing is still visible after the trapped exit, so finish() was called before
		// System.exit.
		assertTrue(game.isFinishing());
	}
}
