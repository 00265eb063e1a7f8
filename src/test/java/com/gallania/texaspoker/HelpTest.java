/*
 * Drives the hall's More menu and the help screen, checking what each menu row opens and what each
 * help tab shows. The first test runs in simplified Chinese, where the menu has an online service
 * row. The second runs in the default locale, where that row is gone, and walks the five help tabs
 * with screenshots. Both end in onlineService, which builds the WapActivity the app just started
 * and checks the URL its WebView loaded, both against a resource array and by fetching the page.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.HelpPaper;
import com.gallania.texaspoker.activity.WapActivity;
import com.gallania.texaspoker.dialog.SettingDialog;
import com.gallania.texaspoker.dialog.signin.SignInDialog;
import com.obreno.wawacharge.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The hall's More menu, and the help screen with its tabs and buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
	private final GameHost host = new GameHost();

	/**
	 * Looks the view up in the activity held by the host's controller, which is the help screen
	 * once it is shown.
	 */
	private View find(int id) {
		return host.controller.get().findViewById(id);
	}

	/** The tab's view with the given id is shown, with its text. */
	private void shows(int view, int text) {
		TextView tv = (TextView) find(view);
		assertTrue(tv.isShown() && tv.getGlobalVisibleRect(new Rect()));
		assertEquals(tv.getResources().getString(text), tv.getText().toString());
	}

	/** The online service page the app opened: WapActivity showing the server's page. */
	private void onlineService() throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call sees only the latest
		// start.
		Intent started = shadowOf(host.controller.get()).getNextStartedActivity();
		assertEquals(WapActivity.class.getName(), started.getComponent().getClassName());
		Activity wap = Robolectric.buildActivity(WapActivity.class, started).setup().get();
		String url = shadowOf((WebView) wap.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(wap.getResources().getStringArray(R.array.wap_online_service_url)[1], url);
		// Fetches the URL for real, so this step needs network access to the page.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Online service"));
		}
		wap.findViewById(R.id.iv_exit).performClick();
		// The exit button finishes the WapActivity.
		assertTrue(wap.isFinishing());
	}

	@Test
	@Config(qualifiers = "+zh-rCN")
	public void theMoreMenuOpensSignInSettingsHelpAndTheOnlineService() throws Exception {
		SettingsTest.hall(host);
		assertTrue(SettingsTest.more(host, R.id.paper_hall_rl_signin) instanceof SignInDialog);
		SettingsTest.showing().dismiss();
		host.pass(1100);
		assertTrue(SettingsTest.more(host, R.id.paper_hall_rl_setting) instanceof SettingDialog);
		SettingsTest.showing().dismiss();
		host.pass(1100);
		SettingsTest.more(host, R.id.paper_hall_rl_help);
		// The help screen replaces the hall as the current screen.
		assertTrue(GameHost.paper() instanceof HelpPaper);
		host.click(R.id.paper_help_head_iv_close);
		assertTrue(GameHost.paper() instanceof HallPaper);
		host.pass(1100);
		// the online service row is offered in Chinese only
		SettingsTest.more(host, R.id.paper_hall_rl_online_server);
		onlineService();
	}

	@Test
	public void helpShowsItsTabsAndGuidePagesAndOpensTheOnlineService() throws Exception {
		SettingsTest.hall(host);
		host.click(R.id.paper_hall_rl_more);
		// In the default locale the online service row is GONE, so the test goes straight to help.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.paper_hall_rl_online_server).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.paper_hall_rl_help).performClick();
		assertTrue(GameHost.paper() instanceof HelpPaper);
		ViewGroup content = (ViewGroup) find(R.id.paper_help_center_rl_content);
		// Kept so the assertNotSame below can show that the rules tab put a new view in the
		// content area.
		View play = content.getChildAt(0);
		host.pass(500);
		shows(R.id.paper_help_game_play_content_tv1, R.string.paper_help_game_play_tv1);
		shows(R.id.paper_help_game_play_content_tv2, R.string.paper_help_game_play_tv2);
		host.screenshot("help-game-play");
		host.click(R.id.paper_help_menu_rl_rules);
		assertNotSame(play, content.getChildAt(0));
		host.pass(500);
		shows(R.id.paper_help_rules_tv_bipais, R.string.paper_help_rules_bipais);
		shows(R.id.paper_help_rules_tv_detail, R.string.paper_help_rules_detail);
		host.screenshot("help-rules");
		// the guide: four pages to swipe through, the dot of the page shown lit
		host.click(R.id.paper_help_menu_rl_guide);
		ViewPager pages = (ViewPager) find(R.id.paper_help_duide_vp);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 2 is the third of pages 0 to 3, so the third dot is lit while the first and second
		// share the unlit background.
		pages.setCurrentItem(2);
		host.pass(500);
		host.screenshot("help-guide");
		assertSame(find(R.id.paper_help_guide_iv1).getBackground(), find(R.id.paper_help_guide_iv2).getBackground());
		assertNotSame(find(R.id.paper_help_guide_iv1).getBackground(), find(R.id.paper_help_guide_iv3).getBackground());
		host.click(R.id.paper_help_menu_rl_introduction);
		ListView intro = (ListView) find(R.id.paper_help_intriduction_content_lv);
		// The introduction list carries header views, so its row count comes from the wrapped
		// adapter; the questions list below is counted directly.
		assertEquals(content.getResources().getStringArray(R.array.paper_help_intriduction_title).length,
				((HeaderViewListAdapter) intro.getAdapter()).getWrappedAdapter().getCount());
		host.click(R.id.paper_help_menu_rl_questions);
		ListView questions = (ListView) find(R.id.paper_help_questions_content_lv);
		assertEquals(content.getResources().getStringArray(R.array.paper_help_questions).length, questions.getAdapter().getCount());
		host.pass(500);
		host.screenshot("help-questions");
		// The online icon on the help screen leads to the same WapActivity as the menu row.
		host.click(R.id.paper_help_menu_iv_online);
		onlineService();
		host.click(R.id.paper_help_head_iv_close);
		assertTrue(GameHost.paper() instanceof HallPaper);
	}
}
