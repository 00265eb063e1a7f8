/*
 * Drives the chip and pot graphics of a poker table in a 9-, 5- or 2-seat layout chosen by
 * GameControl.tableModel: bets fly from a seat to its stack, returned bets fly back, stacks are
 * swept into one or more pots, and pots are paid out to the winners one winner at a time. Entry
 * points that receive server data update player and table totals at once, then queue the visual
 * work with GameControl.addRunnable. The listener of each animation calls GameControl.nextRunnable
 * once the last flight of its step ends. Seat stacks live in the per-layout chipchildArr arrays,
 * and pots live in poolchildArr with their amounts in poolvalues; all listeners share these. A
 * payout runs showWinFac, a head effect, pot-to-seat flights, the win text and then excuteEndPool,
 * which starts the next winner or, after the last one, schedules the end of the hand.
 */
package com.obreno.wawagame.gameview.logic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.font.BitmapFont;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.ChipChild;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.child.PokerChild;
import com.obreno.wawagame.gameview.dialog.GameShareDialog;
import com.obreno.wawagame.gameview.dialog.TackChipDialog;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.imgtool.ChipAnimation;
import com.obreno.wawagame.gameview.imgtool.GoldAnimation;
import com.obreno.wawagame.gameview.imgtool.PoolchildAnimation;
import com.obreno.wawagame.gameview.layer.ChipLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.PokerLayer;
import com.obreno.wawagame.gameview.layer.SceneLayer;
import com.obreno.wawagame.gameview.layer.WinAnimLayer;
import com.obreno.wawagame.gameview.logic.ExcuteGameMsg;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.win.WinnerAnim;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

import java.util.LinkedList;
import java.util.List;

/**
 * Lazy singleton bound to one activity. Every coordinate table below is indexed by client seat,
 * holds raw values that go through SystemConsts.getDefaultX/getDefaultY before use, and comes in
 * 9-, 5- and 2-seat variants.
 */
public class ChipLogic {
    /**
     * Single instance returned by getIntance and cleared by removeIntance.
     */
    private volatile static ChipLogic chipLogic;

    /**
     * Activity taken from SystemApplication at construction; it is used to build every chip, text
     * and animation child.
     */
    private Context mContext;

    /**
     * Position of each seat's SMALL stack child; chipPoint5 and chipPoint2 play the same role for
     * the smaller layouts.
     */
    private int[][] chipPoint9 = {{466, 438}, {209, 438}, {205, 389},
            {216, 269}, {445, 165}, {738, 165}, {962, 269}, {976, 389},
            {774, 438}};//筹码坐标；

    private int[][] chipPoint5 = {{454, 432}, {213, 392}, {228, 260},
            {931, 260}, {938, 392}};

    private int[][] chipPoint2 = {{899, 245}, {225, 245}};

    /**
     * Seat-side origin of a bet flight in addChip and addMustChip. turnbackChip_ui and
     * endWinnerHeadAnim use the same points as their destination, so returned bets and winnings
     * land here.
     */
    private int[][] chipStartP9 = {{625, 515}, {362, 497}, {118, 434}, {137, 221}, {366, 98}, {878, 95}, {1105, 217}, {1117, 438}, {923, 502}};
    private int[][] chipStartP5 = {{625, 506}, {120, 438}, {136, 204}, {1128, 204}, {1140, 438}};
    private int[][] chipStartP2 = {{1085, 320}, {135, 320}};

    /**
     * Landing point of a bet flight and start of a sweep to the pot. For seats whose stack faces
     * RIGHT in showOneChipchild it lies to the right of chipPoint9: seat 0 lands at x 544 while
     * its stack sits at 466, a shift of 78. For the LEFT-facing seats 2, 3 and 4 the two tables
     * agree.
     */
    private int[][] chipEndP9 = {{544, 438}, {287, 438}, {205, 389},
            {216, 269}, {445, 165}, {808, 165}, {1030, 269}, {1044, 389},
            {852, 438}};//筹码坐标；

    /**
     * Same rule for five seats: the RIGHT-facing seats 0, 3 and 4 are shifted right by 68 to 70,
     * and the LEFT-facing seats 1 and 2 match chipPoint5.
     */
    private int[][] chipEndP5 = {{522, 432}, {213, 392}, {228, 260},
            {999, 260}, {1008, 392}};

    /**
     * In the two-seat layout only seat 0 faces RIGHT, so only its landing x differs from
     * chipPoint2: 967 against 899.
     */
    private int[][] chipEndP2 = {{967, 245}, {225, 245}};


    /**
     * Base position of the winner effects per client seat. The head glow, the frame animation and
     * the win text each add their own offset to it, and the 9-seat offsets differ from the 5- and
     * 2-seat ones.
     */
    private int[][] winAnimPoint9 = {
            {566, 428},
            {302, 428}, {63, 360}, {75, 142}, {307, 18}, {824, 18}, {1055, 142}, {1065, 360}, {867, 428}};
    private int[][] winAnimPoint5 = {
            {558, 417},
            {45, 343}, {64, 113}, {1055, 114}, {1069, 343}};
    private int[][] winAnimPoint2 = {
            {1011, 225},
            {63, 223}};

    /**
     * Current bet stack per seat, where a null slot means the seat has nothing in front of it. The
     * methods here only read or write the array of the active tableModel, and the last flight of a
     * pot sweep replaces all three arrays with empty ones.
     */
    private ChipChild[] chipchildArr9 = new ChipChild[9];
    private ChipChild[] chipchildArr5 = new ChipChild[5];
    private ChipChild[] chipchildArr2 = new ChipChild[2];

    /**
     * Centre of the table. Every sweep into the pot flies here, and a lone pot sits here too (see
     * getPoolPoint).
     */
    private int[] startPoolP = {580, 210};

    /**
     * Eight pot positions in two rows of four, used whenever there is more than one pot; the pot
     * index selects the slot.
     */
    private int[][] poolPoint = {
            {335, 210}, {478, 210}, {642, 210},
            {800, 210},
            {335, 380}, {478, 380}, {642, 380},
            {800, 380},};

    /**
     * Pot chip children by pot index, matching the slots of poolPoint; their amounts are kept in
     * poolvalues.
     */
    private ChipChild[] poolchildArr = new ChipChild[8];

    /**
     * Shared progress of one pot sweep. size is the number of seat stacks being swept, count is
     * the number of sweep flights that have finished, and isCount makes sure the stacks are
     * counted only once. resetPoolListener clears all three before each sweep.
     */
    private int size = 0;
    private int count = 0;
    private boolean isCount;
    /**
     * Listener shared by every flight of a sweep from the seat stacks to the pot. The pot rebuild
     * in endFollow runs only when count reaches size, which relies on the first startFirst having
     * counted the stacks before the last flight ends.
     */
    private ChipAnimation.ChipAnimListener chipAnimL_poolPut = new ChipAnimation.ChipAnimListener() {
        @Override
        public void startFollow(ChipAnimation chipanim) {

        }

        @Override
        public void startFirst(ChipAnimation chipanim) {
            LogWawa.i("ReceiveGameMsg--chipAnimL_poolPut-startFirst");

            DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/chou_ma_be_di_chi.ogg");

            // The stacks are counted on the first startFirst, while the chipchildArr slots are
            // still filled; they are only emptied when the last flight ends. Example: a 9-seat
            // table with stacks at seats 0, 2 and 5 gives size 3, so the third endFollow triggers
            // the rebuild.
            if (!isCount) {
                isCount = true;
                if (GameControl.tableModel == 9) {
                    for (int i = 0; i < 9; i++) {
                        if (chipchildArr9[i] != null) {
                            size++;
                        }
                    }
                } else if (GameControl.tableModel == 5) {
                    for (int i = 0; i < 5; i++) {
                        if (chipchildArr5[i] != null) {
                            size++;
                        }
                    }
                } else if (GameControl.tableModel == 2) {
                    for (int i = 0; i < 2; i++) {
                        if (chipchildArr2[i] != null) {
                            size++;
                        }
                    }
                }
            }

            // The static stack is taken off the layer on the draw thread as soon as its flight
            // starts, so only the moving copy is seen.
            final ChipChild chipChild = (ChipChild) chipanim.getObject();
            ChildObject.submitToDrawThread(new Runnable() {

                @Override
                public void run() {
                    ChipLayer.getIntance().removeOneChild(chipChild);
                }
            });
        }

        @Override
        public void endFirst(ChipAnimation chipanim) {

        }

        @Override
        public void endFollow(ChipAnimation chipanim) {
            LogWawa.i("ReceiveGameMsg--chipAnimL_poolPut-endFollow");
            chipanim.removeAllChild();
            count++;
            // Last flight of the sweep: the stacks are now in the pot, so the seat arrays are
            // emptied and the pot children are rebuilt from poolvalues, which changeChipPool set
            // before it queued the sweep.
            if (count == size) {

                chipchildArr9 = new ChipChild[9];
                chipchildArr5 = new ChipChild[5];
                chipchildArr2 = new ChipChild[2];

                //移动;
                int poolsize_old = 0;
                // Counts the pots shown before this sweep; the count decides whether pots are
                // created in place or moved with PoolchildAnimation.
                for (ChipChild cc : poolchildArr) {
                    if (cc != null) {
                        poolsize_old++;
                    }
                }
                //移动，
                boolean isMoveFirstChipchild = false;
                // Branches by old and new pot count. From none to one, the single pot is created
                // hidden at the centre (size 1 in getPoolPoint). From none to several, each pot is
                // created hidden at its own slot. From one to several, index 0 is not created
                // again, isMoveFirstChipchild is set, and the rest are created hidden. In every
                // other case existing pots get the new amounts and missing ones are created
                // hidden.
                if (poolsize_old == 0 && poolvalues.length == 1) {//原有边池size=0,仅有一个边池，没有移动效果;
                    showOnePoolchild(1, 0, poolvalues[0], true);
                } else if (poolsize_old == 0 && poolvalues.length > 1) {//原有边池size=0,大于一个边池，没有移动效果;
                    for (int i = 0; i < poolvalues.length; i++) {
                        showOnePoolchild(8, i, poolvalues[i], true);
                    }
                } else if (poolsize_old == 1 && poolvalues.length > 1) {//原有边池size=1,大于一个边池，有移动效果;
                    for (int i = 0; i < poolvalues.length; i++) {
                        if (i == 0) {
                            isMoveFirstChipchild = true;
                        } else {
                            showOnePoolchild(8, i, poolvalues[i], true);
                        }
                    }
                } else {//都有移动效果；
                    for (int i = 0; i < poolvalues.length; i++) {
                        if (poolchildArr[i] != null) {
                            poolchildArr[i].setChipValue(poolvalues[i]);
                        } else {
                            showOnePoolchild(8, i, poolvalues[i], true);
                        }
                    }
                }
                // Second pass that gives every existing pot, including a kept pot 0, its new
                // amount. Example: pots change from [300] to [300, 120]; index 0 keeps its child
                // and is set to 300, and index 1 is created hidden at poolPoint[1] with 120.
                for (int i = 0; i < poolvalues.length; i++) {
                    if (poolchildArr[i] != null) {
                        poolchildArr[i].setChipValue(poolvalues[i]);
                    }
                }

                // If the number of pots did not change, no child needs to move and the queue
                // advances at once. Otherwise PoolchildAnimation runs on the draw thread with
                // duration 400, and its listener advances the queue.
                if (poolsize_old == poolvalues.length) {
                    GameControl.getIntance().nextRunnable();
                } else {
                    final boolean isMoveFirstChipchild_f = isMoveFirstChipchild;
                    ChildObject.submitToDrawThread(new Runnable() {
                        @Override
                        public void run() {
                            new PoolchildAnimation(
                                    poolchildArr, poolPoint, isMoveFirstChipchild_f, 400,
                                    poolchildAnimListener);
                        }
                    });

                }

            }
        }
    };

