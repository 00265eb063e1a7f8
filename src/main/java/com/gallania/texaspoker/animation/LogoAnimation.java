/*
 * Plays a layered loading animation on a LogoView that fills a RelativeLayout: a pulsing circle, a
 * ring stepping along a fixed 16-point arc, a ring jumping among 4 random spots, three static
 * images, and a sweep across the name image. The constructor builds the children, and startAnim
 * starts three self-reposting MyRunnable loops on mHandler: a redraw every 50 ms, an arc step
 * every 150 ms and a random ring jump every 1000 ms. Each completed arc pass calls
 * addSweepLightChild, which creates the sweep once; the sweep then repeats every 5000 ms while
 * needDraw is true. destroy stops everything and calls AnimationManager.finish, pairing the
 * AnimationManager.start in the constructor.
 */
package com.gallania.texaspoker.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.obreno.center.data.Config;

public class LogoAnimation 
{
	/**
	 * Periods in milliseconds. MyRunnable switches on its period value, so this constant, the next
	 * three and DRAW_T must all stay distinct.
	 */
	private static final int LIGHT_MOVING_T = 150;
	private static final int CIRCLE_LIGHT_ALPHA_T = 1500;
	private static final int PIECE_LIGHT_MOVING_T = 1000;
	private static final int SWEEP_LIGHT_MOVING_T = 5000;

