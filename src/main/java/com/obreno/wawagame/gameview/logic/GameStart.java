/*
 * Applies a game-start message to the shared table state in GameControl and drives the table view
 * through a new hand. Each player's chip balance is copied from the message, and the client's own
 * play count is bumped. The players who get cards are chosen and recorded in playUserIds, and the
 * button seat is set. Blinds are posted, plus any stakeCash when it is positive, then hole cards
 * are dealt. Showing the operation panel is queued through GameControl's runnable queue. Every
 * pass over tableDetail.playerList locks that list, and playUserIds must be set before
 * startAddChipMust, which sizes its arrays from it.
 */
package com.obreno.wawagame.gameview.logic;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.dialog.GameShareDialog;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.LinkedList;

/**
 * Process-wide handler with no fields of its own; every call reads and writes the static state in
 * GameControl and the layer singletons.
 */
public class GameStart {
    private volatile static GameStart instance;

    private GameStart() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls; there is
     * no lock around the null check.
     */
    public static GameStart getInstance() {
        if (instance == null) {
            instance = new GameStart();
        }
        return instance;
    }

    /**
     * Runs the whole start-of-hand sequence for one message. The flags and waitThread run even
     * when no game view is present. All the seat, chip and dealing work happens only when
     * GamePaper exists and isTagCreate() is true.
     */
    public void excuteGameStart(final Message_DPGameStart message_DPGameStart) {
        GameControl.TableInfo.isGaming = true;//是否在游戏中
        GameControl.TableInfo.isBuyChip = false;//是否在买码中
        // Called before the view check, so it runs for every START message, including ones that
        // are then ignored.
        ExcuteGameMsg.waitThread(ExcuteGameMsg.MsgKey.START);
        int that = 0;
        if (GamePaper.getIntance() != null && GamePaper.getIntance().isTagCreate()) {
            if (GameShareDialog.isShown() && GameShareDialog.getInstance() != null) {
                // The dialog is dismissed through mainHandler rather than directly, so the dismiss
                // runs on whatever thread that handler serves.
                PaperActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameShareDialog.getInstance().dismiss();
                    }
                });
            }
            LogWawa.i("ReceiveGameMsg--getMyPlayerInfo=" + GameControl.getMyPlayerInfo() + ";myUserID=" + GameControl.TableInfo.myUserID);
            // Resets the previous hand's play state before any seat below is updated; the log
            // lines on each side record the player info before and after.
            GameControl.resetPlay(1);
            LogWawa.i("ReceiveGameMsg--getMyPlayerInfo=" + GameControl.getMyPlayerInfo() + ";myUserID=" + GameControl.TableInfo.myUserID);
            HelpLayer.getIntance().hideTextTipChild();//游戏开始时隐藏文字提示
            HelpLayer.getIntance().resetCardType();//游戏开始时重置牌型按钮
            // Matches each message entry to a stored player by userId, then copies the message's
            // bi onto that player. Players absent from the message keep their old bi.
            synchronized (GameControl.tableInfo.tableDetail.playerList) {
                for (Message_DPGameStart.PlayerInfo playerInfo : message_DPGameStart.playerInfoList) {
                    for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
                        if (playerInfo.userId == player.userId) {
                            // 键1：自己的用户ID；键99：已玩局数
                            if (playerInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
                                int plycnt = DataCenter.getUD().getValue(UD.INT_PLAY_NUM);
                                plycnt++;
                                DataCenter.getUD().setValue(UD.INT_PLAY_NUM, plycnt);
                                UMengConfig.onEvent(PaperActivity.getCurrentPaper().getActivity(), "login_play_times_" + plycnt);
                            }

                            // A toast is shown only for the client's own seat, and only when the
                            // new bi exceeds the stored one. For example, a message bi of "3000"
                            // against a stored "2000" reports 1000 taken, along with the current
                            // bank cash from myBankCash().
                            if (playerInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID) && playerInfo.bi != null && player.bi != null && Integer.parseInt(playerInfo.bi) - Integer.parseInt(player.bi) > 0) {
                                if (playerInfo.bi != null && player.bi != null) {
                                    that += Integer.parseInt(playerInfo.bi);
                                    that -= Integer.parseInt(player.bi);
                                }
                                PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
                                String desc = String.format(pa.getString(R.string.tip_buyChip_tack), Util.longToString(Integer.parseInt(playerInfo.bi) - Integer.parseInt(player.bi)), Util.longToString(GameControl.TableInfo.myBankCash()));
                                ToastUtil.showToast(pa, desc, 2500);
                                LogWawa.i("ReceiveGameMsg--desc=" + desc);
                            }
                            // Overwrites the stored balance with the server value, so the blind
                            // deductions later in this method start from the message's figure.
                            player.bi = playerInfo.bi;
                            try {
                                // The server position is mapped to a local head index with
                                // getClientSide. A failure on one head is caught and printed, so
                                // the other players are still updated.
                                Headchild hc = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position));
                                hc.setSurplusChip(player.bi);
                                hc.show();
                                if (player.gotSeat == 0) {
                                    hc.removeGrayGameOver();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stops at the first stored player with a matching userId, so each
                            // message entry updates at most one seat.
                            break;
                        }
                    }
                }
            }
            // Walks every local head index from 0 to tableModel-1. The gray game-over mark is
            // removed from each head whose isNullHeadBtm() is true, whether or not the message
            // listed that seat.
            for (int i = 0; i < GameControl.tableModel; i++) {
                try {
                    Headchild hc = PlayerLayer.getIntance().getHeadChild(i);
                    if (hc != null && hc.isNullHeadBtm()) {
                        hc.removeGrayGameOver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GameControl.tableInfo.tableDetail.playId = message_DPGameStart.playId;
            // Stays null when tableModel is not 9, 5 or 2; startDealCard then receives null
            // instead of a seat mask.
            boolean[] hadcard = null;
            LinkedList<Integer> userIds = new LinkedList<Integer>();
            // The three branches differ only in the mask length, which equals tableModel. A stored
            // player gets a card only when position is non-zero, stakeStatus and gotSeat are 0,
            // and bi parses to more than 0. Such a player is then marked stakeStatus 10 and added
            // to userIds. For example, on a 5-seat table, a player at client side 2 with bi "500"
            // sets hadcard[2] = true. getClientSide must return a value below tableModel for the
            // index to fit.
            if (GameControl.tableModel == 9) {
                hadcard = new boolean[9];

                synchronized (GameControl.tableInfo.tableDetail.playerList) {
                    for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                        LogWawa.i("ReceiveGameMsg--stakeStatus=" + playerInfo.stakeStatus + ";gotSeat=" + playerInfo.gotSeat + ";userId=" + playerInfo.userId);
                        if (playerInfo.position != 0 && playerInfo.stakeStatus == 0 && playerInfo.gotSeat == 0 && playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > 0) {
                            int p = GameControl.getClientSide(playerInfo.position);
                            hadcard[p] = true;
                            playerInfo.stakeStatus = 10;
                            userIds.add(playerInfo.userId);
                        }
                    }
                }
            } else if (GameControl.tableModel == 5) {
                hadcard = new boolean[5];
                synchronized (GameControl.tableInfo.tableDetail.playerList) {

                    for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                        LogWawa.i("ReceiveGameMsg--stakeStatus=" + playerInfo.stakeStatus + ";gotSeat=" + playerInfo.gotSeat + ";userId=" + playerInfo.userId);
                        if (playerInfo.position != 0 && playerInfo.stakeStatus == 0 && playerInfo.gotSeat == 0 && playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > 0) {
                            int p = GameControl.getClientSide(playerInfo.position);
                            hadcard[p] = true;
                            playerInfo.stakeStatus = 10;
                            userIds.add(playerInfo.userId);
                        }
                    }

                }
            } else if (GameControl.tableModel == 2) {
                hadcard = new boolean[2];
                synchronized (GameControl.tableInfo.tableDetail.playerList) {
                    for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                        LogWawa.i("ReceiveGameMsg--stakeStatus=" + playerInfo.stakeStatus + ";gotSeat=" + playerInfo.gotSeat + ";userId=" + playerInfo.userId);
                        if (playerInfo.position != 0 && playerInfo.stakeStatus == 0 && playerInfo.gotSeat == 0 && playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > 0) {
                            int p = GameControl.getClientSide(playerInfo.position);
                            hadcard[p] = true;
                            playerInfo.stakeStatus = 10;
                            userIds.add(playerInfo.userId);
                        }
                    }
                }
            }

            // The previous hand's list is replaced, not merged. startAddChipMust counts and scans
            // this list, so it has to be set before the blinds are posted below.
            GameControl.TableInfo.playUserIds = userIds;

            GameControl.tableInfo.tableDetail.playId = message_DPGameStart.playId;
            // Stays 0 when no stored player's userId equals the message's btn.
            int banker = 0;
            synchronized (GameControl.tableInfo.tableDetail.playerList) {
                for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                    if (message_DPGameStart.btn == playerInfo.userId) {
                        banker = GameControl.getClientSide(playerInfo.position);
                        // tableDetail.btn keeps the server position, while banker holds the
                        // client-side index that is passed to setBanker.
                        GameControl.tableInfo.tableDetail.btn = playerInfo.position;
                        break;
                    }
                }
            }

            PlayerLayer.getIntance().setBanker(banker);
            // A stakeCash of zero or less takes the blinds-only path. A positive stakeCash takes
            // the path that also charges every listed player. Either way, an exception is printed
            // and dealing continues.
            if (GameControl.tableInfo.tableDetail.stakeCash <= 0) {
                try {
                    startAddChip(message_DPGameStart);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                try {
                    startAddChipMust(message_DPGameStart);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both the call and fill amounts start at the big blind, twice sb; with sb 50 both
            // become 100, and sucCallChip copies that value.
            GameControl.TableInfo.callChip = (GameControl.tableInfo.tableDetail.sb * 2);
            GameControl.TableInfo.fillChip = (GameControl.tableInfo.tableDetail.sb * 2);
            GameControl.TableInfo.sucCallChip=GameControl.TableInfo.callChip;

            BPoker[] bPoker = null;
            // Without hole cards in the message, bPoker stays null; otherwise only the first two
            // entries of holeCards are used.
            if (message_DPGameStart.holeCards != null) {
                bPoker = new BPoker[]{new BPoker(message_DPGameStart.holeCards[0]), new BPoker(message_DPGameStart.holeCards[1])};
            }
            // Dealing is anchored on the client's own seat, converted from myServerPosition to a
            // local index, and uses the hadcard mask built above.
            PokerLogic.getIntance().startDealCard(GameControl.getClientSide(GameControl.TableInfo.myServerPosition), hadcard, bPoker);

            PlayerLayer.getIntance().endTimeCount();
            PlayerLayer.getIntance().setTimechildSide(message_DPGameStart.firstUserID);
            // A firstUserID of 0 leaves actionUserID holding its previous value.
            if (message_DPGameStart.firstUserID != 0) {
                GameControl.TableInfo.actionUserID = message_DPGameStart.firstUserID;
            }
            LogWawa.i("ReceiveGameMsg--getMyPlayerInfo=" + GameControl.getMyPlayerInfo() + ";myUserID=" + GameControl.TableInfo.myUserID);
            // Queued rather than run inline, so the panel appears in the order GameControl runs
            // its queued runnables. Both branches set the panel visible and call show with
            // firstUserID; only a non-zero firstUserID also starts the turn timer.
            GameControl.getIntance().addRunnable(new Runnable() {
                @Override
                public void run() {
                    if (message_DPGameStart.firstUserID != 0) {
                        LogWawa.i("ReceiveGameMsg--firstUserID=" + message_DPGameStart.firstUserID + ";myuserId=" + GameControl.TableInfo.myUserID);
                        PlayerLayer.getIntance().startTimeCount();
                        OperateLogic.getIntance().setShow(true);
                        // 显示操作界面
                        OperateLogic.getIntance().show(message_DPGameStart.firstUserID);
                    } else if (message_DPGameStart.firstUserID == 0) {
                        // 显示操作界面
                        OperateLogic.getIntance().setShow(true);
                        OperateLogic.getIntance().show(message_DPGameStart.firstUserID);
                    }
                    // Called at the end of both branches, so the queue is advanced whichever
                    // branch ran.
                    GameControl.getIntance().nextRunnable();
                }
            });

        } else {
            // When the view check fails, the message is dropped after the flags have already been
            // set to gaming and not buying.
            LogWawa.i("biys: excuteGameStart当前界面不是游戏界面");
        }
    }

    /**
     * Posts the blinds and the stakeCash amount in one pass and deducts each charge from the
     * stored bi. It fills two parallel arrays, one slot per filled entry, with the chip amount and
     * the client-side seat for ChipLogic.
     */
    private void startAddChipMust(Message_DPGameStart message_DPGameStart) {
        // Both arrays are sized from playUserIds, so that list must already hold this hand's
        // players.
        int[] values = new int[GameControl.TableInfo.playUserIds.size()];
        int[] clientsides = new int[GameControl.TableInfo.playUserIds.size()];
        int index = 0;
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                int stakechip = 0;
                int nowBet;
                // For the small blind, the charge is sb + stakeCash; with sb 50 and stakeCash 20
                // that is 70. When bi is not greater than the charge, the charge drops to the
                // whole bi, status becomes 3 and the head shows arr_userAction[4]. For example, a
                // bi of "60" makes nowBet 60.
                if (message_DPGameStart.sbUserID == playerInfo.userId) {
                    nowBet = GameControl.tableInfo.tableDetail.sb + GameControl.tableInfo.tableDetail.stakeCash;
                    if (playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > nowBet) {
                        playerInfo.stakeStatus = 6;
                    } else if (playerInfo.bi != null) {
                        playerInfo.stakeStatus = 3;
                        try {
                            PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(playerInfo.position)).setNickName(GameControl.arr_userAction[4]);
                            nowBet = Integer.parseInt(playerInfo.bi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the blind itself is added to stake; stakeCash is charged to bi but not
                    // counted in stake.
                    stakechip = GameControl.tableInfo.tableDetail.sb;
                    values[index] = nowBet;
                    clientsides[index] = GameControl.getClientSide(playerInfo.position);
                    index++;
                } else if (message_DPGameStart.bbUserID == playerInfo.userId) {
                    // The big-blind charge is sb*2 + stakeCash, so sb 50 and stakeCash 20 give
                    // 120, capped at bi the same way as the small blind.
                    nowBet = GameControl.tableInfo.tableDetail.sb * 2 + GameControl.tableInfo.tableDetail.stakeCash;
                    if (playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > nowBet) {
                        playerInfo.stakeStatus = 6;
                    } else if (playerInfo.bi != null) {
                        playerInfo.stakeStatus = 3;
                        try {
                            PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(playerInfo.position)).setNickName(GameControl.arr_userAction[4]);
                            nowBet = Integer.parseInt(playerInfo.bi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    stakechip = GameControl.tableInfo.tableDetail.sb * 2;
                    values[index] = nowBet;
                    clientsides[index] = GameControl.getClientSide(playerInfo.position);
                    index++;
                } else {

                    // A non-blind player is charged only when their userId is in playUserIds. The
                    // charge is stakeCash, with status 10 when bi exceeds it, otherwise status 3
                    // and the whole bi.
                    nowBet = 0;
                    for (int i : GameControl.TableInfo.playUserIds) {
                        if (i == playerInfo.userId) {
                            nowBet = GameControl.tableInfo.tableDetail.stakeCash;
                            if (playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > nowBet) {
                                playerInfo.stakeStatus = 10;
                            } else if (playerInfo.bi != null) {
                                playerInfo.stakeStatus = 3;
                                try {
                                    PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(playerInfo.position)).setNickName(GameControl.arr_userAction[4]);
                                    nowBet = Integer.parseInt(playerInfo.bi);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            values[index] = nowBet;
                            clientsides[index] = GameControl.getClientSide(playerInfo.position);
                            index++;
                        }
                    }
                }
                // Non-blind players add stakechip 0, so a null stake becomes "0"; a big blind with
                // sb 50 and a null stake becomes "100".
                if (playerInfo.stake == null) {
                    playerInfo.stake = stakechip + "";
                } else {
                    playerInfo.stake = (Integer.parseInt(playerInfo.stake) + stakechip) + "";
                }
                if (playerInfo.bi != null) {
                    // Every player in the list has bi reduced by nowBet here. For a blind, nowBet
                    // includes stakeCash: sb=50, stakeCash=20 and bi=1000 leave the small blind
                    // with 930. Seated players who are neither blind nor listed pay
                    // nothing.
                    playerInfo.bi = (Integer.parseInt(playerInfo.bi) - nowBet) + "";
                }
            }
        }
        // Hands ChipLogic the amounts and client-side seats as arrays of equal length.
        ChipLogic.getIntance().addMustChip(values, clientsides);
    }


    /**
     * 大小盲注
     *
     * @param message_DPGameStart
     */
    private void startAddChip(Message_DPGameStart message_DPGameStart) {
        // s and b hold the blinds' server positions and stay 0 if not found; chips and chipb stay
        // null when the player is missing or has a null bi.
        int s = 0;
        int b = 0;
        String chips = null;
        String chipb = null;
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                if (message_DPGameStart.sbUserID == playerInfo.userId) {
                    // 小盲注
                    s = playerInfo.position;
                    // The small blind posts sb when bi exceeds it, with status 6. Otherwise it
                    // posts the whole bi as a string, with status 3 and the arr_userAction[4]
                    // label. Neither bi nor stake is changed here.
                    if (playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > GameControl.tableInfo.tableDetail.sb) {
                        chips = GameControl.tableInfo.tableDetail.sb + "";
                        playerInfo.stakeStatus = 6;
                    } else if (playerInfo.bi != null) {
                        chips = playerInfo.bi;
                        playerInfo.stakeStatus = 3;
                        try {
                            PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(playerInfo.position)).setNickName(GameControl.arr_userAction[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This is a separate if, not an else, so one player matching both sbUserID and
                // bbUserID would be handled as both blinds.
                if (message_DPGameStart.bbUserID == playerInfo.userId) {
                    b = playerInfo.position;
                    // The big blind is capped the same way at sb*2. With sb 50, a bi of "80" posts
                    // "80", because 80 is not greater than 100.
                    if (playerInfo.bi != null && Integer.parseInt(playerInfo.bi) > (GameControl.tableInfo.tableDetail.sb * 2)) {
                        chipb = (GameControl.tableInfo.tableDetail.sb * 2) + "";
                        playerInfo.stakeStatus = 6;
                    } else if (playerInfo.bi != null) {
                        chipb = playerInfo.bi;
                        playerInfo.stakeStatus = 3;
                        try {
                            PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(playerInfo.position)).setNickName(GameControl.arr_userAction[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Passes the server positions s and b as stored, whereas startAddChipMust converts seats
        // with getClientSide before calling ChipLogic.
        ChipLogic.getIntance().addChip(chips, s);
        ChipLogic.getIntance().addChip(chipb, b);
    }

}
