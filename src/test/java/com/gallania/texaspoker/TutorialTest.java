package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.dialog.AwardAnimateDialog;
import com.gallania.texaspoker.dialog.GuideAwardDialog;
import com.gallania.texaspoker.dialog.GuideWelcomeDialog;
import com.gallania.texaspoker.guide.GuidePaper;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.GamePaper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServerStandIn;

/** The tutorial a new player is offered in the hall: its scripted hand, played by touches on the table, to its award. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
	private final GameHost host = new GameHost();

	/** Touches the game scene at (x, y) and lifts the finger. */
	static void tap(GameHost host, int x, int y) {
		long t = SystemClock.uptimeMillis();
		host.controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		host.pass(100);
		host.controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		host.pass(400);
	}

	/** Taps (x, y), design units, until done: a step waits for the player only once its hint is up. */
	static void tapUntil(GameHost host, BooleanSupplier done, int x, int y) {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++)
			tap(host, SystemConsts.getDefaultX(x), SystemConsts.getDefaultY(y));
		assertTrue(done.getAsBoolean());
	}

	private static long awards() {
		return ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AwardAnimateDialog).count();
	}

	static int step() {
		GuidePaper guide = (GuidePaper) GameHost.paper();
		return guide.getGuidePublicLayer() == null ? 0 : guide.getGuidePublicLayer().getPageIndex();
	}

	@Test
	public void theTutorialFromTheFirstHallVisitEndsWithItsAwardAndCompletesTheTask() throws Exception {
		host.launch();
		GameServerStandIn server = GameServerStandIn.start();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		// the first popups closed, the tutorial is offered
		Dialog d;
		while (!((d = SettingsTest.showing()) instanceof GuideWelcomeDialog)) {
			SettingsTest.back(d);
			host.pass(1500);
		}
		host.screenshot("tutorial-offer", d);
		host.tap(d.findViewById(R.id.wel_guide_start));
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GuidePaper, 5000));
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), chips = server.chips(me);
		long awards = awards();
		// taps on the table lead through the seven steps: anywhere, then the hinted action button
		tapUntil(host, () -> step() == 2, 640, 300);
		host.screenshot("tutorial-2");
		tapUntil(host, () -> step() == 3, 640, 300);
		tapUntil(host, () -> step() == 4, 205, 654);
		tapUntil(host, () -> step() == 5, 205, 654);
		host.screenshot("tutorial-5");
		tapUntil(host, () -> step() == 6, 385, 654);
		tapUntil(host, () -> step() == 7, 385, 654);
		assertTrue(host.passUntil(() -> SettingsTest.showing() instanceof GuideAwardDialog, 15000));
		assertTrue(GameHost.paper() instanceof HallPaper);
		d = SettingsTest.showing();
		assertTrue(((TextView) d.findViewById(R.id.guide_done_award_tips)).getText().toString().contains("1000"));
		host.screenshot("tutorial-award", d);
		// the server is told the task is done and pays its prize once; the hall then says so too
		assertEquals(1, server.received(new byte[] { 1, 1, 0x33, 0, 0, 0x3, (byte) 0xF8, 0, 10, '1', '0', '1', '8', '0', '0', '1', '0', '0', '5', 0, 0, 0 }));
		assertTrue(host.passUntil(() -> server.chips(me) == chips + 1000, 5000));
		assertTrue(host.passUntil(() -> ConfigUtil.getBoolValue(RuntimeEnvironment.getApplication(), "KEY_TP_GAME_TASK_NEW_PLAYER"), 5000));
		assertTrue(host.passUntil(() -> awards() > awards, 5000));
		// "start" plays a real game
		d.findViewById(R.id.guide_done_award_start).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper, 10000));
	}
}
