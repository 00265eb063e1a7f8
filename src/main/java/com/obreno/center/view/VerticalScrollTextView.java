/*
 * Scrolls its text upward a few pixels at a time by posting itself as a Runnable to its own
 * message queue, pausing after each full line. The first onDraw after construction or setText
 * measures the wrapped row count and the line height. moveToTop uses these to decide when to stop.
 * startScroll or startFor0 begins the cycle, and stopScroll ends it after the current step.
 */
package com.obreno.center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obreno.center.util.LogWawa;

public class VerticalScrollTextView extends TextView implements Runnable {

	public static final int REFRESH_TIME = 50;        // 移动的刷新时间
	public static final int REFRESH_ROW_TIME = 1000;  // 一行滚完后的停顿时间
	
	private int textHeight;
	private int textLineHeight; 
	private int textRow; 
	private boolean isStop = false;
	private boolean isMeasure = false;
	
	//一次移动的像素
	private int speed = 1;
	private int currentScrollY;

	public VerticalScrollTextView(Context conext) {
		super(conext);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isMeasure) {
			getTextRow(); 
			getTextLineHeight();
			getTextHeight();
			LogWawa.i("text view Height=" + getHeight());
			isMeasure = true;
		}
	}

	public int getTextRow() {
		Paint textViewpaint = getPaint();
		String content = getText().toString();
		int length = (int) textViewpaint.measureText(content);
		// Wrapping is estimated from the whole text's pixel width over the content width: 950 px
		// of text in a 300 px wide area gives ceil(3.17) = 4 rows.
		textRow = (int) Math.ceil(((double) length)/(getWidth() - getPaddingLeft() - getPaddingRight()));
		LogWawa.i("wawa textColumn=" + textRow);
		return textRow;
	}
	
	public int getTextLineHeight() {
		// One pixel is added to the platform line height, and every scroll limit and pause point
		// uses this value.
		textLineHeight = getLineHeight() + 1;
		LogWawa.i("wawa textLineHeight=" + textLineHeight);
		return textLineHeight;
	}
	
	public int getTextHeight(){
		textHeight = textLineHeight * textRow;
		LogWawa.i("wawa text real Height=" + textHeight);
		return textHeight;
	}
	
	
	public void setSpeed(int speed){
		this.speed = speed;
	}
	
	public int getSpeed(){
		return speed;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		//重新计算
		isMeasure = false;
	}

	@Override
	public void run() {
		moveToTop();
	}
	
	private void moveToTop(){
		// Each run advances by speed even after a stop; isStop only prevents the next post.
		currentScrollY += speed;
		this.scrollTo(0, currentScrollY);
		if (!this.isStop) {
			// Scrolling ends once the offset reaches rows times line height, e.g. 4 rows of 31 px
			// stop at 124. With speed 1 it pauses for REFRESH_ROW_TIME at 31, 62 and 93.
			if (this.getScrollY() >= (textLineHeight * textRow)) {
				stopScroll();
			} else if ((currentScrollY % textLineHeight) == 0) {//滚完一行,停顿
				this.postDelayed(this, REFRESH_ROW_TIME);
			} else {
				this.postDelayed(this, REFRESH_TIME);
			}
		}
	}
	
	/**初始调用开始*/
	public void startScroll() {
		isStop = false;
		// Pending posts are removed first, so calling start again does not run two loops at once.
		this.removeCallbacks(this);
		this.postDelayed(this, REFRESH_ROW_TIME);
	}

	/**停止移动*/
	public void stopScroll() {
		isStop = true;
	}

	/**初始滚动条位置为0，开始滚动*/
	public void startFor0() {
		currentScrollY = 0;
		startScroll();
	}
}
