/*
 * Holds shared screen size, density and timing values, and converts base-layout coordinates into
 * scaled device pixels. initialize must run first: it sets the real screen size from the display
 * metrics, creates the BitmapFolder behind every standard-size and scale getter, and may replace
 * the base size with stored values. Before that, those getters throw a NullPointerException.
 */
package com.galvavio.game;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galvavio.game.resource.BitmapFolder;

public class SystemConsts {

	// 操作绘制延迟
	public static final int T_DRAW = 20; // 绘制传输间隔
	public static final int T_OPERATE = 20; // 按键操作间隔
	public static final int START_DELAY = 100;
 
	public static int SW = 800; // 屏幕宽
	public static int SH = 480; // 屏幕高
	public static int BASE_SW = 800; // 基准屏宽,模拟器屏宽
	public static int BASE_SH = 480; // 基准屏高,模拟器屏高
	public static int densityDpi = 240;
	public static float densityFloat = 1.5f;

	private static BitmapFolder bf;
 
	private static String base_width = "base_width"; // 模拟器屏宽
	private static String base_height = "base_height"; // 模拟器屏高

	public static void initialize(Context context, DisplayMetrics dm,
			boolean landscape) {
		densityDpi = dm.densityDpi;
		densityFloat = dm.density;
		if (landscape) {
			// In landscape the longer side becomes the width, however the metrics report rotation.
			SW = Math.max(dm.widthPixels, dm.heightPixels); // 横屏
			SH = Math.min(dm.widthPixels, dm.heightPixels);
		} else {
			SW = Math.min(dm.widthPixels, dm.heightPixels); // 竖屏
			SH = Math.max(dm.widthPixels, dm.heightPixels);
		}
		bf = new BitmapFolder(context, "default/");
		// A null lookup keeps the default base width of 800, and the height lookup below works the
		// same way.
		String tmpBaseWidthData = BitmapFolder.get(base_width);
		if (tmpBaseWidthData != null)
			BASE_SW = Integer.valueOf(tmpBaseWidthData);

		String tmpBaseHeightData = BitmapFolder.get(base_height);
		if (tmpBaseHeightData != null)
			BASE_SH = Integer.valueOf(tmpBaseHeightData);
		
	}

	public static int getBaseWidth() {
		return BASE_SW;
	}

	public static int getBaseHeight() {
		return BASE_SH;
	}

	public static int getDefaultStandardWidth() {
		return bf.getStandardScreenWidth();
	}

	public static int getDefaultStandardHeight() {
		return bf.getStandardScreenHeight();
	}

	public static float getDefaultScaleX() {
		return bf.getDefaultScaleX();
	}

	public static float getDefaultScaleY() {
		return bf.getDefaultScaleY();
	}

	public static float getMinSideScale() {
		float sx = SW * 1.0f / getDefaultStandardWidth();
		float sy = SH * 1.0f / getDefaultStandardHeight();
		// Returns the scale of the axis with the smaller screen-to-standard ratio. For 1280x720
		// against an 800x480 standard, sx is 1.6 and sy is 1.5, so the Y scale is used.
		return sx < sy ? getDefaultScaleX() : getDefaultScaleY();
	}

	public static int getDefaultX(int x) {
		// Maps x from base width to standard width before scaling, so x 200 with base 800 and
		// standard 400 gives 100.
		double _x = x * 1.0f * getDefaultStandardWidth() / getBaseWidth();
		return (int) Math.round(getDefaultScaleX() * _x);
	}

	public static int getDefaultY(int y) {
		double _y = y * 1.0f * getDefaultStandardHeight() / getBaseHeight();
		return (int) Math.round(getDefaultScaleY() * _y);
	}

}
