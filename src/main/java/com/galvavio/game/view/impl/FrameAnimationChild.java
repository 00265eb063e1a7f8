/*
 * Plays a sequence of tile indices on the split drawable inherited from OneToMoreChild, advancing
 * one step each time the current frame's delay has passed. An inner animation object is handed to
 * startAnimation. On each stage, while doing is set, it compares wall-clock time with lastTime and
 * calls playing. playing moves currentIndex and pushes frames[currentIndex] to the drawable. At
 * the last frame it either wraps or stops and reports the end. setPlayBoundary must come before
 * start, because it creates frames and the default delays.
 */
package com.galvavio.game.view.impl;

import android.content.Context;

import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.animation.IAnimation;
import com.galvavio.game.view.ChildObject;

public class FrameAnimationChild extends OneToMoreChild{

	/**
	 * Delay in ms for each position in frames, indexed by currentIndex. setTimeArray replaces it
	 * as a whole.
	 */
	protected int[] mTimeArray;
	protected boolean isLoop=true;
	protected long currentTime=0;
	protected long lastTime=0;
	
	private class FrameAnimation implements IAnimation{

		@Override
		public void onEachStage() {
			if(doing){
				currentTime=System.currentTimeMillis();
				// A frame changes on the first stage after its delay has passed, so the real delay
				// rounds up to the stage interval.
				if(currentTime-lastTime>=mTimeArray[currentIndex]){
					lastTime=System.currentTimeMillis();
					playing();
				}
			}
		}
		
		@Override
		public void setAnimationListener(AnimationListener l) {
		}

		@Override
		public void bind(ChildObject child) {
			// Restarts timing, so the first step comes after a full delay.
			lastTime=System.currentTimeMillis();
			doing=true;
		}

		@Override
		public void unbind(ChildObject child) {
		}

		@Override
		public void onDestroy() {
		}
		
		public void stop(){
			// Clears doing and removes this object from the animation manager.
			doing=false;
			AnimationManager.removeAnimation(this);
		}
		
	}
	
	private FrameAnimation frameAnimation=new FrameAnimation();
	private boolean doing;
	
	public boolean isPlaying(){
		return doing;
	}
	
	public FrameAnimationChild(Context context) {
		super(context);
	}

	private int currentIndex;
	private int[] frames;
	public void setPlayBoundary(int[] frames){
		this.frames = frames;
		// Starts from the first position, and every frame gets 4 * 40 = 160 ms.
		currentIndex = 0;
		mTimeArray = new int[frames.length];
		// 默认每帧间隔 160 毫秒
		for(int i = 0; i < mTimeArray.length; i++)
			mTimeArray[i] = 4 * 40;
	}
	
	public static interface OnFramePlayListener{
		void onPlayStart();
		void onPlayEnd();
		void onPlayStep(int index);
	}
	
	public void stop(){
		stopAnimation(frameAnimation);
		frameAnimation.stop();
	}
	
	public void start(){
		// If an earlier run reached the last frame, this rewinds to frame 0 and shows it, so start
		// replays after a non-loop end.
		if(frames!=null && currentIndex>=frames.length-1){
			currentIndex=0;
			if(mOneToMoreDrawable!=null)
			mOneToMoreDrawable.setCurrentBitmapIndex(frames[currentIndex]);
			requestRedraw();
		}
		startAnimation(frameAnimation);
	}
	
	public void setLoop(boolean loop){
		isLoop = loop;
	}
	
	protected void playing(){
		// Example with frames {4,5,6} and no loop. Call 1 reports start, shows 4, then steps to
		// index 1 and shows 5. Call 2 shows 6. Call 3 stops and reports the end. With looping,
		// call 3 shows 4 at index 0, and call 4 reports start again before showing 5.
		if(currentIndex==0){
			if(mFramePlayListener!=null)
				mFramePlayListener.onPlayStart();
			if(mOneToMoreDrawable!=null)
			mOneToMoreDrawable.setCurrentBitmapIndex(frames[currentIndex]);
		}
		if(currentIndex<frames.length-1){
			currentIndex++;
			requestRedraw();
			if(mFramePlayListener!=null)
				mFramePlayListener.onPlayStep(currentIndex);
			if(mOneToMoreDrawable!=null)
			mOneToMoreDrawable.setCurrentBitmapIndex(frames[currentIndex]);
		}else{
			if(isLoop){
				currentIndex=0;
				requestRedraw();
				if(mOneToMoreDrawable!=null)
				mOneToMoreDrawable.setCurrentBitmapIndex(frames[currentIndex]);
			}else{
				stop();
				if(mFramePlayListener!=null)
					mFramePlayListener.onPlayEnd();
			}
		}
	}
	
	@Override
	public void wakeUp() {
		// Shows the first frame's tile without resetting currentIndex.
		mOneToMoreDrawable.setCurrentBitmapIndex(frames[0]);
		super.wakeUp();
	}
	
	public void setTimeArray(int[] arr){
		mTimeArray=arr;
	}
	private OnFramePlayListener mFramePlayListener=null;
	
	public void setFramePlayListener(OnFramePlayListener l){
		mFramePlayListener=l;
	}
	
	
	
}
