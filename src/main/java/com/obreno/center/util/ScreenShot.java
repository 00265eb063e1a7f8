/*
 * Captures the whole window, or a given view, into a bitmap through the view's drawing cache. The
 * bitmap is returned to the caller at once while a new thread writes it as a PNG to one fixed file
 * under external storage. Every capture overwrites that same file, and getScreenShotPath and
 * getScreenShotFile give its location.
 */
package com.obreno.center.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShot {

	public static Bitmap getCurrentImage(final Activity activity) {
		final Bitmap shot;
		View view = activity.getWindow().getDecorView();
		// The cache is built, copied into shot, then disabled and destroyed, so the view is left
		// with no cache.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		shot = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		// The write happens after this method returns, so reading the file right away may still
		// show the previous capture.
		new Thread(new Runnable() {

			@Override
			public void run() {
				saveCurrentImage(activity, shot);
			}
		}).start();
		return shot;
	}
	
	/**
	 * The same steps as getCurrentImage, but for the given view instead of the window's decor
	 * view.
	 */
	public static Bitmap getViewShotBitmap(final Activity activity,View view) {
		final Bitmap shot;
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		shot = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				saveCurrentImage(activity, shot);
			}
		}).start();
		return shot;
	} 

	public final static String IMG_PATH = "/wawa/screenshots";

	public final static String FILE_NAME = "screen_shot.png";

	private static void saveCurrentImage(Activity activity, Bitmap bmp) {

		// Without mounted external storage nothing is written. Write errors are only printed.
		if (ScreenShot.getSDCardPath() != null) {
			String savePath = ScreenShot.getSDCardPath() + IMG_PATH;
			try {
				File path = new File(savePath);
				String filepath = savePath + File.separator + FILE_NAME;
				File file = new File(filepath);
				if (!path.exists()) {
					path.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opening the stream truncates the existing file, so the new image replaces the
				// old one.
				FileOutputStream fos = new FileOutputStream(file);

				if (null != fos) {
					try {
						bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 获取SD卡根目录路径
	 * 
	 * @return
	 */
	public static String getSDCardPath() {
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdcardExist) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 获取截图图片路径
	 * 
	 * @return
	 */
	public static Uri getScreenShotPath() {
		// Built from getSDCardPath at each call, so it points at the location saveCurrentImage
		// writes to.
		File file = new File(getSDCardPath() + IMG_PATH + File.separator
				+ FILE_NAME);
		return Uri.fromFile(file);
	}

	/**
	 * 获取截屏文件
	 * 
	 * @return
	 */
	public static File getScreenShotFile() {
		return new File(getSDCardPath() + IMG_PATH + File.separator + FILE_NAME);
	}
}
