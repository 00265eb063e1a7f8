/*
 * Cycles a set of frames on this view, each copied and stretched to a given size, changing the
 * frame every shineV redraws. Once startAnimate succeeds, onDraw bumps count and requests another
 * draw after each frame, and nothing in the class clears start, so the cycle repeats while the
 * view is drawn.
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

public class ShineView extends View{
	
	private Bitmap[] mBitmaps;
	private boolean start;
	private int count;
	/**
	 * Redraws each frame stays on screen; with 15, the frame changes at count 15, 30, 45 and so
	 * on.
	 */
	private int shineV = 15;

	public ShineView(Context context) {
		super(context);		
	}
	public ShineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Bitmap getAutoStretchBitmap(Bitmap bitmap,int width,int height){
    	Bitmap btm_new = Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm_new);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap
                .getHeight()), new Rect(0, 0, width, height), null);
        return btm_new;
    }
	
	/**
	 * Only the first call with a non-null array takes effect; later calls are ignored once start
	 * is true.
	 */
	public synchronized void startAnimate(Bitmap[] bitmaps,int width,int height){//复制并拉伸到指定尺寸
		if(!start){
			if(bitmaps != null){			
				mBitmaps = new Bitmap[bitmaps.length];
				for(int i=0;i<bitmaps.length;i++){
					mBitmaps[i] = getAutoStretchBitmap(bitmaps[i], width, height);
				}
				
				start = true;
				invalidate();
			}else{
				return;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(start){
			drawStarShine(canvas);
			count++;
			invalidate();
		}
	}
	
	private void drawStarShine(Canvas canvas) {
		if(mBitmaps != null){
			// Example: 3 frames, shineV 15, count 47 gives 47/15 = 3, and 3 % 3 = 0, so the first
			// frame shows.
			int index = (count/shineV)%mBitmaps.length;
			canvas.drawBitmap(mBitmaps[index], 0, 0, null);
		}
	}

}
