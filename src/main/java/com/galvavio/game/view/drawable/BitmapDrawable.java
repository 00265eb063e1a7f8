/*
 * A Drawable backed by a copy of a bitmap rescaled once at construction by the default screen
 * scale, chosen per supportType. The copy lives in a Background that recycles it only when
 * autoRecycle was set. onDraw applies the optional matrix and divides the position by the scale so
 * the matrix maps it back. For BitmapSplitDrawable the unscaled source is also kept in btmOrg to
 * cut frames later.
 */
package com.galvavio.game.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildObject;

public class BitmapDrawable extends Drawable {

	protected static class Background {

		public Background(Bitmap b, boolean autoRecycle) {
			super();
			this.bmp = b;
			this.autoRecycle = autoRecycle;
		}

		/**
		 * Recycles bmp, which is the scaled copy made by autoBitmap, and only when autoRecycle is
		 * true.
		 */
		public void recycle() {
			if (autoRecycle)
				LBitmapUtil.recycleBitmap(bmp);
		}

		private boolean autoRecycle; // 是否自动释放bitmap
		public Bitmap bmp;
	}

	protected Background background;
	private float width, height;
	protected Bitmap btmOrg;
	/** The factors that autoBitmap scaled btmOrg by, for the frames that split drawables cut. */
	protected float btmOrgScaleX = 1.0f, btmOrgScaleY = 1.0f;

	protected BitmapDrawable(Bitmap gameBitmap, boolean autoRecycle,
			ChildObject.SupportType supportType) {
		super(supportType);
		// Logs stack frames 2 to 4, the callers above this constructor, together with the bitmap.
		LogWawa.i("" + getTackAddress(2) + getTackAddress(3)
				+ getTackAddress(4) + " gameBitmap:" + gameBitmap);
		background = new Background(autoBitmap(gameBitmap), autoRecycle);
		// width and height stay 0 when no scaled copy could be made.
		if (background != null && background.bmp != null) {
			width = background.bmp.getWidth();
			height = background.bmp.getHeight();
		}
	}

	private Bitmap autoBitmap(Bitmap gameBitmap) {
		Bitmap btm = null;
		// The subclass is checked here because this code runs inside the superclass constructor,
		// before BitmapSplitDrawable's own constructor body.
		if (this instanceof BitmapSplitDrawable) {
			btmOrg = gameBitmap;
		}
		if (gameBitmap != null) {
			float xScale = 1.0f, yScale = 1.0f;
			// Example: with a 200x100 source and defaults X 1.5 and Y 2.0, BOTH gives 300x200,
			// WIDTH gives 300x150 and HEIGHT gives 400x200. Any other type keeps scale 1.
			switch (supportType) {
			case BOTH:
				xScale = this.getDefaultScaleX();
				yScale = this.getDefaultScaleY();
				break;
			case WIDTH:
				xScale = yScale = this.getDefaultScaleX();
				break;
			case HEIGHT:
				xScale = yScale = this.getDefaultScaleY();
				break;
			}
			btmOrgScaleX = xScale;
			btmOrgScaleY = yScale;

			int width = (int) (gameBitmap.getWidth() * xScale);
			int height = (int) (gameBitmap.getHeight() * yScale);
			// Sizes are truncated toward zero, so a dimension that comes out as 0 leaves btm null
			// and the background empty.
			if (width > 0 && height > 0) {
				btm = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
				try {
					Canvas canvas = new Canvas(btm);
					canvas.setDrawFilter(ALIAS_DrawFilter);
					canvas.drawBitmap(gameBitmap, new Rect(0, 0, gameBitmap.getWidth(),
							gameBitmap.getHeight()),new Rect(0, 0, btm.getWidth(), btm.getHeight()), null);
				} catch (Exception ex) {
					LogWawa.e("biys: create bitmap vm failed...");
					ex.printStackTrace();
				}
			}
		}
		return btm;
	}

	@Override
	public int getWidth() {
		// Scaled size. For example, a 300 px copy with X_SCALE 0.5 reports 150.
		return (int) (width * X_SCALE);
	}

	@Override
	public int getHeight() {
		return (int) (height * Y_SCALE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			canvas.setDrawFilter(mDrawFilter);
			if (matrix != null) {
				canvas.setMatrix(matrix);
			}
			// The matrix scales by X_SCALE, so the position is multiplied by its reciprocal first.
			// With mPoint.x 100 and X_SCALE 2, drawing at 50 lands at 100.
			canvas.drawBitmap(background.bmp, mPoint.x * X_SCALE_D, mPoint.y
					* Y_SCALE_D, mPaint);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogWawa.e("biys: BitmapDrawable.onDraw()  exception "
					+ ex.getLocalizedMessage());
		}
	}

	@Override
	public void recycle() {
		background.recycle();
	}

	/**
	 * Index 0 is this method and 1 is its caller.
	 */
	private static String getTackAddress(int index) {
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		StackTraceElement lastStack = stack[index];
		String address = "[" + lastStack.getClassName() + "."
				+ lastStack.getMethodName() + "--" + lastStack.getLineNumber()
				+ "]";
		return address;
	}
}
