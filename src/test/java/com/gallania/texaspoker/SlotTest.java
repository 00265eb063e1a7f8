/*
 * Opens the hall's slot machine from the extra row and draws it for two seconds. It checks the bet
 * and top prize labels, then spins and keeps drawing until the server balance has changed and the
 * play button is enabled again. It checks that the local balance matches the server. In the
 * records dialog, it expects nine bonus entries and one spin in the player's own list.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gallania.texaspoker.dialog.SlotDialog;
import com.gallania.texaspoker.dialog.SlotRecordDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The slot machine in the hall: its pots and icons, a spin, and the pays and spins recorded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotTest {
	@Test
	public void spinAndRecords() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		int chips = server.chips(me());
		ShopSteps.extra(R.string.paper_other_slot);
		SlotDialog slot = await(SlotDialog.class);
		// Time is passed with drawing because the slot's views advance only as they are drawn.
		ShopSteps.passDrawing(slot, 2000);
		assertEquals("500", text(slot, R.id.dialog_slot_tv_bet));
		assertEquals("25,000", text(slot, R.id.dialog_slot_tv_first_prize));
		host.screenshot("slot", slot);

		View play = slot.findViewById(R.id.dialog_slot_iv_play);
		play.performClick();
		// the reels turn as they are drawn; the roll is over when the play button takes a spin again
		for (int i = 0; i < 480 && (server.chips(me()) == chips || !play.isEnabled()); i++) {
			ShopSteps.passDrawing(slot, 250);
		}
		// The assertions after the loop tell a finished roll from one cut off by the bound.
		assertTrue(play.isEnabled());
		host.screenshot("slot-spun", slot);
		assertTrue(server.chips(me()) != chips);
		// The client's balance must equal the server's after the spin.
		assertEquals(server.chips(me()), DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));

		slot.findViewById(R.id.dialog_slot_iv_detail).performClick();
		SlotRecordDialog records = await(SlotRecordDialog.class);
		assertEquals(9, ((GridView) records.findViewById(R.id.dialog_slot_record_gv_bonus)).getAdapter().getCount());
		records.findViewById(R.id.dialog_slot_record_tv_mine).performClick();
		ListView mine = records.findViewById(R.id.dialog_slot_record_lv_mine);
		// One spin was played, so the player's own list is polled until it has exactly one row.
		assertTrue(host.passUntil(() -> mine.getAdapter().getCount() == 1, 10000));
		host.screenshot("slot-records", records);
	}
}
