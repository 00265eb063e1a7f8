/*
 * Draws text with an outline by painting it twice in onDraw. The first pass uses the stroke
 * colour, stroke width and FILL_AND_STROKE style with fake bold. The second pass paints the view's
 * current text colour with zero stroke width on top. Stroke on/off, colour and width come from the
 * StrokeTextView styleable attributes at construction and can be changed later. While stroking is
 * on, the left and right padding are each widened by the stroke width, and the toggles and width
 * setter keep that padding in step.
 */
package com.obreno.center.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obreno.center.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

	/** 是否有边框 */
	private boolean stroked = true;

	/** 边框画笔颜色 */
	private int strokeColor;

	/** 边框宽度 */
	private float strokeWidth;

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		// Styleable values are read by index: 1 is the on/off flag (default true), 0 the colour
		// (default opaque black), 2 the width (default 1).
		this.stroked = atts.getBoolean(1, true);
		this.strokeColor = atts.getColor(0, 0xff000000);
		this.strokeWidth = atts.getDimension(2, 1);
		atts.recycle(); // TypedArray对象是共用的，必须在用完之后recycle。

		// Padding is widened only when stroking is on and the width is positive; with left padding
		// 10 and width 1.7, resize sets it to (int) 11.7 = 11.
		if (stroked && strokeWidth > 0) {
			resize(true);
		}
		initStrokeStyle();
	}

	public StrokeTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint p = getPaint();
		// The stroke colour is written to TextView's mCurTextColor field as well as the paint, so
		// the first super.onDraw pass draws with it.
		if (this.stroked) {
			// 设置描边的颜色
			setTextColorUseReflection(p, this.strokeColor);
			// 设置描边笔画的宽度
			p.setStrokeWidth(this.strokeWidth);
			// 设置Paint为填充并描边
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setFakeBoldText(true);
			super.onDraw(canvas);
		}

		// restore
		setTextColorUseReflection(p, getTextColors().getColorForState(getDrawableState(),
				getTextColors().getDefaultColor()));
		// This pass runs whether or not stroking is on: it resets the paint to the colour for the
		// current drawable state, with no stroke and no fake bold, so the fill lands over the
		// outline.
		p.setStrokeWidth(0);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setFakeBoldText(false);
		super.onDraw(canvas);
	}

	private void setTextColorUseReflection(TextPaint p, int color) {

		// 将内部mCurTextColor的值改为color: 反射
		Field field;
		try {
			// The field is looked up by name each call; if any step throws, the exception is only
			// printed and the paint colour below is still set.
			field = TextView.class.getDeclaredField("mCurTextColor");
			field.setAccessible(true);
			field.set(this, color);
			field.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// 同时更新画笔中的颜色
		p.setColor(color);
	}

	private void resize(boolean strench) {

		if (strench) {
			// Each call adds or subtracts the width and truncates the sum to int, so padding
			// changes by whole pixels only.
			setPadding((int) (getPaddingLeft() + strokeWidth), getPaddingTop(),
					(int) (getPaddingRight() + strokeWidth), getPaddingBottom());
		} else {
			setPadding((int) (getPaddingLeft() - strokeWidth), getPaddingTop(),
					(int) (getPaddingRight() - strokeWidth), getPaddingBottom());
		}
	}

	/**
	 * 描边风格
	 */
	private void initStrokeStyle() {
		// Rounded caps and joins give the widened outline rounded ends and corners.
		Paint p = getPaint();
		p.setStrokeCap(Paint.Cap.ROUND); // 描边顶
		p.setStrokeJoin(Paint.Join.ROUND); // 描边为半圆
	}

	/**
	 * 设置字体描边宽度
	 * 
	 * @param w
	 */
	public void setStrokeWidth(float w) {
		// While stroked, the padding added for the old width is swapped for the new width.
		if (this.stroked) {
			resize(false);
		}
		this.strokeWidth = w;
		if (this.stroked) {
			resize(true);
		}
		invalidate();
	}

	public float getStrokeWidth() {
		return this.strokeWidth;
	}

	/**
	 * 开启描边
	 */
	public void enableStroke() {
		// Padding is added only on a false-to-true change, so calling this repeatedly does not
		// widen it twice.
		if (!this.stroked) {
			resize(true);
		}
		this.stroked = true;
	}

	/**
	 * 关闭描边
	 */
	public void disableStroke() {
		// Padding is removed only on a true-to-false change, matching what enableStroke or the
		// constructor added.
		if (this.stroked) {
			resize(false);
		}
		this.stroked = false;
	}

	/**
	 * 设置描边颜色
	 * 
	 * @param c
	 */
	public void setStrokeColor(int c) {
		this.strokeColor = c;
		invalidate();
	}

	/*** 是否描边 */
	public boolean isStroked() {
		return this.stroked;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

}
