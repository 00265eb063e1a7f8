/*
 * Renders shapes (rectangle, rounded rectangle, any path) into bitmaps painted with a DrawParam,
 * then layers borders, shadows, other bitmaps and image filters created by reflection onto them.
 * initialize must run first: it stores the application context, derives the smaller screen side
 * and the bitmap density that createBitmap uses, and starts the JobQueue that clear posts to. A
 * BasePicture renders its bitmap lazily in getBitmap and registers it under its ImageUser.
 * PictureEffectDecorate swaps in a new bitmap through setNewBitmap after each effect.
 * notifyDestroy recycles all bitmaps registered for an owner on a background thread.
 */
package com.galvavio.imageFactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galvavio.imageFilters.ImageFilterInterface;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绘图工具类，使用本类需先调用initialize
 */
public class ImageTools {
	/**
	 * Smaller screen side in pixels, set by initialize and 0 until then; createBitmap uses
	 * ARGB_4444 when it is at most 480.
	 */
	private static int iMinBound;
	/**
	 * Screen density scaled to a 480-pixel short side, using integer division: densityDpi 320 on a
	 * 720-pixel side gives 320*480/720 = 213.
	 */
	private static int fBmpDensity;
	/**
	 * Bitmaps grouped by owner; the map is locked for lookups and each list is locked on its own
	 * while it is changed or walked.
	 */
	private static Map<ImageUser, List<Bitmap>> imageCache = new HashMap<ImageTools.ImageUser, List<Bitmap>>();
	private static Context mContext;
	private static JobQueue mJobQueue;

