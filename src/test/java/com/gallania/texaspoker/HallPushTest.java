/*
 * Checks how the hall handles two server pushes sent through GameServerStandIn. A control-point
 * message appears as a TipDialog or as a ToastUtil toast, depending on its type number. An
 * other-logon notice takes the user offline, and confirming its tip starts ReLaunchActivity.
 * hall() brings each test to the hall and reads the user id the pushes are addressed to. tip()
 * polls for a showing TipDialog whose content text matches.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.ReLaunchActivity;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawatexasstormEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Server pushes that the hall handles. */
@RunWith(RobolectricTestRunner.class)
public class HallPushTest {
	private final GameHost host = new GameHost();
	private GameServerStandIn server;
	private int user;

	private void hall() {
		host.launch();
		// The server is started after launch and is kept for pushes and for online checks.
		server = GameServerStandIn.start();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		user = DataCenter.getUD().getValue(UD.INT_USER_ID);
		host.pass(1000);
	}

	private boolean tip(String text) {
		return host.passUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The type test comes first, so the cast and view lookup only run on a TipDialog; any
			// other latest dialog counts as not yet matched.
			return d instanceof TipDialog && d.isShowing() && text.equals(((TextView) d.findViewById(R.id.content_tip)).getText().toString());
		}, 10000);
	}

	@Test
	public void controlPointPromotionsShowAsATipOrAToast() {
		hall();
		// With type 2 the message comes as a tip; with type 0, below, it comes as a toast.
		server.pushControlPoint(user, 2, "Double chips tonight!");
		assertTrue(tip("Double chips tonight!"));
		server.pushControlPoint(user, 0, "Happy hour");
		assertTrue(host.passUntil(() -> {
			// ToastUtil keeps its last text view in a static field, which is null until a toast
			// has been shown.
			TextView toast = ReflectionHelpers.getStaticField(ToastUtil.class, "mTextView");
			return toast != null && "Happy hour".equals(toast.getText().toString());
		}, 10000));
	}

	@Test
	public void loggedOnElsewhereDropsTheConnectionAndRelaunchesTheGame() {
		hall();
		server.pushOtherLogon(user, "Your account has logged on elsewhere.");
		assertTrue(tip("Your account has logged on elsewhere."));
		// The connection is dropped by the time the tip shows or soon after, within 5 s.
		assertTrue(host.passUntil(() -> !server.isOnline(user), 5000));
		// The positive button of the tip is what starts the relaunch.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		host.pass(300);
		// Takes the next activity the application started, which must be ReLaunchActivity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReLaunchActivity.class.getName(), next.getComponent().getClassName());
	}
}
