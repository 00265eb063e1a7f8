/*
 * Drives the client through a lost server connection and through wifi signal changes at the table,
 * with one GameHost per test. drop stops the server and waits for the TipDialog. The first test
 * restarts the server and takes the negative button to reconnect, then drops again and takes the
 * positive button, following the started intent into ReLaunchActivity, its recorded exit and its
 * alarm. The second test feeds wifi readings through the shadow WifiManager and samples the signal
 * icon's pixel from a screenshot.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.galvavio.game.view.ChildObject;
import com.gallania.texaspoker.activity.GameActivity;
import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.ReLaunchActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.dialog.LoadingDialog;
import com.obreno.wawagame.gameview.layer.HelpLayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The connection: the tip when it drops, with its reconnect and relaunch; the signal icon at the table. */
@RunWith(ExitRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetStateTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test starts with its own
	 * GameHost.
	 */
	private final GameHost host = new GameHost();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The server goes away: the game retries, asks for another address, then tells the player. */
	private Dialog drop() {
		GameServerStandIn.stop();
		// The 60000 ms limit leaves room for the retries before the tip appears; showing() is read
		// again afterwards, so the returned dialog is the one that ended the wait.
		assertTrue(host.passUntil(() -> SettingsTest.showing() instanceof TipDialog, 60000));
		return SettingsTest.showing();
	}

	@Test
	public void aDroppedConnectionOffersToReconnectOrRelaunch() throws Exception {
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		Dialog tip = drop();
		assertEquals(app.getString(R.string.net_connect_out_off_time), ((TextView) tip.findViewById(R.id.content_tip)).getText().toString());
		host.screenshot("net-drop", tip);
		// The server must be back before the negative button is taken, or the reconnect it starts
		// would fail and the tip would return.
		GameServerStandIn.start();
		tip.findViewById(R.id.dialog_base_rl_negative_bg).performClick();
		assertTrue(host.passUntil(() -> SettingsTest.showing() instanceof LoadingDialog, 2000));
		Dialog loading = SettingsTest.showing();
		// A LoadingDialog that closes with no TipDialog behind it is what shows that the reconnect
		// got through.
		assertTrue(host.passUntil(() -> !loading.isShowing(), 30000));
		assertTrue(!(SettingsTest.showing() instanceof TipDialog));
		// relaunch: ReLaunchActivity sets an alarm that starts the game again, and ends the process
		drop().findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		// The positive button does not relaunch by itself; it starts ReLaunchActivity, whose
		// intent is taken from the shadow application and replayed.
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(ReLaunchActivity.class.getName(), relaunch.getComponent().getClassName());
		// Cleared so that the 0 checked below can only come from ReLaunchActivity ending the
		// process.
		ExitRunner.exitStatus = null;
		Robolectric.buildActivity(ReLaunchActivity.class, relaunch).setup();
		// The exit is checked only after the main looper has idled 300 ms, so it may be posted
		// with a delay rather than made during setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(Integer.valueOf(0), ExitRunner.exitStatus);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Sending the alarm's PendingIntent by hand stands for the alarm going off; the next
		// started activity must then be GameActivity.
		alarms.getNextScheduledAlarm().operation.send();
		assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The colour the screen shows in the middle of the table's signal icon. */
	private int signalColour() throws Exception {
		// network_tip is read by reflection, and its rect is used directly as pixel coordinates in
		// the full-screen screenshot.
		Rect r = ReflectionHelpers.<ChildObject>getField(HelpLayer.getIntance(), "network_tip").getRect();
		Bitmap screen = BitmapFactory.decodeFile(host.screenshot("net-signal").getPath());
		return screen.getPixel(r.centerX(), r.centerY());
	}

	/**
	 * The connection info is set before the broadcast, so whatever handles RSSI_CHANGED_ACTION
	 * reads the new strength; the 1000 ms pass gives the table time to redraw.
	 */
	private void wifi(int rssi) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setRssi(rssi);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		host.pass(1000);
	}

	@Test
	public void theSignalIconAtTheTableFollowsTheWifiStrength() throws Exception {
		TableSteps.quickStart(host);
		wifi(-85);
		// Exact ARGB values taken from the rendered screen: any change to the icon's images or
		// where it sits changes them.
		assertEquals(0xff515acc, signalColour());
		wifi(-55);
		assertEquals(0xffcc5189, signalColour());
	}
}
