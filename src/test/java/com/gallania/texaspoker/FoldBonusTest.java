/*
 * Opens the fold dialog from the hall and flips the three cards of the day by touching the card
 * view's second rectangle once its animation index reaches 3. It then checks the rewards that
 * FoldUtil reports after each flip, the server's gold bar and chip counts, and the cash the client
 * keeps in DataCenter.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.gameview.dialog.FoldDialog;
import com.obreno.wawapak.view.fold.FoldViewItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The fold bonus: today's cards, each flipped, and the rewards that they show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldBonusTest {
	@Test
	public void flipACard() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		// Balances are taken before any flip, so the gains can be checked as differences at the
		// end.
		int chips = server.chips(me()), bars = server.bullion(me());
		ShopSteps.extra(R.string.paper_other_fold);
		FoldDialog fold = await(FoldDialog.class);
		assertEquals("3 left", text(fold, R.id.dialog_fold_tv_fold_num));
		View cards = fold.findViewById(R.id.dialog_fold_view_fold);
		// The dialog gets 3000 ms of drawing before the first screenshot is taken.
		ShopSteps.passDrawing(fold, 3000);
		host.screenshot("fold", fold);

		// each card gives what the game shows on it when flipped, drawn by the server (seed 7): gold bars, roses, then chips
		String[] left = { "2 left", "1 left", "None left today" };
		List<String> won = new ArrayList<>();
		for (String l : left) {
			// Waits up to 40 steps of 250 ms, ten seconds, for the view's mIndex field to reach 3;
			// the touch is sent only then.
			for (int i = 0; i < 40 && (int) ReflectionHelpers.getField(cards, "mIndex") != 3; i++) {
				ShopSteps.passDrawing(fold, 250);
			}
			// The touch goes to the centre of the second Rect in rects, and item 1 of
			// mFoldViewItems is checked after it.
			Rect card = ((Rect[]) ReflectionHelpers.getField(cards, "rects"))[1];
			// A down and an up at the same point, 50 ms apart, are sent straight to the card view
			// rather than through the window.
			cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, card.centerX(), card.centerY(), 0));
			cards.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, card.centerX(), card.centerY(), 0));
			// the pressed card is the one that goes to the middle and turns
			assertTrue(((FoldViewItem[]) ReflectionHelpers.getField(cards, "mFoldViewItems"))[1].isClickDown);
			// Each round waits up to ten seconds for the remaining-count text to reach its value
			// in left, which shows the flip was handled.
			for (int i = 0; i < 40 && !l.equals(text(fold, R.id.dialog_fold_tv_fold_num)); i++) {
				ShopSteps.passDrawing(fold, 250);
			}
			ShopSteps.passDrawing(fold, 3000);
			// FoldUtil's static fidName and fidCount are read after another 3000 ms, once the
			// flipped card's reward has shown.
			won.add(FoldUtil.fidName + " x" + FoldUtil.fidCount);
			// The screenshot and the "2 left" check are done only after the first of the three
			// flips.
			if (won.size() == 1) {
				host.screenshot("fold-flipped", fold);
				assertEquals("2 left", text(fold, R.id.dialog_fold_tv_fold_num));
			}
		}
		assertEquals(Arrays.asList("Gold bars x2", "Rose x2", "Chips x2000"), won);
		// The server must show the gains of 2 bars and 2000 chips; the roses are checked only by
		// the name FoldUtil reports.
		assertEquals(bars + 2, server.bullion(me()));
		assertEquals(chips + 2000, server.chips(me()));
		// The client's own cash must match the server's chip count, so the reward reached the
		// game's data as well.
		assertEquals(chips + 2000, DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
	}
}