	/**
	 * Before initialize both fields are 0, so the ARGB_4444 branch is taken and density 0 is set.
	 */
	public static Bitmap createBitmap(int width, int height) {
		Bitmap bmp;
		if (iMinBound <= 480) {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		} else {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		bmp.setDensity(fBmpDensity);
		return bmp;
	}

	/**
	 * The draw filter clears no flags and adds antialiasing and bitmap filtering to every paint
	 * drawn through this canvas.
	 */
	public static Canvas createCanvas(Bitmap bmp) {
		Canvas c = new Canvas(bmp);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		return c;
	}

	public static Paint createPaint() {
		Paint p = new Paint();
		p.setDither(true);
		return p;
	}

	/**
	 * A null owner registers nothing, so notifyDestroy never recycles that bitmap. The list is
	 * created under the map lock and filled under its own lock, and a bitmap already in the list
	 * is not added again.
	 */
	public static void register(ImageUser context, Bitmap bitmap) {
		if (context != null) {
			List<Bitmap> l;
			synchronized (imageCache) {
				if (imageCache.get(context) == null) {
					l = new ArrayList<Bitmap>();
					imageCache.put(context, l);
				} else {
					l = imageCache.get(context);
				}
			}
			synchronized (l) {
				if (!l.contains(bitmap))
					l.add(bitmap);
			}
		}
	}

	/**
	 * The list is read only after the one-second sleep, so bitmaps registered during that second
	 * are recycled too. Pictures keep their references, and their getBitmap renders again because
	 * it checks isRecycled.
	 */
	public static void notifyDesdroy(final ImageUser context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				List<Bitmap> list = null;
				synchronized (imageCache) {
					if (imageCache.get(context) != null)
						list = imageCache.get(context);
				}
				if (list != null) {
					synchronized (list) {
						for (Bitmap bitmap : list) {
							if (bitmap != null) {
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
									System.gc();
								}
							}
						}
					}
				}
				// The entry is removed only after recycling, so a later register call starts a new
				// list.
				synchronized (imageCache) {
					imageCache.remove(context);
				}
			}
		}).start();
	}

	public static void notifyDestroy(ImageUser context) {
		notifyDesdroy(context);
	}

	/**
	 * Marker type: any object can be an owner key, compared by its own equals and hashCode.
	 */
	public interface ImageUser {

	}

	/**
	 * Application context stored by initialize; getDrawable needs it for resources.
	 */
	static Context getContext() {
		return mContext;
	}

	/**
	 * The activity is used only for display metrics, e.g. 1080x1920 gives a short side of 1080.
	 * The queue creates its handler on its own thread, so tasks posted right after this call can
	 * be ignored until that handler exists.
	 */
	public static void initialize(Application app, Activity ac) {
		mContext = app;
		WindowManager windowManager = ac.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		iMinBound = Math.min(dm.heightPixels, dm.widthPixels);
		fBmpDensity = dm.densityDpi * 480 / iMinBound;
		mJobQueue = new JobQueue();
		mJobQueue.start();
	}

	public static JobQueue getJobQueue() {
		return mJobQueue;
	}

	/**
	 * Pairs a dithered Paint with a type code and a lazily built description, which BasePicture
	 * folds into its own description.
	 */
	public static class DrawParam {
		/**
		 * Type codes for the gradient subclasses; 0, the default, marks a plain paint.
		 */
		public static int linear_gradient = 1;
		public static int radial_gradient = 2;
		public static int sweep_gradient = 3;

		private int type = 0;
		protected Paint paint;
		protected String description;
		private int color;

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public DrawParam() {
			paint = createPaint();
		}

		public Paint getPaint() {
			return paint;
		}

		/**
		 * Returning true tells getBitmap that the background is drawn and the picture's own draw
		 * is skipped.
		 */
		public boolean drawBackground(Canvas canvas, Path path) {
			return false;
		}

		/**
		 * The description is cached on the first toString, so a color set after that does not
		 * change it.
		 */
		public DrawParam setColor(int color) {
			this.color = color;
			paint.setColor(color);
			return this;
		}

		@Override
		public String toString() {
			// Type and color are joined with no separator: type 0 with color 0xFFFF0000 gives
			// "0-65536", and type 1 with color 23 gives "123".
			if (description == null) {
				description = new StringBuilder().append(type).append(color)
						.toString();
			}
			return description;
		}
	}

	// 一些用于画笔上的参数
	public static class PaintParam extends DrawParam {

	}

	public static class LinearGradientPaintParam extends PaintParam {
		public LinearGradientPaintParam(boolean horizontal, float end,
				int color0, int color1) {
			setType(linear_gradient);
			// super.toString runs while description is still null and yields type and color, e.g.
			// "10", before the gradient values are appended: "10true,100.0,-1,-16777216".
			description = new StringBuilder().append(super.toString())
					.append(horizontal).append(",").append(end).append(",")
					.append(color0).append(",").append(color1).toString();
			// The gradient runs from the origin to end along one axis; MIRROR reflects it beyond
			// that point.
			if (horizontal) {
				paint.setShader(new LinearGradient(0, 0, end, 0, color0,
						color1, TileMode.MIRROR));
			} else {
				paint.setShader(new LinearGradient(0, 0, 0, end, color0,
						color1, TileMode.MIRROR));
			}
			paint.setStrokeWidth(1);
			paint.setDither(true);
		}

		/**
		 * General form: arbitrary start and end points and the caller's tile mode.
		 */
		public LinearGradientPaintParam(float x0, float y0, float x1, float y1,
				int color0, int color1, TileMode tile) {
			setType(linear_gradient);
			description = new StringBuilder().append(super.toString())
					.append(x0).append(",").append(y0).append(",").append(x1)
					.append(",").append(y1).append(",").append(color0)
					.append(",").append(color1).toString();
			paint.setShader(new LinearGradient(x0, y0, x1, y1, color0, color1,
					tile));
			paint.setStrokeWidth(1);
			paint.setDither(true);
		}
	}

	/**
	 * Colors blend from color0 at (x, y) to color1 at radius, and tile controls the area beyond
	 * that radius.
	 */
	public static class RadialGradientPaintParam extends PaintParam {
		public RadialGradientPaintParam(float x, float y, float radius,
				int color0, int color1, TileMode tile) {
			setType(radial_gradient);
			description = new StringBuilder().append(super.toString())
					.append(x).append(",").append(y).append(",").append(radius)
					.append(",").append(color0).append(",").append(color1)
					.toString();
			paint.setShader(new RadialGradient(x, y, radius, color0, color1,
					tile));
			paint.setStrokeWidth(1);
			paint.setDither(true);
		}
	}

	public static class SweepGradientPaintParam extends PaintParam {

		/**
		 * A sweep gradient takes no tile mode; the colors change with the angle around (cx, cy).
		 */
		public SweepGradientPaintParam(float cx, float cy, int color0,
				int color1) {
			setType(sweep_gradient);
			description = new StringBuilder().append(super.toString())
					.append(cx).append(",").append(cy).append(",")
					.append(color0).append(",").append(color1).toString();
			paint.setShader(new SweepGradient(cx, cy, color0, color1));
			paint.setStrokeWidth(1);
			paint.setDither(true);
		}
	}

	/**
	 * Holds size, owner, draw parameters, a clip path and a lazily rendered bitmap. Subclasses
	 * supply draw and may replace createPath; effects replace the bitmap through setNewBitmap.
	 */
	public static abstract class BasePicture {
		protected int width;
		protected DrawParam mDrawParam;
		protected ImageUser context;
		protected int height;
		protected Bitmap bmp;
		protected String description;
		protected Path path;

		public BasePicture(ImageUser context, int width, int height) {
			this.width = width;
			this.height = height;
			this.context = context;
			initialize();
		}

		/**
		 * Width, height and owner stay unset here, so the rendered bitmap is not registered with
		 * any owner.
		 */
		public BasePicture(Path path) {
			this.path = path;
			initialize();
		}

		protected abstract void draw(android.graphics.Canvas canvas);

		/*
		 * 绘图属性，不如画笔包含的参数，还包含诸于背景、前景的属性。
		 */
		public DrawParam getDrawParam() {
			return mDrawParam;
		}

		/**
		 * Each constructor starts with a fresh DrawParam, replaced later by setDrawParam if
		 * needed.
		 */
		private void initialize() {
			mDrawParam = new DrawParam();
		}

		public BasePicture setDrawParam(DrawParam drawParam) {
			this.mDrawParam = drawParam;
			return this;
		}

		/**
		 * Cached on the first call: a 100x50 picture with a default DrawParam gives "100,50,00",
		 * and later changes are not reflected.
		 */
		public String getDescription() {
			if (description == null) {
				description = new StringBuilder().append(width).append(",")
						.append(height).append(",").append(mDrawParam)
						.toString();
			}
			return description;
		}

		/**
		 * getDecorate renders the bitmap first, and the border is then drawn over it in place.
		 */
		public BasePicture addBorder(int borderWidth, int borderColor) {
			PictureEffectDecorate.getDecorate(this).addBordered(borderColor,
					borderWidth);
			return this;
		}

		/**
		 * Renders again when no bitmap exists or the bitmap was recycled, e.g. after clear or
		 * notifyDestroy. The path is built first because drawBackground and later clips use it.
		 * Registering on each call is harmless because register skips duplicates.
		 */
		public Bitmap getBitmap() {
			if (bmp == null || bmp.isRecycled()) {
				createPath();
				bmp = createBitmap(width, height);
				Canvas canvas = createCanvas(bmp);
				boolean isCharge = mDrawParam.drawBackground(canvas, path);
				if (!isCharge)
					draw(canvas);
			}
			register(context, bmp);
			return bmp;
		}

		/**
		 * Needs initialize to have set the context.
		 */
		public Drawable getDrawable() {
			return new BitmapDrawable(getContext().getResources(), getBitmap());
		}

		/**
		 * The new bitmap is not registered with the owner until the next getBitmap call.
		 */
		public void setNewBitmap(Bitmap b) {
			if (bmp != null && !bmp.isRecycled())
				bmp.recycle();
			bmp = b;
		}

		/**
		 * Detaches the bitmap at once, so the next getBitmap renders a fresh one, and recycles the
		 * old one 500 ms later on the job queue. The recycle is not posted if the queue has no
		 * handler yet.
		 */
		public void clear() {
			if (bmp != null && !bmp.isRecycled()) {
				final Bitmap old = bmp;
				bmp = null;
				getJobQueue().postDlyRun(new JobQueue.Task() {

					@Override
					public void run() {
						old.recycle();
						System.gc();
					}
				}, 500);
			}
		}

		/**
		 * Recycles on the calling thread right away, unlike clear.
		 */
		public void clearNow() {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				bmp = null;
				System.gc();
			}
		}

		/**
		 * Builds the default rectangle only when no path is set, so a path from the constructor or
		 * setPath is kept.
		 */
		protected void createPath() {
			if (path == null) {
				path = new Path();
				path.addRect(new RectF(0, 0, width, height), Direction.CCW);
			}
		}

		public Path getPath() {
			return path;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public BasePicture addPicture(BasePicture in, int x, int y,
				float xScale, float yScale, int alpha) {
			addBitmap(in.getBitmap(), x, y, xScale, yScale, alpha);
			return this;
		}

		/**
		 * Draws onto this picture's bitmap, rendering it first if needed, at (x, y) with the given
		 * scale and alpha. The canvas comes from new Canvas, not createCanvas, so it has no extra
		 * draw filter.
		 */
		public BasePicture addBitmap(Bitmap inBmp, int x, int y, float xScale,
				float yScale, int alpha) {
			Canvas canvas = new Canvas(getBitmap());
			ImageDrawObj child = new ImageDrawObj(null);
			child.addBackground(inBmp);
			child.setPosition(x, y);
			child.setAlpha(alpha);
			child.scale(xScale, yScale);
			child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			// The clip keeps the added bitmap inside this picture's shape.
			canvas.clipPath(getPath());
			child.draw(canvas);
			return this;
		}
	}

	// 普通图形，方方正正
	public static class NormalPicture extends BasePicture {
		public NormalPicture(ImageUser context, int width, int height) {
			super(context, width, height);
		}

		@Override
		protected void draw(Canvas canvas) {
			// Fills the whole bitmap with the DrawParam paint.
			canvas.drawRect(0, 0, width, height, mDrawParam.getPaint());
		}

	}

	// 圆角矩形图形
	public static class RoundRectPicture extends BasePicture {
		public RoundRectPicture(ImageUser context, int width, int height) {
			super(context, width, height);
		}

		// 圆角弧度
		protected float round;

		public RoundRectPicture setRound(float round) {
			this.round = round;
			return this;
		}

		@Override
		protected void draw(Canvas canvas) {
			canvas.drawRoundRect(new RectF(0, 0, width, height), round, round,
					mDrawParam.getPaint());
		}

		/**
		 * The rounded path is always rebuilt, so a changed radius takes effect on the next render.
		 */
		@Override
		protected void createPath() {
			path = new Path();
			path.addRoundRect(new RectF(0, 0, width, height), round, round,
					Direction.CCW);
		}
	}

	// 路径图形
	public static class PathPicture extends BasePicture {
		private boolean border;
		/**
		 * Built without createPaint, so this stroke paint is not dithered.
		 */
		private Paint paintStroke = new Paint();

		public PathPicture(ImageUser context, int width, int height) {
			super(context, width, height);
			paintStroke.setStyle(Paint.Style.STROKE);
		}

		/**
		 * Set this before the first getBitmap; otherwise createPath builds the default rectangle.
		 */
		public PathPicture setPath(Path path) {
			this.path = path;
			return this;
		}

		public PathPicture enableBorder(int borderColor, float borderWidth) {
			border = true;
			paintStroke.setColor(borderColor);
			paintStroke.setStrokeWidth(borderWidth);
			return this;
		}

		@Override
		protected void draw(Canvas canvas) {
			// The fill is drawn first, and the outline is stroked on top when enableBorder was
			// called.
			canvas.drawPath(path, mDrawParam.getPaint());
			if (border) {
				canvas.drawPath(path, paintStroke);
			}
		}
	}

	// 图片处理类
	public static class PictureEffectDecorate {

		/**
		 * Each call makes a new decorator, and its constructor renders the picture's bitmap.
		 */
		public static PictureEffectDecorate getDecorate(BasePicture picture) {
			return new PictureEffectDecorate(picture);
		}

		/**
		 * Working bitmap, kept equal to the picture's bitmap after each effect so that effects can
		 * be chained.
		 */
		private Bitmap mBmp;
		private BasePicture picture;

		private PictureEffectDecorate(BasePicture picture) {
			mBmp = picture.getBitmap();
			this.picture = picture;
		}

		// 添加效果
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public PictureEffectDecorate addImageFilter(Class ImageFilter) {
			// The filter class needs a public constructor taking a Bitmap. Its output is copied
			// into a new bitmap clipped to the picture's path. Any exception is printed and the
			// decorator is returned.
			try {
				Class[] parameterTypes = new Class[1];
				parameterTypes[0] = Bitmap.class;
				Constructor constructor = ImageFilter
						.getConstructor(parameterTypes);
				ImageFilterInterface filter = (ImageFilterInterface) constructor
						.newInstance(mBmp);
				Bitmap temp = filter.imageProcess().getDstBitmap();
				mBmp = createBitmap(temp.getWidth(), temp.getHeight());
				Canvas c = createCanvas(mBmp);
				c.clipPath(picture.getPath());
				c.drawBitmap(temp, new Matrix(), createPaint());
				temp.recycle();
				// setNewBitmap recycles the previous bitmap, which was the filter's input.
				picture.setNewBitmap(mBmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}

		// 添加方框边缘
		public PictureEffectDecorate addBordered(int color, int border) {
			// 在原图上加边
			final int doubleBorder = border * 2;
			// The stroke is centred on the path edge, so half of the 2*border width lies inside
			// the bitmap. The image is moved by border and scaled to (w-2*border)/w: w=100,
			// border=5 gives a 90-pixel image at x=5 inside a 5-pixel frame.
			Bitmap temp = createBitmap(picture.getWidth(), picture.getHeight());
			ImageDrawObj child = new ImageDrawObj(null);
			child.addBackground(mBmp);
			child.setPosition(doubleBorder / 2, doubleBorder / 2);
			Canvas c = createCanvas(temp);
			Paint paint = createPaint();
			paint.setColor(color);
			paint.setStrokeWidth(doubleBorder);
			paint.setDither(true);
			c.drawPath(picture.getPath(), paint);
			child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			child.scale((picture.getWidth() * 1.0F - doubleBorder)
					/ picture.getWidth(), (picture.getHeight() * 1.0F - doubleBorder)
					/ picture.getHeight());
			// The clip keeps the scaled image inside the shape, including rounded corners.
			c.clipPath(picture.getPath());
			child.draw(c);
			picture.setNewBitmap(temp);
			mBmp = temp;
			return this;
		}

		/**
		 * 添加多边形的边，site 取 0 1 2 3 决定原图的偏移方向，border为线条的粗细
		 */
		public PictureEffectDecorate addTraingleBorder(int color, int border,
				int site, boolean isClose) {
			// site 0 moves the image right, 1 down, 2 left and 3 up, by border; other values leave
			// it in place. The image is not scaled, so the stroke shows only where the shift
			// uncovers it.
			final int doubleBorder = border * 2;
			Bitmap temp = createBitmap(picture.getWidth(), picture.getHeight());
			ImageDrawObj child = new ImageDrawObj(null);
			child.addBackground(mBmp);
			switch (site) {
			case 0:
				child.setPosition(border, 0);
				break;
			case 1:
				child.setPosition(0, border);
				break;
			case 2:
				child.setPosition(-border, 0);
				break;
			case 3:
				child.setPosition(0, -border);
				break;
			}
			Canvas c = createCanvas(temp);
			Paint paint = createPaint();
			paint.setColor(color);
			paint.setStrokeWidth(doubleBorder);
			paint.setDither(true);
			c.drawPath(picture.getPath(), paint);
			child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			c.clipPath(picture.getPath());
			child.setAntialias(true);
			child.draw(c);

			picture.setNewBitmap(temp);
			mBmp = temp;
			return this;
		}

		// 添加阴影 四周
		public PictureEffectDecorate addShadow() {
			// extractAlpha returns a mask of the shape grown by the outer blur, and offsetXY
			// receives its offset. Drawing the original at minus that offset puts it back in place
			// inside the larger bitmap. The picture's width and height are not updated, and
			// exceptions are ignored.
			try {
				BlurMaskFilter blurFilter = new BlurMaskFilter(3,
						BlurMaskFilter.Blur.OUTER);
				Paint shadowPaint = new Paint();
				shadowPaint.setMaskFilter(blurFilter);
				int[] offsetXY = new int[2];
				Bitmap shadowBitmap = mBmp.extractAlpha(shadowPaint, offsetXY);
				Bitmap shadowImage32 = shadowBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				Canvas c = new Canvas(shadowImage32);
				c.drawBitmap(mBmp, -offsetXY[0], -offsetXY[1], null);
				picture.setNewBitmap(shadowImage32);
				mBmp = shadowImage32;
				if (shadowBitmap != shadowImage32)
					shadowBitmap.recycle();
			} catch (Exception e) {
			}
			return this;
		}
	}
}
