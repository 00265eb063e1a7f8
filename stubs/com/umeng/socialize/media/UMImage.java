// Stand-in for the Umeng social SDK's share image, which no registry serves: keeps the image source given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
	public final Object source;

	public UMImage(Context context, Bitmap bitmap) {
		source = bitmap;
	}

	public UMImage(Context context, File file) {
		source = file;
	}

	public UMImage(Context context, String url) {
		source = url;
	}

	public UMImage(Context context, int resId) {
		source = resId;
	}
}
