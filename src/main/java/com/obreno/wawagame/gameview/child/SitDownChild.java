/*
 * Draws a sit-down marker that bounces between its first drawn y and that y plus px once
 * GameControl reports that the head-child animation has started and every head child is
 * initialised. Each 800 ms period moves the marker one way, and the direction flips at the end of
 * each period.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Canvas;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.gameview.logic.GameControl;

/**
 * 可点击位置
 * 
 */
public class SitDownChild extends BaseChild {

	/**
	 * The bounce distance, in scaled default-y units.
	 */
	private int px = SystemConsts.getDefaultY(22);
	private boolean isFirst = true;
	/**
	 * The length of one bounce period in milliseconds.
	 */
	private int time = 800;
	private int moveY = 0;
	private int x_start;
	private int y_start;
	private int y_height;
	private long starttime;
	private long excutetime;
	/**
	 * The number of completed periods; its parity picks the base y of the next period.
	 */
	private int count = 0;
	private boolean isUp = true;
	private boolean isInit = true;

	public SitDownChild(Context mContext) {
		super(mContext);
	}

	public SitDownChild(Context mContext, String bitmapName) {
		super(mContext, bitmapName);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogWawa.i("Arrow----onDraw:start");
		if(hide) {
			return;
		}
		// The start position is captured on the first draw that is not hidden, so any later
		// position changes made outside this method are overwritten by the bounce.
		if(isInit) {
			isInit = false;
			x_start = getPosition().x;			
			y_start = getPosition().y;
		}
		

		// bounce up and down by px, one direction per period
		if(GameControl.isStartHeadChildAnimate && GameControl.isInitAllHeadChildFinish) {
			if(isFirst)
			{
				isFirst = false;
				starttime = System.currentTimeMillis();
				
				// Even periods start at y_start and move towards y_start+px. Odd periods start at
				// y_start+px and move back.
				if(count%2 == 0){
					y_height = y_start;
				}else{
					y_height = y_start+px;
				}
			}else{
				LogWawa.i("yangmj----starttime:"+starttime);
				LogWawa.i("yangmj----currentTimeMillis:"+System.currentTimeMillis());
				excutetime = (System.currentTimeMillis()-starttime);
				LogWawa.i("Arrow----excuteTime:"+excutetime);
				// The offset grows linearly with time, so after 400 ms it is px/2; past 800 ms it
				// is clamped to px.
				moveY = (int) (px*excutetime/time);
				LogWawa.i("Arrow----moveY:"+moveY);
				if((excutetime - time)>=0){
					moveY = px;
				}
			}
			LogWawa.i("yangmj----y_start:"+y_start);
			LogWawa.i("yangmj----moveY:"+moveY);
			LogWawa.i("yangmj----isUp:"+isUp);
			if(isUp){
				updatePosition(x_start, y_height+moveY);
			}else{
				updatePosition(x_start, y_height-moveY);
			}
			// At the end of a period the direction flips, the counters reset, and the next frame
			// starts a new period with a fresh start time.
			if((excutetime - time)>=0){
				if(count%2 == 0){
					isUp = false;
				}else{
					isUp = true;
				}
				count++;
				excutetime  = 0;
				moveY = 0;
				isFirst = true;
			}
		}

	}

}
