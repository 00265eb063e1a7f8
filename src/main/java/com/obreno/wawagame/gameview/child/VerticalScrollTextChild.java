/*
 * Wraps a text into lines that fit a set width and draws them stacked singleLineHeight apart,
 * clipped to a window at the visible point. The window is singleLineHeight × visiableLineCount
 * high. setText and setTextSize rebuild the lines at once from the current width, line height and
 * paint, so setWidth and setSingleLineHeight should be called first. The line list is locked on
 * itself so that splitting and drawing do not overlap.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.Vector;

/**
 * 多行文本滚动显示
 */
public class VerticalScrollTextChild extends BaseChild {
	/**
	 * 文本拆分后的行数
	 */
	private int splitLineCount;
	/**
	 * Top-left corner of the clip window; drawing is refused only when both coordinates are still
	 * -1.
	 */
	private int mVisiableX = -1;
	private int mVisiableY = -1;
	private int borderWidth;
	private String content = "文字框";
	private Paint mPaint = new Paint();
	private Paint borderPaint = new Paint();
	/**
	 * -1 means no wrapping: the whole text becomes one line and getWidth measures it.
	 */
	private int defineWidth = -1;
	/**
	 * Total height of the split text, equal to the number of lines times singleLineHeight.
	 */
	private int height = 1;
	private Vector<String> lines = new Vector<String>();

	private int singleLineHeight = -1;

	private int visiableLineCount = 1;

	public VerticalScrollTextChild(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setWidth(int width) {
		defineWidth = width;
	}

	public void setSingleLineHeight(int singleLineHeight) {
		this.singleLineHeight = singleLineHeight;
	}

	public int getSingleLineHeight() {
		return this.singleLineHeight;
	}

	public void setVisiableLineCount(int visiableLineCount) {
		this.visiableLineCount = visiableLineCount;
	}

	public int getVisiableLineCount() {
		return visiableLineCount;
	}

	public void setVisiableX(int x) {
		this.mVisiableX = x;
	}

	public void setVisiableY(int y) {
		this.mVisiableY = y;
	}

	public int getVisiableX() {
		return this.mVisiableX;
	}

	public int getVisiableY() {
		return this.mVisiableY;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null || this.lines == null) {
			return;
		}
		// Without a line height neither wrapping nor vertical placement works, so nothing is drawn
		// and the exception is only logged.
		if (this.singleLineHeight == -1) {
			try {
				throw new Exception("Please set singleLineHeight");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if (lines != null && lines.size() != 0) {
			if ((mVisiableX == -1) && (mVisiableY == -1)) {
				try {
					throw new Exception("Please set visiable point(x,y)");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			} else {
				// The window is as wide as getWidth and shows visiableLineCount lines. Lines start
				// at this child's position rather than at the window, so shifting the position
				// moves the text through the fixed window.
				canvas.clipRect(new Rect(mVisiableX, mVisiableY, (mVisiableX + this.getWidth()), (mVisiableY + this.singleLineHeight * this.visiableLineCount)));
			}
		}

		int y = this.getPosition().y;

		synchronized (this.lines) {
			for (String l : this.lines) {
				this.drawLine(canvas, l, y);
				y += this.singleLineHeight;
			}
		}
	}

	private void drawLine(Canvas canvas, String line, int y) {
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		int lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		int startX = this.getPosition().x;
		// Centres the font's top-to-bottom box in the line slot and converts that to a baseline.
		// Example: slot 40, top -30, bottom 8 give lineHeight 38 and startY = y + 40 - 1 - 8 = y +
		// 31, so the glyph box spans y+1 to y+39.
		int startY = y + (int) (singleLineHeight - ((singleLineHeight - lineHeight) / 2) - fontMetrics.bottom);
		if (borderWidth > 0) {// 绘制文字的边，边宽度至少为1个像素
			// The border copy is drawn first with a wider stroke, so the text drawn on top leaves
			// a rim of borderColor around it.
			borderPaint.setStrokeWidth(mPaint.getStrokeWidth() + borderWidth);
			canvas.drawText(line, startX, startY, borderPaint);
		}
		canvas.drawText(line, startX, startY, mPaint);
	}

	public void setFakeBold(boolean fb) {
		mPaint.setFakeBoldText(fb);
		borderPaint.setFakeBoldText(fb);
	}

	public void setTextSize(float size) {
		// COMPLEX_UNIT_PX leaves the size unchanged; the lines are re-split afterwards because
		// glyph widths changed.
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, mContext.getResources().getDisplayMetrics()));
		borderPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, mContext.getResources().getDisplayMetrics()));
		splitLines();
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
	}

	public void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
		borderPaint.setTypeface(typeface);
	}

	public void setBorder(int borderWidth, int borderColor) {
		this.borderWidth = borderWidth;
		borderPaint.setColor(borderColor);
	}

	public void setText(String text) {
		if (text == null) {
			content = "";
		} else {
			content = text;
		}
		splitLines();
	}

	public String getText() {
		return content;
	}

	@Override
	public int getWidth() {
		return defineWidth != -1 ? defineWidth : getStringRect(content, 0, content.length(), mPaint).width();
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void wakeUp() {
		super.wakeUp();
	}

	/**
	 * 将文本由当前宽度拆成多行
	 */
	private void splitLines() {
		synchronized (lines) {
			lines.clear();
			height = 0;
			splitLineCount = 0;
			// Without a width the text stays a single line, and splitLineCount stays 0.
			if (defineWidth == -1) {
				lines.add(content);
				height = singleLineHeight;
			} else {
				int start = 0;
				// The loop runs at least once, so empty text still yields one empty line and a
				// height of one line.
				do {
					String line = getLine(content, start, mPaint);
					height += singleLineHeight;
					splitLineCount++;
					lines.add(line);
					start += line.length();
				} while (start < content.length());
			}
		}
	}

	/**
	 * 多行文本显示时总共显示的行数
	 */
	public int getSplitLinesCount() {
		return this.splitLineCount;
	}

	private String getLine(String content, int start, Paint pt) {
		// Keeps one wide glyph's width in reserve. If the rest of the text fits, it is returned
		// whole; otherwise the prefix grows one character at a time and is returned once its
		// bounds reach the budget, including that last character.
		int width = defineWidth - getStringRect("好", 0, 1, pt).width();
		if (getStringRect(content, start, content.length(), pt).width() > width) {
			for (int i = start + 1; i <= content.length(); i++) {
				if (getStringRect(content, start, i, pt).width() >= width) {
					return content.substring(start, i);
				}
			}
			return "";
		}
		return content.substring(start);
	}

	/**
	 * Measures the tight pixel bounds of str from start to end with pt's current size and
	 * typeface.
	 */
	public Rect getStringRect(String str, int start, int end, Paint pt) {
		Rect rect = new Rect();
		pt.getTextBounds(str, start, end, rect);
		return rect;
	}
}
