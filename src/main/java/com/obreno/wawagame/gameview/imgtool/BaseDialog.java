/*
 * A game layer that can draw a half-transparent black shadow over its rect before its children,
 * and that adds or removes itself from its paper on the draw thread.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvavio.game.view.ChildObject;
import com.obreno.wawagame.gameview.BaseGamePaper;
import com.obreno.wawagame.gameview.layer.BaseLayer;

public class BaseDialog extends BaseLayer {

	/**
	 * False by default; set through setShadowVisible and checked on each draw.
	 */
	private boolean boolShadowVisible;
	private OnDismissListener mListener;
	public BaseDialog(BaseGamePaper mPaper) {
		this.mPaper = mPaper;
		paintShadow = new Paint();
		paintShadow.setColor(0x7f000000);
		setClickable(true);
	}

	private BaseGamePaper mPaper;
	private Paint paintShadow;

	@Override
	public void onDraw(Canvas canvas) {
		if(boolShadowVisible){
			canvas.drawRect(getRect(), paintShadow);	
		}
		super.onDraw(canvas);
	}
	
	public void setShadowVisible(boolean boolShadow) {
		this.boolShadowVisible = boolShadow;
	}
	@Override
	public void show() {
		ChildObject.submitToDrawThread(new Runnable() {

			@Override
			public void run() {
				mPaper.addLayer(BaseDialog.this);
			}
		});
	}
	public void dismiss() {
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				mPaper.removeLayer(BaseDialog.this);
			}
		});
	}
	
	/**
	 * Unlike dismiss(), this notifies the listener, and does so right away on the calling thread,
	 * possibly before the queued removal has run.
	 */
	public void dismiss(boolean isOutSide) {
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				mPaper.removeLayer(BaseDialog.this);
			}
		});
		if (mListener != null) {
			mListener.onDismiss(isOutSide);
		}
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		mListener = listener;
	}
	
	public interface OnDismissListener {
		public void onDismiss(boolean isOutSide);
	}
	
}
