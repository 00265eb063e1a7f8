/*
 * Tracks a group of chip animations started together and reports to a PoolchildAnimListener when
 * the fades begin and when all of them have finished. The constructor optionally moves the first
 * chip to a target point, then fades in every hidden chip. Each launched animation adds to count
 * and each finished one adds to size, and end fires when the two match.
 */
package com.obreno.wawagame.gameview.imgtool;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.gameview.child.ChipChild;

public class PoolchildAnimation {
	
	/**
	 * ID and object are caller tags that this class never reads; the listener receives this
	 * instance and can use them to tell groups apart.
	 */
	private int ID;

	private Object object;
	
	private PoolchildAnimListener poolchildAnimListener;
	
	/**
	 * count is the number of animations launched and size the number finished, and a chip both
	 * moved and faded counts twice; if nothing is launched, no callback ever arrives.
	 */
	private int count;
	private int size;
	private boolean started;
	
	public PoolchildAnimation(final ChipChild[] poolchildArr,int[][] poolchildPoint,boolean isMoveFirstChipchild,int time ,final PoolchildAnimListener poolchildAnimListener) {
		//动画监听
		this.poolchildAnimListener = poolchildAnimListener;
		//动画开始 是否包括汇聚动画
		if(!isMoveFirstChipchild){
			alpha(poolchildArr, alphaAnim, time);
		}else{
			// The move runs only when the first chip and its target exist; the target pair is in
			// design units and is converted in moveTo.
			if(poolchildArr[0]!=null && poolchildPoint!=null && poolchildPoint[0]!=null)
				moveTo(poolchildArr[0], poolchildPoint[0][0], poolchildPoint[0][1], time, moveAnim);
			alpha(poolchildArr, alphaAnim, time);
		}
		
	}
	
	private void moveTo(ChipChild poolchild,int x,int y ,int time,AnimationListener listener){
		if(poolchild==null)return;
		count++;
		LogWawa.i("ReceiveGameMsg--PoolchildAnimation--moveTo");
		poolchild.moveTo(SystemConsts.getDefaultX(x), SystemConsts.getDefaultY(y), time, listener);
	}
	
	private void alpha(ChipChild[] poolchildArr, AnimationListener listener, int time){
		for(int i = 0;i<poolchildArr.length;i++){
			if(poolchildArr[i]==null)continue; 
			if(poolchildArr[i].isHide()){
				count++;
				LogWawa.i("ReceiveGameMsg--PoolchildAnimation--alpha-i="+i);
				poolchildArr[i].setAlpha(0);
				poolchildArr[i].show();
				poolchildArr[i].poolAlphaTo(time, listener);
			}
		}
	}
	
    /**
     * Instance field initializers run before the constructor body, so moveAnim and alphaAnim are
     * already set when the constructor hands them out.
     */
    private AnimationListener moveAnim = new AnimationListener() {
		
		@Override
		public void onStep() {
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onEnd() {
			size++;
			// End is reported only when the last launched animation finishes, and in this listener
			// only if one was given.
			if(count==size&&poolchildAnimListener!=null){
				poolchildAnimListener.end(PoolchildAnimation.this);
			}
		}
	};
    
    private AnimationListener alphaAnim = new AnimationListener() {
		
		@Override
		public void onStep() {
			// start is reported once, on the first step of the first fade.
			if(!started){
				started = true;
				poolchildAnimListener.start(PoolchildAnimation.this);
			}
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onEnd() {
			size++;
			if(count==size){
				poolchildAnimListener.end(PoolchildAnimation.this);
			}
		}
	};
    
    
	
	
	public interface PoolchildAnimListener{
		public void start(PoolchildAnimation poolchildAnimation);
		public void end(PoolchildAnimation poolchildAnimation);
		
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getID() {
		return ID;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
	
	
	
}
