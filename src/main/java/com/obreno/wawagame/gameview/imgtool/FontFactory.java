package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.TypedValue;

import com.galvavio.game.SystemConsts;

public class FontFactory {

	/**
	 * Renders text into a bitmap sized to the text's width and to the scaled text size as height.
	 */
	public static Bitmap createBitmapFont(Context mContext,String text,int textsize,int textcolor) {
		Paint paint = new Paint();
		paint.setColor( textcolor );
		paint.setTextSize(TypedValue.applyDimension(   
		        TypedValue.COMPLEX_UNIT_PX, SystemConsts.getDefaultY(textsize), mContext.getResources().getDisplayMetrics()) );  
		   
		float[] len = new float[text.length()];
		paint.getTextWidths(text, len);
		float fw =0;
		// Glyph widths are summed as floats and rounded up; empty text gives
		// width 0, which Bitmap.createBitmap rejects.
		for( float f : len )
			fw += f;
		int w = (int) Math.ceil( fw );
		
		int h = SystemConsts.getDefaultY(textsize);
		
		Bitmap btm = Bitmap.createBitmap( w ,h, Config.ARGB_4444 );
		Canvas canvas = new Canvas( btm );
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The baseline sits above the bottom edge by the font's descent.
		canvas.drawText( text , 0 ,h - paint.descent(), paint );
		return btm;
	}
}
