/*
 * Wraps a background drawable that holds several sub-bitmaps and forwards index and position
 * changes to it. setBackground must run before setCurrentIndex or setCurrentBitmapPos, since both
 * call through the field it sets.
 */
package com.galvavio.game.view.impl;

import android.content.Context;

import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.IDrawable;
import com.galvavio.game.view.drawable.ISplitable;

/**
 * 一张位图转换成多张位图的自组件
 * @see com.galvavio.game.view.ChildObject: 自组件父类
 */
public class OneToMoreChild extends ChildObject {
	
	protected ISplitable mOneToMoreDrawable;
	
	public OneToMoreChild(Context context) {
		super(context);
	}
	
	@Override
	public void setBackground(IDrawable drawable) {
		super.setBackground(drawable);
		// The cast throws ClassCastException for any drawable that does not implement ISplitable.
		mOneToMoreDrawable = (ISplitable)drawable;
	}
	
	/**
	 * 设置当前图片索引
	 * 
	 * @param index：图片索引
	 */
	public void setCurrentIndex(int index){
		mOneToMoreDrawable.setCurrentBitmapIndex(index);
	}
	
	/**
	 * 设置当前图片的位置
	 * @param endX：图片左上角x坐标
	 * @param endY：上角y坐标
	 */
	public void setCurrentBitmapPos(int endX, int endY) {
		mOneToMoreDrawable.setCurrentBitmapPos(endX, endY);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after the parent's teardown, so index or position calls after destroy reach a
		// null field.
		mOneToMoreDrawable = null;
	}
}