	private static final int DRAW_T = 50;
	private LogoView mSfView;
	private ChildObject lightCircleChild;
	private ChildObject lightRingChild;
	private ChildObject sweepLightChild;// 扫光
	private ChildObject pieceLightRingChild;// 碎星光圈
	private int xLogoOffset;
	private int xTableOffset;
	private int yTableOffset;
	private int xCircleOffset;
	private Activity mActivity;
	private int xOffset;
	private int yOffset;
	/**
	 * Arc points in unscaled design units. Each point goes through SystemConsts.getDefaultY, and x
	 * is also shifted by xCircleOffset.
	 */
	private int lightPos[][] = { { 596, 381 }, { 593, 328 }, { 581, 278 }, { 558, 231 }, { 526, 191 }, { 487, 158 },
									{ 442, 135 }, { 392, 122 }, { 342, 121 }, { 292, 130 }, { 246, 150 }, { 204, 180 }, 
									{ 170, 218 }, { 144, 263 }, { 128, 312 }, { 122, 364 } };
	private int pieceLightPos[][] = { { 190, 98 }, { 465, 145 }, { 515, 212 }, { 531, 131 } };
	/**
	 * Start and end of the sweep in design units, shifted horizontally by xLogoOffset.
	 */
	private int startPos[] = { 56, 488 };
	private int endPos[] = { 520, 488 };
	private boolean needDraw = true;
	private RelativeLayout box;
	/**
	 * Starts at -1 so the first increment in updateLightRingPos gives index 0.
	 */
	private int lightPosNum = -1;
	private Handler mHandler = new Handler();
	/**
	 * Flips after every alpha leg of the circle to alternate the fade direction.
	 */
	private boolean isReverse = true;
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run() 
		{
			showSweepLightAnim();
		}
	};
	private MyRunnable runnableDraw = new MyRunnable(DRAW_T);
	private MyRunnable runnableLight = new MyRunnable(LIGHT_MOVING_T);
	private MyRunnable runnablePieceLight = new MyRunnable(PIECE_LIGHT_MOVING_T);

	/**
	 * Order matters: addLightCircleChild sets xCircleOffset and yTableOffset, which the ring
	 * children and addTableChild read. The circle and the table are added synchronously, while the
	 * other children are posted to the main looper, so the circle and table come first in the draw
	 * list and are painted underneath.
	 */
	public LogoAnimation(Activity activity, RelativeLayout box)
	{
		mActivity = activity;
		this.box = box;
		AnimationManager.start();
		mSfView = new LogoView(mActivity);
		initView();
		addLightCircleChild();
		addLightRingChild();
		addPieceLightRingChild();
		addGirlChild();
		addGameNameChild();
		addTableChild();
	}
	
	private void initView()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		box.addView(mSfView,lp);
	}
	/**
	 * 添加女主
	 */
	private void addGirlChild() 
	{
		final ChildObject girlChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_girl.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		// Centres horizontally as half the screen width minus half the image width; a 1280-wide
		// screen and a 400-wide image give 440.
		final int xPos = Config.getScreenWidth(mActivity) / 2 - btmDrawable.getWidth() / 2;
		girlChild.setBackground(btmDrawable);
		mSfView.submit2drawThread(new Runnable() 
		{
			@Override
			public void run()
			{
				mSfView.addChild(girlChild, xPos, SystemConsts.getDefaultY(0));
			}
		});
	}
	/**
	 * 品牌名称
	 */
	private void addGameNameChild()
	{
		final ChildObject gameNameChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_logo.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		gameNameChild.setBackground(btmDrawable);
		xLogoOffset = Config.getScreenWidth(mActivity) / 2 - btmDrawable.getWidth() / 2;
		mSfView.submit2drawThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mSfView.addChild(gameNameChild, xLogoOffset, SystemConsts.getDefaultY(320));
			}
		});
	}
	/**
	 * 桌子
	 */
	private void addTableChild() 
	{
		final ChildObject tableChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_table.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		tableChild.setBackground(btmDrawable);
		xTableOffset = Config.getScreenWidth(mActivity) / 2 - btmDrawable.getWidth() / 2;
		// Added directly at yTableOffset, the circle image's height, so the table sits just below
		// the circle.
		mSfView.addChild(tableChild, xTableOffset, yTableOffset);
	}
	
	/**
	 * 添加明暗交替的光环
	 */
	private void addLightCircleChild()
	{
		lightCircleChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_light_circle.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		xCircleOffset = Config.getScreenWidth(mActivity) / 2 - btmDrawable.getWidth() / 2;
		// Read later by addTableChild as the table's y position.
		yTableOffset = btmDrawable.getHeight();
		lightCircleChild.setBackground(btmDrawable);
		AnimationListener listener = new AnimationListener() 
		{
			@Override
			public void onStep() 
			{
			}
			
			@Override
			public void onStart() 
			{
			}
			
			@Override
			public void onEnd() 
			{
				// onEnd re-arms itself with this, so the alpha moves back and forth between 0xFF
				// and 0x80 in 1500 ms legs. After destroy it stops at full opacity.
				if(!needDraw)
				{
					lightCircleChild.setAlpha(0xFF);
				}
				else
				{
					if(isReverse)
					{
						lightCircleChild.alphaTo(0x80,0xFF, CIRCLE_LIGHT_ALPHA_T, this);
					}
					else
					{
						lightCircleChild.alphaTo(0xFF,0x80, CIRCLE_LIGHT_ALPHA_T, this);
					}
					isReverse = !isReverse;
				}
			}
		};
		// The first leg fades from 0xFF to 0x80. isReverse starts true, so the next leg runs from
		// 0x80 to 0xFF.
		lightCircleChild.alphaTo(0xFF,0x80, CIRCLE_LIGHT_ALPHA_T, listener);
		mSfView.addChild(lightCircleChild, xCircleOffset, 0);
	}

	/**
	 * 添加闪动的光圈
	 */
	private void addLightRingChild() 
	{
		lightRingChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_light_ring.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		// Half sizes are subtracted in both update methods to centre a ring on its point. The
		// piece ring uses the same bitmap, so the same offsets apply.
		xOffset = btmDrawable.getWidth() / 2;
		yOffset = btmDrawable.getHeight() / 2;
		lightRingChild.setBackground(btmDrawable);
		// Stays invisible until the first position update sets alpha to 0xFF.
		lightRingChild.setAlpha(0);
		mSfView.submit2drawThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mSfView.addChild(lightRingChild, xCircleOffset + SystemConsts.getDefaultY(lightPos[0][0]),
						SystemConsts.getDefaultY(lightPos[0][1]));
			}
		});
	}
	/**
	 * 添加闪烁的小光圈
	 */
	private void addPieceLightRingChild()
	{
		pieceLightRingChild = new ChildObject(mActivity);
		Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_light_ring.png");
		final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
		pieceLightRingChild.setBackground(btmDrawable);
		pieceLightRingChild.setAlpha(0);
		mSfView.submit2drawThread(new Runnable() {
			
			@Override
			public void run() 
			{
				mSfView.addChild(pieceLightRingChild, xCircleOffset + SystemConsts.getDefaultY(pieceLightPos[0][0]),
					SystemConsts.getDefaultY(pieceLightPos[0][1]));
			}
		});
	}
	/**
	 * 添加扫光
	 */
	private void addSweepLightChild() 
	{
		// Only the first call creates and adds the child. Later arc passes do nothing here because
		// the sweep reschedules itself through runnable.
		if (sweepLightChild == null)
		{
			sweepLightChild = new ChildObject(mActivity);
			Bitmap btm = BitmapFileManager.getBitmap(mActivity, "loading_sweep_light.png");
			final BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm, true,ChildObject.SupportType.HEIGHT);
			sweepLightChild.setBackground(btmDrawable);
			mSfView.submit2drawThread(new Runnable() 
			{
				@Override
				public void run()
				{
					mSfView.addChild(sweepLightChild, xLogoOffset + SystemConsts.getDefaultY(startPos[0]),
							SystemConsts.getDefaultY(startPos[1]));
					// Starts the first sweep once the child is in the view's list.
					mHandler.post(runnable);
					
				}
			});
		}
	}
	/**
	 * 显示品牌名称扫光
	 */
	private void showSweepLightAnim()
	{
		// Full alpha is restored because listenerEnd hides the child at the end of every pass.
		sweepLightChild.setAlpha(0xff);
		final AnimationListener listenerEnd = new AnimationListener() 
		{
			@Override
			public void onStep()
			{
			}
			
			@Override
			public void onStart()
			{
			}
			
			@Override
			public void onEnd()
			{
				sweepLightChild.setAlpha(0x00);
				if (needDraw)
				{
					mHandler.postDelayed(runnable, SWEEP_LIGHT_MOVING_T);
				}
			}
		};
		final AnimationListener listener = new AnimationListener() 
		{
			@Override
			public void onStep() 
			{
			}
			
			@Override
			public void onStart() 
			{
			}
			
			@Override
			public void onEnd() 
			{
				// Second leg: a 500 ms move to the end point offset by -20 and -36 design units,
				// after which listenerEnd hides the child and schedules the next sweep in 5000 ms.
				sweepLightChild.moveTo(xLogoOffset + SystemConsts.getDefaultY(endPos[0] - 20),
									SystemConsts.getDefaultY(endPos[1] - 36), 500, listenerEnd);
			}
		};
		
		// Snaps back to the start before each 2000 ms move across the name.
		sweepLightChild.updatePosition(xLogoOffset + SystemConsts.getDefaultY(startPos[0]),SystemConsts.getDefaultY(startPos[1]));
		sweepLightChild.moveTo(xLogoOffset + SystemConsts.getDefaultY(endPos[0]), SystemConsts.getDefaultY(endPos[1]),2000, listener);
	}

	private void updatePieceLightRingPos() 
	{
		mSfView.submit2drawThread(new Runnable() 
		{
			@Override
			public void run()
			{
				// Math.random() is below 1, so the index is 0 to 3. The same spot can be chosen
				// twice in a row.
				int index = (int) (Math.random() * pieceLightPos.length);
				pieceLightRingChild.setAlpha(0xFF);
				mSfView.updatePosition(pieceLightRingChild, xCircleOffset + SystemConsts.getDefaultY(pieceLightPos[index][0])
								 - xOffset, SystemConsts.getDefaultY(pieceLightPos[index][1]) - yOffset);
				// Fades to 0x32 in 500 ms, half the 1000 ms period, so the ring stays dim until
				// its next jump.
				pieceLightRingChild.alphaTo(0xFF, 0x32, 500, null);
			}
		});
	}
	
	private void updateLightRingPos()
	{
		mSfView.submit2drawThread(new Runnable() 
		{
			
			@Override
				public void run() 
				{
					lightRingChild.setAlpha(0xFF);
					// The index is incremented before use. At index 15 it resets to -1, so the
					// next step uses 0, and each completed pass calls addSweepLightChild.
					lightPosNum++;
					mSfView.updatePosition(lightRingChild,xCircleOffset + SystemConsts.getDefaultY(lightPos[lightPosNum][0])- xOffset,
									   									SystemConsts.getDefaultY(lightPos[lightPosNum][1]) - yOffset);
					if (lightPosNum == lightPos.length - 1) 
					{
						lightPosNum = -1;
						addSweepLightChild();
					}
				}
			});
	}
	
	/**
	 * Posts the three looping runnables; the sweep is not started here. destroy removes these same
	 * callbacks.
	 */
	public void startAnim()
	{
		mHandler.post(runnableDraw);
		mHandler.post(runnableLight);
		mHandler.post(runnablePieceLight);
	}
	

	public void destroy()
	{
		// Cleared first so that listeners still finishing after the callbacks are removed do not
		// re-arm the circle or the sweep.
		needDraw = false;
		mSfView.removeAllChild();
		mHandler.removeCallbacks(runnable);
		mHandler.removeCallbacks(runnableDraw);
		mHandler.removeCallbacks(runnableLight);
		mHandler.removeCallbacks(runnablePieceLight);
		box.removeView(mSfView);
		AnimationManager.finish();
	}
	
	/**
	 * Dispatches on its period value. The first three cases repost themselves with that period,
	 * while the sweep case runs only once.
	 */
	class MyRunnable implements Runnable
	{
		/**
		 * The default is always overwritten by the constructor.
		 */
		private int time = DRAW_T;
		public MyRunnable(int time) 
		{
			this.time = time;
		}
		@Override
		public void run()
		{
			switch(time)
			{
			case DRAW_T:
				mSfView.requestUpdateCanvas();
				mHandler.postDelayed(this, time);
				break;
				
			case LIGHT_MOVING_T:
				updateLightRingPos();
				mHandler.postDelayed(this, time);
				break;
				
			case PIECE_LIGHT_MOVING_T:
				updatePieceLightRingPos();
				mHandler.postDelayed(this, time);
				break;
				
			case SWEEP_LIGHT_MOVING_T:
				showSweepLightAnim();
				break;
			}
			
			
		}
	
	}
	

}
