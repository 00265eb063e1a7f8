package com.galvavio.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class LBitmapUtil {

	/**
	 * Decodes at the image's own pixel size, without the density scaling of the resource folder.
	 */
	public static Bitmap decodeResource(Context context, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), id, opts);
	}

	public static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	/**
	 * Cuts the asset image into row x col cells, each scaled by scaleRate. A missing asset throws.
	 */
	public static Bitmap[] getBitmaps(Context context, String path, int row, int col, float scaleRate)
			throws IOException {
		InputStream is = context.getAssets().open(path);
		Bitmap bmp = BitmapFactory.decodeStream(is);
		is.close();
		Matrix m = new Matrix();
		m.setScale(scaleRate, scaleRate);
		return getBitmaps(bmp, row, col, m, true);
	}

	/**
	 * Cells are taken row by row, so cell i is at column i % col and row i / col; each is
	 * transformed by m.
	 */
	public static Bitmap[] getBitmaps(Bitmap bmp, int row, int col, Matrix m, boolean filter) {
		int w = bmp.getWidth() / col;
		int h = bmp.getHeight() / row;
		Bitmap[] bmps = new Bitmap[row * col];
		for (int i = 0; i < bmps.length; i++) {
			bmps[i] = Bitmap.createBitmap(bmp, i % col * w, i / col * h, w, h, m, filter);
		}
		return bmps;
	}
}
