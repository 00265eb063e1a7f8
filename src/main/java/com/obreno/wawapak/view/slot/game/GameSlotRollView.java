/*
 * Runs three slot reels off one frame counter. startRoll starts reel 0 and the counter. Each
 * onDraw draws the reels, starts reels 1 and 2 at set counts and passes any stored stop targets to
 * the reels. endRoll records the targets, and a random timeout stop is made if none arrives by
 * frame 1000. A per-roll listener reports reel events to OnRollListener and ends the roll after
 * the third reel stops.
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
import com.obreno.center.util.LogWawa;

public class GameSlotRollView extends View {
	private int[] iconID = { 1, 2, 3, 4, 5, 6, 7 };
	private int itemHeight = 96;
	private int itemWidth = 120;
	private GameSoltRollItem[] rollItem = new GameSoltRollItem[3];
	private Bitmap[] btmID;
	private int[] leftMargin = { 5, 138, 272 };
	/**
	 * Counts on the view counter: stop targets reach the reels at frame 100 at the earliest, and
	 * reels 1 and 2 start at frames 25 and 50. Their stops lag by 30 and 60 constant-speed frames,
	 * and frame 1000 triggers the timeout.
	 */
	private int pCount = 100;
	private int pCount1 = 30;
	private int pCount2 = 25;
	private int maxCount = 1000;
	private int count;
	private boolean start;
	private boolean toEnd;
	private int endIndex0;
	private int endIndex1;
	private int endIndex2;
	private Context context;
	private GameSoltRollItem.OnItemRollListener itemListener;
	private OnRollListener onRollListener;
	private int chipnum;
	/**
	 * Set once a stop is accepted, and it blocks a second stop until the roll ends.
	 */
	private boolean willEnd;

	private SlotWinType slotWinType;

	public GameSlotRollView(Context context) {
		super(context);
		this.context = context;
		initBtm();
	}

	public GameSlotRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBtm();
	}

	public GameSlotRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBtm();
	}

	private void initBtm() {
		btmID = new Bitmap[7];
		for (int i = 0; i < btmID.length; i++) {
			Bitmap btm = BitmapFileManager.getBitmap(context, "slot_icon" + i
					+ ".png");
			btmID[i] = getAutoStretchBitmap(
					btm,
					SystemConsts.getDefaultY(itemWidth),
					SystemConsts.getDefaultY(itemHeight));
		}
		for (int i = 0; i < 3; i++) {
			rollItem[i] = new GameSoltRollItem(btmID, itemWidth, itemHeight,
					leftMargin[i]);
		}
	}

	/**
	 * Scales the whole source into a new ARGB_8888 bitmap of the given size, with filtering set
	 * through the canvas draw filter because no Paint is passed.
	 */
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

	/**
	 * Ignored unless the new bitmaps match the ID array in length; rebuilding the reels drops any
	 * roll in progress and its stop request.
	 */
	public void changBtm(Bitmap[] btmID_org, int[] iconID) {
		if (btmID_org == null || btmID_org.length != iconID.length) {
			return;
		}
		Bitmap[] btmID1 = new Bitmap[btmID_org.length];
		for (int i = 0; i < btmID1.length; i++) {
			btmID1[i] = getAutoStretchBitmap(
					btmID_org[i],
					SystemConsts.getDefaultY(itemWidth),
					SystemConsts.getDefaultY(itemHeight));
		}
		this.btmID = btmID1;
		this.iconID = iconID;
		for (int i = 0; i < 3; i++) {
			rollItem[i] = new GameSoltRollItem(btmID, itemWidth, itemHeight,
					leftMargin[i]);
		}
		start = false;
		willEnd = false;
		toEnd = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Targets are handed over only at frame 100 or 1001: a request at frame 40 applies at 100,
		// while one at frame 300, or the timeout at 1000, applies at 1001. Doing this before
		// drawing lets the reels use it in this frame.
		if (toEnd && (count == pCount || count == maxCount + 1)) {
			toEnd = false;
			rollItem[0].endRoll(endIndex0, 0);
			rollItem[1].endRoll(endIndex1, pCount1);
			rollItem[2].endRoll(endIndex2, pCount1 * 2);
		}
		rollItem[0].roll(canvas);
		rollItem[1].roll(canvas);
		rollItem[2].roll(canvas);
		if (start) {
			if (count == pCount2) {
				rollItem[1].startRoll(itemListener);
			}
			if (count == pCount2 * 2) {
				rollItem[2].startRoll(itemListener);
			}
			// With no stop by frame 1000, random icons are picked; willEnd keeps this from
			// replacing a request already accepted.
			if (count == maxCount && !willEnd) {
				excuteTimeout();
			}
			count++;
			invalidate();
		}
		super.onDraw(canvas);
	}

	private void excuteTimeout() {
		endRoll_pri((int) (Math.random() * btmID.length), (int) (Math.random()
				* btmID.length), (int) (Math.random() * btmID.length),
				SlotWinType.TIMEOUT, 0);
	}

	/**
	 * Ignored mid-roll. Only reel 0 starts here; resetting the counter lets onDraw start the
	 * others, and the win type stays null until a stop is accepted.
	 */
	public synchronized void startRoll(OnRollListener onRollListener) {
		if (start) {
			return;
		}
		LogWawa.i("rimg--endRoll--2222222222");
		this.onRollListener = onRollListener;
		// A new listener per roll, so the start and end counts restart at zero. Each reel calls
		// start() once, on its first moving frame, so startCount counts reels.
		itemListener = new GameSoltRollItem.OnItemRollListener() {
			private int startCount;
			private int endCount;

			@Override
			public void start() {
				startCount++;
				if (GameSlotRollView.this.onRollListener != null) {
					GameSlotRollView.this.onRollListener.onRollStart(
							GameSlotRollView.this, startCount);
				}
			}

			@Override
			public void end() {
				synchronized (itemListener) {
					endCount++;
					if (GameSlotRollView.this.onRollListener != null) {
						GameSlotRollView.this.onRollListener.onRollEnd(
								GameSlotRollView.this, endCount);
					}
					// Clearing start and willEnd after the third reel lets the next startRoll and
					// endRoll be accepted.
					if (endCount == 3) {
						start = false;
						willEnd = false;
						if (GameSlotRollView.this.onRollListener != null) {
							GameSlotRollView.this.onRollListener
									.end(GameSlotRollView.this);
						}
					}
				}
			}
		};
		rollItem[0].startRoll(itemListener);
		count = 0;
		slotWinType = null;
		start = true;
		if (this.onRollListener != null) {
			this.onRollListener.start(this);
		}
		invalidate();
	}

	private int getIndex(int iconID) {
		for (int i = 0; i < this.iconID.length; i++) {
			if (this.iconID[i] == iconID) {
				return i;
			}
		}
		return -1;
	}

	public enum SlotWinType {
		SMALL, MIDDLE, BIG, NONE, TIMEOUT
	}

	public interface OnRollListener {
		void start(GameSlotRollView slotRollView);

		void onRollStart(GameSlotRollView slotRollView, int startCount);

		void onRollEnd(GameSlotRollView slotRollView, int endCount);

		void end(GameSlotRollView slotRollView);
	}

	public synchronized void endRoll(int iconID0, int iconID1, int iconID2,
			SlotWinType slotWinType, int chipnum) {
		endRoll_pri(getIndex(iconID0), getIndex(iconID1), getIndex(iconID2),
				slotWinType, chipnum);
	}

	/**
	 * Accepted once per roll and only while rolling. An index outside 0 to btmID.length - 1, such
	 * as the -1 getIndex returns for an unknown ID, is rejected without changing state.
	 */
	public synchronized void endRoll_pri(int endIndex0, int endIndex1,
			int endIndex2, SlotWinType slotWinType, int chipnum) {
		if (!start || willEnd) {
			return;
		}
		if (endIndex0 < 0 || endIndex0 >= btmID.length || endIndex1 < 0
				|| endIndex1 >= btmID.length || endIndex2 < 0
				|| endIndex2 >= btmID.length) {
			LogWawa.e("endIndex--LengthOut");
			return;
		}
		this.slotWinType = slotWinType;
		this.chipnum = chipnum;
		LogWawa.i("rimg--endRoll--111111111111");
		this.endIndex0 = endIndex0;
		this.endIndex1 = endIndex1;
		this.endIndex2 = endIndex2;
		toEnd = true;
		willEnd = true;
	}

	public SlotWinType getSlotWinType() {
		return slotWinType;
	}

	public int getChipnum() {
		return chipnum;
	}
}
