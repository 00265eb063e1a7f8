/*
 * Applies the deferred table messages that GameMsgStack dispatches: community cards, card reveals,
 * players returning to their seats and chip buy-ins. Each handler updates GameControl.TableInfo
 * and the players in tableDetail.playerList, and it locks on that list while walking it. Screen
 * work is either done directly or queued on GameControl with addRunnable, and each queued runnable
 * ends with nextRunnable so that the queue moves on. waitPlayerPrepare reads the same player list
 * to decide whether the table is still waiting for players.
 */
package com.obreno.wawagame.gameview.logic;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class GameOther {
	private static volatile GameOther instance = null;

	public static GameOther getInstance() {
		if (instance == null) {
			instance = new GameOther();
		}

		return instance;
	}

	private GameOther() {

	}

	// 丢公共牌的前兆
	public void excuteOutCard(final Message_DPOutCard message_DPOutCard) {

		// One BPoker per card code, in the order the server sent them.
		BPoker[] pokers = new BPoker[message_DPOutCard.outCards.length];
		for (int i = 0; i < pokers.length; i++) {
			BPoker card = new BPoker(message_DPOutCard.outCards[i]);
			pokers[i] = card;
		}

		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
				// Players with no seat, with gotSeat 1, or with stake status 3, 4 or 7 keep their
				// current label; all others get their nickname shown again. A failure on one head
				// is caught so the rest are still updated.
				if (player.position == 0 || player.gotSeat == 1
						|| player.stakeStatus == 4
						|| player.stakeStatus == 3
						|| player.stakeStatus == 7
				) {

				} else {
					try {
						PlayerLayer.getIntance()
								.getHeadChild(GameControl
										.getClientSide(player.position))
								.setNickName(player.nickname);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		PokerLogic.getIntance().startCommonCard(pokers);

		// A new betting street starts: the minimum call becomes twice the small blind (sb 50 gives
		// 100), and the previous and successful call amounts are cleared.
		GameControl.TableInfo.fillChip = GameControl.tableInfo.tableDetail.sb * 2;// 最小跟注
		GameControl.TableInfo.callChip = 0; // 上一次跟注
		GameControl.TableInfo.sucCallChip = 0;// 成功跟注的筹码

		PlayerLayer.getIntance().endTimeCount(); // 停止时间子

		PlayerLayer.getIntance().setTimechildSide(
				message_DPOutCard.nextUserId); // 设置时间子在下一个位置
		// A next user id of 0 leaves the previous acting user in place.
		if (message_DPOutCard.nextUserId != 0) {
			GameControl.TableInfo.actionUserID = message_DPOutCard.nextUserId;
		}

		 // 第一个发牌的玩家开始思考

		GameControl.getIntance().addRunnable(new Runnable() {
			@Override
			public void run() {
				// Hand types 1 to 10 index the name table in reverse: type 10 reads entry 0 and
				// type 1 reads entry 9; any other value clears the label.
				if (1 <= message_DPOutCard.handCardType
						&& message_DPOutCard.handCardType <= 10) {
					LogWawa.i("ReceiveGameMsg--MineCardType--excuteOutCard");
					HelpLayer.getIntance().setMineCardType(
							GameControl.arr_cardype[10
									- message_DPOutCard.handCardType]); // 刷新牌型
				} else {
					HelpLayer.getIntance().setMineCardType("");
				}
				
				if (message_DPOutCard.nextUserId != 0) {
					LogWawa.i("ReceiveGameMsg--firstUserID="
							+ message_DPOutCard.nextUserId + ";myuserId="
							+ GameControl.TableInfo.myUserID);
					PlayerLayer.getIntance().startTimeCount(); // 开始时间子渐变
					OperateLogic.getIntance().setShow(true);
					OperateLogic.getIntance().show(
							message_DPOutCard.nextUserId);
				} else if (message_DPOutCard.nextUserId == 0) {
					// The operate panel is still refreshed with id 0 even though no countdown
					// starts.
					OperateLogic.getIntance().setShow(true);
					OperateLogic.getIntance().show(
							message_DPOutCard.nextUserId);

				}

				// Must run last, or GameControl's queue stops at this runnable.
				GameControl.getIntance().nextRunnable();
			}
		});
		
	}

	// 明牌的前兆
	public void excuteOpenCard(final Message_DPOpenCard message_DPOpenCard) {
		// A reveal by a single player is shown only between games; a reveal by the winner also
		// sets hadOpenCard.
		if (message_DPOpenCard.isUser) { // 有玩家亮牌

			if (!GameControl.TableInfo.isGaming) { // 游戏未在进行中
				PokerLogic.getIntance().startOpentCard_user(message_DPOpenCard); // 进入亮牌的glLayer

			}

		} else { // 赢家亮牌
			GameControl.TableInfo.hadOpenCard = true;
			PokerLogic.getIntance().startOpentCard(message_DPOpenCard); // 预备重新开始游戏
		}
	}

	/**
	 * 等待玩家准备的特定算法
	 * 
	 * @return
	 */
	public boolean waitPlayerPrepare() {
		// Trace: not gaming, me at position 2 with gotSeat 0, and another player at position 5
		// with gotSeat 0 gives false. Me unseated also gives false. Me seated and ready with
		// nobody else ready gives true.
		if (GameControl.TableInfo.isGaming) {
			return false;
		} else {
			boolean isGotSeatMine = false;
			boolean isGotSeatOther = false;

			// 等待玩家准备的算法
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {

					if (player.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {// 我自己
						if (player.position == 0) {
							return false;
						} else if (player.gotSeat != 0) {
							return false;
						} else if (isGotSeatOther) {
							return false;
						} else {
							isGotSeatMine = true;
						}
					} else {
						// Another player counts only if seated with gotSeat 0, and finding one
						// after me gives false.
						if (player.position == 0 || player.gotSeat != 0) {
						} else {
							if (isGotSeatMine) {
								return false;
							} else {
								isGotSeatOther = true;
							}
						}
					}
				}
			}
		}

		// Also reached when my entry is absent, however many other players are ready.
		return true;
	}
	
	

	// 玩家重新回来的消息回调
	public void excuteRootMsg_infoReq_comeBack(final MessageManager.RootMsgBlock rootMsgBlock) {

		// Queued so the return to the seat is applied in order with the other screen work.
		GameControl.getIntance().addRunnable(new Runnable() {
			@Override
			public void run() {
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						if (rootMsgBlock.userId == player.userId) {
							// A gotSeat of 0 marks the player as seated again, which
							// waitPlayerPrepare and excuteOutCard read.
							player.gotSeat = 0;
							LogWawa.i("gotseat--player.userId:"+player.userId);
							if (rootMsgBlock.userId == DataCenter.getUD()
									.getValue(UD.INT_USER_ID)) {
								OperateLogic.getIntance().setShow(true);
								OperateLogic.getIntance().show(0);
							}

							// During a hand, a returning player only gets a back-in-seat-and-wait
							// tip.
							if (rootMsgBlock.userId == DataCenter.getUD()
									.getValue(UD.INT_USER_ID)
									&& GameControl.TableInfo.isGaming) {
								LogWawa.i("gotseat--gotseat:"+GameControl.getMyPlayerInfo().gotSeat);
								HelpLayer
										.getIntance()
										.showTextTipChild(
												HelpLayer.TextTipStyle.BACK_SEAT_AND_WAIT);
							}

							LogWawa.i("ReceieGameMsg--玩家回坐userId="
									+ rootMsgBlock.userId);

							try {
								PlayerLayer.getIntance()
										.getHeadChild(GameControl
												.getClientSide(player.position))
										.setNickName(player.nickname);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}

				GameControl.getIntance().nextRunnable();
			}
		});

	}

	// 玩家加买筹码的消息回调
	public void excuteRootMsg_userAction_buyChip(final MessageManager.RootMsgBlock rootMsgBlock) {

		// reason is expected as "bi,cash"; myCash is parsed here but is only logged.
		String[] msg = null;
		if (rootMsgBlock.reason != null && !rootMsgBlock.reason.equals("")) {
			msg = rootMsgBlock.reason.split(",");
		}

		int myBi = -1;
		long myCash = -1;
		try {
			// A first part that fails to parse, or is negative, leaves myBi at -1, and a parse
			// failure also skips the cash part.
			if (msg != null && msg.length > 0 && msg[0] != null) {// bi
				int myBi2 = Integer.parseInt(msg[0]);
				if (myBi2 >= 0)
					myBi = myBi2;
			}
			if (msg != null && msg.length > 1 && msg[1] != null) {// myCash
				int myCash2 = Integer.parseInt(msg[1]);

				if (myCash2 >= 0)
					myCash = myCash2;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		LogWawa.i("ReceiveGameMsg--root_Message_DPUserAction加买筹码成功,myBi=" + myBi
				+ ";myCash=" + myCash);

		if (myBi == -1) {
			if (GameControl.handBuyChip) {// 主动买码
				GameControl.handBuyChip = false;
				LogWawa.i("ReceiveGameMsg--root_Message_DPUserAction加买筹码成功,myUserID="
						+ GameControl.TableInfo.myUserID);
				ToastUtil
						.showToast(
								SystemApplication.getCurrentApplication()
										.getActivity(),
								R.string.tip_buyChip_success,
								2500);
			}

			GameControl.TableInfo.isBuyChip = true;
		} else {
			if (rootMsgBlock.userId != GameControl.TableInfo.myUserID) {// 其他玩家的加买筹码
				// Sets the new bi on the buying player and then refreshes the remaining-chip
				// display of every seated player.
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						if (player.userId == rootMsgBlock.userId && myBi != -1)
							player.bi = String.valueOf(myBi);
						if (player.position > 0) {
							try {
								PlayerLayer.getIntance()
										.getHeadChild(GameControl
												.getClientSide(player.position))
										.setSurplusChip(player.bi);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				// Falls back to 0 if my current bi cannot be parsed, so the toast then shows the
				// whole new bi as the amount bought.
				int oldBi = 0;
				try {
					oldBi = Integer.parseInt(GameControl.getMyPlayerInfo().bi);
				} catch (Exception e) {
					e.printStackTrace();
				}
				PaperActivity pa = (PaperActivity) SystemApplication
						.getCurrentApplication().getActivity();
				// Example: old bi "300" and reason "800,1200" give a toast with 500 bought and the
				// bank cash from myBankCash.
				String desc = String.format(
						pa.getString(R.string.tip_buyChip_tack),
						Util.longToString(myBi - oldBi),
						Util.longToString(GameControl.TableInfo.myBankCash()));
				ToastUtil.showToast(pa, desc, 2500);

				// My stored bi is replaced only after the toast, because the toast needs the old
				// value for the difference.
				GameControl.getMyPlayerInfo().bi = String.valueOf(myBi);
				if (GameControl.getMyPlayerInfo().position > 0) {
					try {
						PlayerLayer.getIntance()
								.getHeadChild(GameControl
										.getClientSide(GameControl
												.getMyPlayerInfo().position))
								.setSurplusChip(GameControl.getMyPlayerInfo().bi);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
