/*
 * Walks the hall's settings dialog: it reaches the hall, closes the popups shown there, and opens
 * settings from the More menu. It then turns each OFF switch and checks that SettingManager
 * reports those four as off and the ON three as on. It also checks the version row's toast, the
 * rules dialog and the three About texts. Last, it reopens settings to see that the switch images
 * stayed as set. The static helpers hall, closePopups, showing, back and more are package-visible
 * and used in that order: hall reaches the hall, then more opens a menu row, with showing and back
 * clearing dialogs.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.dialog.AboutDialog;
import com.gallania.texaspoker.dialog.MoreContentDialog;
import com.gallania.texaspoker.dialog.SettingDialog;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.gameview.dialog.RuleDialog;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The settings dialog, from the hall's More menu: its switches, version row, About and rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private final GameHost host = new GameHost();
	/**
	 * OFF holds the switches this test taps, which read as off afterwards; ON holds those left
	 * alone, which read as on.
	 */
	private static final int[] OFF = { R.id.dialog_setting_iv_voice, R.id.dialog_setting_iv_shake, R.id.dialog_setting_iv_auto_buy,
			R.id.dialog_setting_iv_dealer_msg }, ON = { R.id.dialog_setting_iv_video, R.id.dialog_setting_iv_auto_sit,
			R.id.dialog_setting_iv_player_msg };

	/** Launches to the hall and closes with the back key, top first, what a new player is shown there. */
	static void hall(GameHost host) {
		host.launch();
		closePopups(host);
	}

	static void closePopups(GameHost host) {
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		// The pause gives popups that open after the hall appears time to show before the closing
		// loop looks for them.
		host.pass(2000);
		// Each pass closes the top showing dialog, waits 800 ms, and asks again, so stacked popups
		// are closed one by one until showing returns null.
		for (Dialog d; (d = showing()) != null; host.pass(800))
			back(d);
	}

	/** The dialog on top, or null. */
	static Dialog showing() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The newest shown dialog is last in Robolectric's list, so the scan runs backward and
		// skips dialogs that are no longer showing.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	static void back(Dialog d) {
		// Both key events are sent because an Android Dialog tracks back on key down and acts on
		// key up; a lone up event would do nothing.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Opens the More menu and taps its row. */
	static Dialog more(GameHost host, int row) {
		host.click(R.id.paper_hall_rl_more);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof MoreContentDialog && menu.isShowing());
		menu.findViewById(row).performClick();
		// Tapping a row must close the menu before the row's own dialog opens.
		assertFalse(menu.isShowing());
		host.pass(1500);
		// After the 1500 ms pass, the latest dialog is the one the row opened.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsKeepEachSwitchAndShowTheVersionAboutAndRules() throws Exception {
		hall(host);
		Dialog d = more(host, R.id.paper_hall_rl_setting);
		assertTrue(d instanceof SettingDialog && d.isShowing());
		host.screenshot("settings", d);
		for (int id : OFF) {
			View v = d.findViewById(id);
			// Backgrounds are compared by identity: a tapped switch gets a different drawable
			// object, not the same one changed.
			Object on = v.getBackground();
			v.performClick();
			assertNotSame(on, v.getBackground());
		}
		SettingManager m = SettingManager.getInstance();
		assertFalse(m.isSound() || m.isShake() || m.isAutoBuy() || m.isDealerMsg());
		assertTrue(m.isBackgroundSound() && m.isAutoSit() && m.isPlayerMasg());
		assertTrue(text(d, R.id.dialog_setting_tv_version).endsWith("Version 1.0.0"));
		d.findViewById(R.id.dialog_setting_rl_version).performClick();
		String latest = RuntimeEnvironment.getApplication().getString(R.string.ver_no_new);
		// The toast is polled for up to 1000 ms because the version check shows it later, not
		// within the click.
		assertTrue(host.passUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 1000));
		d.findViewById(R.id.dialog_setting_rl_help).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RuleDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		host.pass(1100);
		// About: the policy, protocol and declaration come from the server's question page
		d.findViewById(R.id.dialog_setting_rl_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertTrue(host.passUntil(() -> text(about, R.id.dialog_about_tv_content).startsWith("Privacy policy"), 10000));
		about.findViewById(R.id.dialog_about_rl_protocol).performClick();
		assertTrue(host.passUntil(() -> text(about, R.id.dialog_about_tv_content).startsWith("User agreement"), 10000));
		host.pass(1100);
		about.findViewById(R.id.dialog_about_rl_declaration).performClick();
		assertTrue(host.passUntil(() -> text(about, R.id.dialog_about_tv_content).startsWith("Declaration"), 10000));
		host.screenshot("settings-about", about);
		about.findViewById(R.id.dialog_about_iv_close).performClick();
		d.findViewById(R.id.dialog_setting_iv_close).performClick();
		assertFalse(d.isShowing());
		// the settings are kept: a new dialog shows the off switches alike and unlike the on ones
		host.pass(1100);
		Dialog again = more(host, R.id.paper_hall_rl_setting);
		// All OFF switches share one drawable instance and all ON switches another, so assertSame
		// checks each switch's state across the reopened dialog.
		Object off = again.findViewById(OFF[0]).getBackground(), on = again.findViewById(ON[0]).getBackground();
		assertNotSame(off, on);
		for (int id : OFF)
			assertSame(off, again.findViewById(id).getBackground());
		for (int id : ON)
			assertSame(on, again.findViewById(id).getBackground());
	}
}
