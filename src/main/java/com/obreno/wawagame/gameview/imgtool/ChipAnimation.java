/*
 * Flies a stack of chip sprites from one point to another, launching them one by one. The
 * constructor gets chip bitmaps for a value from ChipFactory and adds one BaseChild per bitmap to
 * ChipLayer at the start point. It also prepares a thread that, once start is called, begins the
 * next chip's move every 100 ms. Listener callbacks report the first and last chip starting and
 * ending, and the last chip's end clears run, which stops the thread. removeAllChild takes the
 * sprites off the layer on the draw thread.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.view.ChildObject;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.layer.ChipLayer;

public class ChipAnimation {
	public interface ChipAnimListener {
		void startFirst(ChipAnimation chipAnimation);

		void startFollow(ChipAnimation chipAnimation);

		void endFirst(ChipAnimation chipAnimation);

		void endFollow(ChipAnimation chipAnimation);
	}

	private int ID;
	private Object object;
	private Thread animThread;
	private BaseChild[] children;
	private int length;
	protected volatile boolean run;// Start or stop the thread
	private boolean hadAlpha;
	private int fromAlpha;
	private int toAlpha;
	private ChipAnimListener chipAnimListener;

	/**
	 * With a single chip, that chip is both first and last, so this listener also fires the follow
	 * callbacks and stops the thread.
	 */
	private AnimationListener firstAnimListener = new AnimationListener() {
		@Override
		public void onStart() {
			chipAnimListener.startFirst(ChipAnimation.this);
			if (length == 1) {
				chipAnimListener.startFollow(ChipAnimation.this);
			}
		}

		@Override
		public void onStep() {
		}

		@Override
		public void onEnd() {
			chipAnimListener.endFirst(ChipAnimation.this);
			if (length == 1) {
				chipAnimListener.endFollow(ChipAnimation.this);
				run = false;
			}
		}
	};

	private AnimationListener lastAnimListener = new AnimationListener() {
		@Override
		public void onStart() {
			chipAnimListener.startFollow(ChipAnimation.this);
		}

		@Override
		public void onStep() {
		}

		@Override
		public void onEnd() {
			chipAnimListener.endFollow(ChipAnimation.this);
			run = false;
		}
	};

	public ChipAnimation(Context context, final int value, final int xFrom,
			final int yFrom, final int xTo, final int yTo, final int time,
			final boolean isAddFirst, ChipAnimListener chipAnimListener) {
		this.chipAnimListener = chipAnimListener;
		Bitmap[] bitmaps = ChipFactory.getAutoChips(context, value,
				0.7567568f);
		// A non-positive value gives no bitmaps; the constructor then leaves children and
		// animThread null, so start only sets run.
		if (bitmaps == null) {
			LogWawa.i("ReceiveGameMsg--"+"chipAnimation--btm="
					+ bitmaps + "value=" + value);
			return;
		}
		LogWawa.i("ReceiveGameMsg--"+"chipAnimation=" + bitmaps.length + ";"
				+ value);
		children = new BaseChild[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			children[i] = new BaseChild(context, bitmaps[i],
					ChildObject.SupportType.NO_CHANGE);
			// Chips added first stay hidden until the thread shows each one just before it moves.
			if (isAddFirst) {
				children[i].hide();
			}
			ChipLayer.getIntance().addChild(children[i], xFrom, yFrom);
		}
		if (children != null) {
			length = children.length;
		}
		animThread = new Thread(new Runnable() {
			private int index;

			@Override
			public void run() {
				while (run) {
					// children is read on each pass, so a removeAllChild that sets it to null ends
					// the loop. After the last chip is launched, the loop keeps sleeping until
					// lastAnimListener clears run.
					BaseChild[] cs = children;
					if (cs == null) {
						break;
					}
					if (index < cs.length) {
						AnimationListener animL = null;
						// Middle chips move with no listener.
						if (index == 0) {
							animL = firstAnimListener;
						} else if (index == cs.length - 1) {
							animL = lastAnimListener;
						}
						if (cs[index].isHide()) {
							cs[index].show();
						}
						cs[index].moveTo(xFrom, yFrom, xTo, yTo, time,
								animL);
						// Alpha applies only to chips launched after setAlpha, so setAlpha should
						// be called before start.
						if (hadAlpha) {
							cs[index].alphaTo(fromAlpha, toAlpha, time,
									null);
						}
						index++;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void setAlpha(int fromAlpha, int toAlpha) {
		this.hadAlpha = true;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	/**
	 * Calling start a second time makes Thread.start throw IllegalThreadStateException.
	 */
	public void start() {
		run = true;
		if (animThread != null) {
			animThread.start();
		}
		LogWawa.i("biys: animThread = " + animThread);
	}

	public void removeAllChild() {
		ChildObject.submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				if (children != null) {
					for (BaseChild bc : children) {
						ChipLayer.getIntance().removeOneChild(bc);
					}
				}
				children = null;
			}
		});
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(int iD) {
		this.ID = iD;
	}

	/**
	 * @return the iD
	 */
	public int getID() {
		return ID;
	}

	/**
	 * @param object
	 *            the object to set
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * @return the object
	 */
	public Object getObject() {
		return object;
	}

}
