package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.dialog.TackChipDialog;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** A seat with a chosen buy-in; broke, chips bought again in the dialog it offers; broke again, bought by themselves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SitDownTest {
	GameHost host = new GameHost();

	@Test
	public void buyInRebuyAutoBuy() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		// the deck of this seed: the opponent wins the first two hands
		server.setSeed(2);
		TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), bank = server.chips(me);
		// a free seat's head offers the buy-in: the least of the table, and no automatic buying
		TableSteps.tap(host, PlayerLayer.getIntance().getHeadChild()[0]);
		assertTrue(host.passUntil(() -> TableSteps.showing(TackChipDialog.class), 5000));
		Dialog carry = TableSteps.dialog();
		TableSteps.click(carry, R.id.dialog_takechip_img_autotack);
		assertFalse(SettingManager.getInstance().isAutoBuy());
		least(carry);
		host.screenshot("sit-carry", carry);
		assertFalse(Rect.intersects(rect(carry, R.id.dialog_takechip_tv_min), rect(carry, R.id.dialog_takechip_tv_current)));
		assertFalse(Rect.intersects(rect(carry, R.id.dialog_takechip_tv_min), rect(carry, R.id.dialog_takechip_tv_max)));
		TableSteps.click(carry, R.id.dialog_base_rl_positive_bg);
		TableSteps.allIn(host);
		assertEquals(bank - 100, server.chips(me));
		// broke: the dialog to buy chips again; the least once more, and automatic buying from now on
		assertTrue(host.passUntil(() -> TableSteps.showing(TackChipDialog.class) && TableSteps.dialog() != carry, 60000));
		Dialog buy = TableSteps.dialog();
		assertEquals(host.controller.get().getString(R.string.dialog_tack_chip_buy),
				((TextView) buy.findViewById(R.id.dialog_base_tv_positive)).getText().toString());
		TableSteps.click(buy, R.id.dialog_takechip_img_autotack);
		least(buy);
		TableSteps.click(buy, R.id.dialog_base_rl_positive_bg);
		int play = GameControl.tableInfo.tableDetail.playId;
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId != play, 60000));
		// big blind out of the 100 bought
		assertEquals(90, server.tableChips(me));
		TableSteps.allIn(host);
		// broke again: sb x 400 bought without asking
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId > play + 1 && TableSteps.myTurn(), 60000));
		assertEquals(1995, server.tableChips(me));
		assertTrue(host.passUntil(() -> "1995".equals(TableSteps.myChips()), 5000));
		assertEquals(bank - 2200, server.chips(me));
	}


	private static Rect rect(Dialog d, int id) {
		Rect r = new Rect();
		d.findViewById(id).getGlobalVisibleRect(r);
		return r;
	}

	/** Drags the dialog's bar to its left end: the least buy-in. */
	private void least(Dialog d) {
		((SeekBar) d.findViewById(R.id.dialog_takechip_seekbar)).setProgress(0);
		host.pass(300);
		assertEquals("100", ((TextView) d.findViewById(R.id.dialog_takechip_tv_current)).getText().toString());
	}
}
