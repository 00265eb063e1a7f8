package com.obreno.center.util.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one line of text into a bitmap that fits it, with an optional border drawn under the fill.
 */
public class BitmapFont {
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color = 0xFFFFFFFF;
	private int borderWidth;
	private int borderColor;

	public BitmapFont(String text, float textSize, boolean bold) {
		this.text = text;
		paint.setTextSize(textSize);
		paint.setFakeBoldText(bold);
	}

	public BitmapFont setColor(int color) {
		this.color = color;
		return this;
	}

	/**
	 * width is the border's thickness outside the glyphs, in pixels.
	 */
	public BitmapFont setBorder(int width, int color) {
		borderWidth = width;
		borderColor = color;
		return this;
	}

	public Bitmap getBitmap() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = (int) Math.ceil(paint.measureText(text)) + 2 * borderWidth;
		int h = (int) Math.ceil(fm.descent - fm.ascent) + 2 * borderWidth;
		Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		float y = borderWidth - fm.ascent;
		if (borderWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(borderWidth * 2);
			paint.setColor(borderColor);
			canvas.drawText(text, borderWidth, y, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawText(text, borderWidth, y, paint);
		return bmp;
	}
}
