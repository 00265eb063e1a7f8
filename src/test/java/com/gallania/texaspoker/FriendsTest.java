/*
 * Walks the friends dialog from the hall on a Chinese-locale phone: recommended players, finding a
 * player by id and adding them, a gift, removal, then invites through WeChat and QQ. Each step
 * clicks views, then waits with passUntil or nextDialog for the UI or the server to change. The
 * steps share one server, dialog and list, and each step depends on the state left by the step
 * before it, so they must run in this order.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.dialog.FriendsDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ShareUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.dialog.InviteDialog;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Friends from the hall, on a Chinese phone: recommended players, search, add, a gift, removal and invites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+zh-rCN")
public class FriendsTest {
	@Test
	public void friends() throws Exception {
		// toHall launches the game and returns only once the hall paper shows and two more seconds
		// pass; it throws if the hall does not show within 30 s.
		GameHost host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), tester = GameServerStandIn.TEST_USER;
		GameServerStandIn srv = GameServerStandIn.start();
		// another player has asked to be friends
		srv.request(tester, 13, me);

		host.click(R.id.paper_hall_rl_friends);
		// passUntil checks the condition, then lets 250 ms pass, and gives up after 5000 ms.
		assertTrue(host.passUntil(FriendsDialog::isShow, 5000));
		FriendsDialog f = FriendsDialog.getInstance(a);
		ListView list = f.findViewById(R.id.dialog_friends_lv_friends);
		// no friends yet: only the invite row
		assertEquals(1, list.getAdapter().getCount());
		f.findViewById(R.id.dialog_friends_rl_recommend).performClick();
		GridView grid = f.findViewById(R.id.paper_hall_gv_recomm_fris);
		// The grid is filled only as time passes, so the test waits for six entries rather than
		// reading them at once.
		assertTrue(host.passUntil(() -> grid.getAdapter().getCount() == 6, 5000));
		host.screenshot("friends-recommended", f);

		f.findViewById(R.id.dialog_friends_rl_friends).performClick();
		((EditText) f.findViewById(R.id.dialog_friends_et_id)).setText(String.valueOf(tester));
		// nextDialog records the latest dialog, runs the click, then waits up to 5 s for a newer,
		// showing PlayerDocDialog, and returns null if none came.
		Dialog doc = host.nextDialog(PlayerDocDialog.class, () -> f.findViewById(R.id.dialog_friends_rl_find).performClick(), 5000);
		assertNotNull(doc);
		doc.findViewById(R.id.dialog_playerdoc_fri_operate).performClick();
		// After the add, the list holds the new friend at position 0 plus the invite row, two
		// entries in all.
		assertTrue(host.passUntil(() -> list.getAdapter().getCount() == 2, 5000));
		assertTrue(srv.isFriend(me, tester));
		assertEquals("Tester", ((Message_DPBuddyList.Buddy) list.getAdapter().getItem(0)).nickName);
		doc.dismiss();

		// a gift to the friend, who is away
		TextView send = GameHost.row(list, 0).findViewById(R.id.item_hall_tv_state);
		assertEquals(a.getString(R.string.item_paper_hall_send), send.getText().toString());
		send.performClick();
		host.pass(1000);
		// The gift must reach the tester's mailbox as an entry containing "31:1".
		assertTrue(srv.mailbox(tester).contains("31:1"));
		f.findViewById(R.id.dialog_friends_iv_refresh).performClick();
		host.pass(1500);
		// The state label must read presented after the refresh button is clicked and 1.5 s pass.
		assertEquals(a.getString(R.string.item_paper_hall_presented),
				((TextView) GameHost.row(list, 0).findViewById(R.id.item_hall_tv_state)).getText().toString());
		host.screenshot("friends-list", f);

		// removing the friend from the friend's profile
		doc = host.nextDialog(PlayerDocDialog.class, () -> GameHost.row(list, 0).findViewById(R.id.item_hall_lv_bg).performClick(), 5000);
		TipDialog sure = host.nextDialog(TipDialog.class, doc.findViewById(R.id.dialog_playerdoc_fri_operate)::performClick, 3000);
		sure.findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		// Confirming brings the list back to the invite row alone, and the server must no longer
		// hold the friendship.
		assertTrue(host.passUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertFalse(srv.isFriend(me, tester));
		assertEquals(a.getString(R.string.delete_fri_success_tip), ShadowToast.getTextOfLatestToast());

		// an invite through WeChat with the share page's content
		InviteDialog invite = host.nextDialog(InviteDialog.class, f.findViewById(R.id.hall_lv_footer)::performClick, 5000);
		host.screenshot("friends-invite", invite);
		invite.findViewById(R.id.dialog_invite_weixin).performClick();
		assertTrue(host.passUntil(() -> a.getString(R.string.toast_share_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// ShareUtil.mController's private entity field holds what was shared, and its WeChat media
		// title is checked.
		SocializeEntity shared = ReflectionHelpers.getField(ShareUtil.mController, "entity");
		assertEquals("Texas Poker", ((WeiXinShareContent) shared.shareMedia).title);
		byte[] reward = { 0x2A, 1, 3, 43 };
		// received counts messages equal to these bytes, and exactly one must arrive after the
		// WeChat share.
		assertTrue(host.passUntil(() -> srv.received(reward) == 1, 5000));

		// an invite through QQ, a platform the game never adds: the share fails, and asks for no reward
		invite = host.nextDialog(InviteDialog.class, f.findViewById(R.id.hall_lv_footer)::performClick, 5000);
		invite.findViewById(R.id.dialog_invite_qq).performClick();
		assertTrue(host.passUntil(() -> a.getString(R.string.toast_share_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
		// passUntil returning false after 2000 ms means the failed QQ share sent no second copy of
		// those bytes.
		assertFalse(host.passUntil(() -> srv.received(reward) > 1, 2000));
	}
}
