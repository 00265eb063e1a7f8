/*
 * Applies a server notice about a player entering, leaving or standing up at the table to the
 * shared table state and the seat views. The singleton's only handler first finds the player by
 * user id in GameControl's shared player list, holding that list's lock. It then branches on the
 * message type. Type 0 fills a seat's head view and adds or refreshes the list entry. Type 1
 * clears the seat and drops the entry, or finishes the game when the local user leaves. Type 3
 * clears the seat but keeps the entry at position 0. Afterwards it records the next acting user
 * and queues a GameControl task that shows the operate controls.
 */
package com.obreno.wawagame.gameview.logic;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

public class GameEnter {
    /**
     * Holds the single instance, created lazily by getInstance on its first call.
     */
    private static volatile GameEnter instance;

    private GameEnter() {
    }

    public static GameEnter getInstance() {
        if (instance == null) {
            instance = new GameEnter();
        }
        return instance;
    }

    /**
     * Does nothing but log unless GamePaper exists and reports isTagCreate. Message types other
     * than 0, 1 and 3 skip the switch but still reach the next-user handling at the end.
     */
    public void excuteEnterTable(final Message_DPEnterPlayer message_DPEnterPlayer) {
        if (GamePaper.getIntance() != null && GamePaper.getIntance().isTagCreate()) {
            boolean hadInList = false;
            Message_DPTableDetail.Player player = null;
            // Searched under the list's own lock, the same lock used where entries are added or
            // removed below. player stays null when no entry has this user id.
            synchronized (GameControl.tableInfo.tableDetail.playerList)
            {
                for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                    if (playerInfo.userId == message_DPEnterPlayer.userId) {
                        hadInList = true;
                        player = playerInfo;
                        break;
                    }
                }
            }
            switch (message_DPEnterPlayer.type){
                case 0:
                    // Server position 0 means the user holds no seat, so this branch runs only
                    // when the local user has taken a real seat.
                    if (GameControl.TableInfo.myUserID == message_DPEnterPlayer.userId && message_DPEnterPlayer.position != 0) {
                        // Once the local user is seated, the automatic sit-down request in the
                        // leave branch below stops firing.
                        GameControl.isAutoSendSitDownMsg = false;
                        // Turns the 1-based server seat into a 0-based index, and gapPosition into
                        // its complement modulo tableModel. For example, with tableModel 5 and
                        // server position 3: position = (3 - 1 + 5) % 5 = 2 and gapPosition = (5 -
                        // 2) % 5 = 3. Position 1 gives 0 and 0.
                        int position = (message_DPEnterPlayer.position - 1 + GameControl.tableModel) % GameControl.tableModel;
                        int gapPosition = (GameControl.tableModel - position) % GameControl.tableModel;
                        LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.position=" + message_DPEnterPlayer.position + ";gapPosition=" + gapPosition);
                        LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.myServerPosition=" + GameControl.TableInfo.myServerPosition);
                        for (Headchild hc : PlayerLayer.getIntance().getHeadChild()) {
                            LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer-Headchild1:" + hc);
                        }
                        if (GameOther.getInstance().waitPlayerPrepare()) {
                            HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.ONLY_ONE_AND_WAIT);
                        }

                        LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.myServerPosition=" + GameControl.TableInfo.myServerPosition + ";getClientSide=" + GameControl.getClientSide(message_DPEnterPlayer.position)+";position="+message_DPEnterPlayer.position);
                        try {
                            // Looks up the head view for the client side that
                            // GameControl.getClientSide gives for the server seat. Any exception
                            // here is printed and the rest of the branch still runs.
                            Headchild headChild = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(message_DPEnterPlayer.position));
                            if (headChild != null) {
                                headChild.changeHeadImg(message_DPEnterPlayer.userId, message_DPEnterPlayer.iconId, message_DPEnterPlayer.iconTs);
                                headChild.setNickName(message_DPEnterPlayer.nickName);
                                //设置会员标识
                                if(MemberPrivilegeUtil.isMemberPrivilege){
                                    headChild.setHeadMemberImg(MemberPrivilegeUtil.getMemberPrivilege().serviceCoder);
                                }
                                headChild.setSurplusChip(message_DPEnterPlayer.bankroll);
                                headChild.addGrayFold();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (MenuLayer.getIntance().getMenuchild() != null) {
                            MenuLayer.getIntance().getMenuchild().updateStandUpState(true);
                        }
                        // After the local user sits, every seat with an empty head is hidden (with
                        // its game-over gray removed), and every occupied seat that was hidden is
                        // shown again.
                        for (Headchild hc : PlayerLayer.getIntance().getHeadChild()) {
                            LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer-Headchild2:" + hc);
                            if (hc != null && hc.isNullHeadBtm()) {
                                LogWawa.i("空位--->" + hc.getPosition());
                                if (!hc.isHide()) {
                                    hc.removeGrayGameOver();
                                    hc.hide();
                                }
                            } else if (hc != null && hc.isHide()) {
                                hc.show();
                            }
                        }
                        // Passes the complement computed above together with the raw server
                        // position, then closes the loading dialog opened when the sit-down
                        // request was sent.
                        GameControl.updataTable(gapPosition, message_DPEnterPlayer.position);
                        LoadingUtil.getInstance().closeLoadingDialog();
                    }
                    else if (GameControl.TableInfo.myUserID != message_DPEnterPlayer.userId && message_DPEnterPlayer.position != 0) {
                        try {
                            DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/player_sit_down.ogg");
                            Headchild headChild = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(message_DPEnterPlayer.position));
                            if (headChild != null) {
                                headChild.changeHeadImg(message_DPEnterPlayer.userId, message_DPEnterPlayer.iconId, message_DPEnterPlayer.iconTs);
                                headChild.setNickName(message_DPEnterPlayer.nickName);
                                // A seat taken by someone else plays the sit-down sound, takes the
                                // badge code straight from the message, and is made visible if it
                                // was hidden.
                                headChild.setHeadMemberImg(message_DPEnterPlayer.serviceCoder);
                                headChild.setSurplusChip(message_DPEnterPlayer.bankroll);
                                headChild.addGrayFold();
                                if (headChild.isHide()) {
                                    headChild.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A user not yet in the list gets a new Player entry built from the message.
                    // gender is copied only here; an existing entry keeps its gender and has
                    // bankroll, seat, icon and name overwritten. The same path runs whether the
                    // user is seated or only watching.
                    if (!hadInList) {
                        LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.hadInList=" + hadInList);
                        Message_DPTableDetail.Player playerInfo = new Message_DPTableDetail.Player();
                        playerInfo.bi = message_DPEnterPlayer.bankroll;
                        playerInfo.position = message_DPEnterPlayer.position;
                        playerInfo.iconID = message_DPEnterPlayer.iconId;
                        playerInfo.nickname = message_DPEnterPlayer.nickName;
                        playerInfo.userId = message_DPEnterPlayer.userId;
                        playerInfo.gender = message_DPEnterPlayer.gender;
                        synchronized (GameControl.tableInfo.tableDetail.playerList)
                        {
                            GameControl.tableInfo.tableDetail.playerList.add(playerInfo);
                        }
                    }
                    else
                    {
                        LogWawa.i("ReceiveGameMsg+message_DPEnterPlayer.hadInList11=" + hadInList);
                        player.bi = message_DPEnterPlayer.bankroll;
                        player.position = message_DPEnterPlayer.position;
                        player.iconID = message_DPEnterPlayer.iconId;
                        player.nickname = message_DPEnterPlayer.nickName;
                        player.userId = message_DPEnterPlayer.userId;
                    }

                    // Runs after the list has been updated, and only when the local user has just
                    // taken a seat.
                    if (GameControl.TableInfo.myUserID == message_DPEnterPlayer.userId && message_DPEnterPlayer.position != 0) {
                        MenuLayer.getIntance().updataChargeTopBg();
                    }
                    break;
                case 1:
                    // When the local user leaves, the game is finished and the method returns at
                    // once, so the next-user handling after the switch does not run.
                    if (GameControl.TableInfo.myUserID == message_DPEnterPlayer.userId) {
                        LogWawa.i("ReceiveGameMsg--我自己离开游戏房间,myUserID=" + GameControl.TableInfo.myUserID);
                        GamePaper.getIntance().gameFinish();
                        return;
                    }
                    else if (GameControl.TableInfo.myUserID != message_DPEnterPlayer.userId && message_DPEnterPlayer.position != 0) {
                        // If the leaver was the player whose turn it was, the turn timer is
                        // stopped before the seat's cards and blink are cleared.
                        if (message_DPEnterPlayer.userId == GameControl.TableInfo.actionUserID) {
                            PlayerLayer.getIntance().endTimeCount();
                        }
                        PokerLogic.getIntance().giveUpCard(player, false);
                        PokerLogic.getIntance().hideOpenCard(GameControl.getClientSide(message_DPEnterPlayer.position));
                        PlayerLayer.getIntance().hideRedBlink();
                        DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/player_quit.ogg");
                        try {
                            Headchild headChild = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(message_DPEnterPlayer.position));
                            if (headChild != null) {
                                headChild.setHeadImg(null, 0);
                                headChild.setHeadMemberImg(0);
                                headChild.setNickName("");
                                headChild.setSurplusChip("");
                                headChild.removeGrayGameOver();
                            }
                            // The emptied seat stays visible while the local user is standing at
                            // position 0, and is hidden while the local user is seated.
                            if (GameControl.getMyPlayerInfo().position == 0) {
                                if (headChild != null && headChild.isHide()) {
                                    headChild.show();
                                }
                            } else {
                                if (headChild != null && !headChild.isHide()) {
                                    headChild.hide();
                                }
                            }
                            LogWawa.i("ReceiveGameMsg--其他游戏玩家离开房间,UserID=" + message_DPEnterPlayer.userId + ";serverPosition=" + message_DPEnterPlayer.position);
                            // A standing local user with automatic sit-down still enabled sends a
                            // seat request on the main handler. The amount is the smaller of the
                            // table's defaultBi and the user's bank cash; with defaultBi 2000 and
                            // bank cash 1500 it sends "1500". A loading dialog is shown first; the
                            // sit-down branch of type 0 closes it.
                            if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position == 0 && GameControl.isAutoSendSitDownMsg) {
                                PaperActivity.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message_DPTableDetail tableDetail = GameControl.tableInfo.tableDetail;
                                        long defaultBi = tableDetail.defaultBi;
                                        long myBankCash = GameControl.TableInfo.myBankCash();
                                        if (myBankCash < defaultBi) {
                                            defaultBi = GameControl.TableInfo.myBankCash();
                                        }
                                        LoadingUtil.getInstance().showLoadingDialog();
                                        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(7, tableDetail.tableId, tableDetail.roomId, 0, String.valueOf(defaultBi)));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (GameControl.TableInfo.myUserID != message_DPEnterPlayer.userId && message_DPEnterPlayer.position == 0) {
                        LogWawa.i("ReceiveGameMsg--旁观玩家离开房间,UserID=" + message_DPEnterPlayer.userId);
                    }
                    // The entry is removed only if it was found. The leaver's id is compared with
                    // the id stored in DataCenter rather than with GameControl's myUserID.
                    if (hadInList && message_DPEnterPlayer.userId != DataCenter.getUD().getValue(UD.INT_USER_ID)) {
                        synchronized (GameControl.tableInfo.tableDetail.playerList)
                        {
                            GameControl.tableInfo.tableDetail.playerList.remove(player);
                        }
                    }
                    break;
                case 3:
                    // Unlike types 0 and 1, this branch reads the seat from the stored entry's
                    // position, not from the message.
                    PokerLogic.getIntance().giveUpCard(player, true);
                    Headchild hc = null;
                    try {
                        hc = PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hc != null) {
                        hc.setHeadImg(null, 0);
                        hc.setHeadMemberImg(0);
                        hc.setNickName("");
                        hc.setSurplusChip("");
                        hc.removeGrayGameOver();
                        if (GameControl.TableInfo.myUserID==message_DPEnterPlayer.userId&&message_DPEnterPlayer.position != 0) {
                            // gapPosition here equals the 0-based seat itself, not its complement
                            // as in the type 0 branch. For example, tableModel 5 and stored
                            // position 3 give 2. updataTable then gets 0 as the new server
                            // position.
                            int position = (player.position - 1 + GameControl.tableModel) % GameControl.tableModel;
                            int gapPosition = position % GameControl.tableModel;
                            LogWawa.i("ReceiveGameMsg+message_DPUserAction.position=" + player.position + ";gapPosition=" + gapPosition + ";myPosition=" + GameControl.TableInfo.myServerPosition);
                            GameControl.updataTable(gapPosition, 0);
                            // The entry stays in the list but is marked as holding no seat, with
                            // no seat flag and a zero stake.
                            player.position = 0;
                            player.gotSeat = 0;
                            player.stake = "0";
                            if (MenuLayer.getIntance().getMenuchild() != null) {
                                MenuLayer.getIntance().getMenuchild().updateStandUpState(false);
                            }
                            MenuLayer.getIntance().updataChargeTopBg();
                            // Show every seat again once the queued table update has run
                            GameControl.getIntance().addRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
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
                                    // Calls nextRunnable as its last step, handing control back to
                                    // the GameControl queue, like the other queued task in this
                                    // method.
                                    GameControl.getIntance().nextRunnable();
                                }
                            });
                        } else if (GameControl.TableInfo.myUserID!=message_DPEnterPlayer.userId&&message_DPEnterPlayer.position != 0) {
                            // Another player standing up also stops the turn timer if it was that
                            // player's turn.
                            if (message_DPEnterPlayer.userId == GameControl.TableInfo.actionUserID) {
                                PlayerLayer.getIntance().endTimeCount();
                            }
                            PokerLogic.getIntance().hideOpenCard(GameControl.getClientSide(message_DPEnterPlayer.position));
                            player.position = 0;
                            player.gotSeat = 0;
                            player.stake = "0";
                            // Same visibility rule as in the leave branch: the freed seat is shown
                            // to a standing local user and hidden from a seated one.
                            if (GameControl.getMyPlayerInfo().position == 0) {
                                if (hc.isHide()) {
                                    hc.show();
                                }
                            } else {
                                if (!hc.isHide()) {
                                    hc.hide();
                                }
                            }
                        }
                    }
                    break;
            }
            // The timer side is set from nextUserID even when it is 0. actionUserID changes only
            // for a non-zero id, so a 0 keeps the previous acting user.
            PlayerLayer.getIntance().setTimechildSideBycheck(message_DPEnterPlayer.nextUserID);
            if(message_DPEnterPlayer.nextUserID!=0)
            {
                GameControl.TableInfo.actionUserID = message_DPEnterPlayer.nextUserID;
            }
            // Queued on GameControl rather than run here, so it runs in the queue's order, after
            // any task queued earlier in this call. Both branches show the operate controls for
            // nextUserID; only a non-zero id also starts the turn timer. The task ends with
            // nextRunnable like the one above.
            GameControl.getIntance().addRunnable(new Runnable() {
                @Override
                public void run() {
                    if (message_DPEnterPlayer.nextUserID != 0) {
                        LogWawa.i("ReceiveGameMsg--nextUserId=" + message_DPEnterPlayer.nextUserID + ";myuserId=" + GameControl.TableInfo.myUserID);

                        PlayerLayer.getIntance().startTimeCount();
                        OperateLogic.getIntance().setShow(true);
                        OperateLogic.getIntance().show(message_DPEnterPlayer.nextUserID);
                    } else if (message_DPEnterPlayer.nextUserID == 0) {
                        OperateLogic.getIntance().setShow(true);
                        OperateLogic.getIntance().show(message_DPEnterPlayer.nextUserID);
                    }
                    GameControl.getIntance().nextRunnable();
                }
            });
        }else{
            LogWawa.i("biys: excuteEnterTable当前界面不是游戏界面");
        }
    }




}
