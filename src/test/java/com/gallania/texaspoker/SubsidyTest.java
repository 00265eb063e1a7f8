package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.SubsidyDialog;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** Bankrupt in the hall: the subsidy clock, its countdown on the hall's button, and the chips it brings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsidyTest {
	@Test
	public void subsidyAfterTheCountdown() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		// A subsidy wait of 4 keeps the countdown short, and 40 chips is low enough for the clock
		// dialog awaited below to open.
		server.setSubsidyWait(4);
		server.setChips(me(), 40);
		SubsidyNewDialog clock = await(SubsidyNewDialog.class);
		host.screenshot("subsidy-clock", clock);
		clock.findViewById(R.id.dialog_subsidy_new_close).performClick();
		View button = host.controller.get().findViewById(R.id.paper_hall_ll_bust_subsidy);
		// A time starting with "00 : 0" means fewer than ten seconds are left, e.g. "00 : 03".
		assertTrue(host.passUntil(() -> button.getVisibility() == View.VISIBLE
				&& text(R.id.paper_hall_tv_bust_subsidy_time).startsWith("00 : 0"), 5000));
		host.screenshot("subsidy-countdown");
		// When the countdown ends, the button's text turns into the claim string.
		assertTrue(host.passUntil(() -> host.controller.get().getString(R.string.paper_hall_subsidy)
				.equals(text(R.id.paper_hall_tv_bust_subsidy)), 10000));

		host.click(R.id.paper_hall_ll_bust_subsidy);
		SubsidyDialog got = await(SubsidyDialog.class);
		assertEquals("You got 2000 relief chips. (2 left today)", text(got, R.id.dialog_subsidy_value_tv));
		host.screenshot("subsidy-got", got);
		// The 40 chips held plus the 2000 granted give 2040, and the client's cash must match the
		// server's.
		assertEquals(2040, server.chips(me()));
		assertEquals(2040, DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
		// After the claim the button hides again.
		assertTrue(host.passUntil(() -> button.getVisibility() != View.VISIBLE, 3000));
	}
}