    /**
     * Listener for flights that carry a PoolMsg. When the first part of a flight ends it creates
     * the pot child described by the message, and the queue advances when the flight for the last
     * pot index ends.
     */
    private ChipAnimation.ChipAnimListener chipAnimL_poolOut = new ChipAnimation.ChipAnimListener() {
        @Override
        public void startFirst(ChipAnimation chipanim) {
            LogWawa.i("ReceiveGameMsg--chipAnimL_poolOut-startFirst");
            DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/fen_chou_ma.ogg");
        }

        @Override
        public void startFollow(ChipAnimation chipanim) {


        }

        @Override
        public void endFirst(ChipAnimation chipanim) {
            PoolMsg poolMsg = (PoolMsg) chipanim.getObject();
            int size = poolMsg.getSize();
            int side = poolMsg.getSide();
            int value = poolMsg.getValue();
            showOnePoolchild(size, side, value);
        }

        @Override
        public void endFollow(ChipAnimation chipanim) {
            chipanim.removeAllChild();

            PoolMsg poolMsg = (PoolMsg) chipanim.getObject();
            int size = poolMsg.getSize();
            int side = poolMsg.getSide();
            LogWawa.i("ReceiveGameMsg--chipAnimL_poolOut-endFollow-size=" + (size - 1) + ";side=" + side);
            // Pot indexes run from 0 to size - 1, so only the flight of the highest index advances
            // the queue. Example: with size 3 the queue advances on side 2.
            if (side == size - 1) {
                GameControl.getIntance().nextRunnable();
            }
        }
    };

