/*
 * The base drawable node of the scene. It holds a position, an IDrawable (a shared empty
 * placeholder until setBackground), a hidden flag, a rotation center and angle, and an optional
 * touch listener. Position changes update the drawable's bounds and bump the static check code
 * through requestRedraw. Rotation, color filter changes and recycling of a replaced drawable are
 * handed to submitToDrawThread. getRect derives the rotated bounding box used for hit testing,
 * animations are bound and unbound through AnimationManager, and MEvent carries a touch's point,
 * action and handled flag between objects.
 */
package com.galvavio.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvavio.game.animation.AlphaAnimation;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.animation.IAnimation;
import com.galvavio.game.animation.RotateAnimation;
import com.galvavio.game.animation.ScaleAnimation;
import com.galvavio.game.animation.TranslateAnimation;
import com.galvavio.game.resource.BitmapNullFile;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;

@SuppressLint("WrongCall")
public class ChildObject {
	public Context mContext = null;
	public static enum SupportType {
		BOTH, WIDTH, HEIGHT, NO_CHANGE
	}
	/**
	 * Set by requestRedraw to the current time, or one past the previous value if that is not
	 * later, and read through checkCode.
	 */
	protected static long CHECK_CODE = 0;
	private static final BitmapNullFile bNullFile = new BitmapNullFile();
	/**
	 * One empty placeholder shared by every instance; it is compared by identity and never
	 * recycled here.
	 */
	private static final IDrawable DRAWABLE_NULL = DrawableFactory.createFbd(bNullFile, false, SupportType.BOTH);
	private Point pointCenter = new Point();
	//rotate center point
	private Point rotate_center = new Point();
	/**
	 * Rotation angle in whole degrees, set by rotate and read by getRect and updatePosition.
	 */
	private int DEGREES = 0;
	
	protected Rect mRect;
	protected boolean hide;
	private String type = "";
	private Point mPoint;
	private int moveSpaceX;
	private int moveSpaceY;
	private IDrawable mDrawable;
	private Object TAG = "";
	private OnTouchListener mTouchListener;
	protected boolean isClickable = true;
	protected int xDown, xUp, yDown, yUp;
	/**
	 * When true, updatePosition carries the rotation center along with the object and reapplies
	 * the rotation.
	 */
	protected boolean updataByPosition = false;

	public ChildObject(Context context) {
		mRect = new Rect();
		mDrawable = DRAWABLE_NULL;
		// The tag defaults to the runtime class.
		setTag(getClass());
		// Because init is called from here, a subclass override runs before that subclass's own
		// constructor body.
		init(context, null);
	}

	protected void init(Context context, AttributeSet attr) {
		mContext = context;
		mPoint = new Point(0, 0);
	}
	
	public void setTag(Object tag) {
		this.TAG = tag;
	}
	
	public Object getTag() {
		return TAG;
	}

	public void onDraw(Canvas canvas) {
		if (!hide)
			mDrawable.onDraw(canvas);
	}

	public void scale(float scaleX, float scaleY) {
		mDrawable.scale(scaleX, scaleY);
	}

	public void setAlpha(int mul) {
		mDrawable.setAlpha(mul);
	}

