/*
 * Shows a win popup: a background panel, a title image, optional stars and a rendered "+N" chip
 * count grow in, hold, then shrink away, with a star glint cycling over fixed spots. startAnimate
 * renders the number into its own bitmap, resets all counters and starts a redraw loop. onDraw
 * runs the stretch phase until the number has fully appeared and held for stay_time frames, then
 * runs the shrink phase. The frame counters are shared and their meaning changes between the
 * phases. When the shrink finishes, the loop stops and the listener's end is called; start blocks
 * a second run until then.
 */
package com.obreno.wawapak.view.slot.game;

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

public class GamePopupView extends View {
	
	public enum AwardLevel {
		SMALL, MIDDEL, BIG
	}
	
	private OnPopupWinListener onPopupWinListener;
	private AwardLevel mAwardLevel;
	
	private Bitmap btmStar;
	private Bitmap btm_bg;
	private Bitmap btm_num;
	private Bitmap btm_tx;
	private Bitmap btm_star_mid;
	private Bitmap btm_star_left;
	private Bitmap btm_star_right;
	
	/**
	 * Six glint positions in the order top-left, top-middle, top-right, bottom-right,
	 * bottom-middle, bottom-left, so the glint travels around a loop.
	 */
	private int[][] point;
	
	/**
	 * Re-entry guard for startAnimate; isStart is what keeps onDraw animating, and both are
	 * cleared together when the shrink phase ends.
	 */
	private boolean start;

	private int count_shine=0;
	private int wid_bg;
	private int wid_num;
	private int hei_bg;
	private int hei_num;
	private int width_tx;
	private int wid_star_mid;
	private int hei_star_mid;
	private int wid_star_size;
	private int hei_star_size;
	
	private int hei_tx;
    /**
     * Per-frame counters. In the stretch phase count1 drives the panel and title, count3 the right
     * star, count4 the middle or left star and count2 the number. In the shrink phase count1
     * drives the number and count2 the title and stars.
     */
    private int count1=0;
    private int count2=0;
    private int count3=0;
    private int count4=0;
    private int count5=0;
    /**
     * Each frame grows or shrinks a half-width by scaleV pixels and changes alpha by alphaV, so a
     * fade completes after 13 frames (13*20=260 ≥ 255). The glint moves every shineV frames.
     */
    private int scaleV=20;
	private int alphaV=20;
    private int shineV=15;
    private int stay_time=30;
    
	/**
	 * divider scales layout positions and the text; dividerHeight scales bitmap sizes and the
	 * glint rows.
	 */
	private float divider=1.7f;
	private float dividerHeight=1.5f;
    /**
     * For example, 80/1.7 gives 47.06, which truncates to 47 before it is passed to getDefaultY.
     */
    private int textSize=SystemConsts.getDefaultY((int)(80/divider));
    
    private boolean isPopupStar=false;
    private boolean isPopupNum=false;
    private boolean isStart=false;
    private boolean isPopupRight=false;
    
    /**
     * Picks the phase in onDraw: true means stretch and false means shrink; the end of the shrink
     * sets it back to true for the next run.
     */
    private boolean isStrech=true;
    
    public interface OnPopupWinListener{
        public void start(GamePopupView popupwinview);
        public void end(GamePopupView popupwinview);
    }
    
    public GamePopupView(Context context) {
		super(context);
		// load and scale the bitmaps
		initBitmap(context);
		
	}

