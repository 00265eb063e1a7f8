/*
 * Base for bitmap holders that pair a bitmap with the folder it came from. The folder supplies the
 * path prefix, the design screen size and the scale factors, and each of those getters returns
 * fixed values when no folder is set. autoBitmap uses those scale factors to resize the held
 * bitmap.
 */
package com.galvavio.game.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.galvavio.game.view.drawable.IDrawable;

public abstract class BitmapFile implements IBitmapFile {

    protected IBitmapFolder folder;
    protected String fileName;
    protected Bitmap bmp;

    public BitmapFile(IBitmapFolder folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    /**
     * Replaces bmp with a copy scaled by the folder's factors; a null bitmap, or a size that
     * truncates below one pixel, leaves bmp unchanged. Example: 100 by 50 with scales 1.6 and 1.5
     * becomes 160 by 75.
     */
    public void autoBitmap(float X_SCALE, float Y_SCALE) {
        Bitmap bg = null;
        Bitmap btm = null;

        if (bmp == null) {
            return;
        }

        final int width = (int) (bmp.getWidth() * getDefaultScaleX());
        final int height = (int) (bmp.getHeight() * getDefaultScaleY());
        if (width <= 0 || height <= 0) {
            return;
        }
        bg = bmp;
        btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(btm);
            canvas.setDrawFilter(IDrawable.ALIAS_DrawFilter);
            canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), new Rect(0, 0, btm.getWidth(),
                    btm.getHeight()), null);
            // Reached only after drawing succeeds, so on an exception bmp keeps the unscaled
            // image.
            bmp = btm;
        } catch (Exception ex) {
            System.gc();
            Log.e("BitmapFile", "biys: create bitmap not enough VM ... ");
            ex.printStackTrace();
        }
    }

    @Override
    public int getStandardScreenWidth() {
        // 800 by 480 is the design size used when there is no folder.
        return folder == null ? 800 : folder.getStandardScreenWidth();
    }

    @Override
    public int getStandardScreenHeight() {
        return folder == null ? 480 : folder.getStandardScreenHeight();
    }

    public abstract Bitmap getBitmap();

    public abstract void recycle();

    public abstract int getHeight();

    public abstract int getWidth();

    @Override
    public String getPath() {
        // Folder path and file name are joined with no separator, so folder paths carry their own
        // trailing slash, as in sw240/.
        return folder == null ? "empty bitmap file" : folder.getPath() + fileName;
    }

    @Override
    public float getDefaultScaleX() {
        return folder == null ? 1 : folder.getDefaultScaleX();
    }

    @Override
    public float getDefaultScaleY() {
        return folder == null ? 1 : folder.getDefaultScaleY();
    }

}
