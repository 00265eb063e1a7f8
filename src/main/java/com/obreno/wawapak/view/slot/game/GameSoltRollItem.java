/*
 * Moves one reel's icon strip down through a fixed window and stops it on a chosen icon. roll
 * draws every icon, wrapping those past the bottom, then, while started, advances the speed phase:
 * 61 frames of acceleration, then constant speed. Once endRoll's delay has run, a deceleration is
 * sized so the strip lands on endIndex. startRoll and endRoll only set fields that roll reads on
 * later frames.
 */
package com.obreno.wawapak.view.slot.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvavio.game.SystemConsts;
import com.obreno.center.util.LogWawa;

// 滚动分三个阶段：加速、匀速、减速直到停止。
public class GameSoltRollItem {
	private int startIndex = 1;
	private int endIndex = 6;
	private float moveSpace;// 以启动位为0点的滚动距离
	private float addSpeed = 0.5f;// 加速度
	private float reduceSpeed;// 减速度
	private float everySpace;// 每帧移动的距离
	private float allSpace;// 走过的总路程
	/**
	 * moveType_min equals moveType_accelerated, so resetting to it on stop makes the next roll
	 * begin by accelerating.
	 */
	private static final int moveType_min = 0;
	private static final int moveType_accelerated = 0;// 加速
	private static final int moveType_constant = 1;// 匀速
	private static final int moveType_decelerated = 2;// 减速
	private int moveType = moveType_min;// 移动速度方式

	private int pCount1 = 60;
	private int pCount2 = 400;
	private int viewWidth = 398;
	private int viewHeight = 120;

	private int itemWidth;
	private int itemHeight;
	private boolean start;
	private boolean toEnd;
	private int count;
	private int count_end;
	Bitmap[] btmID;
	private int leftMargin;
	private float startH;
	private OnItemRollListener onItemRollListener;
	private int delayCount;
	private int btmLength;

	public GameSoltRollItem(Bitmap[] btmID, int itemWidth, int itemHeight,
			int leftMargin) {
		this.btmID = btmID;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.leftMargin = leftMargin;
		btmLength = btmID.length;
		// With 96 and 120, startH is 96 - 12 = 84, so at moveSpace 0 icon 1 sits at y 12, centred,
		// matching startIndex 1.
		startH = itemHeight - (viewHeight - itemHeight) * 1.0f / 2.0f;
	}

	public void roll(Canvas canvas) {
		if (btmID == null) {
			return;
		}
		for (int i = 0; i < btmID.length; i++) {
			// An icon at or below the window bottom is drawn one strip length (btmLength ×
			// itemHeight) higher, so the strip reads as a loop.
			if (itemHeight * i - startH + moveSpace < viewHeight) {
				canvas.drawBitmap(btmID[i],
						SystemConsts.getDefaultY(leftMargin), SystemConsts
								.getDefaultY((int) (itemHeight * i - startH
										+ moveSpace)), null);
			} else {
				canvas.drawBitmap(btmID[i],
						SystemConsts.getDefaultY(leftMargin), SystemConsts
								.getDefaultY((int) (itemHeight
										* (i - btmLength) - startH + moveSpace)),
						null);
			}
		}
		if (!start) {
			return;
		}
		if (onItemRollListener != null && count == 0) {
			onItemRollListener.start();
		}
		float as = 0;
		if (moveType == moveType_accelerated) {
			everySpace += addSpeed;
			if (count < 10) {
				as = addSpeed * count * (count + 1) / 2;
				LogWawa.i("rimg--add-allSpace=" + allSpace + ";as=" + as
								+ ";count=" + count);
			}
			if (count == pCount1 || count == pCount1 - 1
					|| count == pCount1 + 1) {
				as = addSpeed * count * (count + 1) / 2;
				LogWawa.i("rimg--add-allSpace=" + allSpace + ";as=" + as
								+ ";count=" + count);
			}
		} else if (moveType == moveType_decelerated) {
			everySpace -= reduceSpeed;
		}
		moveSpace += everySpace;
		allSpace += everySpace;
		int allLength = itemHeight * btmID.length;
		if (moveSpace > allLength) {
			moveSpace -= allLength;
		}
		if (count == pCount1) {
			moveType = moveType_constant;
			LogWawa.i("rimg--add-allSpace=" + allSpace);
		} else if (toEnd && moveType == moveType_constant) {
			if (count_end == delayCount) {
				moveType = moveType_decelerated;
				float accelDistance = addSpeed * (pCount1 + 1) * (pCount1 + 2) / 2;
				float ys = everySpace * (count - pCount1);
				// Laps are taken from 2 × accelDistance so that rs stays positive: rs > accelDistance - allLength =
				// 945.5 - 672 = 273.5 with 7 icons. This only holds while allLength stays below
				// accelDistance.
				float s = (int) ((2 * accelDistance + ys) / (float) allLength)
						* allLength
						+ (btmID.length + startIndex - endIndex)
						% btmID.length
						* itemHeight;
				// Offset example: from startIndex 1 to endIndex 4 with 7 icons, the strip moves (7
				// + 1 - 4) % 7 = 4 cells, 384 px, beyond the whole laps.
				float rs = s - accelDistance - ys;
				// From here everySpace drops by reduceSpeed each frame, moving 60, 59 … 1 times
				// reduceSpeed, which sums to reduceSpeed × 60 × 61 / 2 = rs.
				reduceSpeed = 2 * rs / (pCount1 * (pCount1 + 1));
				everySpace = reduceSpeed * (pCount1 + 1);
				LogWawa.i("rimg--reduceSpeed" + reduceSpeed+";as="+accelDistance+";ys="+ys+"s="+s+";rs="+rs);
				// 目标距离 s 为整圈数加上停在 endIndex 所需的偏移，
				// 减去加速和匀速已走的距离得到减速距离 rs，由此算出减速度，
				// 使图标在 pCount1 + 1 帧内减速停下。
				LogWawa.i("rimg--reduce-allSpace=" + allSpace);
			}
			count_end++;
		}
		count++;
		// Only deceleration makes everySpace negative, on the frame after it reaches 0. That step
		// moves back by one reduceSpeed, and rounding moveSpace to the nearest whole cell realigns
		// the icon. Setting startIndex to endIndex makes the next roll measure from the icon now
		// shown.
		if (everySpace < 0) {
			LogWawa.i("rimg--stop--moveSpace=" + moveSpace + ";itemHeight="
							+ itemHeight + ";allSpace=" + allSpace + ";count="
							+ count);
			everySpace = 0;
			moveType = moveType_min;
			count = 0;
			moveSpace = Math.round(moveSpace / 1.0f / itemHeight) * itemHeight;
			LogWawa.i("rimg--stop--moveSpace=" + moveSpace);
			allSpace = 0;
			startIndex = endIndex;
			toEnd = false;
			start = false;
			if (onItemRollListener != null) {
				onItemRollListener.end();
			}
		}
	}

	public void startRoll(OnItemRollListener itemListener) {
		this.onItemRollListener = itemListener;
		start = true;
	}

	public void endRoll(int endIndex, int delayCount) {
		this.endIndex = endIndex;
		this.count_end = 0;
		this.delayCount = delayCount;
		toEnd = true;
	}

	protected interface OnItemRollListener {
		void start();

		void end();
	}

}
