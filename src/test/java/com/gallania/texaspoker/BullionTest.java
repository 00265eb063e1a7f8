/*
 * Gives the player 7 gold bars on the test server, opens the exchange center from the hall's extra
 * menu and checks the count shown. It then opens the ways-to-win dialog, waits for exactly two
 * rows, checks their order against two string resources, and clicks the fold row, expecting
 * FoldDialog. ShopSteps supplies the shared host and the waiting helpers.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.GetBullionDialog;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.FoldDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** Gold bars: the count the exchange center asks for, and the ways to win more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BullionTest {
	@Test
	public void waysToWinGoldBars() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		// The header must then read exactly "7".
		server.setBullion(me(), 7);
		ShopSteps.extra(R.string.paper_other_exchange_center);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof ExchangeCenterPaper
				&& "7".equals(text(R.id.paper_redemption_center_head_tv_bullion_num)), 15000));

		host.click(R.id.paper_redemption_center_head_rv_get_bullion);
		GetBullionDialog ways = await(GetBullionDialog.class);
		ListView list = ways.findViewById(R.id.dialog_get_bullion_lv_content);
		// The list fills asynchronously, so the test waits up to 10 s for both rows before reading
		// them.
		assertTrue(host.passUntil(() -> list.getAdapter().getCount() == 2, 10000));
		host.pass(500);
		host.screenshot("bullion", ways);
		String tables = host.controller.get().getString(R.string.dialog_get_bullion_item_tip2);
		String folds = host.controller.get().getString(R.string.dialog_get_bullion_item_tip1);
		// the fold row comes first, the gold table row after it
		assertEquals(folds, text(ways, R.id.dialog_get_bullion_item_tip));
		// getItem returns the row's tip string itself, so this compares plain strings.
		assertEquals(tables, list.getAdapter().getItem(1));

		// Rows are tagged with their tip text, which is how the fold row is found.
		list.findViewWithTag(folds).performClick();
		await(FoldDialog.class);
	}
}
