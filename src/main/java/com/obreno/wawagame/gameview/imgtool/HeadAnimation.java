/*
 * Gathers all seat head views at the table centre and then sends each one to a rotated seat. The
 * constructor records every head's current position, picks the centre point for the table model,
 * and builds a thread that start() launches. In that thread, each non-null head moves to the
 * centre in 200 ms and then to the position recorded for seat (gapPosition + i) % tableModel, or
 * back to its own position if that seat had no head. The listener hears start when head 0 begins
 * and end when the last non-null head finishes; if nothing can move, end is called at once.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.graphics.Point;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.logic.GameControl;

/**
 * 头像显示移动
 */
public class HeadAnimation {

	/**
	 * Three design-pixel x,y centre pairs, for the 9, 5 and 2 seat layouts in that order.
	 */
	private int middlePoint[] = { 579, 248, 571, 248, 571, 231 };
	private Thread animThrea;

	public interface HeadAnimListener {
		void start(HeadAnimation ha);

		void end(HeadAnimation ha);
	}

	public HeadAnimation(final int gapPosition, final Headchild[] hcs,
			final HeadAnimListener ha_listener) {
		if (hcs == null) {
			return;
		}
		// Parallel to hcs: a null head leaves a null entry, which later makes the rotation fall
		// back to the head's own position.
		final Point[] point = new Point[hcs.length];
		for (int i = 0; i < hcs.length; i++) {
			if (hcs[i] == null) {
				continue;
			}
			point[i] = new Point(hcs[i].getPosition().x, hcs[i].getPosition().y);
		}
		Point mPoint = null;
		if (GameControl.tableModel == 9) {
			mPoint = new Point(SystemConsts.getDefaultX(middlePoint[0]),
					SystemConsts.getDefaultY(middlePoint[1]));
		} else if (GameControl.tableModel == 5) {
			mPoint = new Point(SystemConsts.getDefaultX(middlePoint[2]),
					SystemConsts.getDefaultY(middlePoint[3]));
		} else if (GameControl.tableModel == 2) {
			mPoint = new Point(SystemConsts.getDefaultX(middlePoint[4]),
					SystemConsts.getDefaultY(middlePoint[5]));
		}

		final Point finalMiddle = mPoint;
		animThrea = new Thread(new Runnable() {

			@Override
			public void run() {
				// Finds the highest non-null head so end fires once. An unsupported tableModel
				// leaves finalMiddle null, last stays -1, and no head moves.
				int last = -1;
				for (int j = 0; j < hcs.length; j++) {
					if (hcs[j] != null && finalMiddle != null) {
						last = j;
					}
				}
				final int lastIndex = last;
				if (lastIndex < 0 && ha_listener != null) {
					ha_listener.end(HeadAnimation.this);
				}
				for (int i = 0; i < hcs.length; i++) {
					// Example: gapPosition 2, 9 seats, head 8 goes to the position recorded for
					// seat (2+8)%9=1.
					final int pointIndex = (gapPosition + i)
							% GameControl.tableModel;
					final int index = i;
					if (hcs[i] == null || finalMiddle == null) {
						continue;
					}
					hcs[i].moveTo(finalMiddle.x, finalMiddle.y, 200,
							new AnimationListener() {
								@Override
								public void onStart() {
									// start fires when head 0 begins. end fires when the last
									// animating head finishes its return.
									if (index == 0 && ha_listener != null) {
										ha_listener.start(HeadAnimation.this);
									}
								}

								@Override
								public void onStep() {

								}

								@Override
								public void onEnd() {
									final Point target = point[pointIndex] != null ? point[pointIndex]
											: point[index];
									hcs[index].moveTo(target.x,
											target.y, 200,
											new AnimationListener() {
												@Override
												public void onStart() {

												}

												@Override
												public void onStep() {

												}

												@Override
												public void onEnd() {
													if (index == lastIndex
															&& ha_listener != null) {
														ha_listener
																.end(HeadAnimation.this);
													}
												}
											});
								}
							});

				}
			}
		});
	}

	public void start() {
		animThrea.start();
	}
}
