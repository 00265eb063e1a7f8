/*
 * Shows a rain of chips on a transparent surface drawn above other views. When the surface is
 * created, a thread builds the chips and then repaints about every 20 ms. Chips are released in
 * four stages and fall faster each frame. Each bounces once at the bottom. The last stage's bounce
 * starts a finishing countdown, and when that ends the loop stops and the listener is called.
 * surfaceDestroyed stops and joins the thread before recycling the image cache.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.wawapak.texaspoker.skin.R;

import java.util.ArrayList;

public class ChipRain extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Keeps the draw loop running; it is cleared by surfaceDestroyed or when the finish completes,
	 * and volatile makes the change visible to the loop.
	 */
	public volatile boolean flag;
	private Thread drawThread = null;
	private Bitmap beanIcon = null;// 金豆
	private int beanNumber = 60;// 金豆个数
	/**
	 * Highest released stage; chips with a higher stage are neither moved nor drawn.
	 */
	private int curStage = 1;
	private static int MAXStage = 4;
	private ArrayList<Bean> beanPoints; // 存金豆的点
	private ImageCache mImageCache;
	private OnRainFinsh onRainFinsh = null;

	/**
	 * Finishing counter: it is set to the screen height when the last-stage chip bounces and ends
	 * the rain once it passes four screen heights.
	 */
	private int curSocH = 0;
	/**
	 * Speed added each frame, acting as gravity for the chips and for the finishing counter.
	 */
	private float addspeedH = 15;
	private float speedH = 0;
	private int drawTime = 0;
	private static int DRAW_TIME = 20;
	private boolean isfinshing = false;

	public ChipRain(Context context) {

		super(context);
		setKeepScreenOn(true);
		getHolder().addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

	}

	public ChipRain(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		getHolder().addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public ChipRain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setKeepScreenOn(true);
		getHolder().addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public void setOnRainFinsh(OnRainFinsh onRainFinsh) {
		this.onRainFinsh = onRainFinsh;
	}

	/**
	 * 初始化
	 */

	public void init() {
		mImageCache = ImageCache.create(SystemApplication
				.getCurrentApplication().getActivity());
		beanIcon = LBitmapUtil.decodeResource(getContext(),
				R.drawable.chip_public);
		beanIcon = mImageCache.getScaleBitmap(beanIcon,
				SystemConsts.getDefaultScaleX(), SystemConsts.getDefaultScaleY());

		beanPoints = new ArrayList<ChipRain.Bean>();
		// Stage j gets 10 - 3j chips, so stages 0 to 3 hold 10, 7, 4 and 1, which is 22 chips in
		// all.
		for (int j = 0; j < MAXStage; j++) {
			for (int i = 0; i < 10 - j * 3; i++) {
				int x = (int) (SystemConsts.SW * Math.random()); // 随机生成金豆
				int y = (int) (beanIcon.getHeight() * Math.random()); // 随机生成金豆
				int degree = (int) (360 * Math.random());
				Matrix matrix = new Matrix();
				// The pre-calls act on the bitmap first: each chip is rotated about its centre,
				// then scaled by 0.5 to 1, then moved to x and to between four and three icon
				// heights above the top.
				matrix.setTranslate(x, y - beanIcon.getHeight() * 4);
				float scale = (float) (1 - Math.random() / 2);
				matrix.preScale(scale, scale, beanIcon.getWidth() / 2,
						beanIcon.getHeight() / 2);// 缩放后平移
				matrix.preRotate(degree, beanIcon.getWidth() / 2,
						beanIcon.getHeight() / 2);// 调整方向
				Bean bean = new Bean();
				bean.matrix = matrix;
				bean.speedH = 0;
				bean.stage = j;
				beanPoints.add(bean);
			}
		}
		curSocH = -beanIcon.getHeight() * 4;
	}

	/**
	 * 初始化线程
	 */
	public void initThread() {
		// Resets the run state so a recreated surface replays the rain; curStage is recomputed
		// from drawTime on the first frame.
		flag = true;
		curSocH = 0;
		curStage = 1;
		drawTime = 0;
		speedH = 0;
		isfinshing = false;
		drawThread = new Thread() {
			{
				setName("BeanRain Thread");
			}

			@Override
			public void run() {
				// The chips are built on the draw thread, so decoding and scaling the bitmap
				// happen before the first repaint and off the thread that created the surface.
				ChipRain.this.init();
				while (flag) {
					repaint();
					try {
						Thread.sleep(DRAW_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.d("lxl", getName() + "has in"
						+ System.currentTimeMillis() + " finsh");
			}
		};
		drawThread.start();
	}

	public void ondraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (beanPoints == null) {
			return;
		}
		// The stage rises every 3 frames: frames 1 and 2 give stage 0, frames 3 to 5 stage 1,
		// frames 6 to 8 stage 2, and frame 9 stage 3, after which counting stops.
		if(curStage < MAXStage - 1) {
			drawTime++;
			curStage = drawTime / 3;
		}
		for (Bean bean : beanPoints) {
			if (curStage < bean.stage) {

			} else {

				bean.speedH = bean.speedH + addspeedH;
				bean.matrix.postTranslate(0, bean.speedH); // 往下移动
				canvas.drawBitmap(beanIcon, bean.matrix, null); // 画
				// curH counts the distance moved since the start rather than the screen position,
				// so a chip bounces after it has moved more than one screen height.
				bean.curH += bean.speedH;
				if (bean.curH > SystemConsts.SH && bean.isUp) {
					bean.isUp = false;
					// isUp makes each chip bounce only once. Its speed is halved, reversed and
					// shifted by up to ±20, so a speed of 300 becomes between -170 and -130.
					bean.speedH = -bean.speedH / 2 + (float) (20 - Math.random() * 40);// 弹起速度
					if (bean.stage == MAXStage - 1) {
						isfinshing = true;
						// With a bounce speed of -150, the finishing speed starts at 55 and then
						// grows by 15 per frame.
						speedH = -bean.speedH / 2 - 20;
						curSocH = SystemConsts.SH;
					}
				}
			}
		}
		// The finishing counter only times the end and draws nothing. onRainFinsh runs on the draw
		// thread, once per run, before the loop exits.
		if (isfinshing == true) {
			speedH = speedH + addspeedH;
			curSocH += speedH;
			if (curSocH > SystemConsts.SH * 4) {
				LogWawa.d("lxl->rain stop=" + curSocH);
				flag = false;
				if (onRainFinsh != null) {
					onRainFinsh.onRainFinsh();
				}
				return;
			}

		}

	}

	// 获取随机的下落加速度
	private float getaddSpeed() {
		return (float) (10 - 20 * Math.random());
	}

	// 金豆封装类
	private class Bean {
		Matrix matrix;
		float curH;
		float speedH;
		boolean isUp = true;
		float angleD;
		int stage;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("lxl", "surfaceCreated-->" + this + "holder=" + holder);
		initThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("lxl", "surfaceDestroyed-->" + this + "holder=" + holder);
		// The thread is joined before the cache is recycled so the loop has ended first. Joining
		// is skipped on the draw thread itself, since a thread waiting for itself would never
		// return.
		flag = false;
		Thread t = drawThread;
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (mImageCache != null) {
			mImageCache.recycle();
		}
	}

	public void repaint() {
		SurfaceHolder holder = getHolder();
		// lockCanvas may return null when the surface is not available; ondraw then returns at
		// once and nothing is posted.
		Canvas canvas = holder.lockCanvas();
		try {
			synchronized (holder) {
				ondraw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				try {
					holder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called from the draw thread when the rain ends, so a listener that touches views must switch
	 * to the UI thread itself.
	 */
	public interface OnRainFinsh {
		public void onRainFinsh();
	}
}
