/*
 * Static helpers that build BitmapDrawable and FileBitmapDrawable. The overloads that take a
 * Context load the image themselves and pass autoRecycle true, so recycle() frees what they
 * loaded.
 */
package com.galvavio.game.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.resource.BitmapFile;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.view.ChildObject;

public class DrawableFactory {
	/**
	 * Decodes res through LBitmapUtil, then scales it like any other bitmap.
	 */
	public static BitmapDrawable createBitmapDrawable(Context context, int res,
			ChildObject.SupportType supportType) {
		return createBitmapDrawable(LBitmapUtil.decodeResource(context, res),
				true, supportType);
	}

	/**
	 * The caller decides through autoRecycle whether recycle() should free the scaled copy.
	 */
	public static BitmapDrawable createBitmapDrawable(Bitmap bg,
			boolean autoRecycle, ChildObject.SupportType supportType) {
		return new BitmapDrawable(bg, autoRecycle, supportType);
	}

	public static FileBitmapDrawable createFbd(BitmapFile bg, boolean autoRecycle, ChildObject.SupportType supportType) {
		return new FileBitmapDrawable(bg, autoRecycle, supportType);
	}
	public static FileBitmapDrawable createFbd(Context context, String fileName,ChildObject.SupportType supportType) {
		BitmapFile bg =  BitmapFileManager.createBitmapFile(context, fileName);
		return new FileBitmapDrawable(bg, true, supportType);
	}

}
