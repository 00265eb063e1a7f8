/*
 * Reaches the hall, opens the ranking, and shares from it; the first share shows an award dialog
 * of 500 chips and raises the server-side balance by exactly 500. It checks the share text, the
 * title on the share content, and, after a second share, the success toast. The server has
 * received the reward message once, and the balance is unchanged.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.gallania.texaspoker.dialog.AwardAnimateDialog;
import com.gallania.texaspoker.dialog.RankingDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ShareUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Sharing a rank: the share page's content, the share through Umeng, and the share reward once a day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	@Test
	public void shareRewardOnceADay() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		// The server object is taken after reaching the hall, and all chip checks below read from
		// it.
		GameServerStandIn srv = GameServerStandIn.start();
		host.click(R.id.paper_hall_rl_ranking);
		assertTrue(host.passUntil(() -> RankingDialog.isShowing, 3000));
		RankingDialog r = RankingDialog.getInstance(a);
		host.pass(1500);

		DoShareDialog share = host.nextDialog(DoShareDialog.class, r.findViewById(R.id.dialog_ranking_iv_share)::performClick, 5000);
		assertNotNull(share);
		assertEquals("I made the week's ranking at Texas Poker", ((EditText) share.findViewById(R.id.dialog_do_share_et_share_content)).getText().toString());
		host.screenshot("share-rank", share);
		// The balance is read just before sharing, so the later checks compare exact differences:
		// after the first share it is chips plus 500.
		int chips = srv.chips(me);
		AwardAnimateDialog award = host.nextDialog(AwardAnimateDialog.class, share.findViewById(R.id.dialog_do_share)::performClick, 5000);
		assertNotNull(award);
		assertEquals(a.getString(R.string.dialog_award_animate_sign_in, "500"), ((TextView) award.findViewById(R.id.dialog_award_animate_tv)).getText().toString());
		assertEquals(chips + 500, srv.chips(me));
		// The shared content is read from the private field "entity" of ShareUtil.mController
		// through reflection, since it is not exposed.
		SocializeEntity shared = ReflectionHelpers.getField(ShareUtil.mController, "entity");
		assertEquals("Texas Poker", ((WeiXinShareContent) shared.shareMedia).title);

		// a second share the same day goes out, but asks for no reward
		host.pass(1000);
		share.findViewById(R.id.dialog_do_share).performClick();
		host.pass(1500);
		assertEquals(a.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
		// A count of 1 after two shares shows that only the first share sent this message.
		assertEquals(1, srv.received((byte) 42, (byte) 1, (byte) 3, (byte) 43));
		assertEquals(chips + 500, srv.chips(me));
	}
}
