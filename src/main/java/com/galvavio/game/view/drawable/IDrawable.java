/*
 * Contract for objects drawn by the view layer: drawing on a canvas, position, size, matrix and
 * scale, draw and color filters, alpha, and release.
 */
package com.galvavio.game.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public interface IDrawable{
    /**
     * A shared 1x1 alpha-only bitmap created once, when the interface is initialized.
     */
    static final Bitmap NULL_BG= Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
    /**
     * Clears no paint flags and turns on anti-aliasing and bitmap filtering on any canvas it is
     * set on.
     */
    static final PaintFlagsDrawFilter ALIAS_DrawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    void onDraw(Canvas canvas);
    void setBound(int x,int y);
    void recycle();
    int getWidth();
    int getHeight();
    Matrix getMatrix();
    void scale(float xScale,float yScale);
    void setDrawFilter(DrawFilter mDrawFilter);
    void setColorFilter(ColorFilter filter);
    void setAlpha(int alpha);
}
