package com.galvavio.game.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.util.LBitmapUtil;

/**
 * A bitmap decoded from a raw or drawable resource id. It has no folder, so its scale is 1.
 */
public class BitmapResourceFile extends BitmapFile {
    private Context mContext;
    private int resId;

    BitmapResourceFile(Context context, int resId) {
        super(null, String.valueOf(resId));
        mContext = context;
        this.resId = resId;
    }

    BitmapResourceFile loadBitmap() {
        bmp = LBitmapUtil.decodeResource(mContext, resId);
        return this;
    }

    @Override
    public Bitmap getBitmap() {
        return bmp;
    }

    @Override
    public void recycle() {
        LBitmapUtil.recycleBitmap(bmp);
        bmp = null;
    }

    @Override
    public int getHeight() {
        return bmp.getHeight();
    }

    @Override
    public int getWidth() {
        return bmp.getWidth();
    }
}
