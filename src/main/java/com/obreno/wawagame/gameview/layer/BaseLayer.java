/*
 * Adds a debouncing touch filter and an optional click callback to a layer, and routes child
 * additions and removals through the draw thread. A listener given to setOnTouchListener is
 * stored, and a private wrapper is registered in its place. The wrapper lets one DOWN and one UP
 * through per delaytime window and turns an accepted DOWN followed by an UP into onClick when a
 * click listener exists. It forwards every other event.
 */
package com.obreno.wawagame.gameview.layer;

import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.Layer;
import com.obreno.center.SystemApplication;

//有touch标志的layer，做了SystemApplication.getCurrentApplication().getActivity()参数适配
public class BaseLayer extends Layer {
	private boolean isDown =true;
	private boolean isClick = false;
	private boolean isUp =true;
	/**
	 * Debounce window in milliseconds. isDown and isUp are cleared when their event is accepted
	 * and set back by a Handler after this delay.
	 */
	private int delaytime=500;
	private OnTouchListener validListener;
	private OnClickListener clickListener;
	
	public BaseLayer() {
		super(SystemApplication.getCurrentApplication().getActivity());
	}
	

	private OnTouchListener listener=new OnTouchListener() {
		public boolean onTouch(com.galvavio.game.view.ChildObject.MEvent event,
				com.galvavio.game.view.ChildObject child) {
			boolean res = false;
			if(validListener != null ){
				if(!isClickable()){
					return res;
				}
				// A DOWN or UP that arrives while its gate is closed falls through to the last
				// branch, whose check drops it and returns false.
				if(isDown&&event.getAction()==MotionEvent.ACTION_DOWN){
					isDown=false;
					isClick = true;
					Handler mHandler=new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							isDown=true;
						}
					}, delaytime);
					  res = validListener.onTouch(event, child);
				}else if(isUp&&event.getAction()==MotionEvent.ACTION_UP){
					isUp=false;
					Handler mHandler=new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							isUp=true;
						}
					}, delaytime);
					// isClick stays set from the accepted DOWN whatever moves come between, so the
					// next accepted UP becomes a click and validListener never sees that UP.
					if(isClick && clickListener != null){
						isClick = false;
						res = clickListener.onClick(child);
					}else{
						isClick = false;
						res = validListener.onTouch(event, child);
					}
				} else if(event.getAction()== MotionEvent.ACTION_CANCEL){
					// CANCEL reopens both gates at once instead of waiting for the delayed reset.
					isClick = false;
					isDown = true;
					isUp = true;
					res = validListener.onTouch(event, child);
				}
				else{
					if(event.getAction()!= MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP
							&& event.getAction() != MotionEvent.ACTION_CANCEL){
						res = validListener.onTouch(event, child);
					}
				}
			} 
			return res;
		}
	};
	
	
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// A null listener is ignored, and the previous one stays in place.
		if(listener != null){
			validListener = listener;
			super.setOnTouchListener(this.listener);
		}
	}
	
	
	
	public void setOnClickListener(OnClickListener listener){
		clickListener = listener;
		// A no-op touch listener is installed so that the wrapper gets registered and clicks fire
		// even when no touch listener was set.
		if(validListener == null ){
			validListener = new OnTouchListener() {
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
	
	
	protected void onDestroy() {
		super.onDestroy();
	}
	public void addChild(final ChildObject obj, final int x, final int y) {
		// The position update, the insertion into box and the wake-up are handed to
		// submitToDrawThread rather than run on the caller's thread.
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				checkTreadSafe();
				obj.updatePosition(x, y);
				
				box.add(obj);
				obj.wakeUp();
			}
		});
	}
	
	/**
	 * addAChild的非中转提交版，务必定于DrawThread，必须保证在一个DrawThread生命内完成功能
	 * **/
	public void addChild_unSubmit(final ChildObject obj, final int x, final int y) {
		super.addChild(obj, x, y);
	}
	
	//如果子对象和当前对象间有跨thread存在的并发逻辑，为了不WARNING,使用此方法
	public void addChild(final ChildObject obj, final Point p) {
		submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				BaseLayer.super.addChild(obj, p);
			}
		});
	}
	
	public void removeChildInDThread(final ChildObject obj){
		// Null is ignored, and the removal is deferred to the draw thread like the additions.
		if(obj != null){
			submitToDrawThread(new Runnable() {
				@Override
				public void run() {
					removeOneChild(obj);
				}
			});
		}
	}
}
