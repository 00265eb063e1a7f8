/*
 * Drawable child object that filters touch input and lets a caller attach press images and
 * animation callbacks. The caller's touch listener is held aside while an internal wrapper is
 * registered with the parent class. The wrapper accepts one down and one up per 500 ms window, and
 * it turns an up that follows an accepted down into a click when a click listener exists. It also
 * swaps between the pressed and normal backgrounds. moveTo1 and scaleTo1 adapt the parent's
 * animation callbacks so that listeners receive this child, and onDestroy recycles the press
 * bitmaps before the parent teardown.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;

public class BaseChild extends ChildObject{
	/**
	 * These gates are reopened by delayed runnables; while a gate is false, a repeated down or up
	 * is swallowed.
	 */
	private boolean isDown = true;
	private boolean isUp= true;
	/**
	 * Set by an accepted down and cleared by the next accepted up or by a cancel; it decides
	 * whether that up becomes a click.
	 */
	private boolean isClick = false;
	/**
	 * Length of each gate window, in milliseconds.
	 */
	private int delaytime = 500;
	
	/**
	 * The wrapper registered with the parent; validListener is the caller's listener that it
	 * forwards to.
	 */
	private OnTouchListener listener;
	private OnTouchListener validListener;
	private OnClickListener clickListener;
	/**
	 * 按着的图片
	 */
	private IDrawable downDrawable;
	/**
	 * 原来的图片
	 */
	private IDrawable upDrawable;	
	
	public BaseChild(Context mContext) {
		super(mContext);
		// Every constructor builds the wrapper first, because setOnTouchListener and
		// setOnClickListener hand that wrapper to the parent.
		creatListener();
	}
	
	public BaseChild(Context mContext, Bitmap bitmap, SupportType type){
		super(mContext);
		creatListener();
		BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(bitmap, true, type);
		setBackground(btmDrawable);
	}
	
	public BaseChild(Context mContext, String bitmapName){
		super(mContext);
		creatListener();
		// Loads the image by name and makes it the initial background.
		Bitmap btm = BitmapFileManager.getBitmap(mContext, bitmapName);
		BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true, SupportType.BOTH);
		setBackground(btmDrawable);
	}
	
	public BaseChild(Context mContext, String bitmapName, SupportType type){
		super(mContext);
		creatListener();
		Bitmap btm = BitmapFileManager.getBitmap(mContext, bitmapName);
		BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true, type);
		setBackground(btmDrawable);
	}
	
	private void creatListener(){
		listener = new OnTouchListener() {
			@Override
			public boolean onTouch(MEvent event, ChildObject child) {
				// When there is no forwarding target, or the child is not clickable, events pass
				// through unconsumed.
				if(validListener != null &&isClickable() ){
					if (isDown && event.getAction() == MotionEvent.ACTION_DOWN) {
						isDown = false;
						isClick = true;
						// The no-argument Handler posts to the current thread's Looper, so the
						// gate reopens on the thread that delivered the event. For example, a down
						// at 0 ms is forwarded, a second down at 200 ms is swallowed, and a down
						// at 600 ms is forwarded again.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isDown = true;
							}
						}, delaytime);
						
						if (downDrawable != null) {
							setBackground(downDrawable);
						}
						// An accepted down always reaches the caller's touch listener, even when a
						// click listener is also set.
						return validListener.onTouch(event, child);
					} else if(isUp && event.getAction() == MotionEvent.ACTION_UP){
						isUp = false;
						Handler handler = new Handler();
						// The normal background returns only when the up gate reopens, so the
						// pressed image stays visible for at least the delay after release.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isUp = true;
								if (upDrawable != null) {
									setBackground(upDrawable);
								}
							}
						}, delaytime);
						// When a click listener is set and a down was accepted, the up is reported
						// only as a click, and the touch listener never sees it.
						if(isClick && clickListener != null){
							isClick = false;
							return clickListener.onClick(child);
						}else {
							isClick = false;
							return validListener.onTouch(event, child);
						}	
					} else if(event.getAction() == MotionEvent.ACTION_CANCEL){
						// A cancel reopens both gates and restores the normal image at once; the
						// runnables already pending still fire later.
						isClick = false;
						isDown = true;
						isUp = true;
						if (upDrawable != null) {
							setBackground(upDrawable);
						}
						return validListener.onTouch(event, child);
					} else if(event.getAction() != MotionEvent.ACTION_DOWN 
							&& event.getAction() != MotionEvent.ACTION_UP 
							&& event.getAction() != MotionEvent.ACTION_CANCEL){
						return validListener.onTouch(event, child);
					}
					// repeated down/up within the delay: consume the event
					return true;
				}
				return false;
			}
		};
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// A null listener is ignored, and the previous one stays in place.
		if(listener != null){
			this.validListener = listener;
			super.setOnTouchListener(this.listener);
		}
	}

	public void setOnClickListener(OnClickListener listener){
		clickListener = listener;
		// Installs a do-nothing touch listener so the wrapper's null check passes. A later
		// setOnTouchListener replaces it while the click listener stays.
		if(validListener == null){
			validListener = new OnTouchListener() {
				@Override
				public boolean onTouch(MEvent event, ChildObject child) {
					return false;
				}
			};
			super.setOnTouchListener(this.listener);
		}
	}
	
	private Bitmap upbtm;
	private Bitmap downbtm;
	public void setClickUpBg(Bitmap btm){
		upbtm = btm;
		// Shown immediately, and restored after each press.
		upDrawable = DrawableFactory.createBitmapDrawable(btm, false, SupportType.BOTH);
		if(upDrawable != null)
			setBackground(upDrawable);
	}
	
	public void setClickDownBg(Bitmap btm){
		downbtm = btm;
		// Takes effect only at the next accepted down.
		downDrawable = DrawableFactory.createBitmapDrawable(btm, false, SupportType.BOTH);
	}
	
	/**
	 * Derives the pressed image from the normal bitmap at the given alpha; if setClickUpBg was
	 * never called, this does nothing.
	 */
	public void setClickDownBg(int alpha){
		if(upbtm != null){
			downbtm = upbtm;
			downDrawable = DrawableFactory.createBitmapDrawable(downbtm, false, SupportType.BOTH);
			downDrawable.setAlpha(alpha);
		}		
	}

	public interface OnClickListener{
        public boolean onClick(ChildObject child);
	}
	
	public interface BAnimationListener {
	    public void onStart(BaseChild baseChild);
	    public void onStep(BaseChild baseChild);
	    public void onEnd(BaseChild baseChild);
	}
	
	/**
	 * A null bl is allowed, and each callback is then skipped.
	 */
	public void moveTo1(int xTo, int yTo, int time, final BAnimationListener bl){
		AnimationListener l = new AnimationListener() {
			@Override
			public void onStart() {
				if(bl != null)
					bl.onStart(BaseChild.this);
			}
			@Override
			public void onStep() {
				if(bl != null)
					bl.onStep(BaseChild.this);
			}
			@Override
			public void onEnd() {
				if(bl != null)
					bl.onEnd(BaseChild.this);
			}
		};
		super.moveTo(xTo, yTo, time, l);
	}
	
	/**
	 * Same adapter as above, with an explicit starting position.
	 */
	public void moveTo1(int xFrom, int yFrom, int xTo, int yTo, int time, final BAnimationListener bl){
		AnimationListener l = new AnimationListener() {
			@Override
			public void onStart() {
				if(bl != null)
					bl.onStart(BaseChild.this);
			}
			@Override
			public void onStep() {
				if(bl != null)
					bl.onStep(BaseChild.this);
			}
			@Override
			public void onEnd() {
				if(bl != null)
					bl.onEnd(BaseChild.this);
			}
		};
		super.moveTo(xFrom, yFrom, xTo, yTo, time, l);
	}
	
	/**
	 * Same adapter, wrapping the parent's scale animation.
	 */
	public void scaleTo1(float xScaleFrom, float yScaleFrom, float xScaleTo, float yScaleTo, int time, final BAnimationListener bl){
		AnimationListener l = new AnimationListener() {
			@Override
			public void onStart() {
				if(bl != null)
					bl.onStart(BaseChild.this);
			}
			@Override
			public void onStep() {
				if(bl != null)
					bl.onStep(BaseChild.this);
			}
			@Override
			public void onEnd() {
				if(bl != null)
					bl.onEnd(BaseChild.this);
			}
		};
		super.scaleTo(xScaleFrom, yScaleFrom, xScaleTo, yScaleTo, time, l);
	}

	@Override
	public void onDestroy() {
		// Recycles only the bitmaps passed to the press setters. When the alpha variant made both
		// fields the same bitmap, the isRecycled check skips the second recycle.
		if (upbtm != null && !upbtm.isRecycled()) {
			upbtm.recycle();
			upbtm = null;
		}
		if (downbtm != null && !downbtm.isRecycled()) {
			downbtm.recycle();
			downbtm = null;
		}
		super.onDestroy();
	}
	
}
