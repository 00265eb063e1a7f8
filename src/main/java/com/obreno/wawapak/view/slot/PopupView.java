/*
 * Draws an award popup made of a background, a star decoration chosen by AwardLevel, a caption
 * bitmap, a blinking small star and a rendered "+amount" number. startAnimate renders the number,
 * resets the counters and starts a self-invalidating onDraw loop. In the stretch phase each layer
 * grows from its centre while fading in, and each layer is revealed once an earlier counter
 * reaches full alpha. The popup then holds for stay_time frames. The shrink phase reverses this;
 * when its last counter reaches zero alpha it stops the loop, clears start and calls the
 * listener's end. All timing counts frames through shared counters that initState zeroes.
 */
package com.obreno.wawapak.view.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;

public class PopupView extends View {

	public PopupView(Context context) {
		super(context);
		initBitmap(context);
	}

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap(context);
	}

	public PopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmap(context);
	}

	private Bitmap btm_bg,btm_num,btm_tx,btm_star_mid,btm_star_left,btm_star_right,btmStar;
	/**
	 * Six scaled positions that the blinking star cycles through in drawStarShine.
	 */
	private int[][] point;
	/**
	 * Per-layer frame counters. Their roles differ between the stretch and shrink phases.
	 */
	private int count_shine = 0;
	private int count1 = 0, count2 = 0 , count3 = 0 ,count4 = 0, count5 = 0;
	/**
	 * scaleV is the pixels a half-side grows or shrinks per frame, and alphaV the alpha change per
	 * frame, so full opacity arrives at count 13 (13*20 = 260). shineV is frames per star
	 * position, and stay_time is the frames to hold.
	 */
	private int scaleV = 20, alphaV = 20,shineV = 15 , stay_time = 30;
	private int textSize = SystemConsts.getDefaultY(80);
	private int marginLeftNum;
	private Paint mPaint;
	/**
	 * isPopupStar gates the award star while stretching. While shrinking it switches from the
	 * number-and-background stage to the star-and-caption stage.
	 */
	private boolean isPopupStar = false,isPopupNum = false,isStart = false,isPopupRight = false;
	/**
	 * True for the grow phase, false for the shrink phase.
	 */
	private boolean isStrech = true;
	/**
	 * Guards startAnimate against re-entry until the shrink phase ends. onDraw only looks at
	 * isStart.
	 */
	private boolean start;
	private OnPopupWinListener mOnPopupWinListener;
	private AwardLevel mAwardLevel;
	public static enum AwardLevel{
		SMALL,MIDDEL,BIG
	}
	private int wid_bg ,wid_star_mid,wid_star_size , wid_num,width_tx;
	private int hei_bg ,hei_star_mid,hei_star_size,hei_num,hei_tx;
	private void initBitmap(Context context) {
		point = new int[][]{
				{SystemConsts.getDefaultY(270),SystemConsts.getDefaultY(140 )},
				{SystemConsts.getDefaultY(330),SystemConsts.getDefaultY(140 )},
				{SystemConsts.getDefaultY(480),SystemConsts.getDefaultY(140 )},
				{SystemConsts.getDefaultY(480),SystemConsts.getDefaultY(210 )},
				{SystemConsts.getDefaultY(330),SystemConsts.getDefaultY(210)},
				{SystemConsts.getDefaultY(270),SystemConsts.getDefaultY(210 )},};
		btmStar = getAutoStretchBitmap(BitmapFileManager .getBitmap(context,
				"slot_award_star.png"), SystemConsts.getDefaultY(77), SystemConsts.getDefaultY(93));
		mPaint = new Paint();
		initbtm_tx(context);
		initbtm_star_mid(context);
		initbtm_star_size(context);
		initbtm_bg(context);
	}
	
	private void initbtm_bg(Context context){
		Bitmap btm = BitmapFileManager.getBitmap(context, "slot_award_bg.png");
		btm_bg = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(480), SystemConsts.getDefaultY(320));
		wid_bg = btm_bg.getWidth();
		hei_bg = btm_bg.getHeight();
	}
	private void initbtm_star_mid(Context context){
		Bitmap btm = BitmapFileManager.getBitmap(context,
				"slot_popup_star.png");
		btm_star_mid = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(272), SystemConsts.getDefaultY(198));
		wid_star_mid = btm_star_mid.getWidth();
		hei_star_mid = btm_star_mid.getHeight();
	}
	private void initbtm_star_size(Context context){
		Bitmap btm = BitmapFileManager.getBitmap(context, "slot_popup_star1.png");
		
		btm_star_left = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(80), SystemConsts.getDefaultY(60));
		btm_star_right = getMirrorBitmap(btm_star_left);
		wid_star_size = btm_star_left.getWidth();
		hei_star_size = btm_star_left.getHeight();
	}
	private Bitmap getMirrorBitmap(Bitmap img) {  
		  
        Matrix matrix = new Matrix();  
        matrix.postScale(-1, 1);   //镜像水平翻转  
        int width = img.getWidth();  
        int height = img.getHeight();  
        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);  
    }  
	private void initbtm_tx(Context context){
		Bitmap btm = BitmapFileManager .getBitmap(context, "slot_award_tx.png");
		btm_tx = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(330), SystemConsts.getDefaultY(120));
		width_tx = btm_tx.getWidth();
		hei_tx = btm_tx.getHeight();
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
	 * Renders "+chipNum" into btm_num twice, first in black at x 0 and then in yellow shifted
	 * right by a scaled 2, giving a shadow. marginLeftNum centres it in a scaled width of 814:
	 * summed glyph widths of 214 give (814-214)/2 = 300. w is truncated to int at each addition.
	 */
	private void setAwardChipNum(int chipNum,AwardLevel awardLevel){
		mAwardLevel = awardLevel;
		String num = String.valueOf(chipNum);
		int intCount = num.length();
		LogWawa.i("PopupView---intCount:"+intCount);
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(SystemConsts.getDefaultY(10));
		// One extra slot for the leading "+".
		float[] widths = new float[intCount+1];
		paint.getTextWidths("+"+num, widths);
		int w = 0;
		for (float f : widths) {
			w += f;
		}
		marginLeftNum = (SystemConsts.getDefaultY(814) - w) / 2;
		
		// Width is the measured text rounded up plus room for the 2-unit shadow offset. Height is
		// fixed at a scaled 100, with the baseline at textSize (a scaled 80).
		btm_num = Bitmap.createBitmap((int) Math.ceil(paint.measureText("+"+num)) + SystemConsts.getDefaultY(2), SystemConsts.getDefaultY(100), Bitmap.Config.ARGB_8888);
		wid_num = btm_num.getWidth();
		hei_num = btm_num.getHeight();
		Canvas canvas = new Canvas(btm_num);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG  
                | Paint.FILTER_BITMAP_FLAG));
		canvas.drawText("+"+num, 0, textSize, paint);
		paint.setColor(0xFFFFF000);
		paint.setStrokeWidth(SystemConsts.getDefaultY(4));
		canvas.drawText("+"+num, SystemConsts.getDefaultY(2), textSize, paint);
	}
	
	public synchronized void startAnimate(int chipNum,AwardLevel awardLevel,OnPopupWinListener onPopupWinListener){
		if (!start) {
			start = true;
			this.mOnPopupWinListener = onPopupWinListener;
			// The number bitmap and level must exist before the first frame, because both phases
			// draw them.
			setAwardChipNum(chipNum, awardLevel);
			initState();
			isStart = true;
			if (mOnPopupWinListener != null) {
				LogWawa.i("PopupView---start:");
				mOnPopupWinListener.start(this);
			}
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame draws one step of the current phase and schedules the next. Only ShinkAnimate
		// ends the loop, by clearing isStart.
		if (isStart) {
			if (isStrech) {
				stretchAnimate(canvas);
			}else {
				ShinkAnimate(canvas);
			}
			invalidate();
		}
	}

	/**
	 * Background and caption grow with count1. After count1 reaches full alpha, BIG grows its star
	 * with count4, and MIDDEL grows the star at x 220 with count3 and then the one at x 530 with
	 * count4. The number grows with count2 once count4 is opaque.
	 */
	private void stretchAnimate(Canvas canvas){
		//背景
		drawStretchBimap(canvas,SystemConsts.getDefaultY(170),SystemConsts.getDefaultY(50),wid_bg,hei_bg, btm_bg,count1);
		//大，中，小奖动作
		if (isPopupStar) {
			if (mAwardLevel == AwardLevel.BIG) {
				drawStretchBimap(canvas, SystemConsts.getDefaultY(280), SystemConsts.getDefaultY(60),wid_star_mid,hei_star_mid, btm_star_mid, count4);
				count4 ++;
			}else if (mAwardLevel == AwardLevel.MIDDEL) {
				drawStretchBimap(canvas, SystemConsts.getDefaultY(220), SystemConsts.getDefaultY(160),wid_star_size,hei_star_size, btm_star_right, count3);
				count3 ++;
				if (isPopupRight) {
					drawStretchBimap(canvas, SystemConsts.getDefaultY(530),SystemConsts.getDefaultY(160), wid_star_size,hei_star_size, btm_star_left, count4);
					count4 ++;
				}
			}else {
				// SMALL draws no star but still advances count4, so its number appears after the
				// same 13-frame delay.
				count4 ++;
			}
		}
		//文字
		drawStretchBimap(canvas,SystemConsts.getDefaultY(250),SystemConsts.getDefaultY(170), width_tx,hei_tx, btm_tx,count1);
		//星星
		drawStarShine(canvas);
		//数字
		if (isPopupNum) {
			drawStretchBimap(canvas, marginLeftNum, SystemConsts.getDefaultY(260), wid_num,hei_num, btm_num, count2);
			count2 ++;
		}
		count_shine ++;
		count1 ++;
		if ((count1 * alphaV) >= 255) {
			isPopupStar = true;
		}
		if ((count3 * alphaV) >= 255) {
			isPopupRight = true;
		}
		if ((count4 * alphaV) >= 255) {
			isPopupNum = true;
		}
		// count5 counts frames after the number is fully opaque. Once it reaches stay_time (30),
		// the phase flips to shrink and all counters restart from zero.
		if ((count2 * alphaV) >= 255) {
			if (count5 >= stay_time) {
				isStrech = false;
				// Resetting isPopupStar to false makes ShinkAnimate begin with its
				// number-and-background stage.
				initState();
			}
			count5 ++;
		}
	}
	/**
	 * First stage (isPopupStar false): the number fades with count1 while background, star and
	 * caption stay at full size (count 0). At count1 13 (255-260 < 0) isPopupStar flips,
	 * background and number are no longer drawn, and star and caption shrink with count2. When
	 * count2 reaches zero alpha the run ends.
	 */
	private void ShinkAnimate(Canvas canvas){
		if (isPopupStar) {
			if (mAwardLevel == AwardLevel.BIG) {
				//大
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(280), SystemConsts.getDefaultY(60), wid_star_mid, hei_star_mid, btm_star_mid,count2); 
			}else if (mAwardLevel == AwardLevel.MIDDEL) {
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(220), SystemConsts.getDefaultY(160),wid_star_size,hei_star_size, btm_star_right, count2);
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(530), SystemConsts.getDefaultY(160),wid_star_size,hei_star_size, btm_star_left, count2);
			}
			//文字
			drawShrinkBimap(canvas, SystemConsts.getDefaultY(250), SystemConsts.getDefaultY(170), width_tx, hei_tx,btm_tx, count2);
			count2 ++;
		}else {
			drawShrinkBimap(canvas, marginLeftNum, SystemConsts.getDefaultY(260),wid_num,hei_num, btm_num, count1);
			//背景
			drawShrinkBimap(canvas, SystemConsts.getDefaultY(170), SystemConsts.getDefaultY(50), wid_bg,hei_bg, btm_bg, 0);
			//大中小
			if (mAwardLevel == AwardLevel.BIG) {
				//大
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(280), SystemConsts.getDefaultY(60), wid_star_mid, hei_star_mid, btm_star_mid,0);
			}else if (mAwardLevel == AwardLevel.MIDDEL) {
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(220), SystemConsts.getDefaultY(160), wid_star_size, hei_star_size, btm_star_right,0); 
				drawShrinkBimap(canvas, SystemConsts.getDefaultY(530), SystemConsts.getDefaultY(160), wid_star_size, hei_star_size, btm_star_left, 0);
			}
			//文字
			drawShrinkBimap(canvas, SystemConsts.getDefaultY(250), SystemConsts.getDefaultY(170), width_tx, hei_tx,btm_tx, 0);
		}
		count1 ++;
		if ((255 - (count1 * alphaV)) <= 0) {
			isPopupStar = true;
		}
		if ((255 - (count2 * alphaV)) <= 0) {
			// Resets the flags so a later startAnimate begins in the stretch phase, then releases
			// the start guard.
			isStart = false;
			isStrech = true;
			start = false;
			if (mOnPopupWinListener != null) {
				LogWawa.i("PopupView---end");
				mOnPopupWinListener.end(this);
			}
		}
	}
	private void initState() {
		isPopupStar = false;
		isPopupNum = false;
		isPopupRight = false;
		count1 = 0;
		count2 = 0;
		count3 = 0;
		count4 = 0;
		count5 = 0;
		count_shine = 0;
	}
	
	/**
	 * Draws into a rectangle centred on the bitmap's own centre offset by (x, y). The half-width
	 * is scaleV*count and the half-height is scaled by heigth/width to keep the aspect ratio. Both
	 * are clamped to the bitmap's size, so it grows to full size and stays there. For example,
	 * width 480 at count 5 gives left 240-100 = 140 and right 340. Alpha rises by alphaV and caps
	 * at 255.
	 */
	private void drawStretchBimap(Canvas canvas,int x,int y,int width,int heigth,Bitmap bitmap , int count){
		int left = width / 2 - scaleV*count; 
		int top = (heigth / 2) - scaleV*count*heigth/width;
		int rigth = width / 2 + scaleV*count;
		int bottom = (heigth / 2) + scaleV*count*heigth/width;
		int alpha = count * alphaV;
		if (alpha >= 255) {
			alpha = 255;
		}
		mPaint.setAlpha(alpha);
		Rect rect = new Rect(0,0,width,heigth);
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (rigth > width) {
			rigth = width;
		}
		if (bottom > heigth) {
			bottom = heigth;
		}
		canvas.drawBitmap(bitmap, rect, new Rect(left + x,top + y ,rigth + x,bottom + y), mPaint);
	}
	/**
	 * Mirror of drawStretchBimap: at count 0 it draws full size and fully opaque, then insets each
	 * side by scaleV*count, clamped to the centre, while alpha falls to 0.
	 */
	private void drawShrinkBimap(Canvas canvas,int x,int y,int width,int heigth,Bitmap bitmap , int count){
		int left = scaleV*count + 0; 
		int top = (scaleV*count*heigth/width) + 0;
		int rigth = width - scaleV*count;
		int bottom = heigth - scaleV*count*heigth/width;
		int alpha = 255 - (count * alphaV);
		if (alpha <= 0) {
			alpha = 0;
		}
		mPaint.setAlpha(alpha);
		Rect rect = new Rect(0,0,width, heigth);
		
		if (left >(width/2)) {
			left = width/2;
		}
		if (top > (heigth/2)) {
			top = heigth/2;
		}
		if (rigth < (width/2)) {
			rigth = width/2;
		}
		if (bottom < (heigth/2)) {
			bottom = heigth/2;
		}
		canvas.drawBitmap(bitmap, rect, new Rect(left + x, top + y,rigth + x,bottom + y), mPaint);
	}
	private void drawStarShine(Canvas canvas){
		// The star moves every shineV (15) frames: count_shine 0 to 14 uses index 0, 15 to 29 uses
		// index 1, and it wraps after six positions.
		int index = (count_shine/shineV) % point.length;
		canvas.drawBitmap(btmStar, point[index][0], point[index][1],null);
	}
	public AwardLevel getmAwardLevel() {
		return mAwardLevel;
	}
	public static interface OnPopupWinListener {
		public void start(PopupView e);
		public void end(PopupView e);
	}
}
