package com.galvavio.imageFilters;

import android.graphics.Bitmap;

/**
 * A filter is built with its source bitmap; imageProcess runs it and getDstBitmap gives the result.
 */
public interface ImageFilterInterface {
	ImageFilterInterface imageProcess();

	Bitmap getDstBitmap();
}
