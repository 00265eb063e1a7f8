/*
 * Root ChildBox created by GameScene and sized SystemConsts.SW by SH. GameScene draws it, gives it
 * touches and layers, and destroys it when drawing ends.
 */
package com.galvavio.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;

public class World extends ChildBox {
	protected World(Context context) {
		super(context);
		mRect.left = 0;
		mRect.top = 0;
		mRect.right = SystemConsts.SW;
		mRect.bottom = SystemConsts.SH;
	}
		
	@Override
	public Rect getRect() {		
		return mRect;
	}
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		// Skips drawing when hidden or when no canvas is given.
		if(hide || canvas==null)
			return;
		// Holding box stops the child list from changing while it is drawn. Each child's canvas
		// state is restored before the next child draws.
		synchronized (box) {			
			for (ChildObject obj : box) {
				canvas.save();
				obj.onDraw(canvas);
				canvas.restore();
			}
		}
	}
	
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
	/**
	 * Package-private; GameScene.finish posts it to the handler. onDestroy runs first, then every
	 * child is dropped from box.
	 */
	void destroy() {
		this.onDestroy();
		box.clear();
	}

}
