/*
 * Three-reel slot display: seven icons are loaded and stretched, and one shared array is given to
 * three SoltRollItem reels at different left margins. startRoll starts reel 0 at once, and onDraw
 * starts reels 1 and 2 after pCount2 and 2*pCount2 frames while counting frames. endRoll maps icon
 * IDs to indices and sets toEnd, and onDraw later hands each reel its stop index with a staggered
 * delay. If no result has come by maxCount, a random TIMEOUT result is used. A per-spin listener
 * counts reel callbacks, and the third end clears start and reports end.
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
import com.obreno.center.util.LogWawa;

public class SlotRollView extends View {
	
	public enum SlotWinType{//结果
		  SMALL//小奖
		, MIDDLE//中奖
		, BIG//大奖
		, NONE//没奖
		, TIMEOUT//超时
	}
	
	private Context context;
	/**
	 * IDs that endRoll maps to indices; position i matches btmID[i].
	 */
	private int[] iconID = {1,2,3,4,5,6,7};
	private Bitmap[] btmID;
	private int itemHeight = 144;
	private int itemWidth = 180;
	private SoltRollItem[] rollItem = new SoltRollItem[3];
	private boolean toEnd;
	private int endIndex0, endIndex1, endIndex2;//对应滚动到的图片索引
	private boolean start;
	private boolean willEnd;
	private int count;
	/**
	 * pCount is the frame at which a stored result reaches the reels, pCount1 is the stop delay
	 * between reels, pCount2 is the start delay between reels, and maxCount is the frame for the
	 * timeout result.
	 */
	private int pCount = 100, pCount1 = 30, pCount2 = 25, maxCount = 1000;//滚动延迟个数
	/**
	 * X offset of each reel, indexed by reel number.
	 */
	private int[] leftMargin = {20,237,457};
	private SoltRollItem.OnItemRollListener itemListener;
	private OnRollListener onRollListener;
	private int chipnum;
	private SlotWinType slotWinType;
	
	public SlotRollView(Context context) {
		super(context);
		this.context = context;
		initBtm();
	}
	public SlotRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBtm();
	}
	public SlotRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBtm();
	}
	
	private void initBtm(){
		btmID = new Bitmap[7];
		for(int i=0;i<btmID.length;i++){
			Bitmap btm = BitmapFileManager.getBitmap(context, "slot_icon"+i+".png");
			btmID[i] = getAutoStretchBitmap(btm, SystemConsts.getDefaultY(itemWidth), SystemConsts.getDefaultY(itemHeight));
		}
		for(int i=0;i<3;i++){
			rollItem[i] = new SoltRollItem(btmID, itemWidth, itemHeight, leftMargin[i]);
			
		}
	}
	
	private static Bitmap getAutoStretchBitmap(Bitmap bitmap,int width,int height){
    	Bitmap btm_new = Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm_new);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap
                .getHeight()), new Rect(0, 0, width, height), null);
        return btm_new;
	}
	
	/**
	 * Does nothing if the array is null or its length differs from iconId. Otherwise it rebuilds
	 * all three reels, which drops any spin in progress. count is not reset here; startRoll resets
	 * it.
	 */
	public void changBtm(Bitmap[] btmID_org, int[] iconId){
		if(btmID_org == null || btmID_org.length != iconId.length)
			return;
		Bitmap[] btmID1 = new Bitmap[btmID_org.length];
		for(int i=0;i<btmID1.length;i++){
			btmID1[i] = getAutoStretchBitmap(btmID_org[i], SystemConsts.getDefaultY(itemWidth), SystemConsts.getDefaultY(itemHeight));
		}
		btmID = btmID1;
		iconID = iconId;
		toEnd = false;
		willEnd = false;
		start = false;
		for(int i=0;i<3;i++){
			rollItem[i] = new SoltRollItem(btmID, itemWidth, itemHeight, leftMargin[i]);
			
		}

		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(toEnd){
			// Example: a result stored at frame 40 is handed to the reels at frame 100. A result
			// stored at frame 150 misses that check and is handed over at frame 1001. The timeout
			// result set at frame 1000 is also handed over at 1001.
			if(count == pCount || count == maxCount+1){
				toEnd = false;
				rollItem[0].endRoll(endIndex0, 0);
				rollItem[1].endRoll(endIndex1, pCount1);
				rollItem[2].endRoll(endIndex2, pCount1*2);
			}
		}
		// Reels are drawn every frame, even when idle, so their resting icons stay visible.
		rollItem[0].roll(canvas);
		rollItem[1].roll(canvas);
		rollItem[2].roll(canvas);
		
		// The redraw loop runs only while start is true, and it stops after the third reel end
		// clears start.
		if(start){
			if(count == pCount2){
				rollItem[1].startRoll(itemListener);
			}
			if(count == pCount2*2){
				rollItem[2].startRoll(itemListener);
			}
			// willEnd skips the timeout if a real result has already been accepted.
			if(count == maxCount && !willEnd){
				excuteTimeout();
			}
			count ++;
			invalidate();
		}
		
		super.onDraw(canvas);
	}
	
	private void excuteTimeout(){
		// Each index is in the range 0 to btmID.length - 1, so it always passes the range check in
		// endRoll_pri.
		endRoll_pri((int)(Math.random()*btmID.length), (int)(Math.random()*btmID.length), (int)(Math.random()*btmID.length), SlotWinType.TIMEOUT, 0);
	}

	/**
	 * Ignored while a spin runs. A new listener is made each spin, so its start and end counters
	 * begin at zero.
	 */
	public synchronized void startRoll(OnRollListener onRollListener){
		if(!start){
			LogWawa.i("rimg--endRoll--2222222222");
			this.onRollListener = onRollListener; 
			itemListener = new SoltRollItem.OnItemRollListener() {
				private int endCount;
				private int startCount;
				@Override
				public void start() {
					// Each reel calls start() once, on its first pass, so startCount counts reels.
					synchronized (itemListener) {
						startCount++;
						if(SlotRollView.this.onRollListener != null)
							SlotRollView.this.onRollListener.onRollStart(SlotRollView.this, startCount);
					}
				}
				@Override
				public void end() {
					synchronized (itemListener) {
						endCount++;
						if(SlotRollView.this.onRollListener != null)
							SlotRollView.this.onRollListener.onRollEnd(SlotRollView.this, endCount);
						// Three ends means every reel has stopped, so the view goes idle and can
						// accept another startRoll.
						if(endCount == 3){
							start = false;
							willEnd = false;
							if(SlotRollView.this.onRollListener != null)
								SlotRollView.this.onRollListener.end(SlotRollView.this);
						}
					}
				}
			};
			
			rollItem[0].startRoll(itemListener);
			// count is reset after reel 0 is started, so reels 1 and 2 start pCount2 frames after
			// reel 0.
			count = 0;
			slotWinType = null;
			start = true;
			if(this.onRollListener != null)
				this.onRollListener.start(SlotRollView.this);
			invalidate();
		}
	}
	
	/**
	 * 根据图片ID获取图片索引，未找到返回-1
	 * @param iconID 图片ID
	 * @return 图片索引
	 */
	private int getIndex(int iconID){
		// If an ID occurs twice, the first position wins.
		for(int i=0;i<this.iconID.length;i++){
			if(this.iconID[i] == iconID)
				return i;
		}
		return -1;
	}
	
	/**
	 * An unknown ID maps to -1, so endRoll_pri logs and ignores the whole result.
	 */
	public synchronized void endRoll(int iconId0, int iconId1, int iconId2, SlotWinType slotWinType, int chipnum){
		endRoll_pri(getIndex(iconId0), getIndex(iconId1), getIndex(iconId2), slotWinType, chipnum);
	}
	
	public synchronized void endRoll_pri(int endIndex0, int endIndex1, int endIndex2, SlotWinType slotWinType, int chipnum){
		// Only the first in-range result per spin is kept; calls before startRoll or after a
		// result is stored are ignored.
		if(start && !willEnd){
			if(endIndex0 < 0 || endIndex0 >= btmID.length || endIndex1 < 0 || endIndex1 >= btmID.length || endIndex2 < 0 || endIndex2 >= btmID.length){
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
	}
	
	public interface OnRollListener{
		void start(SlotRollView slotRollView);
		void end(SlotRollView slotRollView);
		void onRollStart(SlotRollView slotRollView, int startCount);
		void onRollEnd(SlotRollView slotRollView, int endCount);
	}

	/**
	 * Null from startRoll until a result is accepted.
	 */
	public SlotWinType getSlotWinType() {
		return slotWinType;
	}
	
	public int getChipnum() {
		return chipnum;
	}


}
