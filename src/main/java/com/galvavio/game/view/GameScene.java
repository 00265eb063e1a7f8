/*
 * A SurfaceView that owns a World and draws it from the static AsynTaskHandler, not the UI thread.
 * surfaceCreated starts a task that reposts itself and only locks and draws the canvas when
 * ChildObject.checkCode() differs from the last value seen. surfaceDestroyed and finish clear
 * mLoop, which stops the reposting. Touches are copied and posted to the same handler, so input,
 * drawing and World teardown all run there. After setScreenFlag, the next drawn frame is also
 * drawn into a bitmap that getScreenBitmap returns.
 */
package com.galvavio.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.AsynTaskHandler;
import com.galvavio.game.util.LogWawa;

@SuppressLint("WrongCall")
public class GameScene extends SurfaceView implements
		SurfaceHolder.Callback{

	/**
	 * Last checkCode value that was drawn. As a long field it starts at 0, so the first pass draws
	 * whenever checkCode is nonzero.
	 */
	private long CHECK_CODE;
	private Context mContext;
	/**
	 * Static, so every GameScene and GameSceneView's post methods share one handler and one queue.
	 */
	private static AsynTaskHandler mainhandler = AsynTaskHandler.create();
	
	private SurfaceHolder mHolder = null;
	public MotionEvent mEvent;
	private boolean mLoop = true;
	private World mWorldBox;
	private boolean isShotScreen = false;
	private Bitmap screenBitmap = null;
	private boolean topModel;

public GameScene(Context context) {
		super(context);		
		init(context);
	}

	public GameScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
	public GameScene(Context context,boolean topModel) {
		super(context);
		
		this.topModel=topModel;
		init(context);
	}
	static void mainPost(Runnable r){	
		mainhandler.post(r);
	}

	static void mainPostDelayed(Runnable r, long time) {	
		mainhandler.postDelayed(r, time);
	}
	/**
	 * Throws unless the handler's checkThread accepts the calling thread.
	 */
	static void checkThread() throws Exception{		
		if(!mainhandler.checkThread(Thread.currentThread()))
			throw new Exception("no draw thread!");
	}

	public void addOneChild(final ChildObject child) {
		mWorldBox.addChild(child, 0, 0);
	}
	
	public void removeChild(ChildObject child)
	{
		mWorldBox.removeOneChild(child);
	}
	
	public void setWordBox(World wordBox) {
		this.mWorldBox = wordBox;
	}

	public ChildObject getWord()
	{
		return mWorldBox;
	}
	/**
	 * topModel must already be set, because it picks the on-top z-order and the translucent
	 * format. The boolean constructor assigns it before calling here.
	 */
	private void init(Context context){		
		mContext = context;
		mHolder = getHolder();
		if(topModel)
		{ 
			setZOrderOnTop(true); 
	        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		mHolder.addCallback(this);
		mWorldBox = new World(mContext);		
		requestFocus();
	}
	/**
	 * Clearing mLoop stops the next repost. World.destroy is posted so that it runs on the handler
	 * thread with the drawing.
	 */
	public void finish(){
		mLoop  = false;
		mainhandler.post(new Runnable() {			
			@Override
			public void run() {
				LogWawa.e("dddddddddddddddd end draw task!");
				mWorldBox.destroy();
			}
		});
	}
	/**
	 * Copies x, y and action into an MEvent right away, because only those values are passed to
	 * the handler. Returning true consumes every touch.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final ChildObject.MEvent mv = new ChildObject.MEvent(event.getX(), event.getY(), event.getAction());
		mainhandler.post(new Runnable() {				
			@Override
			public void run() {
				mWorldBox.handleTouchEvent(mv);
			}
		});		
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogWawa.i();		
		ChildObject.requestRedraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogWawa.i();
		mLoop = true;
		// The first pass runs after 100 ms, and each pass reposts itself while mLoop holds.
		mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int nCanvas = 0;
				if(CHECK_CODE != ChildObject.checkCode()){
					CHECK_CODE = ChildObject.checkCode();
					nCanvas = 1;
				}
				switch (nCanvas) {
				case 1:
					Canvas cv = null;
					try {
						cv = mHolder.lockCanvas();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// A failed or null lock returns before the repost at the end, which ends the
					// loop. CHECK_CODE is already updated, so this frame is not retried.
					if (cv == null) {
						return;
					}
					// Clears the translucent surface to transparent so pixels from the previous
					// frame do not show through.
					if( topModel && cv != null ) {
						cv.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
					}
					mWorldBox.onDraw(cv);
					// Screenshot request: draws the world a second time into a fresh SW by SH
					// ARGB_4444 bitmap.
					if(isShotScreen)
					{
						LogWawa.e("biys:canvas canvas canvas.....................");
						isShotScreen = false;
						screenBitmap = Bitmap.createBitmap(SystemConsts.SW, SystemConsts.SH,Bitmap.Config.ARGB_4444); 
						Canvas canvas = new Canvas(screenBitmap);
						mWorldBox.onDraw(canvas);
					}
					try {
						mHolder.unlockCanvasAndPost(cv);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					break;
				default:
					break;
				}
				if (mLoop) {
					mainhandler.post(this);
				}
			}
		},100);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mLoop = false;
	}
	public void setScreenFlag() {
		this.isShotScreen = true;
	}
	public Bitmap getScreenBitmap() {
		return screenBitmap;
	}
}
