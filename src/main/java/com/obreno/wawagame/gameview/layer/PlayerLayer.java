/*
 * Places and drives the per-seat widgets of a card-table view: player heads, the dealer marker, a
 * countdown child and a blinking red highlight. Seat coordinates are kept for table sizes 9, 5 and
 * 2, and each method picks its set by GameControl.tableModel. The turn timer works in two steps:
 * setTimechildSide or setTimechildSideBycheck stage the next user and client side, then
 * startTimeCount copies them in, moves the countdown to that head and starts it. When the
 * countdown ends, an action is sent if it was the local player's timer on side 0, and the red
 * blink starts over the acting player's head until hideRedBlink stops it. The class is one shared
 * instance from getIntance, and every walk of the player list locks
 * GameControl.tableInfo.tableDetail.playerList.
 */
package com.obreno.wawagame.gameview.layer;

import android.graphics.Bitmap;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.communication.HeartMessageTimer;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.VibratorManager;
import com.obreno.wawagame.common.base.DialogPopManager;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.child.TimeChild;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理玩家头像、庄家标志和计时器的位置
 */
public class PlayerLayer extends BaseLayer {

  /**
   * Single shared instance; getIntance creates it lazily and removeIntance clears it.
   */
  private static volatile PlayerLayer instance = null;

  private TimeChild timechild;// 时间
  /**
   * Red highlight child, created by addTimeCount and shown or hidden by the blink timer's tasks.
   */
  private BaseChild redBlink;
  /**
   * Non-null only while the blink runs; startBlink sets it and hideRedBlink cancels and clears it,
   * both under blinkLock.
   */
  private Timer blinkTimer;
  /**
   * Set by hideTimeCount and cleared by showTimeCount; while set, turnTimePosition moves the
   * countdown without showing it.
   */
  private boolean clockwiseUpdata;

  /**
   * Head positions in design coordinates, indexed by client side and passed through
   * SystemConsts.getDefaultX and getDefaultY before use. The countdown is placed at the same
   * point, and the red blink at the point plus the redblinkX and redblinkY offsets.
   */
  private int[][] headpoint9 = new int[][] { { 579, 436 }, { 315, 436 },
      { 76, 368 }, { 88, 150 }, { 320, 26 }, { 837, 26 }, { 1068, 150 },
      { 1078, 368 }, { 880, 436 } };// 9人桌位置
  private int[][] headpoint5 = new int[][] { { 571, 425 }, { 58, 351 },
      { 77, 121 }, {1068,122 }, { 1082, 351 } };// 5人桌位置
  private int[][] headpoint2 = new int[][] { { 1024, 233 }, { 76, 233 } };// 双人桌位置

  /**
   * Head arrays indexed by client side. Slots stay null until addhead fills them for the current
   * table model, and setHeadChild can replace a whole array.
   */
  private Headchild[] headchild9 = new Headchild[9];// 9个玩家头像
  private Headchild[] headchild5 = new Headchild[5];// 5个玩家头像
  private Headchild[] headchild2 = new Headchild[2];// 双人房的玩家头像数组

  protected float percent;

