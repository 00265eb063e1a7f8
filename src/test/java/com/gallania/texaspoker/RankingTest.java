package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.RankingDialog;
import com.obreno.center.data.filter.MsgRankDataFilter;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The rankings from the hall: the week, day and wealth lists, and a ranked player's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {
	private static MsgRankDataFilter.ScoreInfo first(ListView list) {
		return (MsgRankDataFilter.ScoreInfo) list.getAdapter().getItem(0);
	}

	@Test
	public void rankings() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		host.click(R.id.paper_hall_rl_ranking);
		assertTrue(host.passUntil(() -> RankingDialog.isShowing, 3000));
		RankingDialog r = RankingDialog.getInstance(a);
		ListView list = r.findViewById(R.id.dialog_ranking_lv);
		// the week list comes first: every player, the tester, the guest and the six table opponents
		assertTrue(host.passUntil(() -> list.getAdapter().getCount() == 8, 5000));
		r.findViewById(R.id.dialog_ranking_tv_day).performClick();
		assertTrue(host.passUntil(() -> !r.findViewById(R.id.dialog_ranking_tv_day).isEnabled()
				&& list.getAdapter().getCount() == 8, 5000));
		// by wealth the tester leads and the guest, with the starting chips, comes second
		r.findViewById(R.id.dialog_ranking_tv_wealth).performClick();
		assertTrue(host.passUntil(() -> "Tester".equals(first(list).nickName), 5000));
		assertEquals("50000", first(list).score);
		assertEquals(a.getString(R.string.dialog_ranking_update_time, a.getString(R.string.dialog_ranking_num, 2)),
				((TextView) r.findViewById(R.id.dialog_ranking_tv_person_rank)).getText().toString());
		host.screenshot("ranking-wealth", r);

		PlayerDocDialog doc = host.nextDialog(PlayerDocDialog.class,
				() -> GameHost.row(list, 0).findViewById(R.id.item_dialog_ranking_rl_bg).performClick(), 5000);
		assertNotNull(doc);
		assertEquals(a.getString(R.string.dialog_playerdoc_id, GameServerStandIn.TEST_USER),
				((TextView) doc.findViewById(R.id.dialog_playerdoc_tv_id)).getText().toString());
		// by wealth, "go" opens the shop
		doc.dismiss();
		host.tap(r.findViewById(R.id.dialog_ranking_btn_go));
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof ExchangeCenterPaper, 5000));
	}
}
