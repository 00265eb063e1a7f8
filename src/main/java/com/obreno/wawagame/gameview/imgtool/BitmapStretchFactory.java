package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.data.Config;

/**
 * 
 * Bitmap processing operations considering the resolution
 * 
 */

public class BitmapStretchFactory {

	/**
	 * 
	 * Create a stretched image
	 * 
	 * @param mContext
	 *            Caller's context, used to load the resource
	 * 
	 * @param x
	 *            x coordinate in the source image of the column that is
	 *            stretched
	 * 
	 * @param y
	 *            y coordinate in the source image of the row that is
	 *            stretched
	 * 
	 * @param width
	 *            The width after stretching
	 * 
	 * @param height
	 *            The height after stretching
	 * 
	 * @param srcName
	 *            The source bitmap file name
	 * 
	 * @return The stretched image, or the source image if it could not be
	 *         read or the parameters are out of range
	 * 
	 */

	public static Bitmap createStretchBitmap(Context mContext, int x, int y,
			int width, int height, String srcName) {

		Bitmap btm = BitmapFileManager.getBitmap(mContext, srcName);

		if (btm == null) {// Image could not be read
			return btm;
		}

		// x may equal the width and y the height.
		if (x < 0 || y < 0 || x > btm.getWidth() || y > btm.getHeight()
				|| width <= 0 || height <= 0)

		{// Parameters out of range, return the source unchanged

			return btm;
		}

		// num counts the halvings, so positions can be scaled by 0.5^num. E.g. a 200x100 source
		// for a 120x80 target halves once to 100x50, and x=60 becomes 30.
		int num = 0;

		// Halve the source image until it is no larger than the target
		// image

		while (width < btm.getWidth() || height < btm.getHeight()) {

			btm = getScaleBitmap(btm, 0.5f);

			num++;

		}

		// Adjust the stretch position to the scaled source

		double scale = Math.pow(0.5, num);

		x = (int) (x * scale);

		y = (int) (y * scale);

		Bitmap big_w, big_wh;

		// Stretch horizontally first, then vertically

		big_w = Bitmap.createBitmap(width, btm.getHeight(),

				Bitmap.Config.ARGB_8888);

		Canvas canvas_w = new Canvas(big_w);

		canvas_w.drawBitmap(btm, new Rect(0, 0, x, btm
				.getHeight()), new Rect(0, 0, x, btm.getHeight()),

				null);

		// Column x is stretched across the width gap. E.g. source width 100, x 40, target 160:
		// 0–40 is copied, column 40 fills 40–100, and source 41–100 is drawn into 100–160.
		canvas_w.drawBitmap(btm, new Rect(x, 0, x + 1, btm
				.getHeight()), new Rect(x, 0, width - btm.getWidth() + x,

				btm.getHeight()), null);

		canvas_w.drawBitmap(btm, new Rect(x + 1, 0, btm
				.getWidth(), btm.getHeight()), new Rect(width

				- btm.getWidth() + x, 0, big_w.getWidth(), btm

				.getHeight()), null);

		// Same three-part split on rows, applied to the horizontally stretched bitmap.
		big_wh = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas_wh = new Canvas(big_wh);

		canvas_wh.drawBitmap(big_w, new Rect(0, 0, width, y), new Rect(0,

		0, width, y), null);

		canvas_wh.drawBitmap(big_w, new Rect(0, y, width, y + 1),

				new Rect(0, y, width, height - big_w.getHeight() + y),

				null);

		canvas_wh.drawBitmap(big_w, new Rect(0, y + 1, width, big_w

				.getHeight()), new Rect(0, height - big_w.getHeight() + y,

				width, height), null);

		return big_wh;
	}

	/**
	 * 
	 * Load an image and scale it to the current resolution
	 * 
	 * @param mContext
	 *            Calling class context
	 * 
	 * @param bitmapName
	 *            The source image file name
	 * 
	 * @return The scaled image
	 * 
	 */

	public static Bitmap getAutoBitmap(Context mContext, String bitmapName) {

		Bitmap bitmap = BitmapFileManager.getBitmap(mContext, bitmapName);

		return getAutoBitmap(bitmap);
	}

	/**
	 * 
	 * Scale an image to the current resolution
	 * 
	 * @param bitmap
	 *            The source image
	 * 
	 * @return The scaled image, or null if the source is null
	 * 
	 */

	public static Bitmap getAutoBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Sizes are truncated by the int cast, e.g. 101 * 1.5 gives 151.
		int newlengthX = (int) (bitmap.getWidth() * SystemConsts
				.getDefaultScaleX());

		int newlengthY = (int) (bitmap.getHeight() * SystemConsts
				.getDefaultScaleY());

		Bitmap btm_new = Bitmap.createBitmap(newlengthX, newlengthY,

				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(btm_new);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,

		Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap

		.getHeight()), new Rect(0, 0, newlengthX, newlengthY), null);

		return btm_new;
	}

	/**
	 * 
	 * Stretch a bitmap to the given size converted to the current resolution
	 * 
	 * @param bitmap
	 *            The source bitmap
	 * 
	 * @param width
	 *            The width after stretching
	 * 
	 * @param height
	 *            The height after stretching
	 * 
	 * @return The stretched bitmap
	 * 
	 */

	public static Bitmap getAutoStretchBitmap(Bitmap bitmap, int width,
			int height) {

		// width and height are base layout values, converted to screen pixels before drawing.
		width = SystemConsts.getDefaultX(width);

		height = SystemConsts.getDefaultY(height);

		Bitmap btm_new = Bitmap.createBitmap(width, height,

				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(btm_new);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,

		Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap

		.getHeight()), new Rect(0, 0, width, height), null);

		return btm_new;

	}

	/**
	 * 
	 * Scale images
	 * 
	 * @param bitmap
	 *            The source image
	 * 
	 * @param scale
	 *            Scale
	 * 
	 * @return The scaled image
	 * 
	 */

	public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {

		// Truncates, e.g. width 101 at 0.5 becomes 50.
		int newlengthX = (int) (bitmap.getWidth() * scale);

		int newlengthY = (int) (bitmap.getHeight() * scale);

		Bitmap btm_new = Bitmap.createBitmap(newlengthX, newlengthY,

				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(btm_new);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,

		Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap

		.getHeight()), new Rect(0, 0, newlengthX, newlengthY), null);

		return btm_new;

	}

	/**
	 * 
	 * Convert an x value from the 1280 wide base layout for the small apk
	 * 
	 * @param x
	 * 
	 * @return
	 * 
	 */

	public static int getBasetX(int x) {

		// Only when is_small_apk is "1". E.g. 640 becomes 426 (426.5 truncated).
		if (Config.get("is_small_apk") != null
				&& Config.get("is_small_apk").equals("1")) {
			x = (int) (x * 853f / 1280f);
		}

		return x;

	}

	/**
	 * 
	 * Convert a y value from the 720 high base layout for the small apk
	 * 
	 * @param y
	 * 
	 * @return
	 * 
	 */

	public static int getBasetY(int y) {

		if (Config.get("is_small_apk") != null
				&& Config.get("is_small_apk").equals("1")) {

			// E.g. 360 becomes 240.
			y = (int) (y * 480f / 720f);

		}

		return y;
	}
}
