/*
 * Builds and runs the poker table screen. A constructor registers the instance in a static field,
 * shows EnterGameDialog with a fallback callback, and sets paperReady under a shared lock. The
 * draw thread waits on that lock in _onCreateDrawThread, resets game state, and stacks nine
 * wrapper layers, each tagged with a LayerTag. It then reports INIT_OVER and posts runnableMsg to
 * the main handler. Other code reaches the screen through getIntance() and edits layers by tag;
 * onPaperDestroy clears the static reference and the game flags.
 */
package com.obreno.wawagame.gameview;

import android.graphics.Bitmap;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.view.Layer;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.base.DialogPopManager;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.dialog.EnterGameDialog;
import com.obreno.wawagame.gameview.dialog.GameShareDialog;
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
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.LinkedList;
import java.util.List;

public class GamePaper extends BaseGamePaper {

	/**
	 * Holds one wrapper Layer per addMLayer call, in insertion order; addMLayerChild and
	 * removeMLayer scan it and act on the first wrapper whose tag matches.
	 */
	private List<Layer> list_layer = new LinkedList<Layer>();
	private static GamePaper gamePaper; // 保留的对象引用，用以获取对象
	private boolean isInitOver;
	private boolean paperReady;
	/**
	 * The lock is static, so every instance uses the same monitor, while paperReady is per
	 * instance.
	 */
	private static Object LOCK_GAMEPAPER = new Object();
	public enum LayerTag{SCENE_LAYER, PLAYER_LAYER, POKER_LAYER, CHIP_LAYER, CHAT_LAYER, OPERATE_LAYER, MENU_LAYER, HELP_LAYER, WINANIM_LAYER};
	
	/**
	 * Posted to the main handler as the last step of draw-thread setup, so it must be assigned
	 * before paperReady is set.
	 */
	private Runnable runnableMsg;
	
