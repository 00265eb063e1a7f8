/*
 * Base screen for the game table. onPaperCreate runs init, which prepares game message handling,
 * starts the animation manager, builds the GameSceneView with a composed table background and
 * starts its draw task; the draw task then calls the subclass's _onCreateDrawThread. Teardown runs
 * in reverse: gameFinish, guarded by isDestroy, drops message handling and posts to the main
 * thread to stop the draw task. When the draw task ends, _onDestroyDrawThread queues layer and
 * logic cleanup on GameControl, then either finishes the paper or calls onPaperDestroy directly.
 * Much of the state lives in static singletons, chiefly GameControl.tableInfo.
 */
package com.obreno.wawagame.gameview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.view.GameSceneView;
import com.galvavio.game.view.Layer;
import com.galvavio.game.view.drawable.IDrawable;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ChatIconUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.gameview.dialog.EnterGameDialog;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.gameview.layer.ChipLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.OperateLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.PokerLayer;
import com.obreno.wawagame.gameview.layer.SceneLayer;
import com.obreno.wawagame.gameview.layer.WinAnimLayer;
import com.obreno.wawagame.gameview.logic.ExcuteGameMsg;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.GameMsgStack;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 创建游戏流程：<br>
 * onPaperCreate->init->_onCreateDrawThread->addLayer<br>
 * 退出游戏：<br>
 * gameFinish->_onDestroyDrawThread->finish/onPaperDestroy<br>
 */
public abstract class BaseGamePaper extends PaperActivity.BPaper {
	protected GameSceneView mView;
	protected boolean tagCreate;
	
	public BaseGamePaper(PaperActivity activity) {
		super(activity);
	}

	@Override
	protected void onPaperCreate() {
		super.onPaperCreate();
		init();

	}
		
