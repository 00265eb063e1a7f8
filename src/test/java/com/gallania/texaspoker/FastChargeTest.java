/*
 * Drives the hall's fast top-up from its button through the offer dialog and the SMS prompt, then
 * checks that the order the server recorded stays unpaid and that a second offer can be closed.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The hall's fast top-up: the package the server recommends, bought without payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastChargeTest {
	@Test
	public void recommendedPackageLeftUnpaid() throws Exception {
		// ShopSteps.hall brings the game to the hall and returns the server whose orders are read
		// below.
		GameServerStandIn server = ShopSteps.hall();
		host.click(R.id.paper_hall_iv_fast_charge);
		SubsidyNewDialog offer = await(SubsidyNewDialog.class);
		// Half a second of passing time, ten 50 ms steps of the looper and real threads, comes
		// before the dialog's picture is saved.
		host.pass(500);
		host.screenshot("fast-charge", offer);
		assertEquals("6000 chips", text(offer, R.id.dialog_subsidy_new_buy_tv_chip));

		// The tap needs the buy button to show whole in its window; otherwise it fails with the
		// button's resource name.
		host.tap(offer.findViewById(R.id.dialog_subsidy_new_buy_btn));
		ShopSteps.ok(ShopSteps.tip("Send an SMS to pay 6.00 for 6,000 chips?"));
		ShopSteps.tip("has not been paid");
		// Each order is an array of strings: index 1 must hold 600, matching the 6.00 in the
		// prompt, and index 3 the payment state.
		assertEquals("600", server.orders(me()).get(0)[1]);
		assertEquals("unpaid", server.orders(me()).get(0)[3]);

		// offered again, and closed
		host.click(R.id.paper_hall_iv_fast_charge);
		// The second offer is a new dialog, and its close button must leave it no longer showing.
		SubsidyNewDialog again = await(SubsidyNewDialog.class);
		host.tap(again.findViewById(R.id.dialog_subsidy_new_close));
		assertFalse(again.isShowing());
	}
}
