/*
 * Holds the table state shared by the game screen and runs UI work as one queued task at a time.
 * State includes seat count, my seat, flags and resource string tables, mostly in static fields.
 * addRunnable queues a task and starts it when the queue was idle. Each task must end by calling
 * nextRunnable, which drops the finished task and hands the next one to the draw thread. Seat
 * helpers convert between server seat numbers 1..tableModel and client slots 0..tableModel-1
 * relative to my seat. updataTable, resetTable and resetPlay run their layer rebuilds through this
 * queue; resetTable and resetPlay(1) block the caller until the queued work signals.
 */
package com.obreno.wawagame.gameview.logic;

import android.os.Handler;

import com.galvavio.game.view.ChildObject;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.imgtool.HeadAnimation;
import com.obreno.wawagame.gameview.layer.ChipLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.OperateLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.PokerLayer;
import com.obreno.wawagame.gameview.layer.SceneLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail.Player;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.LinkedList;
import java.util.List;

public class GameControl {

	public static int lastTableMostBi = 0;
	/**
	 * Seat count used as the modulus by getClientSide, getServerSide and the rotation loop;
	 * TableModel lists the values 9, 5 and 2.
	 */
	public static int tableModel = 9;
	public static int serialNo = 0;
	public static boolean isGameInit = false;
	public static final int alpha = 124;
	public static boolean isInitAllHeadChildFinish = false;

	/**
	 * Set true by resetPlay's task so later resetPlay calls skip the rebuild; this class never
	 * sets it back to false.
	 */
	protected static boolean hadReset = false;
	
	public static boolean isTableListEnter = false;
	public static boolean isGuideEnter = false;
	public static boolean isGuideToast = false;
	
	private static int syncCount = 0;

	public static boolean isStartHeadChildAnimate = true;
	public static boolean canReceiveGameMsg = false;
	public static boolean isAutoSendSitDownMsg = false;
	public static boolean handBuyChip = false;

	/**
	 * Singleton that owns the task queue; removeInstance drops it, so the next getIntance call
	 * builds a new empty queue.
	 */
	private static volatile GameControl instance = null;
	public static MsgNewSlotDataFilter.NewSlotInfo mNewSlotInfo;
	/**
	 * 全局容器数组
	 */

