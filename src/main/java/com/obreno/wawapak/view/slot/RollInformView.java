/*
 * Shows a one-line notice made of time text, a row of icons and chip-count text, and scrolls
 * between notices. startRollInform renders each notice into a row bitmap. With count 0 the new row
 * replaces the shown one at once. Otherwise the new row becomes btmNew, and onDraw moves both rows
 * up one pixel per frame until the new row sits at the top. The new row then becomes btmOld and
 * the loop stops.
 */
package com.obreno.wawapak.view.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.obreno.center.util.LogWawa;

public class RollInformView extends View {
	
	public RollInformView(Context context) {
		super(context);
		init(context);
	}
	public RollInformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public RollInformView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}
	private Bitmap btmOld,btmNew;
	private boolean isStart;
	private boolean isRoll;
	private int count = 0;
	private Paint mPaint;
	
	private void init(Context context){
		mPaint = new Paint();
		mPaint.setTextSize(SystemConsts.getDefaultY(22));
		mPaint.setColor(0xFFCAC7E6);
	}
	
	private Bitmap getAutoStretchBitmap(Bitmap bitmap,int width,int height) {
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
	 * A null argument makes the call do nothing. count only chooses between instant and scrolled
	 * display; this.count is the scroll offset and restarts at 0. Each icon is scaled to 44x44
	 * scaled units.
	 */
	public synchronized void startRollInform(String strTime,String strChipNum,Bitmap[] bitmaps,int count){
		if ((strTime != null) && (strChipNum != null) && bitmaps != null) {
			Bitmap[] mBitmaps = new Bitmap[bitmaps.length];
			for (int i = 0; i < bitmaps.length; i++) {
				mBitmaps[i] = this.getAutoStretchBitmap(bitmaps[i], SystemConsts.getDefaultY(44), SystemConsts.getDefaultY(44));
			}
			if (count == 0) {
				isRoll = false;
				btmOld = createBitmap(mBitmaps,strChipNum , strTime);
				
			}else {
				// If a scroll is still running, its incoming row becomes the outgoing one, so the
				// next scroll starts from the row that was entering.
				if (isStart && isRoll) {
					btmOld = btmNew;
				}
				isRoll = true;
				btmNew = createBitmap(mBitmaps, strChipNum, strTime);
			}
			this.count = 0;
			isStart = true;
			invalidate();
		}else {
			return;
		}
	}
	
	/**
	 * Lays out a scaled 630x46 row with the text baseline at a scaled 30. The time text sits at x
	 * 0, the icons follow at 46-unit steps after the text width w, and the chip text starts 8
	 * units after the last icon. For example, 3 icons and w 100 put the chip text at
	 * getDefaultY(146)+100.
	 */
	private Bitmap createBitmap(Bitmap[] bitmaps,String strChipNum,String strTime){
		Bitmap btm = Bitmap.createBitmap(SystemConsts.getDefaultY(630), SystemConsts.getDefaultY(46), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG  
	                | Paint.FILTER_BITMAP_FLAG));
		float[] widths = new float[strTime.length()];
		mPaint.getTextWidths(strTime, widths);
		int w = 0;
		for (float f : widths) {
			w += f;
		}
		canvas.drawText(strTime, 0,SystemConsts.getDefaultY(30) , mPaint);
		for (int i = 0; i < bitmaps.length; i++) {
			canvas.drawBitmap(bitmaps[i], SystemConsts.getDefaultY(i * 46) + w, 0, null);
		}
		canvas.drawText(strChipNum, (SystemConsts.getDefaultY((bitmaps.length * 46) + 8)) + w,SystemConsts.getDefaultY(30), mPaint);
		return btm;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isStart) {
			if (!isRoll) {
				canvas.drawBitmap(btmOld, 0, 0, null);
			}else {
				// The offset grows one raw pixel per frame, so the scroll lasts about a scaled 46
				// frames. Clamping topNew at 0 lands the new row exactly at the top on the last
				// frame.
				int topNew = SystemConsts.getDefaultY(46) - count;
				int topOld = 0 - count;
				if (topNew <= 0) {
					topNew = 0;
				}
				canvas.drawBitmap(btmOld, 0, topOld, null);
				canvas.drawBitmap(btmNew, 0, topNew, null);
				
				count++;
				if (topNew <= 0) {
					count = 0;
					LogWawa.i("RollInformView--------");
					// Not invalidating ends the loop. With isStart false, onDraw draws nothing
					// until the next startRollInform.
					isStart = false;
					btmOld = btmNew;
				}else {
					invalidate();
				}
			}
		}
	}
	
	public static interface OnChipFallListener{
		public void start(RollInformView e);
		public void end(RollInformView e);
	}
}
