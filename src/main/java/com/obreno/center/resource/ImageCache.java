package com.obreno.center.resource;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.galvavio.game.util.LBitmapUtil;
import com.obreno.center.data.Config;
import com.obreno.center.view.PercentageLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存: makes bitmaps and drawables from resources and assets, scaled from the layout base
 * size to the screen like PercentageLayout, and keeps every bitmap it made until recycle().
 * Frames of a strip are counted row by row.
 */
public class ImageCache {

	private Activity mActivity;
	private float scaleX;
	private float scaleY;
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	private ImageCache(Activity activity) {
		mActivity = activity;
		scaleX = Config.getScreenWidth(activity) / PercentageLayout.baseWidth;
		scaleY = Config.getScreenHeight(activity) / PercentageLayout.baseHeight;
	}

	public static ImageCache create(Activity activity) {
		return new ImageCache(activity);
	}

	public Drawable getDrawable(int id) {
		return getScaleDrawable(id, 1);
	}

	/**
	 * The screen scale times scale, e.g. 0.7 for a smaller copy.
	 */
	public Drawable getScaleDrawable(int id, float scale) {
		return getDrawables(id, 1, 1, scale)[0];
	}

	/**
	 * Keeps the aspect ratio, using the smaller of the two screen scales.
	 */
	public Drawable getDrawableByMinSide(int id) {
		float scale = Math.min(scaleX, scaleY);
		return bitmap2Drawable(cut(decode(id), 1, 1, scale, scale, 0, true)[0]);
	}

	/**
	 * Turned clockwise by degrees; negative turns the other way.
	 */
	public Drawable getDrawableByRotate(int id, float degrees) {
		return bitmap2Drawable(cut(decode(id), 1, 1, scaleX, scaleY, degrees, true)[0]);
	}

	/**
	 * Flipped left to right.
	 */
	public Drawable getMirrorDrawable(int id) {
		return bitmap2Drawable(cut(decode(id), 1, 1, -scaleX, scaleY, 0, true)[0]);
	}

	/**
	 * A copy of a BitmapDrawable's bitmap scaled by scale.
	 */
	public Drawable getDrawable(Drawable drawable, float scale) {
		return bitmap2Drawable(getScaleBitmap(((BitmapDrawable) drawable).getBitmap(), scale, scale));
	}

	public Bitmap getScaleBitmap(Bitmap bmp, float scaleX, float scaleY) {
		return cut(bmp, 1, 1, scaleX, scaleY, 0, true)[0];
	}

	public Bitmap[] getBitmaps(int id, int row, int col, float scale) {
		return cut(decode(id), row, col, scale * scaleX, scale * scaleY, 0, true);
	}

	public Drawable[] getDrawables(int id, int row, int col, float scale) {
		return getDrawables(id, row, col, scale, true);
	}

	/**
	 * filter smooths the scaled frames.
	 */
	public Drawable[] getDrawables(int id, int row, int col, float scale, boolean filter) {
		return toDrawables(cut(decode(id), row, col, scale * scaleX, scale * scaleY, 0, filter));
	}

	/**
	 * The same from an image under assets, e.g. "sw240/face_1.png"; null if it cannot be read.
	 */
	public Drawable[] getDrawables(String path, int row, int col, float scale) {
		try {
			InputStream is = mActivity.getAssets().open(path);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return toDrawables(cut(bmp, row, col, scale * scaleX, scale * scaleY, 0, true));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * normal when idle, pressed while pressed, focused while focused.
	 */
	public Drawable getStateDrawable(Drawable normal, Drawable pressed, Drawable focused) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, focused);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/**
	 * The bitmap is not kept, so recycle() leaves it alone.
	 */
	public Drawable bitmap2Drawable(Bitmap bmp) {
		return new BitmapDrawable(mActivity.getResources(), bmp);
	}

	/**
	 * Frees every bitmap made here; drawables taken from this cache must not be shown afterwards.
	 */
	public void recycle() {
		for (Bitmap bmp : mBitmaps) {
			LBitmapUtil.recycleBitmap(bmp);
		}
		mBitmaps.clear();
	}

	private Bitmap decode(int id) {
		return LBitmapUtil.decodeResource(mActivity, id);
	}

	/**
	 * Density NONE makes a drawable show each bitmap at its own pixel size.
	 */
	private Bitmap[] cut(Bitmap bmp, int row, int col, float sx, float sy, float degrees, boolean filter) {
		Matrix m = new Matrix();
		m.setScale(sx, sy);
		m.postRotate(degrees);
		Bitmap[] bmps = LBitmapUtil.getBitmaps(bmp, row, col, m, filter);
		for (Bitmap b : bmps) {
			b.setDensity(Bitmap.DENSITY_NONE);
			mBitmaps.add(b);
		}
		return bmps;
	}

	private Drawable[] toDrawables(Bitmap[] bmps) {
		Drawable[] drawables = new Drawable[bmps.length];
		for (int i = 0; i < bmps.length; i++) {
			drawables[i] = bitmap2Drawable(bmps[i]);
		}
		return drawables;
	}
}
