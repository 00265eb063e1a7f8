/*
 * Plays a gold-bullion reward effect over a player's seat. startAnim finds the player by uid in
 * the table's player list and maps its server position to a client seat. startAnim_pri picks that
 * seat's design coordinates for the current table layout, offsets them and scales them to the
 * screen. startAnimCoord then shows a bullion sprite on the help layer that fades and scales in,
 * pauses 300 ms and slides down; it is then removed and replaced by a text sprite from
 * moveTextAnim that rises, pauses and fades out before being removed. Child adds and removes go
 * through submitToDrawThread, and the pauses use one-shot daemon Timers.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.font.BitmapFont;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.Timer;
import java.util.TimerTask;

public class GoldAnimation
{
    private static GoldAnimation instance;
    /**
     * Design-pixel head positions for the 9-seat layout, one x,y pair per client seat, indexed by
     * site; headpoint5 and headpoint2 serve the 5- and 2-seat layouts.
     */
    private int headpoint9[][] = new int[][] { { 579, 436 }, { 315, 436 }, { 76, 368 }, { 88, 150 }, { 320, 26 }, { 837, 26 }, { 1068, 150 }, { 1078, 368 }, { 880, 436 } };
    private int headpoint5[][] = new int[][] { { 571, 425 }, { 58, 351 }, { 77, 121 }, { 1068, 122 }, { 1082, 351 } };
    private int headpoint2[][] = new int[][] { { 1024, 233 }, { 76, 233 } };
    /**
     * Per-layout offset from the head position, with x added and y subtracted; rows 0, 1 and 2
     * belong to the 9, 5 and 2 seat layouts. For example, 9-seat site 0 gives 579+95=674 and
     * 436-50=386 before screen scaling.
     */
    private int space[][] = new int[][] { { 95, 50 }, { 105, 50 }, { 105, 50 } };
    /**
     * Already scaled to the screen, unlike the raw coordinate tables, so it is added after
     * conversion.
     */
    private int moveHeight_gold = SystemConsts.getDefaultY(130);// 金条移动距离
    private int moveHeight_text = SystemConsts.getDefaultY(110);// 文字移动距离

    private Context mContext;

    private GoldAnimation()
    {
        mContext = SystemApplication.getCurrentApplication().getBaseContext();
    }

    /**
     * Created lazily on first use; every later call shares the same context.
     */
    public static GoldAnimation getInstance()
    {
        if (instance == null)
        {
            instance = new GoldAnimation();
        }
        return instance;
    }

    /**
     * 添加动画.
     * 
     * @param uid 玩家id
     * @param gold 金条数量
     */
    public void startAnim(int uid, int gold)
    {
        // A gold count of zero or less shows nothing.
        if (gold > 0)
        {
            for (Message_DPTableDetail.Player pl : GameControl.tableInfo.tableDetail.playerList)
            {
                // Only the first player with a matching uid is animated; an unknown uid produces
                // no animation.
                if (uid == pl.userId)
                {
                    final int site = GameControl.getClientSide(pl.position);
                    startAnim_pri(site, gold);
                    break;
                }
            }
        }
    }

    /**
     * 移动显示金条.
     * 
     * @param site 客户端座位
     * @param gold 金条数量
     */
    private void startAnim_pri(int site, int gold)
    {
        int x = 0, y = 0;
        // site must be below the seat count of the current layout, or the array lookup throws; any
        // other tableModel leaves x and y at 0, which places the effect at the screen's top-left
        // corner.
        switch (GameControl.tableModel)
        {
            case 9:
                x = headpoint9[site][0] + space[0][0];
                y = headpoint9[site][1] - space[0][1];
                break;
            case 5:
                x = headpoint5[site][0] + space[1][0];
                y = headpoint5[site][1] - space[1][1];
                break;
            case 2:
                x = headpoint2[site][0] + space[2][0];
                y = headpoint2[site][1] - space[2][1];
                break;
        }
        x = SystemConsts.getDefaultX(x);
        y = SystemConsts.getDefaultY(y);
        startAnimCoord(x, y, HelpLayer.getIntance(), gold);
    }

    /**
     * 移动显示金条.
     * 
     * @param x
     * @param y
     * @param box 添加到哪个box中
     */
    private void startAnimCoord(final int x, final int y, final ChildBox box, final int bullionCount)
    {
        // 整个容器
        final BaseChild obj = new BaseChild(mContext);
        // 金子
        Bitmap bmp = BitmapFileManager.getBitmap(mContext, "game_gold_bullion.png");
        BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(bmp, true, ChildObject.SupportType.HEIGHT);
        obj.setBackground(btmDrawable);

        // Runs after the slide down. It swaps the bullion for the count text placed at x - w,
        // because the bullion is drawn with its right edge at x, and at y + moveHeight_gold, where
        // the slide ended.
        BaseChild.BAnimationListener moveTextListener = new BaseChild.BAnimationListener()
        {
            public void onEnd(BaseChild Child)
            {
                // Width is read before the removal is queued, so the text can be centred under the
                // bullion.
                int w = obj.getWidth();
                ChildObject.submitToDrawThread(new Runnable() {
                    public void run() {
                        box.removeOneChild(obj);
                    }
                });
                moveTextAnim(box, x - w, y + moveHeight_gold, w, bullionCount);
            }

            public void onStep(BaseChild Child)
            {

            }

            public void onStart(BaseChild Child)
            {

            }
        };

        // 移动动画监听器
        BaseChild.BAnimationListener la = new BaseChild.BAnimationListener()
        {
            private int intWidth;
            private int intPosX;
            private int intPosY;

            // Re-anchors every frame so the right edge stays at x while scaling changes the width,
            // making the bullion grow leftwards.
            public void onStep(BaseChild Child)
            {
                obj.updatePosition(intPosX - obj.getWidth(), intPosY);
            }

            public void onStart(BaseChild Child)
            {
                intPosX = x;
                intPosY = y;
                intWidth = obj.getWidth();
            }

            public void onEnd(BaseChild Child)
            {
                // Daemon timer, so it cannot keep the process alive; cancelling it inside the task
                // ends its thread after the single run.
                final Timer timer = new Timer(true);
                TimerTask task = new TimerTask()
                {
                    public void run()
                    {
                        obj.moveTo1(obj.getPosition().x, obj.getPosition().y + moveHeight_gold, 600,
                                moveTextListener);
                        timer.cancel();
                    }
                };
                // Holds the fully grown bullion for 300 ms before it drops by moveHeight_gold over
                // 600 ms.
                timer.schedule(task, 300);
            }
        };

        // The 500 ms fade-in runs alongside the 1000 ms scale; only the scale carries la, so the
        // slide starts after the full growth.
        ChildObject.submitToDrawThread(new Runnable()
        {
            public void run()
            {
                box.addChild(obj, x, y);
                obj.alphaTo(0, 255, 500, null);
                obj.scaleTo1(0f, 0f, 1f, 1f, 1000, la);
            }
        });
    }

    /**
     * 金条文字移动.
     * 
     * @param box
     * @param x
     * @param y
     * @param width 金条宽度
     * @param num 金条数量
     */
    protected void moveTextAnim(final ChildBox box, int x, int y, int width, int num)
    {
        final BaseChild tc = new BaseChild(mContext);
        Bitmap bmp;

        // 文字配置
        int textsize = SystemConsts.getDefaultY(30);
        Resources resources = mContext.getResources();
        // With COMPLEX_UNIT_PX the value is returned unchanged, so fontSize equals the scaled
        // textsize.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textsize, resources.getDisplayMetrics());
        // The bullion count is formatted into the localized string resource.
        String tmpStr = mContext.getString(R.string.glod_bullion_addnum, num);
        // The text is rendered to a bitmap with a fill colour and a scaled border, so its width is
        // known before placing it.
        bmp = new BitmapFont(tmpStr, fontSize, true).setColor(0xfff0e672).setBorder(SystemConsts.getDefaultY(3), 0xff8c4602).getBitmap();
        BitmapDrawable drawBmp = DrawableFactory.createBitmapDrawable(bmp, true, ChildObject.SupportType.NO_CHANGE);
        tc.setBackground(drawBmp);
        // Centres the text under the bullion. For example, x=500, width=80 and a 120-pixel text
        // give sX=500+(80-120)/2=480.
        int sX = x + (width - bmp.getWidth()) / 2;
        // Last stage: the faded text is removed from the box on the draw thread.
        AnimationListener listener = new AnimationListener()
        {
            public void onStep()
            {

            }

            public void onStart()
            {

            }

            public void onEnd()
            {
                ChildObject.submitToDrawThread(new Runnable() {
                    public void run() {
                        box.removeOneChild(tc);
                    }
                });
            }
        };

        // After the rise ends, waits 300 ms on a one-shot daemon timer, then fades the text from
        // 255 to 0 over 500 ms.
        final AnimationListener l1 = new AnimationListener()
        {
            public void onStep()
            {

            }

            public void onStart()
            {

            }

            public void onEnd()
            {
                final Timer timer = new Timer(true);
                TimerTask task = new TimerTask()
                {
                    public void run()
                    {
                        tc.alphaTo(255, 0, 500, listener);
                        timer.cancel();
                    }
                };
                timer.schedule(task, 300);
            }
        };

        final int sx = sX;
        ChildObject.submitToDrawThread(new Runnable()
        {
            public void run()
            {
                box.addChild(tc, sx, y);
                // Rises by moveHeight_text over 500 ms from the point where it was added.
                tc.moveTo(sx, y, sx, y - moveHeight_text, 500, l1);
            }
        });
    }

}
