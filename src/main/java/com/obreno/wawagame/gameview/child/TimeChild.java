/*
 * Draws a countdown as a rounded-rectangle outline that shrinks clockwise from the top-left as
 * time runs out. Its stroke shifts from green through yellow to red. start() resets the timer
 * state and sizes the box for GameControl.tableModel. The first onDraw after start() records the
 * start time; later frames turn elapsed milliseconds into a phase out of count, report each change
 * of remaining whole seconds to SecondEvent, and fire EndEventListener once the phase reaches
 * count. A background thread requests redraws while the timer runs, and onDestroy ends that
 * thread's loop.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvavio.game.SystemConsts;
import com.obreno.wawagame.gameview.logic.GameControl;

public class TimeChild extends BaseChild{

	/**
	 * Countdown length in seconds; onDraw reads it on every frame, so setTime takes effect on the
	 * next draw, even during a run.
	 */
	private int time =15;
	private SecondEvent secondEvent;
	private int width;
	private int height;
	private int radius;
	private int strockWidth = 8;
	/**
	 * Progress in steps of count: 0 draws the full outline, and count or more means time is up.
	 */
	private int phase =0;
	private Paint mPaint;
	private long starttime;
	private long excutetime;
	private boolean isFirst=true;
	/**
	 * Number of steps that both the outline and the colour ramp are divided into; getPath and
	 * changeColor take it as their total.
	 */
	private int count = 1000;
	private Thread thread;
	/**
	 * Starts true so the redraw thread idles until start(). It is volatile because start(), end()
	 * and onDraw write it while the redraw thread reads it.
	 */
	private volatile boolean isEnd = true;
	private EndEventListener endEventListener;
	protected volatile boolean isDestroy;
	
	/**
	 * Table model the current size was set for; because it starts at 9, a first start() under
	 * model 9 keeps the sizes from init().
	 */
	private int tableModel = 9;
	/**
	 * Remaining whole seconds last reported to SecondEvent; it starts at 0, so the first timed
	 * frame with time left reports that value.
	 */
	private int oldTime;
	//查询引导专用
	private boolean isNewGuide=false;
	
	public TimeChild(Context mContext) {
		super(mContext);
		init();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests a redraw every 20 ms while running and only polls every 500 ms while
				// ended; the loop exits once onDestroy sets isDestroy.
				while(!isDestroy){
					if(!isEnd){
						TimeChild.this.requestRedraw();
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		thread.start();
	}
	
	private void init(){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(SystemConsts.getDefaultY(strockWidth));
		mPaint.setColor(0xffff0000);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setTextSize(100);
		radius = SystemConsts.getDefaultY(15);
		width = SystemConsts.getDefaultX(124);
		height = SystemConsts.getDefaultY(167);
	}
	
	/**
	 * 用于引导的时间进度条,不造成其他影响
	 * @param isNewGuide  是否用于引导
	 */
	public void setNewGuide(boolean isNewGuide){
		this.isNewGuide=isNewGuide;
	}
	
	 
	@Override
	public void onDraw(Canvas canvas) {
		
		// Guide mode draws the outline at the current phase without reading the clock, ignores
		// hide and fires no events.
		if(isNewGuide){//查询引导
			canvas.drawColor(Color.TRANSPARENT);
			mPaint.setColor(changeColor(count,phase));
			canvas.drawPath(getPath(getPosition().x,getPosition().y,width,height,radius,count,phase), mPaint);
		}else{
			if(hide)return;
			// Timing begins at the first frame after start(), not at the start() call itself, so
			// this first frame draws phase 0.
			if(isFirst){
				isFirst=false;
				starttime = System.currentTimeMillis();
			}else{
				excutetime = System.currentTimeMillis() - starttime;
				// Example with time 15 and count 1000: 7500 ms elapsed gives 7500/1000/15*1000 =
				// 500, so half the outline is gone; lastTime is 15 - 7 = 8.
				phase = (int) (excutetime /(float)1000 /time*count);
				int lastTime = (int) (time - excutetime / 1000);
				// Only a change in the whole-second value triggers the callback, so SecondEvent
				// gets one call per second rather than one per frame.
				if(oldTime!=lastTime){
					oldTime = lastTime;
					if(secondEvent!=null)
						secondEvent.event(oldTime);
				}
			}
			canvas.drawColor(Color.TRANSPARENT);
			mPaint.setColor(changeColor(count,phase));
			canvas.drawPath(getPath(getPosition().x,getPosition().y,width,height,radius,count,phase), mPaint);
			// isEnd is set before the callback so the end event fires once per run; after an
			// earlier end() call it does not fire at all.
			if(phase >= count && !isEnd){
				isEnd = true;
				endEvent();
			}
		}
		super.onDraw(canvas);
	}
	
	
	
	
	public void start(){
		// Resizes only when the table model changed since the last start(); models other than 9, 5
		// and 2 keep the previous size.
		if(GameControl.tableModel!=tableModel){
			tableModel = GameControl.tableModel;
			if(GameControl.tableModel == 9){
				width = SystemConsts.getDefaultX(120);
				height = SystemConsts.getDefaultY(166);
			}else if(GameControl.tableModel == 5){
				width = SystemConsts.getDefaultX(138);
				height = SystemConsts.getDefaultY(185);
			}else if (GameControl.tableModel == 2){
				width = SystemConsts.getDefaultX(138);
				height = SystemConsts.getDefaultY(185);
			}
		}
		// These resets make the next onDraw restart timing, and clearing isEnd puts the redraw
		// thread back into its 20 ms loop.
		phase = 0;
		excutetime = 0;
		isFirst = true;
		isEnd = false;
	}
	
	/**
	 * Stops the countdown without calling EndEventListener and sends the redraw thread back to its
	 * slow poll.
	 */
	public void end(){
		isEnd = true;
	}
	
	
	@Override
	public void onDestroy() {
		isDestroy=true;
		thread = null;
		super.onDestroy();
	}

	
	/**
	 * Ramps from green to yellow by raising red over the first half, then to red by lowering green
	 * over the second. Example with count 1000: step 250 gives 0xff7fff00, step 750 gives
	 * 0xffff8000, and step 1000 gives 0xffff0000.
	 */
	private int changeColor(int count,int currentCount){
		int toColor;
		if(currentCount < count/2){
			int changeColor = (((int)((float)currentCount/(count/2)*255))<<16);//转换变化的rgb
			toColor=0xff00ff00 + changeColor; 
		}else{
			int changeColor = (((int)(((float)currentCount/(count/2)-1)*255))<<8);//转换变化的rgb
			toColor=0xffffff00 - changeColor;
		}
		return toColor;//从绿到黄，再从黄到红的渐变
	}

	/**
	 * Builds the outline still left at step currentCount, walking clockwise: top edge, top-right
	 * arc, right edge, bottom-right arc, bottom edge, bottom-left arc, left edge, top-left arc.
	 * Each branch finds the segment holding the step, starts partway into it and appends every
	 * later segment whole; steps past the last range give an empty path.
	 */
	private Path getPath(int x,int y,int width,int height,int radius,int count,int currentCount){
		// The rounded rectangle's perimeter is 2(w+h) - 8r + 2πr, about 2(w+h) - 1.72r, which
		// matches 2(w+h - 0.86r).
		double unitLength = (2*(width + height -0.86*radius))/count;//总共的距离除以总份数count，0.86是个调节系数
		double unitDegrees = unitLength/radius;
		// Steps per top or bottom edge, per side edge and per quarter arc (1.57 ≈ π/2). Example:
		// width 120, height 160, radius 15 gives unitLength ≈ 0.534, wCount 168, hCount 243 and
		// cCount 44; these total 998, so steps 998 and 999 draw nothing.
		int wCount = (int) ((width - radius*2)/unitLength);
		int hCount = (int) ((height - radius*2)/unitLength);
		int cCount = (int) (1.57*radius/unitLength);
		Path path = new Path();
		if(currentCount < wCount){
			int moveLX = (int) (currentCount * unitLength);
			path.moveTo(radius + x + moveLX, y);
			path.lineTo(width + x - radius, y);
			path.addArc(new RectF(width + x - radius*2, y, width + x, radius * 2 + y),270,90);
			path.lineTo(width + x, height + y - radius);
			path.addArc(new RectF(width + x - radius*2, height + y - radius*2, width + x, height + y),0,90);
			path.lineTo(radius + x, height + y);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90,90);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount <= currentCount && currentCount < wCount + cCount){
			// Converts the arc length already used from radians to degrees (180/3.14) to trim the
			// start of the top-right arc.
			float hadDegressNum = (float) ((180*(currentCount- wCount)*unitDegrees)/3.14);
			path.addArc(new RectF(width + x - radius*2, y, width + x, radius * 2 + y),270 + hadDegressNum,90 - hadDegressNum);
			path.lineTo(width + x, height + y - radius);
			path.addArc(new RectF(width + x - radius*2, height + y - radius*2, width + x, height + y),0,90);
			path.lineTo(radius + x, height + y);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90,90);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount + cCount <= currentCount && currentCount < wCount + hCount + cCount){
			int moveLY = (int) ((currentCount - wCount- cCount) * unitLength);
			path.moveTo(width + x, radius + y + moveLY);
			path.lineTo(width + x, height + y - radius);
			path.addArc(new RectF(width + x - radius*2, height + y - radius*2, width + x, height + y),0,90);
			path.lineTo(radius + x, height + y);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90,90);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount + hCount + cCount <= currentCount && currentCount < wCount+hCount+cCount*2){
			float hadDegressNum = (float) ((180*(currentCount - wCount- hCount-cCount)*unitDegrees)/3.14);
			path.addArc(new RectF(width + x - radius*2, height + y - radius*2, width + x, height + y),0 + hadDegressNum,90 - hadDegressNum);
			path.lineTo(radius + x, height + y);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90,90);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount + hCount + cCount*2 <= currentCount && currentCount < wCount*2+hCount+cCount*2){
			int moveLX = (int) ((currentCount - wCount- hCount- cCount*2) * unitLength);
			path.moveTo(width + x - radius-moveLX, height + y);
			path.lineTo(radius + x, height + y);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90,90);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount*2 + hCount + cCount*2 <= currentCount && currentCount < wCount*2+hCount+cCount*3){
			float hadDegressNum = (float) ((180*(currentCount - wCount*2- hCount-cCount*2)*unitDegrees)/3.14);
			path.addArc(new RectF(x, height + y - radius*2, radius*2 + x, height + y),90 + hadDegressNum,90 - hadDegressNum);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount*2 + hCount + cCount*3 <= currentCount && currentCount < wCount*2+hCount*2+cCount*3){
			int moveLY = (int) ((currentCount - wCount*2- hCount- cCount*3) * unitLength);
			path.moveTo(x, height + y - radius-moveLY);
			path.lineTo(x, radius + y);
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180,90);
		}else if(wCount*2 + hCount*2 + cCount*3 <= currentCount && currentCount < wCount*2+hCount*2+cCount*4){
			float hadDegressNum = (float) ((180*(currentCount - wCount*2- hCount*2-cCount*3)*unitDegrees)/3.14);
			// Last segment: only the top-left arc remains, shortened by the steps already used on
			// it.
			path.addArc(new RectF(x, y, radius*2 + x, radius*2 + y),180 + hadDegressNum,90 - hadDegressNum);
		}		
		return path;
	}


	@Override
	public int getWidth() {
		return width;
	}
	
	
	public boolean isEnd(){
		return isEnd;
	}
	
	private void endEvent(){
		if(endEventListener!=null)
			endEventListener.endEvert();
	}
	
	public interface EndEventListener{
		void endEvert();
	}
	
	public void setEndEvertListener(EndEventListener endEventListener){
		this.endEventListener = endEventListener;
	}
	
	public void setSecondEvent(SecondEvent event){
		secondEvent = event;
	}
	
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
	/**
	 * Receives the remaining whole seconds, computed as time minus elapsed whole seconds, each
	 * time that value changes.
	 */
	public interface SecondEvent{
		void event(int second);
	}
	
	
	
}
