/*
 * Walks the member page of the exchange center and the VIP badge in the player's profile, using
 * ShopSteps for the shared host, the hall start and the dialog waits. It checks the three card
 * prices and the not-a-member tip, and opens and closes the member tips dialog. It then buys the
 * first card, which shows the charge error tip, and a card from the badge's dialog. Each purchase
 * leaves one more order on the server, marked unpaid.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.personal.PersonalDocNewDialog;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.gameview.dialog.MemberChargeDialog;
import com.obreno.wawagame.gameview.dialog.MemberTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The member cards: their privileges, the member tips page, and cards bought without payment from the VIP page and the VIP badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipTest {
	@Test
	public void privilegesTipsAndUnpaidCard() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		ShopSteps.extra(R.string.paper_other_member);
		// Polls until the first price has loaded; the other two prices are then read at once.
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof ExchangeCenterPaper
				&& "30.00".equals(text(R.id.paper_member_tv_money1)), 15000));
		assertEquals("68.00", text(R.id.paper_member_tv_money2));
		assertEquals("128.00", text(R.id.paper_member_tv_money3));
		assertEquals(host.controller.get().getString(R.string.member_tip_no_be), text(R.id.paper_member_tv_tip));
		host.screenshot("member");

		host.click(R.id.paper_redemption_center_menu_tv_questions);
		MemberTipDialog tips = await(MemberTipDialog.class);
		assertTrue(host.passUntil(() -> text(tips, R.id.dialog_member_tip_tv_content).startsWith("Members get bonus chips"), 15000));
		host.screenshot("member-tips", tips);
		tips.findViewById(R.id.dialog_member_tip_iv_close).performClick();

		host.click(R.id.paper_member_tv_money1);
		ShopSteps.tip(host.controller.get().getString(R.string.google_charge_error));
		assertEquals(1, server.orders(me()).size());
		// The first order's field 1 reads 3000 for the card priced 30.00.
		assertEquals("3000", server.orders(me()).get(0)[1]);
		assertEquals("unpaid", server.orders(me()).get(0)[3]);
		assertFalse(MemberPrivilegeUtil.isMemberPrivilege);

		// the VIP badge of the personal info offers a card too
		host.click(R.id.paper_redemption_center_head_iv_close);
		host.pass(1000);
		host.click(R.id.paper_hall_iv_person_info_head);
		PersonalDocNewDialog info = await(PersonalDocNewDialog.class);
		host.pass(500);
		info.findViewById(R.id.dialog_ps_doc_iv_vip).performClick();
		MemberChargeDialog card = await(MemberChargeDialog.class);
		host.screenshot("member-card", card);
		card.findViewById(R.id.dialog_mem_charge_rl_charge).performClick();
		// The badge's card adds a second order, checked at index 1.
		assertTrue(host.passUntil(() -> server.orders(me()).size() == 2, 15000));
		assertEquals("unpaid", server.orders(me()).get(1)[3]);
	}
}
