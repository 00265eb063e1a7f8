/*
 * Runs a seven-step tutorial hand on a poker table built from shared singleton layers. When the
 * draw thread starts, each singleton layer is wrapped in its own container tagged with a LayerTag
 * and kept in the static list_layer. The table is then set up for the tutorial and scene 01 opens.
 * The openGuideSceneNN methods add numbered scene layers one after another. Ending goes through
 * gameFinish: it clears the message queue, stops the draw task, then on the draw thread detaches
 * and releases every layer and logic singleton, and finally finishes the paper on the main thread.
 * If the player chose to quit, a fast-start request follows.
 */
package com.gallania.texaspoker.guide;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.Layer;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChatIconUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.gameview.BaseGamePaper;
import com.obreno.wawagame.gameview.child.PhoneNetWorkStateChild;
import com.obreno.wawagame.gameview.dialog.CourseNotDialog;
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
import com.gallania.texaspoker.dialog.GuideAwardDialog;
import com.gallania.texaspoker.dialog.GuideNoAwardDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GuidePaper extends BaseGamePaper implements IGuideControl {

	/**
	 * Network watchers are rebuilt on every resume and released on pause, so these fields always
	 * hold the pair registered most recently.
	 */
	private PhoneNetWorkStateChild.MyPhoneStateListener phoneStateListener;
	private PhoneNetWorkStateChild.WiFiNetWorkChangeReceiver wiFiNetWorkChangeReceiver;
	private PhoneNetWorkStateChild netWorkStateChild;
	/**
	 * One container per LayerTag, shared by every GuidePaper because it is static. Every add and
	 * remove locks it, and _onCreateDrawThread clears it so containers from an earlier session are
	 * not matched by tag.
	 */
	private static List<Layer> list_layer = new LinkedList<Layer>();
	/**
	 * Volatile because QuitThread polls it on its own thread while setExitFlag writes it from
	 * elsewhere.
	 */
	private volatile boolean isExit = false;
	private GuidePublicLayer publicLayer;
	/**
	 * Set only by the quit button. When true, _onDestroyDrawThread runs callBack after finish().
	 */
	private boolean isComingGame = false;//退出新手模式后是否进入游戏
	private GuideSceneLayer01 layer01;
	private GuideSceneLayer02 layer02;
	private GuideSceneLayer03 layer03;
	private GuideSceneLayer04 layer04;
	private GuideSceneLayer05 layer05;
	private GuideSceneLayer06 layer06;
	private GuideSceneLayer07 layer07;
	/**
	 * Most recent abandon dialog; showEndDialog dismisses it if it is still open.
	 */
	private CourseNotDialog cnDialog;
	private Context mContext;
	/**
	 * Used by both end dialogs and by the quit path. It posts a fast-start request 600 ms after it
	 * is called.
	 */
	private WawaCallBack callBack;
	/**
	 * Bound to the looper of the thread that constructs the paper, which is where the 600 ms
	 * fast-start is posted.
	 */
	private Handler handler = new Handler();
	/**
	 * 新手引导入口 从大厅 或 教学列表
	 * */
	public enum OpenFromPaper{
		FROM_HALL,FROM_HElP;
	}
	private OpenFromPaper fromPaper;
	/**
	 * layer 的分组标记
	 * */
	public enum LayerTag{
		SCENE_LAYER,PLAYER_LAYER,POKER_LAYER,CHIP_LAYER,CHAT_LAYER
		,OPERATE_LAYER,MENU_LAYER,HELP_LAYER,WINANIM_LAYER,GUIDE_PUBLIC_LAYER;
	}
	
	/**
	 * Background music is paused here and resumed in onPaperDestroy.
	 */
	public GuidePaper(PaperActivity activity, OpenFromPaper fromPaper) {
		super(activity);
		this.fromPaper = fromPaper;
		mContext = getActivity();
		DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).pauseBgMusic();
	}

	@Override
	protected void _onCreateDrawThread() {		
		synchronized (list_layer) {
			LogWawa.i("biys:guide Thread.id = " + Thread.currentThread().getId());
			// Drops containers left in the static list, since each addMLayer below appends a new
			// one.
			list_layer.clear();
			GameControl.tableModel = 5;
			HelpLayer.getIntance().setNewGuide(true);
			addMLayer(SceneLayer.getIntance(), LayerTag.SCENE_LAYER);
			addMLayer(MenuLayer.getIntance(), LayerTag.MENU_LAYER);
			addMLayer(PlayerLayer.getIntance(), LayerTag.PLAYER_LAYER);
			addMLayer(PokerLayer.getIntance(), LayerTag.POKER_LAYER);			
			addMLayer(ChipLayer.getIntance(), LayerTag.CHIP_LAYER);
			addMLayer(ChatLayer.getIntance(), LayerTag.CHAT_LAYER);
			addMLayer(HelpLayer.getIntance(), LayerTag.HELP_LAYER);
			addMLayer(OperateLayer.getIntance(), LayerTag.OPERATE_LAYER);
			addMLayer(WinAnimLayer.getIntance(), LayerTag.WINANIM_LAYER);
			HelpLayer.getIntance().removeNetworkStatus(SceneLayer.getIntance());
			SceneLayer.getIntance().updateTableBackground();
			SceneLayer.getIntance().setTableinfo(mContext.getString(R.string.paper_guide_table_info_name),1,2);
			SceneLayer.getIntance().updateTableNameColor();
			SceneLayer.getIntance().hideFoldButton();
			SceneLayer.getIntance().hideShareBtn();
			SceneLayer.getIntance().setTableDesc("");
			
			// The table is made non-interactive so the guide scene layers drive every step.
			PlayerLayer.getIntance().setClickable(false);
			OperateLayer.getIntance().setClickable(false);
			HelpLayer.getIntance().setClickable(false);
			ChatLayer.getIntance().setNewGuide(true);
			ChatLayer.getIntance().setClickable(false);
			HelpLayer.getIntance().setNewGuide(true);
			// The callback passed here makes the menu open the abandon dialog.
			MenuLayer.getIntance().hideMenuButton(new WawaCallBack() {	
				@Override
				public void onCall() {
					showBackDialog();
				}
			});
			
			PlayerLayer.getIntance().setBanker(0);
			PlayerLayer.getIntance().addhead();
			////////////////去掉两个无用头像//////////////////
			try {
				PlayerLayer.getIntance().getHeadChild(3).hide();
				PlayerLayer.getIntance().getHeadChild(4).hide();			
			} catch (Exception e) {
				e.printStackTrace();
			}
			/////////////////初始化三个头像//////////////////
			Bitmap bmp01 = BitmapFileManager.getBitmap(mContext, "guide_player1001.jpg");
			Bitmap bmp02 = BitmapFileManager.getBitmap(mContext, "guide_player1017.jpg");
			Bitmap bmp03 = BitmapFileManager.getBitmap(mContext, "guide_player1033.jpg");
			try {
				// Head 0 carries the current user's id; the two scripted opponents use 0.
				PlayerLayer.getIntance().getHeadChild(0).setHeadImg(bmp01, DataCenter.getUD().getValue(UD.INT_USER_ID));
				PlayerLayer.getIntance().getHeadChild(1).setHeadImg(bmp02, 0);
				PlayerLayer.getIntance().getHeadChild(2).setHeadImg(bmp03, 0);
				// Only queued on the draw thread, so the nicknames appear after this block rather
				// than right away.
				resetNickName();
				PlayerLayer.getIntance().getHeadChild(0).setSurplusChip("500");
				PlayerLayer.getIntance().getHeadChild(1).setSurplusChip("500");
				PlayerLayer.getIntance().getHeadChild(2).setSurplusChip("500");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Built before any dialog can take it; showGuideEndAward, showGuideEndNotAward and the
			// quit path all hand over this same instance.
			callBack = new WawaCallBack() {
				
				@Override
				public void onCall() {					
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							HallGameControl.sendFastStartRequest(getActivity());
						}
					},600);					
				}
			};
			// Added after all table layers under its own tag, so removeMLayer(publicLayer) in
			// layerDestroy can find its container.
			publicLayer = new GuidePublicLayer(this);			
			addMLayer(publicLayer, LayerTag.GUIDE_PUBLIC_LAYER);
			publicLayer.hideScreenPoint();
			openGuideScene01();// 进入新手向导
		}

	}

	@Override
	public void onPaperDestroy() {
		super.onPaperDestroy();
		// Pairs with pauseBgMusic in the constructor.
		DPSoundManager.getInstance(getActivity()).resumeBgMusic();
		AnimationManager.finish();
		LogWawa.i("ReceiveGameMsg-GamePaper--finish");
	}

	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		// Registration here must stay paired with unregisterReceiver and LISTEN_NONE in
		// onPaperPause.
		netWorkStateChild = new PhoneNetWorkStateChild(getActivity());
		wiFiNetWorkChangeReceiver = netWorkStateChild.new WiFiNetWorkChangeReceiver();
		getActivity().registerReceiver(wiFiNetWorkChangeReceiver,
				new IntentFilter("android.net.wifi.RSSI_CHANGED"));
		phoneStateListener = netWorkStateChild.new MyPhoneStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Signal-strength callbacks go to the listener until onPaperPause passes LISTEN_NONE.
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);		
	}

	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		getActivity().unregisterReceiver(wiFiNetWorkChangeReceiver);
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back opens the same abandon dialog as the menu. The method returns false for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			showBackDialog();			
		}
		return false;
	}
	
	@Override
	public BaseGamePaper getGamePaper() {
		return this;
	}

	@Override
	public void openGuideScene01() {
		LogWawa.i("biys:guide paper start....layer01");
		layer01 = new GuideSceneLayer01(this);
		addLayer(layer01);
		UMengConfig.onEvent(getActivity(), "login_enter_guide");
	}

	@Override
	public void openGuideScene02() {
		// Scene 02 replaces scene 01: the old layer is removed and its reference cleared before
		// the new one is added.
		removeLayer(layer01);
		layer01 = null;
		layer02 = new GuideSceneLayer02(this);
		addLayer(layer02);
		LogWawa.i("biys:guide paper start....layer02");
		UMengConfig.onEvent(getActivity(), "login_enter_guide02");
		
	}

	@Override
	public void openGuideScene03() {
		removeLayer(layer02);
		layer02 = null;
		// The table reset runs on the draw thread. Chips go back to 500 each, the chip and poker
		// logic singletons are dropped, and the poker and chip layers are detached from their
		// tagged containers and attached again, non-clickable, before scene 03 is created. The
		// analytics event below fires at once, before this runnable runs.
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					PlayerLayer.getIntance().getHeadChild(0).setSurplusChip("500");
					PlayerLayer.getIntance().getHeadChild(1).setSurplusChip("500");
					PlayerLayer.getIntance().getHeadChild(2).setSurplusChip("500");
				} catch (Exception e) {
					e.printStackTrace();
				}
				ChipLogic.removeIntance();PokerLogic.removeIntance();
				GuidePaper.this.removeMLayer(PokerLayer.getIntance());
				GuidePaper.this.removeMLayer(ChipLayer.getIntance());
				GuidePaper.this.addMLayerChild(PokerLayer.getIntance(), LayerTag.POKER_LAYER);
				GuidePaper.this.addMLayerChild(ChipLayer.getIntance(), LayerTag.CHIP_LAYER);
				PokerLayer.getIntance().setClickable(false);
				ChipLayer.getIntance().setClickable(false);
				layer03 = new GuideSceneLayer03(GuidePaper.this);
				LogWawa.i("biys:guide paper start....layer03");
				addLayer(layer03);
			}
		});		
		UMengConfig.onEvent(getActivity(), "login_enter_guide03");
	}

	@Override
	public void openGuideScene04() {
		// Unlike scenes 02 and 03, scenes 04 and 05 keep earlier scene layers and are built on the
		// draw thread.
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				layer04 = new GuideSceneLayer04(GuidePaper.this);
				addLayer(layer04);
			}
		});
		
		UMengConfig.onEvent(getActivity(), "login_enter_guide04");
	}

	@Override
	public void openGuideScene05() {
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				layer05 = new GuideSceneLayer05(GuidePaper.this);
				addLayer(layer05);
			}
		});
		
		UMengConfig.onEvent(getActivity(), "login_enter_guide05");
	}

	@Override
	public void openGuideScene06() {
		// Scenes 06 and 07 are built on the calling thread, and earlier scene layers stay in
		// place.
		layer06 = new GuideSceneLayer06(this);
		addLayer(layer06);
		UMengConfig.onEvent(getActivity(), "login_enter_guide06");
	}

	@Override
	public void openGuideScene07() {
		layer07 = new GuideSceneLayer07(this);
		addLayer(layer07);
		UMengConfig.onEvent(getActivity(), "login_enter_guide07");
	}
	
	/**
	 * 获得公共layer
	 * */
	@Override
	public GuidePublicLayer getGuidePublicLayer() {
		return publicLayer;
	}
	
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void resetNickName(){
		// Queued on the draw thread; a head that is missing only logs a stack trace.
		ChildObject.submitToDrawThread(new Runnable() {		
			@Override
			public void run() {
				try {
					PlayerLayer.getIntance().getHeadChild(0)
					.setNickName("Benedict");				
					PlayerLayer.getIntance().getHeadChild(1)
					.setNickName("John Well");				
					PlayerLayer.getIntance().getHeadChild(2)
					.setNickName("J.Depp");				
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 请使用统一的添加方法。
	 * */
	private void addMLayer(Layer layer,LayerTag tag){
		// Wraps the layer in a new container at 0,0, adds the container to the paper and the list,
		// and tags both with the same tag. Example: addMLayer(ChipLayer, CHIP_LAYER) creates a
		// container tagged CHIP_LAYER that addMLayerChild and removeMLayer later find by that tag.
		synchronized (list_layer) {
		Layer playerLayer = new Layer(SystemApplication.getCurrentApplication().getActivity());
		playerLayer.addChild(layer, 0, 0);
		addLayer(playerLayer);
		LogWawa.i("ReceiveGameMsg--playerLayer="+playerLayer+";list_layer="+list_layer);
		list_layer.add(playerLayer);
		layer.setTag(tag);
		playerLayer.setTag(tag);
		}		
		
	}
	/**
	 * 请使用统一的添加方法。
	 * */
	public void addMLayerChild(Layer layer,LayerTag tag){
		// Adds to the first container whose tag matches; a null layer or an unknown tag does
		// nothing, and no container is created.
		synchronized (list_layer) {
			if(layer==null)
				return;
			for (Layer layer_main : list_layer) {
				if(layer_main.getTag()==tag){
					layer.setTag(tag);
					layer_main.addChild(layer, 0, 0);
					break;
				}
			}
		}		
	}
	/**
	 * 请使用统一的删除方法。</p>
	 * 移除操作只移除父 layer的子元素
	 * */
	public void removeMLayer(Layer layer){
		// Matches the container by the layer's own tag and removes the layer from the first match
		// only. The container itself stays in list_layer and on the paper.
		synchronized (list_layer) {
			if(layer==null)
				return;
			Iterator<Layer> iter = list_layer.iterator();
			while (iter.hasNext()) {
				Layer layer_main = iter.next();
				if(layer_main.getTag()==layer.getTag()){
					layer_main.removeOneChild(layer);
					break;
				}
			}
		}
	}
	
	private void exitGuide(){
		gameFinish();
	}
	
	/**
	 * Each layer is detached from its container before its singleton is released; the public layer
	 * is only detached, not released. Nulling publicLayer afterwards stops showBackDialog from
	 * opening another dialog.
	 */
	private void layerDestroy(){
		removeMLayer(ChipLayer.getIntance());
		removeMLayer(HelpLayer.getIntance());
		removeMLayer(MenuLayer.getIntance());
		removeMLayer(OperateLayer.getIntance());
		removeMLayer(PlayerLayer.getIntance());
		removeMLayer(PokerLayer.getIntance());
		removeMLayer(SceneLayer.getIntance());
		removeMLayer(ChatLayer.getIntance());
		removeMLayer(WinAnimLayer.getIntance());
		removeMLayer(publicLayer);
		
		WinAnimLayer.removeIntance();
		ChatLayer.removeIntance();
		ChipLayer.removeIntance();
		HelpLayer.removeIntance();
		MenuLayer.removeIntance();
		OperateLayer.removeIntance();
		PlayerLayer.removeIntance();
		PokerLayer.removeIntance();
		SceneLayer.removeIntance();
		
		publicLayer = null;
	}

	private void logicDestroy(){
		PokerLogic.removeIntance();
		ChipLogic.removeIntance();
		OperateLogic.removeIntance();
		GameControl.removeInstance();
		ChatIconUtil.removeInstance();
	}
	
	@Override
	public void showEndDialog() {
		// Teardown starts before the end dialog is shown. isComingGame is not set here, so the
		// fast start runs only through the dialog's callback.
		if(cnDialog!=null&&cnDialog.isShowing()){
			cnDialog.dismiss();
		}	
		exitGuide();	
		
		UMengConfig.onEvent(getActivity(), "login_done_guide");
		
		boolean status = ConfigUtil.getBoolValue(mContext, "KEY_TP_GAME_TASK_NEW_PLAYER");
		// If the config flag is true the no-award dialog is shown; otherwise the award dialog
		// shows 1000.
		if(status){
			showGuideEndNotAward();
		}else{
			showGuideEndAward();
			
		}
		

	}
	
	private void showGuideEndAward(){
		GuideAwardDialog aDialog = GuideAwardDialog.getInstance();
		aDialog.setTextTip("1000");
		aDialog.addCallBack(callBack);
		aDialog.show();
	}
	
	private void showGuideEndNotAward(){
		GuideNoAwardDialog nDialog = GuideNoAwardDialog.getInstance();		
		nDialog.addCallBack(callBack);
		nDialog.show();

	}
	
	@Override
	public void setExitFlag(boolean isExit) {
		this.isExit = isExit;
	}
	
	/**
	 * 销毁游戏，使用ExcuteGameMsg 清除协议队列
	 * */
	@Override
	public void gameFinish() {
		LogWawa.i("ReceiveGameMsg-GuidePaper--gameFinish");
		// The queued game messages are cleared synchronously. Stopping the draw task is posted to
		// the main handler, with _onDestroyDrawThread run as its completion.
		ExcuteGameMsg.getIntance().removeIntance();
		GameMsgStack.reset();		
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LogWawa.i("ReceiveGameMsg-GuidePaper--gameFinish");
				mView.finishDrawTask(new Runnable() {
					@Override
					public void run() {
						_onDestroyDrawThread();	
					}
				});	
			}
		});		
	}
	
	@Override
	protected void _onDestroyDrawThread() {
		LogWawa.i("ReceiveGameMsg-GuidePaper--_onDestroyDrawThread");
		// Layers and logic are released on the draw thread. Exceptions there are caught so
		// finish() is still posted to the main thread.
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				try{
				layerDestroy();
				logicDestroy();
				}catch (Exception e) {
					e.printStackTrace();
				}
				PaperActivity.mainHandler.post(new Runnable() {			
					@Override
					public void run() {
						LogWawa.i("ReceiveGameMsg-GuidePaper--finish--halfway");
						finish();
						// Only the quit path sets isComingGame, so only quitting sends the
						// fast-start request from here.
						if(isComingGame&&callBack!=null){
							callBack.onCall();
						}
					}
				});	
				
			}
		});
		
	}
	

	// 等待退出标志置位后再退出引导
	class QuitThread extends Thread {
		
		@Override
		public void run() {
			while (true) {
				if (isExit) {
					break;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					LoadingUtil.getInstance().closeLoadingDialog();
					exitGuide();
				}
			});
		}
	}
	
	/**
	 * 放弃课程
	 * */
	@Override
	public void showBackDialog() {
		// Opens only while publicLayer exists, that is between setup and teardown. The progress
		// text is the page index over 7, for example page 3 gives "3/7"; the second argument is
		// the negated config flag.
		boolean status = ConfigUtil.getBoolValue(mContext, "KEY_TP_GAME_TASK_NEW_PLAYER");
		if(publicLayer!=null){
			cnDialog = new CourseNotDialog(getActivity());
			cnDialog.initTip(new StringBuilder().append(publicLayer.getPageIndex()).append("/7").toString(), !status);
			cnDialog.setContinueCourseListener(new BaseDialog.BaseBtnOnClickListener() {
				
				@Override
				public void onClick(BaseDialog dialog) {
					dialog.dismiss();
					
				}
			});
			cnDialog.setQuitCourseListener(new BaseDialog.BaseBtnOnClickListener() {
				
				@Override
				public void onClick(BaseDialog dialog) {
					dialog.dismiss();
					// Set before exiting so that teardown runs callBack.
					isComingGame = true;
					// If the exit flag is already set the guide exits at once; otherwise a loading
					// dialog stays up while QuitThread waits for setExitFlag(true).
					if(isExit){
						exitGuide();
					}else{
						LoadingUtil.getInstance().showLoadingDialog();
						QuitThread quitThread = new QuitThread();
						quitThread.start();
					}					
				}
			});
			cnDialog.show();
		}		
	}
	

}
