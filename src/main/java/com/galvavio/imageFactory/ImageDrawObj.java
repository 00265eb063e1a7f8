/*
 * Holds a list of bitmaps and draws the one at bitmapIndex onto a Canvas, at mPoint, through a
 * scale or rotate Matrix and a Paint that carries alpha and a color filter. A bitmap with a
 * nine-patch chunk is stretched into a ninePatchW by ninePatchH box instead. Every access to the
 * Bitmaps vector is synchronized on the vector itself. A parallel boolean array marks which
 * bitmaps are recycled when the list is cleared. getWidth, getHeigth and getRect report the drawn
 * size and the rotated bounds from the same state.
 */
package com.galvavio.imageFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.Vector;

public class ImageDrawObj {
	
	private Object TAG = "";
	protected Vector<Bitmap> Bitmaps = null;
	/**
	 * Index of the bitmap that is drawn and measured; draw and getWidth check it against the list
	 * size, but getBackground does not.
	 */
	protected int bitmapIndex = 0;
	
	public Context mContext = null;
	
	protected Paint mPaint = null;
	
	/**
	 * Set only through scale(); getWidth and getHeigth multiply the bitmap size by these.
	 */
	protected float X_SCALE = 1.0f;
	protected float Y_SCALE = 1.0f;
	protected float X_SCALE_D = 1.0f; // 缩放01图片所需的系数，为其倒数。
	protected float Y_SCALE_D = 1.0f;
	
	private int DEGREES = 0;
	
	/**
	 * Static, so one filter instance is shared by every object; init creates it on first
	 * construction.
	 */
	protected static PaintFlagsDrawFilter ALIAS_DrawFilter;
	/** Matrix对象，用于图片放缩和平移等操作 */
	protected Matrix matrix;
	/** 图片的位置坐标 */
	
	protected Point mPoint;
	
	/**
	 * Parallel to Bitmaps by index: true means clearBackgroud or reflesh recycles that bitmap; the
	 * array grows through ensureBitmapTypeCapacity.
	 */
	private boolean[] BitmapType = new boolean[50];
	
	private String type = "";
	
	protected int ninePatchW = 1, ninePatchH = 1; // ninepatch对应的放大或者缩小的宽高
	
	//图片移动标记: 判断对象是否可移动,默认可移动
	protected boolean isMoveAble = true;
	
	protected boolean isLife = false;
	
	protected boolean isClickable = true;
	
	protected SupportingScreenType supportingScaleType = SupportingScreenType.DEPPENDING_BOTH;
	
	protected boolean isAntialias = false;
	
	/** 针对图片可能存在的ColorFilter */
	protected ColorFilter mColorFilter;
	
	private int mLayerIndex;
	
	protected int xDown;
	protected int xUp;
	
	protected int yDown;
	protected int yUp;
	
	public static class MoveData{
		public int time;
		
		public int xTo;
		public int yTo;
		public int xFrom;
		public int yFrom;
		
		public int xDistance;
		public int yDistance;
		
		public int countMove;
		public int stepMove;
	}
	
	public static class ScaleData{
		public int time;
		
		public float xScaleTo;
		public float yScaleTo;
		public float xScaleFrom;
		public float yScaleFrom;
		
		public float xScale;
		public float yScale;
		public int CountScale;
		public int stepScale;
		
		public float xTempScale,yTempScale;
	}
	
	public static class RotateData{
		public int time;
		
		float toDegrees;
		float fromDegrees;
		float degrees;
		
		int countRotate;
		int stepRotate;
		
		float tempDegrees;
	}
	
	public static class AlphaData{
		
		public int toAl;
		public int fromAl;
		
		public int alpha;
		
		public int time;
		
		public int countAlpha;
		public int stepAlpha;
		
		public int tempAlpha;
		
	}
	
	
	// ------------------------------------
	
