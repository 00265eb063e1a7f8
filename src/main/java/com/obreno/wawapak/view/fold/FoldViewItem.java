/*
 * Draws one card, one frame per call, using frame-counted animations: a flip that squeezes one
 * bitmap to a vertical line and widens another, a slide through x positions, and a fade-shrink
 * followed by a zoom out from the centre. All progress lives in the counters and flags below, so
 * each public method must be called on every redraw until its listener callback fires; reset
 * returns every phase to its start.
 */
package com.obreno.wawapak.view.fold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.util.LogWawa;

public class FoldViewItem {
	/**
	 * Frames elapsed in the current slide segment; the offset grows as 4 times its square, so the
	 * card accelerates.
	 */
	private int count_trans;
	private float v_trans = 4f;
	/**
	 * Segment of the positions array being slid; once past the last segment it keeps rising by one
	 * per frame.
	 */
	private int index;
	private Bitmap bitmap;
	/**
	 * False while the first face is squeezed, true while the second face widens.
	 */
	private boolean isStretch;
	private boolean isFoldFinish;
	private int count_fold;
	private float v_fold = 1.5f;
	private Bitmap btmBack;
	private int count_stay;
	private boolean isTransFinish;
	/**
	 * Lets revertData clear flip and slide progress only on its first call after construction or
	 * reset.
	 */
	private boolean isFirst=true;
	private Bitmap btmBackClick;
	/**
	 * Bitmap last passed to startFold or startAfterTouch; while it is null, zoomAnimate draws
	 * nothing in the shrink phase.
	 */
	private Bitmap btmZoom;
	private boolean isShrinkFinish;
	private int count_zoom;
	public boolean isClickUp;
	public boolean isClickDown;
	private Paint mPaint;
	private OnAnimateListener mOnAniamteListener;
	private boolean isFoldEndNoTouch=true;
	private float scaleV=4.5f;
	private float alphaV=4.5f;
	private int count_zoom_stay;
	
	public FoldViewItem(Bitmap bitmap,Bitmap btmBackClick,Bitmap btmBack) {
		this.bitmap=bitmap;
		this.btmBackClick=btmBackClick;
		this.btmBack=btmBack;
		mPaint=new Paint();
	}

	/**
	 * Squeezes btmSrc towards the horizontal middle, then widens btmDst back to full size.
	 */
	private void foldCard(Canvas canvas,Bitmap btmSrc,Bitmap btmDst,int position_x,int position_y, int[] mCardSize) {
		LogWawa.i("foldCard------position_x:" + position_x+"---position_y"+position_y);
		if (!isStretch) {
			// Each edge closes in by 1.5n²; for width 200 at x 0, frame 9 gives left 121, past the
			// middle 100, so frames 0 to 8 narrow and frame 9 draws zero width.
			int left = (int) (position_x + count_fold * count_fold * v_fold);
			int right = (int) (mCardSize[0]+ position_x - count_fold* count_fold * v_fold);
			boolean mark = false;
			// Once the edges meet, both snap to the centre so the rect never inverts.
			if (left >= mCardSize[0] / 2 + position_x) {
				left = position_x + (mCardSize[0] / 2);
				right = position_x + (mCardSize[0] / 2);
				mark = true;
			}
			LogWawa.i("foldCard---yyy---left:" + left + "---right:" + right);
			canvas.drawBitmap(btmSrc, new Rect(0, 0, mCardSize[0], mCardSize[1]), new Rect(left, position_y, right, mCardSize[1] + position_y), null);
			if (mark) {
				// Restarting the counter makes the widening grow from the centre at the same rate.
				count_fold = 0;
				isStretch = true;
			} else {
				count_fold++;
			}
		} else {
			int left = (int) (mCardSize[0] / 2+ position_x- count_fold* count_fold * v_fold);
			int right = (int) (mCardSize[0] / 2+ position_x + count_fold* count_fold * v_fold);
			boolean mark = false;
			if (left <=  position_x) {
				left =  position_x;
				right =  position_x + mCardSize[0];
				mark = true;
			}
			LogWawa.i("foldCard---mmm---left:" + left + "---right:" + right);
			canvas.drawBitmap(btmDst, new Rect(0, 0, mCardSize[0], mCardSize[1]), new Rect(left, position_y, right, mCardSize[1] + position_y), null);
			if (mark) {
				// Each frame held at full width increments count_stay, and the twelfth full-width
				// frame ends the flip and clears its counters.
				if (count_stay > 10) {
					isStretch = false;
					isFoldFinish = true;
					count_fold = 0;
					count_stay = 0;
				} else {
					count_stay++;
				}
			} else {
				count_fold++;
			}
		}

	}

