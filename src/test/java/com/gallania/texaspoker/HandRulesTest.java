package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** Chips after a won and a lost hand, an all-in, a fold that ends the hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandRulesTest {
	GameHost host = new GameHost();
	GameServerStandIn server;

	@Test
	public void chipsAfterHands() throws Exception {
		server = GameServerStandIn.start();
		// the deck of this seed: I win the first hand and lose the second
		server.setSeed(8);
		TableSteps.quickStart(host);
		TableSteps.sit(host);
		// won: small blind called, checked down; the pot of 20 is mine
		TableSteps.act(host, "Call");
		for (int i = 0; i < 3; i++)
			TableSteps.act(host, "Check");
		// lost, all in: as big blind (510 less 10) against the opponent's 490; its 490 called, 20 come back
		next(500);
		TableSteps.allIn(host);
		// the board is dealt out with no more turns
		assertTrue(host.passUntil(() -> TableSteps.faceUp() == 9, 60000));
		// a fold as small blind (20 less 5) ends the hand at once; only the blind is lost
		next(15);
		TableSteps.act(host, "Fold");
		assertTrue(host.passUntil(() -> !GameControl.TableInfo.isGaming, 15000));
		next(5);
	}

	/** My turn in the next hand, with these chips left at the table and shown under my head. */
	private void next(int chips) {
		int play = GameControl.tableInfo.tableDetail.playId;
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId != play && TableSteps.myTurn(), 60000));
		assertEquals(chips, server.tableChips(DataCenter.getUD().getValue(UD.INT_USER_ID)));
		assertTrue(host.passUntil(() -> String.valueOf(chips).equals(TableSteps.myChips()), 5000));
	}
}
