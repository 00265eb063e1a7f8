package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The table's menu: stand up, change table, leave to the hall; back to a seat kept after a turn ran out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableMenuTest {
	GameHost host = new GameHost();

	@Test
	public void standUpChangeTableLeave() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		server.setStepTime(8);
		TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), bank = server.chips(me);
		TableSteps.sit(host);
		// stand up in the middle of my hand: asked first; the blind is lost, the rest goes back to the bank
		assertTrue(host.passUntil(TableSteps::myTurn, 60000));
		TableSteps.menu(host, 2);
		assertTrue(host.passUntil(() -> TableSteps.showing(TipDialog.class), 3000));
		host.screenshot("menu-standup", TableSteps.dialog());
		TableSteps.click(TableSteps.dialog(), R.id.dialog_base_rl_positive_bg);
		assertTrue(host.passUntil(() -> GameControl.getMyPlayerInfo() == null || GameControl.getMyPlayerInfo().position == 0, 30000));
		assertEquals(bank - 5, server.chips(me));
		// a watcher: the sit button; the menu takes a change of table once the hand left is over and its pot shown won
		assertTrue(host.passUntil(() -> TableSteps.model() == 9 && !GameControl.TableInfo.isGaming
				&& ReflectionHelpers.<Boolean>getField(MenuLayer.getIntance().getMenuchild(), "canChangeTable"), 30000));
		// change table: the other table of the room
		int table = GameControl.tableInfo.tableDetail.tableId;
		TableSteps.menu(host, 1);
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.tableId != 0 && GameControl.tableInfo.tableDetail.tableId != table, 30000));
		assertEquals(1001, GameControl.tableInfo.tableDetail.roomId);
		// the new table laid out: a watcher's sit button again
		assertTrue(host.passUntil(() -> TableSteps.model() == 9, 30000));
		TableSteps.sit(host);
		// my turn as small blind runs out: the client folds and keeps my seat ("Waiting"); its button takes me back
		assertTrue(host.passUntil(() -> GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().gotSeat == 1, 60000));
		assertTrue(host.passUntil(() -> TableSteps.model() == 11, 30000));
		host.screenshot("menu-sitout");
		TableSteps.tap(host, OperateLogic.getIntance().getBtn()[1]);
		assertTrue(host.passUntil(() -> GameControl.getMyPlayerInfo().gotSeat == 0 && TableSteps.myTurn(), 60000));
		// leave to the hall
		TableSteps.menu(host, 0);
		// in the hand: asked first
		assertTrue(host.passUntil(() -> TableSteps.showing(TipDialog.class), 3000));
		TableSteps.click(TableSteps.dialog(), R.id.dialog_base_rl_positive_bg);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		// the small blind folded while away and the big blind given up by leaving
		assertEquals(bank - 5 - 5 - 10, server.chips(me));
		assertEquals(0, server.tableChips(me));
	}
}
