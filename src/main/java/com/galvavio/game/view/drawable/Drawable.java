/*
 * Base for drawables. It holds a paint, a color filter, an optional matrix, a position and the
 * scale factors X_SCALE and Y_SCALE. Their reciprocals, X_SCALE_D and Y_SCALE_D, let subclasses
 * place bitmaps under the matrix. Most setters ask for a redraw through
 * ChildObject.requestRedraw().
 */
package com.galvavio.game.view.drawable;

import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;

public
abstract class Drawable implements IDrawable {
	protected float X_SCALE = 1.0f;
	protected float Y_SCALE = 1.0f;
	/**
	 * Reciprocals of X_SCALE and Y_SCALE, kept in step by scale().
	 */
	protected float X_SCALE_D = 1.0f;
	protected float Y_SCALE_D = 1.0f;
	protected Matrix matrix;
	protected ColorFilter mColorFilter;
	protected DrawFilter mDrawFilter;
	protected Point mPoint = new Point();
	protected Paint mPaint;

	/**
	 * A shared BitmapDrawable built once from NULL_BG with autoRecycle false, so recycle() on it
	 * leaves that bitmap alone.
	 */
	public static final BitmapDrawable NULL = DrawableFactory.createBitmapDrawable(
			NULL_BG, false,ChildObject.SupportType.BOTH);

	protected ChildObject.SupportType supportType; // 伸缩类型

	protected Drawable(ChildObject.SupportType supportType) {
		mPaint = new Paint();
		supportType(supportType);
	}

	/**
	 * Reapplies the current color filter so a filter set earlier survives a paint swap.
	 */
	public void setPaint(Paint p) {
		mPaint = p;
		mPaint.setColorFilter(mColorFilter);
		ChildObject.requestRedraw();
	}

	public Paint getPaint() {
		return mPaint;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mColorFilter = cf;
		mPaint.setColorFilter(mColorFilter);
		ChildObject.requestRedraw();
	}

	@Override
	public void setBound(int left, int top) {
		mPoint.set(left, top);
	}

	public Drawable supportType(ChildObject.SupportType type) {
		supportType = type;
		return this;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
		ChildObject.requestRedraw();
	}
	@Override
	public void setAlpha(int al){
		mPaint.setAlpha(al);
		ChildObject.requestRedraw();
	}
	/**
	 * Created on demand so callers can edit it in place; onDraw applies it once it exists.
	 */
	@Override
	public Matrix getMatrix() {
		if (matrix == null)
			matrix = new Matrix();
		return matrix;
	}

	/**
	 * Factors must be nonzero. scale(2, 0.5) sets X_SCALE_D 0.5 and Y_SCALE_D 2. setScale replaces
	 * whatever transform the matrix held.
	 */
	@Override
	public void scale(float xScale, float yScale) {
		X_SCALE = xScale;
		Y_SCALE = yScale;
		X_SCALE_D = 1.0f / X_SCALE;
		Y_SCALE_D = 1.0f / Y_SCALE;
		if (matrix == null)
			matrix = new Matrix();
		matrix.setScale(X_SCALE, Y_SCALE);
		ChildObject.requestRedraw();
	}
	public float getDefaultScaleX() {
		return SystemConsts.getDefaultScaleX();
	}

	public float getDefaultScaleY() {
		return SystemConsts.getDefaultScaleY();
	}

	public void setDrawFilter(DrawFilter filter) {
		mDrawFilter = filter;
	}
}
