/*
 * Applies each user-action message from the server to the local card-table state and its views.
 * excuteGameAction drops the message when the game screen is not created, then branches on the
 * message type. Bets (types 0 to 2) move chips, set the player's stake status and update the
 * shared call and raise amounts in GameControl.TableInfo. Give-up, check or sit-out, stand-up,
 * chip return, pot collection and chat each update the matching player and layer, scanning
 * GameControl.tableInfo.tableDetail.playerList under its lock. Unless the type is 6, the turn then
 * passes to nextUserId and a queued runnable refreshes the operate panel.
 */
package com.obreno.wawagame.gameview.logic;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

import java.util.Iterator;

/**
 * 
 * 游戏控制
 * 
 */
public class GameAction {

	/**
	 * Single shared instance, created lazily by getInstance on its first call.
	 */
	private static volatile GameAction instance;

	private GameAction() {
	}

	public static GameAction getInstance() {
		if (instance == null) {
			instance = new GameAction();
		}
		return instance;
	}

	/**
	 * Entry point for one action message; every branch reads and writes the shared GameControl
	 * table state and the layer singletons, so the game views must already exist when this runs.
	 */
	public void excuteGameAction(final Message_DPUserAction message_DPUserAction) {
		//当前是游戏界面
		if (GamePaper.getIntance() == null || !GamePaper.getIntance().isTagCreate()) {
			LogWawa.i("biys:ReceiveGameMsg excuteGameStart当前界面不是游戏界面");
			return;
		}
		// When the sender is the user whose turn it is, their countdown is stopped, except for
		// types 6 and 7.
		if (message_DPUserAction.userId == GameControl.TableInfo.actionUserID) {
			if (message_DPUserAction.type != 6 && message_DPUserAction.type != 7) {
				PlayerLayer.getIntance().endTimeCount();
			}
		}
		
		//语音播放
		if (message_DPUserAction.type == 0) {
			if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).
				playCall(DPSoundManager.getGender(message_DPUserAction.userId));
			}
		}else if (message_DPUserAction.type == 1) {
			if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).
				playRaise(DPSoundManager.getGender(message_DPUserAction.userId));
			}
		}else if (message_DPUserAction.type == 2) {
			if(LanguageSettingUtil.isChinese(SystemApplication.getCurrentApplication())){
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).
				playAllIn(DPSoundManager.getGender(message_DPUserAction.userId));
			}
		}
		
		
		// Types 0, 1 and 2 share one path: add the bet chips at the player's seat, mark their
		// stake status and label, then fold their current stake into the table's call amounts.
		if (message_DPUserAction.type == 0 || message_DPUserAction.type == 1
				|| message_DPUserAction.type == 2) {
			// call,本次call call后下注的筹码
			LogWawa.i("ReceiveGameMsg--message_DPUserAction.object=" + message_DPUserAction.object);
			Message_DPTableDetail.Player playerinfo = null;
			// Every scan of playerList in this method locks the list itself, so the same lock
			// guards iteration against other code holding it.
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
					LogWawa.i("ReceiveGameMsg--player.userId=" + player.userId + ";message_DPUserAction.userId=" + message_DPUserAction.userId);
					if (message_DPUserAction.userId == player.userId) {
						LogWawa.i("ReceiveGameMsg--player.bi=" + player.bi + ";player.stake=" + player.stake);
						ChipLogic.getIntance().addChip(message_DPUserAction.object, player.position);

						playerinfo = player;
						Headchild hc = null;
						// If the head view lookup throws, the loop moves on without setting status
						// or label, but playerinfo is already set, so the stake tracking below
						// still runs for this player.
						try {
							hc = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position));
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						// Stake status becomes the type plus one (0→1, 1→2, 2→3), and the label
						// takes arr_userAction entries 2, 3 and 4 in the same order.
						switch (message_DPUserAction.type) {
						case 0:
							player.stakeStatus = 1;
							hc.setNickName(GameControl.arr_userAction[2]);
							break;
						case 1:
							player.stakeStatus = 2;
							hc.setNickName(GameControl.arr_userAction[3]);
							break;
						case 2:
							player.stakeStatus = 3;
							hc.setNickName(GameControl.arr_userAction[4]);
							break;
						}
						LogWawa.i("ReceiveGameMsg--playerinfo.bi=" + player.bi + ";playerinfo.stake=" + player.stake);
						break;
					}
				}
			}

			// Here stake is a numeric string; parseInt throws on anything non-numeric.
			if (playerinfo != null && playerinfo.stake != null) {
				int stakechip = Integer.parseInt(playerinfo.stake);
				// A zero sucCallChip marks the first bet of the round: the raise step resets to
				// twice the small blind and both call amounts take this stake. Example: sb 5,
				// stake 10 gives fillChip 10, callChip 10, sucCallChip 10.
				if (GameControl.TableInfo.sucCallChip == 0) {
					GameControl.TableInfo.fillChip = GameControl.tableInfo.tableDetail.sb * 2;
					GameControl.TableInfo.callChip = stakechip;
					GameControl.TableInfo.sucCallChip = stakechip;
				} else {
					int fill = 0;
					LogWawa.i("biys:ReceiveGameMsg stakechip" + "=" + stakechip + " ;callChip=" + GameControl.TableInfo.callChip + " ;fillChip="
							+ GameControl.TableInfo.fillChip);
					// A stake at or above callChip becomes the new call amount; sucCallChip moves
					// only if the stake reaches at least sucCallChip plus fillChip. Example:
					// sucCallChip 10, fillChip 10, stake 30 gives fill 20, sucCallChip 30,
					// fillChip 20; stake 15 gives fill 5, so sucCallChip stays 10 and fillChip
					// stays 10.
					if (GameControl.TableInfo.callChip <= stakechip) {
						fill = stakechip - GameControl.TableInfo.sucCallChip;

						GameControl.TableInfo.callChip = stakechip;
						if (GameControl.TableInfo.sucCallChip + GameControl.TableInfo.fillChip <= stakechip) {
							GameControl.TableInfo.sucCallChip = stakechip;
						}

					}
					if (fill > GameControl.TableInfo.fillChip) {
						GameControl.TableInfo.fillChip = fill;
					}
				}
			}
		} else {
			// Types 3, 8 and 9 give up the player's cards and set stake status 4; types 8 and 9
			// also set gotSeat to 1 and replace the label with arr_userAction entry 5.
			if (message_DPUserAction.type == 3 || message_DPUserAction.type == 8
					|| message_DPUserAction.type == 9) {
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						if (message_DPUserAction.userId == player.userId) {
							try {
								PokerLogic.getIntance().giveUpCard(player, false);
								player.stakeStatus = 4;

								Headchild hc = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position));
								if (hc == null) {
									// This break leaves the player loop, skipping the labels when
									// the player has no head view.
									break;
								}
								hc.setNickName(GameControl.arr_userAction[1]);
								if (message_DPUserAction.type == 8 || message_DPUserAction.type == 9) {
									player.gotSeat = 1;
									hc.setNickName(GameControl.arr_userAction[5]);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						}
					}
				}

			} else if (message_DPUserAction.type == 20) {
				// 筹码收入底池，本轮下注清零
				ChipLogic.getIntance().changeChipPool(message_DPUserAction.pot);
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					Iterator<Message_DPTableDetail.Player> iterator = GameControl.tableInfo.tableDetail.playerList.iterator();
					while (iterator.hasNext()) {
						iterator.next().stake = "0";
					}
				}
				GameControl.TableInfo.fillChip = GameControl.tableInfo.tableDetail.sb * 2;
				GameControl.TableInfo.callChip = 0;
				GameControl.TableInfo.sucCallChip = 0;
				PlayerLayer.getIntance().endTimeCount();
			} else if (message_DPUserAction.type == 5) {
				//站起
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						// 用户ID想同
						if (message_DPUserAction.userId == player.userId) {

							 PokerLogic.getIntance().giveUpCard(player, true);
							Headchild hc = null;
							try {
								hc = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position));
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
							hc.setHeadImg(null, 0);
							hc.setHeadMemberImg(0);
							hc.setNickName("");
							hc.setSurplusChip("");
							hc.removeGrayGameOver();
							// Another user standing up clears their seat view. The current user
							// standing up instead frees the local seat, updates the menu and
							// reshows all heads.
							if (message_DPUserAction.userId != GameControl.TableInfo.myUserID) {
								for (Message_DPTableDetail.Player player1 : GameControl.tableInfo.tableDetail.playerList) {
									if (player1.userId == message_DPUserAction.userId) {
										PokerLogic.getIntance().hideOpenCard(GameControl.getClientSide(player1.position));
									}
								}

								boolean isGame = false;
								// isGame is true when the current user holds a nonzero position,
								// that is, is seated. The vacated head is then hidden while seated
								// and shown otherwise.
								for (Message_DPTableDetail.Player playerMe : GameControl.tableInfo.tableDetail.playerList) {
									if (playerMe.userId == DataCenter.getUD().getValue(UD.INT_USER_ID) && playerMe.position != 0) {
										isGame = true;
									}
								}

								if (isGame) {
									if (!hc.isHide()) {
										hc.hide();
									}
								} else {
									if (hc.isHide()) {
										hc.show();
									}
								}

								player.position = 0;
								player.gotSeat = 0;
								player.stake = "0";

								// 点击站起后，是否自动买入
								if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position == 0 && GameControl.isAutoSendSitDownMsg) {
									Runnable toChargeRunnable = new Runnable() {

										@Override
										public void run() {
											Message_DPTableDetail tableDetail = GameControl.tableInfo.tableDetail;
											// The buy-in amount is the table default, lowered to
											// the user's bank cash when that is smaller. Example:
											// default 2000, bank 1500 sends "1500".
											long defaultBi = tableDetail.defaultBi;
											if (GameControl.TableInfo.myBankCash() < defaultBi) {
												defaultBi = GameControl.TableInfo.myBankCash();
											}

											LoadingUtil.getInstance().showLoadingDialog();

											ExcuteMsg.getInstance().getSendCallback()
													.sendMessage_DPInfoReq(
															new Message_DPInfoReq(7, tableDetail.tableId, tableDetail.roomId, 0, String
																	.valueOf(defaultBi)));

										}
									};

									PaperActivity.mainHandler.post(toChargeRunnable);

								}
							} else {
								// Converts the one-based server seat to a zero-based index.
								// Example: with tableModel 9, position 1 gives 0 and position 9
								// gives 8.
								int position = (player.position - 1 + GameControl.tableModel) % GameControl.tableModel;
								int gapPosition = position % GameControl.tableModel;
								LogWawa.i("ReceiveGameMsg+message_DPUserAction.position=" + player.position + ";gapPosition=" + gapPosition + ";myPosition="
										+ GameControl.TableInfo.myServerPosition);
								GameControl.updataTable(gapPosition, 0);
								player.position = 0;
								player.gotSeat = 0;
								player.stakeStatus = 4;
								player.stake = "0";

								if (MenuLayer.getIntance().getMenuchild() != null) {
									MenuLayer.getIntance().getMenuchild().updateStandUpState(false);
								}

								MenuLayer.getIntance().updataChargeTopBg();
								HelpLayer.getIntance().hideTextTipChild();
								// Queued through GameControl so it runs in turn with other queued
								// UI work. It ends with nextRunnable, as the other queued job here
								// does.
								GameControl.getIntance().addRunnable(new Runnable() {

									@Override
									public void run() {
										// 只要没站起座 就显示所有的人
										for (int i = 0; i < GameControl.tableModel; i++) {
											try {
												Headchild hc = PlayerLayer.getIntance().getHeadChild(i);
												if (hc != null && hc.isHide()) {
													hc.show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										GameControl.getIntance().nextRunnable();
									}
								});

							}

							// With no next user, the operate panel is forced visible right away.
							if (message_DPUserAction.nextUserId == 0) {
								OperateLogic.getIntance().setShow(true);
								OperateLogic.getIntance().show(message_DPUserAction.nextUserId);
							}
							break;
						}
					}
				}
			}
			else if (message_DPUserAction.type == 10) {

				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						LogWawa.i("ReceiveGameMsg--player.userId=" + player.userId + ";message_DPUserAction.userId=" + message_DPUserAction.userId + "type="
								+ message_DPUserAction.type);

						if (message_DPUserAction.userId == player.userId) {
							LogWawa.i("ReceiveGameMsg--player.bi=" + player.bi + ";player.stake=" + player.stake);
							ChipLogic.getIntance().turnbackChip(player.position, message_DPUserAction.object);
							LogWawa.i("ReceiveGameMsg--player.bi=" + player.bi + ";player.stake=" + player.stake);
							break;
						}
					}
				}
			}
			else if (message_DPUserAction.type == 4) {
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
						LogWawa.i("ReceiveGameMsg--player.userId=" + player.userId + ";message_DPUserAction.userId=" + message_DPUserAction.userId + "type="
								+ message_DPUserAction.type);

						if (message_DPUserAction.userId == player.userId) {
							// "1" = sit out, otherwise check
							if (!"1".equals(message_DPUserAction.object)) {
								try {
									DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/guo_pai.ogg");
									player.stakeStatus = 5;
									PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position)).setNickName(GameControl.arr_userAction[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									player.stakeStatus = 7;

									PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position)).setNickName(GameControl.arr_userAction[6]);
									if (player.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
										HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.PROTECT_SEAT_AND_WAIT);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
					}
				}

			}

			else if (message_DPUserAction.type == Message_DPUserAction.ACTION_CHAT) {
				// A userId of 0 sends the chat to the dealer spot. Otherwise it is shown only if
				// the sender is seated, with position not 0.
				if (message_DPUserAction.userId != 0) {
					synchronized (GameControl.tableInfo.tableDetail.playerList) {
						for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
							if (message_DPUserAction.userId == player.userId) {
								if (player.position != 0) {
									ChatLayer.getIntance().showChat(GameControl.getClientSide(player.position), message_DPUserAction);

								}

								break;
							}
						}
					}
				} else {
					ChatLayer.getIntance().showChat(ChatLayer.DEALER_LOCATION, message_DPUserAction);
				}

			}
		}
		// Type 6 skips the turn handoff entirely: no timer switch, no actionUserID change and no
		// operate-panel refresh.
		if (message_DPUserAction.type != 6) {
			PlayerLayer.getIntance().setTimechildSideBycheck(message_DPUserAction.nextUserId);
			// **************************下一阶段轮到****************************************//
			if (message_DPUserAction.nextUserId != 0) {
				GameControl.TableInfo.actionUserID = message_DPUserAction.nextUserId;
			}
			// The panel refresh is queued rather than run inline, so it runs in order after
			// earlier queued UI jobs such as the stand-up reshow.
			GameControl.getIntance().addRunnable(new Runnable() {

				@Override
				public void run() {
					if (message_DPUserAction.nextUserId != 0) {
						LogWawa.i("ReceiveGameMsg--nextUserId=" + message_DPUserAction.nextUserId + ";myuserId=" + GameControl.TableInfo.myUserID);
						PlayerLayer.getIntance().startTimeCount();

						// 显示跟注状态，跟注按钮
						if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().stake != null && message_DPUserAction.type != 5
								&& message_DPUserAction.type != 8 && message_DPUserAction.type != 9
								&& message_DPUserAction.type != 2) {
							if (message_DPUserAction.userId == GameControl.TableInfo.myUserID) {
								OperateLogic.getIntance().setShow(false);
							} else {
								if (!OperateLogic.getIntance().isShow() && GameControl.TableInfo.callChip > Integer.parseInt(GameControl.getMyPlayerInfo().stake)) {
									OperateLogic.getIntance().setShow(true);
								}

							}
						} else {
							OperateLogic.getIntance().setShow(true);
						}

						// 玩家选择sitOut状态，无论何时都显示
						if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().stakeStatus == 7) {
							OperateLogic.getIntance().setShow(true);

						}

						OperateLogic.getIntance().show(message_DPUserAction.nextUserId);

					} else if (message_DPUserAction.nextUserId == 0) {
						OperateLogic.getIntance().setShow(true);
						OperateLogic.getIntance().show(message_DPUserAction.nextUserId);
					}
					// Signals GameControl that this queued job is finished; it is reached on both
					// branches above.
					GameControl.getIntance().nextRunnable();
				}
			});
		}
	}
}
