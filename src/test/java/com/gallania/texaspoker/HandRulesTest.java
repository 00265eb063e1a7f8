package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.center.data.DataCenter;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServerStandIn;

/** Chips after a won and a lost hand, an all-in, a fold that ends the hand. */
@RunWith(RobolectricTestRunner.class)
public class HandRulesTest {
	GameHost host = new GameHost();

	@Test
	public void chipsAfterHands() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		// the deck of this seed: I win the first hand and lose the second
		server.setSeed(8);
		TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(1);
		TableSteps.sit(host);
		// won: small blind called, checked down; the pot of 20 is mine
		TableSteps.act(host, "Call");
		for (int i = 0; i < 3; i++)
			TableSteps.act(host, "Check");
		assertTrue(host.passUntil(() -> chips("510"), 20000));
		// lost, all in: as big blind my 510 against the opponent's 490; its 490 called, 20 come back
		int play = GameControl.tableInfo.tableDetail.playId;
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId != play, 20000));
		assertEquals(500, server.tableChips(me));
		TableSteps.allIn(host);
		// the board is dealt out with no more turns
		assertTrue(host.passUntil(() -> TableSteps.faceUp() == 9, 20000));
		assertTrue(host.passUntil(() -> chips("20"), 20000));
		// a fold as small blind ends the hand at once: no board, the blind goes to the opponent
		TableSteps.act(host, "Fold");
		assertTrue(host.passUntil(() -> !GameControl.TableInfo.isGaming, 5000));
		assertTrue(host.passUntil(() -> chips("15"), 10000));
		assertTrue(TableSteps.faceUp() < 5);
	}

	private static boolean chips(String shown) {
		try {
			return shown.equals(TableSteps.myChips());
		} catch (Exception e) {
			return false;
		}
	}
}
