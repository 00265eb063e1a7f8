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
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.FoldDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The fold bonus: today's cards, one flipped, and its chips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldBonusTest {
	@Test
	public void flipACard() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		int chips = server.chips(me());
		ShopSteps.extra(R.string.paper_other_fold);
		FoldDialog fold = await(FoldDialog.class);
		assertEquals("3 left", text(fold, R.id.dialog_fold_tv_fold_num));
		View cards = fold.findViewById(R.id.dialog_fold_view_fold);
		ShopSteps.passDrawing(fold, 3000);
		host.screenshot("fold", fold);

		Rect card = ((Rect[]) ReflectionHelpers.getField(cards, "rects"))[1];
		cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, card.centerX(), card.centerY(), 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, card.centerX(), card.centerY(), 0));
		for (int i = 0; i < 40 && server.chips(me()) == chips; i++) {
			ShopSteps.passDrawing(fold, 250);
		}
		ShopSteps.passDrawing(fold, 3000);
		host.screenshot("fold-flipped", fold);
		assertEquals(chips + 2000, server.chips(me()));
		assertEquals(chips + 2000, (int) DataCenter.getUD().getValue(69));
		assertEquals("2 left", text(fold, R.id.dialog_fold_tv_fold_num));
	}
}