	public ImageDrawObj(Context context) {
		init(context, null);
	}
	
	
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		Bitmaps = new Vector<Bitmap>();
		mPoint = new Point(0,0);
		mPaint = new Paint();
		matrix = new Matrix();
		// Puts the matrix to identity scale and sets both reciprocals to 1 before anything is
		// drawn.
		scale(1,1);
		if (ALIAS_DrawFilter == null) {
			ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
	}
	
	public void setTag(Object tag) {
		this.TAG = tag;
	}
	
	public Object getTag() {
		return this.TAG;
	}
	
	/**
	 * You can just call {@link Canvas#setDrawFilter(DrawFilter)} when drawing
	 * the image instead if you are sure that only one ImaageDrawObj need to
	 * draw in ANTI_ALIAS. The default Context is not in ANTI_ALIAS.
	 * 
	 * @param isAntialias
	 */
	public void setAntialias(boolean isAntialias){
		this.isAntialias = isAntialias;
	}
	
	/** 绘制图片，在方法("onDraw")内调用 */
	public void draw(Canvas canvas) {
		if (canvas != null) {
			if(isAntialias)
				canvas.setDrawFilter(ALIAS_DrawFilter);
			
			synchronized (Bitmaps) {
				if (bitmapIndex < Bitmaps.size() && Bitmaps.get(bitmapIndex) != null) {
					// 判断是否为9-Patch图，是则采用特有绘制方式
					if (Bitmaps.get(bitmapIndex).getNinePatchChunk() != null) {
						drawNinePatch(canvas);
					} else {
						drawNormalBitmap(canvas);
					}
				}
			}
			// Runs even when isAntialias is false, so any filter the caller had put on the canvas
			// is removed as well.
			canvas.setDrawFilter(null);
		}
	}

	protected void drawNormalBitmap(Canvas canvas) {
		canvas.setMatrix(matrix);
		// The matrix multiplies coordinates by X_SCALE, so the position is pre-divided: with
		// X_SCALE 2 and mPoint.x 100 the bitmap is placed at 50 and lands at 100 on screen.
		if (Bitmaps.get(bitmapIndex) != null && !Bitmaps.get(bitmapIndex).isRecycled())
		canvas.drawBitmap(Bitmaps.get(bitmapIndex), mPoint.x * X_SCALE_D, mPoint.y
				* Y_SCALE_D, mPaint);
		
		// Restores the identity matrix so later drawing on the same canvas is not scaled or
		// rotated.
		canvas.setMatrix(null);
	}
	private void drawNinePatch(Canvas canvas) {
		// Draws into the box from mPoint sized ninePatchW by ninePatchH without the matrix or
		// mPaint, so scale, rotation, alpha and color filter do not apply here.
		NinePatch np = new NinePatch(Bitmaps.get(bitmapIndex), Bitmaps.get(bitmapIndex).getNinePatchChunk(), null);
		RectF rectf = new RectF(mPoint.x, mPoint.y, mPoint.x + ninePatchW, mPoint.y + ninePatchH);
		np.draw(canvas, rectf);
	}
	/**
	 * 用于确定对象在Vector中的类型。
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return this.type;
	}
	
	/**
	 * 为图片设置位置坐标
	 * 
	 * @param xPos
	 *            横坐标
	 * @param yPos
	 *            纵坐标
	 */
	public void setPosition(int xPos, int yPos) {
		// A new Point is made each time, so a Point returned earlier by getPosition keeps the old
		// coordinates.
		mPoint = new Point(xPos, yPos);
	}
	
	/**
	 * 用于设置9-patch图片的范围
	 * @param w
	 * @param h
	 */
	public void setBondaryOfNinePatch(int w, int h) {
		ninePatchW = w;
		ninePatchH = h;
	}
	