	public void setColorFilter(final ColorFilter colorFilter) {
		// on the draw thread, which draws with the paint that takes the filter
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				mDrawable.setColorFilter(colorFilter);
			}
		});
	}
	
	public void setOnTouchListener(OnTouchListener listener) {
		this.mTouchListener = listener;
	}
	
	protected OnTouchListener getOnTouchListener() {
		return this.mTouchListener;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void updatePosition(int xPos, int yPos) {
		if(updataByPosition) {
			// The center shifts by the same delta as the position: moving from (10, 10) to (15,
			// 12) takes a center at (40, 30) to (45, 32).
			rotate_center.x += xPos - mPoint.x ;
			rotate_center.y += yPos - mPoint.y;
			mDrawable.getMatrix().setRotate(DEGREES, rotate_center.x, rotate_center.y);	
		}
		mPoint.x = xPos;
		mPoint.y = yPos;
		
		mDrawable.setBound(mPoint.x, mPoint.y);
		requestRedraw();
	}

	public Point getCenter() {
		// Uses integer halves, so an object at (10, 20) sized 31x10 has center (25, 25); the same
		// Point instance is returned on every call.
		pointCenter.x = mPoint.x + getWidth() / 2;
		pointCenter.y = mPoint.y + getHeight() / 2;
		
		return pointCenter;
	}
	public void setMoveSpaceX(int x) {
		moveSpaceX = x;
	}
	public int getMoveSpaceX() {
		return moveSpaceX;
	}
	public int getMoveSpaceY() {
		return moveSpaceY;
	}
	public void setMoveSpaceY(int y) {
		moveSpaceY = y;
	}
	public void wakeUp() {
		requestRedraw();
	}
	
	public boolean isHide() {
		return hide;
	}

	public void hide() {
		hide = true;
		requestRedraw();
	}
	
	public void show() {
		hide = false;
		requestRedraw();
	}
	
	protected void onDestroy() {
		if (mDrawable != DRAWABLE_NULL)
			mDrawable.recycle();
		requestRedraw();
	}
	
	public void reflesh() {
		// Same steps as onDestroy: the current drawable is recycled unless it is the placeholder,
		// and mDrawable is not replaced.
		if (mDrawable != DRAWABLE_NULL)
			mDrawable.recycle();
		requestRedraw();
	}
	
	public void setBackground(final IDrawable drawable) {
		if (mDrawable != null && mDrawable != DRAWABLE_NULL) {
			// The old drawable is captured and recycled later by a posted task, while the new one
			// takes effect at once with bounds at the current position.
			final IDrawable tempDrawable = mDrawable;
			submitToDrawThread(new Runnable() {
				
				@Override
				public void run() {
					tempDrawable.recycle();
				}
			});
		}
		mDrawable = drawable;
		mDrawable.setBound(mPoint.x, mPoint.y);
		requestRedraw();
	}

	public Point getPosition() {
		// Returns the live Point; writing to it moves the object without updating the drawable's
		// bounds or requesting a redraw.
		return mPoint;
	}

	public int getWidth() {
		return mDrawable.getWidth();
	}

	public int getHeight() {
		return mDrawable.getHeight();
	}

	public Rect getRect() {
		
		/** 根据未旋转时的左上角和宽高，算出旋转后矩形所占的范围
		 * 
		 * (xInitStart, yInitStart)
		 * _________________
		 * |               |
		 * |               |
		 * |               |
		 * |_______________|
		 * 
		 */
		/** 初始化矩形的左上角下标 */
		int xInitStart = mPoint.x;
		int yInitStart = mPoint.y;
		
		/** 初始化矩形的宽高 */
		int xInitEnd = getWidth();
		int yInitEnd = getHeight();
		
		/** 初始状态的矩形对角线
		 * 用宽高，根据勾股定理，可以直接求出来
		 */
		double startL = Math.sqrt(xInitEnd * xInitEnd + yInitEnd * yInitEnd);
		
		/** 初始状态下，对角线与水平线的夹角 */
		double startDegree = Math.atan(1.0 * yInitEnd / xInitEnd);
		
		/** 实际的角度（从初始状态到此时，旋转了几个角度） */
		double realDegrees = startDegree + (1.0 * DEGREES) / 180 * Math.PI;
		
		/** 左上角到旋转后 Rect 中心点的 x 偏移 */
		int xMid = (int) (Math.cos(realDegrees) * startL / 2);
		
		/** 左上角到旋转后 Rect 中心点的 y 偏移 */
		int yMid = (int) (Math.sin(realDegrees) * startL / 2);
		
		/** 旋转后 Rect 中心点的 x 值 */
		int xc = xInitStart + xMid;
		
		/** 旋转后 Rect 中心点的 y 值 */
		int yc = yInitStart + yMid;
		
		/** 初始长宽对应的边的一半，以便计算出旋转后四个点的坐标
		 * 
		 * 这里要注意区别对待，如果长宽逆转了，要倒过来再算，不然，无法计算出倾斜, 宽和高的投影
		 */
		int xMoveLeft = xInitEnd / 2;
		int xMoveRight = xInitEnd / 2;
		int yMoveTop = yInitEnd / 2;
		int yMoveBottom = yInitEnd / 2;
		
		// Between 45 and 135 degrees (mod 180), the half-width and half-height are swapped. The
		// box keeps the object's size with its sides exchanged. For example, a 100x40 object at
		// (0, 0) rotated 90 has its center about (-20, 50), which gives a rect near (-40, 0, 0,
		// 100).
		if (Math.abs(DEGREES % 180) > 45 && Math.abs(DEGREES % 180) < 135) {
			int temp = xMoveLeft;
			
			xMoveLeft = yMoveTop;
			xMoveRight = yMoveTop;
			
			yMoveTop = temp;
			yMoveBottom = temp;
		}
		
		int left = xc - xMoveLeft;
		int right = xc + xMoveRight;
		int top = yc - yMoveTop;
		int bottom = yc + yMoveBottom;
		
		/** 对应边交换位置 */
		if(left > right) {
			int temp =  left;
			left = right;
			right = temp;
		}
		
		if(top > bottom) {
			int temp =  top;
			top = bottom;
			bottom = temp;
		}
		
		mRect.left = left;
		mRect.top = top;
		mRect.right = right;
		mRect.bottom = bottom;
		return mRect;
	}

	ChildObject handleTouchEvent(MEvent event) {
		final ChildObject current = this;
		// A miss, or having no listener, sends this object a synthetic ACTION_CANCEL at the same
		// point and returns null; otherwise this object is the target.
		if (!getRect().contains((int) event.getX(), (int) event.getY()) || mTouchListener == null) {
			final MEvent e = new MEvent(event.getX(), event.getY(), MotionEvent.ACTION_CANCEL);
			
			executeTouch(e);
			return null;
		} 
		
		return current;
	}

	boolean executeTouch(MEvent event) {
		if (!hide  && mTouchListener != null) {
			return mTouchListener.onTouch(event, this);
		}
		return false;
	}
	
	/**
	 * Same body as executeTouch; ChildBox overrides only this one, to send cancels down to its
	 * children.
	 */
	boolean executeTouch1(MEvent event) {
		if (!hide  && mTouchListener != null) {
			return mTouchListener.onTouch(event, this);
		}
		return false;
	}

	public void move(int xSpace, int ySpace) {
		updatePosition(mPoint.x + xSpace, mPoint.y + ySpace);
	}
	
	public void startAnimation(IAnimation animation) {
		AnimationManager.bindAnimation(this, animation);
	}
	
	public void onBindAnimation(IAnimation animation) {
		
	}
	
	public void onUnbindAnimation(IAnimation animation) {
		
	}
	
	public void stopAnimation(IAnimation animation) {
		AnimationManager.unbindAnimation(this, animation);
	}
	
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int time, AnimationListener animaListener) {
		submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				// The move-space offsets are cleared by a posted task, not inline, while the
				// translation below is started at once.
				setMoveSpaceX(0);
				setMoveSpaceY(0);
			}
		});
		TranslateAnimation animation = new TranslateAnimation();
		animation.setWakeUpper(this);
		animation.moveTo(xFrom, yFrom, xTo, yTo, time);
		animation.setAnimationListener(animaListener);
		startAnimation(animation);
	}
	
	public void moveTo(int xTo, int yTo, int time, AnimationListener animaListener) {
		moveTo(getPosition().x, getPosition().y, xTo, yTo, time, animaListener);
	}
	
	public void moveTo2(int xFrom, int yFrom, int xTo, int yTo, int time, AnimationListener animaListener) {
		// Unlike moveTo, the from values are a relative offset applied first: an object at (100,
		// 50) with from (10, 0) starts animating at (110, 50).
		move(xFrom, yFrom);
		TranslateAnimation animation = new TranslateAnimation();
		animation.setWakeUpper(this);
		animation.moveTo(getPosition().x, getPosition().y, xTo, yTo, time);
		animation.setAnimationListener(animaListener);
		startAnimation(animation);
	}
	
	public void scaleTo(float xScaleFrom, float yScaleFrom, float xScaleTo, float yScaleTo, int time, AnimationListener animaListener) {
		ScaleAnimation animation = new ScaleAnimation();
		animation.scaleTo(xScaleFrom, yScaleFrom, xScaleTo, yScaleTo, time);
		animation.setAnimationListener(animaListener);
		
		startAnimation(animation);
	}
	
	public void rotate (final float degrees) {
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				// The matrix rotation and DEGREES are set together in the posted task, pivoting
				// about the current rotate center; the float angle is truncated when stored in
				// DEGREES.
				mDrawable.getMatrix().setRotate(degrees, rotate_center.x, rotate_center.y);
				DEGREES = (int) degrees;
				requestRedraw();
			}
		});
	}
	
	/** 设置旋转中心点
	 * @param x
	 * @param y
	 */
	public void setAbslRotateCenter(int x, int y) {
		rotate_center.x = x;
		rotate_center.y = y;
	}
	
	public void setAbslRotateCenter(int x, int y,boolean updataByPosition){
		rotate_center.x = x;
		rotate_center.y = y;	
		// Unlike the two-argument form, this also sets whether later moves carry the center along.
		this.updataByPosition = updataByPosition;
	}
	
	/**
	 * @return 旋转中心点
	 */
	public Point getRotateCenter(){
		return rotate_center;
	}
	
	public void rotate (float fromDegrees, float toDegrees, int time, AnimationListener animaListener) {
		RotateAnimation rAnimation = new RotateAnimation();
		rAnimation.rotate(fromDegrees, toDegrees, time);
		rAnimation.setAnimationListener(animaListener);
		startAnimation(rAnimation);
	}
	
	public void alphaTo(int fromAl, int toAl, int time, AnimationListener animaListener) {
		AlphaAnimation aAnimation = new AlphaAnimation();
		aAnimation.alphaTo(fromAl, toAl, time);
		aAnimation.setAnimationListener(animaListener);
		startAnimation(aAnimation);
	}
	
	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}
	
	public boolean isClickable() {
		return this.isClickable;
	}

	static long checkCode() {
		return CHECK_CODE;
	}

	public static void requestRedraw() {
		// Strictly increasing even if the clock stalls or goes back: two calls in the same
		// millisecond give t and t + 1.
		CHECK_CODE = Math.max(System.currentTimeMillis(), CHECK_CODE + 1);
	}

	public static void submitToDrawThread(Runnable runnable) {
		GameScene.mainPost(runnable);
	}

	public static void submitToDrawThreadDelayed(Runnable runnable, long mils) {
		GameScene.mainPostDelayed(runnable, mils);
	}

	public static void checkTread() throws Exception {
		GameScene.checkThread();
	}

	/**
	 * A mutable touch event; handled starts false and is set by ChildBox as children consume the
	 * event.
	 */
	public static final class MEvent {
		private int action;
		private float x;
		private float y;
		private boolean handled;

		public MEvent(float x, float y, int action) {
			this.x = x;
			this.y = y;
			this.action = action;
		}

		public int getAction() {
			return action;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
		
		public boolean isHandled() {
			return handled;
		}
		
		public void setHandled(boolean handled) {
			this.handled = handled;
		}
	}
	
	/**
	 * A true return marks the event handled in ChildBox, which stops later hit children from
	 * handling it.
	 */
	public interface OnTouchListener {
		public boolean onTouch(MEvent event, ChildObject obj);
	}
}
