/*
 * Plays a timed blinking highlight over the three reel cells. startAnim shows the view and
 * restarts the frame counter. Each onDraw draws the first frame bitmap opaque at every cell and
 * overlays the second with an alpha that alternates every 10 frames. After 120 frames it hides the
 * view and calls the listener's end.
 */
package com.obreno.wawapak.view.slot.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;

public class GameSlotWinRectView extends View {
	private int itemHeight = 96;
	private int itemWidth = 120;
	private int viewWidth = 398;
	private int viewHeight = 120;
	private Bitmap[] btmID = new Bitmap[2];
	private int[] leftMargin = { 5, 138, 272 };
	private String strBtmName0 = "slot_win_rect0.png";
	private String strBtmName1 = "slot_win_rect1.png";
	/**
	 * The overlay alpha toggles between these. A full run makes 12 toggles, at frames 0, 10 … 110,
	 * so isAlpha ends where it began and the next run again starts at 255.
	 */
	private int[] alpha = { 255, 125 };
	private Paint paint;
	private int pCount = 10;
	private int allCount = 120;
	private int count;
	private boolean isAlpha;
	private boolean start;
	private OnSlotWinRectListener onSlotWinRectListener;
	private Context context;
	private int topMargin;

	public GameSlotWinRectView(Context context) {
		super(context);
		this.context = context;
		initBtm();
		init();
	}

	public GameSlotWinRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBtm();
		init();
	}

	public GameSlotWinRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBtm();
		init();
	}

	/**
	 * The view stays hidden until startAnim. topMargin centres the 96-high cell in the 120-high
	 * view: (120 - 96) / 2 = 12, before it is passed through getDefaultY.
	 */
	private void init() {
		setVisibility(View.INVISIBLE);
		paint = new Paint();
		paint.setAlpha(alpha[0]);
		topMargin = SystemConsts.getDefaultY((int) ((viewHeight - itemHeight)
				* 1.0f / 2.0f));
	}

	/**
	 * Both frame bitmaps are scaled once to the reel cell size, so onDraw only draws them.
	 */
	private void initBtm() {
		Bitmap btm0 = BitmapFileManager.getBitmap(context, strBtmName0);
		Bitmap btm1 = BitmapFileManager.getBitmap(context, strBtmName1);
		btmID[0] = getAutoStretchBitmap(btm0,
				SystemConsts.getDefaultY(itemWidth),
				SystemConsts.getDefaultY(itemHeight));
		btmID[1] = getAutoStretchBitmap(btm1,
				SystemConsts.getDefaultY(itemWidth),
				SystemConsts.getDefaultY(itemHeight));
	}

	private static Bitmap getAutoStretchBitmap(Bitmap bitmap, int width,
			int height) {
		Bitmap btm_new = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm_new);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap
				.getHeight()), new Rect(0, 0, width, height), null);
		return btm_new;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 3; i++) {
			canvas.drawBitmap(btmID[0],
					SystemConsts.getDefaultY(leftMargin[i]),
					topMargin, null);
		}
		// Frames 0 to 9 use alpha 255, frames 10 to 19 use 125, and so on, giving a 20-frame
		// blink.
		if (count % pCount == 0) {
			if (!isAlpha) {
				isAlpha = true;
				paint.setAlpha(alpha[0]);
			} else {
				isAlpha = false;
				paint.setAlpha(alpha[1]);
			}
		}
		for (int i = 0; i < 3; i++) {
			canvas.drawBitmap(btmID[1],
					SystemConsts.getDefaultY(leftMargin[i]),
					topMargin, paint);
		}
		count++;
		// On frame 120 the run ends, and clearing start lets startAnim be accepted again.
		if (count == allCount) {
			start = false;
			setVisibility(View.INVISIBLE);
			if (onSlotWinRectListener != null) {
				onSlotWinRectListener.end(this);
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

	/**
	 * Ignored while running; the listener's start is called before the counter is reset and the
	 * view shown.
	 */
	public synchronized void startAnim(
			OnSlotWinRectListener onSlotWinRectListener) {
		if (start) {
			return;
		}
		start = true;
		this.onSlotWinRectListener = onSlotWinRectListener;
		if (this.onSlotWinRectListener != null) {
			this.onSlotWinRectListener.start(this);
		}
		count = 0;
		setVisibility(View.VISIBLE);
		invalidate();
	}

	public interface OnSlotWinRectListener {
		void start(GameSlotWinRectView slotWinRectView);

		void end(GameSlotWinRectView slotWinRectView);
	}
}
