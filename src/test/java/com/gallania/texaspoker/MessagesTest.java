package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.dialog.AwardAnimateDialog;
import com.gallania.texaspoker.dialog.SystemMsgDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.SysMsgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The mailbox from the hall: a friend request accepted, gifts opened, a mail read and deleted, a notice read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
	/** The row of the mailbox list holding the message of this type. */
	private static View row(ListView list, int type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SysMsgManager.LocalSysMsg) list.getAdapter().getItem(i)).msgType == type) {
				return GameHost.row(list, i).findViewById(R.id.item_dialog_sys_msg_rl);
			}
		}
		throw new AssertionError("no message of type " + type);
	}

	@Test
	public void mailbox() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), tester = GameServerStandIn.TEST_USER;
		GameServerStandIn srv = GameServerStandIn.start();
		srv.request(tester, 13, me);
		host.pass(1000);

		host.click(R.id.paper_hall_rl_msg);
		assertTrue(host.passUntil(() -> SystemMsgDialog.isShowing, 3000));
		SystemMsgDialog m = SystemMsgDialog.getInstance(a);
		ListView list = m.findViewById(R.id.dialog_sys_msg_listView);
		// the welcome mail and tip (request 16), the hall's notice and the friend request
		assertEquals(4, list.getAdapter().getCount());
		host.screenshot("messages", m);
		row(list, 21).findViewById(R.id.item_dialog_sys_msg_tv_orange).performClick();
		assertTrue(host.passUntil(() -> srv.isFriend(me, tester), 3000));
		assertEquals(3, list.getAdapter().getCount());

		// the new friend's gift arrives while the mailbox is open, and all gifts are opened
		int chips = srv.chips(me);
		srv.request(tester, 20, me);
		assertTrue(host.passUntil(() -> m.findViewById(R.id.dialog_sys_msg_title).getVisibility() == View.VISIBLE, 3000));
		AwardAnimateDialog award = host.nextDialog(AwardAnimateDialog.class, m.findViewById(R.id.dialog_sys_msg_btn_title)::performClick, 3000);
		assertEquals(a.getString(R.string.dialog_award_animate_open_all_gift, 1, 1000),
				((TextView) award.findViewById(R.id.dialog_award_animate_tv)).getText().toString());
		assertEquals(chips + 1000, srv.chips(me));
		TextView hallChips = a.findViewById(R.id.paper_hall_tv_person_info_chip_num);
		assertTrue(host.passUntil(() -> "11.5K".equals(hallChips.getText().toString()), 3000));
		assertEquals("10:1,13:1", srv.mailbox(me));

		// a mail read, then deleted
		row(list, 13).performClick();
		host.pass(1000);
		assertEquals(View.VISIBLE, m.findViewById(R.id.dialog_msg_content_rl).getVisibility());
		assertEquals("10:1,13:2", srv.mailbox(me));
		m.findViewById(R.id.dialog_msg_content_tv_delete).performClick();
		host.pass(1000);
		assertEquals("10:1", srv.mailbox(me));

		// the notice's text comes from the server
		row(list, 2).performClick();
		TextView content = m.findViewById(R.id.dialog_msg_content_tv_tip);
		assertTrue(host.passUntil(() -> content.getText().toString().contains("2000 chips"), 3000));
		host.screenshot("messages-notice", m);
	}
}