  /**
   * Client side of the player the running countdown belongs to; turnTimePosition recomputes it
   * from the player list.
   */
  private int timechildSide;
  private int timerUserId;// 计时userid
  /**
   * The two _next fields are staged by setTimechildSide and setTimechildSideBycheck and copied
   * into the current fields only by startTimeCount.
   */
  private int timechildSide_next;
  private int timerUserId_next;
  /**
   * Created and added on the first updataBanker call with a non-negative side, then only moved,
   * shown and hidden.
   */
  private BaseChild child_banker;// 庄家指针
  /**
   * Dealer marker positions per client side, chosen by table model the same way as the head
   * positions.
   */
  private int[][] bankerpoint9 = new int[][] { { 530, 490 }, { 441, 490 },
      { 201, 345 }, { 251, 204 }, { 447, 121 }, { 790, 121 }, { 983, 200 },
      { 1036, 338 }, { 835, 490 } };// 庄家指针位置
  private int[][] bankerpoint5 = new int[][] { { 520, 468 }, { 202, 345 },
      { 253, 201 }, { 985, 200 }, { 1038, 342 } };
  private int[][] bankerpoint2 = new int[][] { { 960, 341 }, { 228, 341 } };
  /**
   * Stays -1 until updataBanker receives a side of 0 or more; hideBanker and reset leave it
   * unchanged.
   */
  private int btn = -1;// 庄的座位
  /**
   * Cleared by setTimechildSideBycheck when the staged user is already being timed; while it is
   * false, startTimeCount does nothing, so the running countdown keeps going.
   */
  private boolean timerRestart = true;
  /**
   * Guards blinkTimer so that startBlink and hideRedBlink never see it half set, and at most one
   * blink timer is stored at a time.
   */
  private Object blinkLock = new Object();
  /** Hides the red blink; posted to the draw thread by the blink timer and by hideRedBlink. */
  private final Runnable hideBlink = new Runnable() {

    @Override
    public void run() {
      redBlink.hide();
    }
  };
  /**
   * X offsets added to the head x for the red blink: index 0 for the 9-seat table, 1 for 5 seats,
   * 2 for 2 seats; redblinkY is added to the head y. For example, 9-seat chair 0 has head (579,
   * 436), so the blink goes to design point (637, 432).
   */
  private int[] redblinkX = new int[] { 58, 66, 66 };
  private int redblinkY = -4;

  /**
   * Private so instances come only from getIntance.
   */
  private PlayerLayer() {
    LogWawa.i("ReceiveGameMsg--PlayerLayer创建");
  }

  /**
   * Runs its body only once per instance, guarded by timechild being null. It adds the countdown
   * hidden, at x = -2 × its width, registers the end handler, then adds the hidden red blink
   * child.
   */
  public void addTimeCount() {
    if (timechild == null) {
      timechild = new TimeChild(mContext);
      timechild.hide();
      addChild(timechild, -2 * timechild.getWidth(), 0);
      timechild.setEndEvertListener(new TimeChild.EndEventListener() {

        @Override
        public void endEvert() {
          LogWawa.i("ReceiveGameMsg--timechild动画结束timechildSide="
              + timechildSide);
          // Acts only for the local user on client side 0. A null stake counts as 0. Example:
          // callChip 200 and stake "200" give 0, so type 4 is sent; stake "100" gives 100, so type
          // 8 is sent.
          if (timechildSide == 0 && timerUserId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
            int MyChip = 0;
            if (GameControl.getMyPlayerInfo().stake != null) {
              MyChip = Integer.parseInt(GameControl.getMyPlayerInfo().stake);
            }
            if (GameControl.TableInfo.callChip - MyChip == 0) {
              sendMsg(4);
            } else {
              sendMsg(8);
            }
          }

          // Finds the acting player (actionUserID), maps its server position to a client side, and
          // calls getHeadChild only to check that a head exists there; on failure that player is
          // skipped.
          synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
              if (player.userId == GameControl.TableInfo.actionUserID) {
                int chair = GameControl.getClientSide(player.position);

                try {
                  getHeadChild(chair);
                } catch (Exception e) {
                  e.printStackTrace();
                  continue;
                }

                // A chair at or beyond the table size, or an unknown table model, leaves headpoint
                // null, so the blink is not moved but is still started below, at its previous
                // position.
                int headpoint[] = null;
                int rx = 0;
                if (GameControl.tableModel == 9) {
                  if (chair < GameControl.tableModel) {
                    headpoint = headpoint9[chair];
                    rx = redblinkX[0];
                  }
                } else if (GameControl.tableModel == 5) {
                  if (chair < GameControl.tableModel) {
                    headpoint = headpoint5[chair];
                    rx = redblinkX[1];
                  }
                } else if (GameControl.tableModel == 2) {
                  if (chair < GameControl.tableModel) {
                    headpoint = headpoint2[chair];
                    rx = redblinkX[2];
                  }
                }

                if (headpoint != null && headpoint.length == 2) {
                  redBlink.updatePosition(
                      SystemConsts.getDefaultX(headpoint[0] + rx),
                      SystemConsts.getDefaultY(headpoint[1] + redblinkY));
                  LogWawa.i("biys:blink =============== chair=" + chair
                      + ",headpoint[0]=" + headpoint[0] + ",redblinkX="
                      + redblinkX + ",headpoint[1]=" + headpoint[1]
                      + ",redblinkY=" + redblinkY);
                }

              }
            }
          }

          // Runs whether or not an acting player was found; startBlink itself ignores the call if
          // a blink timer already exists.
          startBlink();

        }
      });

