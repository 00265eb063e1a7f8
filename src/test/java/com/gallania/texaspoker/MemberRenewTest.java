/*
 * Gives the server a lapsed membership, goes to the hall, and checks the renewal flow. The renewal
 * dialog must appear and name the card in its title. Pressing its button must record one unpaid
 * order without granting the privilege.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gallania.texaspoker.dialog.MemberRenewDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.MemberPrivilegeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** A member whose card has run out is offered a renewal in the hall; the renewal goes unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberRenewTest {
	GameHost host = new GameHost();

	@Test
	public void renewEndsUnpaid() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		// Set before toHall so that the user info the hall loads already carries this card.
		server.setMembership(0, 30121004, "2020-01-01 00:00:00");
		host.toHall();
		// the user info carries the lapsed card
		assertTrue(host.passUntil(() -> MemberPrivilegeUtil.isMemberPrivilegeEver, 15000));
		assertTrue(host.passUntil(() -> GameHost.showing(MemberRenewDialog.class) != null, 15000));
		MemberRenewDialog renew = GameHost.showing(MemberRenewDialog.class);
		assertTrue(((TextView) renew.findViewById(R.id.dialog_mem_renew_tv_title)).getText().toString().contains("Earl"));
		host.screenshot("member-renew", renew);
		renew.findViewById(R.id.dialog_mem_renew_rl_btn).performClick();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		// Waits until exactly one order exists for this user; its field 3 holds the payment state.
		assertTrue(host.passUntil(() -> server.orders(me).size() == 1, 15000));
		assertEquals("unpaid", server.orders(me).get(0)[3]);
		assertFalse(MemberPrivilegeUtil.isMemberPrivilege);
	}
}
