/*
 * Walks a fresh hall visit into the help page and its tutorial, then presses back twice. After the
 * first press, the dialog's positive button keeps the player on the GuidePaper; after the second,
 * the negative button leaves for a GamePaper. Hall navigation, dialog lookup and table taps come
 * from SettingsTest and TutorialTest, which read the same GameHost state.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HelpPaper;
import com.gallania.texaspoker.guide.GuidePaper;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.dialog.CourseNotDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The tutorial opened from help, left half way: the back key asks first, then leads to a real game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialFromHelpTest {
	private final GameHost host = new GameHost();

	/**
	 * Sends a full back press, key down then key up, through the host's controller and lets the
	 * host run 500. It then reads the top dialog and fails unless that dialog is the leave prompt.
	 */
	private Dialog back() {
		host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.pass(500);
		Dialog d = SettingsTest.showing();
		assertTrue(d instanceof CourseNotDialog);
		return d;
	}

	@Test
	public void leavingTheTutorialAsksThenStartsAGame() throws Exception {
		SettingsTest.hall(host);
		SettingsTest.more(host, R.id.paper_hall_rl_help);
		assertTrue(GameHost.paper() instanceof HelpPaper);
		host.click(R.id.paper_help_menu_iv_tutorials);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GuidePaper && TutorialTest.step() == 1, 5000));
		Dialog ask = back();
		// At step 1 of the seven steps, the tip reads 1/7.
		assertEquals("1/7 Finish the tutorial to get 1000 chips.", ((TextView) ask.findViewById(R.id.dialog_course_not_tv_tip)).getText().toString());
		ask.findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		assertTrue(GameHost.paper() instanceof GuidePaper && !ask.isShowing());
		TutorialTest.tapUntil(host, () -> TutorialTest.step() == 2, 640, 300);
		ask = back();
		host.screenshot("tutorial-leave", ask);
		ask.findViewById(R.id.dialog_base_rl_negative_bg).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper, 15000));
		// TutorialTest expects these same bytes exactly once when the tutorial is finished, so
		// leaving it early must send none.
		assertEquals(0, GameServerStandIn.start().received(new byte[] { 1, 1, 0x33, 0, 0, 0x3, (byte) 0xF8, 0, 10, '1', '0', '1', '8', '0', '0',
				'1', '0', '0', '5', 0, 0, 0 }));
	}
}