	public GamePaper(PaperActivity context) {
		super(context);
		LogWawa.i("ReceiveGameMsg--GamePaper--faststart");
		setGamePaper(this);
		tagCreate = true;
		
		// Runs only while a paper is registered: it sends a type-15 request when tableId is
		// nonzero, then shows the start-failure toast for 2500 ms even if tableId is 0.
		EnterGameDialog.getInstance().show(new Runnable() {
			
			@Override
			public void run() {
				LogWawa.i("ReceiveGameMsg--onTimeOut1");
				
				LogWawa.i("EnterGameDialog=======sendMsg=Leave==");
				if (gamePaper != null) {
					
					// 已在桌上时发送离桌请求
					if (GameControl.tableInfo.tableDetail.tableId != 0) {
						ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(
								15, GameControl.tableInfo.tableDetail.tableId, GameControl.tableInfo.tableDetail.roomId, GameControl.TableInfo.myServerPosition, null));
					}
					
					ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.start_game_fail), 2500);
				}
			}
		});
		
		// Default action after setup: a type-6 request with all ids zero.
		runnableMsg = new Runnable() {
			
			@Override
			public void run() {
				ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(
						6, 0, 0, 0, null));
			}
		};
		
		// Set last, after runnableMsg is assigned, so the waiting draw thread never sees this
		// instance half-built.
		synchronized(LOCK_GAMEPAPER){
			paperReady = true;
			LOCK_GAMEPAPER.notifyAll();
		}
	}
	
	/**
	 * 由调用方提供初始化完成后要执行的runnable
	 * @param context
	 * @param runnableMsg
	 */
	public GamePaper(PaperActivity context, Runnable runnableMsg) {
		super(context);
		
		setGamePaper(this);
		tagCreate = true;
		this.runnableMsg = runnableMsg;
		LogWawa.i("ReceiveGameMsg--GamePaper--start");
		// Same fallback as the other constructor, but without the toast, and the request is
		// skipped unless a paper is registered and tableId is nonzero.
		EnterGameDialog.getInstance().show(new Runnable() {
			
			@Override
			public void run() {
				LogWawa.i("EnterGameDialog=======sendMsg=Leave==");
				
				LogWawa.i("ReceiveGameMsg--onTimeOut2");
				// 已在桌上时发送离桌请求
				if (GamePaper.gamePaper != null && GameControl.tableInfo.tableDetail.tableId != 0) {
					ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(
							15, GameControl.tableInfo.tableDetail.tableId, GameControl.tableInfo.tableDetail.roomId, GameControl.TableInfo.myServerPosition, null));
				}
			}
		});
		
		synchronized(LOCK_GAMEPAPER){
			paperReady = true;
			LOCK_GAMEPAPER.notifyAll();
		}
	}
	
	public static void setGamePaper(GamePaper op) {
		gamePaper = op;
	}
	
	/**
	 * Stays -1 until _onCreateDrawThread runs.
	 */
	private long drawThreadID = -1;
	
	@Override
	protected void _onCreateDrawThread() {
		
		drawThreadID = Thread.currentThread().getId();
		
		// Blocks the draw thread until a constructor has set paperReady on this same lock, even if
		// its notify came first; the sound pause, message reset and layer setup below wait for it.
		synchronized(LOCK_GAMEPAPER){
			try {
				while (!paperReady) {
					LOCK_GAMEPAPER.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait and setup continues even if paperReady is still
				// false.
				e.printStackTrace();
			}
		}
		
		// Game state is reset here: a fresh Message_DPTableDetail makes later tableId checks read
		// its default until table data arrives.
		DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).pauseBgMusic();
		GameMsgStack.reset();
		GameControl.tableInfo.tableDetail = new Message_DPTableDetail();
		
		LogWawa.i("ReceiveGameMsg--_onCreateDrawThread");
		// The order of these calls sets the order of list_layer and of the addLayer calls.
		addMLayer(SceneLayer.getIntance(), LayerTag.SCENE_LAYER);
		addMLayer(PlayerLayer.getIntance(), LayerTag.PLAYER_LAYER);
		addMLayer(PokerLayer.getIntance(), LayerTag.POKER_LAYER);
		addMLayer(ChipLayer.getIntance(), LayerTag.CHIP_LAYER);
		addMLayer(ChatLayer.getIntance(), LayerTag.CHAT_LAYER);
		addMLayer(OperateLayer.getIntance(), LayerTag.OPERATE_LAYER);
		addMLayer(MenuLayer.getIntance(), LayerTag.MENU_LAYER);
		addMLayer(HelpLayer.getIntance(), LayerTag.HELP_LAYER);
		addMLayer(WinAnimLayer.getIntance(), LayerTag.WINANIM_LAYER);
		// Both flags are set before INIT_OVER is sent, so code woken by it sees initialisation as
		// done.
		isInitOver = true;
		GameControl.isGameInit = true;
		
		ExcuteGameMsg.notifyThread(ExcuteGameMsg.MsgKey.INIT_OVER);
		
		PaperActivity.mainHandler.post(runnableMsg);
		
	}

	private void addMLayer(Layer l, LayerTag tag) {
		// Each content layer is wrapped in a new container. Both get the same tag, so later
		// children can be found and removed by tag.
		final Layer playerLayer = new Layer(SystemApplication.getCurrentApplication().getActivity());
		playerLayer.addChild(l, 0, 0);
		addLayer(playerLayer);
		LogWawa.i("ReceiveGameMsg--playerLayer="+playerLayer+";list_layer="+list_layer);
		list_layer.add(playerLayer);
		
		l.setTag(tag);
		playerLayer.setTag(tag);
	}
	
	/**
	 * 添加子layer到tag对应的layer中
	 * @param l
	 * @param tag
	 */
	public void addMLayerChild(Layer l, LayerTag tag) {
		if (null == l) {
			return;
		}
		// Takes the first wrapper with a matching tag. If none matches, l is neither tagged nor
		// added.
		for (Layer mLayer : list_layer) {
			if (mLayer.getTag() == tag) {
				l.setTag(tag);
				mLayer.addChild(l, 0, 0);
				break;
			}
		}
	}
	
	/**
	 * 移除某个layer
	 * @param l
	 */
	public void removeMLayer(Layer l) {
		if (null == l) {
			return;
		}
		for (Layer mLayer : list_layer) {
			// Matches on l's own tag, so l must have been tagged by addMLayerChild or addMLayer to
			// be found.
			if (mLayer.getTag() == l.getTag()) {
				mLayer.removeOneChild(l);
				break;
			}
		}
	}
	
	/**
	 * 根据userId设置头像
	 * @param userId
	 */
	public void setPlayerImage(int userId){
		LogWawa.i("GameHeadImg-------userId:"+userId);
		// Checks the registered static instance, not this one, so the call does nothing after
		// onPaperDestroy.
		if (gamePaper == null) {
			LogWawa.i("GameHeadImg----gamePaper == null---");
			return;
		}
		int tag = 0;
		Headchild[] headChild = PlayerLayer.getIntance().getHeadChild();
		for (int i = 0; i < headChild.length; i++) {
			Headchild c = headChild[i];
			if (c != null) {
				tag = c.getUserIdTag();
				LogWawa.i("GameHeadImg-------tag:"+tag);
				// Stops at the first head whose tag equals userId, even when the cache has no
				// bitmap yet.
				if(userId == tag){
					Bitmap b = BitmapCacheManger.getCache().getBitmapFromCacheByUserId(userId);
					if (b != null) {
						LogWawa.i("GameHeadImg-------setHeadImg()----");
						headChild[i].setHeadImg(b, userId);
					}
					break;
				}
			}
		}
	}
	
	public void ChangeChargeBtn(){
		MenuLayer.getIntance().changeChargeBtn();
	}
	
	/**
	 * 翻转底牌
	 */
	public void rotateFoldChild(){
		SceneLayer.getIntance().rotateFoldChild();
	}
	/**
	 * 发底牌
	 */
	public void dealFoldChild(){
		SceneLayer.getIntance().dealFoldChild();
	}
	
	public boolean isInitOver() {
		return isInitOver;
	}
	
	public boolean isTagCreate() {
		return tagCreate;
	}
	
	public static GamePaper getIntance() {
		return gamePaper;
	}
	
	@Override
	public void onPaperDestroy() {
		// After setGamePaper(null), getIntance() returns null and the EnterGameDialog callbacks
		// skip their work. The flags are cleared so the next paper starts uninitialised.
		super.onPaperDestroy();
		
		DPSoundManager.getInstance(getActivity()).resumeBgMusic();
		DialogPopManager.removeFoldDialog();
		LogWawa.i("ReceiveGameMsg-GamePaper--finish");
		setGamePaper(null);
		GameControl.isGameInit = false;
		GameControl.isAutoSendSitDownMsg = false;
		
		if (GameShareDialog.isShown()) {
			GameShareDialog.getInstance().dismiss();
		}
		
		ChatLayer.removeChatPopWin();
	}
	
	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		
		// The page start and end reports and the SdkControl resume and pause calls are paired
		// across onPaperResume and onPaperPause.
		UMengConfig.onPaperStart("GamePaper");
		UMengConfig.onEvent(getActivity(), "login_enter_game");
		
		SdkControl.onResume(getActivity());
	}
	
	@Override
	protected void onPaperPause() {
		super.onPaperPause();

		UMengConfig.onPaperEnd("GamePaper");
		
		SdkControl.onPause(getActivity());
	}
	
	/**
	 * Returns the id of the thread that ran _onCreateDrawThread, or -1 before it has run.
	 */
	public long getDrawThreadID() {
		return drawThreadID;
	}
	
}
