/*
 * Launches the app and checks that the splash screen comes first. It then checks that the main
 * menu screen is shown within ten seconds with both of its login buttons visible.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.activity.SplashPaper;
import com.obreno.wawatexasstormEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void theLauncherShowsTheSplashThenTheMainMenuWithItsLoginButtons() {
		GameHost host = new GameHost();
		host.launch();
		assertTrue(GameHost.paper() instanceof SplashPaper);
		// it logs on by itself and may give way to the hall within one step
		assertTrue(host.passUntil(() -> host.shown.containsKey(MainMenuPaper.class), 10000));
		View menu = host.shown.get(MainMenuPaper.class);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.paper_main_menu_iv_login).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.paper_main_menu_iv_facebook).getVisibility());
	}
}
