/*
 * Plays a one-shot animation of chip sprites falling down the view. startChipFall sizes the
 * per-chip arrays from a ChipAmount, picks a random sprite for each chip, scatters the start
 * points, shows the view and requests a frame. onDraw then moves every chip down a fixed step and
 * invalidates itself again. Once every chip has passed the fall limit, onDraw hides the view,
 * clears start and calls the listener's end. Until then, the start flag blocks a second run.
 */
package com.obreno.wawapak.view.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.util.LogWawa;

import java.util.Random;

public class ChipFallView extends View {

	public ChipFallView(Context context) {
		super(context);
		init();
		initBitmap(context);
	}
	public ChipFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initBitmap(context);
	}
	public ChipFallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init();
		initBitmap(context);
	}
	
	/**
	 * Fall limit in unscaled units. A chip counts as landed once its y reaches
	 * SystemConsts.getDefaultY(viewHeight).
	 */
	private int viewHeight = 140;
	private Bitmap[] chips;
	private int[][] point;
	private Bitmap[] bitmaps;
	/**
	 * Per-chip landed flags, 0 while falling and 1 once past the limit. Nothing in this class sets
	 * a flag back to 0 during a run.
	 */
	private int[] judge;
	private boolean start;
	private boolean isFallOut;
	private OnChipFallListener onChipFallListener;
	
	public static enum ChipAmount{
		SMALL,MIDDLE,BIG
	}
	private ChipAmount mChipAmount = ChipAmount.SMALL;
	/**
	 * An invisible view is not drawn, so onDraw is not reached before startChipFall has built the
	 * arrays.
	 */
	private void init(){
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds four sprite variants, indexed 0 to 3 for initChips: two sizes (30x15 and 40x20 before
	 * scaling, both 2:1) and a horizontally mirrored copy of each.
	 */
	private void initBitmap(Context context){
		Bitmap btm = BitmapFileManager.getBitmap(context, "slot_chip.png");
		
		Bitmap btm1 = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(30 ), SystemConsts.getDefaultY(15));
		Bitmap btm2 = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(40 ), SystemConsts.getDefaultY(20));
		Bitmap btm3 = getMirrorBitmap(btm1);
		Bitmap btm4 = getMirrorBitmap(btm2);
		bitmaps = new Bitmap[]{btm1,btm2,btm3,btm4};
	}
	private static Bitmap getMirrorBitmap(Bitmap img) {  
		  
        Matrix matrix = new Matrix();  
        matrix.postScale(-1, 1);   //镜像水平翻转  
        int width = img.getWidth();  
        int height = img.getHeight();  
        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);  
    }  
	/**
	 * Scales the whole source into a new ARGB_8888 bitmap of exactly width x height, with
	 * filtering and without keeping the aspect ratio.
	 */
	private static Bitmap getAutoStretchBitmap(Bitmap bitmap,int width,int height) {
		Bitmap btm_new = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm_new);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG  
                | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), new Rect(0, 0, width,
				height), null);
		return btm_new;
	}

	/**
	 * Reallocates the three parallel arrays for 30, 45 or 60 chips. Any amount other than SMALL or
	 * MIDDLE gets 60.
	 */
	private void setChipNum(ChipAmount chipAmount){
		this.mChipAmount = chipAmount;
		chips = null;
		point = null;
		judge = null;
		if (mChipAmount == ChipAmount.SMALL) {
			chips = new Bitmap[30];
			judge = new int[30];
			point = new int[30][];
		}else if (mChipAmount == ChipAmount.MIDDLE) {
			chips = new Bitmap[45];
			judge = new int[45];
			point = new int[45][];
		}else {
			chips = new Bitmap[60];
			judge = new int[60];
			point = new int[60][];
		}
		initChips();
	}
	private void initChipPoint(){
		for (int i = 0; i < point.length; i++) {
			// x is one of 7 columns (0 to 120 unscaled, in steps of 20) and is then scaled. y is
			// 0, -40, ... -360 in raw pixels, so chips start above the top edge and arrive
			// staggered.
			point[i] = new int[]{SystemConsts.getDefaultY(new Random().nextInt(7) * 20),new Random().nextInt(10) * -40 };
		}
	}
	private void initChips(){
		if (chips != null) {
			for (int i = 0; i < chips.length; i++) {
				chips[i] = bitmaps[new Random().nextInt(4)];
			}
		}else {
			return;
		}
	}
	
	/**
	 * A call is ignored while start is true, and only onDraw clears it, after every chip has
	 * landed.
	 */
	public synchronized void startChipFall(ChipAmount chipAmount,OnChipFallListener onChipFallListener){
		if (!start) {
			start = true;
			setChipNum(chipAmount);
			this.onChipFallListener = onChipFallListener;
			if (this.onChipFallListener != null) {
				this.onChipFallListener.start(this);
			}
			// Must be false before the first frame, or onDraw draws nothing and end is never
			// reached.
			isFallOut = false;
			initChipPoint();
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (!isFallOut) {
			for (int i = 0; i < chips.length; i++) {
				// Each frame moves a chip down by a scaled 8 units, so a chip starting at -360
				// needs 45 more steps than one starting at 0.
				point[i][1] += SystemConsts.getDefaultY(8);
				if (point[i][1] >= SystemConsts.getDefaultY(viewHeight)) {
					judge[i] = 1;
				}
				canvas.drawBitmap(chips[i], point[i][0], point[i][1], null);
			}
			LogWawa.i("ChipFallView----isFallOut:"+isFallOut);
			boolean isTo = true;
			for (int i = 0; i < judge.length; i++) {
				if (judge[i] == 0) {
					isTo = false;
					break;
				}
			}
			isFallOut = isTo;
			if (isFallOut) {
				start = false;
				setVisibility(View.INVISIBLE);
				if (onChipFallListener != null) {
					onChipFallListener.end(this);
				}
			}
			// After the final frame isFallOut is true, so the next onDraw draws nothing and the
			// loop stops.
			invalidate();
		}
	}
	
	
	public static interface OnChipFallListener{
		public void start(ChipFallView e);
		public void end(ChipFallView e);
	}
}
