/*
 * Blinking highlight over the three reel slots: one frame image is drawn at each slot, with a
 * second image on top whose paint alpha toggles between two values. startAnim shows the view and
 * begins a redraw loop. At allCount frames the view hides itself and calls the listener's end. The
 * view starts hidden.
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
import com.galvavio.game.resource.BitmapFileManager;

public class SlotWinRectView extends View {
	
	private Context context;
	private Bitmap[] btmID = new Bitmap[2];
	private boolean start;
	private int count;
	private int pCount = 10;//每个状态持续时间
	/**
	 * With pCount 10, 120 frames give 12 alpha toggles.
	 */
	private int allCount = 120;//闪烁总个数
	private boolean isAlpha;
	private int itemHeight = 144;
	private int itemWidth = 180;
	private int topMargin;
	private int viewHeight = 272;
	private int viewWidth = 653;
	private int[] leftMargin = {20,237,457};
	private String strBtmName0 = "slot_win_rect0.png";
	private String strBtmName1 = "slot_win_rect1.png";
	private int[] alpha = {0xff,0x7d};
	private Paint paint;
	private OnSlotWinRectListener onSlotWinRectListener;
	
	public SlotWinRectView(Context context) {
		super(context);
		this.context = context;
		initBtm();
		init();
	}
	public SlotWinRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBtm();
		init();
	}
	public SlotWinRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBtm();
		init();
	}	

	private void init(){
		setVisibility(View.INVISIBLE);
		paint = new Paint();
		paint.setAlpha(alpha[0]);
		// Centres an item vertically: (272 - 144) / 2 = 64, minus 1 gives 63, which is then passed
		// through SystemConsts.getDefaultY.
		topMargin = SystemConsts.getDefaultY((int)((viewHeight-itemHeight)*1.0f/2)-1);
	}
	
	private void initBtm(){
		Bitmap btm0 = BitmapFileManager.getBitmap(context, strBtmName0);
		Bitmap btm1 = BitmapFileManager.getBitmap(context, strBtmName1);
		btmID[0] = getAutoStretchBitmap(btm0, SystemConsts.getDefaultY(itemWidth), SystemConsts.getDefaultY(itemHeight));
		btmID[1] = getAutoStretchBitmap(btm1, SystemConsts.getDefaultY(itemWidth), SystemConsts.getDefaultY(itemHeight));
	}

	private static Bitmap getAutoStretchBitmap(Bitmap bitmap,int width,int height){
    	Bitmap btm_new = Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm_new);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
        return btm_new;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for(int i=0;i<3;i++)
			canvas.drawBitmap(btmID[0], SystemConsts.getDefaultY((leftMargin[i])), topMargin, null);
		// The alpha toggles on count 0, 10, 20 and so on. With isAlpha initially false, frame 0
		// uses alpha[0] and frame 10 uses alpha[1]. The 12 toggles per run are an even number, so
		// the phase ends where it began.
		if(count%pCount == 0){
			if(!isAlpha){
				isAlpha = true;
				paint.setAlpha(alpha[0]);
			}else{
				isAlpha = false;
				paint.setAlpha(alpha[1]);
			}
		}
		for(int i=0;i<3;i++)
			canvas.drawBitmap(btmID[1], SystemConsts.getDefaultY(leftMargin[i]), topMargin, paint);
		
		count++;
		// Checked after the increment, so frames for counts 0 to 119 are drawn before the view
		// hides.
		if(count == allCount){
			start = false;
			setVisibility(INVISIBLE);
			if(onSlotWinRectListener != null)
				onSlotWinRectListener.end(this);
		}
		invalidate();
		super.onDraw(canvas);
	}
	
	/**
	 * Ignored while the blink runs; count is reset so each run lasts allCount frames.
	 */
	public synchronized void startAnim(OnSlotWinRectListener onSlotWinRectListener){
		if(!start){
			start = true;
			this.onSlotWinRectListener = onSlotWinRectListener;
			if(this.onSlotWinRectListener != null)
				this.onSlotWinRectListener.start(SlotWinRectView.this);
			count = 0;
			SlotWinRectView.this.setVisibility(VISIBLE);
			invalidate();
		}
	}

	public interface OnSlotWinRectListener{
		void start(SlotWinRectView slotWinRectView);
		void end(SlotWinRectView slotWinRectView);
	}

}
