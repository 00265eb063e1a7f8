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
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof MainMenuPaper, 10000));
		View menu = GameHost.paper().getPaperView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.paper_main_menu_iv_login).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.paper_main_menu_iv_facebook).getVisibility());
	}
}