	public void reset() {
		index = 0;
		count_trans = 0;
		isStretch = false;
		isFoldFinish = false;
		count_fold = 0;
		count_stay = 0;
		isTransFinish=false;
		isFirst=true;
		isShrinkFinish=false;
		count_zoom=0;
		isClickDown=false;
		isClickUp=false;
		isFoldEndNoTouch=true;
		count_zoom_stay=0;
	}

	/**
	 * Flips from btm1 to this item's bitmap, then slides it along positions, which must hold at
	 * least one entry.
	 */
	public void startAnimate(Canvas canvas,Bitmap btm1,int position_x, int position_y, int[] mCardSize,int[] positions) {
		if (!isFoldFinish) {
			foldCard(canvas,btm1, bitmap, position_x, position_y, mCardSize);
		} else {
			translateCard(canvas,positions,position_y);
		}
	}

	/**
	 * Slides from position_x to position_trans first; once that slide has ended and isSure holds,
	 * flips btmBack into btm1 in place, then redraws btm1 and calls foldEndOnTouch on every later
	 * frame.
	 */
	public void startAfterTouch(Canvas canvas,Bitmap btm1,int position_x,int position_y,int[] mCardSize,int position_trans,boolean isSure) {
		revertData();
		btmZoom = btm1;
		if(isTransFinish&&isSure){
			if(!isFoldFinish){
				foldCard(canvas,btmBack, btm1, position_trans, position_y, mCardSize);
			}else{
				canvas.drawBitmap(btm1, new Rect(0, 0, mCardSize[0],mCardSize[1]), new Rect(position_trans, position_y, mCardSize[0]+position_trans, mCardSize[1]+position_y), null);
				if(mOnAniamteListener!=null){
					mOnAniamteListener.foldEndOnTouch(this);
				}
			}
			
		}else{
			translateCardAnimate(canvas, position_x, position_trans, position_y);
		}
		// translateCardAnimate reads count_trans, so it must advance on every frame.
		count_trans++;
		
	}

	private void revertData() {
		// Runs once per reset, so progress left by startAnimate does not skip the next flip or
		// slide.
		if(isFirst==true){
			isFoldFinish=false;
			isTransFinish=false;
			count_trans=0;
			index=0;
			isFirst=false;
		}
	}

	public void startFold(Canvas canvas,Bitmap btm1,int position_x, int position_y,int[] mCardSize) {
		revertData();
		btmZoom = btm1;
		// Only the finished face uses mPaint at alpha 125; foldCard draws opaque.
		mPaint.setAlpha(125);
		if(!isFoldFinish){
			foldCard(canvas,btmBack, btm1, position_x, position_y, mCardSize);
		}else{
			canvas.drawBitmap(btm1, new Rect(0, 0, mCardSize[0],mCardSize[1]), new Rect(position_x, position_y, mCardSize[0]+position_x, mCardSize[1]+position_y), mPaint);
			if(isFoldEndNoTouch&&mOnAniamteListener!=null){
				mOnAniamteListener.foldEndNoTouch(this);
				isFoldEndNoTouch=false;
			}
		}
		
	}

	private void translateCard(Canvas canvas,  int[] positions, int position_y) {
		if(index<positions.length-1){
			int position_src=positions[index];
			int position_dst=positions[index+1];
			if(translateCardAnimate(canvas, position_src, position_dst, position_y)){
				index++;
				// Set to 0 here, but the increment at the end of the method makes the next segment
				// start from frame 1.
				count_trans = 0;
			}
		}else{
			if(isClickDown){
				canvas.drawBitmap(btmBackClick, positions[positions.length-1], position_y, null);
			}else{
				canvas.drawBitmap(bitmap, positions[positions.length-1], position_y, null);
			}
			// index rises on every frame here, so translateEnd fires on at most one frame, and
			// only when positions has four or fewer entries.
			if(index==3&&mOnAniamteListener!=null){
				mOnAniamteListener.translateEnd(this);
			}
			index++;
			
		}
		count_trans++;
	}

	

	/**
	 * Returns true and sets isTransFinish once the card reaches position_dst; from 0 to 300 it
	 * moves 4, 16, 36 and so on, reaching 324 at frame 9, which is clamped to 300.
	 */
	private boolean translateCardAnimate(Canvas canvas, int position_src,int position_dst, int position_y) {
		boolean isStop=false;
		int left_trans;
		if(position_dst>position_src){
			left_trans = (int) (position_src + count_trans* count_trans * v_trans);
			if (left_trans >= position_dst) {
				left_trans = position_dst;
				isStop=true;
			}
		}else{
			left_trans = (int) (position_src - count_trans* count_trans * v_trans);
			if (left_trans <= position_dst) {
				left_trans = position_dst;
				isStop=true;
			}
		}
		if(isClickUp){
			canvas.drawBitmap(btmBack, left_trans, position_y, null);
		}else{
			canvas.drawBitmap(bitmap, left_trans, position_y, null);
		}
		isTransFinish=isStop;
		return isStop;
	}

