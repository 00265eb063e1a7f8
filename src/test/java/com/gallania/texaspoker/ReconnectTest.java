package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

import java.util.Arrays;

/** The connection drops in the middle of my turn on the flop: the client connects again, asks for its table back, and plays on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReconnectTest {
	GameHost host = new GameHost();

	@Test
	public void backToTheTable() throws Exception {
		GameServerStandIn server = TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		TableSteps.sit(host);
		TableSteps.act(host, "Call");
		assertTrue(host.passUntil(() -> TableSteps.myTurn() && TableSteps.faceUp() == 5, 60000));
		int play = GameControl.tableInfo.tableDetail.playId;
		server.drop(me);
		assertTrue(host.passUntil(() -> !server.isOnline(me), 5000));
		// connected again on its own: it asks for its table (44), which comes back as it stands, my cards, the flop, my turn and its buttons in it
		assertTrue(host.passUntil(() -> server.isOnline(me), 60000));
		assertTrue(host.passUntil(() -> server.received(new byte[] { 0x2A, 1, 3, 44 }) == 1, 5000));
		// the dropped connection's thread has ended rather than wait in its looper for good
		assertTrue(host.passUntil(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().endsWith(".TCPCommunication"))
						&& Arrays.stream(s).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))), 5000));
		assertTrue(host.passUntil(() -> TableSteps.myTurn() && TableSteps.faceUp() == 5 && TableSteps.button("Check") != null, 10000));
		assertTrue(GameHost.paper() instanceof GamePaper);
		assertEquals(play, GameControl.tableInfo.tableDetail.playId);
		host.screenshot("reconnect");
		TableSteps.act(host, "Check");
		assertEquals(490, server.tableChips(me));
	}
}
