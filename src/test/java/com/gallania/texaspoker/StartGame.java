package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.activity.SplashPaper;

import java.util.HashMap;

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
		host.screens = new HashMap<>();
		host.launch();
		assertTrue(GameHost.paper() instanceof SplashPaper);
		host.pass(500);
		host.screenshot("1-splash");
		// the main menu logs on by itself, as a guest on a new install, and goes to the hall, on a busy
		// machine within one step of pass: its screen is the one kept as it came on the window
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		assertTrue(host.shown.containsKey(MainMenuPaper.class));
		host.screenshot("2-main-menu", MainMenuPaper.class);
		host.pass(2000);
		host.screenshot("3-hall");
	}
}
