package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.obreno.wawagame.gameview.dialog.GameShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServerStandIn;

/** A hand won at showdown with a full house offers the big-hand share, which goes out through Umeng. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigHandShareTest {
	GameHost host = new GameHost();

	@Test
	public void shareFullHouse() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		// the deck of this seed: my full house beats the stand-in opponent's pair; only my own win offers the share
		server.setSeed(49);
		TableSteps.quickStart(host);
		TableSteps.sit(host);
		TableSteps.allIn(host);
		assertTrue(host.passUntil(() -> GameHost.showing(GameShareDialog.class) != null, 60000));
		GameShareDialog big = GameHost.showing(GameShareDialog.class);
		host.screenshot("big-hand-share", big);
		Activity a = GameHost.paper().getActivity();
		View button = big.findViewById(R.id.dialog_wx_share).isShown() ? big.findViewById(R.id.dialog_wx_share) : big.findViewById(R.id.dialog_facebook_share);
		DoShareDialog share = host.nextDialog(DoShareDialog.class, button::performClick, 10000);
		assertNotNull(share);
		assertEquals("I won with a full house", ((EditText) share.findViewById(R.id.dialog_do_share_et_share_content)).getText().toString());
		share.findViewById(R.id.dialog_do_share).performClick();
		assertTrue(host.passUntil(() -> a.getString(R.string.toast_share_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