    /**
     * Listener for a single returned bet (ChipMsg count 1) flying from the seat stack back to the
     * seat.
     */
    private ChipAnimation.ChipAnimListener chipAnimL_turnbackChip = new ChipAnimation.ChipAnimListener() {
        @Override
        public void startFirst(ChipAnimation chipanim) {

        }

        @Override
        public void startFollow(ChipAnimation chipanim) {
            ChipMsg addchip = (ChipMsg) chipanim.getObject();
            int side = addchip.getSide();
            int value = addchip.getValue();
            LogWawa.i("ReceiveGameMsg--turnbackChip_ui-startFirst=side=" + side + ";value="
                    + value);
            // Subtracts the returned amount from the seat stack. When the stack reaches zero, the
            // slot is cleared and the child is removed on the draw thread, so a later bet on this
            // seat creates a fresh stack. Example: a stack of 200 with 200 returned disappears;
            // with 50 returned it shows 150.
            ChipChild chipChild = null;
            if (GameControl.tableModel == 9) {
                if (chipchildArr9[side] != null) {
                    chipChild = chipchildArr9[side];
                    chipChild.reduceChipValue(value);
                    if (chipChild.getChipvalue() == 0) {
                        chipchildArr9[side] = null;
                    }
                }
            } else if (GameControl.tableModel == 5) {
                if (chipchildArr5[side] != null) {
                    chipChild = chipchildArr5[side];
                    chipChild.reduceChipValue(value);
                    if (chipChild.getChipvalue() == 0) {
                        chipchildArr5[side] = null;
                    }
                }
            } else if (GameControl.tableModel == 2) {
                if (chipchildArr2[side] != null) {
                    chipChild = chipchildArr2[side];
                    chipChild.reduceChipValue(value);
                    if (chipChild.getChipvalue() == 0) {
                        chipchildArr2[side] = null;
                    }
                }
            }

            if (chipChild != null && chipChild.getChipvalue() == 0) {
                final ChildObject chipChild_f = chipChild;
                ChildObject.submitToDrawThread(new Runnable() {
                    @Override
                    public void run() {
                        ChipLayer.getIntance().removeOneChild(chipChild_f);
                    }
                });
            }
        }

        // Refreshes the table total, which turnbackChip already lowered, then frees the flight and
        // advances the queue.
        @Override
        public void endFollow(ChipAnimation chipanim) {
            SceneLayer.getIntance().updata_allpool();
            chipanim.removeAllChild();
            GameControl.getIntance().nextRunnable();
        }

        @Override
        public void endFirst(ChipAnimation chipanim) {
            ChipMsg addchip = (ChipMsg) chipanim.getObject();
            int side = addchip.getSide();
            int value = addchip.getValue();
            // The returned amount is added back to the player's head display. Any exception from
            // the head lookup is printed and swallowed, so endFollow still advances the queue.
            try {
                PlayerLayer.getIntance().getHeadChild(side)
                        .addSurplusChip(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogWawa.i("ReceiveGameMsg--turnbackChip_ui-endFirst=side=" + side + ";value="
                    + value);
        }
    };

    /**
     * Ends the pot rebuild started by chipAnimL_poolPut by advancing the queue once the pots have
     * moved.
     */
    private PoolchildAnimation.PoolchildAnimListener poolchildAnimListener = new PoolchildAnimation.PoolchildAnimListener() {
        @Override
        public void start(PoolchildAnimation self) {


        }

        @Override
        public void end(PoolchildAnimation self) {
            GameControl.getIntance().nextRunnable();
        }
    };

    /**
     * The context is fixed at creation, so removeIntance must be called for a later getIntance to
     * pick up a new activity.
     */
    private ChipLogic() {
        mContext = SystemApplication.getCurrentApplication().getActivity();
    }

    /**
     * Creates the instance on first use; later calls return the same object until removeIntance.
     */
    public static ChipLogic getIntance() {
        if (chipLogic == null) {
            chipLogic = new ChipLogic();
        }
        return chipLogic;
    }

    /**
     * Drops this singleton together with the WinnerAnim one, so the next getIntance starts with
     * empty seat, pot and winner state.
     */
    public static void removeIntance() {
        chipLogic = null;
        WinnerAnim.removeIntance();
    }

    /**
     * Reads the stack of one client seat in the active layout. The slot must hold a stack, because
     * the value is read without a null check; when tableModel is not 9, 5 or 2 the result is 0.
     */
    public int getChipValue(int side) {
        int values = 0;
        if (GameControl.tableModel == 9) {
            values = chipchildArr9[side].getChipvalue();
        } else if (GameControl.tableModel == 5) {
            values = chipchildArr5[side].getChipvalue();
        } else if (GameControl.tableModel == 2) {
            values = chipchildArr2[side].getChipvalue();
        }

        return values;
    }

    /**
     * Copies all stacks of the active layout into a new array sized to the seat count, with 0 for
     * empty seats. The result is null when tableModel is not 9, 5 or 2.
     */
    public int[] getChipValues() {
        int[] values = null;
        if (GameControl.tableModel == 9) {
            values = new int[9];
            for (int i = 0; i < chipchildArr9.length; i++) {
                if (chipchildArr9[i] != null) {
                    values[i] = chipchildArr9[i].getChipvalue();
                }
            }
            return values;
        }
        if (GameControl.tableModel == 5) {
            values = new int[5];
            for (int i = 0; i < chipchildArr5.length; i++) {
                if (chipchildArr5[i] != null) {
                    values[i] = chipchildArr5[i].getChipvalue();
                }
            }
        } else if (GameControl.tableModel == 2) {
            values = new int[2];
            for (int i = 0; i < chipchildArr2.length; i++) {
                if (chipchildArr2[i] != null) {
                    values[i] = chipchildArr2[i].getChipvalue();
                }
            }
        }

        return values;
    }

    /*******************
     * 边池相关
     *********************/
    public void hidePoolChild() {
        // Hides every existing pot child, while showPoolChild below shows them again; neither
        // method touches poolchildArr or poolvalues.
        for (ChipChild cc : poolchildArr) {
            if (cc != null) {
                cc.hide();
            }
        }
    }

    public void showPoolChild() {
        for (ChipChild cc : poolchildArr) {
            if (cc != null) {
                cc.show();
            }
        }
    }

    /**
     * Queues the removal of each stack of the active layout from ChipLayer on the draw thread,
     * then replaces the array so that every seat reads as empty. Only the active layout is
     * cleared.
     */
    public void hideAllChipchild() {
        if (GameControl.tableModel == 9) {
            for (ChipChild cc : chipchildArr9) {
                ChipLayer.getIntance().removeChildInDThread(cc);
            }
            chipchildArr9 = new ChipChild[9];
            return;
        }
        if (GameControl.tableModel == 5) {
            for (ChipChild cc : chipchildArr5) {
                ChipLayer.getIntance().removeChildInDThread(cc);
            }
            chipchildArr5 = new ChipChild[5];
            return;
        }
        if (GameControl.tableModel == 2) {
            for (ChipChild cc : chipchildArr2) {
                ChipLayer.getIntance().removeChildInDThread(cc);
            }
            chipchildArr2 = new ChipChild[2];
            return;
        }
    }

    public void showOneChipchild(int side, int value) {
        // Picks the stack direction from the seat. In the 9-seat layout seats 2, 3 and 4 face LEFT
        // and the rest RIGHT; in the 5-seat layout seats 1 and 2 face LEFT; in the 2-seat layout
        // only seat 1 faces LEFT. Example: seat 3 of 9 gets a LEFT stack at (216, 269).
        ChipChild.ChipTowards chipTowards = null;
        if (GameControl.tableModel == 9) {
            if (side == 0 || side == 1 || side == 5 || side == 6 || side == 7
                    || side == 8) {
                chipTowards = ChipChild.ChipTowards.RIGHT;
            } else {
                chipTowards = ChipChild.ChipTowards.LEFT;
            }
        } else if (GameControl.tableModel == 5) {
            if (side == 0 || side == 3 || side == 4) {
                chipTowards = ChipChild.ChipTowards.RIGHT;
            } else {
                chipTowards = ChipChild.ChipTowards.LEFT;
            }
        } else if (GameControl.tableModel == 2) {
            if (side == 0) {
                chipTowards = ChipChild.ChipTowards.RIGHT;
            } else {
                chipTowards = ChipChild.ChipTowards.LEFT;
            }

        }

        // The new child overwrites the seat slot. The bet listener creates one only when the slot
        // is null and then adds the bet to it, which is why the one-argument overload starts the
        // stack at 0.
        ChipChild chipchild = new ChipChild(mContext, value, chipTowards,
                ChipChild.ChipType.SMALL);

        if (GameControl.tableModel == 9) {
            chipchildArr9[side] = chipchild;
            ChipLayer.getIntance().addChild(
                    chipchild,
                    SystemConsts.getDefaultX(chipPoint9[side][0]),
                    SystemConsts.getDefaultY(chipPoint9[side][1]));
        } else if (GameControl.tableModel == 5) {
            chipchildArr5[side] = chipchild;
            ChipLayer.getIntance().addChild(
                    chipchild,
                    SystemConsts.getDefaultX(chipPoint5[side][0]),
                    SystemConsts.getDefaultY(chipPoint5[side][1]));
        } else if (GameControl.tableModel == 2) {
            chipchildArr2[side] = chipchild;
            ChipLayer.getIntance().addChild(
                    chipchild,
                    SystemConsts.getDefaultX(chipPoint2[side][0]),
                    SystemConsts.getDefaultY(chipPoint2[side][1]));
        }
    }

    /**
     * Empty stack that serves as the target of a seat's first bet; the amount is added afterwards
     * with addChipValue.
     */
    public void showOneChipchild(int side) {
        showOneChipchild(side, 0);
    }

    /**
     * Adds a LAGRE pot child at the slot given by getPoolPoint and records it in poolchildArr.
     * size is the total number of pots and decides between the centre and the eight-slot grid.
     * Example: size 3, side 2 places the pot at (642, 210).
     */
    public void showOnePoolchild(int size, int side, int value) {
        ChipChild chipchild = new ChipChild(mContext, value, ChipChild.ChipTowards.LEFT,
                ChipChild.ChipType.LAGRE);
        poolchildArr[side] = chipchild;
        ChipLayer.getIntance().addChild(
                chipchild,
                SystemConsts.getDefaultX(getPoolPoint(size, side).x),
                SystemConsts.getDefaultY(getPoolPoint(size, side).y));
    }

    /**
     * Works like the three-argument form, but with hide true the child is hidden before it is
     * added, so it enters the layer without being visible.
     */
    public void showOnePoolchild(int size, int side, int value, boolean hide) {
        ChipChild chipchild = new ChipChild(mContext, value, ChipChild.ChipTowards.LEFT,
                ChipChild.ChipType.LAGRE);
        poolchildArr[side] = chipchild;
        if (hide) {
            poolchildArr[side].hide();
        }
        ChipLayer.getIntance().addChild(
                chipchild,
                SystemConsts.getDefaultX(getPoolPoint(size, side).x),
                SystemConsts.getDefaultY(getPoolPoint(size, side).y));
    }

    /**
     * Empty pot at the given slot.
     */
    public void showOnePoolchild(int size, int side) {
        showOnePoolchild(size, side, 0);
    }

    /**
     * Amounts of the pots by pot index, last set by showPoolchilds or changeChipPool. The sweep
     * rebuild and the winner payouts read it, and winPots_ui stops early while it is null.
     */
    private int[] poolvalues;

    /**
     * Shows the pots at once, without animation. Each string goes through Integer.parseInt, so a
     * non-numeric entry throws. Example: ["100", "40"] creates pots at poolPoint[0] and
     * poolPoint[1] and stores {100, 40}; an empty array shows nothing and stores an empty array.
     */
    public void showPoolchilds(String[] pots) {
        int potLength = pots.length;
        int[] poolvalues = new int[pots.length];
        if (potLength > 0) {
            for (int i = 0; i < potLength; i++) {
                int value = Integer.parseInt(pots[i]);
                poolvalues[i] = value;
                getIntance().showOnePoolchild(potLength, i, value);
            }
        }
        this.poolvalues = poolvalues;
    }

    /**
     * Parses the new pot amounts and compares them with poolvalues element by element; arrays of
     * the same length with equal entries mean nothing changed, and no sweep is queued. The new
     * amounts are stored at once, before the queued sweep runs, and the poolPut listener reads
     * them when it rebuilds the pots.
     */
    public void changeChipPool(String[] pot) {
        final int[] pots = new int[pot.length];
        for (int i = 0; i < pot.length; i++) {
            pots[i] = Integer.parseInt(pot[i]);
        }
        //两个数组内容相等，就不变换；
        boolean isSame = true;
        if (poolvalues != null && poolvalues.length == pots.length) {
            for (int i = 0; i < pots.length; i++) {
                if (pots[i] != poolvalues[i]) {
                    isSame = false;
                    break;
                }
            }
        } else {
            isSame = false;
        }

        LogWawa.i("ReceiveGameMsg--pots=" + pots);
        // A copy of the previous amounts is captured for the queued step.
        final int[] poolvalues_old;
        if (poolvalues != null) {
            poolvalues_old = poolvalues.clone();
        } else {
            poolvalues_old = null;
        }

        poolvalues = pots;
        if (poolvalues == null || isSame) {
            return;
        }

        for (int i = 0; i < pots.length; i++) {
            LogWawa.i("ReceiveGameMsg--pots-" + i + "=" + pots[i]);
        }

        // Queued with addRunnable behind the earlier steps, like the bet flights; the sweep's
        // listeners call nextRunnable when it is done.
        GameControl.getIntance().addRunnable(new Runnable() {

            @Override
            public void run() {
                LogWawa.i("ReceiveGameMsg--changeChipPool_ui1");
                changeChipPool_ui(poolvalues_old);
                LogWawa.i("ReceiveGameMsg--changeChipPool_ui2");
            }
        });
    }

    /**
     * Starts one flight per non-empty seat stack, from the seat's landing point to the centre,
     * fading from alpha 255 to 0 with duration 200. All flights share chipAnimL_poolPut, whose
     * counters are reset first, and they are built into a list and then started together.
     */
    private void changeChipPool_ui(int[] poolvalues_old) {
        resetPoolListener();
        List<ChipAnimation> list = new LinkedList<ChipAnimation>();
        ChipAnimation chipAnimation;
        if (GameControl.tableModel == 9) {
            for (int i = 0; i < 9; i++) {
                LogWawa.i("ReceiveGameMsg--changeChipPool_ui--i=" + i + ";chipchildArr9[i]=" + chipchildArr9[i]);
                if (chipchildArr9[i] != null) {
                    chipAnimation = new ChipAnimation(mContext,
                            chipchildArr9[i].getChipvalue(),
                            SystemConsts.getDefaultX(chipEndP9[i][0]),
                            SystemConsts.getDefaultY(chipEndP9[i][1]),
                            SystemConsts.getDefaultX(startPoolP[0]),
                            SystemConsts.getDefaultY(startPoolP[1]), 200, true,
                            chipAnimL_poolPut);
                    chipAnimation.setObject(chipchildArr9[i]);
                    chipAnimation.setAlpha(255, 0);
                    list.add(chipAnimation);
                }
            }

        } else if (GameControl.tableModel == 5) {
            for (int i = 0; i < 5; i++) {
                if (chipchildArr5[i] != null) {
                    chipAnimation = new ChipAnimation(mContext,
                            chipchildArr5[i].getChipvalue(),
                            SystemConsts.getDefaultX(chipEndP5[i][0]),
                            SystemConsts.getDefaultY(chipEndP5[i][1]),
                            SystemConsts.getDefaultX(startPoolP[0]),
                            SystemConsts.getDefaultY(startPoolP[1]), 200, true,
                            chipAnimL_poolPut);
                    chipAnimation.setObject(chipchildArr5[i]);
                    chipAnimation.setAlpha(255, 0);
                    list.add(chipAnimation);
                }
            }
        } else if (GameControl.tableModel == 2) {
            for (int i = 0; i < 2; i++) {
                if (chipchildArr2[i] != null) {
                    chipAnimation = new ChipAnimation(mContext,
                            chipchildArr2[i].getChipvalue(),
                            SystemConsts.getDefaultX(chipEndP2[i][0]),
                            SystemConsts.getDefaultY(chipEndP2[i][1]),
                            SystemConsts.getDefaultX(startPoolP[0]),
                            SystemConsts.getDefaultY(startPoolP[1]), 200, true,
                            chipAnimL_poolPut);
                    chipAnimation.setObject(chipchildArr2[i]);
                    chipAnimation.setAlpha(255, 0);
                    list.add(chipAnimation);
                }
            }
        }

        for (ChipAnimation chipanim : list) {
            chipanim.start();
        }
    }

    /**
     * Clears the sweep counters so that a new sweep counts its own stacks. It also clears
     * isNewGuide, so a setNewGuide call only blocks sharing until the next sweep.
     */
    private void resetPoolListener() {
        size = 0;
        isCount = false;
        count = 0;
        isNewGuide = false;
    }

    /**
     * A single pot sits at the centre whatever its index. With more pots, the index selects one of
     * the eight poolPoint slots, so side must be below 8. Example: size 1, side 0 gives (580,
     * 210); size 2, side 1 gives (478, 210).
     */
    private Point getPoolPoint(int size, int side) {
        if (size == 1) {
            return new Point(startPoolP[0], startPoolP[1]);
        }
        return new Point(poolPoint[side][0], poolPoint[side][1]);
    }

    /*********
     * 筹码动画：去中心筹码堆
     ***********/
    public void addChip(int value, int side) {
        // Flies one bet from the seat origin to its landing point. side is a client seat, and
        // nothing moves when tableModel is not 9, 5 or 2. The ChipMsg count is 1, so the listener
        // advances the queue when this single flight ends.
        LogWawa.i("ReceiveGameMsg--AddChip=side=" + side + ";value=" + value);
        int[][] chipStartP = null;
        int[][] chipEndP = null;

        if (GameControl.tableModel == 9) {
            chipStartP = chipStartP9;
            chipEndP = chipEndP9;
        } else if (GameControl.tableModel == 5) {
            chipStartP = chipStartP5;
            chipEndP = chipEndP5;
        } else if (GameControl.tableModel == 2) {
            chipStartP = chipStartP2;
            chipEndP = chipEndP2;
        }

        ChipAnimation.ChipAnimListener chipAnimListener = getChipAnimL_addChip();

        if (chipStartP == null || chipEndP == null) {
            return;
        }
        ChipAnimation chipAnimation = new ChipAnimation(mContext, value,
                SystemConsts.getDefaultX(chipStartP[side][0]),
                SystemConsts.getDefaultY(chipStartP[side][1]),
                SystemConsts.getDefaultX(chipEndP[side][0]),
                SystemConsts.getDefaultY(chipEndP[side][1]), 200, false,
                chipAnimListener);
        chipAnimation.setObject(new ChipMsg(value, side, 1));
        chipAnimation.start();
    }

    /**
     * Handles a bet reported by the server. A null or "0" value is ignored, and the server
     * position is mapped to a client seat through the player list. The player's stake and bi
     * strings change at once, while the flight itself is queued. Position 0 never matches, and an
     * unknown position changes nothing.
     */
    public void addChip(String value, int side) {
        if (value == null || value.equals("0")) {
            return;
        }
        Message_DPTableDetail.Player player = null;
        int clientSide = 0;
        int intValue = Integer.parseInt(value);// 金额
        // The player list is locked while it is searched.
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                if (side != 0 && side == playerInfo.position) {
                    player = playerInfo;
                    clientSide = GameControl.getClientSide(playerInfo.position);
                    break;
                }
            }
        }

        LogWawa.i("ReceiveGameMsg--addChip=" + player + ";side=" + side
                + "clientSide=" + clientSide + ";intValue=" + intValue);
        if (player != null) {
            // stake and bi are kept as decimal strings. Example: stake "200" and bi "1000" with a
            // bet of "50" become "250" and "950"; a null stake simply takes the bet.
            if (player.stake == null) {
                player.stake = value;
            } else {
                player.stake = (Integer.parseInt(player.stake) + Integer
                        .parseInt(value)) + "";
            }
            if (player.bi != null) {
                player.bi = (Integer.parseInt(player.bi) - Integer
                        .parseInt(value)) + "";
            }

            LogWawa.i("ReceiveGameMsg--player.bi=" + player.bi
                    + ";player.stake=" + player.stake + "player.userId="
                    + player.userId);

            final int clientSide_f = clientSide;
            final int intValue_f = intValue;

            // The table total goes up now, but the shown total only refreshes when the flight's
            // last startFollow calls updata_allpool.
            GameControl.TableInfo.allPoolValue = GameControl.TableInfo.allPoolValue + intValue;
            GameControl.getIntance().addRunnable(new Runnable() {

                @Override
                public void run() {
                    addChip(intValue_f, clientSide_f);
                }
            });
        }
    }

