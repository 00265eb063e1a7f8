/*
 * One reel: draws the icon strip wrapped around the view height, offset by moveSpace. While
 * started, each roll call moves the strip through three phases. It speeds up for pCount1 frames,
 * holds that speed until a stop is requested and delayCount frames pass, then slows at a rate
 * chosen to land on endIndex. The owner must call roll once per frame; startRoll and endRoll only
 * set fields that roll reads. When the speed goes negative the reel snaps to a whole item, resets
 * its state, makes endIndex the new startIndex and calls end.
 */
package com.obreno.wawapak.view.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvavio.game.SystemConsts;
import com.obreno.center.util.LogWawa;

public class SoltRollItem {
	Bitmap[] btmID;
	private boolean start;
	private int moveType;//0为加速，1为匀速，2为减速
	private int count;
	private float everySpace;//每次图片移动的间距
	private float moveSpace;//整体图片移动的间距
	private float allSpace;//累计滚动的总间距
	private int startIndex = 1;//起点图片索引
	private int endIndex = 6;//终点图片索引
	private int itemWidth;//图片宽度
	private int itemHeight;//图片高度
	private int leftMargin;//图片左边距
	private float startH;//图片距离屏幕顶端的间距
	private int viewHeight = 272;//父控件的高度
	private int viewWidth = 653;//父控件的宽度
	private float addSpeed = 0.5f;//加速过程的加速度，或者说图片滚动的间距/帧数
	private float reduceSpeed;//减速过程的加速度，或者说图片滚动的间距/帧数
	private int pCount1 = 60, pCount2 = 400;//pCount1为加速过程的帧数
	private OnItemRollListener onItemRollListener;
	private boolean toEnd;
	private int delayCount, count_end;
	private int btmLength;
	
	public SoltRollItem(Bitmap[] btmID, int itemWidth, int itemHeight, int leftMargin){
		this.btmID = btmID;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.leftMargin = leftMargin;
		btmLength = btmID.length;
		// Vertical offset that shifts the strip up, so the view does not start on an icon edge.
		startH = itemHeight*1.0f/2 + 10;
	}
	
	public void roll(Canvas canvas){
		if(btmID != null){
			for(int i=0;i<btmID.length;i++){
				// Icons that would start at or below viewHeight are drawn one strip length higher.
				// Example: with 7 icons, itemHeight 144 and moveSpace 0, startH is 82. Icon 2 is
				// drawn at 288 - 82 = 206, and icon 3 is drawn at 144 * (3 - 7) - 82 = -658.
				if(itemHeight*i-startH+moveSpace<viewHeight){//滚动过程image1
					canvas.drawBitmap(btmID[i], SystemConsts.getDefaultY(leftMargin), SystemConsts.getDefaultY((int)(itemHeight*i-startH+moveSpace)), null);
				}else{//滚动过程image2
					canvas.drawBitmap(btmID[i], SystemConsts.getDefaultY(leftMargin), SystemConsts.getDefaultY((int)(itemHeight*(i-btmLength)-startH+moveSpace)), null);
				}
			}
			
			if(!start)
				return;
			// count is 0 only on the first moving frame, because stopping resets it.
			if(onItemRollListener != null && count == 0)
				onItemRollListener.start();
			if(moveType == 0){
				// Speed grows by addSpeed each frame, so the distance after n frames is
				// addSpeed*n*(n+1)/2, the "as" value logged here.
				everySpace += addSpeed;
				if(count< 10){
					float as = addSpeed*count*(count+1)/2;
					LogWawa.i("rimg--add-allSpace="+allSpace+";as="+as+";count="+count);
				}
				if(count == pCount1 || count == pCount1-1 || count == pCount1+1){
					float as = addSpeed*count*(count+1)/2;
					LogWawa.i("rimg--add-allSpace="+allSpace+";as="+as+";count="+count);
				}
			}else{
				if(moveType == 2)
					everySpace -= reduceSpeed;
			}
			
			moveSpace += everySpace;
			allSpace += everySpace;
			int allLength = itemHeight*btmID.length;
			// Keeps moveSpace within one strip length; allSpace keeps the running total.
			if(moveSpace > allLength){
				moveSpace -= allLength;
			}
			
			// At frame 60 the speed is 0.5 * 61 = 30.5 and stays at that value.
			if(count == pCount1){
				moveType = 1;
				LogWawa.i("rimg--add-allSpace="+allSpace);
			}else{
				// count_end counts the constant-speed frames after endRoll, and the slowdown is
				// planned when it equals delayCount.
				if(toEnd && moveType == 1){
					if(count_end == delayCount){//结束
						moveType = 2;
						float as = addSpeed*(pCount1+1)*(pCount1+2)/2;
						float ys = everySpace*(count-pCount1);
						// s is the total travel planned for the spin. It is the whole strips in
						// 2*as + ys, plus the shift from startIndex to endIndex. Example: 7 icons,
						// startIndex 1 and endIndex 6 give (7 + 1 - 6) % 7 = 2 extra items, which
						// is 288.
						float s = (int)((2*as+ys)/allLength)*allLength+(btmID.length+startIndex-endIndex)%btmID.length*itemHeight;
						float rs = s - as - ys;//减速过程需要走的距离
						// Chosen so the later moves reduceSpeed*pCount1 down to reduceSpeed*1 add
						// up to rs.
						reduceSpeed = 2*rs/(pCount1*(pCount1+1));
						everySpace = reduceSpeed * (pCount1+1);//减速过程的第一次滚动距离
						LogWawa.i("rimg--reduce-allSpace="+allSpace);
						LogWawa.i("rimg--reduceSpeed"+reduceSpeed+";as="+as+";ys="+ys+"s="+s+";rs="+rs);
					}
					count_end++;
				}
			}
			count++;
			
			
			if(everySpace < 0){//停止
				LogWawa.i("rimg--stop--moveSpace="+moveSpace+";itemHeight="+itemHeight+";allSpace="+allSpace+";count="+count);
				everySpace = 0;
				moveType = 0;
				count = 0;
				// Example: 1005 / 144 rounds to 7, so moveSpace becomes 1008.
				moveSpace = Math.round(moveSpace*1.0f/itemHeight)*itemHeight;//速度归零的时候不会刚好为一个item的高度，所以要增强容错
				LogWawa.i("rimg--stop--moveSpace="+moveSpace);
				allSpace = 0;
				// The next spin measures its shift from where this one stopped.
				startIndex = endIndex;
				toEnd = false;
				start = false;
				if(onItemRollListener != null)
					onItemRollListener.end();
			}
		}
	}

	public void startRoll(OnItemRollListener onItemRollListener){
		this.onItemRollListener = onItemRollListener;
		start = true;
	}
	
	/**
	 * 结束滚动，增加延迟停止
	 * @param endIndex 停止在第几个图片位置上
	 * @param delayCount 延迟滚动的时间，0为立即停止，1为延迟1次匀速滚动之后停止
	 */
	public void endRoll(int endIndex, int delayCount){
		// A stop is planned only in the constant-speed phase, so a call during speed-up waits
		// until frame pCount1 has passed.
		this.endIndex = endIndex;
		count_end = 0;
		this.delayCount = delayCount;
		toEnd = true;
	}
	
	protected interface OnItemRollListener{
		void start();
		void end();
	}
}
