/*
 * Keeps incoming table messages in a FIFO list and applies each in two stages. addStack runs
 * excuteMsgData_go at once on the caller's thread, which stops the turn timer and copies my cash
 * into UD.INT_USER_GAME_CASH, and then appends the message to the list. A daemon timer thread then
 * handles messages one at a time through excuteMsgData. After each message it closes the tackNext
 * gate and queues a runnable on GameControl that reopens it. Later messages therefore wait until
 * GameControl's earlier runnables have run. reset stops the worker loop and the next getInstance
 * starts a fresh queue and thread.
 */
package com.obreno.wawagame.gameview.logic;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.SubsidyUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameMsgStack {
	/**
	 * Created on the first getInstance call, which also starts the worker; set back to null by
	 * reset.
	 */
	private static volatile GameMsgStack instance = null;
	/**
	 * Pending messages in arrival order; every read and write locks on this list, and the head is
	 * removed only after it has been executed.
	 */
	private List<MsgData> list = new LinkedList<MsgData>();
	/**
	 * Gate for the worker: false from the moment a message is passed to GameControl until
	 * GameControl runs the runnable queued by nextMsg.
	 */
	private boolean tackNext = true;
	/**
	 * Checked once per loop pass; once false, the worker thread leaves its loop and ends.
	 */
	protected boolean isRun = true;

	private GameMsgStack() {
		isRun = true;
		// The worker starts inside the constructor, so an instance exists only while its worker
		// thread is also running.
		excuteStack();
	}

	public static GameMsgStack getInstance() {
		if (instance == null) {
			instance = new GameMsgStack();
		}

		return instance;
	}

	/**
	 * The old worker sees isRun false at its next pass and stops, and any messages left in its
	 * list are never executed; the next getInstance builds a new list and worker.
	 */
	public static void reset() {
		if (instance != null) {
			instance.isRun = false;
			instance = null;
		}
	}

	/**
	 * 将消息add进堆栈
	 * 
	 * @param msgType
	 * @param data
	 */
	public void addStack(MsgType msgType, Object data) {
		// Outside the game screen, a table-detail message reopens reception so that the table can
		// be built from it; other types stay filtered.
		if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)
				&& msgType == MsgType.type_tableDetail) {
			GameControl.canReceiveGameMsg = true;
		}

		if (GameControl.canReceiveGameMsg) {
			// The immediate part runs before queueing, so cash and turn-timer updates apply on
			// arrival even while earlier messages are still waiting.
			excuteMsgData_go(msgType, data);// 承接偶发性、局部性消息

			synchronized (list) {
				list.add(new MsgData(msgType, data));
				LogWawa.i("ReceiveGameMsg--GameMsgStack-add-list.size="
						+ list.size());
			}
		} else {
			// When reception is closed the message is neither applied nor queued, so it is lost.
			LogWawa.w("ReceiveGameMsg--GameMsgStack--filter-NotGamePaperNotExcute-msgType="
					+ msgType + ";data:" + data.toString());
		}
	}

	/**
	 * 执行堆栈
	 */
	private void excuteStack() {
		// Daemon timer with a single task scheduled at zero delay; the task's loop is the whole
		// life of the worker thread.
		Timer timer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				while (isRun) {
					MsgData currentMsgData = null;
					synchronized (list) {
						if (tackNext && list.size() != 0) {
							LogWawa.i("ReceiveGameMsg--GameMsgStack-tackNext="
									+ tackNext + ";list.size()=" + list.size());
							// Peek only: the message stays at the head while it runs and is
							// removed afterwards.
							currentMsgData = list.get(0);
						}
					}

					if (currentMsgData != null) {
						LogWawa.i("ReceiveGameMsg--currentMsgData="
								+ currentMsgData);
						// Runs outside the lock, so addStack can keep appending while a handler is
						// busy.
						excuteMsgData(currentMsgData);

						synchronized (list) {
							list.remove(0);
							LogWawa.i("ReceiveGameMsg--GameMsgStack-remove-list.size="
									+ list.size());
						}

						// Closes the gate after every message, whether or not its handler queued
						// work of its own.
						nextMsg();// 告诉游戏逻辑控制器，执行下一步
					} else {
						try {
							// Poll interval used when the list is empty or the gate is closed.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		timer.schedule(task, 0);
	}

	/**
	 * 告诉GameControl，下一条消息
	 */
	protected void nextMsg() {
		// Closed before the runnable is queued, so the worker cannot take another message between
		// the two steps.
		tackNext = false;
		GameControl.getIntance().addRunnable(new Runnable() {
			@Override
			public void run() {
				tackNext = true;

				// Hands control back to GameControl's own queue after reopening the gate.
				GameControl.getIntance().nextRunnable();
			}
		});
	}

	private class MsgData {
		
		private MsgType msgType;
		private Object data;

		private MsgData(MsgType msgType, Object data) {
			this.msgType = msgType;
			this.data = data;
		}
	}

	/**
	 * type_SysNotifyUser has no branch in either dispatch method, so such a message is queued and
	 * later dropped without effect.
	 */
	public enum MsgType {
		type_tableDetail, type_enterPlayer, type_gameStart, type_outCard, type_openCard, type_openCard_user, type_gameOver, type_userAction, type_SysNotifyUser,
		type_rootMessage_infoReq_comeBack, // 玩家回坐消息
		type_rootMessage_userAction_buyChip, // 玩家买筹码消息
		type_userAction_chat_gameOver, type_resultInfo_subsidy
	}

	/**
	 * 执行消息
	 * 
	 * @param msg
	 */
	private void excuteMsgData(MsgData msg) {
		// Deferred, ordered stage; each branch casts data to the message class that matches its
		// type, so a mismatched pair throws ClassCastException on the worker thread.
		LogWawa.i("ReceiveGameMsg--GameMsgStack--msgType=" + msg.msgType);
		if (GameControl.getMyPlayerInfo() == null) {
			LogWawa.i("ReceiveGameMsg--message_DPGameOver--我的个人信息为空-msgType="
					+ msg.msgType);
		}

		if (msg.msgType == MsgType.type_tableDetail) {
			GameInit.getInstance().initTable((Message_DPTableDetail) msg.data);

		} else if (msg.msgType == MsgType.type_enterPlayer) {
			GameEnter.getInstance().excuteEnterTable((Message_DPEnterPlayer) msg.data);

		} else if (msg.msgType == MsgType.type_gameStart) {
			GameStart.getInstance().excuteGameStart((Message_DPGameStart) msg.data);

		} else if (msg.msgType == MsgType.type_userAction) {
			GameAction.getInstance().excuteGameAction((Message_DPUserAction) msg.data);

		} else if (msg.msgType == MsgType.type_outCard) {
			GameOther.getInstance().excuteOutCard((Message_DPOutCard) msg.data);

		} else if (msg.msgType == MsgType.type_openCard) {
			GameOther.getInstance().excuteOpenCard((Message_DPOpenCard) msg.data);

		} else if (msg.msgType == MsgType.type_openCard_user) {
			// 已在excuteMsgData_go中处理

		} else if (msg.msgType == MsgType.type_gameOver) {
			GameOver.getInstance().excuteGameOver((Message_DPGameOver) msg.data);

		} else if (msg.msgType == MsgType.type_rootMessage_infoReq_comeBack) {//重新回坐
			GameOther.getInstance().excuteRootMsg_infoReq_comeBack((MessageManager.RootMsgBlock) msg.data);

		} else if (msg.msgType == MsgType.type_rootMessage_userAction_buyChip) {//重新买筹码
			GameOther.getInstance().excuteRootMsg_userAction_buyChip((MessageManager.RootMsgBlock) msg.data);

		}else if (msg.msgType == MsgType.type_userAction_chat_gameOver) {
			// Same handler as type_userAction, but this type skips the immediate cash and timer
			// step in excuteMsgData_go.
			GameAction.getInstance().excuteGameAction((Message_DPUserAction) msg.data); 

		}else if (msg.msgType == MsgType.type_resultInfo_subsidy) {
			excute_resultInfo_subsidy((MsgGameDataExecutor.ResultInfo)msg.data); 
			
		}
	}
	
	/**
	 * Runs on the main thread; parameter2 is split on commas. For example, type 12 with parameter2
	 * "x,30" starts a subsidy timer with parameter and 30, while a single-part value or a negative
	 * second part does nothing.
	 */
	private void excute_resultInfo_subsidy(final MsgGameDataExecutor.ResultInfo resultInfo){
		PaperActivity.mainHandler.post(new Runnable(){
			@Override
			public void run() {
				String[] content = resultInfo.parameter2.split(",");
				if (resultInfo.type == 12 && content.length == 2) {
					int needCash = Integer.valueOf(content[1]);
					if (needCash >= 0) {
						SubsidyUtil.getInstance().createSubsidyTimer(
								resultInfo.parameter, needCash);
					}
				}
			}
		});
	}

	/**
	 * 执行消息
	 * 
	 * @param msgType
	 * @param data
	 */
	private void excuteMsgData_go(MsgType msgType, Object data) {
		LogWawa.i("ReceiveGameMsg--GameMsgStack--msgType=" + msgType);
		if (GameControl.getMyPlayerInfo() == null) {
			LogWawa.i("ReceiveGameMsg--message_DPGameOver--我的个人信息为空-msgType="
					+ msgType);
		}

		// Runs first for every type, before any cash is copied.
		checkTimeChildEnd(msgType, data); // 判断是否是时间停止的子

		if (msgType == MsgType.type_tableDetail) {// 承接筹码
			Message_DPTableDetail message_DPTableDetail = (Message_DPTableDetail) data;
			// Example: userGameCash "1500" stores 1500 as my game cash; a null value leaves the
			// stored cash unchanged.
			if (message_DPTableDetail.userGameCash != null) {
				LogWawa.i("ReceiveGameMsg--myBankCash0="
						+ GameControl.TableInfo.myBankCash());
				DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,
						Integer.parseInt(message_DPTableDetail.userGameCash));// 承接我的筹码
				LogWawa.i("ReceiveGameMsg--myBankCash="
						+ GameControl.TableInfo.myBankCash());
			}

		} else if (msgType == MsgType.type_enterPlayer) {
			Message_DPEnterPlayer message_DPEnterPlayer = (Message_DPEnterPlayer) data;
			// Only a type 3 entry for my own user id carries my cash, and only when position is
			// non-zero and bankroll is present.
			if (message_DPEnterPlayer.type == 3
					&& GameControl.TableInfo.myUserID == message_DPEnterPlayer.userId) {// 承接筹码
				if (message_DPEnterPlayer.position != 0
						&& message_DPEnterPlayer.bankroll != null) {
					DataCenter.getUD().setValue(
							UD.INT_USER_GAME_CASH,
							Integer.parseInt(String
									.valueOf(message_DPEnterPlayer.bankroll)));// 承接我的筹码
					LogWawa.i("ReceieGameMsg--myBankCash="
							+ GameControl.TableInfo.myBankCash());
				}
			}

		} else if (msgType == MsgType.type_gameStart) {// 承接筹码
			Message_DPGameStart message_DPGameStart = (Message_DPGameStart) data;
			if (message_DPGameStart.userGameCash != null) {
				DataCenter.getUD().setValue(
						UD.INT_USER_GAME_CASH,
						Integer.parseInt(String
								.valueOf(message_DPGameStart.userGameCash)));// 承接我的筹码
				LogWawa.i("ReceiveGameMsg--myBankCash="
						+ GameControl.TableInfo.myBankCash());
			}
		} else if (msgType == MsgType.type_userAction) {
			Message_DPUserAction message_DPUserAction = (Message_DPUserAction) data;
			// Only a type 5 action by me updates cash, and object holds the new amount.
			if (message_DPUserAction.type == 5
					&& message_DPUserAction.userId == GameControl.TableInfo.myUserID) {// 承接筹码，操作成功的消息
				if (message_DPUserAction.object != null) {
					DataCenter.getUD().setValue(
							UD.INT_USER_GAME_CASH,
							Integer.parseInt(String
									.valueOf(message_DPUserAction.object)));// 承接我的筹码
					LogWawa.i("ReceieGameMsg--myBankCash="
							+ GameControl.TableInfo.myBankCash());
				}
			}
		} else if (msgType == MsgType.type_outCard) {

		} else if (msgType == MsgType.type_openCard) {

		} else if (msgType == MsgType.type_openCard_user) {
			// Blocks the open-card action for me now; the open-card view for another player is
			// also started here, which is why excuteMsgData skips this type.
			GameControl.TableInfo.canDoOpenCard = false; // 不可以进行ShowHand行为
			GameOther.getInstance().excuteOpenCard(
					(Message_DPOpenCard) data);

		} else if (msgType == MsgType.type_gameOver) {

		} else if (msgType == MsgType.type_rootMessage_infoReq_comeBack) { // 重新回坐的消息
			GameControl.TableInfo.canDoOpenCard = false; // 不可以进行ShowHand行为

		} else if (msgType == MsgType.type_rootMessage_userAction_buyChip) {// 承接筹码
			MessageManager.RootMsgBlock rootMsgBlock = (MessageManager.RootMsgBlock) data;

			String[] msg = null;
			// reason is expected as "bi,cash". For example, "800,1200" stores 1200 for me,
			// "800,-5" stores nothing, and an empty or null reason stores nothing.
			if (rootMsgBlock.reason != null && !rootMsgBlock.reason.equals("")) {
				msg = rootMsgBlock.reason.split(",");
			}

			long myCash = -1;
			try {
				// The first part is parsed only to check it; if it fails to parse, the exception
				// skips the second part and myCash stays -1.
				if (msg != null && msg.length > 0 && msg[0] != null) {// bi
					// bi只做校验，格式错误时不承接筹码
					int myBi = Integer.parseInt(msg[0]);
					if (myBi >= 0) {
					}
				}

				if (msg != null && msg.length > 1 && msg[1] != null) {// myCash
					int myCash2 = Integer.parseInt(msg[1]);
					if (myCash2 >= 0) {
						myCash = myCash2;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Cash is stored only when the message is about me and a valid non-negative amount was
			// read.
			if (rootMsgBlock.userId == GameControl.TableInfo.myUserID
					&& myCash != -1) {
				DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, (int)myCash);// 承接我的筹码
				LogWawa.i("ReceiveGameMsg--myBankCash="
						+ GameControl.TableInfo.myBankCash());
			}
		}
	}

	/**
	 * 判断是否是时间停止的子
	 * 
	 * @param msgType
	 * @param data
	 */
	private void checkTimeChildEnd(MsgType msgType, Object data) {
		// Ends the turn countdown when a message shows the player being timed has left or acted,
		// or when the round moves on.
		int timeUserId = PlayerLayer.getIntance().getTimerUserId();

		if (msgType == MsgType.type_enterPlayer) {
			Message_DPEnterPlayer message_DPEnterPlayer = (Message_DPEnterPlayer) data;
			// Types 1 and 3 stop the timer only when that player is the one being timed.
			if (message_DPEnterPlayer.type == 1 || message_DPEnterPlayer.type == 3) { // 玩家退出
				if (message_DPEnterPlayer.userId == timeUserId) { // 此时，正好是这个玩家的倒计时
					stopTimeChild();

				}
			}

		} else if (msgType == MsgType.type_userAction) {
			Message_DPUserAction message_DPUserAction = (Message_DPUserAction) data;
			// Action types 0 to 5, 8, 9 and 20 count as the timed player's own move; other types
			// in this branch, apart from 10, leave the timer running.
			if ((message_DPUserAction.type >= 0 && message_DPUserAction.type <= 5)
					|| (message_DPUserAction.type >= 8 && message_DPUserAction.type <= 9)
					|| message_DPUserAction.type == 20) { // 玩家进行对应的操作
				if (message_DPUserAction.userId == timeUserId) { // 此时，正好是这个玩家的倒计时
					stopTimeChild();

				}
			} else if (message_DPUserAction.type == 10) { // 系统时间超时
				// Type 10 stops the timer whichever user it names.
				stopTimeChild();

			}

		} else if (msgType == MsgType.type_outCard) {
			// Community cards, card reveal and game over always end the current countdown.
			stopTimeChild();

		} else if (msgType == MsgType.type_openCard) {
			stopTimeChild();

		} else if (msgType == MsgType.type_gameOver) {
			stopTimeChild();

		}
	}

	/**
	 * 关闭时间停止的子
	 */
	private void stopTimeChild() {
		// Both the red blink and the countdown must be cleared; ending only the count leaves the
		// blink showing.
		PlayerLayer.getIntance().hideRedBlink(); // 关闭时间停止的子
		PlayerLayer.getIntance().endTimeCount(); // 关闭时间停止的子

	}
	
	
}
