package com.galvavio.game.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvavio.game.util.LBitmapUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap read from the assets folder at the folder path plus the file name, e.g. "sw240/chip.png".
 */
public class BitmapAssetFile extends BitmapFile {
    protected Context mContext;

    BitmapAssetFile(Context context, IBitmapFolder folder, String fileName) {
        super(folder, fileName);
        mContext = context;
    }

    /**
     * A missing or unreadable asset leaves bmp null, which BitmapFileManager takes as the signal to
     * try the other folder.
     */
    BitmapAssetFile loadBitmap() {
        try {
            InputStream is = mContext.getAssets().open(getPath());
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
