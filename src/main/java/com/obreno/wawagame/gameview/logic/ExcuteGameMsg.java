/*
 * Receives game messages from the server as a callback registered with ExcuteMsg, and either
 * queues each one on GameMsgStack by type or reacts at once with dialogs, toasts, closing the
 * loading dialog or updating stored cash. The single instance comes from getIntance. init
 * registers it once and sets GameControl.canReceiveGameMsg to false, and removeIntance unregisters
 * it and drops the instance. Separately, the static waitThread and notifyThread pair lets one
 * thread block on MSGLOCK until another signals the same MsgKey, in either order. Most table
 * handlers log the table detail before and after queuing, so the log shows whether queuing changed
 * it.
 */
package com.obreno.wawagame.gameview.logic;

import android.content.DialogInterface;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.PropUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.dialog.ReviewDialog;
import com.obreno.wawagame.gameview.dialog.SubsidyDialog;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.LinkedList;
import java.util.List;

public class ExcuteGameMsg implements ExcuteMsg.ReceiveCallback {

	/**
	 * Created lazily by getIntance and set back to null by removeInstance. The next getIntance
	 * then builds a fresh object whose isInit is false, so init registers that object again.
	 */
	private static volatile ExcuteGameMsg receiveServerMsg;
	/**
	 * Monitor that guards waitKey and notifyList; waitThread blocks on it and notifyThread wakes
	 * it.
	 */
	private static Object MSGLOCK = new Object();
	/**
	 * Single slot holding the key the blocked thread is waiting for, or null when no thread waits.
	 * Only one waiter is tracked at a time.
	 */
	public static MsgKey waitKey = null;
	/**
	 * Keys signalled before anyone waited for them. Each key appears at most once and is removed
	 * when a waitThread call consumes it.
	 */
	public static List<MsgKey> notifyList = new LinkedList<MsgKey>();

	private ExcuteGameMsg() {
		
	}

	public static ExcuteGameMsg getIntance() {
		if (receiveServerMsg == null) {
			receiveServerMsg = new ExcuteGameMsg();
		}
		return receiveServerMsg;
	}

	private boolean isInit;

	/**
	 * The isInit flag, set under the method lock, makes repeated calls add the callback only once.
	 */
	public synchronized void init() {
		if (!isInit) {
			isInit = true;
			GameControl.canReceiveGameMsg = false;
			ExcuteMsg.getInstance().addReceiveCallback(this);
		}
	}

	/**
	 * Unregisters first so no further messages reach this object, then clears the static instance.
	 */
	public void removeIntance() {
		ExcuteMsg.getInstance().removeReceiveCallback(this);
		removeInstance();
		LogWawa.i("ReceiveGameMsg-MsgDPManager--关闭游戏消息接收器");
	}

	public static void removeInstance() {
		receiveServerMsg = null;
	}

	/**
	 * Set when a review dialog is shown and cleared by its dismiss listener, so a second play
	 * record is ignored while one dialog is open.
	 */
	private boolean isShowPlayRecord = false;

	/**
	 * Keys used by waitThread and notifyThread to pair a waiting thread with the matching signal.
	 */
	public enum MsgKey {
		START, RESET_TABLE, INIT_OVER
	}

