/*
 * Placeholder bitmap file with no folder: it holds a 1 by 1 RGB_565 bitmap and always reports
 * scale 1.
 */
package com.galvavio.game.resource;

import android.graphics.Bitmap;

public class BitmapNullFile extends BitmapFile{
	
	public BitmapNullFile(){
		super(null, "null");
		bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	}

	@Override
	public Bitmap getBitmap() {
		return bmp;
	}

	@Override
	public void recycle() {
		// Clears bmp after recycling, so a second call does nothing; getWidth and getHeight read
		// bmp and must be called before recycle.
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
	}

	@Override
	public int getHeight() {
		return bmp.getHeight();
	}

	@Override
	public int getWidth() {
		return bmp.getWidth();
	}

	@Override
	public float getDefaultScaleX() {
		return 1;
	}

	@Override
	public float getDefaultScaleY() {
		return 1;
	}

}
