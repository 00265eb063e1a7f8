/*
 * Drives logon paths against GameServerStandIn: guest and account logon into the hall, the logon
 * dialog's refusals, auto-logon from a saved account, logout through settings or the back key, and
 * the update prompts. menu() saves auto-logon as off before launching, so those tests wait at the
 * main menu. launch() alone lets the app log on by itself. logonDialog fills and submits the
 * dialog behind the menu's facebook button, and quit confirms the quit dialog and waits for the
 * main menu. head builds the byte keys used to count server requests.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.dialog.LogonDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.EncryptUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawatexasstormEN.R;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Logon, logout and update prompts, from the main menu to the hall, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogonTest {
	private final GameHost host = new GameHost();
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServerStandIn server;

	/** Launches with auto-logon off (a saved setting), so the main menu waits for the user. */
	private void menu() {
		// Saved before launch so that startup reads it.
		ConfigUtil.setValue(app, "KEY_AUTO_LOGON", false);
		launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof MainMenuPaper, 10000));
		host.pass(1000);
	}

	private void launch() {
		host.launch();
		server = GameServerStandIn.start();
	}

	/**
	 * Both conditions must hold in the same poll: the hall is shown and its name text equals name,
	 * within 20 s.
	 */
	private boolean hallOf(String name) {
		return host.passUntil(() -> GameHost.paper() instanceof HallPaper && name.equals(text(R.id.paper_hall_tv_person_info_name)), 20000);
	}

	private String text(int id) {
		// Reads from the activity held by the host's controller; the static overload below reads
		// from a dialog instead.
		return ((TextView) host.controller.get().findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * The latest dialog created, which may already be dismissed, so callers check isShowing where
	 * it matters.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Casts the latest dialog to LogonDialog, which throws if the button opened anything else.
	 * Returns the dialog after 300 ms so callers can check whether it stayed open.
	 */
	private LogonDialog logonDialog(String id, String pwd) {
		host.click(R.id.paper_main_menu_iv_facebook);
		LogonDialog d = (LogonDialog) dialog();
		((EditText) d.findViewById(R.id.logon_account)).setText(id);
		((EditText) d.findViewById(R.id.logon_pwd)).setText(pwd);
		d.findViewById(R.id.dialog_logon_tv_sure_tx).performClick();
		host.pass(300);
		return d;
	}

	/**
	 * The id takes four bytes in ByteBuffer's default big-endian order, and each extra int adds
	 * its low byte; head(7, 1) gives 00 00 00 07 01.
	 */
	private static byte[] head(int userId, int... more) {
		ByteBuffer b = ByteBuffer.allocate(4 + more.length).putInt(userId);
		for (int m : more)
			b.put((byte) m);
		return b.array();
	}

	@Test
	public void guestLogonReachesTheHallWithTheGuestsNameChipsAndHead() throws Exception {
		menu();
		// These two counts are taken before logon because they are checked as increases; the other
		// keys only need a count above zero.
		byte[] privileges = { 0x2A, 1, 3, 42 }, props = { 0, 0, 0, 0x03, (byte) 0xF8 };
		int privilegesBefore = server.received(privileges), propsBefore = server.received(props);
		host.click(R.id.paper_main_menu_iv_login);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 20000));
		int id = DataCenter.getUD().getValue(UD.INT_USER_ID);
		assertTrue(hallOf("Guest" + id));
		// The chips text uses the same Util.longToString formatting as the hall, applied to the
		// server's count.
		assertEquals(Util.longToString(server.chips(id)), text(R.id.paper_hall_tv_person_info_chip_num));
		assertNotNull(((ImageView) host.controller.get().findViewById(R.id.paper_hall_iv_person_info_head)).getDrawable());
		// the follow-ups: server time, member privileges, system messages, props list, first-charge info, events list
		byte[] sysMsgs = ByteBuffer.allocate(8).put(new byte[] { 0x2A, 1, 3, 16 }).putInt(id).array();
		byte[] firstCharge = ByteBuffer.allocate(8).put(new byte[] { 0x64, 1, 1 }).putInt(id).put((byte) 6).array();
		byte[] serverTime = ByteBuffer.allocate(8).put(new byte[] { 1, 1, 1 }).putInt(id).put((byte) 61).array();
		// All six conditions must hold in one poll within 10 s, including a non-empty events list.
		assertTrue(host.passUntil(() -> server.received(serverTime) > 0 && server.received(privileges) > privilegesBefore
				&& server.received(sysMsgs) > 0 && server.received(props) > propsBefore && server.received(firstCharge) > 0
				&& !EventData.getEventDataList().isEmpty(), 10000));
		host.screenshot("logon-guest-hall");
	}

	@Test
	public void accountLogonThroughTheLogonDialogReachesTheHall() throws Exception {
		menu();
		logonDialog(String.valueOf(GameServerStandIn.TEST_USER), GameServerStandIn.TEST_PASSWORD);
		assertTrue(hallOf("Tester"));
		assertEquals(Util.longToString(server.chips(GameServerStandIn.TEST_USER)), text(R.id.paper_hall_tv_person_info_chip_num));
	}

	@Test
	public void theLogonDialogRefusesAWrongPasswordAnEmptyFieldAndANonNumericId() throws Exception {
		menu();
		logonDialog(String.valueOf(GameServerStandIn.TEST_USER), "wrong");
		assertTrue(host.passUntil(() -> dialog() instanceof TipDialog && dialog().isShowing(), 10000));
		// The text comes from the server's refusal, not from a resource.
		assertEquals("Wrong user ID or password", text(dialog(), R.id.content_tip));
		// confirming reopens the logon dialog
		dialog().findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		host.pass(300);
		assertTrue(dialog() instanceof LogonDialog && dialog().isShowing());
		dialog().dismiss();
		assertTrue(GameHost.paper() instanceof MainMenuPaper);

		LogonDialog d = logonDialog(String.valueOf(GameServerStandIn.TEST_USER), "");
		assertEquals(app.getString(R.string.dialog_logon_name_pwd_null), text(dialog(), R.id.content_tip));
		dialog().dismiss();
		// Dismissing the tip leaves the logon dialog beneath it still showing.
		assertTrue(d.isShowing());
		d.dismiss();

		host.pass(1000);
		// A non-numeric id is refused by a toast, not a tip; the dialog stays and the screen
		// remains the main menu.
		d = logonDialog("ten", "x");
		assertEquals(app.getString(R.string.dialog_logon_account_long_err), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertTrue(GameHost.paper() instanceof MainMenuPaper);
	}

	@Test
	public void autoLogonUsesTheSavedAccount() throws Exception {
		String user = String.valueOf(GameServerStandIn.TEST_USER);
		// menu() is not called, so KEY_AUTO_LOGON is not set to false, and the saved id with its
		// encrypted password is what logs on.
		ConfigUtil.setValue(app, "KEY_USER_ID", user);
		ConfigUtil.setAccount(app, user, EncryptUtil.encrypt(GameServerStandIn.TEST_PASSWORD));
		launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		assertTrue(hallOf("Tester"));
	}

	@Test
	public void logoutFromSettingsAndTheQuitTipLeadsBackToTheMainMenu() throws Exception {
		launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		int guest = DataCenter.getUD().getValue(UD.INT_USER_ID);
		// Grabs the hall's private timer before leaving, so it can be probed after the hall is
		// gone.
		Timer subsidy = ReflectionHelpers.getField(GameHost.paper(), "timer_subsidy");
		host.pass(1000);
		host.click(R.id.paper_hall_rl_more);
		dialog().findViewById(R.id.paper_hall_rl_setting).performClick();
		dialog().findViewById(R.id.dialog_setting_tv_account_exchange).performClick();
		quit();
		assertTrue(host.passUntil(() -> server.received(head(guest, 1)) > 0, 5000));
		// the hall left behind no longer ticks its subsidy countdown
		assertThrows(IllegalStateException.class, () -> subsidy.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		// switch account
		logonDialog(String.valueOf(GameServerStandIn.TEST_USER), GameServerStandIn.TEST_PASSWORD);
		assertTrue(hallOf("Tester"));
		host.pass(1000);
		// Only the key-up event is sent, and it brings up the quit dialog.
		host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		quit();
		assertTrue(host.passUntil(() -> server.received(head(GameServerStandIn.TEST_USER, 1)) > 0, 5000));
	}

	private void quit() {
		// Waits 300 ms so the quit dialog is the latest dialog before its yes button is clicked.
		host.pass(300);
		Dialog d = dialog();
		d.findViewById(R.id.dialog_quit_game_tv_yes).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof MainMenuPaper, 5000));
		host.pass(1000);
	}

	@Test
	public void aProfileWithVerStatusOneOffersAndTwoForcesTheUpdate() throws Exception {
		menu();
		String user = String.valueOf(GameServerStandIn.TEST_USER);
		// The finally block sets the status back to 0 even if an assertion fails.
		try {
			server.setVerStatus(GameServerStandIn.TEST_USER, 1);
			logonDialog(user, GameServerStandIn.TEST_PASSWORD);
			assertTrue(host.passUntil(() -> dialog() instanceof TipDialog && dialog().isShowing(), 20000));
			assertEquals("A new version is available.", text(dialog(), R.id.content_tip));
			assertEquals(app.getString(R.string.now_download), text(dialog(), R.id.dialog_base_tv_positive));
			// later: the logon goes on to the hall
			dialog().findViewById(R.id.dialog_base_rl_negative_bg).performClick();
			assertTrue(hallOf("Tester"));

			host.pass(1000);
			host.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			quit();
			server.setVerStatus(GameServerStandIn.TEST_USER, 2);
			logonDialog(user, GameServerStandIn.TEST_PASSWORD);
			assertTrue(host.passUntil(() -> dialog() instanceof TipDialog && dialog().isShowing(), 20000));
			// With status 2 the positive label changes to the forced-update text.
			assertEquals(app.getString(R.string.ver_download), text(dialog(), R.id.dialog_base_tv_positive));
			// forced: closed without updating, there is no way on to the hall
			dialog().findViewById(R.id.dialog_base_iv_close).performClick();
			// The 3000 ms wait shows that the main menu stays, not just that it has not yet
			// changed.
			host.pass(3000);
			assertTrue(GameHost.paper() instanceof MainMenuPaper);
		} finally {
			server.setVerStatus(GameServerStandIn.TEST_USER, 0);
		}
	}
}