	public GamePopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap(context);
	}

	public GamePopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmap(context);
	}

	private Paint mPaint;
	
	private void initBitmap(Context context){
		point=new int[][]{{SystemConsts.getDefaultY((int)(270/divider)),SystemConsts.getDefaultY((int)(140/dividerHeight))},
				{SystemConsts.getDefaultY((int)(330/divider)),SystemConsts.getDefaultY((int)(140/dividerHeight))},
				{SystemConsts.getDefaultY((int)(480/divider)),SystemConsts.getDefaultY((int)(140/dividerHeight))},
				{SystemConsts.getDefaultY((int)(480/divider)),SystemConsts.getDefaultY((int)(210/dividerHeight))},
				{SystemConsts.getDefaultY((int)(330/divider)),SystemConsts.getDefaultY((int)(210/dividerHeight))},
				{SystemConsts.getDefaultY((int)(270/divider)),SystemConsts.getDefaultY((int)(210/dividerHeight))}};
		
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_award_star.png");
		btmStar=getAutoStretchBitmap(btm, SystemConsts.getDefaultY((int)(77/dividerHeight)),SystemConsts.getDefaultY((int)(93/dividerHeight)));
		mPaint=new Paint();
		initbtm_tx(context);
		initbtm_star_mid(context);
		initbtm_star_size(context);
		initbtm_bg(context);
	}
	
	private void initbtm_bg(Context context){
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_award_bg.png");
		btm_bg=getAutoStretchBitmap(btm, SystemConsts.getDefaultY((int)(480/dividerHeight)),SystemConsts.getDefaultY((int)(320/dividerHeight)));
		wid_bg=btm_bg.getWidth();
		hei_bg=btm_bg.getHeight();
	}
	
	private void initbtm_star_mid(Context context){
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_popup_star.png");
		btm_star_mid=getAutoStretchBitmap(btm, SystemConsts.getDefaultY((int)(272/dividerHeight)),SystemConsts.getDefaultY((int)(198/dividerHeight)));
		wid_star_mid=btm_star_mid.getWidth();
		hei_star_mid=btm_star_mid.getHeight();
	}
	
	private void initbtm_star_size(Context context) {
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_popup_star1.png");
		btm_star_left=getAutoStretchBitmap(btm, SystemConsts.getDefaultY((int)(80/dividerHeight)),SystemConsts.getDefaultY((int)(60/dividerHeight)));
		btm_star_right=getMirrorBitmap(btm_star_left);
		wid_star_size=btm_star_left.getWidth();
		hei_star_size=btm_star_left.getHeight();
	}
	
	private Bitmap getMirrorBitmap(Bitmap img) {  
	      Matrix matrix = new Matrix(); 
	      matrix.postScale(-1, 1);   
	      int width = img.getWidth(); 
	      int height = img.getHeight();         
	      return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	 } 
	
	private void initbtm_tx(Context context) {
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_award_tx.png");
		btm_tx=getAutoStretchBitmap(btm, SystemConsts.getDefaultY((int)(330/dividerHeight)),SystemConsts.getDefaultY((int)(120/dividerHeight)));
		width_tx=btm_tx.getWidth();
		hei_tx=btm_tx.getHeight();
	}

	// scale the bitmap to the given size with filtering
	private Bitmap getAutoStretchBitmap(Bitmap bitmap, int width, int height) {
		Bitmap btm_new = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm_new);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
		return btm_new;
	}
	
	private int marginLeftNum;
	
	// draw a plus sign, and the number
	private void setAwardChipNum(int chipNum,AwardLevel awardLevel) {
		// The "+" and the digits are drawn twice into a fresh bitmap, black first and then opaque
		// yellow shifted right, so the yellow text has a dark edge.
		mAwardLevel=awardLevel;
		String num=String.valueOf(chipNum);
		int intCount=num.length();
		LogWawa.i("PopupView---intCount:"+intCount);
		Paint paint=new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(SystemConsts.getDefaultY(10));
		
		// The array needs one slot per character of "+"+num, hence the digit count plus one.
		float[] widths=new float[intCount+1];
		paint.getTextWidths("+"+num, widths);
		int w=0;
		for(float f:widths){
			// w is an int, so each compound add truncates the running sum and the fractional
			// widths are dropped.
			w+=f;
		}
		
		// Centres the number horizontally within a span of getDefaultY(512).
		marginLeftNum=(SystemConsts.getDefaultY(512)-w)/2;
		// The extra getDefaultY(2) leaves room for the shifted yellow copy.
		btm_num=Bitmap.createBitmap((int) Math.ceil(paint.measureText("+"+num)) + SystemConsts.getDefaultY(2), SystemConsts.getDefaultY((int)(100/divider)), Bitmap.Config.ARGB_8888);
		wid_num=btm_num.getWidth();
		hei_num=btm_num.getHeight();
		Canvas canvas=new Canvas(btm_num);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
		// The baseline sits at y = textSize, so the glyphs rise from there inside the bitmap.
		canvas.drawText("+"+num, 0, textSize, paint);
		paint.setColor(0xFFFFF000);
		paint.setStrokeWidth(SystemConsts.getDefaultY(4));
		canvas.drawText("+"+num, SystemConsts.getDefaultY(2), textSize, paint);
	}
	
	public synchronized void startAnimate(int chipNum,AwardLevel awardLevel,OnPopupWinListener onPopupWinListener){
		if(!start){
			start=true;
			this.onPopupWinListener=onPopupWinListener;
			// The number bitmap and counters must be ready before isStart lets onDraw use them.
			setAwardChipNum(chipNum,awardLevel);
			initState();
			isStart=true;
			if(this.onPopupWinListener!=null){
				LogWawa.i("PopupView---start:");
				this.onPopupWinListener.start(this);
			}
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame draws the current phase and requests the next; once isStart is cleared, no
		// further frame is requested.
		if(isStart){
			if(isStrech){
				stretchAnimate(canvas);
			}else{
				ShinkAnimate(canvas);
			}
			invalidate();
		}
	}

	private void stretchAnimate(Canvas canvas){
		// The panel and title grow and fade in from their centres using count1.
		drawStretchBimap(canvas,SystemConsts.getDefaultY((int)(170/divider)),SystemConsts.getDefaultY((int)(50/divider)),wid_bg, hei_bg, btm_bg,count1);
		if(isPopupStar){
			// Stars appear only after count1 reaches 13. BIG shows the middle star on count4.
			// MIDDEL shows the right star, then the left star once count3 reaches 13.
			if(mAwardLevel == AwardLevel.BIG){
				drawStretchBimap(canvas, SystemConsts.getDefaultY((int)(280/divider)), SystemConsts.getDefaultY((int)(60/divider)), wid_star_mid, hei_star_mid, btm_star_mid,count4);
				count4++;
			}else if(mAwardLevel == AwardLevel.MIDDEL){
				drawStretchBimap(canvas, SystemConsts.getDefaultY((int)(220/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_right,count3);
				count3++;
				if(isPopupRight){
					drawStretchBimap(canvas, SystemConsts.getDefaultY((int)(556/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_left,count4);
					count4++;
				}
			}else{
				// With no star to draw, count4 still advances, so the number appears after the
				// same delay as for BIG.
				count4++;
			}
		}
		drawStretchBimap(canvas,SystemConsts.getDefaultY((int)(250/divider)),SystemConsts.getDefaultY((int)(170/divider)), width_tx, hei_tx, btm_tx,count1);
		drawStarShine(canvas);
		if(isPopupNum){
			drawStretchBimap(canvas,marginLeftNum,SystemConsts.getDefaultY((int)(280/divider)), wid_num, hei_num, btm_num,count2);
			count2++;
		}
		count_shine++;
		count1++;
		if(count1*alphaV>=255){
			isPopupStar=true;
		}
		if(count3*alphaV>=255){
			isPopupRight=true;
		}
		if(count4*alphaV>=255){
			isPopupNum=true;
		}
		// After the number has fully appeared, count5 holds the finished popup for stay_time
		// frames. It then switches to the shrink phase with all counters reset.
		if(count2*alphaV>=255){
			if(count5>=stay_time){
				isStrech=false;
				initState();
			}
			count5++;
		}
	}
	
	private void ShinkAnimate(Canvas canvas) {
		// initState left isPopupStar false, so the shrink phase first shrinks the number while
		// everything else stays at full size.
		if(isPopupStar){
			if(mAwardLevel == AwardLevel.BIG){
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(280/divider)), SystemConsts.getDefaultY((int)(60/divider)), wid_star_mid, hei_star_mid, btm_star_mid,count2);
			}else if(mAwardLevel == AwardLevel.MIDDEL){
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(220/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_right,count2);
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(556/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_left,count2);
			}
			drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(250/divider)), SystemConsts.getDefaultY((int)(170/divider)), width_tx, hei_tx, btm_tx,count2);
			count2++;
		}
		else{
			drawShrinkBimap(canvas,marginLeftNum,SystemConsts.getDefaultY((int)(280/divider)), wid_num, hei_num, btm_num,count1);
			// A count of 0 draws at full size and full opacity.
			drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(170/divider)),SystemConsts.getDefaultY((int)(50/divider)),wid_bg, hei_bg, btm_bg,0);
			if(mAwardLevel == AwardLevel.BIG){
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(280/divider)), SystemConsts.getDefaultY((int)(60/divider)), wid_star_mid, hei_star_mid, btm_star_mid,0);
			}else if(mAwardLevel == AwardLevel.MIDDEL){
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(220/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_right,0);
				drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(556/divider)), SystemConsts.getDefaultY((int)(160/divider)), wid_star_size, hei_star_size, btm_star_left,0);
			}
			drawShrinkBimap(canvas,SystemConsts.getDefaultY((int)(250/divider)), SystemConsts.getDefaultY((int)(170/divider)), width_tx, hei_tx, btm_tx,0);
		}
		count1++;
		// After 13 frames the number has vanished. The next frame switches to the branch that
		// shrinks the title and stars, and the panel is no longer drawn.
		if(255-count1*alphaV<=0){
			isPopupStar=true;
		}
		// When count2 reaches 13, the title and stars have gone. All run flags are cleared, so
		// startAnimate can run again, and the listener is told the popup has ended.
		if(255-count2*alphaV<=0){
			isStart=false;
			isStrech=true;
			start=false;
			if(onPopupWinListener!=null){
				LogWawa.i("PopupView---end");
				onPopupWinListener.end(this);
			}
			
		}
	}
	
	/**
	 * Resets the stage flags and every counter, including the glint; it is used both at start and
	 * between the two phases.
	 */
	private void initState() {
		isPopupStar=false;
		isPopupNum=false;
		isPopupRight=false;
	    count1=0;
	    count2=0;
	    count3=0;
	    count4=0;
	    count5=0;
	    count_shine=0;
	}

	/**
	 * Draws the whole bitmap into a rectangle centred on (x + width/2, y + height/2) whose
	 * half-width grows by scaleV per count, with height kept in proportion and clamped to full
	 * size. For example, with width 200, height 100 and count 3, the result is left 40, top 20,
	 * right 160, bottom 80, alpha 60.
	 */
	private void drawStretchBimap(Canvas canvas,int x,int y,int width,int heigth,Bitmap bitmap,int count){
		int left = width/2 - scaleV*count;
		int top = heigth/2 - (scaleV*count*heigth)/width;
		int rigth = width/2 + scaleV*count ;
		int bottom = heigth/2 + (scaleV*count*heigth)/width;

		int alpha=alphaV*count;
		if(alpha>=255) alpha=255;
		mPaint.setAlpha(alpha);
		Rect rect=new Rect(0,0, width, heigth);
		if(left<0)left=0;
		if(top<0) top=0;
		if(rigth>width) rigth=width;
		if(bottom>heigth) bottom=heigth;
		canvas.drawBitmap(bitmap, rect, new Rect(left+x, top+y, rigth+x, bottom+y), mPaint);
	}
	
	/**
	 * This is the reverse of drawStretchBimap: the rectangle is inset by scaleV*count and clamped
	 * at the centre, and alpha falls by 20 per count to 0. The shared mPaint gets its alpha set on
	 * every call, so each draw uses its own opacity.
	 */
	private void drawShrinkBimap(Canvas canvas,int x,int y,int width,int heigth,Bitmap bitmap,int count){
		int left = 0 + scaleV*count;
		int top = 0 + (scaleV*count*heigth)/width;
		int rigth = width - scaleV*count;
		int bottom = heigth - (scaleV*count*heigth)/width;
		int alpha=255-alphaV*count;
		if(alpha<=0) alpha=0;
		mPaint.setAlpha(alpha);
		Rect rect=new Rect(0,0, width, heigth);
		if(left>width/2)left=width/2;
		if(top>heigth/2) top=heigth/2;
		if(rigth<width/2) rigth=width/2;
		if(bottom<heigth/2) bottom=heigth/2;
		canvas.drawBitmap(bitmap, rect, new Rect(left+x, top+y, rigth+x, bottom+y), mPaint);
	}
	
	private void drawStarShine(Canvas canvas){
		// The glint moves one spot every 15 frames and wraps after six. For example, count_shine
		// 47 gives 47/15 = 3, which selects the bottom-right spot.
		int index=(count_shine/shineV)%point.length;
		canvas.drawBitmap(btmStar, point[index][0], point[index][1], null);
	}
	
	/**
	 * Returns the level from the latest startAnimate, or null before the first run.
	 */
	public AwardLevel getmAwardLevel() {
		return mAwardLevel;
	}
}
