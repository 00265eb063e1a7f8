package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.center.data.DataCenter;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The connection drops in the middle of my turn: the client connects again, asks for its table back, and plays on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReconnectTest {
	GameHost host = new GameHost();

	@Test
	public void backToTheTable() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		GameServerStandIn server = TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(1);
		TableSteps.sit(host);
		assertTrue(host.passUntil(() -> TableSteps.myTurn() && TableSteps.faceUp() == 2, 20000));
		int play = GameControl.tableInfo.tableDetail.playId;
		server.drop(me);
		assertTrue(host.passUntil(() -> !server.isOnline(me), 5000));
		assertTrue(host.passUntil(() -> server.isOnline(me), 20000));
		System.out.println("H7 back online");
		host.pass(3000);
		host.screenshot("reconnect");
		System.out.println("H7 paper " + GameHost.paper() + " play " + GameControl.tableInfo.tableDetail.playId + " turn " + TableSteps.myTurn() + " faceup " + TableSteps.faceUp());
		TableSteps.act(host, "Call");
		assertEquals(490, server.tableChips(me));
	}
}
