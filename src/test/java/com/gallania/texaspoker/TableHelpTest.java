/*
 * Sits at a quick-started table, folds one hand, and then opens the hand review, the hand-rank
 * panel and the game settings dialog through taps on the game engine's children. The review must
 * name the hand id read while that hand was still playing. The rank panel is reached through
 * HelpLayer's fields by reflection. For the settings, the test checks only that the shake toggle
 * flips SettingManager's value.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.dialog.GameSettingDialog;
import com.obreno.wawagame.gameview.dialog.ReviewDialog;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** At the table: the last hand's review, the hand ranks, the game settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableHelpTest {
	GameHost host = new GameHost();

	@Test
	public void reviewRanksSettings() throws Exception {
		TableSteps.quickStart(host);
		TableSteps.sit(host);
		// a hand to review: folded at once
		TableSteps.act(host, "Fold");
		// The play id is read right after the fold and before the hand ends, because the review
		// shown afterwards has to carry this id.
		int play = GameControl.tableInfo.tableDetail.playId;
		assertTrue(host.passUntil(() -> !GameControl.TableInfo.isGaming, 15000));
		// The review button is found by position: it is the first visible menu-layer child whose
		// rect holds the point getDefaultX(99) + 2, 2.
		TableSteps.tap(host, at(MenuLayer.getIntance(), SystemConsts.getDefaultX(99) + 2, 2));
		assertTrue(host.passUntil(() -> TableSteps.showing(ReviewDialog.class), 5000));
		Dialog review = TableSteps.dialog();
		host.pass(500);
		host.screenshot("table-review", review);
		assertEquals("Hand: " + play, ((TextView) review.findViewById(R.id.dialog_gamblingId_text)).getText().toString());
		review.findViewById(R.id.dialog_bt_closeimage).performClick();
		host.pass(300);

		// the hand ranks slide in; a tap elsewhere on the table slides them out
		ChildObject ranks = ReflectionHelpers.getField(HelpLayer.getIntance(), "tipchild");
		BaseChild tip = ReflectionHelpers.getField(HelpLayer.getIntance(), "poker_tip");
		// Tapping the poker_tip child shows the tipchild panel; a tap at 600, 240 lands elsewhere
		// on the table and hides it.
		TableSteps.tap(host, tip);
		assertTrue(host.passUntil(() -> !ranks.isHide(), 3000));
		host.pass(500);
		host.screenshot("table-ranks");
		TableSteps.tap(host, 600, 240);
		assertTrue(host.passUntil(ranks::isHide, 3000));

		// settings from the menu: vibration off and on again
		TableSteps.menu(host, 3);
		assertTrue(host.passUntil(() -> TableSteps.showing(GameSettingDialog.class), 3000));
		Dialog settings = TableSteps.dialog();
		host.screenshot("table-settings", settings);
		// The current shake value is read first, so the check holds from either starting state.
		boolean shake = SettingManager.getInstance().isShake();
		settings.findViewById(R.id.dialog_gamesetting_iv_shake).performClick();
		assertNotEquals(shake, SettingManager.getInstance().isShake());
	}

	/**
	 * Returns the first visible child, in getChilds order, whose rect contains the point, or null
	 * if none does. The cast requires the layer to be a ChildBox, and a null passed on to tap
	 * fails at getRect.
	 */
	private static ChildObject at(ChildObject layer, int x, int y) {
		for (ChildObject c : ((com.galvavio.game.view.ChildBox) layer).getChilds())
			if (!c.isHide() && c.getRect().contains(x, y))
				return c;
		return null;
	}
}