	// Blocks until notifyThread is called with the same key, unless that key was already notified.
	public static void waitThread(MsgKey waitKey) {
		try {
			synchronized (MSGLOCK) {
				if (waitKey != null) {
					// If the signal came first, it is consumed and the call returns without
					// blocking. For example, notifyThread(START) followed by waitThread(START)
					// finds START in the list, removes it and returns at once.
					if (notifyList.contains(waitKey)) {
						ExcuteGameMsg.notifyList.remove(waitKey);
					} else {
						ExcuteGameMsg.waitKey = waitKey;
						LogWawa.i("ReceiveGameMsg--waitThread-ID="
								+ Thread.currentThread().getId()
								+ ";ExcuteGameMsg.waitKey="
								+ ExcuteGameMsg.waitKey);
						// wait releases MSGLOCK so notifyThread can enter and call notify when the
						// keys match.
						MSGLOCK.wait();
					}
				}
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait early; the exception is only printed, so the caller
			// carries on as if it had been notified.
			e.printStackTrace();
		}
	}

	// Wakes the waiting thread if it waits for this key, otherwise remembers the key for a later wait.
	public static void notifyThread(MsgKey notifyKey) {
		synchronized (MSGLOCK) {
			if (notifyKey != null) {
				// Enum constants are compared by identity. When the key matches, the slot is
				// cleared before notify so the next wait can claim it.
				if (ExcuteGameMsg.waitKey == notifyKey) {
					ExcuteGameMsg.waitKey = null;
					LogWawa.i("ReceiveGameMsg--waitThread-ID="
							+ Thread.currentThread().getId());
					MSGLOCK.notify();
				} else {
					// Duplicate early signals collapse into one. Two notifyThread(START) calls
					// before a wait release only one later waitThread(START).
					if (!notifyList.contains(notifyKey)) {
						notifyList.add(notifyKey);
					}
				}
			}
		}
	}

	@Override
	public void message_DPTableDetail(Message_DPTableDetail message_DPTableDetail) {
		LogWawa.i("ReceiveGameMsg--message_DPTableDetail");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
		// Only queues the message; the table detail is applied wherever GameMsgStack is processed,
		// not here.
		GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_tableDetail,message_DPTableDetail);
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());
	}

	@Override
	public void message_DPUserInfo(Message_DPUserInfo message_DPUserInfo) {
		LogWawa.i("ReceiveGameMsg--message_DPUserInfo");
		// The profile dialog is shown only while the game paper is current; otherwise the reply is
		// dropped.
		if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
			PlayerDocDialog dialog=null;
			// Comparing the reply's userId with the stored own id chooses the self or the
			// other-player dialog type.
			if (message_DPUserInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
				dialog = PlayerDocDialog.getInstance(GamePaper.getIntance()
						.getActivity(),
						PlayerDocDialog.PLAYER_DOC_TYPE.GAME_PALYER_SELF,message_DPUserInfo);
			} else {
				dialog = PlayerDocDialog.getInstance(GamePaper.getIntance()
						.getActivity(),
						PlayerDocDialog.PLAYER_DOC_TYPE.GAME_PALYER_OTHER, message_DPUserInfo);
			}
			dialog.show();
		}
	}

	@Override
	public void message_DPBuddyList(Message_DPBuddyList message_DPBuddyList) {
		// Buddy, room and table lists are only logged by this receiver.
		LogWawa.i("ReceiveGameMsg--message_DPBuddyList");
	}

	@Override
	public void message_DPRoomList(Message_DPRoomList message_DPRoomList) {
		LogWawa.i("ReceiveGameMsg--message_DPRoomList");
	}

	@Override
	public void message_DPTableList(Message_DPTableList message_DPTableList) {
		LogWawa.i("ReceiveGameMsg--message_DPTableList");
	}

	@Override
	public void message_DPEnterPlayer(Message_DPEnterPlayer message_DPEnterPlayer) {
		LogWawa.i("ReceiveGameMsg--message_DPEnterPlayer");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
        GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_enterPlayer,message_DPEnterPlayer);
		// After queuing, an entry of type 0 for the own user hides the operate controls, shows the
		// wait-for-start tip and closes the loading dialog.
		if (message_DPEnterPlayer.type == 0 && message_DPEnterPlayer.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
			OperateLogic.getIntance().hide();
			HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.WAIT_START);
			LoadingUtil.getInstance().closeLoadingDialog();
		}
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());
	}

	@Override
	public void message_DPGameStart(Message_DPGameStart message_DPGameStart) {
		LogWawa.i("ReceiveGameMsg--message_DPGameStart");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
        GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_gameStart,message_DPGameStart);
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());

	}

	@Override
	public void message_DPOutCard(Message_DPOutCard message_DPOutCard) {
		LogWawa.i("ReceiveGameMsg--message_DPOutCard");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
		GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_outCard,message_DPOutCard);
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());
	}

	@Override
	public void message_DPOpenCard(Message_DPOpenCard message_DPOpenCard) {
		LogWawa.i("ReceiveGameMsg--message_DPOpenCard");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
		// The isUser flag picks between two stack types, so the own player's cards and other
		// players' cards are queued separately.
		if(!message_DPOpenCard.isUser){
            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_openCard,message_DPOpenCard);
		}else{
            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_openCard_user,message_DPOpenCard);
		}
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());
	}

	@Override
	public void message_DPGameOver(Message_DPGameOver message_DPGameOver) {
		LogWawa.i("ReceiveGameMsg--message_DPGameOver");
		LogWawa.i("-->playerlist1:"+GameControl.tableInfo.tableDetail.toString());
        GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_gameOver,message_DPGameOver);
		LogWawa.i("-->playerlist2:"+GameControl.tableInfo.tableDetail.toString());
	}

	@Override
	public void message_DPSysNotifyUser(
			Message_DPSysNotifyUser message_DPSysNotifyUser) {
		LogWawa.i("ReceiveGameMsg--message_DPSysNotifyUser");
		// Only types 0 and 3 are handled; any other type is just logged.
		if (message_DPSysNotifyUser.type == 0
				|| message_DPSysNotifyUser.type == 3) {
			// Away from the game paper, the game is finished if a GamePaper instance exists. On
			// it, the subsidy is handled. Both paths close the loading dialog.
			if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
				if (GamePaper.getIntance() != null) {
					GamePaper.getIntance().gameFinish();
				}
				LoadingUtil.getInstance().closeLoadingDialog();
			} else {
				excuteSubsity(message_DPSysNotifyUser);
				LoadingUtil.getInstance().closeLoadingDialog();
			}
		}
	}

	private void excuteSubsity(final Message_DPSysNotifyUser message_DPSysNotifyUser) {
		if (message_DPSysNotifyUser.type == 0) {
			// Type 0 stops early when minChipIn is null, because the seated branch parses it.
			if(null == GameControl.tableInfo.tableDetail.minChipIn){
				LogWawa.i("ReceiveGameMsg--tableDetail.minChipIn"
						+ GameControl.tableInfo.tableDetail.minChipIn);
				return;
			}
			// The notice object is turned into a string and parsed as the new game cash. A
			// non-numeric value would throw NumberFormatException here.
			DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, Integer.parseInt(String.valueOf(message_DPSysNotifyUser.object)));
			// A seated player (position not 0) gets a toast and an immediate cash check. A player
			// with info but position 0 gets the subsidy dialog instead. Without player info, only
			// the cash is stored.
			if (null != GameControl.getMyPlayerInfo() && GameControl.getMyPlayerInfo().position != 0) {
				String desc = SystemApplication.getCurrentApplication()
						.getActivity()
						.getResources()
						.getString(R.string.dialog_subsidy_chip,
								message_DPSysNotifyUser.object);
				ToastUtil.showToast(SystemApplication
						.getCurrentApplication().getActivity(), desc,
						2500);
                GameControl.checkMyCash(GameControl.tableInfo.tableDetail.leastBi, GameControl.TableInfo.myBankCash(), Integer.parseInt(GameControl.tableInfo.tableDetail.minChipIn),null); 
				LogWawa.i("ReceiveGameMsg-TableInfo.myBankCash="
						+ GameControl.TableInfo.myBankCash());
				LogWawa.i("devy:ReceiveGameMsg--破产补助-"
						+ "desc=" + desc + ";type="
						+ message_DPSysNotifyUser.type);
			} else if(null != GameControl.getMyPlayerInfo()) {
				LogWawa.i("showSubsidyDialog-------"
						+ "ReceiveGameMsg-TableInfo.myBankCash="
						+ GameControl.TableInfo.myBankCash());
					if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
						SubsidyDialog subsidyDialog = SubsidyDialog.getInstance(
								SystemApplication
										.getCurrentApplication().getActivity(),
								message_DPSysNotifyUser.object,message_DPSysNotifyUser.desc);
						LogWawa.i("devx==sendChargeMenuRequest--setGetMoreListener");
						subsidyDialog.setGetMoreListener(null);
						subsidyDialog
								.setGoOnGameListener(new BaseDialog.BaseBtnOnClickListener() {
									@Override
									public void onClick(BaseDialog dialog) {
										try {
											LogWawa.i("devx==sendChargeMenuRequest_--setGoOnGameListener");
											int minChipIn =0;
											// Unlike the seated branch, a null minChipIn falls
											// back to 0 here. A parse failure is logged, and the
											// dialog is dismissed in every case.
											if(null != GameControl.tableInfo.tableDetail.minChipIn){
												minChipIn = Integer
														.parseInt(GameControl.tableInfo.tableDetail.minChipIn);
											} 
											GameControl.checkMyCash(GameControl.tableInfo.tableDetail.leastBi, GameControl.TableInfo.myBankCash(), minChipIn,null);
										} catch (NumberFormatException e) {
											LogWawa.i("devy: the integer parse exception ：string="
																+ GameControl.tableInfo.tableDetail.minChipIn);
											e.printStackTrace();
										}
										dialog.dismiss();
									}
								});
						subsidyDialog.show();
					}					
			}
		} else if (message_DPSysNotifyUser.type == 3) {
			// Type 3 is posted to the main handler. When leastBi is non-zero, it sets
			// ChargeUtil.chipvalues to mostBi minus bank cash; for example, mostBi 20000 and bank
			// cash 5000 give 15000.
			PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						LogWawa.i("devy:ReceiveGameMsg--破产补助机会用完-"
								+ "type=" + message_DPSysNotifyUser.type);
						if(0 != GameControl.tableInfo.tableDetail.leastBi){
							ChargeUtil.chipvalues = (int) (GameControl.tableInfo.tableDetail.mostBi - GameControl.TableInfo
								.myBankCash());
						}					
					}
				}
			);
		}
	}

	@Override
	public void message_DPUserAction(Message_DPUserAction message_DPUserAction) {
		LogWawa.i("ReceiveGameMsg--message_DPUserAction");
			// Non-chat actions are queued. A chat with nextUserId 1 is queued under the
			// chat-game-over type. Any other chat runs at once through GameAction, bypassing the
			// stack.
			if(message_DPUserAction.type != 6){//chat
            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_userAction,message_DPUserAction);
			}else{
				if(message_DPUserAction.nextUserId == 1){
                   GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_userAction_chat_gameOver,message_DPUserAction);
				}else{
					GameAction.getInstance().excuteGameAction(message_DPUserAction);
				}
			}
	}

	@Override
	public void message_SysMsgList(Message_SysMsgList message_SysMsgList) {
		LogWawa.i("ReceiveGameMsg--message_SysMsgList");
	}

	@Override
	public void message_BankChargeList(Message_BankChargeList message_BankChargeList) {
		LogWawa.i("ReceiveGameMsg--message_BankChargeList");
	}

	@Override
	public void message_PlayRecord(Message_PlayRecord message_PlayRecord) {
		LogWawa.i("ReceiveGameMsg--message_PlayRecord");
		LogWawa.i("message_PlayRecord:"+message_PlayRecord.toString());
		LogWawa.i("PlayRecord==============================recv:"+System.currentTimeMillis());
		// A null playId, a playId that parses to 0, or zero players gives an empty-data toast. A
		// non-numeric playId throws from parseInt instead.
		if (null == message_PlayRecord.playId || 
				Integer.parseInt(message_PlayRecord.playId) == 0 || 
				message_PlayRecord.playerCount == 0) {
	
			ToastUtil.showToast(
					SystemApplication.getCurrentApplication()
							.getActivity(),SystemApplication
								.getCurrentApplication().getActivity().getString(R.string.menulayout_reviewdata_null),
					2500);
			return;
		}
		if (isShowPlayRecord) {
			return;
		}
		isShowPlayRecord = true;
		
		// The play record is bound to the dialog before show. The show listener only logs a
		// timestamp, pairing with the receive timestamp above.
		ReviewDialog reviewDialog = ReviewDialog.getInstance(SystemApplication
				.getCurrentApplication().getActivity());
		reviewDialog.initView(message_PlayRecord);
        reviewDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				LogWawa.i("PlayRecord==============================show:"+System.currentTimeMillis());
			}
		});
		reviewDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						isShowPlayRecord = false;
					}
				});
		reviewDialog.show();
	}

	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsgBlock) {
		LogWawa.i("ReceiveGameMsg--root_Message_DPInfoReq");
		// Handled reasonType and result pairs: 15/0 finishes the game; 10/0 queues the come-back;
		// 8/1 closes loading and toasts a table-change failure; 7/1 for the own user closes
		// loading and toasts the server's reason. All other pairs are ignored.
		if (rootMsgBlock.reasonType == 15 && rootMsgBlock.result == 0) {
			LogWawa.i("ReceiveGameMsg--root_Message_DPInfoReq我自己离开游戏房间,myUserID="+GameControl.TableInfo.myUserID);
			GamePaper.getIntance().gameFinish();
		} else if (rootMsgBlock.reasonType == 10 && rootMsgBlock.result == 0) {
            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_rootMessage_infoReq_comeBack,rootMsgBlock);
		} else if (rootMsgBlock.reasonType == 8 && rootMsgBlock.result == 1) {
			LoadingUtil.getInstance().closeLoadingDialog();
			ToastUtil.showToast(SystemApplication.getCurrentApplication()
					.getActivity(), R.string.changetable_fail,2500);
		} else if (rootMsgBlock.reasonType == 7 && rootMsgBlock.result == 1 && rootMsgBlock.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
				LoadingUtil.getInstance().closeLoadingDialog();
				ToastUtil.showToast(SystemApplication.getCurrentApplication()
						.getActivity(), rootMsgBlock.reason,2500);
		} 
	}

	@Override
	public void root_Message_DPUserAction(MessageManager.RootMsgBlock rootMsgBlock) {
		LogWawa.i("ReceiveGameMsg--root_Message_DPUserAction");
		// Only reasonType 7 with result 0 is queued, as a chip purchase; every other root user
		// action is ignored.
		if (rootMsgBlock.reasonType == 7 && rootMsgBlock.result == 0) {
            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_rootMessage_userAction_buyChip,rootMsgBlock);
		} 
	}

	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {
		// The current activity is cast to PaperActivity, and the message content is converted
		// through Util.getRichString and shown as plain text for 5000 ms.
		PaperActivity pa = (PaperActivity) SystemApplication
				.getCurrentApplication().getActivity();
		ToastUtil.showToast(pa,
				Util.getRichString(msgControlPoint.msgContent)
						.toString(), 5000);
	}

	/**
	 * No-op: this receiver ignores equipment list messages.
	 */
	@Override
	public void message_UserInteractiveEquipList(
			Message_DPUserEquipList msgMagicInfo) {

	}

	@Override
	public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
			// Only the own user's result touches local data. For a non-negative magicId, the item
			// is looked up by fId in the stored "props_list". Type 1 sets its count; any other
			// type shows the price tip and stores the new cash from the cash string.
			if (InteractiveUseRes.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
				if (InteractiveUseRes.magicId >= 0) {
					Message_DPUserEquipList data = (Message_DPUserEquipList) DataCenter
							.getUD().getValue("props_list");
					Message_DPUserEquipList.Message_DPUserInteractiveEquip equip = data
							.getUserInteractiveEquip(InteractiveUseRes.fId);
					if (InteractiveUseRes.type == 1) {
						equip.equipCount = InteractiveUseRes.count;
					} else {
						HelpLayer.getIntance().setPropTipText(
								"-$" + equip.price);
						DataCenter.getUD().setValue(
								UD.INT_USER_GAME_CASH,
								Integer.parseInt(InteractiveUseRes.cash));
					}
				}
			} 
			// The prop animation runs for every result, including those between other players.
			PropUtil.getInstance().startPropAnimate(
					InteractiveUseRes.userId, InteractiveUseRes.targetId,
					InteractiveUseRes.magicId, InteractiveUseRes.fId);			  
	}

	/**
	 * No-op: returned card data is ignored by this receiver.
	 */
	@Override
	public void message_DPReturnCardDataList(
			Message_DPReturnCardDataList message_DPReturnCardDataList) {

	}

	/**
	 * No-op: member privilege messages are ignored by this receiver.
	 */
	@Override
	public void message_DPMemberPrivilege(Message_DPMemberPrivilege memberPrivilege) {

	}
}
