/*
 * Container child with the same debounced touch handling as BaseChild, but without press images.
 * Downs and ups are each accepted once per 500 ms window, and an up after an accepted down becomes
 * a click when a click listener is set. Adding and removing children is queued to the draw thread,
 * except in addChild_unSubmit, which calls the parent directly.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;

public class BaseChildbox extends ChildBox{
	private boolean isDown = true;
	private boolean isClick = false;
	private boolean isUp = true;
	private int delaytime = 500;
	
	private OnTouchListener listener;
	private OnTouchListener validListener;
	private OnClickListener clickListener;
	
	public BaseChildbox(Context mContext) {
		super(mContext);
		creatListener();
	}
	
	private void creatListener(){
		listener = new OnTouchListener() {
			@Override
			public boolean onTouch(MEvent event, ChildObject child) {
				// Same gating as BaseChild's wrapper: one down and one up per window, with each
				// gate reopened by a delayed runnable on the current thread's Looper.
				if(validListener != null && isClickable()){
					if (isDown && event.getAction() == MotionEvent.ACTION_DOWN) {
						isDown = false;
						isClick = true;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isDown = true;
							}
						}, delaytime);
							
						return validListener.onTouch(event, child);
					} else if(isUp && event.getAction() == MotionEvent.ACTION_UP){
						isUp = false;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isUp = true;
							}
						}, delaytime);
						
						// A click replaces the up, so the touch listener does not receive it.
						if(isClick && clickListener != null){
							isClick = false;
							return clickListener.onClick(child);
						}else {
							isClick = false;
							return validListener.onTouch(event, child);
						}	
					} else if(event.getAction() == MotionEvent.ACTION_CANCEL){
						// A cancel reopens both gates immediately, without waiting for the pending
						// runnables.
						isClick = false;
						isDown = true;
						isUp = true;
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
		if(listener != null){
			this.validListener = listener;
			super.setOnTouchListener(this.listener);
		}
	}

	public void setOnClickListener(OnClickListener listener){
		clickListener = listener;
		// A placeholder that returns false lets the wrapper run when only a click listener is
		// used.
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

	public interface OnClickListener{
        public boolean onClick(ChildObject child);
	}
	
	@Override
	public void addChild(final ChildObject obj, final int x, final int y){
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				checkTreadSafe();
				obj.updatePosition(x, y);
				box.add(obj);
				obj.wakeUp();
			}});
	}
	
	@Override
	public void addChild(final ChildObject obj, final Point p){
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				checkTreadSafe();
				obj.updatePosition(p.x, p.y);
				box.add(obj);
				obj.wakeUp();
			}});
	}
	
	/**
	 * Runs the parent's addChild on the calling thread, without queueing it.
	 */
	public void addChild_unSubmit(ChildObject obj, int x, int y){  
		super.addChild(obj, x, y);
    }
	
	public void removeChildInDThread(final ChildObject obj){
		// A null child is ignored; otherwise the removal is queued to the draw thread.
		if(obj != null){
			submitToDrawThread(new Runnable() {
				@Override
				public void run() {
					removeOneChild(obj);
				}});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
	
}