	/**
	 * mCardPosi is the card's top-left; the shrink runs on btmZoom and the stretch on btm_stretch.
	 */
	public void zoomAnimate(Canvas canvas,Bitmap btm_stretch,int[] mCardPosi, int[] mCardSize) {
		if (isShrinkFinish) {
			drawStretchBimap(canvas, btm_stretch,mCardPosi,mCardSize);
		} else {
			if(btmZoom!=null){
				drawShrinkBimap(canvas, btmZoom,mCardPosi,mCardSize);
			}
		}
	}

	private void drawShrinkBimap(Canvas canvas, Bitmap bitmap,int[] mCardPosi, int[] mCardSize) {
		int left=(int) (0f+count_zoom*scaleV);
		// The vertical inset is scaled by height over width so the shrinking rect keeps the card's
		// proportions.
		int top=(int) (0f+count_zoom*scaleV*mCardSize[1]/mCardSize[0]);
		int right=(int) (mCardSize[0]-count_zoom*scaleV);
		int bottom=(int) (mCardSize[1]-count_zoom*scaleV*mCardSize[1]/mCardSize[0]);
		int alpha=(int) (255f-count_zoom*alphaV);
		if(left>mCardSize[0]/2){
			left=mCardSize[0]/2;
		}
		if(top>mCardSize[1]/2){
			top=mCardSize[1]/2;
		}
		if(right<mCardSize[0]/2){
			right=mCardSize[0]/2;
		}
		if(bottom<mCardSize[1]/2){
			bottom=mCardSize[1]/2;
		}
		// Alpha drops below zero at frame 57; with width 200 the edges meet at the centre near
		// frame 23, so the frames in between draw nothing visible.
		if(alpha<=0){
			alpha=0;
			left=mCardSize[0]/2;
			top=mCardSize[1]/2;
			right=mCardSize[0]/2;
			bottom=mCardSize[1]/2;
		}
		mPaint.setAlpha(alpha);
		canvas.drawBitmap(bitmap,new Rect(0,0,mCardSize[0],mCardSize[1]), new Rect(mCardPosi[0]+left,mCardPosi[1]+top,mCardPosi[0]+right,mCardPosi[1]+bottom), mPaint);
		if(alpha==0){
			isShrinkFinish=true;
			// Resetting count_zoom makes the stretch start from the centre.
			count_zoom=0;
		}else{
			count_zoom++;
		}
	}

	private void drawStretchBimap(Canvas canvas, Bitmap bitmap,int[] mCardPosi, int[] mCardSize) {
		int left=(int) (mCardSize[0]/2-count_zoom*scaleV);
		int top=(int) (mCardSize[1]/2-count_zoom*scaleV*mCardSize[1]/mCardSize[0]);
		int right=(int) (mCardSize[0]/2+count_zoom*scaleV);
		int bottom=(int) (mCardSize[1]/2+count_zoom*scaleV*mCardSize[1]/mCardSize[0]);
		if(left<0){
			left=0;
		}
		if(top<0){
			top=0;
		}
		if(right>mCardSize[0]){
			right=mCardSize[0];
		}
		if(bottom>mCardSize[1]){
			bottom=mCardSize[1];
		}
		// Snaps to the full rect once the left edge reaches the card's edge, so rounding leaves no
		// gap.
		if(left<=0||right>mCardSize[0]){
			left=0;
			top=0;
			right=mCardSize[0];
			bottom=mCardSize[1];
		}
		canvas.drawBitmap(bitmap,new Rect(0,0,mCardSize[0],mCardSize[1]), new Rect(mCardPosi[0]+left,mCardPosi[1]+top,mCardPosi[0]+right,mCardPosi[1]+bottom), null);
		// After reaching full size it holds for 40 frames and calls zoomEnd on the next one, then
		// restarts the stretch from the centre, so zoomEnd recurs while zoomAnimate is still
		// called.
		if(left==0){
			if(count_zoom_stay>=40){
				if(mOnAniamteListener!=null){
					mOnAniamteListener.zoomEnd(this);
				}
				count_zoom_stay=0;
				count_zoom=0;
			}else{
				count_zoom_stay++;
			}
		}else{
			count_zoom++;
		}
	}

	public void setOnAnimateListener(OnAnimateListener onAnimateListener){
		this.mOnAniamteListener=onAnimateListener;
	}
	
	/**
	 * Each callback receives the item, so one listener can serve many cards.
	 */
	public interface OnAnimateListener{
		void foldEndNoTouch(FoldViewItem foldViewItem);
		void translateEnd(FoldViewItem foldViewItem);
		void foldEndOnTouch(FoldViewItem foldViewItem);
		void zoomEnd(FoldViewItem foldViewItem);
	}
}
