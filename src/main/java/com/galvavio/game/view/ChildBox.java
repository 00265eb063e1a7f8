/*
 * Groups ChildObjects into one composite node. Children sit in a Vector, are placed relative to
 * the box, are drawn in insertion order, and are hit-tested in reverse, so the last child added
 * gets touches first. Color filter, rotate center and animations are always passed to every child.
 * Position, scale and alpha are passed on only while no animation is bound. The box's bounds are
 * the union of its children's rects, recomputed by getRect and updateChildsPosition, and every
 * iteration over the Vector is synchronized on it.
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

import com.galvavio.game.animation.IAnimation;
import com.galvavio.game.animation.TranslateAnimation;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@SuppressLint("WrongCall")
public class ChildBox extends ChildObject {
	/**
	 * Set by wakeUp and cleared by onDestroy; while true, adding or removing a child runs the
	 * thread check.
	 */
	private boolean drawing = false;
	protected Vector<ChildObject> box;
	/**
	 * The child that took an unhandled ACTION_DOWN, kept until the next ACTION_UP so it can be
	 * cancelled if the finger lifts outside it.
	 */
	private ChildObject handleChild;
	/**
	 * Cached union of child rects used by getWidth and getHeight; while null, both report 1.
	 */
	private Rect mixRect;
	/**
	 * True from onBindAnimation until onUnbindAnimation; while set, position, scale and alpha stay
	 * on the box itself.
	 */
	protected boolean animationOperating;

	public ChildBox(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context, AttributeSet attr) {
		// ChildObject's constructor calls init, so the Vector must be created here to exist by the
		// time construction finishes.
		box = new Vector<ChildObject>();
		super.init(context, attr);
	}

	@Override
	public void onBindAnimation(IAnimation animation) {
		super.onBindAnimation(animation);
		
		animationOperating = true;
	}
	
	@Override
	public void onUnbindAnimation(IAnimation animation) {
		super.onUnbindAnimation(animation);
		
		animationOperating = false;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (!hide) {
			synchronized (box) {
				Iterator<ChildObject> it = box.iterator();
				while (it.hasNext()) {
					ChildObject obj = it.next();

					// save/restore stops canvas state changed by one child from leaking into the
					// next.
					canvas.save();
					obj.onDraw(canvas);
					canvas.restore();
				}
			}
		}
	}

	@Override
	public void startAnimation(IAnimation animation) {
		super.startAnimation(animation);
		
		if (animation instanceof TranslateAnimation) {
			// Records each child's offset from the animation's wake-upper in its move-space
			// fields; a child at (130, 70) with the wake-upper at (100, 50) gets 30 and 20.
			ChildObject wakeUpper = ((TranslateAnimation)animation).getWakeUpper();
			synchronized (box) {
				Iterator<ChildObject> it = box.iterator();
				while (it.hasNext()) {
					ChildObject obj = it.next();
					obj.setMoveSpaceX(obj.getPosition().x - wakeUpper.getPosition().x);
					obj.setMoveSpaceY(obj.getPosition().y - wakeUpper.getPosition().y);
				}
			}
		}
		
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			while (it.hasNext()) {
				ChildObject obj = it.next();
				obj.startAnimation(animation);
			}
		}
	}

	private void addOneChild(ChildObject obj) {
		// The coordinates given to addChild are relative: in a box at (100, 50), a child placed at
		// (10, 5) ends up at (110, 55).
		obj.move(getPosition().x, getPosition().y);
		box.add(obj);
		obj.wakeUp();
	}
	
	public void addChild(ChildObject obj, int x, int y) {
		checkTreadSafe();
		
		obj.updatePosition(x, y);
		addOneChild(obj);
	}
	
	public void addChild(ChildObject obj, Point point) {
		checkTreadSafe();
		
		obj.updatePosition(point.x, point.y);
		addOneChild(obj);
	}
	
	protected void checkTreadSafe() {
		// The thread is checked only after wakeUp; an exception is printed, and the add or remove
		// still goes ahead.
		if (drawing) {
			try {
				checkTread();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setAbslRotateCenter(int x, int y,boolean updataByPosition) {
		super.setAbslRotateCenter(x, y, updataByPosition);
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			while (it.hasNext()) {
					ChildObject obj = it.next();
					obj.setAbslRotateCenter(x, y, updataByPosition);
			}
		}	
	}
	
	public void unBindChild(ChildObject obj) {
		checkTreadSafe();
		
		box.remove(obj);
	}
	
	public void removeOneChild(ChildObject obj) {
		unBindChild(obj);
		// For a null child, onDestroy is skipped.
		if (obj != null)
			obj.onDestroy();
	}
	
	public List<ChildObject> getChilds() {
		return box;
	}
	
	@Override
	public int getHeight() {
		return mixRect == null ? 1: mixRect.bottom - mixRect.top;
	}
	
	@Override
	public int getWidth() {
		return mixRect == null ? 1: mixRect.right - mixRect.left;
	}
	
	@Override
	public void updatePosition(int xPos, int yPos) {
		// The old position is copied because getPosition returns the live point that is
		// overwritten next.
		Point pointSave = new Point(getPosition());
		getPosition().x = xPos;
		getPosition().y = yPos;
		if(!animationOperating){
			updateChildsPosition(pointSave);
		}
	}
	
	protected void updateChildsPosition(final Point savePoint) {
		mixRect = null;
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			while (it.hasNext()) {
				ChildObject obj = it.next();
				// Every child shifts by the box's displacement: moving the box from (100, 50) to
				// (120, 40) shifts each child by (20, -10).
				int moveX = getPosition().x - savePoint.x;
				int moveY = getPosition().y - savePoint.y;
				obj.move(moveX, moveY);
				Rect itemRect = obj.getRect();
				// The first child seeds the rect from its unrotated position and size, then each
				// child's rotated rect is unioned in.
				if (mixRect == null) {
					mixRect = new Rect(obj.getPosition().x, obj.getPosition().y, obj.getPosition().x + obj.getWidth(), obj.getPosition().y + obj.getHeight());	
				}
				if (itemRect != null) {
					mixRect.union(itemRect);
				}
			}
		}
	}
	
	@Override
	public void wakeUp() {
		drawing = true;
		super.wakeUp();
	}
	
	@Override
	public Rect getRect() {
		// Recomputed on each call; with no children the loop never runs and null is returned.
		mixRect = null;
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			while (it.hasNext()) {
				ChildObject obj = it.next();
				Rect itemRect = obj.getRect();
				if (mixRect == null) {
					mixRect = new Rect(obj.getPosition().x, obj.getPosition().y, obj.getPosition().x + obj.getWidth(), obj.getPosition().y + obj.getHeight());	
				}
				if (itemRect != null) {
					mixRect.union(itemRect);
				}
			}
		}
		
		return mixRect;
	}
	
	@Override
	public ChildObject handleTouchEvent(MEvent event) {
		final ChildBox current = this;
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Dispatch walks a copy of the children, so listeners can change the Vector during it.
		Vector<ChildObject> box1 = new Vector<ChildObject>();
		box1.addAll(box);
		if (!hide) {
			for (int i = box1.size() - 1; i >= 0; i--) {
				ChildObject obj = box1.get(i);
				// On ACTION_UP, each clickable child whose rect misses the point is sent a
				// synthetic ACTION_CANCEL through executeTouch1.
				if(obj != null && obj.getRect() != null && !obj.getRect().contains(x, y) && obj.isClickable() && event.getAction() == MotionEvent.ACTION_UP) {
					MEvent mMEvent = new MEvent(x, y, MotionEvent.ACTION_CANCEL);
					obj.executeTouch1(mMEvent);
				}
				if (obj != null && obj.getRect() != null && obj.getRect().contains(x, y) && obj.isClickable()) {
					// A hit child returns itself or a deeper descendant. Its listener runs only if
					// no child above it handled the event, and once one has, the next hit child
					// ends the loop.
					ChildObject child = obj.handleTouchEvent(event);
					if (child != null && !event.isHandled()) {
						if (!child.hide) {
							boolean handled = child.executeTouch(event);
							// Only an unhandled ACTION_DOWN, and only while no child is tracked,
							// sets handleChild.
							if (!handled && handleChild == null && child.getRect().contains(x, y) 
									&& event.getAction() == MotionEvent.ACTION_DOWN) {
								handleChild = child;
							}
							event.setHandled(handled);
						}
					} else if (child != null && event.isHandled()) {
						break;
					} 
				} 
			}
		}

		// On ACTION_UP, a tracked child that no longer contains the point gets a cancel, and
		// tracking is cleared either way.
		if (handleChild != null && event.getAction() == MotionEvent.ACTION_UP) {
			if (!handleChild.getRect().contains(x, y)) {
				MEvent mMEvent = new MEvent(x, y, MotionEvent.ACTION_CANCEL);
				handleChild.executeTouch(mMEvent);
			}
			handleChild = null;
		}

		// The box itself becomes the target only if no child handled the event, it contains the
		// point, it is clickable and it has a listener.
		if (!hide && !event.isHandled() && getRect().contains((int)event.getX(), (int)event.getY()) && isClickable) {
			if (getOnTouchListener() != null) {
				return current;
			}
		}
		return null;
	}

	@Override
	boolean executeTouch1(MEvent event) {
		boolean result = false;
		
		if (!hide) {
			Vector<ChildObject> box1 = new Vector<ChildObject>();
			box1.addAll(box);
			if (!hide) {
				// Goes top-most first and stops at the first child whose listener returns true.
				for (int i = box1.size() - 1; i >= 0; i--) {
					ChildObject obj = box1.get(i);
					if (obj != null && obj.executeTouch1(event)) {
						return true;
					} 
				}
			}
		}
			
		return result;
	}
	
	@Override
	protected void onDestroy() {
		// Every child is destroyed but stays in the Vector.
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			
			while (it.hasNext()) {
				ChildObject obj = it.next();
				obj.onDestroy();
			}
		}
		
		drawing = false;
	}
	
	@Override
	public void scale(float scaleX, float scaleY) {
		super.scale(scaleX, scaleY);
		if(!animationOperating){
			synchronized (box) {
				Iterator<ChildObject> it = box.iterator();
				
				while (it.hasNext()) {
					ChildObject obj = it.next();
					obj.scale(scaleX, scaleY);
				}
			}
		}
	}
	
	@Override
	public void setAlpha(int mul) {
		super.setAlpha(mul);
		if(!animationOperating){
			synchronized (box) {
				Iterator<ChildObject> it = box.iterator();
				
				while (it.hasNext()) {
					ChildObject obj = it.next();
					obj.setAlpha(mul);
				}
			}
		}
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		super.setColorFilter(colorFilter);

		// The color filter is passed on even during an animation, unlike scale and alpha.
		synchronized (box) {
			Iterator<ChildObject> it = box.iterator();
			
			while (it.hasNext()) {
				ChildObject obj = it.next();
				obj.setColorFilter(colorFilter);
			}
		}
	}

}
