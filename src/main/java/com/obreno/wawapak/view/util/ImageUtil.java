/*
 * Builds scaled, stretched and rotated bitmaps from image files loaded through BitmapFileManager.
 * createStretchBitmap shrinks a source by repeated calls to getScaleBitmap, then stretches one
 * pixel column and one pixel row to fill the target size, so the parts on either side keep their
 * shape. getAutoStretchAndRotateBitmap passes the loaded image through getAutoStretchBitmap before
 * rotating it. The scaling methods draw into new ARGB_8888 bitmaps rather than changing their
 * input.
 */
package com.obreno.wawapak.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.wawapak.view.BubbleView;

public class ImageUtil{
    /**
     * x and y mark the pixel column and row to stretch, measured in the unscaled source. They must
     * lie within the source, and width and height must not be negative. If a check fails or
     * loading returns null, the loaded bitmap, which may be null, is returned unchanged.
     */
    public static Bitmap createStretchBitmap(Context mContext,final int x, final int y, int width, int height, String fileName) {
        Bitmap btm = BitmapFileManager.getBitmap(mContext,fileName);
        if (btm != null && x >= 0 && y >= 0 && x <= btm.getWidth() && y <= btm.getHeight() && width >= 0 && height >= 0) {
            int num = 0;
           
            while (width < btm.getWidth() || height < btm.getHeight()) {// 如果目标大小比图片要小，那么首先把图片要缩小到比目标要小为止。或相等。 
                btm = getScaleBitmap(btm, 0.5f); 
                num++; 
            }
            
            // Each halving also halves the stretch point. For example, a 100x40 source and a 60x30
            // target: the source is halved once to 50x20, num is 1, and x = 40 becomes scaledX =
            // 20.
            double scale = Math.pow(0.5, num); 
            int scaledX = (int) (x * scale); 
            int scaledY = (int) (y * scale);
           
            // The first pass widens only. Columns left of scaledX are copied as they are, the
            // single column at scaledX is stretched over the extra width (20 to 30 in the
            // example), and the rest is drawn from there to the right edge.
            Bitmap big_w = Bitmap.createBitmap(width, btm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(big_w);
            canvas.drawBitmap(btm, new Rect(0, 0, scaledX, btm.getHeight()), new Rect(0, 0, scaledX, btm.getHeight()), null);
            canvas.drawBitmap(btm, new Rect(scaledX, 0, scaledX + 1, btm.getHeight()), new Rect(scaledX, 0, width - btm.getWidth() + scaledX, btm.getHeight()), null);
            canvas.drawBitmap(btm, new Rect(scaledX + 1, 0, btm.getWidth(), btm.getHeight()), new Rect(width - btm.getWidth() + scaledX, 0, big_w.getWidth(), btm.getHeight()), null);
            // The second pass does the same vertically on the widened bitmap, stretching the row
            // at scaledY to reach the target height.
            Bitmap big_wh = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(big_wh);
            canvas2.drawBitmap(big_w, new Rect(0, 0, width, scaledY), new Rect(0, 0, width, scaledY), null);
            canvas2.drawBitmap(big_w, new Rect(0, scaledY, width, scaledY + 1), new Rect(0, scaledY, width, height - big_w.getHeight() + scaledY), null);
            canvas2.drawBitmap(big_w, new Rect(0, scaledY + 1, width, big_w.getHeight()), new Rect(0, height - big_w.getHeight() + scaledY, width, height), null);
            return big_wh;
        }
        return btm;
    }
    
    /**
     * 对图片的处理，返回一个拉伸后的图片
     * 
     * @param bitmap 要拉伸的图片
     * @param width 拉伸的长度
     * @param height 拉伸后的高度
     */
    public static Bitmap getAutoStretchBitmap(Bitmap bitmap, int width, int height) {
        // The requested size goes through SystemConsts before use, so the result's size can differ
        // from width and height.
        final int width_new = SystemConsts.getDefaultX(width);
        final int height_new = SystemConsts.getDefaultY(height);
        Bitmap btm_new = Bitmap.createBitmap(width_new, height_new, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm_new);
        // Because drawBitmap gets a null Paint, this filter is what adds anti-aliasing and bitmap
        // filtering, which smooths the scaled image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width_new, height_new), null);
        return btm_new;
    }
    
    public static Bitmap getAutoStretchAndRotateBitmap(Context mContext, String fileName, int width, int height, int rotate, BubbleView.BubbleStyle bubbleStyle) {
        Bitmap btm = BitmapFileManager.getBitmap(mContext,fileName);
        final Bitmap bitmap = getAutoStretchBitmap(btm, width, height);
        Matrix matrix = new Matrix();
        // Rotation is about the origin. For LEFT and TOP bubbles the image is also shifted down by
        // the requested width, not the converted one.
        matrix.postRotate(rotate);
        if (bubbleStyle == BubbleView.BubbleStyle.LEFT || bubbleStyle == BubbleView.BubbleStyle.TOP) {
            matrix.postTranslate(0, width);
        }
        // The final true turns on filtering when the matrix is applied.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        // The int cast truncates the sizes, so halving 101x41 gives 50x20.
        int newlengthX = (int) (bitmap.getWidth() * scale);
        int newlengthY = (int) (bitmap.getHeight() * scale);
        Bitmap btm_new = Bitmap.createBitmap(newlengthX, newlengthY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(btm_new);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, newlengthX, newlengthY), null);
        return btm_new;
    }
    
    
}