	public final static String[] arr_userAction = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_user_actions);
	/**
	 * These arrays are read once, when the class is first initialized, so the application's
	 * resources must be reachable at that moment.
	 */
	public final static String[] arr_cardype = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_cardtype);
	public final static String[] arr_wincardype = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_wincardtype);
	public final static String[] arr_menuInfo = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_menu_info);
	public final static String[] arr_operate = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_operate);
	public final static String[] arr_raise_mount = SystemApplication
			.getCurrentApplication().getResources()
			.getStringArray(R.array.arr_raise_mount);

	public final static int FID_CHIP = 10180998;
	public final static int FID_GOLD = 10181501;
	// 道具数组
	public static final int[] memberPropsList = SystemApplication.getCurrentApplication().getActivity()
			.getResources().getIntArray(R.array.member_props_list);
	/**
	 * The props arrays are read through getActivity(), so an activity must already be attached to
	 * the application before GameControl is first used.
	 */
	public static final String[] memberPropsNameList = SystemApplication.getCurrentApplication().getActivity()
			.getResources().getStringArray(R.array.member_props_name_list);
	public static final int[] propsList = SystemApplication.getCurrentApplication().getActivity()
			.getResources().getIntArray(R.array.props_list);
	public static final String[] propNamesList = SystemApplication.getCurrentApplication().getActivity()
			.getResources().getStringArray(R.array.props_name_list);
	/**
	 * Guards runnableList and oldRunnable in addRunnable, nextRunnable and removeAllRunnable.
	 */
	private static Object LOCK = new Object();
	/**
	 * Used with startNotify for the wait/notify handshake in resetPlay(1).
	 */
	private static Object LOCK_START = new Object();
	private static Object LOCK_MSG = new Object();
	/**
	 * One-shot callback: updataTable calls and clears it at once when there is no rotation;
	 * otherwise the rotation animation's end does.
	 */
	static volatile FinishUpdateTableCallBack mFinishUpdateTableCallBack;

	public static List<Runnable> endRunnableList = new LinkedList<Runnable>();

	public interface FinishUpdateTableCallBack {
		public void CallBack();
	}

	/**
	 * new Handler() binds to the Looper of the thread that initializes this class.
	 */
	public static Handler gameEndHander = new Handler();
	public static Runnable gameEndRunnable = null;

	public class TableModel {
		public static final int NINE_PLAYER = 9;
		public static final int FIVE_PLAYER = 5;
		public static final int TOW_PLAYER = 2;
	}

	/**
	 * Only tableDetail is per instance; every other field is static and shared by all TableInfo
	 * objects.
	 */
	public static class TableInfo {
		public Message_DPTableDetail tableDetail = new Message_DPTableDetail();
		public static int myServerPosition = 0;
		public static int myUserID = 0;
		public static int actionUserID = 0;
		public static boolean isGaming = false;
		// 是否为请求买入
		public static boolean isBuyChip = false;

		public static boolean hadOpenCard = false;// 是否已翻牌 包含手牌 和 公共牌
		public static boolean canDoOpenCard = false;// 是否可以翻牌 press fold check
													// call raise

		public static LinkedList<Integer> playUserIds;
		public static int allPoolValue = 0;
		public static int callChip;
		public static int fillChip;
		public static int sucCallChip;

		public static long myBankCash() {
			return DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);
		}
	}

	public static TableInfo tableInfo = new TableInfo();

	public static GameControl getIntance() {
		if (instance == null) {
			instance = new GameControl();
		}
		return instance;
	}

	public static void removeInstance() {
		instance = null;
	}

	/**
	 * Pairs a task with a log key. equals is not overridden, so list removal matches this exact
	 * wrapper even if the same Runnable was queued twice.
	 */
	private class MyRunnable {
		private Runnable runnable;
		private String key;

		public MyRunnable(Runnable runnable, String key) {
			super();
			this.runnable = runnable;
			this.key = key;
		}
	}

	private List<MyRunnable> runnableList;
	private MyRunnable oldRunnable;

	private GameControl() {
		runnableList = new LinkedList<MyRunnable>();
		oldRunnable = null;
	}

	private static int runnableKey = 1000;

	/**
	 * Size 1 after the add means nothing was running, so the queue is started here. Otherwise the
	 * task waits until the running task calls nextRunnable. A task that never calls nextRunnable
	 * stalls every task behind it.
	 */
	public void addRunnable(Runnable runnable) {
		synchronized (LOCK) {
			String key = "key[" + (runnableKey++) + "]";
			MyRunnable newRun = new MyRunnable(runnable, key);
			runnableList.add(newRun);
			LogWawa.i(key + getTackAddress() + "ReceiveGameMsg--runnable.size="
					+ runnableList.size() + ";runnable=" + runnable);
			if (runnableList.size() == 1) {
				nextRunnable();
			}
		}
	}

	/**
	 * The running task stays at the head of the list until the next call removes it. That keeps
	 * the size above 1 while a task runs, which is how addRunnable tells a busy queue from an idle
	 * one.
	 */
	public void nextRunnable() {
		synchronized (LOCK) {
			if (oldRunnable != null) {
				runnableList.remove(oldRunnable);
				oldRunnable = null;
			}
			if (runnableList.size() > 0) {
				oldRunnable = runnableList.get(0);
				LogWawa.i(oldRunnable.key + getTackAddress()
						+ "ReceiveGameMsg--runnable.size=" + runnableList.size()
						+ ";runnable=" + oldRunnable.runnable);
				ChildObject.submitToDrawThread(oldRunnable.runnable);
			} else {
				oldRunnable = null;
				LogWawa.i("ReceiveGameMsg--runnable.size=" + runnableList.size()
						+ "--堆栈空了");
			}
		}
	}

	/**
	 * Also drops the running head. After this, a nextRunnable call finds the list empty and only
	 * logs.
	 */
	public void removeAllRunnable() {
		synchronized (LOCK) {
			LogWawa.i("ReceiveGameMsg--runnable.size==removeAllRunnable");
			runnableList.removeAll(runnableList);
			oldRunnable = null;
		}
	}

	// Caller's class, method and line, for log output
	private static String getTackAddress() {

		// Index 0 is this method and index 1 is addRunnable or nextRunnable, so index 2 is the
		// code that called them.
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StackTraceElement ste2 = stack[2];
		String trackString = "[" + ste2.getClassName() + "."
				+ ste2.getMethodName() + "--" + ste2.getLineNumber() + "]";
		return trackString;
	}

	public static int getClientSide(int serverside) {
		int side;
		if (TableInfo.myServerPosition != 0) {
			side = ((serverside - 1 + tableModel) % tableModel)
					- ((TableInfo.myServerPosition - 1 + tableModel) % tableModel);
			side = (side + tableModel) % tableModel;
		} else {
			side = (serverside - 1 + tableModel) % tableModel;
		}

		return side;
	}

	/**
	 * Inverse of getClientSide. With 9 seats and me on seat 3, client 2 gives 5 and client 6 gives
	 * 9 % 9 = 0, which becomes 9, since server seats count from 1. Client 0 returns my own seat.
	 */
	public static int getServerSide(int clientside) {
		int side;
		if (TableInfo.myServerPosition != 0) {
			LogWawa.i("onClick-----clientside" + clientside + ";tableModel"
					+ tableModel + "TableInfo.myServerPosition"
					+ TableInfo.myServerPosition);
			side = (clientside + TableInfo.myServerPosition) % tableModel;
			if (side == 0) {
				side = tableModel;
			}
			;
			LogWawa.i("onClick-----side" + side);
		} else {
			side = clientside + 1;
			LogWawa.i("onClick-----side" + side + ";tableModel" + tableModel);
		}
		return side;
	}

	/**
	 * A positive gap queues the rotation animation; otherwise the callback fires at once. Both
	 * branches reassign head and poker children now. The queued rotation may run after
	 * myServerPosition is updated below.
	 */
	public static void updataTable(int gapPosition, int myServerPosition) {
		isStartHeadChildAnimate = false;
		if (gapPosition > 0) {
			final int finalGapPosition = gapPosition;
			GameControl.getIntance().addRunnable(new Runnable() {
				@Override
				public void run() {
					clockwiseUpdata(finalGapPosition);
				}
			});
		} else {
			isStartHeadChildAnimate = true;
			PlayerLayer.getIntance().showTimeCount();
			if (mFinishUpdateTableCallBack != null) {
				mFinishUpdateTableCallBack.CallBack();
				mFinishUpdateTableCallBack = null;
			}

		}
		PlayerLayer.getIntance().changHeadChild(gapPosition);
		PokerLogic.getIntance().changPokerChild(gapPosition);
		TableInfo.myServerPosition = myServerPosition;
		LogWawa.i("ReceiveGameMsg+initTable.myServerPosition="+(TableInfo.myServerPosition+""));
	}

	/**
	 * start() saves each slot's chip value and card flag before hiding them. end() puts them back
	 * at slot (pos + i) % tableModel. With 9 seats and pos 2, a chip in slot 8 moves to slot 1.
	 * end() also calls nextRunnable, so the queued task in updataTable does not need to.
	 */
	private static void clockwiseUpdata(int gapPosition) {
		final int pos = gapPosition;

		HeadAnimation.HeadAnimListener headAnimListener = new HeadAnimation.HeadAnimListener() {
			private int[] chipValues;
			private boolean[] hadcard;

			@Override
			public void start(HeadAnimation headAnimation) {
				chipValues = ChipLogic.getIntance().getChipValues();
				hadcard = PokerLogic.getIntance().getHadcard();
				PlayerLayer.getIntance().hideTimeCount();
				PokerLogic.getIntance().removeAllCard();
				PokerLogic.getIntance().hideCommonCard();
				PokerLogic.getIntance().hideOpenCard();
				ChipLogic.getIntance().hideAllChipchild();
				ChipLogic.getIntance().hidePoolChild();

				Headchild[] hcs = PlayerLayer.getIntance().getHeadChild();
				for (Headchild hc : hcs) {
					if(hc!=null){
						hc.changeBg(0);
					}
				}

			}

			@Override
			public void end(HeadAnimation headAnimation) {

				Headchild[] headChilds = PlayerLayer.getIntance().getHeadChild();
				PokerLogic.getIntance().showCommonCard();
				PokerLogic.getIntance().showOpenCard();
				ChipLogic.getIntance().showPoolChild();
				// headChilds must have at least tableModel entries, or this loop fails.
				for (int i = 0; i < tableModel; i++) {
					int point = (pos + i) % tableModel;
					headChilds[i].setClientSide(i);
					if (chipValues != null && chipValues[i] != 0) {

						ChipLogic.getIntance().showOneChipchild(point,
								chipValues[i]);
					}
					if (hadcard != null && hadcard[i]) {

						PokerLogic.getIntance().setOtherCard(point);
					}

				}
				// A negative banker index means there is no banker to move; otherwise it shifts by
				// the same offset as the seats.
				if (PlayerLayer.getIntance().getBanker() >= 0) {
					PlayerLayer
							.getIntance()
							.updataBanker(
									(PlayerLayer.getIntance().getBanker() + pos)
											% tableModel);
				}

				if (PlayerLayer.getIntance().IsWorkingTimer()) {
					PlayerLayer.getIntance().turnTimePosition();
				}
				if (mFinishUpdateTableCallBack != null) {
					mFinishUpdateTableCallBack.CallBack();
					mFinishUpdateTableCallBack = null;
				}
				PlayerLayer.getIntance().showTimeCount();

				// The flag turns back on only 100 ms after the rotation ends.
				PaperActivity.mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isStartHeadChildAnimate = true;
					}
				}, 100);
				GameControl.getIntance().nextRunnable();
			}
		};

		HeadAnimation headanim = new HeadAnimation(pos, PlayerLayer
				.getIntance().getHeadChild(), headAnimListener);
		headanim.start();

	}

	public static void setFinishUpdateTableCallBack(
			FinishUpdateTableCallBack finishUpdateTableCallBack) {
		mFinishUpdateTableCallBack = finishUpdateTableCallBack;
	}

	/**
	 * Returns null when my user id is not in the player list. It locks playerList, as
	 * resetPlayData and isGame also do.
	 */
	public static Player getMyPlayerInfo() {
		Player pi = null;
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for (Player p : GameControl.tableInfo.tableDetail.playerList) {
				if (p.userId == TableInfo.myUserID) {
					pi = p;
					break;
				}
			}
		}
		return pi;
	}

	/**
	 * The caller blocks in ExcuteGameMsg.waitThread until the queued task sends notifyThread for
	 * RESET_TABLE.
	 */
	public static void resetTable(final boolean isClearPalyerLayer) {
		GameControl.getIntance().addRunnable(new Runnable() {
			@Override
			public void run() {
				OperateLogic.removeIntance();
				ChipLogic.removeIntance();
				PokerLogic.removeIntance();
				ChipLayer.removeIntance();
				PokerLayer.removeIntance();
				OperateLayer.removeIntance();
				// When false, the existing player layer is only reset; when true, it is dropped
				// and a new one is added to the paper.
				if (!isClearPalyerLayer) {
					PlayerLayer.getIntance().reset();
				} else {
					PlayerLayer.removeIntance();
					GamePaper.getIntance().addMLayerChild(
							PlayerLayer.getIntance(),
							GamePaper.LayerTag.PLAYER_LAYER);
				}

				GamePaper.getIntance().addMLayerChild(
						PokerLayer.getIntance(), GamePaper.LayerTag.POKER_LAYER);
				GamePaper.getIntance().addMLayerChild(ChipLayer.getIntance(),
						GamePaper.LayerTag.CHIP_LAYER);
				GamePaper.getIntance().addMLayerChild(
						OperateLayer.getIntance(),
						GamePaper.LayerTag.OPERATE_LAYER);
				HelpLayer.getIntance().removeMineCardType();
				// Clears every pending task, including this one. nextRunnable then finds the list
				// empty, so the queue is idle again for the next addRunnable.
				GameControl.getIntance().removeAllRunnable();
				GameControl.getIntance().nextRunnable();
				LogWawa.i("ReceiveGameMsg--initTable-notifyThread");
				ExcuteGameMsg.notifyThread(ExcuteGameMsg.MsgKey.RESET_TABLE);
			}
		});
		LogWawa.i("ReceiveGameMsg--initTable-waitThread");
		ExcuteGameMsg.waitThread(ExcuteGameMsg.MsgKey.RESET_TABLE);
	}

	/**
	 * Stops a lost wakeup: if the task notifies before the caller takes LOCK_START, the flag is
	 * already true and the caller skips wait().
	 */
	private static boolean startNotify = false;

	/**
	 * 
	 * @param type
	 *            0 其他消息调用 1开局调用
	 */
	public static void resetPlay(final int type) {
		// Cleared before queuing so a true value left by an earlier call cannot skip this wait.
		if (type == 1) {
			startNotify = false;
		}
		GameControl.getIntance().addRunnable(new Runnable() {
			@Override
			public void run() {
				// The rebuild runs once and only while a live GamePaper exists. nextRunnable and
				// the notify still run in every case, so the queue moves on and the waiting caller
				// is released.
				if (!hadReset && GamePaper.getIntance() != null
						&& !GamePaper.getIntance().isDestroy()) {
					hadReset = true;
					OperateLogic.removeIntance();
					ChipLogic.removeIntance();
					PokerLogic.removeIntance();
					ChipLayer.removeIntance();
					PokerLayer.removeIntance();
					OperateLayer.removeIntance();
					GamePaper.getIntance()
							.addMLayerChild(PokerLayer.getIntance(),
									GamePaper.LayerTag.POKER_LAYER);
					GamePaper.getIntance().addMLayerChild(
							ChipLayer.getIntance(),
							GamePaper.LayerTag.CHIP_LAYER);
					GamePaper.getIntance().addMLayerChild(
							OperateLayer.getIntance(),
							GamePaper.LayerTag.OPERATE_LAYER);
					PlayerLayer.getIntance().recoverNickname();
					PlayerLayer.getIntance().hideBanker();
					HelpLayer.getIntance().removeMineCardType();
					GameControl.resetPlayData();
					SceneLayer.getIntance().updata_allpool();
					OperateLogic.getIntance().setShow(true);
					OperateLogic.getIntance().show(0);
					HelpLayer.getIntance().resetCardType();
				}
				GameControl.getIntance().nextRunnable();
				if (type == 1) {
					synchronized (LOCK_START) {
						LogWawa.i("ReceiveGameMsg--LOCK_START-waitThread-id="+Thread.currentThread().getId());
						startNotify = true;
						LOCK_START.notify();
					}
				}
			}
		});
		if (type == 1) {
			LogWawa.i("ReceiveGameMsg--LOCK_START-waitThread-id="+Thread.currentThread().getId());
			try {
				synchronized (LOCK_START) {
					LogWawa.i("ReceiveGameMsg--LOCK_START-waitThread-id="+Thread.currentThread().getId()+"*********startNotify="+startNotify);
					if(!startNotify){
						LogWawa.i("ReceiveGameMsg--LOCK_START-waitThread-id="+Thread.currentThread().getId());
						LOCK_START.wait();
					}
				
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears per-hand data only; seats and players stay. stake is stored as the text "0".
	 */
	public static void resetPlayData() {
		if (tableInfo.tableDetail != null) {
			tableInfo.tableDetail.btn = 0;
			tableInfo.tableDetail.myHoleCard = null;
			tableInfo.tableDetail.cards = null;
			tableInfo.tableDetail.nextUserId = 0;
			tableInfo.tableDetail.curStake = 0;
			tableInfo.tableDetail.lastStake = 0;
			tableInfo.tableDetail.handCardType = 0;
			TableInfo.allPoolValue = 0;
			TableInfo.hadOpenCard = false;
			TableInfo.canDoOpenCard = false;
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for (Player p : GameControl.tableInfo.tableDetail.playerList) {
					p.stakeStatus = 0;
					p.stake = "0";
				}
			}
		}
	}

	/**
	 * 
	 * @param nowCash
	 *            入场币或前一轮玩家的筹码
	 * @param myCash
	 *            玩家金币
	 * @param lastCash
	 *            玩家前一轮带入的筹码
	 * @param runnable
	 *            筹码不足弹框后主线程要执行的Runnable
	 * @return true 弹框提示充值或增加入场筹码，false不用弹框
	 */
	
	public static boolean checkMyCash(int nowCash, long myCash, int lastCash,Runnable runnable) {
		// Example: nowCash 500, myCash 300, lastCash 100 takes the first branch. It shows loading,
		// requests a charge menu for mostBi - myCash and returns true. myCash below lastCash posts
		// runnable to the main handler and returns true. Anything else returns false.
		// Integer.parseInt throws NumberFormatException when the long difference is outside int
		// range.
		LogWawa.i("ReceiveGameMsg--nowCash="+nowCash+";myCash="+myCash+";lastCash="+lastCash);
		if (nowCash > myCash && myCash >= lastCash) {// 入场筹码不足
			LogWawa.i("ReceiveGameMsg--nowCash!!!");
			LoadingUtil.getInstance().showLoadingDialog();
			LogWawa.i("ReceiveGameMsg"+
                	"-devuser==sendChargeMenuRequest_--checkMyCash----"+
							Integer.parseInt(""+((nowCash * 20) - myCash)));
			ChargeUtil.sendFastChargeMenuRequest(
					Integer.parseInt(""+(GameControl.tableInfo.tableDetail.mostBi - myCash)), 4);
			return true;
		} else if (myCash < lastCash) {// 买币不够无法带入
			PaperActivity.mainHandler.post(runnable);
			return true;
		}
		return false;
	}

	/**
	 * A draw thread id of -1 means no draw thread is recorded, so the answer is false.
	 */
	public static boolean checkIsDrawThread() {
		long threadID = Thread.currentThread().getId();
		if (GamePaper.getIntance()!=null&& 
				GamePaper.getIntance().getDrawThreadID() != -1
				&&GamePaper.getIntance().getDrawThreadID() == threadID) {
			return true;
		}
		return false;
	}
	/**
	 * Matches the user id from DataCenter rather than TableInfo.myUserID. Position 0 counts as not
	 * seated.
	 */
	public static boolean isGame(){
		boolean isGame=false;
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for(Player playerMe:GameControl.tableInfo.tableDetail.playerList){
				if(playerMe.userId==DataCenter.getUD().getValue(UD.INT_USER_ID)&&playerMe.position!=0){
					isGame=true;
				}
			}
		}		
		return isGame;
	}
}