    /**
     * Posts a batch of bets, values[i] for client seat clientsides[i], as one queued step, so
     * clientsides must be at least as long as values. All flights share one listener and carry
     * count values.length. As a result the sound plays once, the total refreshes once and the
     * queue advances once, after the last flight ends.
     */
    public void addMustChip(final int[] values, final int[] clientsides) {
        LogWawa.i("ReceiveGameMsg--addMustChip--values.length=" + values.length
                + ";clientsides.length=" + clientsides.length);

        for (int i = 0; i < values.length; i++) {
            int ii = i;
            LogWawa.i("ReceiveGameMsg--addMustChip--" + ii + "values="
                    + values[ii] + ";clientsides=" + clientsides[ii]);
        }

        GameControl.getIntance().addRunnable(new Runnable() {

            @Override
            public void run() {
                ChipAnimation.ChipAnimListener chipAnimListener = getChipAnimL_addChip();

                for (int i = 0; i < values.length; i++) {
                    final int side = clientsides[i];
                    final int value = values[i];
                    LogWawa.i("ReceiveGameMsg--AddChip=side=" + side
                            + ";value=" + value);

                    int[][] chipStartP = null;
                    int[][] chipEndP = null;

                    if (GameControl.tableModel == 9) {
                        chipStartP = chipStartP9;
                        chipEndP = chipEndP9;
                    } else if (GameControl.tableModel == 5) {
                        chipStartP = chipStartP5;
                        chipEndP = chipEndP5;
                    } else if (GameControl.tableModel == 2) {
                        chipStartP = chipStartP2;
                        chipEndP = chipEndP2;
                    }
                    // Unlike in addChip(String), the table total goes up here, when the step runs,
                    // and not when the batch arrives.
                    GameControl.TableInfo.allPoolValue = GameControl.TableInfo.allPoolValue
                            + values[i];
                    if (chipStartP != null && chipEndP != null) {
                        ChipAnimation chipAnimation = new ChipAnimation(mContext,
                                value,
                                SystemConsts.getDefaultX(chipStartP[side][0]),
                                SystemConsts.getDefaultY(chipStartP[side][1]),
                                SystemConsts.getDefaultX(chipEndP[side][0]),
                                SystemConsts.getDefaultY(chipEndP[side][1]), 200,
                                false, chipAnimListener);
                        chipAnimation
                                .setObject(new ChipMsg(value, side, values.length));
                        chipAnimation.start();
                    }
                }

            }
        });
    }

