/*
 * A full-screen ChildBox whose rect and size are fixed to SystemConsts.SW by SH. It draws its
 * children in box order and passes touches to ChildBox only while clickable.
 */
package com.galvavio.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;

public class Layer extends ChildBox {
	public Layer(Context context) {
		super(context);
		mRect.left = 0;
		mRect.top  = 0;
		mRect.right  = SystemConsts.SW;
		mRect.bottom = SystemConsts.SH;
	}
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		if(hide) return;
		// Locking box keeps the child list steady during the loop. save and restore stop one
		// child's canvas changes from reaching the next.
		synchronized (box) {			
			for (ChildObject obj : box) {
				canvas.save();
				obj.onDraw(canvas);
				canvas.restore();
			}
		}
	}
	
	/**
	 * Returns null when not clickable; otherwise returns whatever ChildBox's handler returns.
	 */
	public ChildObject handleTouchEvent(MEvent event) {
		if(!isClickable)
			return null;
		ChildObject one = super.handleTouchEvent(event);
		if(one != null)
			return one;
		return null;					
	}

	@Override
	public void wakeUp() {
		super.wakeUp();
	}
	@Override
	public int getWidth() {		
		return SystemConsts.SW;
	}
	@Override
	public int getHeight() {
		return SystemConsts.SH;
	}
	@Override
	public Rect getRect() {
		return mRect;
	}
}
