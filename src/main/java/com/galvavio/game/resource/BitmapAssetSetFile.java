/*
 * Loads one asset image as a grid of sub-bitmaps and wraps each piece in its own file object that
 * has this file's folder and name. Callers use the three-argument loadBitmap and then read the two
 * parallel arrays, because the no-argument loader only logs and returns null.
 */
package com.galvavio.game.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;

/**
 * SUGGEST : use {@link BitmapFileManager} to create instance of the class.
 */
public class BitmapAssetSetFile extends BitmapAssetFile{
    /**
     * Holds one wrapper per grid cell, in the same order as arrBitmaps; it stays null until a load
     * succeeds, and BitmapFileManager checks that null to decide whether to try another folder.
     */
    BitmapFile[] arrBitmapFiles;
    Bitmap[] arrBitmaps;

    BitmapAssetSetFile(Context context, IBitmapFolder folder, String fileName) {
        super(context, folder, fileName);
    }

    /**
     * not supported, only logs an error and returns null; use
     * {@link #loadBitmap(int, int, float)} instead
     */
    @Deprecated
    @Override
    BitmapAssetFile loadBitmap() {
        LogWawa.e("useless method");
        return null;
    }

    BitmapAssetSetFile loadBitmap(int row, int col, float scaleRate) {
        // Any exception while cutting is swallowed, which leaves both arrays null on a fresh
        // instance.
        try {
            arrBitmaps = LBitmapUtil.getBitmaps(mContext, getPath(), row, col, scaleRate);
            // Sized as row*col, so 2 rows by 3 columns gives 6 slots, while the loop fills only as
            // many slots as there are cut bitmaps.
            arrBitmapFiles = new BitmapFile[row*col];

            for (int i = 0; i < arrBitmaps.length; i++) {
                BitmapFile btmf = new BitmapAssetItemFile(mContext, folder, fileName, arrBitmaps[i]);
                arrBitmapFiles[i] = btmf;
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * not support
     */
    @Deprecated
    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    public BitmapFile[] getBitmapFiles() {
        return arrBitmapFiles;
    }

    public Bitmap[] getBitmaps() {
        return arrBitmaps;
    }

    public static class BitmapAssetItemFile extends BitmapAssetFile {
        /**
         * Wraps an already decoded piece, so its loadBitmap has nothing left to load and returns
         * itself.
         */
        BitmapAssetItemFile(Context context, IBitmapFolder folder, String fileName, Bitmap btm) {
            super(context, folder, fileName);
            super.bmp = btm;
        }

        @Override
        BitmapAssetFile loadBitmap() {
            return this;
        }
    }
}
