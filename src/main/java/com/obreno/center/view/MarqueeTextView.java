/*
 * Text view that draws one string itself: narrow text is drawn at a fixed position, wider text
 * scrolls left. The scroll runs on a Handler loop in which each message moves the x offset and
 * redraws. setTxt and attaching to a window start the loop after one second, and detaching stops
 * it.
 */
package com.obreno.center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.util.StringUtils;

/**
 * Title:MarqueeTextView <br>
 * 这个是跑马灯的textview
 */

public class MarqueeTextView extends TextView {

	private float mCoordinateX;
	private String mText;
	private float mTextWidth;
	private float mViewWidth = getWidth();
	private boolean mStopMarquee;
	/**
	 * Each tick moves the text 1 pixel left and reschedules in 30 ms. Once it has fully scrolled
	 * out, x jumps to mTextWidth and the next tick waits 500 ms.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Example: for width 200, x falls from 0 to -211, which exceeds 210, so it resets
				// to 200.
				if (Math.abs(mCoordinateX) > mTextWidth + 10) {
					mCoordinateX = mTextWidth;
					invalidate();
					if (!mStopMarquee) {
						sendEmptyMessageDelayed(0, 500);
					}
				} else {
					mCoordinateX -= 1;
					invalidate();
					if (!mStopMarquee) {
						sendEmptyMessageDelayed(0, 30);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogWawa.i("biys:MarqueeTextView MarqueeTextView.width="+mViewWidth);
	}

	/**
	 * Measured with the view's own paint. Any pending tick is dropped and scrolling restarts after
	 * one second; mCoordinateX keeps its current value.
	 */
	public void setTxt(String str) {
		mText = str;
		mTextWidth = this.getPaint().measureText(mText);
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		mStopMarquee = false;
		if (!StringUtils.isNull(mText)) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Set before removing messages so a tick already running does not reschedule.
		mStopMarquee = true;
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//文字宽度大于175就滚动，否则居中显示
		if(mTextWidth<=175){
			LogWawa.i("MarqueeTextView MarqueeTextView.width="+this.getWidth()+" ,mTextWidth="+mTextWidth);
			if (mText != null) {
				canvas.drawText(mText, (175-mTextWidth)/2, this.getHeight()/2+5, this.getPaint());
			}
		}else{
			if (!StringUtils.isNull(mText)) {
				canvas.drawText(mText, mCoordinateX, this.getHeight() / 2 + 5, this.getPaint());
			}
		}
		
	}
}