	/**
	 * 把对象设置为可用状态
	 */
	public void wakeUp() {
		isLife = true;
	}
	
	
	public boolean isLife() {
		return isLife;
	}
	
	
	/**
	 * 图片还原为默认图
	 */
	public void clearBackgroud() {
		// Same clearing as reflesh, but also marks the object unused.
		isLife = false;
		synchronized (Bitmaps) {
			for (int i = 0; i < Bitmaps.size(); i++) {
				// Only bitmaps added with isRecycled true are recycled; the rest are just dropped
				// from the list.
				if (BitmapType[i]) {
					Bitmaps.get(i).recycle();
				}
				BitmapType[i] = false;
			}
			Bitmaps.clear();
		}
	}
	
	
	/**
	 * 保证调用此方法后clear()后Bitmaps.size()不大于0.
	 */
	public void reflesh() {
		// 清除以前的背景
		synchronized (Bitmaps) {
			for (int i = 0; i < Bitmaps.size(); i++) {
				if (BitmapType[i]) {
					Bitmaps.get(i).recycle();
				}
				BitmapType[i] = false;
			}
			Bitmaps.clear();
		}
	}

	public void addBackground(Bitmap bg)
	{
		synchronized (Bitmaps) {
			Bitmaps.add(bg);
			ensureBitmapTypeCapacity();
		}
	}

	private void ensureBitmapTypeCapacity() {
		// Grows to at least the list size, else doubles: 51 bitmaps against a length of 50 gives
		// 100.
		if (Bitmaps.size() > BitmapType.length)
			BitmapType = Arrays.copyOf(BitmapType, Math.max(Bitmaps.size(), BitmapType.length * 2));
	}
	
	/**
	 * 为Bitmaps添加一张图片
	 * @param bg 图片
	 * @param isRecycled 是否要在移除后回收
	 */
	public void addBackground(Bitmap bg,boolean isRecycled) {
		synchronized (Bitmaps) {
			Bitmaps.add(bg);
			ensureBitmapTypeCapacity();
			if (isRecycled)
				BitmapType[Bitmaps.size() - 1] = true;
		}
	}
	
	public Bitmap getBackground() {
		return Bitmaps.get(bitmapIndex);
	}
	
	public Vector<Bitmap> getBitmaps() {
		// Returns the live vector; outside code that changes it should synchronize on it as this
		// class does.
		return Bitmaps;
	}
	
	/**
	 * 返回图片位置
	 */
	public Point getPosition() {
		return mPoint;
	}
	
	public void setLayerIndex(int index) {
		mLayerIndex = index;
	}
	
	public int getLayerIndex() {
		return mLayerIndex;
	}
	
