/*
 * Checks what the back key does: in the hall it asks before logging out to the main menu, also
 * after leaving a table with dialogs open, and on the main menu it finishes the activity and ends
 * the process. back() sends one full key press to the activity and returns the dialog then
 * showing; logouts counts the logout messages the server got, so each logout is checked as a
 * running total. ExitRunner records the exit status that the last test reads.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.dialog.QuitGameDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.dialog.ChatDialog;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.netwrok.entity.EventData;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The back key: in the hall it asks, then logs out to the main menu; on the main menu it leaves the app. */
@RunWith(ExitRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuitTest {
	private final GameHost host = new GameHost();

	/**
	 * A down event and an up event make one press; after 500 ms whatever dialog
	 * SettingsTest.showing reports is returned.
	 */
	private Dialog back() {
		host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.pass(500);
		return SettingsTest.showing();
	}

	private int logouts(GameServerStandIn server) {
		// The expected message is the 4-byte user id followed by a single byte 1; received gives
		// how many identical messages arrived.
		return server.received(ByteBuffer.allocate(5).putInt(DataCenter.getUD().getValue(UD.INT_USER_ID)).put((byte) 1).array());
	}

	@Test
	public void backInTheHallAsksThenLogsOutToTheMainMenu() throws Exception {
		SettingsTest.hall(host);
		GameServerStandIn server = GameServerStandIn.start();
		host.pass(5000);
		Dialog ask = back();
		assertTrue(ask instanceof QuitGameDialog);
		host.screenshot("quit-hall", ask);
		// Taking "no" must leave the player in the hall with the dialog closed.
		ask.findViewById(R.id.dialog_quit_game_tv_no).performClick();
		assertFalse(ask.isShowing());
		assertTrue(GameHost.paper() instanceof HallPaper);
		back().findViewById(R.id.dialog_quit_game_tv_yes).performClick();
		assertTrue(GameHost.paper() instanceof MainMenuPaper);
		// The count is cumulative over the test, so the second logout below is checked as 2.
		assertTrue(host.passUntil(() -> logouts(server) == 1, 5000));
		// logged on again, with no events, card flips or subsidy to offer, the plain tip asks instead
		host.pass(1000);
		host.click(R.id.paper_main_menu_iv_login);
		SettingsTest.closePopups(host);
		// Cleared after logon and the popups are closed but before the back press, so the back
		// handler finds nothing to offer and falls to the plain TipDialog.
		EventData.getEventDataList().clear();
		FoldUtil.residueCount = FoldUtil.foldCount = 0;
		host.pass(5000);
		ask = back();
		assertTrue(ask instanceof TipDialog);
		// On this TipDialog the negative button is the one that logs out, raising the count to 2.
		ask.findViewById(R.id.dialog_base_rl_negative_bg).performClick();
		assertTrue(GameHost.paper() instanceof MainMenuPaper);
		assertTrue(host.passUntil(() -> logouts(server) == 2, 5000));
	}

	@Test
	public void quitTheHallAfterATableWithDialogsOpen() throws Exception {
		GameServerStandIn server = TableSteps.quickStart(host);
		TableSteps.sit(host);
		// a player's profile and the chat, open when my turn comes: the turn hides them, my fold shows them again
		host.pass(1000);
		// Seat 2's head opens that player's profile; the chat is opened next through the static
		// popup window.
		TableSteps.tap(host, TableSteps.head(2));
		assertTrue(host.passUntil(() -> TableSteps.showing(PlayerDocDialog.class), 5000));
		Dialog doc = TableSteps.dialog();
		((PopupWindow) ReflectionHelpers.getStaticField(ChatLayer.class, "popWindow_chat")).getContentView()
				.findViewById(R.id.pop_chat_text_btn).performClick();
		assertTrue(host.passUntil(() -> TableSteps.showing(ChatDialog.class), 5000));
		Dialog chat = TableSteps.dialog();
		assertTrue(host.passUntil(() -> TableSteps.myTurn() && !doc.isShowing(), 60000));
		server.setPace(300, 60000);
		TableSteps.act(host, "Fold");
		assertTrue(host.passUntil(() -> doc.isShowing() && chat.isShowing(), 5000));
		// leave the table, then quit the hall: every dialog still showing is dismissed
		TableSteps.menu(host, 0);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 10000));
		host.pass(1000);
		back().findViewById(R.id.dialog_quit_game_tv_yes).performClick();
		assertTrue(host.passUntil(() -> !doc.isShowing() && !chat.isShowing(), 5000));
		assertTrue(GameHost.paper() instanceof MainMenuPaper);
	}

	@Test
	public void backOnTheMainMenuLeavesTheApp() {
		// With automatic logon off, launch stops at the main menu instead of going on to the hall.
		ConfigUtil.setValue(RuntimeEnvironment.getApplication(), "KEY_AUTO_LOGON", false);
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof MainMenuPaper, 10000));
		host.pass(1000);
		// Reset so that the 0 checked below is set by this back press.
		ExitRunner.exitStatus = null;
		back();
		assertTrue(host.controller.get().isFinishing());
		assertEquals(Integer.valueOf(0), ExitRunner.exitStatus);
	}
}
