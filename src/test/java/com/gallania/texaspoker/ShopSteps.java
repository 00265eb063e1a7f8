package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServerStandIn;

/** Steps shared by the hall's shop-side tests: reaching the hall, finding the dialog on top, reading and tapping it. */
final class ShopSteps {
	static final GameHost host = new GameHost();

	static GameServerStandIn hall() {
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		host.pass(3000);
		return GameServerStandIn.start();
	}

	static int me() {
		return DataCenter.getUD().getValue(UD.INT_USER_ID);
	}

	/** The newest dialog of this class that is showing, or null. */
	@SuppressWarnings("unchecked")
	static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				found = (T) d;
			}
		}
		return found;
	}

	static <T extends Dialog> T await(Class<T> type) {
		assertTrue(type.getSimpleName(), host.passUntil(() -> shown(type) != null, 15000));
		return shown(type);
	}

	/** Waits for a tip dialog whose text holds these words and returns it. */
	static Dialog tip(String words) {
		assertTrue(words, host.passUntil(() -> tipWith(words) != null, 20000));
		return tipWith(words);
	}

	private static Dialog tipWith(String words) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = d.isShowing() ? d.findViewById(R.id.content_tip) : null;
			if (tv != null && tv.getText().toString().contains(words)) {
				return d;
			}
		}
		return null;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The text of a view on the screen; null while it is not there. */
	static String text(int id) {
		TextView tv = host.controller.get().findViewById(id);
		return tv == null ? null : tv.getText().toString();
	}

	/** Taps the hall's extra item (member, fold, exchange center, first charge, slot) named by this string. */
	static void extra(int name) {
		View v = host.controller.get().getWindow().getDecorView().findViewWithTag(host.controller.get().getString(name));
		assertTrue(host.controller.get().getString(name), v != null);
		// a page of the hall's extra row shows three items whole
		View item = (View) v.getParent();
		assertTrue(item.getWidth() > 0 && 3 * item.getWidth() <= host.controller.get().findViewById(R.id.paper_hall_vp_other).getWidth());
		v.performClick();
	}

	/** Lets time pass while the dialog is drawn too, as the screen would, for views that move as they draw. */
	static void passDrawing(Dialog d, long millis) {
		for (long t = 0; t < millis; t += 50) {
			host.pass(50);
			View decor = d.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(GameHost.WIDTH, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(GameHost.HEIGHT, View.MeasureSpec.AT_MOST));
			decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
			decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
					Bitmap.Config.ARGB_8888)));
		}
	}

	/** The text of the latest toast, once the posts that show it have run. */
	static String toast() {
		host.pass(300);
		return ShadowToast.getTextOfLatestToast();
	}

	static void ok(Dialog d) {
		d.findViewById(R.id.dialog_base_rl_positive_bg).performClick();
		host.pass(500);
	}

	/** A finger down and up on item i of a grid or list that reads raw touches. */
	static void touch(AbsListView list, int i) {
		View c = list.getChildAt(i);
		int[] at = new int[2];
		c.getLocationOnScreen(at);
		float x = at[0] + c.getWidth() / 2f, y = at[1] + c.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		host.pass(500);
	}
}
