/*
 * Opens the first-charge pack from the hall's extra entries and checks its chip, gold and price
 * texts. It then closes the pack, charges from the dialog that offers it again, and checks that
 * the SMS went to a fixed number, that one unpaid order was recorded and that the pack's entry is
 * still in the window.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.FirChargeDialog;
import com.obreno.wawagame.gameview.dialog.FirRetainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The first-charge pack: its gifts, the offer made again on closing, and its payment ending unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstChargeTest {
	@Test
	public void packOfferedAgainAndLeftUnpaid() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		// The same string is later used as the tag of the view that must remain in the window.
		ShopSteps.extra(R.string.paper_other_first_charge);
		FirChargeDialog pack = await(FirChargeDialog.class);
		assertEquals("16K chips", text(pack, R.id.dialog_fir_charge_tv_chip));
		assertEquals("5 gold bars", text(pack, R.id.dialog_fir_charge_tv_gold));
		assertEquals("Only 6", text(pack, R.id.dialog_fir_charge_tv_value));
		host.screenshot("first-charge", pack);

		// closing it offers the pack again, whose charge goes straight to the order
		pack.findViewById(R.id.dialog_fir_charge_iv_close).performClick();
		FirRetainDialog again = await(FirRetainDialog.class);
		host.screenshot("first-charge-again", again);
		again.findViewById(R.id.dialog_fir_retain_tv_charge).performClick();
		ShopSteps.tip("has not been paid");
		// Robolectric's SmsManager shadow keeps the last text sent, so its destination shows where
		// the charge was sent by SMS.
		assertEquals("10658008", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Exactly one order: closing the pack and charging from the retain dialog must not add a
		// second one.
		assertEquals(1, server.orders(me()).size());
		assertEquals("unpaid", server.orders(me()).get(0)[3]);
		// The view tagged with the first-charge string must still be under the decor view after
		// the charge ends unpaid.
		assertTrue(host.controller.get().getWindow().getDecorView()
				.findViewWithTag(host.controller.get().getString(R.string.paper_other_first_charge)) != null);
	}
}
