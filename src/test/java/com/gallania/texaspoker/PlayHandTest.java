package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.gameview.logic.GameControl;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** From the hall to a seat, a hand through its streets with the action buttons, a turn let time out, a fold, the next hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayHandTest {
	GameHost host = new GameHost();

	@Test
	public void playHands() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		// the deck of this seed: the stand-in opponent wins the first hand
		server.setSeed(7);
		server.setStepTime(5);
		TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), bank = server.chips(me);
		TableSteps.sit(host);
		// small blind out of the 500 carried in: my two cards, call; the board street by street
		street(2);
		assertEquals(bank - 500, server.chips(me));
		assertEquals(495, server.tableChips(me));
		assertTrue(host.passUntil(() -> "495".equals(TableSteps.myChips()), 5000));
		TableSteps.act(host, "Call");
		street(5);
		TableSteps.act(host, "Check");
		street(6);
		// raise by the pot preset: 20 into a pot of 20, which the opponent calls
		TableSteps.act(host, "Pot");
		street(7);
		TableSteps.act(host, "Check");
		// showdown: the opponent's cards open, its hand is named over its head, the pot goes to it
		assertTrue(host.passUntil(() -> TableSteps.faceUp() == 9, 10000));
		assertTrue(host.passUntil(() -> !Collections.disjoint(texts(2), Arrays.asList(GameControl.arr_wincardype)), 10000));
		host.screenshot("play-showdown");

		// big blind: 500 less the 30 lost and the blind; left alone, the turn runs out and the client checks for me
		int play = GameControl.tableInfo.tableDetail.playId;
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId != play && TableSteps.myTurn(), 60000));
		assertEquals(460, server.tableChips(me));
		assertTrue(host.passUntil(() -> "460".equals(TableSteps.myChips()), 5000));
		street(5);
		assertEquals(1, server.received(ByteBuffer.allocate(16).put(new byte[] { 0x2A, 1, 9 }).putInt(me).putInt(play + 1)
				.putInt(GameControl.tableInfo.tableDetail.tableId).put((byte) 4).array()));
		assertTrue(server.isOnline(me));
		// a fold ends the hand at once
		TableSteps.act(host, "Fold");
		assertTrue(host.passUntil(() -> !GameControl.TableInfo.isGaming, 15000));
		// the next hand is dealt: small blind out of the 460 left
		assertTrue(host.passUntil(() -> GameControl.tableInfo.tableDetail.playId > play + 1 && TableSteps.myTurn(), 60000));
		assertEquals(455, server.tableChips(me));
		assertTrue(host.passUntil(() -> "455".equals(TableSteps.myChips()), 5000));
	}

	private void street(int cards) {
		assertTrue(host.passUntil(() -> TableSteps.myTurn() && TableSteps.faceUp() == cards, 60000));
	}

	private static java.util.List<String> texts(int seat) {
		try {
			return TableSteps.texts(TableSteps.head(seat));
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

}
