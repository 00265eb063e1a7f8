package com.galvavio.game.resource;

import android.content.Context;

import com.galvavio.game.util.LBitmapUtil;

/**
 * A bitmap decoded from a raw or drawable resource id. It has no folder, so its scale is 1.
 */
public class BitmapResourceFile extends BitmapAssetFile {
    private int resId;

    BitmapResourceFile(Context context, int resId) {
        super(context, null, String.valueOf(resId));
        this.resId = resId;
    }

    @Override
    BitmapResourceFile loadBitmap() {
        bmp = LBitmapUtil.decodeResource(mContext, resId);
        return this;
    }
}