	/**
	 * 返回图片的宽<br/>
	 * 注意:<br/>
	 * 9-Patch的宽高在此返回实际大小(这个值包含padding)。
	 * 
	 * @return
	 */
	public int getWidth() {
		int w = 0;
		// ninePatchW starts at 1, so a value above 1 means nine-patch bounds were set; otherwise a
		// 200 px bitmap with X_SCALE 1.5 gives 300.
		if (ninePatchW > 1){
			w = ninePatchW;
		} else {
			synchronized(Bitmaps){
				if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null)
					w = (int) (Bitmaps.get(bitmapIndex).getWidth() * X_SCALE);
			}
		}
		return w;
	}
	
	/**
	 * 返回图片的高<br/>
	 * 注意:<br/>
	 * 9-Patch的宽高在此返回实际大小(这个值包含padding)。
	 * 
	 * @return
	 */
	public int getHeigth() {
		int h = 0;
		if (ninePatchH > 1) {
			h = ninePatchH;
		} else {
			synchronized(Bitmaps){
				if (Bitmaps.size() > bitmapIndex && Bitmaps.get(bitmapIndex) != null)
					h = (int) (Bitmaps.get(bitmapIndex).getHeight() * Y_SCALE);
			}
		}
		return h;
	}
	
	public Rect getRect() {
		int xInitEnd = getWidth();
		int yInitEnd = getHeigth();
		// Treats the half diagonal from mPoint as a vector and turns it by DEGREES about mPoint,
		// the same pivot rotate() uses, to find the rotated centre.
		double radius = Math.sqrt(xInitEnd * xInitEnd + yInitEnd * yInitEnd);
		double startDegree = Math.atan(1.0 * yInitEnd / xInitEnd);
		double realDegrees = startDegree + 1.0 * DEGREES / 180 * Math.PI;
		int xMid = (int) (Math.cos(realDegrees) * radius / 2);
		int yMid = (int) (Math.sin(realDegrees) * radius / 2);
		int xc = mPoint.x + xMid; // center x
		int yc = mPoint.y + yMid;
		int xHalf = xInitEnd / 2;
		int yHalf = yInitEnd / 2;
		// Folds any angle into 0 to 179, negatives too: -90 gives 90.
		int quarter = ((DEGREES % 180) + 180) % 180;
		// Near a quarter turn the box is taken as standing upright, so the half extents swap. For
		// w 100, h 50, DEGREES 90: xMid is about -25 and yMid about 50, giving left x-50, right x,
		// top y, bottom y+100.
		if (quarter > 45 && quarter < 135) {
			int temp = xHalf;
			xHalf = yHalf;
			yHalf = temp;
		}
		int left = xc - xHalf;
		int right = xc + xHalf;
		int top = yc - yHalf;
		int bottom = yc + yHalf;
		if (left > right) {
			int temp = left;
			left = right;
			right = temp;
		}
		if (top > bottom) {
			int temp = top;
			top = bottom;
			bottom = temp;
		}
		return new Rect(left, top, right, bottom);
	}

	/**
	 * 设置当前对象支持的屏幕类型
	 * @param type
	 */
	public void setSupportScreenScaleType(SupportingScreenType type) {
		supportingScaleType = type;
		// Resets the scale to 1, so a scale set earlier is dropped.
		scale(1,1);
	}
	
	/**
	 * 把图片移动一段距离
	 * @param xSpace 移动距离
	 * @param ySpace
	 */
	public void move(int xSpace,int ySpace)
	{
		setPosition(mPoint.x + xSpace, mPoint.y + ySpace);
	}
	
	/**
	 * 为此图片设置是否可移动标识
	 * @param isMove
	 */
	public void setMoveState(boolean isMove)
	{
		isMoveAble = isMove;
	}
	
	/**
	 * Sets scaleX and scaleY and applies them to the matrix.
	 * @param xScale
	 * @param yScale
	 */
	public void scale(float xScale,float yScale) {
		X_SCALE = xScale;
		Y_SCALE = yScale;
		// Reciprocals used by drawNormalBitmap to cancel the matrix scale on the position.
		X_SCALE_D = 1.0f / X_SCALE;
		Y_SCALE_D = 1.0f / Y_SCALE;
		// setScale overwrites the whole matrix, so a rotation set earlier is lost.
		matrix.setScale(X_SCALE, Y_SCALE);  
	}
	
	public void setMatrix(Matrix matrix) {
		// Keeps the caller's object; later scale and rotate calls change that same Matrix.
		this.matrix = matrix;
	}
	
	/** 
	 * 为图片设置ColorFilter，使图片显示出不同的颜色风格。
	 * @param cf 需要设置的ColorFilter对象
	 */
	public void setColorFilter(ColorFilter cf) {
		mColorFilter = cf;
		mPaint.setColorFilter(mColorFilter);
	}
	
	public void rotate(float degrees) {
		// setRotate overwrites the whole matrix, dropping any scale. The pivot is mPoint as it is
		// now and does not follow a later move.
		matrix.setRotate(degrees, mPoint.x, mPoint.y);
		// Truncated to whole degrees; getRect reads this value.
		DEGREES = (int) degrees;
	}
	
	/**
	 * 设置当前的Alpha值
	 * @param al
	 */
	public void setAlpha(int al) {
		mPaint.setAlpha(al);
	}
	
	/**
	 * 返回当前Alpha值
	 */
	public int getAlpha() {
		return mPaint.getAlpha();
	}
	
	public void setClickable(boolean b) {
		isClickable = b;
	}
	
}