      redBlink = new BaseChild(mContext, "time_out_blink.png");
      addChild(redBlink, 0, 0);
      redBlink.hide();
    }

  }

  /**
   * A daemon timer is used (Timer(true)), so it does not keep the process alive. The created timer
   * is captured as owner so each tick schedules its hide on that same timer even after the field
   * is cleared.
   */
  private void startBlink() {
    synchronized (blinkLock) {
      if (blinkTimer == null) {
        blinkTimer = new Timer(true);
        final Timer owner = blinkTimer;
        TimerTask timerTask = new TimerTask() {
          @Override
          public void run() {
            ChildObject.submitToDrawThread(new Runnable() {

              @Override
              public void run() {
                redBlink.show();
              }
            });
            // A one-shot hide for this tick, scheduled on the owning timer.
            TimerTask timerTask = new TimerTask() {
              @Override
              public void run() {
                ChildObject.submitToDrawThread(hideBlink);
              }
            };
            try {
              owner.schedule(timerTask, 500);
            } catch (IllegalStateException e) {
              // The blink timer was cancelled during this tick, so the blink shown above is
              // hidden here.
              ChildObject.submitToDrawThread(hideBlink);
            }
            LogWawa.d("blinkTimer");
          }
        };
        // First tick after 500 ms, then every 1000 ms. Each tick shows the red blink and hides it
        // 500 ms later on the same timer, so it is lit for half of every second.
        blinkTimer.schedule(timerTask, 500, 1000);
      }
    }
  }

  /**
   * Sends a user action for the local user at the current play and table with the given type, with
   * "0", 0, 0 and null for the remaining arguments. It then hides the operate controls and calls
   * DialogPopManager.excuteShow.
   */
  private void sendMsg(int type) {
    ExcuteMsg.getInstance()
        .getSendCallback()
        .sendMessage_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID),
            GameControl.tableInfo.tableDetail.playId,
            GameControl.tableInfo.tableDetail.tableId, type, "0", 0, 0, null);

    // 隐藏掉操作图标
    OperateLogic.getIntance().hide();
    DialogPopManager.getInstance().excuteShow();
  }

  /**
   * For the current table model, creates each missing head at its seat point, tags it with its
   * client side and empty images; heads that already exist are cleared of image, nickname and
   * chips and shown again. Other table models create nothing.
   */
  public void addhead() {
    if (GameControl.tableModel == 9) {
      for (int i = 0; i < 9; i++) {
        if (headchild9[i] == null) {
          Headchild headchild = new Headchild(mContext);
          addChild(headchild, SystemConsts.getDefaultX(headpoint9[i][0]),
              SystemConsts.getDefaultY(headpoint9[i][1]));
          headchild.setClientSide(i);
          headchild.setHeadImg(null, 0);
          headchild.setHeadMemberImg(0);
          headchild9[i] = headchild;
        } else {
          headchild9[i].setHeadImg(null, 0);
          headchild9[i].setHeadMemberImg(0);
          headchild9[i].setNickName("");
          headchild9[i].setSurplusChip("");
          headchild9[i].show();
        }
      }
    } else if (GameControl.tableModel == 5) {
      for (int i = 0; i < 5; i++) {
        if (headchild5[i] == null) {
          Headchild headchild = new Headchild(mContext);
          addChild(headchild, SystemConsts.getDefaultX(headpoint5[i][0]),
              SystemConsts.getDefaultY(headpoint5[i][1]));
          headchild.setClientSide(i);
          headchild.setHeadImg(null, 0);
          headchild.setHeadMemberImg(0);
          headchild5[i] = headchild;
        } else {
          headchild5[i].setHeadImg(null, 0);
          headchild5[i].setHeadMemberImg(0);
          headchild5[i].setNickName("");
          headchild5[i].setSurplusChip("");
          headchild5[i].show();
        }
      }
    } else if (GameControl.tableModel == 2) {
      for (int i = 0; i < 2; i++) {
        if (headchild2[i] == null) {
          Headchild headchild = new Headchild(mContext);
          addChild(headchild, SystemConsts.getDefaultX(headpoint2[i][0]),
              SystemConsts.getDefaultY(headpoint2[i][1]));
          headchild.setClientSide(i);
          headchild.setHeadImg(null, 0);
          headchild.setHeadMemberImg(0);
          headchild2[i] = headchild;
        } else {
          headchild2[i].setHeadImg(null, 0);
          headchild2[i].setHeadMemberImg(0);
          headchild2[i].setNickName("");
          headchild2[i].setSurplusChip("");
          headchild2[i].show();
        }
      }
    }

    // The init-finished flag is set from the draw thread rather than directly on the calling
    // thread.
    ChildObject.submitToDrawThread(new Runnable() {
      @Override
      public void run() {
        GameControl.isInitAllHeadChildFinish = true;
      }
    });
    // Called after the heads, so the countdown and red blink are added to the layer after them.
    addTimeCount();
  }

  /**
   * 获取当前庄家位置
   * 
   * @return
   */
  public int getBanker() {
    return btn;
  }

  /**
   * 设置庄家
   * 
   * @param side
   */
  public void setBanker(int side) {
    // updataBanker already shows the marker for a valid side; this show also covers a negative
    // side, re-showing an existing marker at its old spot.
    updataBanker(side);
    if (child_banker != null) {
      child_banker.show();
    }

  }

  /**
   * 改变庄家的显示位置
   * 
   * @param side
   *          座位编号
   */
  public void updataBanker(int side) {
    // A negative side changes nothing. The side must index the position array of the current table
    // model, for example 0–4 on a 5-seat table; under another model the marker is created but not
    // added.
    if (side >= 0) {
      btn = side;

      if (child_banker == null) {
        child_banker = new BaseChild(mContext, "banker_tip.png");
        if (GameControl.tableModel == 9) {
          this.addChild(child_banker,
              SystemConsts.getDefaultX(bankerpoint9[side][0]),
              SystemConsts.getDefaultY(bankerpoint9[side][1]));
        } else if (GameControl.tableModel == 5) {
          this.addChild(child_banker,
              SystemConsts.getDefaultX(bankerpoint5[side][0]),
              SystemConsts.getDefaultY(bankerpoint5[side][1]));
        } else if (GameControl.tableModel == 2) {
          this.addChild(child_banker,
              SystemConsts.getDefaultX(bankerpoint2[side][0]),
              SystemConsts.getDefaultY(bankerpoint2[side][1]));
        }
      } else {
        if (GameControl.tableModel == 9) {
          child_banker.updatePosition(
              SystemConsts.getDefaultX(bankerpoint9[side][0]),
              SystemConsts.getDefaultY(bankerpoint9[side][1]));
        } else if (GameControl.tableModel == 5) {
          child_banker.updatePosition(
              SystemConsts.getDefaultX(bankerpoint5[side][0]),
              SystemConsts.getDefaultY(bankerpoint5[side][1]));
        } else if (GameControl.tableModel == 2) {
          child_banker.updatePosition(
              SystemConsts.getDefaultX(bankerpoint2[side][0]),
              SystemConsts.getDefaultY(bankerpoint2[side][1]));
        }
      }
      if (child_banker != null) {
        child_banker.show();
      }
    }
  }

  public void hideBanker() {
    if (child_banker != null) {
      child_banker.hide();
    }
  }

  /**
   * Does nothing unless a restart is pending and addTimeCount has run. The staged user and side
   * become current, but the countdown starts only when that user is the acting user
   * (actionUserID); otherwise it stays hidden.
   */
  public void startTimeCount() {
    if (timerRestart && timechild != null) {
      timechild.hide();
      timerUserId = timerUserId_next;
      timechildSide = timechildSide_next;
      if (timerUserId == GameControl.TableInfo.actionUserID && timechild != null) {
        // Stops any blink left from the previous turn before the new countdown starts.
        hideRedBlink();

        turnTimePosition();
        timechild.hide();
        // The turn sound plays when the countdown is on client side 0 and the local player's
        // position is not 0.
        if (timechildSide == 0
            && GameControl.getMyPlayerInfo() != null
            && GameControl.getMyPlayerInfo().position != 0) {
          DPSoundManager.getInstance(SystemApplication.getCurrentApplication())
              .play("sounds/turn_the_player.ogg");
        }
        timechild.setSecondEvent(new TimeChild.SecondEvent() {

          @Override
          public void event(int second) {
            // Integer thresholds: for time 20, vibration at second 10 (if shaking is on and the
            // timer is the local user's) and the deadline sound at second 8 (if it is the local
            // player's action). The branches are exclusive, so if values coincide the earlier one
            // wins; for time 2 they are 1 and 0, and at second 0 the deadline sound replaces the
            // heartbeat check on the local player's turn.
            if (second == timechild.getTime() / 2) {
              if (SettingManager.getInstance().isShake()
                  && timerUserId == GameControl.TableInfo.myUserID) {
                VibratorManager.getInstance().startShake();
              }
            } else if (second == timechild.getTime() * 2 / 5
                && GameControl.TableInfo.actionUserID == GameControl.TableInfo.myUserID) {
              DPSoundManager.getInstance(mContext).play(
                  "sounds/deadline.ogg");
            } else if(second==0){
              HeartMessageTimer.checkHeart(3000);
            }
          }
        });
        timechild.show();
        timechild.start();

        LogWawa.i("ReceiveGameMsg--timechild动画开始timechildSide=" + timechildSide);
        // Refreshes the nickname on the timed player's head; an out-of-range side or user 0 skips
        // this.
        if (timerUserId != 0 && timechildSide >= 0
            && timechildSide < GameControl.tableModel) {

          synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
              if (playerInfo.userId == timerUserId) {
                try {
                  getIntance().getHeadChild(timechildSide).setNickName(
                      playerInfo.nickname);
                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            }
          }
        }
      }
    }
  }

  /**
   * 结束计时
   */
  public void endTimeCount() {
    // Acts only while the countdown is running: stops vibration and the looping deadline sound,
    // then ends and hides the countdown.
    if (timechild != null && !timechild.isEnd()) {

      VibratorManager.getInstance().cancelShake();
      DPSoundManager.getInstance(SystemApplication.getCurrentApplication())
          .stopLoopPlay("sounds/deadline.ogg");

      timechild.end();
      timechild.hide();
    }
  }

  /**
   * 隐藏计时器
   */
  public void hideTimeCount() {
    // Setting the flag first stops a later turnTimePosition from making the countdown visible
    // again.
    clockwiseUpdata = true;
    if (timechild != null) {
      timechild.hide();
    }
  }

  /**
   * 显示计时器
   */
  public void showTimeCount() {
    clockwiseUpdata = false;

    // Shows the countdown only if one is still running; an ended countdown stays hidden.
    if (timechild != null && IsWorkingTimer()) {
      timechild.show();
    }
  }

  /**
   * 是否有运行的计时器
   * 
   * @return true 有 false 没有
   */
  public boolean IsWorkingTimer() {
    // True only when the countdown exists and has not ended.
    if (timechild != null && !timechild.isEnd()) {
      return true;
    } else
      return false;
  }

  /**
   * 转移计时器位置到当前计时玩家的头像处
   */
  public void turnTimePosition() {
    // 转移计时器位置
    LogWawa.i("timechild动画换位timechildSide=" + timechildSide);
    // Recomputes the side from the current timer user's seat; if that user is not in the list, the
    // previous side is kept.
    synchronized (GameControl.tableInfo.tableDetail.playerList) {
      for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
        if (playerInfo.userId == timerUserId) {
          int clientside = GameControl.getClientSide(playerInfo.position);
          timechildSide = clientside;
          break;
        }
      }
    }

    // An out-of-range side leaves the countdown where it was and does not show it.
    if (timechildSide >= 0 && timechildSide < GameControl.tableModel
        && timechild != null) {
      if (GameControl.tableModel == 9) {
        timechild.updatePosition(
            SystemConsts.getDefaultX(headpoint9[timechildSide][0]),
            SystemConsts.getDefaultY(headpoint9[timechildSide][1]));
      } else if (GameControl.tableModel == 5) {
        timechild.updatePosition(
            SystemConsts.getDefaultX(headpoint5[timechildSide][0]),
            SystemConsts.getDefaultY(headpoint5[timechildSide][1]));
      } else if (GameControl.tableModel == 2) {
        timechild.updatePosition(
            SystemConsts.getDefaultX(headpoint2[timechildSide][0]),
            SystemConsts.getDefaultY(headpoint2[timechildSide][1]));
      }
      if (!clockwiseUpdata) {
        timechild.show();
      }
    }

  }

  /**
   * 设置倒计时时间
   * 
   * @param time
   */
  public void setStepTime(int time) {
    // Non-positive or unchanged times are ignored, and nothing happens before addTimeCount.
    if (timechild != null && time > 0 && timechild.getTime() != time) {
      LogWawa.i("ReceiveGameMsg--time=" + time + ";timechild.getTime="
          + timechild.getTime());
      timechild.setTime(time);
    }
  }

  /**
   * 获取指定编号的人物头像
   * 
   * @param clientside
   *          客户端编号
   * @return
   * @throws Exception
   */
  public Headchild getHeadChild(int clientside) throws Exception {
    // Throws NullPointerException when the table model is not 9, 5 or 2, or the slot is still
    // empty; an index outside the array throws ArrayIndexOutOfBoundsException instead. Callers in
    // this class catch Exception and skip.
    Headchild[] headchild = null;
    if (GameControl.tableModel == 9) {
      headchild = headchild9;
    } else if (GameControl.tableModel == 5) {
      headchild = headchild5;
    } else if (GameControl.tableModel == 2) {
      headchild = headchild2;
    }

    if (headchild == null || headchild[clientside] == null) {
      LogWawa.i("the side is not headchild!--ReceiveGameMsg--clientside="
          + clientside + ";tablemodel=" + GameControl.tableModel + "playId="
          + GameControl.tableInfo.tableDetail.playId);
      throw new NullPointerException(" the side is not headchild!--clientside="
          + clientside + ";tablemodel=" + GameControl.tableModel + "playId="
          + GameControl.tableInfo.tableDetail.playId);
    } else
      return headchild[clientside];
  }

  /**
   * Returns a new array holding the same head objects for the current model, or null for any other
   * model; it locks this object like setHeadChild.
   */
  public Headchild[] getHeadChild() {

    synchronized (this) {
      Headchild[] headchild = null;
      if (GameControl.tableModel == 9) {
        headchild = new Headchild[9];
        for (int i = 0; i < 9; i++) {
          headchild[i] = headchild9[i];
        }
      } else if (GameControl.tableModel == 5) {
        headchild = new Headchild[5];
        for (int i = 0; i < 5; i++) {
          headchild[i] = headchild5[i];
        }
      } else if (GameControl.tableModel == 2) {
        headchild = new Headchild[2];
        for (int i = 0; i < 2; i++) {
          headchild[i] = headchild2[i];
        }
      }
      return headchild;
    }
  }

  /**
   * Replaces only the current model's array; the length is not checked, and other models' arrays
   * are untouched.
   */
  public void setHeadChild(Headchild[] headchilds) {
    synchronized (this) {
      if (GameControl.tableModel == 9) {
        headchild9 = headchilds;
      } else if (GameControl.tableModel == 5) {
        headchild5 = headchilds;
      } else if (GameControl.tableModel == 2) {
        headchild2 = headchilds;
      }
    }
  }

  /**
   * 获取实例
   * 
   * @return
   */
  public static PlayerLayer getIntance() {
    // Creates the instance on first use or after removeIntance.
    if (instance == null) {
      instance = new PlayerLayer();
    }

    return instance;
  }

  /**
   * Detaches the layer from GamePaper when one exists and drops the instance, so the next
   * getIntance builds a new layer with empty head arrays.
   */
  public static void removeIntance() {
    if (GamePaper.getIntance() != null) {
      GamePaper.getIntance().removeMLayer(instance);
    }
    instance = null;
  }

  /**
   * 获取当前桌面角色名字
   * 
   * @return null没有角色
   */
  public String[] getNickName() {
    // Returns an array sized to the table model, with null for empty slots, or null for any other
    // model.
    String[] values = null;
    if (GameControl.tableModel == 9) {
      values = new String[9];
      for (int i = 0; i < headchild9.length; i++) {
        if (headchild9[i] != null) {
          values[i] = headchild9[i].getNickname();
        }

      }
      return values;
    } else if (GameControl.tableModel == 5) {
      values = new String[5];
      for (int i = 0; i < headchild5.length; i++) {
        if (headchild5[i] != null) {
          values[i] = headchild5[i].getNickname();
        }

      }
    } else if (GameControl.tableModel == 2) {
      values = new String[2];
      for (int i = 0; i < headchild2.length; i++) {
        if (headchild2[i] != null) {
          values[i] = headchild2[i].getNickname();
        }

      }
    }
    return values;
  }

  /**
   * 获取当前桌面筹码值
   * 
   * @return
   */
  public String[] getChipValues() {
    // Same shape as getNickName: one entry per seat, null for empty slots, and null for an unknown
    // model.
    String[] values = null;
    if (GameControl.tableModel == 9) {
      values = new String[9];
      for (int i = 0; i < headchild9.length; i++) {
        if (headchild9[i] != null) {
          values[i] = headchild9[i].getChipValue();
        }

      }
      return values;
    } else if (GameControl.tableModel == 5) {
      values = new String[5];
      for (int i = 0; i < headchild5.length; i++) {
        if (headchild5[i] != null) {
          values[i] = headchild5[i].getChipValue();
        }

      }
    } else if (GameControl.tableModel == 2) {
      values = new String[2];
      for (int i = 0; i < headchild2.length; i++) {
        if (headchild2[i] != null) {
          values[i] = headchild2[i].getChipValue();
        }

      }
    }

    return values;
  }

  /**
   * 获取当前角色图像
   * 
   * @return
   */
  public Bitmap[] getHeadImg() {
    // Same shape as getNickName, with each head's current image.
    Bitmap values[] = null;
    if (GameControl.tableModel == 9) {
      values = new Bitmap[9];
      for (int i = 0; i < headchild9.length; i++) {
        if (headchild9[i] != null) {
          values[i] = headchild9[i].getHeadImg();
        }

      }
      return values;

    } else if (GameControl.tableModel == 5) {
      values = new Bitmap[5];
      for (int i = 0; i < headchild5.length; i++) {
        if (headchild5[i] != null) {
          values[i] = headchild5[i].getHeadImg();
        }

      }
    } else if (GameControl.tableModel == 2) {
      values = new Bitmap[2];
      for (int i = 0; i < headchild2.length; i++) {
        if (headchild2[i] != null) {
          values[i] = headchild2[i].getHeadImg();
        }

      }
    }
    return values;

  }

  public int getTimechildSide() {
    return timechildSide;
  }

  /**
   * Clears and shows the current model's heads and hides the dealer marker; btn and the countdown
   * are left as they are.
   */
  public void reset() {
    Headchild[] headchilds = null;
    if (GameControl.tableModel == 9) {
      headchilds = headchild9;
    } else if (GameControl.tableModel == 5) {
      headchilds = headchild5;
    } else if (GameControl.tableModel == 2) {
      headchilds = headchild2;
    }
    if (headchilds != null) {
      int length = headchilds.length;
      for (int i = 0; i < length; i++) {
        Headchild hc = headchilds[i];
        if (hc != null) {
          hc.setHeadImg(null, 0);
          hc.setHeadMemberImg(0);
          hc.setNickName("");
          hc.setSurplusChip("");

          hc.show();
        }

      }
    }

    hideBanker();

  }

  public void recoverNickname() {

    // Players at position 0 or with gotSeat equal to 1 are skipped; a missing head is logged and
    // the loop goes on.
    synchronized (GameControl.tableInfo.tableDetail.playerList) {

      for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
        if (player.position == 0 || player.gotSeat == 1) {
          continue;
        }

        try {
          Headchild hc = getIntance().getHeadChild(
              GameControl.getClientSide(player.position));
          hc.setNickName(player.nickname);
          hc.show();

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public int getTimerUserId() {
    return timerUserId;
  }

  /**
   * A user of 0 is ignored. Otherwise a restart is always marked; if the user is not in the player
   * list, the staged side keeps its old value while the staged user changes.
   */
  public void setTimechildSide(int nextUserId) {

    if (nextUserId != 0) {
      timerRestart = true;
      timerUserId_next = nextUserId;

      synchronized (GameControl.tableInfo.tableDetail.playerList) {
        for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
          if (playerInfo.userId == nextUserId) {
            int clientside = GameControl.getClientSide(playerInfo.position);
            timechildSide_next = clientside;
            break;
          }
        }
      }
    }
  }

  /**
   * 设置下一个计时玩家，同一玩家时不重新开始计时
   * 
   * @param nextUserId
   */
  public void setTimechildSideBycheck(int nextUserId) {
    // Same staging as setTimechildSide, but naming the user already being timed clears
    // timerRestart so startTimeCount leaves the countdown running.
    if (nextUserId != 0) {

      if (nextUserId == timerUserId) {
        timerRestart = false;
      } else {
        timerRestart = true;
      }

      timerUserId_next = nextUserId;

      synchronized (GameControl.tableInfo.tableDetail.playerList) {
        for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
          if (playerInfo.userId == nextUserId) {
            int clientside = GameControl.getClientSide(playerInfo.position);
            timechildSide_next = clientside;
            break;
          }
        }
      }
    }
  }

  /**
   * 停止红色闪烁动画
   */
  public void hideRedBlink() {
    // Does nothing when no blink timer is running.
    synchronized (blinkLock) {
      if (blinkTimer != null) {
        // Cancelling also drops a pending hide, so the blink is hidden here.
        blinkTimer.cancel();
        blinkTimer = null;
        ChildObject.submitToDrawThread(hideBlink);
      }
    }
  }

  /**
   * 按座位偏移重新排列头像
   * 
   * @param gapPosition
   */
  public void changHeadChild(int gapPosition) {
    // Moves each head from slot i to slot (i + gapPosition) % tableModel. For a 9-seat table with
    // gap 2, slot 0 goes to 2 and slot 8 goes to 1. Only array slots move; the heads keep their
    // screen positions and client side tags.
    Headchild[] hcs = getIntance().getHeadChild();
    Headchild[] newHcs = new Headchild[hcs.length];
    for (int i = 0; i < hcs.length; i++) {
      int point = (i + gapPosition) % GameControl.tableModel;
      newHcs[point] = hcs[i];
    }
    getIntance().setHeadChild(newHcs);

  }

}