    /**
     * Returns a new listener for each step, so its four counters start at 0 for each batch.
     * Comparing those counters with ChipMsg.count turns the per-flight callbacks into
     * once-per-batch actions.
     */
    private ChipAnimation.ChipAnimListener getChipAnimL_addChip() {
        return new ChipAnimation.ChipAnimListener() {
            private int index_startFirst = 0;
            private int index_startFollow = 0;
            private int index_endFirst = 0;
            private int index_endFollow = 0;

            @Override
            public void startFirst(ChipAnimation chipanim) {

                ChipMsg addchip = (ChipMsg) chipanim.getObject();
                int side = addchip.getSide();
                int value = addchip.getValue();
                int count = addchip.getCount();
                // The sound plays only for the first flight of the batch. The seat's head display
                // is debited for every flight, and any exception is printed and ignored.
                if (index_startFirst == 0) {
                    DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/xia_chou_ma.ogg");
                }
                try {
                    PlayerLayer.getIntance().getHeadChild(side)
                            .reduceSurplusChip(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogWawa.i("ReceiveGameMsg-chipAnimL_addChip-startFirst--index=" + index_startFirst + ";count=" + count);
                index_startFirst++;
            }

            @Override
            public void startFollow(ChipAnimation chipanim) {

                ChipMsg addchip = (ChipMsg) chipanim.getObject();
                int count = addchip.getCount();
                LogWawa.i("ReceiveGameMsg-chipAnimL_addChip-startFollow" + "index="
                        + index_startFollow + ";count=" + count);
                // Refreshes the table total once, on the last flight. Example: with count 3 it
                // refreshes when index_startFollow is 2.
                if (index_startFollow + 1 == count) {
                    SceneLayer.getIntance().updata_allpool();
                }

                index_startFollow++;

            }

            @Override
            public void endFirst(ChipAnimation chipanim) {
                ChipMsg addchip = (ChipMsg) chipanim.getObject();
                int side = addchip.getSide();
                int value = addchip.getValue();
                int count = addchip.getCount();
                LogWawa.i("ReceiveGameMsg-chipAnimL_addChip-endFirst1--index=" + index_endFirst + ";count=" + count);
                // When a flight lands, a missing stack is first created empty and then credited,
                // so the stack grows by exactly the bet. Example: a stack of 100 plus a bet of 50
                // shows 150, and an empty seat betting 50 gets a new stack showing 50.
                if (GameControl.tableModel == 9) {
                    LogWawa.i("ReceiveGameMsg-addchipanim-chipchildArr9SSS=" + chipchildArr9[side] + "side=" + side + "value=" + value);
                    if (chipchildArr9[side] == null) {
                        showOneChipchild(side);
                    }
                    chipchildArr9[side].addChipValue(value);
                    LogWawa.i("ReceiveGameMsg-addchipanim-chipchildArr9EEE=" + chipchildArr9[side] + "side=" + side + "value=" + value);
                } else if (GameControl.tableModel == 5) {
                    if (chipchildArr5[side] == null) {
                        showOneChipchild(side);
                    }
                    chipchildArr5[side].addChipValue(value);
                } else if (GameControl.tableModel == 2) {
                    if (chipchildArr2[side] == null) {
                        showOneChipchild(side);
                    }
                    chipchildArr2[side].addChipValue(value);
                }
                LogWawa.i("ReceiveGameMsg-chipAnimL_addChip-endFirst2");
                index_endFirst++;
            }

            @Override
            public void endFollow(ChipAnimation chipanim) {
                ChipMsg addchip = (ChipMsg) chipanim.getObject();
                int count = addchip.getCount();
                LogWawa.i("ReceiveGameMsg-chipAnimL_addChip-endFollow--index=" + index_endFollow + ";count=" + count);
                chipanim.removeAllChild();
                // Only the last flight of the batch advances the queue, so a batch of n flights
                // releases the next step once.
                if (index_endFollow + 1 == count) {
                    GameControl.getIntance().nextRunnable();
                }
                index_endFollow++;
            }
        };
    }

    /**
     * Payload attached to a bet or return flight: the amount, the client seat, and the number of
     * flights sharing the listener, which the listener uses to spot the last one.
     */
    private class ChipMsg {
        public int value;
        public int side;
        private int count;

        public ChipMsg(int value, int side, int count) {
            this.value = value;
            this.side = side;
            this.count = count;
        }

        public int getValue() {
            return value;
        }

        public int getSide() {
            return side;
        }

        public int getCount() {
            return count;
        }
    }

    /*********
     * winner相关
     **************/
    private void showWinFac(final ChildBox childbox, MsgEWinner msgEWinner) {
        // handCardType 7 to 10 are the four big hands named in the branches below. For the local
        // user each gets its own WinnerAnim effect, and any other type gets the ordinary win
        // effect. Every winner, local or not, then gets the head glow for a big hand or the frame
        // animation otherwise; both call startWinnerHeadAnim and endWinnerHeadAnim.
        final int handCardType = msgEWinner.handCardType;

        //玩家赢钱，播放不同的光效;
        if (msgEWinner.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
            if (handCardType == 10) {
                //皇家同花顺;
                WinnerAnim.getInstance().showKingSequenceAnim();
            } else if (handCardType == 9) {
                //同花顺;
                WinnerAnim.getInstance().showSameSequenceAnim();
            } else if (handCardType == 8) {
                //四条;
                WinnerAnim.getInstance().showFourCardAnim();
            } else if (handCardType == 7) {
                //葫芦;
                WinnerAnim.getInstance().showLagenariaAnim();
            } else {
                WinnerAnim.getInstance().showMyWinAnim();
            }
        }

        if ((handCardType == 10) || (handCardType == 9) || (handCardType == 8) || (handCardType == 7)) {
            showWinnerHeadAnim_bigcard(childbox, msgEWinner);
        } else {
            showWinnerHeadAnim(childbox, msgEWinner);
        }

    }

    /**
     * Places a glow image over the winner's head: the seat's winAnimPoint is shifted by a
     * per-layout offset and then by (-62, -55). Example: seat 0 of 5 gives (558 - 9 - 62, 417 - 9
     * - 55) = (487, 353). In the 9-seat layout the bitmap is scaled by 0.8918919.
     */
    public void showWinnerHeadAnim_bigcard(final ChildBox childbox, final MsgEWinner msgEWinner) {
        int clientside = msgEWinner.clientside;
        int x = 0, y = 0;

        switch (GameControl.tableModel) {
            case 2:
                x = winAnimPoint2[clientside][0] - 9;
                y = winAnimPoint2[clientside][1] - 9;
                break;
            case 5:
                x = winAnimPoint5[clientside][0] - 9;
                y = winAnimPoint5[clientside][1] - 9;
                break;
            case 9:
                x = winAnimPoint9[clientside][0] + 1;
                y = winAnimPoint9[clientside][1] - 1;
                break;
            default:
                break;
        }

        x = x - 62;
        y = y - 55;

        final BaseChild child = new BaseChild(mContext, "win_head_light.png");
        Bitmap btm = BitmapFileManager.getBitmap(mContext, "win_head_light.png");
        if (GameControl.tableModel == 9) {
            btm = BitmapStretchFactory.getScaleBitmap(btm, 0.8918919F);
        }
        BitmapDrawable btmDrawable = DrawableFactory
                .createBitmapDrawable(btm, true,
                        ChildObject.SupportType.BOTH);
        child.setBackground(btmDrawable);

        WinAnimLayer.getIntance().getBottomCardBox().addChild(child, SystemConsts.getDefaultX(x), SystemConsts.getDefaultY(y));

        // Fades in from alpha 20 to 255 with duration 1600, and the head effects start with the
        // fade. When it ends, the pot payout starts at once, while the glow is removed on the draw
        // thread after a delay of 500.
        child.alphaTo(20, 255, 1600, new AnimationListener() {
            @Override
            public void onStep() {
            }

            @Override
            public void onStart() {
                startWinnerHeadAnim(msgEWinner);
            }

            @Override
            public void onEnd() {
                ChildObject.submitToDrawThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WinAnimLayer.getIntance().getBottomCardBox().removeOneChild(child);
                    }
                }, 500L);
                endWinnerHeadAnim(msgEWinner);
            }
        });
    }

	/**
	 * Plays list_winner.png once as a strip of 1 row and 12 columns over the winner's seat, frames
	 * 0 to 11 at 175 each, 12 × 175 = 2100 in total. Example offset: seat 1 of 2 gives (62, 222).
	 */
	private void showWinnerHeadAnim(final ChildBox childbox, final MsgEWinner msgEWinner) {
		int clientside = msgEWinner.clientside;
		int x = 0, y = 0;
		final FrameAnimationChild fac_winner = new FrameAnimationChild(mContext);
		FileSplitDrawable winnerDrawable = new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,"list_winner.png"),
                true, ChildObject.SupportType.BOTH);
		switch (GameControl.tableModel) {
		case 2:
			x = winAnimPoint2[clientside][0] - 1;
			y = winAnimPoint2[clientside][1] - 1;
			break;
		case 5:
			x = winAnimPoint5[clientside][0] - 1;
			y = winAnimPoint5[clientside][1] - 1;
			break;
		case 9:
			x = winAnimPoint9[clientside][0] + 2;
			y = winAnimPoint9[clientside][1];
			break;
		default:
			break;
		}

		winnerDrawable.setRowAndCol(1, 12);
		fac_winner.setBackground(winnerDrawable);
        int[] playBoundary = new int[12];
        playBoundary[0] = 0;
        playBoundary[1] = 1;
        playBoundary[2] = 2;
        playBoundary[3] = 3;
        playBoundary[4] = 4;
        playBoundary[5] = 5;
        playBoundary[6] = 6;
        playBoundary[7] = 7;
        playBoundary[8] = 8;
        playBoundary[9] = 9;
        playBoundary[10] = 10;
        playBoundary[11] = 11;
		fac_winner.setPlayBoundary(playBoundary);
		childbox.addChild(fac_winner, SystemConsts.getDefaultX(x), SystemConsts.getDefaultY(y));
		// In the 9-seat layout the strip is scaled by the same factor as the glow, after it has
		// been added to the box.
		if (GameControl.tableModel == 9) {
			fac_winner.scale(0.8918919F, 0.8918919F);
		}
        int[] timeArray = new int[12];
        timeArray[0] = 175;
        timeArray[1] = 175;
        timeArray[2] = 175;
        timeArray[3] = 175;
        timeArray[4] = 175;
        timeArray[5] = 175;
        timeArray[6] = 175;
        timeArray[7] = 175;
        timeArray[8] = 175;
        timeArray[9] = 175;
        timeArray[10] = 175;
        timeArray[11] = 175;
        fac_winner.setTimeArray(timeArray);
		fac_winner.setLoop(false);
		fac_winner.setFramePlayListener(new FrameAnimationChild.OnFramePlayListener() {
			@Override
			public void onPlayStep(int index) {

			}

			@Override
			public void onPlayStart() {
				startWinnerHeadAnim(msgEWinner);
			}

			// Removes the strip on the draw thread, then starts the pot payout.
			@Override
			public void onPlayEnd() {
				ChildObject.submitToDrawThread(new Runnable() {
                    @Override
                    public void run() {
                        childbox.removeOneChild(fac_winner);
                    }
                });
				endWinnerHeadAnim(msgEWinner);
			}
		});
		fac_winner.start();
	}
	/**
	 * Runs when a winner's head effect starts. It may offer sharing, plays a sound for the local
	 * user (hao_pai for handCardType 8 and above, ying_pai otherwise), highlights the five winning
	 * cards and replaces the head's nickname with the hand name. arr_wincardype is indexed from
	 * the top hand down: type 10 reads index 0 and type 1 reads index 9, while types outside 1 to
	 * 10 leave the name alone.
	 */
	private void startWinnerHeadAnim(MsgEWinner msgEWinner){
		showGameShareDialog(msgEWinner);//显示分享
		int handCardType = msgEWinner.handCardType;
		byte[] handcard = msgEWinner.handcard;
		int clientside = msgEWinner.clientside;
		if (msgEWinner.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
			if (msgEWinner.handCardType >= 8) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hao_pai.ogg");
			} else {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/ying_pai.ogg");
			}
		}
		// Any failure here, such as a seat with no head child, is logged, and the effect goes on.
		try {
			lightMaxCard(handcard, clientside);
			if (1<=handCardType&&handCardType<=10) {
                PlayerLayer.getIntance().getHeadChild(clientside).setNickName(GameControl.arr_wincardype[10-handCardType]);
                PlayerLayer.getIntance().getHeadChild(clientside).changeBg(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWawa.i("biys: the current clientside is not headchild . ");
        }
	}
	/**
	 * Each pot this winner takes flies from its pot slot to the winner's seat origin (chipStartP).
	 * Each animation carries its own MsgEWinner copy whose index selects the pot. The amount drawn
	 * is the value in poolvalues of the pot given by potIndex.
	 */
	private void endWinnerHeadAnim(MsgEWinner msgEWinner){
		// One new listener from getPoolOverListener is shared by this winner's flights only, so
		// its counters start from 0 for each winner. Example: a winner of pots 0 and 2 out of 3
		// gets two flights, from poolPoint[0] and poolPoint[2], both ending at the seat's
		// chipStartP point.
		int clientside = msgEWinner.clientside;
		int[][] chipEndP = null;
		switch (GameControl.tableModel) {
		case 2:
			chipEndP = chipStartP2;
			break;
		case 5:
			chipEndP = chipStartP5;
			break;
		case 9:
			chipEndP = chipStartP9;
			break;
		default:
			break;
		}
		final ChipAnimation.ChipAnimListener chipAnimL_poolover = getPoolOverListener();
		List<ChipAnimation> list = new LinkedList<ChipAnimation>();
		ChipAnimation chipAnimation_n;
		int potsize = msgEWinner.msgEWinnerPools.length;
		for (int i = 0; i < potsize; i++) {
			MsgEWinnerPool pool = msgEWinner.msgEWinnerPools[i];
			chipAnimation_n = new ChipAnimation(
					mContext,
					poolvalues[pool.potIndex],
					SystemConsts.getDefaultX(getPoolPoint(msgEWinner.allPoolsize,
							pool.potIndex).x),
							SystemConsts.getDefaultY(getPoolPoint(msgEWinner.allPoolsize,
									pool.potIndex).y),
									SystemConsts.getDefaultX(chipEndP[clientside][0]),
									SystemConsts.getDefaultY(chipEndP[clientside][1]), 200, false,
									chipAnimL_poolover);
			MsgEWinner mew = msgEWinner.copy();
			mew.index = i;
			chipAnimation_n.setObject(mew);
			list.add(chipAnimation_n);
		}

		for (ChipAnimation chipanim : list) {
			chipanim.start();
		}
	}

    /**
     * Hand type last checked by isBigWinner, which sets it to 11 for the daily big-win case.
     * showGameShareDialog reads it later on the main handler to pick the dialog.
     */
    private int handCardType;

    /**
     * Shows "+amount" near the winner's seat. Example: seat 0 of 9 uses (566 + 72, 428 + 130) =
     * (638, 558), while the 5- and 2-seat layouts add (79, 146).
     */
    private void showWinText(MsgEWinner msgEWinner) {
        String text = "+" + Util.longToString(msgEWinner.winStakes);
        LogWawa.i("ReceiveGameMsg--winStakes=" + text);
        int x = 0, y = 0, side = msgEWinner.clientside;
        switch (GameControl.tableModel) {
            case 2:
                x = winAnimPoint2[side][0] + 79;
                y = winAnimPoint2[side][1] + 146;
                break;
            case 5:
                x = winAnimPoint5[side][0] + 79;
                y = winAnimPoint5[side][1] + 146;
                break;
            case 9:
                x = winAnimPoint9[side][0] + 72;
                y = winAnimPoint9[side][1] + 130;
                break;
            default:
                break;
        }

        showWinText(msgEWinner, PokerLayer.getIntance().getWinAnimBox(), text, SystemConsts.getDefaultX(x),
                SystemConsts.getDefaultY(y));
    }

    /**
     * Only one win text exists at a time: excuteEndPool removes whatever this field holds, which
     * works because winners are shown one after another.
     */
    private ChildObject textChild_winner;

    /**
     * Renders the text in yellow with a black border at a size of getDefaultY(36) pixels and adds
     * it invisible. It then grows from half to full scale with duration 500 while fading from 125
     * to 255. onStep keeps the text centred on (x, y) as its size changes, subtracting half its
     * width and height.
     */
    private void showWinText(final MsgEWinner msgEWinner, ChildBox childbox,
                             String text, final int x, final int y) {
        textChild_winner = new ChildObject(mContext);
        int textsize = SystemConsts.getDefaultY(36);
        Bitmap bmp = new BitmapFont(text, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textsize, mContext.getResources().getDisplayMetrics()), true).setColor(0xFFFFFF00).setBorder(SystemConsts.getDefaultY(3), 0xFF000000).getBitmap();
        BitmapDrawable drawBmp = DrawableFactory.createBitmapDrawable(bmp,
                true, ChildObject.SupportType.NO_CHANGE);
        textChild_winner.setBackground(drawBmp);
        textChild_winner.setAlpha(0);
        ChipLayer.getIntance().addChild(textChild_winner, x, y);

        textChild_winner.scaleTo(0.5f, 0.5f, 1f, 1f, 500, new AnimationListener() {

            @Override
            public void onStep() {
                textChild_winner.updatePosition(x - textChild_winner.getWidth()
                        / 2, y - textChild_winner.getHeight() / 2);

            }

            @Override
            public void onStart() {
                textChild_winner.alphaTo(125, 255, 500, null);
            }

            @Override
            public void onEnd() {
                // Holds the finished text by sleeping 500 ms on the thread that runs this
                // callback, then ends this winner's turn.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                excuteEndPool(msgEWinner);

            }
        });

    }

    /**
     * Handles the payout message. Winnings are added to each winner's bi at once, matched by
     * userId, and a userId not at the table is skipped. The auto-buy check then runs on the
     * updated amounts, and the animations are queued. All arrays are parallel, with one entry per
     * winner.
     */
    public void winPots(final int[] clientsides, final int[] winStakes,
                        final String[] potsIndexs, final String[] potStake,
                        final byte[][] handcards, final int[] handCardTypes,
                        final int[] userIds, final int[] bullionCounts, final String[] selfStake) {

        //更新赢家的牌桌筹码;
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (int i = 0; i < userIds.length; i++) {
                for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
                    if (userIds[i] == player.userId) {
                        // bi must hold a number here, since Integer.parseInt throws on null.
                        // Example: bi "300" with winnings of 500 becomes "800".
                        player.bi = String.valueOf(Integer.parseInt(player.bi) + winStakes[i]);
                        break;
                    }
                }
            }
        }
        // Runs after the credit, so a player who just won is not treated as having an empty stack.
        excuteAutoBuyChip();

        GameControl.getIntance().addRunnable(new Runnable() {

            @Override
            public void run() {
                winPots_ui(clientsides, winStakes, potsIndexs, potStake,
                        handcards, handCardTypes, userIds, bullionCounts, selfStake);

            }
        });
    }

    /**
     * Winners are shown one at a time: arrRunnables_win holds one step per winner, Index_win
     * points to the running step, and excuteEndPool advances it.
     */
    private int Index_win;
    private Runnable[] arrRunnables_win;

    /**
     * potsIndexs[i] and potStake[i] are comma lists for winner i of the same length, pairing each
     * pot index with the amount taken from that pot. Example: "0,1" and "300,120" mean 300 from
     * pot 0 and 120 from pot 1.
     */
    public void winPots_ui(final int[] clientsides,
                           final int[] winStakes, final String[] potsIndexs,
                           final String[] potStake, final byte[][] handcards, final int[] handCardTypes,
                           final int[] userIds, final int[] bullionCounts, final String[] selfStake) {
        LogWawa.i("ReceiveGameMsg--clientsides0" + clientsides[0]
                + ";winStakes0=" + winStakes[0] + ";potsIndexs0="
                + potsIndexs[0] + ";clientsides.length="
                + clientsides.length);


        String[][] pots = new String[potsIndexs.length][];
        String[][] potstake = new String[potStake.length][];

        for (int i = 0; i < pots.length; i++) {
            pots[i] = potsIndexs[i].split(",");
            potstake[i] = potStake[i].split(",");
        }

        // Counts how many winners share each pot index, so that only the last winner to take a pot
        // removes its child. Example: winners with "0" and "0,1" give poolToPiece[0] = 2 and
        // poolToPiece[1] = 1. Pot indexes must be below 9.
        poolToPiece = new int[9];
        poolToPiece_Count = new int[9];

        //记录每个位置筹码被拿走的数目;
        for (String[] strs : pots) {
            for (String str : strs) {
                poolToPiece[Integer.parseInt(str)] += 1;
            }
        }

        if (poolvalues == null) {
            return;
        }
        final int allsize = poolvalues.length;
        final int winnerNum = clientsides.length;
        final String[][] pots_f = pots;
        final String[][] potstake_f = potstake;


        Index_win = 0;
        arrRunnables_win = new Runnable[winnerNum];
        for (int i = 0; i < winnerNum; i++) {
            final int playerIndex_f = i;
            LogWawa.i("ReceiveGameMsg-runnable.size-playerIndex_f1=" + playerIndex_f);
            // Each winner's MsgEWinner is built only when that winner's turn comes, from the
            // arrays the closure captures.
            arrRunnables_win[i] = new Runnable() {
                @Override
                public void run() {
                    LogWawa.i("ReceiveGameMsg-runnable.size-" + "playerIndex_f2=" + playerIndex_f);
                    MsgEWinner msgEWinner = new MsgEWinner();
                    msgEWinner.allPoolsize = allsize;
                    msgEWinner.clientside = clientsides[playerIndex_f];
                    msgEWinner.handcard = handcards[playerIndex_f];
                    msgEWinner.handCardType = handCardTypes[playerIndex_f];
                    msgEWinner.userId = userIds[playerIndex_f];
                    msgEWinner.winnerNum = clientsides.length;
                    msgEWinner.winStakes = winStakes[playerIndex_f];
                    msgEWinner.selfStake = selfStake[playerIndex_f];
                    int potsize = pots_f[playerIndex_f].length;
                    msgEWinner.msgEWinnerPools = new MsgEWinnerPool[potsize];
                    for (int i = 0; i < potsize; i++) {
                        int potIndex = Integer
                                .parseInt(pots_f[playerIndex_f][i]);
                        int potStack = Integer
                                .parseInt(potstake_f[playerIndex_f][i]);
                        msgEWinner.msgEWinnerPools[i] = new MsgEWinnerPool(
                                potIndex, potStack);
                    }
                    showWinFac(PokerLayer.getIntance().getWinAnimBox(),
                            msgEWinner);
                }
            };
        }

        /**
         * 金豆动画显示
         */
        for (int i = 0; i < userIds.length; i++) {
            // The gold animation starts for all winners at once, not one turn at a time.
            GoldAnimation.getInstance().startAnim(userIds[i], bullionCounts[i]);
        }


        // Starts the chain with the first winner on the draw thread; excuteEndPool starts each of
        // the others.
        ChildObject.submitToDrawThread(arrRunnables_win[Index_win]);
    }

    /**
     * poolToPiece holds how many winners take each pot, and poolToPiece_Count holds how many of
     * those flights have started; winPots_ui rebuilds both.
     */
    private int[] poolToPiece;
    private int[] poolToPiece_Count;

    /**
     * Listener for one winner's pot flights; endWinnerHeadAnim creates a fresh one for each
     * winner.
     */
    private ChipAnimation.ChipAnimListener getPoolOverListener() {
        final ChipAnimation.ChipAnimListener chipAnimL_poolover = new ChipAnimation.ChipAnimListener() {
            private int animCount_endFirst;
            private int animCount_endFollow;

            @Override
            public void startFirst(ChipAnimation chipanim) {
            }

            @Override
            public void startFollow(ChipAnimation chipanim) {
                // When a flight leaves a pot, the pot child is removed if this is its last taker
                // across all winners; otherwise it shrinks by the amount this winner takes.
                // Example: a pot of 420 shared by two winners taking 300 and 120 shows 120 after
                // the first flight and is removed on the second.
                final MsgEWinner msgEWinner = (MsgEWinner) chipanim.getObject();
                MsgEWinnerPool poolmsg = msgEWinner.msgEWinnerPools[msgEWinner.index];
                poolToPiece_Count[poolmsg.potIndex] += 1;
                LogWawa.i("ReceiveGameMsg--poolToPiece_Count" + poolToPiece_Count[poolmsg.potIndex] + ";" + poolToPiece[poolmsg.potIndex] + ";poolmsg.potIndex=" + poolmsg.potIndex);
                if (poolToPiece[poolmsg.potIndex] == poolToPiece_Count[poolmsg.potIndex]) {
                    ChipChild chipchild = poolchildArr[poolmsg.potIndex];
                    if (chipchild != null) {
                        ChipLayer.getIntance().removeChildInDThread(chipchild);
                    }
                } else {
                    ChipChild chipchild = poolchildArr[poolmsg.potIndex];
                    if (chipchild != null) {
                        chipchild.reduceChipValue(poolmsg.potStack);
                    }
                }
            }

            @Override
            public void endFirst(final ChipAnimation chipanim) {
                final MsgEWinner msgEWinner = (MsgEWinner) chipanim.getObject();
                int side = msgEWinner.clientside;
                int value = msgEWinner.winStakes;
                LogWawa.i("ReceiveGameMsg-runnable.size-animCount_endFirst-value=" + value + ";userId=" + msgEWinner.userId + ";animCount_endFirst=" + animCount_endFirst);
                // winStakes is the winner's total over all pots, so the head display is credited
                // with it on the first flight only.
                if (animCount_endFirst == 0) {//防止自己赢多边奖池，调用多次;
                    LogWawa.i("ReceiveGameMsg-runnable.size-animCount_endFirst-value=" + value + ";userId=" + msgEWinner.userId);
                    try {
                        PlayerLayer.getIntance().getHeadChild(side).addSurplusChip(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                animCount_endFirst++;
            }

            @Override
            public void endFollow(ChipAnimation chipanim) {
                final MsgEWinner msgEWinner = (MsgEWinner) chipanim.getObject();
                animCount_endFollow++;
                chipanim.removeAllChild();
                // When the flight of this winner's last pot ends, the win text follows, and that
                // text in turn ends the turn.
                if (animCount_endFollow == msgEWinner.msgEWinnerPools.length) {
                    LogWawa.i("ReceiveGameMsg-runnable.size-animCount_endFollow="
                            + msgEWinner.msgEWinnerPools.length);
                    showWinText(msgEWinner);
                }
            }
        };
        return chipAnimL_poolover;
    }

    private int endEventNum;
    /**
     * Number of winner turns finished so far; it is compared with MsgEWinner.winnerNum and reset
     * after the last one.
     */
    private int hadExcutePlayerCount;

    /**
     * Ends one winner's turn. It clears the hand background on every head, removes the win text
     * and starts the next winner, if any. The method is synchronized, so two threads never change
     * the counters at the same time.
     */
    protected synchronized void excuteEndPool(MsgEWinner msgEWinner) {
        endEventNum++;
        LogWawa.i("ReceiveGameMsg-endEventNum=" + endEventNum);
        if (endEventNum == 1) {
            endEventNum = 0;

            for (Headchild headChild : PlayerLayer.getIntance().getHeadChild()) {
                if (headChild != null) {
                    headChild.changeBg(0);
                }
            }

            ChipLayer.getIntance().removeChildInDThread(textChild_winner);
            LogWawa.i("ReceiveGameMsg-runnable.size-excuteEndPool");
            Index_win++;
            if (Index_win < arrRunnables_win.length) {
                ChildObject.submitToDrawThread(arrRunnables_win[Index_win]);
            }
            hadExcutePlayerCount++;
            // After the last winner the hand is closed. The table total goes to 0, the table reset
            // is scheduled, deferred end-of-hand actions are posted, ExcuteGameMsg is notified
            // with START, table changing is enabled and the queue advances.
            if (hadExcutePlayerCount == msgEWinner.winnerNum) {
                hadExcutePlayerCount = 0;

                // new Handler() binds to the looper of the thread running this method. That
                // handler runs each deferred action from GameControl.endRunnableList, such as the
                // buy-chip dialog queued by excuteAutoBuyChip.
                final Handler handler = new Handler();
                GameControl.gameEndRunnable = new Runnable() {

                    @Override
                    public void run() {
                        LogWawa.i("ReceiveGameMsg--getMyPlayerInfo=" + GameControl.getMyPlayerInfo() + ";myUserID=" + GameControl.TableInfo.myUserID);
                        GameControl.resetPlay(2);
                        LogWawa.i("ReceiveGameMsg--getMyPlayerInfo=" + GameControl.getMyPlayerInfo() + ";myUserID=" + GameControl.TableInfo.myUserID);
                    }
                };

                //将中间底池拿走;
                GameControl.TableInfo.allPoolValue = 0;
                SceneLayer.getIntance().updata_allpool();

                // Delay in milliseconds before resetPlay(2): 6000 by default, or else the table
                // wait time in seconds plus one second. Example: tableWaitTime 8 gives 9000.
                int delaytime = 6000;
                if(GameControl.tableInfo.tableDetail.tableWaitTime != 0){
                    delaytime = GameControl.tableInfo.tableDetail.tableWaitTime*1000 + 1000;
                }
                LogWawa.i("ReceiveGameMsg--tableWaitTime=" + delaytime);
                GameControl.gameEndHander.postDelayed(GameControl.gameEndRunnable,
                        delaytime);

                if (GameControl.endRunnableList.size() > 0) {
                    for (Runnable runnable : GameControl.endRunnableList) {
                        handler.post(runnable);
                    }
                    GameControl.endRunnableList.clear();
                }
                ExcuteGameMsg.notifyThread(ExcuteGameMsg.MsgKey.START);
                MenuLayer.getIntance().getMenuchild().updateChangeTableState(true);
                GameControl.getIntance().nextRunnable();
            }

        }
    }

    /**
     * Acts only for a seated local player (position not 0) whose bi is exactly "0" and who has
     * bank cash. With auto-buy on it sends a buy request at once; with auto-buy off it queues a
     * dialog for the end of the hand.
     */
    protected void excuteAutoBuyChip() {
        LogWawa.i("ReceiveGameMsg--isAutoBuy=" + SettingManager.getInstance().isAutoBuy() + ";getMyPlayerInfo=" + GameControl.getMyPlayerInfo());
        if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().bi != null && GameControl.getMyPlayerInfo().position != 0) {
            LogWawa.i("ReceiveGameMsg--isAutoBuy=" + SettingManager.getInstance().isAutoBuy() + ";myBi=" + GameControl.getMyPlayerInfo().bi.equals("0"));
            if (SettingManager.getInstance().isAutoBuy() && GameControl.getMyPlayerInfo().bi.equals("0") && GameControl.TableInfo.myBankCash() > 0) {//若自动买筹码，且现有牌桌筹码为0，且余额大于零;
                String stake ;
                // Buy amount: sb × 400 when the bank covers mostBi, otherwise the whole bank.
                // Example: sb 10 with a bank of at least mostBi buys 4000; a bank of 2500 that is
                // below mostBi buys 2500.
                if (GameControl.TableInfo.myBankCash() >= GameControl.tableInfo.tableDetail.mostBi) {
                    stake = GameControl.tableInfo.tableDetail.sb * 400 + "";
                } else {
                    stake = GameControl.TableInfo.myBankCash() + "";
                }
                if (stake != null) {
                    ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID),
                            GameControl.tableInfo.tableDetail.playId,
                            GameControl.tableInfo.tableDetail.tableId,
                            Message_DPUserAction.ACTION_BUY_STAKE, stake, 0, 0, null);
                }
            } else if (!SettingManager.getInstance().isAutoBuy() && GameControl.getMyPlayerInfo().bi.equals("0") && GameControl.TableInfo.myBankCash() > 0) {//若不自动买筹码，且现有牌桌筹码为0，且余额大于零;
                // Deferred to endRunnableList, which excuteEndPool posts after the last winner.
                // When it runs, it skips the dialog if TableInfo.isBuyChip is set; otherwise it
                // offers up to mostBi minus the current bi.
                GameControl.endRunnableList.add(new Runnable() {
                    @Override
                    public void run() {
                        if (!GameControl.TableInfo.isBuyChip) {
                            final int bi;
                            if (GameControl.getMyPlayerInfo().bi != null) {
                                bi = Integer.parseInt(GameControl.getMyPlayerInfo().bi);
                            } else {
                                bi = 0;
                            }
                            // The dialog is built and shown on PaperActivity.mainHandler.
                            PaperActivity.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TackChipDialog tackdialog = TackChipDialog.getInstance(SystemApplication.getCurrentApplication().getActivity(), TackChipDialog.TYPE_BUY_CHIP);
                                    tackdialog.initData(GameControl.TableInfo.myBankCash(), GameControl.tableInfo.tableDetail.sb,
                                            GameControl.tableInfo.tableDetail.leastBi,
                                            GameControl.tableInfo.tableDetail.mostBi - bi,
                                            GameControl.tableInfo.tableDetail.defaultBi,
                                            GameControl.tableInfo.tableDetail.roomId,
                                            GameControl.tableInfo.tableDetail.tableId, 0);
                                    tackdialog.show();
                                }
                            });
                        }
                    }
                });
            }

        }

    }

    /**
     * Highlights the winning five cards: every common and open hand card that is not one of the
     * five gets a cover, and those that are lose it, compared by reference. Only a 5-card handcard
     * is handled, and nothing happens when PokerLogic returns null. The returned array is read at
     * indexes 0 to 4, so it must hold five entries.
     */
    private void lightMaxCard(byte[] handcard, int clientside) {
        if (handcard == null || handcard.length != 5) {
            return;
        }

        PokerChild[] pokerchilds_valid = PokerLogic.getIntance()
                .getMaxPokerchilds(handcard, clientside);
        LogWawa.i("ReceiveGameMsg--pokerchilds_valid=" + pokerchilds_valid);
        if (pokerchilds_valid == null) {
            return;
        }

        PokerChild[][] child_openPoker = null;
        if (GameControl.tableModel == 9) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker9();
        } else if (GameControl.tableModel == 5) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker5();
        } else if (GameControl.tableModel == 2) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker2();
        }

        for (PokerChild pc : PokerLogic.getIntance().getChild_pokerCommon()) {
            if (pc == null) {
                continue;
            }
            if (pc != pokerchilds_valid[0] && pc != pokerchilds_valid[1]
                    && pc != pokerchilds_valid[2] && pc != pokerchilds_valid[3]
                    && pc != pokerchilds_valid[4]) {
                LogWawa.i("ReceiveGameMsg--pc.addCover公共牌");
                pc.addCover();
            } else if (pc != null) {
                pc.removeCover();
            }
        }

        if (child_openPoker != null) {
            for (PokerChild[] pc_s : child_openPoker) {
                for (PokerChild pc : pc_s) {
                    if (pc == null) {
                        continue;
                    }
                    if (pc != pokerchilds_valid[0] && pc != pokerchilds_valid[1]
                            && pc != pokerchilds_valid[2]
                            && pc != pokerchilds_valid[3]
                            && pc != pokerchilds_valid[4]) {
                        LogWawa.i("ReceiveGameMsg--pc.addCover手牌");
                        pc.addCover();
                    } else if (pc != null) {
                        pc.removeCover();
                    }
                }
            }
        }

        ChildObject.requestRedraw();
    }

    /**
     * Puts a cover on every common card and every open hand card of the active layout, then
     * requests a redraw.
     */
    protected void recoverMaxCard() {
        PokerChild[][] child_openPoker = null;
        if (GameControl.tableModel == 9) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker9();
        } else if (GameControl.tableModel == 5) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker5();
        } else if (GameControl.tableModel == 2) {
            child_openPoker = PokerLogic.getIntance().getChild_openPoker2();
        }



		for (PokerChild pc : PokerLogic.getIntance().getChild_pokerCommon()) {
            if (pc == null) {
				continue;
			}
			pc.addCover();
		}

		if (child_openPoker != null) {
			for (PokerChild[] pc_s : child_openPoker) {
				for (PokerChild pc : pc_s) {
					if (pc == null) {
						continue;
					}
					pc.addCover();
				}
			}
		}
		ChildObject.requestRedraw();
	}

    /**
     * Mirror of addChip(String) for a bet handed back. The player's stake goes down and bi goes up
     * by the amount, the table total is lowered, and the return flight is queued. A null or "0"
     * value, position 0 and unknown positions are ignored.
     */
    public void turnbackChip(int serverSide, String value) {
        if (value == null || value.equals("0")) {
            return;
        }
        Message_DPTableDetail.Player player = null;
        int clientSide = 0;
        int intValue = Integer.parseInt(value);// 金额
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player playerInfo : GameControl.tableInfo.tableDetail.playerList) {
                if (serverSide != 0 && serverSide == playerInfo.position) {
                    player = playerInfo;
                    clientSide = GameControl.getClientSide(playerInfo.position);
                    break;
                }
            }
        }

        LogWawa.i("ReceiveGameMsg--turnbackChip=" + player + ";serverSide="
                + serverSide + "clientSide=" + clientSide + ";intValue="
                + intValue);
        if (player != null) {
            if (player.stake == null) {
                player.stake = value;
            } else {
                // Example: stake "250" and bi "950" with a return of "50" become "200" and "1000".
                player.stake = (Integer.parseInt(player.stake) - Integer
                        .parseInt(value)) + "";
            }
            if (player.bi != null) {
                player.bi = (Integer.parseInt(player.bi) + Integer.parseInt(value)) + "";
            }
            LogWawa.i("ReceiveGameMsg--player.bi=" + player.bi + ";player.stake=" + player.stake);

            final int clientSide_f = clientSide;
            final int intValue_f = intValue;

            GameControl.TableInfo.allPoolValue = GameControl.TableInfo.allPoolValue - intValue;
            GameControl.getIntance().addRunnable(new Runnable() {

                @Override
                public void run() {
                    turnbackChip_ui(clientSide_f, intValue_f);
                }
            });
        }
    }

    /**
     * Flies the amount from the seat's landing point back to its origin, the reverse of addChip.
     * chipAnimL_turnbackChip then shrinks the stack and advances the queue.
     */
    private void turnbackChip_ui(int side, int value) {
        LogWawa.i("ReceiveGameMsg--turnbackChip_ui=side=" + side + ";value=" + value);
        int[][] chipStartP = null;
        int[][] chipEndP = null;

        if (GameControl.tableModel == 9) {
            chipStartP = chipStartP9;
            chipEndP = chipEndP9;
        } else if (GameControl.tableModel == 5) {
            chipStartP = chipStartP5;
            chipEndP = chipEndP5;
        } else if (GameControl.tableModel == 2) {
            chipStartP = chipStartP2;
            chipEndP = chipEndP2;
        }
        if (chipStartP == null || chipEndP == null) {
            return;
        }

        ChipAnimation chipAnimation = new ChipAnimation(mContext, value,
                SystemConsts.getDefaultX(chipEndP[side][0]), SystemConsts.getDefaultY(chipEndP[side][1]),
                SystemConsts.getDefaultX(chipStartP[side][0]), SystemConsts.getDefaultY(chipStartP[side][1]), 200, false,
                chipAnimL_turnbackChip);
        chipAnimation.setObject(new ChipMsg(value, side, 1));
        chipAnimation.start();
    }

    /**
     * Payload for chipAnimL_poolOut: the total pot count, the pot index and that pot's amount.
     */
    private class PoolMsg {
        public int value;
        public int side;

        private int size;

        public PoolMsg(int size, int side, int value) {
            this.size = size;
            this.value = value;
            this.side = side;
        }

        public int getValue() {
            return value;
        }

        public int getSide() {
            return side;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Everything one winner's turn needs, built in winPots_ui. index selects the entry of
     * msgEWinnerPools that a pot flight belongs to, and winnerNum tells excuteEndPool when the
     * last turn is done.
     */
    private class MsgEWinner {
        int clientside = 0;
        int winStakes;
        byte[] handcard;
        int handCardType;
        int winnerNum;
        int allPoolsize = 0;
        MsgEWinnerPool[] msgEWinnerPools;
        int index = 0;
        String selfStake = "0";
        int userId;

        /**
         * Copies the fields the payout flights use, and msgEWinnerPools must be non-null. index,
         * selfStake and userId are left at their defaults; endWinnerHeadAnim sets index
         * afterwards.
         */
        private MsgEWinner copy() {
            MsgEWinner mew = new MsgEWinner();
            mew.clientside = clientside;
            mew.winStakes = winStakes;
            if (handcard != null) {
                mew.handcard = handcard.clone();
            }
            mew.handCardType = handCardType;
            mew.winnerNum = winnerNum;
            mew.allPoolsize = allPoolsize;
            if (msgEWinnerPools != null) {
                mew.msgEWinnerPools = msgEWinnerPools.clone();
            }
            for (MsgEWinnerPool pool : mew.msgEWinnerPools) {
                pool.copy();
            }
            return mew;
        }
    }

    /**
     * One pot a winner takes: its pot index and the amount this winner takes from it.
     */
    private class MsgEWinnerPool {
        int potIndex = 0;
        int potStack = 0;

        private MsgEWinnerPool(int potIndex, int potStack) {
            this.potIndex = potIndex;
            this.potStack = potStack;
        }

        private MsgEWinnerPool copy() {
            return new MsgEWinnerPool(potIndex, potStack);
        }
    }

    /**
     * Sets the table total directly; the shown total changes only when updata_allpool is next
     * called.
     */
    public static void setAllPoolValue(int poolValue) {
        GameControl.TableInfo.allPoolValue = poolValue;
    }

    /**
     * 显示可分享的对局
     *
     * @param winner
     */
    private void showGameShareDialog(MsgEWinner winner) {
        // The conditions are checked left to right and stop at the first false one. So
        // isBigWinner, which records the show date, only runs when is_use_share_sdk parses to 1,
        // the winner is the local user and cards were opened. GamePaper.getIntance() is checked
        // last, and the dialog is shown on the main handler for the hand type that isBigWinner
        // stored.
        if (Integer.parseInt(Config.get("is_use_share_sdk")) == 1 &&
                winner.userId == DataCenter.getUD().getValue(UD.INT_USER_ID) &&
                GameControl.TableInfo.hadOpenCard && isBigWinner(winner) && GamePaper.getIntance() != null) {
            PaperActivity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GameShareDialog.getInstance(handCardType).show();
                }
            });
        }
    }

    /**
     * @param winner
     * @return
     * @Description: 判断是否是满足条件的大赢家
     */
    private boolean isBigWinner(MsgEWinner winner) {
        // A big hand (types 7 to 10) qualifies once per day for each user and hand type. The last
        // show time is stored under a key made of a per-type prefix and the userId, and a time
        // that is not today is replaced by the server time. When the hand is smaller, or that type
        // was already shown today, a win qualifies once per day if winStakes minus selfStake
        // reaches sb × 400; handCardType then becomes 11. The result is always false while
        // isNewGuide is set.
        boolean shouldShow = false;
        if (isNewGuide){
            return shouldShow;
        }
        handCardType = winner.handCardType;
        long time;
        int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
        switch (handCardType) {
            case 7:/*葫芦*/
                time = ConfigUtil.getLongValue(mContext, "KEY_SAVE_SHOW_TIME_HL" +userId);
                if (!DateUtilsWawa.isToday(time,false)) {
                    ConfigUtil.setValue(mContext, "KEY_SAVE_SHOW_TIME_HL" +userId, DateUtilsWawa.getServerTimeLong());
                    return true;
                }
                break;
            case 8:/*四条*/
                time = ConfigUtil.getLongValue(mContext, "KEY_SAVE_SHOW_TIME_JG" + userId);
                if (!DateUtilsWawa.isToday(time,false)) {
                    ConfigUtil.setValue(mContext, "KEY_SAVE_SHOW_TIME_JG" + userId, DateUtilsWawa.getServerTimeLong());
                    return true;
                }
                break;
            case 9:/*同花顺*/
                time = ConfigUtil.getLongValue(mContext, "KEY_SAVE_SHOW_TIME_THS" + userId);
                if (!DateUtilsWawa.isToday(time,false)) {
                    ConfigUtil.setValue(mContext, "KEY_SAVE_SHOW_TIME_THS" + userId, DateUtilsWawa.getServerTimeLong());
                    return true;
                }
                break;
            case 10:/*皇家顺子*/
                time = ConfigUtil.getLongValue(mContext, "KEY_SAVE_SHOW_TIME_HJTHS" + userId);
                if (!DateUtilsWawa.isToday(time,false)) {
                    ConfigUtil.setValue(mContext, "KEY_SAVE_SHOW_TIME_HJTHS" + userId, DateUtilsWawa.getServerTimeLong());
                    return true;
                }
                break;
            default:
                break;
        }
        try {
            //每天第一次达到盲注 X 400 赢钱可以被分享
            time = ConfigUtil.getLongValue(mContext, "KEY_SAVE_SHOW_TIME_DY"+userId);
            // Example: sb 10 sets the bar at 4000, so winStakes 5000 with selfStake "500" nets
            // 4500 and qualifies. A non-numeric selfStake is caught and logged, and the result is
            // false.
            int wad  = (winner.winStakes - Integer.parseInt(winner.selfStake));
            if (wad>= GameControl.tableInfo.tableDetail.sb*400 &&
                    !DateUtilsWawa.isToday(time,false)){
                ConfigUtil.setValue(mContext, "KEY_SAVE_SHOW_TIME_DY" + userId,DateUtilsWawa.getServerTimeLong());
                handCardType = 11;//赢钱特殊处理;
                return true;
            }
        } catch (Exception e) {
            LogWawa.e("biys:" + e.getMessage());
            e.printStackTrace();
        }
        return shouldShow;
    }

    /**
     * Set by setNewGuide and cleared by resetPoolListener at the start of each pot sweep; while it
     * is set, no share dialog is offered.
     */
    private boolean isNewGuide = false;

    public void setNewGuide() {
        isNewGuide = true;
    }
}
