package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.dialog.FriendsDialog;
import com.obreno.wawacharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServerStandIn;

/** Inviting friends from the friends dialog shares through WeChat; the share's completion toasts and asks for the day's share reward. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
	@Test
	public void inviteShareReachesItsCompletion() {
		GameHost host = new GameHost();
		Activity activity = host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		host.pass(1000);
		host.click(R.id.paper_hall_rl_friends);
		assertTrue(host.passUntil(FriendsDialog::isShow, 5000));
		FriendsDialog.getInstance(activity).findViewById(R.id.hall_lv_footer).performClick();
		assertTrue(host.passUntil(() -> ShadowToast.showedToast(activity.getString(R.string.toast_share_success)), 30000));
		// the day's share reward request
		assertTrue(host.passUntil(() -> GameServerStandIn.start().received((byte) 0x2A, (byte) 1, (byte) 3, (byte) 43) == 1, 5000));
	}
}