	/**
	 * Composes a screen-sized bitmap. The background is stretched to SW by SH, then the table,
	 * cover and dealer images are each scaled by the background's width and height ratios and
	 * placed at SystemConsts.getDefaultX/Y offsets. Any exception, including a table_color_gold_sb
	 * value that parseInt rejects, returns null.
	 */
	private Bitmap getBitmapGameBg() {
		Bitmap bitmapScene = null;
		try {
			Bitmap bitmapBg = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.game_bg);
			Bitmap bitmapTabel;
			Bitmap bitmapCover;
			// A small blind at or above the configured threshold picks the gold table and cover;
			// below it, the green pair is used. With a threshold of 1000, sb 1000 is gold and sb
			// 999 is green.
			if (GameControl.tableInfo.tableDetail.sb >= Integer.parseInt(Config
					.get("table_color_gold_sb"))) {
				bitmapTabel = BitmapFactory.decodeResource(getActivity()
						.getResources(), R.drawable.table_bg_gold);
				bitmapCover = BitmapFactory.decodeResource(getActivity()
						.getResources(), R.drawable.table_bg_cover_gold);
			} else {
				bitmapTabel = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.table_bg);
				bitmapCover = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.table_bg_cover_green);
			}
			
					Bitmap bitmapDealer = BitmapFactory.decodeResource(
					getActivity().getResources(), R.drawable.table_dealer);

			// Ratio of screen size to background size. A background 1280 wide on a 1920-wide
			// screen gives 1.5, so a 600-wide table image is drawn 900 wide.
			float widthScaleRation = SystemConsts.SW * 1.0f
					/ bitmapBg.getWidth();
			float heightScaleRation = SystemConsts.SH * 1.0f
					/ bitmapBg.getHeight();

			Rect canvasSrc, canvasDst;
			bitmapScene = Bitmap.createBitmap(SystemConsts.SW,
					SystemConsts.SH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapScene);
			canvas.setDrawFilter(IDrawable.ALIAS_DrawFilter);

			canvasSrc = new Rect(0, 0, bitmapBg.getWidth(), bitmapBg
					.getHeight());
			canvasDst = new Rect(0, 0, SystemConsts.SW, SystemConsts.SH);
			canvas.drawBitmap(bitmapBg, canvasSrc, canvasDst, null);

			canvasSrc = new Rect(0, 0, bitmapTabel.getWidth(), bitmapTabel
					.getHeight());
			canvasDst = new Rect(SystemConsts.getDefaultX(90),
					SystemConsts.getDefaultY(80), (int) (bitmapTabel.getWidth()
							* widthScaleRation) + SystemConsts
							.getDefaultX(90), (int) (bitmapTabel.getHeight()
							* heightScaleRation) + SystemConsts
							.getDefaultY(80));
			canvas.drawBitmap(bitmapTabel, canvasSrc, canvasDst, null);

			canvasSrc = new Rect(0, 0, bitmapCover.getWidth(), bitmapCover
					.getHeight());
			canvasDst = new Rect(SystemConsts.getDefaultX(447),
					SystemConsts.getDefaultY(250), (int) (bitmapCover
							.getWidth()
							* widthScaleRation) + SystemConsts
							.getDefaultX(447), (int) (bitmapCover.getHeight()
							* heightScaleRation) + SystemConsts
							.getDefaultY(250));
			canvas.drawBitmap(bitmapCover, canvasSrc, canvasDst, null);

			canvasSrc = new Rect(0, 0, bitmapDealer.getWidth(), bitmapDealer
					.getHeight());
			canvasDst = new Rect(SystemConsts.getDefaultX(544),
					SystemConsts.getDefaultY(0), (int) (bitmapDealer.getWidth()
							* widthScaleRation) + SystemConsts
							.getDefaultX(544), (int) (bitmapDealer.getHeight()
							* heightScaleRation) + SystemConsts.getDefaultY(0));
			canvas.drawBitmap(bitmapDealer, canvasSrc, canvasDst, null);
		} catch (Exception ex) {
			// 背景生成失败时不设置背景
			bitmapScene = null;
		}

		return bitmapScene;
	}

	@Override
	protected void onActivityResume() {
		super.onActivityResume();
		LogWawa.e("BaseGamePaper--onActivityResume");
	}

	private void initializeUnit() {
		WindowManager windowManager = getActivity().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

	}

	@Override
	protected void init() {
		initializeUnit();
		logicInit();
		AnimationManager.start();
		mView = new GameSceneView(getActivity().getBaseContext(), true);
		// Must come after mView is created, because changeBg sets the background on mView's scene.
		// It reads GameControl.tableInfo.tableDetail.sb, so if the table detail is not set the
		// exception path leaves no background.
		changeBg();
		setPaperView(mView);
		LogWawa.i("ReceiveGameMsg--" + this);
		// _onCreateDrawThread is run by the view's draw task, not directly on the thread calling
		// init.
		mView.startDrawTask(new Runnable() {
			@Override
			public void run() {
				_onCreateDrawThread();
			}
		});
	}
	
	/**
	 * When getBitmapGameBg returns null, the scene keeps whatever background it already had; mView
	 * must already exist.
	 */
	public void changeBg(){
		Bitmap bitmap = getBitmapGameBg();
		if (bitmap != null) {
			Drawable d = new BitmapDrawable(bitmap);
			mView.getGameScene().setBackgroundDrawable(d);
		}
	}

	protected abstract void _onCreateDrawThread();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the slot pop window if it is showing, and otherwise asks MenuLayer for tip
		// dialog 0. Every key, including back, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GameSlotPopWindow.isShowing()) {
				GameSlotPopWindow.getInstance().dismiss();
			} else {
				MenuLayer.getIntance().showTipDialog(0);
			}
		}
		return false;
	}

	public void addLayer(Layer l) {
		mView.addLayer(l);
	}

	public void removeLayer(Layer l) {
		mView.removeLayer(l);
	}

	public GameSceneView getmView() {
		return mView;
	}

	@Override
	protected void onPaperDestroy() {
		super.onPaperDestroy();
		
		// Removes only the first entry whose userId matches the current user, and breaks right
		// after the removal. Continuing the for-each after a remove would throw
		// ConcurrentModificationException.
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
				if (playerInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
					GameControl.tableInfo.tableDetail.playerList.remove(playerInfo);
					break;
				}
			}
		}
		PokerFactoty.recycleBitmap();
		AnimationManager.finish();
		tagCreate = false;
		LogWawa.i("ReceiveGameMsg-GamePaper--onPaperDestroy");
		LoadingTimeOutUtil.getInstance().closeLoadingDialog(LoadingTimeOutUtil.LoadingUtilKEY.GAME_FINISH);
		EnterGameDialog.getInstance().close();
	}

	/**
	 * The cleanup runs later on GameControl's runnable queue. Layer and logic teardown runs only
	 * while GamePaper.getIntance() is non-null, and its exceptions are printed without stopping
	 * the rest.
	 */
	protected void _onDestroyDrawThread() {
		LogWawa.i("ReceiveGameMsg-GamePaper--_onDestroyDrawThread");
		GameControl.getIntance().addRunnable(new Runnable() {

			@Override
			public void run() {
				try {
					if (GamePaper.getIntance() != null) {
						layerDestroy();
						logicDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// After teardown, GameControl's queued runnables are cleared, and the final close
				// is posted to the main handler.
				GameControl.getIntance().removeAllRunnable();
				GameControl.getIntance().nextRunnable();
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// If the game paper is still the current paper, finish() closes it;
						// otherwise onPaperDestroy is called directly.
						if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
							LogWawa.i("ReceiveGameMsg-GamePaper--finish");
							GamePaper.getIntance().finish();
						} else {
							LogWawa.i("ReceiveGameMsg-GamePaper--finish--halfway");
							GamePaper.getIntance().onPaperDestroy();
						}
					}
				});
			}
		});

	}

	/**
	 * The last step replaces tableDetail with a newly built Message_DPTableDetail, so later
	 * readers of GameControl.tableInfo no longer see the finished table.
	 */
	private void layerDestroy() {
		WinAnimLayer.removeIntance();
		ChatLayer.removeIntance();
		ChipLayer.removeIntance();
		HelpLayer.removeIntance();
		MenuLayer.removeIntance();
		OperateLayer.removeIntance();
		PlayerLayer.removeIntance();
		PokerLayer.removeIntance();
		SceneLayer.removeIntance();
		GameControl.tableInfo.tableDetail = new Message_DPTableDetail();
	}

	private void logicInit() {
		ExcuteGameMsg.getIntance().init();
	}

	private void logicDestroy() {
		PokerLogic.removeIntance();
		ChipLogic.removeIntance();
		OperateLogic.removeIntance();
		GameControl.removeInstance();
		ChatIconUtil.removeInstance();
	}

	/**
	 * Set only by gameFinish and never reset in this class, so a paper object runs the finish
	 * sequence at most once.
	 */
	private boolean isDestroy;

	public boolean isDestroy() {
		return isDestroy;
	}

	public void gameFinish() {
		LogWawa.i("ReceiveGameMsg--gameFinish:"+getTackAddress());
		if (!isDestroy) {
			isDestroy = true;
			LogWawa.i("ReceiveGameMsg-GamePaper--gameFinish");
			// These run synchronously on the calling thread, before the draw task is stopped on
			// the main thread.
			ExcuteGameMsg.getIntance().removeIntance();
			GameMsgStack.reset();
			PaperActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LogWawa.i("ReceiveGameMsg-GamePaper--gameFinish");
					// _onDestroyDrawThread is handed to finishDrawTask as its callback, not called
					// here.
					mView.finishDrawTask(new Runnable() {
						@Override
						public void run() {
							_onDestroyDrawThread();
						}
					});
				}
			});
		}
	}
	
	/**
	 * Index 2 of the new Throwable's stack skips this method (0) and gameFinish (1), so the result
	 * names gameFinish's caller in the form [class.method--n].
	 */
	private static String getTackAddress(){
		StackTraceElement stack = new Throwable().getStackTrace()[2];
		return "["+stack.getClassName()+"."+stack.getMethodName()+"--"+stack.getLineNumber()+"]";
	}
	
    /**
     * This and getCurrentImage delegate to mView, so both work only after init has created the
     * view.
     */
    public void setScreenFlag(){
    	mView.setScreenFlag();
    }
    
    public Bitmap getCurrentImage(){
    	return mView.getCurrentScreen();
    }

}
