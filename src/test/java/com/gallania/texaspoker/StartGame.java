package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.activity.SplashPaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the game from its launcher in Robolectric, with the server stand-in,
 * saving a screenshot of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	@Test
	public void start() throws Exception {
		GameHost host = new GameHost();
		host.launch();
		assertTrue(GameHost.paper() instanceof SplashPaper);
		host.pass(500);
		host.screenshot("1-splash");
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof MainMenuPaper, 10000));
		host.pass(1000);
		host.screenshot("2-main-menu");
		// the main menu logs on by itself, as a guest on a new install, and goes to the hall
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 20000));
		host.pass(2000);
		host.screenshot("3-hall");
	}
}
