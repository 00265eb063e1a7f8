/*
 * Applies a table-detail message from the server to the game screen when the player enters a
 * table. initTable first checks the state of the game view. If the view is created and
 * initialised, it resets the table. If it is created but still initialising, it calls waitThread
 * on INIT_OVER. If it is not created, it sends a leave request and stops. Otherwise it stores the
 * message as GameControl's shared table detail, rebuilds heads, chips, cards and pool totals, and
 * queues drawing work on GameControl's runnable queue. It then switches to GamePaper or closes the
 * entry dialog on the UI thread, and may post one of two tip dialogs whose buttons send change
 * requests.
 */
package com.obreno.wawagame.gameview.logic;

import android.app.Activity;
import android.content.DialogInterface;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.GameSendMsgUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.dialog.EnterGameDialog;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.SceneLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.manager.MsgDPManager;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail.Player;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 游戏进入房间后的牌局初始化
 * 
 *
 */
class GameInit {
	
	/**
	 * Single shared instance, created lazily on the first getInstance call and returned on every
	 * later call.
	 */
	private static volatile GameInit gameInit;
	
	/**
	 * 实例化
	 * 
	 * @return 返回得到的实例
	 */
	public static GameInit getInstance() {
		if (gameInit == null) {
			gameInit = new GameInit();
		}
		return gameInit;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private GameInit() {
		super();
	}

	/**
	 * 初始化房间
	 * 
	 * @param message_DPTableDetail 房间的详细信息对象
	 */
	public void initTable(final Message_DPTableDetail message_DPTableDetail){

		HelpLayer.getIntance().showSlotEntrance(message_DPTableDetail.rIndex);
		// 清空聊天
		ChatLayer.getIntance().clearChatRecord();
		// 清空游戏消息，加快游戏加载速度
		if (GameControl.gameEndRunnable != null) {
			LogWawa.i("ReceiveGameMsg--gameEndHander="+GameControl.gameEndHander);
			// The pending game-end callback is removed through the runnable queue rather than at
			// once, so the removal runs in order after work already queued. Like the other queued
			// runnable below, it ends with nextRunnable to move the queue on.
			GameControl.getIntance().addRunnable(new Runnable() {
				@Override
				public void run() {
					LogWawa.i("ReceiveGameMsg--gameEndHander="+GameControl.gameEndHander);
					// 界面动画时间到后移除延时动作
					GameControl.gameEndHander.removeCallbacks(GameControl.gameEndRunnable);
					GameControl.getIntance().nextRunnable();
				}
			});
		}
		// Three cases on the game view: created and initialised; created but still initialising;
		// not created at all.
		if(GamePaper.getIntance().isTagCreate()&&GamePaper.getIntance().isInitOver()){
			LogWawa.i("ReceiveGameMsg--isTagCreate()1");
			//如果是续费进入，不需要清除桌面上的牌。
			//续费桌场景移除
			if(message_DPTableDetail.enterType != 3 && message_DPTableDetail.enterType != 4){
				PlayerLayer.getIntance().hideTimeCount();
			}
			if(GameControl.tableInfo.tableDetail.player!=message_DPTableDetail.player){
				GameControl.resetTable(true);
			}else{
				GameControl.resetTable(true);
			}
		}else if(GamePaper.getIntance().isTagCreate()&&!GamePaper.getIntance().isInitOver()){
			// After waitThread on INIT_OVER returns, control falls through to the same setup as
			// the first branch.
			LogWawa.i("ReceiveGameMsg--isTagCreate()2");
			//等待游戏初始化完成
			ExcuteGameMsg.waitThread(ExcuteGameMsg.MsgKey.INIT_OVER);
		}else if(!GamePaper.getIntance().isTagCreate()){
			LogWawa.i("ReceiveGameMsg--isTagCreate()3");
			//游戏还没完全进去
			sendleaveGameRequest(message_DPTableDetail);
		
			// Returning here skips all table setup; only the leave request in sendleaveGameRequest
			// is attempted.
			return;
		}
		//初始化游戏界面几个按钮的儒豆值
		LogWawa.i("biys:gameInit === requestFastCharge mostBi="+message_DPTableDetail.mostBi+"; type="+16);
		ChargeUtil.sendFastChargeMenuRequest(message_DPTableDetail.mostBi,16);
		//切换游戏页面
		LogWawa.i("ReceiveGameMsg--GamePaper.getIntance()11="+GamePaper.getIntance()+";"+PaperActivity.getCurrentPaper());
		// The same GamePaper check is made again near the end of the method, where it decides
		// between switching papers and only closing the entry dialog.
		if(PaperActivity.getCurrentPaper()!=GamePaper.getIntance()){
			LogWawa.i("ReceiveGameMsg--GamePaper.getIntance()22");
			//重置进入游戏对话框的结束标记
			EnterGameDialog.isfinishGame=false;
		}
		// Only 9, 5 and 2 change tableModel; any other player count leaves the previous model in
		// place.
		switch (message_DPTableDetail.player) {
		case 9:
			GameControl.tableModel = 9;
			break;
		case 5:
			GameControl.tableModel = 5;
			break;
		case 2:
			GameControl.tableModel = 2;
			break;
		}
		
		//设置房间信息
		SceneLayer.getIntance().setTableinfo(message_DPTableDetail.tableName,message_DPTableDetail.onlineCount,message_DPTableDetail.sb);
		//获取GameTabelFrame 标记牌桌信息
		GameControl.tableInfo.tableDetail=message_DPTableDetail;
		// 更新牌桌背景
		SceneLayer.getIntance().updateTableBackground();
		//设置牌型提示
		SceneLayer.getIntance().updateCardTypeTip();
		SceneLayer.getIntance().updateAllpoolBg();
		SceneLayer.getIntance().updateRoomTypeDesc();
		//变换桌名颜色
		SceneLayer.getIntance().updateTableNameColor();
		// Open-card flags are cleared on every table load, whatever the round.
		GameControl.TableInfo.hadOpenCard=false;
		GameControl.TableInfo.canDoOpenCard=false;
		//0代表还没开始
		if(message_DPTableDetail.round==0){
			// Round 0 means the hand has not started, so play data is reset and anything waiting
			// on the START key is notified.
			GameControl.TableInfo.isGaming=false;
			GameControl.resetPlayData();
			ExcuteGameMsg.notifyThread(ExcuteGameMsg.MsgKey.START);
		}else{
			// A round in progress marks isGaming; enter types 3, 4 and 5 get no wait-for-start
			// tip.
			GameControl.TableInfo.isGaming=true;
			//如果是续费进入或旁观进入，不需要提示等待游戏开始信息。
			if(message_DPTableDetail.enterType != 3 && message_DPTableDetail.enterType != 4 && message_DPTableDetail.enterType != 5){
				// 等待游戏开始
				HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.WAIT_START);
			}
		}
		//记录玩家本人的ID
		GameControl.TableInfo.myUserID = DataCenter.getUD().getValue(UD.INT_USER_ID);
		// Position 0 stays as the default when the user is not found. The loop keeps the last
		// match, so a duplicated userId yields the later entry's position.
		GameControl.TableInfo.myServerPosition = 0;
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for(Player player:GameControl.tableInfo.tableDetail.playerList){
				if(player.userId==GameControl.TableInfo.myUserID){
					GameControl.TableInfo.myServerPosition = player.position;
					LogWawa.i("ReceiveGameMsg+initTable.myServerPosition="+GameControl.TableInfo.myServerPosition);
				}
			}
		}
		// Heads are added before the loop below fills them, because that loop fetches them by
		// client side.
		PlayerLayer.getIntance().addhead();
		//设置头像和X人站立
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			// The lock is taken on GameControl's list while iterating the message's list. Since
			// tableDetail was just set to this message, both name the same list object.
			for(Player player:message_DPTableDetail.playerList){
				int clientside=GameControl.getClientSide(player.position);
				Headchild headchildPoint=null;
				//面板头像，居中
				if(player.position!=0){
					// An exception from getHeadChild is printed and leaves headchildPoint null, so
					// that player is skipped.
					try {
						headchildPoint = PlayerLayer.getIntance().getHeadChild(clientside);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(headchildPoint!=null){
						LogWawa.i("ReceiveGameMsg+initTable.point="+clientside+";nicknames="+player.userId+";myServerPosition"+GameControl.TableInfo.myServerPosition);
						LogWawa.i("ReceiveGameMsg-headchildPoint="+headchildPoint+"player.userId="+player.userId+";clientside="+clientside+";position="+player.position+";myServerPosition"+GameControl.TableInfo.myServerPosition);
						headchildPoint.changeHeadImg(player.userId,player.iconID,player.iconTs);
						//添加会员
						headchildPoint.setHeadMemberImg(player.serviceCode);
						// With gotSeat 0 the nickname is shown and then overwritten by an action
						// label for known stake statuses. Any other gotSeat shows label 5 and
						// greys the head.
						if(player.gotSeat==0){
							headchildPoint.setNickName(player.nickname);
							//GameControl.arr_userAction[0]，未下注
							int actionIndexByStatus [] = {2,3,4,1,0};
							if(1<=player.stakeStatus&&player.stakeStatus<=5){
								headchildPoint.setNickName(GameControl.arr_userAction[actionIndexByStatus[player.stakeStatus-1]]);
							}
							//7 代表保留座位中
							if(player.stakeStatus==7){
								headchildPoint.setNickName(GameControl.arr_userAction[6]);
							}
							//为0代表未下注，为4代表盖牌
							if(player.stakeStatus==0||player.stakeStatus==4 ){
								// Statuses 0 and 4 are greyed; any other status clears the grey
								// overlay.
								headchildPoint.addGrayFold();
							}else{
								headchildPoint.removeGrayGameOver();
							}
						}else{
							headchildPoint.setNickName(GameControl.arr_userAction[5]);
							//加上灰色屏蔽
							headchildPoint.addGrayFold();
						}
						headchildPoint.setSurplusChip(player.bi);
						//本轮下注
						if(player.stake!=null&&Integer.parseInt(player.stake)!=0){
							// stake is a numeric string and is parsed again here. A non-zero value
							// puts a chip stack at that player's side.
							ChipLogic.getIntance().showOneChipchild(clientside, Integer.parseInt(player.stake));
						}
						//给显示的扑克设置牌面,后台返回有可能会出现为0的牌，盖牌的字段也会发上来。
						if((player.stakeStatus==0||player.stakeStatus==4)||player.userId==GameControl.TableInfo.myUserID){
						}else{
							// Card backs are drawn only for other players whose status is neither
							// 0 nor 4. The local user's cards come from myHoleCard below.
							PokerLogic.getIntance().setOtherCard(clientside);
						}
					}
				}
			}
		}
		//设置庄家图标
		if(message_DPTableDetail.btn!=0){
			// btn is a server position; 0 leaves the dealer icon unset.
			PlayerLayer.getIntance().setBanker(GameControl.getClientSide(message_DPTableDetail.btn));
		}
		//获取设计玩家自己的两张牌
		if(message_DPTableDetail.myHoleCard!=null){
			// Exactly two hole cards are read, so myHoleCard needs at least two entries when it is
			// not null.
			BPoker tmp[] = new BPoker[2];
			for(int i=0;i<2;i++){
				tmp[i] = new BPoker(message_DPTableDetail.myHoleCard[i]);
			}
			PokerLogic.getIntance().setMyHoldCard(tmp);
		}
		//获取翻牌
		if(message_DPTableDetail.cards!=null){
			// One BPoker is built per entry the server sent, so the common-card count follows the
			// message.
			BPoker tmp[] = new BPoker[message_DPTableDetail.cards.length];
			for(int i=0;i<message_DPTableDetail.cards.length;i++){
				tmp[i] = new BPoker(message_DPTableDetail.cards[i]);
			}
			PokerLogic.getIntance().setCommonCard(tmp);
		}
		//显示倒着的主池
		ChipLogic.getIntance().showPoolchilds(message_DPTableDetail.pots);
		//设置总奖池大小（包括本轮已全部下注的+主池+边池）
		int allpoolvalue=0;
		//在现行在玩的下注
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			// Total pool is every non-null player stake plus every pot. For example, stakes "100"
			// and "50" with pots "300" give 450.
			for(Player player:message_DPTableDetail.playerList){
				if(player.stake!=null){
					allpoolvalue+=Integer.parseInt(player.stake);
				}
			}
		}
		// A null pots array adds nothing to the total.
		if(message_DPTableDetail.pots!=null){
			for(String pot:message_DPTableDetail.pots){
				allpoolvalue+=Integer.parseInt(pot);
			}
		}
		GameControl.TableInfo.allPoolValue = allpoolvalue;
		SceneLayer.getIntance().updata_allpool();
		//把桌面这一轮的筹码值设为curStake。(最小注，跟注，跟满的钱根据支付牌局而定)
		if(message_DPTableDetail.round!=0){
			// Only set during a round: callChip is curStake and fillChip is curStake minus
			// lastStake. For example, curStake 200 and lastStake 100 give fillChip 100.
			GameControl.TableInfo.callChip = message_DPTableDetail.curStake;
			GameControl.TableInfo.fillChip = message_DPTableDetail.curStake - message_DPTableDetail.lastStake;
			GameControl.TableInfo.sucCallChip = GameControl.TableInfo.callChip;
		}
		//离桌中状态提示
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for(Player player:GameControl.tableInfo.tableDetail.playerList){
				// A local player at stake status 7 gets the protect-seat tip.
				if(player.userId==DataCenter.getUD().getValue(UD.INT_USER_ID)&&player.stakeStatus==7){
					HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.PROTECT_SEAT_AND_WAIT);
				}
			}
		}
		boolean hadInList = false;
		// For enter types 0 to 4, the local user is appended when the server list lacks them, so
		// later lookups by userId find an entry.
		if(message_DPTableDetail.enterType>=0&&message_DPTableDetail.enterType<=4){
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for(Player player:GameControl.tableInfo.tableDetail.playerList){
					if(player.userId==DataCenter.getUD().getValue(UD.INT_USER_ID)){
						hadInList = true;
					}
				}
			}
			if(!hadInList){
				LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.hadInList="+hadInList);
				Player playerInfo = new Player();
				if(message_DPTableDetail.enterType == 3 || message_DPTableDetail.enterType == 4){
					// Types 3 and 4 add the user at position 0 and reset the menu's stand-up
					// state, guarded because the menu may not exist yet. Types 0 to 2 use position
					// 1. Only userId and gender are filled in; other fields keep Player's
					// defaults.
					playerInfo.position = 0;
					//菜单可能尚未创建，所以需要判断
					if(MenuLayer.getIntance().getMenuchild()!=null){
						MenuLayer.getIntance().getMenuchild().updateStandUpState(false);
					}
				}
				else if(message_DPTableDetail.enterType == 0 || message_DPTableDetail.enterType == 1 || message_DPTableDetail.enterType == 2){
					playerInfo.position = 1;
				}
				playerInfo.userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
				playerInfo.gender = DataCenter.getUD().getValue(UD.INT_USER_GENDER);
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					GameControl.tableInfo.tableDetail.playerList.add(playerInfo);
				}
			}
		}
		// 更新底部菜单的儒豆数目
		MenuLayer.getIntance().updataChargeTopBg();
		PlayerLayer.getIntance().setStepTime(message_DPTableDetail.stepTime);
		//需要等头像都显示完后，再开始出座位动画。
		if (message_DPTableDetail.enterType == 2) {
			// Enter type 2 ends the time count before the seat animation set up below.
			PlayerLayer.getIntance().endTimeCount();
		}
		int stakePlayerValue = message_DPTableDetail.nextUserId;
		// The timer side is set from nextUserId even when it is 0, but actionUserID is only
		// updated for a non-zero id.
		PlayerLayer.getIntance().setTimechildSideBycheck(stakePlayerValue);
		if(message_DPTableDetail.nextUserId!=0){
			GameControl.TableInfo.actionUserID=stakePlayerValue;
		}
		//防止多次调用
		GameControl.setFinishUpdateTableCallBack(new GameControl.FinishUpdateTableCallBack() {
			@Override
			public void CallBack() {
				if (message_DPTableDetail.enterType == 2 || message_DPTableDetail.enterType == 0) {
					HelpLayer.getIntance().startSiteAnimate();
				}
				//加载游戏时，存在多个线程问题。所以使用GameControl.isGameInit 同步处理
				if (message_DPTableDetail.enterType == 1 && GameControl.isGameInit) {
					HelpLayer.getIntance().startSiteAnimate();
					GameControl.isGameInit = false;
				}
			}});

		// For enter type 5, heads are shown or hidden by whether the local user appears in the
		// message at a non-zero position.
		boolean isGame = false;
		if(message_DPTableDetail.enterType==5) {
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for (Player player_i : message_DPTableDetail.playerList) {
					if (player_i.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
						if (player_i.position != 0) {
							isGame = true;
						}
					}
				}
			}
			if (isGame) {
				// In that case, heads whose isNullHeadBtm is true are hidden and the rest shown;
				// otherwise every hidden head is shown.
				for (Headchild hc : PlayerLayer.getIntance().getHeadChild()) {
					if (hc.isNullHeadBtm()){
						if(!hc.isHide()) {
							hc.hide();
						}
					}else{
						if(hc.isHide()){
							hc.show();
						}
					}
				}
			}else{
				for(Headchild hc : PlayerLayer.getIntance().getHeadChild()){
					if(hc.isHide()){
						hc.show();
					}
				}
			}
		}

		//在runnable队列中添加现在要走的任务
		GameControl.getIntance().addRunnable(new Runnable() {
			// Runs on the drawing queue after the work queued earlier and finishes with
			// nextRunnable.
			@Override
			public void run() {
				LogWawa.i("ReceiveGameMsg--绘图线程--GameInit--show");
				//设置了 倒计时，则显示操作界面，否则隐藏 操作界面。
				if (message_DPTableDetail.nextUserId != 0) {
					PlayerLayer.getIntance().startTimeCount();
					// With a timer running, the operate panel is shown if the user has no entry or
					// sits at position 0, if a status 1 to 5 stake is below callChip, or if the
					// status is 0, 6 or 10. Otherwise it is hidden. For example, callChip 200 with
					// stake "100" at status 2 shows it, while stake "200" hides it.
					if(GameControl.getMyPlayerInfo() == null || GameControl.getMyPlayerInfo().position == 0){
						OperateLogic.getIntance().setShow(true);
					} else {
						//动作
						if(GameControl.getMyPlayerInfo().stakeStatus>=1 && GameControl.getMyPlayerInfo().stakeStatus<=5 && GameControl.TableInfo.callChip>Integer.parseInt(GameControl.getMyPlayerInfo().stake)){
							OperateLogic.getIntance().setShow(true);
						}else if(GameControl.getMyPlayerInfo().stakeStatus == 0 || GameControl.getMyPlayerInfo().stakeStatus == 6 || GameControl.getMyPlayerInfo().stakeStatus == 10){
							OperateLogic.getIntance().setShow(true);
						}else if(GameControl.getMyPlayerInfo().stakeStatus>=1 && GameControl.getMyPlayerInfo().stakeStatus<=5 && GameControl.TableInfo.callChip<=Integer.parseInt(GameControl.getMyPlayerInfo().stake)){
							OperateLogic.getIntance().setShow(false);
						}else if(GameControl.getMyPlayerInfo().stakeStatus == 7){ //7 代表保留座位中
							OperateLogic.getIntance().setShow(false);
						}else{
							OperateLogic.getIntance().setShow(false);
						}
					}
					OperateLogic.getIntance().show(message_DPTableDetail.nextUserId);
				} 
				else if (message_DPTableDetail.nextUserId ==0){
					// No next user: the panel is marked shown and show is called with id 0.
					OperateLogic.getIntance().setShow(true);
					OperateLogic.getIntance().show(message_DPTableDetail.nextUserId);
				}
				//绘图线程 准备 绘制下一frame
				GameControl.getIntance().nextRunnable();
			}
		});
		
		// When GamePaper is not the current paper, the UI thread switches to it and then closes
		// the entry dialog. Otherwise only the dialog is closed.
		if(GamePaper.getIntance()!=null&&PaperActivity.getCurrentPaper()!=GamePaper.getIntance()){
			LogWawa.i("ReceiveGameMsg--GamePaper.getIntance()22");
			SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					//切换游戏界面
					PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
					pa.showPaper(GamePaper.getIntance());
					//游戏进入信息界面消失
					
					if (PhoneTool.getSDkVersion().equals("ANDROID4.4.4")) {
						// When the SDK version string equals ANDROID4.4.4, the dialog close is
						// posted 500 ms later instead of running at once.
						PaperActivity.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								LogWawa.i("EnterGameDialog=======close===delay");
								EnterGameDialog.getInstance().close();
							}
						}, 500); 
					} else {
						LogWawa.i("EnterGameDialog=======close===");
						EnterGameDialog.getInstance().close();
					}
				}
			});
			// lastTableMostBi and the play-id tip are updated only on this switching path.
			GameControl.lastTableMostBi = message_DPTableDetail.mostBi;
			MsgDPManager.getInstance().tipPlayId(message_DPTableDetail.playId, true);
		} else{
			//游戏进入信息界面消失
			SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (PhoneTool.getSDkVersion().equals("ANDROID4.4.4")) {
						// Same 500 ms delayed close as the switching path, for the same SDK
						// version string.
						PaperActivity.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EnterGameDialog.getInstance().close();
							}
						}, 500); 
					} else {
						EnterGameDialog.getInstance().close();
					}
				}});
		}

		// 更多筹码引导弹出
		if (GameControl.isTableListEnter && GameControl.isGuideEnter && message_DPTableDetail.enterType != 5) {
			//单级限额不为0  玩家的筹码量大于等于高限额的2倍 才会有弹框提示
			if(GameControl.tableInfo.tableDetail.nextRoomMax != 0 && DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH) >= GameControl.tableInfo.tableDetail.nextRoomMax * 2){
				// Shown only when nextRoomMax is non-zero and game cash is at least twice it; for
				// example, nextRoomMax 1000 needs 2000. Both flags are cleared before showing, so
				// the guide appears once per entry.
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						GameControl.isTableListEnter = false; //清理标识位
						GameControl.isGuideEnter = false; //清理标识位
						showGuideTipDialog();
					}});
			}
		}

		//正式游戏轮开始，旁观者提示
		if (message_DPTableDetail.enterType == 4 && message_DPTableDetail.playerCount == message_DPTableDetail.player) {
			// Enter type 4 with playerCount equal to the table's player count posts the
			// change-table tip.
			PaperActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showStandyByTipDialog();
				}});
		}
	}

	/**
	 * 旁观者换桌提示弹框
	 */
	private void showStandyByTipDialog() {
		// The positive button sends a change-table request and shows loading. The negative button
		// sets isAutoSendSitDownMsg and calls OperateLogic.show with fixed arguments. Each button
		// dismisses the dialog itself.
		final Activity activity = SystemApplication.getCurrentApplication().getActivity();
		final TipDialog tipDialog = new TipDialog(activity, activity.getString(R.string.track_fir_tip));
		tipDialog.setPositiveBtn(activity.getString(R.string.track_fir_contiue), new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// 换桌
				GameSendMsgUtil.sendChangeTableRequest();
				LoadingUtil.getInstance().showLoadingDialog();
				tipDialog.dismiss();
			}
		});
		tipDialog.setNegativeBtn(activity.getString(R.string.track_fir_back), new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				GameControl.isAutoSendSitDownMsg = true;
				//显示下站起按钮
				OperateLogic.getIntance().show(10,0,0,0);
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}

	/**
	 * “更多筹码” 的引导弹框
	 */
	private void showGuideTipDialog() {
		// Both buttons show loading and send a Message_DPInfoReq for the stored table and room.
		// The negative button also passes defaultBi as a string.
		final Activity activity = SystemApplication.getCurrentApplication().getActivity();
		final TipDialog tipDialog = new TipDialog(activity, activity.getString(R.string.guide_more_chip_tip));
		tipDialog.setPositiveBtn(activity.getString(R.string.guide_go_high), new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				LoadingUtil.getInstance().showLoadingDialog();
				// 请求切换房间
				ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
						new Message_DPInfoReq(8, GameControl.tableInfo.tableDetail.tableId, GameControl.tableInfo.tableDetail.roomId, 0, null));
				tipDialog.dismiss();
			}
		});
		tipDialog.setNegativeBtn(activity.getString(R.string.guide_sit_down), new BaseDialog.BaseBtnOnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				LoadingUtil.getInstance().showLoadingDialog();
				// 请求换桌，使用进来时的默认筹码量
				ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
						new Message_DPInfoReq(7, GameControl.tableInfo.tableDetail.tableId, GameControl.tableInfo.tableDetail.roomId, 0, String.valueOf(GameControl.tableInfo.tableDetail.defaultBi)));
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}

	/**
	 * 游戏界面尚未创建时收到牌桌信息，发起退出游戏请求。
	 * @param message_DPTableDetail
	 */
	private void sendleaveGameRequest(final Message_DPTableDetail message_DPTableDetail) {
		LogWawa.i("sendleaveGameRequest--EnterType=5");
		// A message with tableId 0 sends nothing.
		if(message_DPTableDetail.tableId==0) return;
		// GameControl's list still holds the previous table detail here, because initTable returns
		// before storing the new message.
		Player myInfo = null;
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for(Player pi:GameControl.tableInfo.tableDetail.playerList){
				if(pi.userId==DataCenter.getUD().getValue(UD.INT_USER_ID)){
					myInfo = pi;
					break;
				}
			}
		}
		//超时则结束游戏
		if(myInfo!=null){
			// No request is sent when the user is not in that list. When the loading dialog times
			// out, it calls gameFinish on GamePaper.
			LoadingTimeOutUtil.getInstance().showLoadingDialog(LoadingTimeOutUtil.LoadingUtilKEY.GAME_FINISH,new LoadingTimeOutUtil.OnTimeOutListener() {
				@Override
				public void onTimeOut(DialogInterface dialog) {
					LogWawa.i("ReceiveGameMsg--onTimeOut2");
					GamePaper.getIntance().gameFinish();
				}
			});
			//告诉服务器，发起退出游戏请求。
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
					new Message_DPInfoReq(15, message_DPTableDetail.tableId, message_DPTableDetail.roomId,
							myInfo.position, null));
			LogWawa.i("ReceiveGameMsg--EnterType=5:myUserID="+myInfo.userId+";tableId="+message_DPTableDetail.tableId+";roomId="+message_DPTableDetail.roomId+";myPosition="+myInfo.position);
		}
	}
}
