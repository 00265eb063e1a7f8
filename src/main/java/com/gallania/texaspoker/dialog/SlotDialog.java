/*
 * Runs a single slot-machine dialog. The player picks a bet level from the server's pot list, then
 * spins once or in auto mode. Each spin starts a SlotRollView roll whose start callback sends the
 * spin request to the server. The result comes back through endRoll or startWinAnim, and the win
 * then plays out as roll end, the win rectangle for a big prize, the popup, and the chip fall,
 * ending in endAnim. In auto mode endAnim is followed by another spin. After the icon bitmaps
 * load, a timer polls the server every 10 seconds, and onViewUpdate turns the newest win log into
 * a scrolling announcement. The state shared by all this is the pot fields, autoPlay, isRolling
 * and the announcement counter.
 */
package com.gallania.texaspoker.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.center.data.filter.impl.MsgNewSlotDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawapak.view.PercentageLayout;
import com.obreno.wawapak.view.slot.ChipFallView;
import com.obreno.wawapak.view.slot.PopupView;
import com.obreno.wawapak.view.slot.RollInformView;
import com.obreno.wawapak.view.slot.ShineView;
import com.obreno.wawapak.view.slot.SlotRollView;
import com.obreno.wawapak.view.slot.SlotWinRectView;
import com.gallania.texaspoker.activity.HallPaper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 老虎机
 */
public class SlotDialog extends WawaDialog implements View.OnClickListener
{
    /**
     * Created lazily by getInstance and cleared by removeInstance during dismiss, so the next
     * getInstance call builds a new dialog with fresh views and listeners.
     */
    private static SlotDialog instance;
    private SlotRollView slotRollView;
    private SlotWinRectView slotWinRectView;
    private RollInformView rollInformView;
    private PopupView popupView;
    private ChipFallView fallChipView;
    private RelativeLayout btnBet; //下注
    private ImageView btnAutoPlay; //自动玩
    private ImageView btnPlay; //玩
    private ImageView btnClose;
    private ImageView btnDetail;
    private ImageView ivBubbleTip; //气泡提示
    private RelativeLayout rlFirstPrize;
    private TextView tvBet; // 下注
    private TextView tvFirstPrize;
    private TextView tvGoodLuck;
    /**
     * Set true in the roll start callback and cleared in endAnim. dismiss reads it to warn that a
     * spin was still running.
     */
    protected boolean isRolling; //是否正在roll
    /**
     * Index 0 is the normal play image and index 1 the pressed one. initViewBg and
     * simulateClickStart both rely on this order.
     */
    private Drawable[] draPlay;
    /**
     * While true, every finished round starts another roll if canPlaySlot still passes. The round
     * ends either at a no-win roll end or at the end of a chip fall.
     */
    protected boolean autoPlay;
    /**
     * Static so that isShown can answer without an instance. show sets it and removeInstance
     * clears it.
     */
    private static boolean isShowing = false;
    /**
     * Read by the dismiss listener to decide whether background music comes back. Callers change
     * it through setIsResumeBgMusic.
     */
    private boolean isResumeBgMusic = true;
    /**
     * Position of the current bet in mNewSlotInfo.newSlotPots. initTextValue sets it and
     * dealBetNum advances it.
     */
    private int index = 0;
    /**
     * Sent with spin requests and detail requests. Kept in step with index and potMoney by
     * initTextValue.
     */
    private int potId = 0; //倍率Id
    /**
     * The bet amount passed to canPlaySlot before every manual or automatic spin.
     */
    private int potMoney = 0; //倍率Money
    private ShineView mVShineLeft, mVShineRight;
    /**
     * Bet table from the server, stored by initNewSlotInfo. dealBetNum does nothing while this is
     * null.
     */
    private MsgNewSlotDataFilter.NewSlotInfo mNewSlotInfo;

    /**
     * Icon ids in the order the server listed them. The bitmap callback uses them to fill the
     * reels.
     */
    private int[] iconIds;//图标Id
    /**
     * Result of the last spin, stored by endRoll. endAnim reads it to build the big-win notice and
     * the scrolling announcement.
     */
    private int iconId0, iconId1, iconId2; //最终的图标Id
    private int isMaxBonus;
    private int chipnum; //最终筹码量
    private String createTime;
    private SlotRollView.SlotWinType mSlotWinType; //中奖类型

    /**
     * Created each time the icon bitmaps finish loading while the dialog is showing, and cancelled
     * by the dismiss listener.
     */
    private Timer timer;
    /**
     * Counts the announcements started. At 0 the first log is taken without a duplicate check, and
     * the value is also passed to rollInformView.
     */
    private int count  = 0;
    /**
     * Last log that was announced. Later logs with the same user id and createTime are skipped.
     */
    private MsgNewSlotDataFilter.NewSlotLog mNewSlotLog;
    /**
     * Reused by every updateRollInform call to hold the three icon bitmaps of one announcement.
     */
    private Bitmap[] mBitmaps = new Bitmap[3];

    /**
     * The order of these steps matters. The content view must exist before initView looks up
     * views. initViewBg and addListeners use the fields that initView sets. The executor and item
     * proxy registration is what routes server data into onViewUpdate.
     */
    private SlotDialog()
    {
        super(SystemApplication.getCurrentApplication().getActivity());
        setContentView(R.layout.dialog_slot);
        ViewSystem.getInstance().addEventExcutor(MsgNewSlotDataExecutor.getInstance());
        ViewSystem.getInstance().registerItemProxy(this);
        setCanceledOnTouchOutside(false); //外层触摸无效
        // Built before initViewBg, which reads draPlay[0] for the play button.
        draPlay = new Drawable[] { mImageCache.getDrawable(R.drawable.slot_play), mImageCache.getDrawable(R.drawable.slot_play_press) };
        initDialog();
        initView();
        initViewBg();
        addListeners();
    }

    /**
     * Returns the live dialog. After a dismiss the field is null, so this call constructs a
     * completely new dialog.
     */
    public static SlotDialog getInstance()
    {
        if (instance == null)
        {
            instance = new SlotDialog();
        }
        return instance;
    }

    @Override
    public void show()
    {
        // Shows the dialog only once. It also refuses once removeInstance has cleared instance, so
        // a dismissed object is never shown again.
        if (!isShowing() && instance != null)
        {
            isShowing = true;
            super.show();
        }
    }

    @Override
    public void dismiss()
    {
        // super.dismiss leads to the dismiss listener from addListeners, which unregisters the
        // proxy, stops sounds and cancels the poll timer.
        super.dismiss();
        removeInstance();
        // Only tells the player the game was closed mid-spin when a roll had started and endAnim
        // had not yet run.
        if (isRolling)
        {
            ToastUtil.showToast(getContext(), mActivity.getString(R.string.slot_close));
        }
    }

    private static void removeInstance()
    {
        isShowing = false;
        instance = null;
    }

    public static boolean isShown()
    {
        return isShowing;
    }

    /**
     * 发送新老虎机刷新请求
     */
    private void sendNewSlotInformRequest()
    {
        // Uses a background Timer thread. Each tick sends request type 6 for the configured game
        // id, with zero pot and serial arguments.
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run()
            {
                // Integer.parseInt throws NumberFormatException if the game_id setting is null or
                // not numeric.
                NewSlotUtil.getInstance().sendNewSlotRequest(6, Integer.parseInt(Config.get("game_id")), 0, 0);
            }
        };

        // The first request goes out immediately (delay 0), and later requests follow every 10000
        // ms until the dismiss listener cancels the timer.
        timer.schedule(task, 0L, 10000L);//10s定时刷新通知

    }

    private void addListeners()
    {
        btnDetail.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnAutoPlay.setOnClickListener(this);
        btnBet.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // All teardown lives here, so it runs however the dialog is closed: close button, back
        // key, or the loading timeout.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0)
            {
                ViewSystem.getInstance().unregisterItemProxy(SlotDialog.this);
                NewSlotUtil.getInstance().register();
                DPSoundManager.getInstance(mActivity).stopLoopPlay("sounds/one_arm_bandit_run_roll.ogg");
                if (isResumeBgMusic)
                {
                    DPSoundManager.getInstance(mActivity).resumeBgMusic();
                }
                // Refreshes the hall's user info so the chip balance reflects every spin made in
                // this dialog.
                updateMyAccount();
                // The null check covers a dialog closed before the bitmaps arrived, when no timer
                // was ever created.
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
        });

        // Opening first shows a loading dialog with a timeout that closes this dialog if the icon
        // bitmaps never arrive. Only the all-bitmaps callback finishes setting the dialog up.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0)
            {
                LoadingTimeOutUtil.getInstance().showLoadingDialog(LoadingTimeOutUtil.LoadingUtilKEY.SLOT_INIT_FAIL, new LoadingTimeOutUtil.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(DialogInterface arg0)
                    {
                        SlotDialog.this.dismiss();
                    }
                });
                NewSlotUtil.getInstance().setOnAllBitmapReceiveListener(new NewSlotUtil.OnAllBitmapReceiveListener() {

                    @Override
                    public void callBack()
                    {
                        // iconIds is filled by initNewSlotInfo. If it is still null, the reels
                        // keep their current images and only the loading dialog closes.
                        if (iconIds != null)
                        {
                            Bitmap[] bitmaps = new Bitmap[iconIds.length];
                            for (int i = 0; i < iconIds.length; i++)
                            {
                                bitmaps[i] = NewSlotUtil.getInstance().getBitmap(iconIds[i]);
                            }
                            slotRollView.changBtm(bitmaps, iconIds);
                        }
                        LoadingTimeOutUtil.getInstance().closeLoadingDialog(LoadingTimeOutUtil.LoadingUtilKEY.SLOT_INIT_FAIL);
                        // The dialog may have closed while the bitmaps were loading. Returning
                        // here stops music from pausing and stops a poll timer from starting after
                        // the dismiss listener has already run its cancel.
                        if (!isShowing())
                        {
                            return;
                        }

                        DPSoundManager.getInstance(mActivity).pauseBgMusic();
                        startBubbleTipAnim();
                        sendNewSlotInformRequest();
                    }
                });
            }
        });
    }

    private void startBubbleTipAnim()
    {
        // The key joins a fixed prefix with the user id, so each user sees the tip once. The flag
        // defaults to true and is set false before the animation starts.
        if (ConfigUtil.getBoolValue(mActivity, "KEY_DP_NEW_SLOT_FIRST_OPEN" + DataCenter.getUD().getValue(UD.INT_USER_ID), true))
        {
            ConfigUtil.setValue(mActivity, "KEY_DP_NEW_SLOT_FIRST_OPEN" + DataCenter.getUD().getValue(UD.INT_USER_ID), false);

            ivBubbleTip.setVisibility(View.VISIBLE);

            // Moves the bubble from where it sits by a scaled 200 horizontally and a scaled 80
            // upward while it fades in. Both animations last 2000 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                    SystemConsts.getDefaultX(200), TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                    -SystemConsts.getDefaultY(80));
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            translateAnimation.setDuration(2000);
            alphaAnimation.setDuration(2000);
            // fillAfter keeps the bubble at its end position once the set finishes, instead of
            // snapping back.
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0)
                {
                }

                @Override
                public void onAnimationRepeat(Animation arg0)
                {
                }

                @Override
                public void onAnimationEnd(Animation arg0)
                {
                    // Waits 3000 ms, then fades out over 200 ms. fillAfter leaves the view
                    // transparent while its visibility stays VISIBLE.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                    alphaAnimation.setDuration(200);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setStartOffset(3000);
                    if (ivBubbleTip != null)
                    {
                        ivBubbleTip.startAnimation(alphaAnimation);
                    }
                }
            });
            ivBubbleTip.startAnimation(animationSet);
        }
    }

    public void setIsResumeBgMusic(boolean isResumeBgMusic)
    {
        this.isResumeBgMusic = isResumeBgMusic;
    }

    /**
     * Plays a small chip fall that only logs its start and end. It does not touch the button state
     * or autoPlay.
     */
    public void startChipFall()
    {
        fallChipView.startChipFall(ChipFallView.ChipAmount.SMALL, new ChipFallView.OnChipFallListener() {
            @Override
            public void start(ChipFallView view)
            {
                LogWawa.i("OnChipFallListener--start");
            }

            @Override
            public void end(ChipFallView view)
            {
                LogWawa.i("OnChipFallListener--end");
            }
        });

    }

    /**
     * 切换顶部显示：roll开始时显示好运提示，否则显示头奖
     */
    private void changeHeadText(boolean isStart)
    {
        // playRoll calls this with true as each spin begins. updateMyAccount and endAnim call it
        // with false, but only while the current paper is a HallPaper.
        if (isStart) //开始roll
        {
            rlFirstPrize.setVisibility(View.GONE);
            tvGoodLuck.setVisibility(View.VISIBLE);
        }
        else
        {
            rlFirstPrize.setVisibility(View.VISIBLE);
            tvGoodLuck.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every background from mImageCache, so it must run after initView has assigned the view
     * fields.
     */
    private void initViewBg()
    {
        findViewById(R.id.dialog_slot_iv_roll_line).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_line));
        findViewById(R.id.dialog_slot_iv_trumpet).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_trumpet));
        findViewById(R.id.dialog_slot_iv_first_prize).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_first_prize));
        btnAutoPlay.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_play_auto));
        btnPlay.setBackgroundDrawable(draPlay[0]);
        btnBet.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_bet));
        btnClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_close));
        btnDetail.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_detail));
        //自动开始图片 换色
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache.getDrawable(R.drawable.slot_play_auto), mImageCache
                .getDrawable(R.drawable.slot_play_auto_press));
        //开始图片 换色
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnPlay, draPlay[0], draPlay[1]);
        //下注按钮
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnBet, mImageCache.getDrawable(R.drawable.slot_bet), mImageCache.getDrawable(R.drawable.slot_bet_press));
        // The close and detail buttons get the overload that takes 0.6f rather than a pressed
        // drawable.
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose, 0.6f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnDetail, 0.6f);
        ivBubbleTip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_bubble));
        findViewById(R.id.dialog_slot_rl_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_bg));
        findViewById(R.id.dialog_slot_iv_roll_glass).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_glass));

        mVShineLeft = (ShineView) findViewById(R.id.dialog_slot_iv_flash_left);
        mVShineRight = (ShineView) findViewById(R.id.dialog_slot_iv_flash_right);

        // Starts the flash animation during construction, before the dialog is shown.
        startFrameAnimatione();
    }

    /**
     * 开启帧动画
     */
    private void startFrameAnimatione()
    {
        // Two frame bitmaps are loaded by file name and shared by the left and right shine views.
        Bitmap[] bitmaps = new Bitmap[] { BitmapFileManager.getBitmap(mActivity, "slot_flash1.png"), BitmapFileManager.getBitmap(mActivity, "slot_flash2.png") };
        mVShineLeft.startAnimate(bitmaps, SystemConsts.getDefaultY(64), SystemConsts.getDefaultY(306));
        mVShineRight.startAnimate(bitmaps, SystemConsts.getDefaultY(64), SystemConsts.getDefaultY(306));
    }

    private void initView()
    {
        rlFirstPrize = (RelativeLayout) findViewById(R.id.dialog_slot_rl_first_prize);
        tvGoodLuck = (TextView) findViewById(R.id.dialog_slot_tv_luck);
        popupView = (PopupView) findViewById(R.id.dialog_slot_popup_view);
        fallChipView = (ChipFallView) findViewById(R.id.dialog_slot_chip_fall_view);
        slotRollView = (SlotRollView) findViewById(R.id.dialog_slot_iv_roll);
        slotWinRectView = (SlotWinRectView) findViewById(R.id.dialog_slot_iv_win_rect);
        rollInformView = (RollInformView) findViewById(R.id.dialog_slot_roll_inform_view);
        btnAutoPlay = (ImageView) findViewById(R.id.dialog_slot_iv_auto_play);
        btnPlay = (ImageView) findViewById(R.id.dialog_slot_iv_play);
        btnBet = (RelativeLayout) findViewById(R.id.dialog_slot_iv_bet);
        btnClose = (ImageView) findViewById(R.id.dialog_slot_iv_close);
        btnDetail = (ImageView) findViewById(R.id.dialog_slot_iv_detail);
        tvBet = (TextView) findViewById(R.id.dialog_slot_tv_bet);
        tvFirstPrize = (TextView) findViewById(R.id.dialog_slot_tv_first_prize);
        ivBubbleTip = (ImageView) findViewById(R.id.dialog_slot_iv_bubble_tip);
    }

    private void initDialog()
    {
        // Makes the dialog full screen, sets its width to SystemConsts.SW, centres it and clears
        // the default dialog frame.
        Window dialogWindow = getWindow();
        //全屏
        dialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float widthScale = Config.getScreenWidth(mActivity) / PercentageLayout.baseWidth;
        float heightScale = Config.getScreenHeight(mActivity) / PercentageLayout.baseHeight;
        lp.width = SystemConsts.SW;
        LogWawa.i("SlotDialog-----width----------" + lp.width);
        dialogWindow.setGravity(Gravity.CENTER); // 居中显示
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent); //清除dialog框背景
        setCancelable(true); // 按返回键可取消

        this.setCanceledOnTouchOutside(true); // 点击Dialog外部消失
    }

    /**
     * Dispatches on view id. The play and auto-play buttons do nothing, not even a sound, when
     * canPlaySlot rejects the current bet.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.dialog_slot_iv_close) //关闭
        {
            DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
            this.dismiss();
        }
        else if (id == R.id.dialog_slot_iv_detail) //详细
        {
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            // Sends request type 2 with the current potId, then shows a generic loading dialog. No
            // code in this dialog closes that loading dialog.
            sendNewSlotBonusListInfoRequest();
            LoadingUtil.getInstance().showLoadingDialog();
        }
        else if (id == R.id.dialog_slot_iv_auto_play) //自动play
        {
            // The same button toggles auto mode. Its images switch between the auto images and the
            // exit images.
            if (!autoPlay) //开始自动播放
            {
                if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) //因为网络等问题，导致当用户切换前台时，
                                                                     //之后再次回来时发现显示的资格和下注额并不匹配，所以这里要加匹配
                {
                    DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
                    autoPlayDo();
                }
            }
            else
            //停止自动播放
            {
                autoPlayExit();
            }
        }
        else if (id == R.id.dialog_slot_iv_play) //开始
        {
            //因为网络等问题，导致当用户切换前台时，
            //之后再次回来时发现显示的资格和下注额并不匹配，所以这里要加匹配
            if (NewSlotUtil.getInstance().canPlaySlot(potMoney))
            {
                DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
                playRoll();
            }
        }
        else if (id == R.id.dialog_slot_iv_bet) //下注
        {
            DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
            // Each tap moves to the next bet level and wraps around. See dealBetNum.
            dealBetNum();
        }
    }

    /**
     * Sets the flag and shows the exit images first, then spins. Later rounds continue from the
     * roll and chip-fall callbacks in playRoll.
     */
    private void autoPlayDo()
    {
        autoPlay = true;
        btnAutoPlay.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_play_exit));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache.getDrawable(R.drawable.slot_play_exit), mImageCache
                .getDrawable(R.drawable.slot_play_exit_press));
        playRoll();
    }

    /**
     * Only clears the flag and restores the images. A spin already running finishes, and the next
     * end-of-round check sees autoPlay false and re-enables the buttons.
     */
    private void autoPlayExit()
    {
        autoPlay = false;
        btnAutoPlay.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.slot_play_auto));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache.getDrawable(R.drawable.slot_play_auto), mImageCache
                .getDrawable(R.drawable.slot_play_auto_press));
    }

    /**
     * Receives the server result and stores it for endAnim. If the reels are visible,
     * SlotRollView.endRoll stops them and later fires OnRollListener.end. If they are hidden, no
     * animation runs: a win goes straight to endAnim with a toast, and a loss only refreshes the
     * account.
     */
    public void endRoll(int iconId0, int iconId1, int iconId2, SlotRollView.SlotWinType slotWinType, int chipnum, int isMaxBonus, String createTime)
    {
        this.iconId0 = iconId0;
        this.iconId1 = iconId1;
        this.iconId2 = iconId2;
        this.chipnum = chipnum;
        mSlotWinType = slotWinType;
        this.isMaxBonus = isMaxBonus;
        this.createTime = createTime;
        // When slotRollView is null, both branches are skipped and only the stored fields change.
        if (slotRollView != null && slotRollView.isShown())
        {
            slotRollView.endRoll(iconId0, iconId1, iconId2, slotWinType, chipnum);
        }

        if (slotRollView != null && !slotRollView.isShown())
        {
            if (slotWinType != SlotRollView.SlotWinType.NONE) //中奖了
            {
                endAnim();
                // toString on the Spanned result drops its styling, so the toast shows plain text.
                ToastUtil.showToast(getContext(), Util.getRichString(mActivity.getString(R.string.slot_result, chipnum)).toString());
            }
            else
            //没中奖
            {
                updateMyAccount();
            }
        }

    }

    /**
     * Each call builds three chained listeners. The roll end starts the popup, or the win
     * rectangle first for a big win. The popup end starts the chip fall, and the chip fall end
     * closes the round or starts the next auto spin.
     */
    private void playRoll()
    {
        changeHeadText(true);
        //落码结束回调
        final ChipFallView.OnChipFallListener onChipFallListener = new ChipFallView.OnChipFallListener() {

            @Override
            public void start(ChipFallView view)
            {
                DPSoundManager.getInstance(mActivity).play("sounds/one_arm_bandit_chip_down.ogg");
            }

            @Override
            public void end(ChipFallView view)
            {
                // endAnim runs before the next spin, so isRolling is cleared and account info
                // refreshed between auto rounds.
                endAnim();
                if (autoPlay)
                {
                    if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) //因为网络等问题，导致当用户切换前台时，
                    //之后再次回来时发现显示的资格和下注额并不匹配，所以这里要加匹配
                    {
                        playRoll(); //继续
                    }
                    else
                    {
                        // Leaving auto mode because canPlaySlot failed also re-enables the
                        // buttons, which the roll start callback had disabled.
                        btnBet.setEnabled(true);
                        btnPlay.setEnabled(true);
                        autoPlayExit();
                    }
                }
                else
                {
                    btnBet.setEnabled(true);
                    btnPlay.setEnabled(true);
                }

            }
        };

        //中奖界面结束回调
        final PopupView.OnPopupWinListener onPopupWinListener = new PopupView.OnPopupWinListener() {

            @Override
            public void start(PopupView popupView)
            {
                // SMALL and MIDDEL play the same medium-prize sound. Only BIG has its own sound.
                switch (popupView.getmAwardLevel())
                {
                    case SMALL: //小奖
                        DPSoundManager.getInstance(mActivity).play("sounds/medium_prize.ogg");
                        break;
                    case MIDDEL: //中奖
                        DPSoundManager.getInstance(mActivity).play("sounds/medium_prize.ogg");
                        break;
                    case BIG: //大奖
                        DPSoundManager.getInstance(mActivity).play("sounds/big_prize.ogg");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void end(PopupView popupView) //中奖动画结束
            {
                // The chip amount matches the popup's award level, and every level hands on the
                // same onChipFallListener.
                switch (popupView.getmAwardLevel())
                {
                    case SMALL: //小奖
                        //开始落码
                        fallChipView.startChipFall(ChipFallView.ChipAmount.SMALL, onChipFallListener);
                        break;
                    case MIDDEL: //中奖
                        //开始落码
                        fallChipView.startChipFall(ChipFallView.ChipAmount.MIDDLE, onChipFallListener);
                        break;
                    case BIG: //大奖
                        //开始落码
                        fallChipView.startChipFall(ChipFallView.ChipAmount.BIG, onChipFallListener);
                        break;
                    default:
                        break;
                }

            }
        };

        //roll 回调
        SlotRollView.OnRollListener onRollListener = new SlotRollView.OnRollListener() {

            @Override
            public void start(SlotRollView slotRollView)
            {
                LogWawa.i("OnRollListener--start");
                // The bet and play buttons stay disabled for the whole round. Each end path below
                // re-enables them unless it starts another spin.
                isRolling = true;

                btnBet.setEnabled(false);
                btnPlay.setEnabled(false);
                if (autoPlay) //自动可玩模式
                {
                    // In auto mode this briefly shows the pressed play image, so each automatic
                    // spin looks like a tap.
                    simulateClickStart();

                }

                //向服务器发送消息
                NewSlotUtil.getInstance().sendNewSlotRequest(5, Integer.parseInt(Config.get("game_id")), potId, ++GameControl.serialNo);
                DPSoundManager.getInstance(mActivity).loopPlay("sounds/one_arm_bandit_run_roll.ogg");

            }

            @Override
            public void end(SlotRollView slotRollView)
            {
                LogWawa.i("OnRollListener--end");
                //产生中奖动画
                SlotRollView.SlotWinType winType = slotRollView.getSlotWinType();
                switch (winType)
                {
                    case SMALL: //小奖
                        popupView.startAnimate(slotRollView.getChipnum(), PopupView.AwardLevel.SMALL, onPopupWinListener);
                        break;
                    case MIDDLE: //中奖
                        popupView.startAnimate(slotRollView.getChipnum(), PopupView.AwardLevel.MIDDEL, onPopupWinListener);
                        break;
                    // A big win plays the win-rectangle animation first and only starts the popup
                    // in that animation's end callback.
                    case BIG:
                        //大奖
                        final SlotWinRectView.OnSlotWinRectListener onSlotWinRectListener = new SlotWinRectView.OnSlotWinRectListener() {
                            @Override
                            public void start(SlotWinRectView slotWinRectView)
                            {
                            }

                            @Override
                            public void end(SlotWinRectView slotWinRectView)
                            {
                                popupView.startAnimate(slotRollView.getChipnum(), PopupView.AwardLevel.BIG, onPopupWinListener);

                            }
                        };
                        slotWinRectView.startAnim(onSlotWinRectListener);
                        break;
                    // A no-win round skips the popup and chip fall and applies the same
                    // continue-or-re-enable rule used at the end of a chip fall.
                    case NONE: //没中奖
                        endAnim();
                        if (autoPlay)
                        {
                            if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) //因为网络等问题，导致当用户切换前台时，
                                                                                 //之后再次回来时发现显示的资格和下注额并不匹配，所以这里要加匹配
                            {
                                playRoll(); //继续
                            }
                            else
                            {
                                btnBet.setEnabled(true);
                                btnPlay.setEnabled(true);
                                autoPlayExit();
                            }
                        }
                        else
                        {
                            btnBet.setEnabled(true);
                            btnPlay.setEnabled(true);
                        }
                        break;
                    // On a timeout the buttons come back and auto mode is always left, even if
                    // canPlaySlot would pass.
                    case TIMEOUT:
                        endAnim();
                        btnBet.setEnabled(true);
                        btnPlay.setEnabled(true);
                        //网络超时
                        ToastUtil.showToast(getContext(), mActivity.getResources().getString(R.string.slot_timeout));
                        autoPlayExit();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRollStart(SlotRollView slotRollView,int count)
            {

            }

            //第一个卷轴停下回调
            @Override
            public void onRollEnd(SlotRollView slotRollView,int count)
            {
                // Only a count of 1 stops the looping spin sound and plays the stop sound once.
                // Later reels stopping make no sound here.
                if (count == 1)
                {
                    DPSoundManager.getInstance(mActivity).stopLoopPlay("sounds/one_arm_bandit_run_roll.ogg");
                    DPSoundManager.getInstance(mActivity).play("sounds/one_arm_bandit_run_stop.ogg");
                }
            }

        };

        slotRollView.startRoll(onRollListener);
    }

    /**
     * 动画结束：刷新账户信息，并发大奖通告
     */
    private void endAnim()
    {
        // Clears isRolling for every finished round. The big-win notice and the announcement need
        // both a nickname and a createTime from endRoll.
        updateMyAccount();
        isRolling = false;

        if (PaperActivity.getCurrentPaper() instanceof HallPaper)
        {
            changeHeadText(false);
            ((HallPaper) PaperActivity.getCurrentPaper()).initUserInfo();
        }
        String nickName = DataCenter.getUD().getValue(UD.STR_NICKNAME);
        if (nickName != null && createTime != null)
        {
            // When isMaxBonus is 1, shows a 2500 ms rich-text toast with the formatted time, the
            // nickname and the formatted chip count.
            if (isMaxBonus == 1) //发通告
            {
                Spanned tip = Util.getRichString(mActivity.getString(R.string.slot_big_award_tip, Util.getTime(createTime), nickName, Util
                        .getNumFormat((long) chipnum)));
                ToastUtil.showToast(mActivity, tip, 2500);
            }
            //中大奖时更新通告
            if (mSlotWinType != null && mSlotWinType == SlotRollView.SlotWinType.BIG)
            {
                updateRollInform(iconId0, iconId1, iconId2, chipnum, nickName, createTime);
            }
        }
    }

    /**
     * Does nothing unless the current paper is a HallPaper, in which case it resets the header and
     * reloads the hall's user info.
     */
    private void updateMyAccount()
    {
        if (PaperActivity.getCurrentPaper() instanceof HallPaper)
        {
            changeHeadText(false);
            ((HallPaper) PaperActivity.getCurrentPaper()).initUserInfo();
        }
    }

    private void simulateClickStart()
    {
        btnPlay.setBackgroundDrawable(draPlay[1]);
        // Puts the normal image back after 100 ms on the main handler.
        PaperActivity.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                btnPlay.setBackgroundDrawable(draPlay[0]);
            }
        }, 100);
    }

    /**
     * Cycles through the bet levels. With potCount 3 and index 2, index becomes 3, which is
     * greater than 2, so it wraps to 0. newSlotPots must hold at least potCount entries.
     */
    private void dealBetNum()
    {
        if (mNewSlotInfo != null)
        {
            index++;
            if (index > mNewSlotInfo.potCount - 1) //到头了
            {
                index = 0; //从头来
            }

            MsgNewSlotDataFilter.NewSlotInfo.NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(index);
            initTextValue(newSlotPot, index);

        }

    }

    public void initNewSlotInfo(MsgNewSlotDataFilter.NewSlotInfo newSlotInfo)
    {
        mNewSlotInfo = newSlotInfo;
        if (mNewSlotInfo != null)
        {
            // Copies the first designssCount ids, so dsnIds must hold at least that many.
            iconIds = new int[newSlotInfo.designssCount];
            for (int i = 0; i < newSlotInfo.designssCount; i++)
            {
                iconIds[i] = newSlotInfo.dsnIds.get(i);
            }
            //设置图标，并找到此时该处于的pot值
            NewSlotUtil.getInstance().setIconIdsAndDeal(iconIds);

            int gameCash = DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);
            boolean isMeet = false;
            // Scans from the last pot down and picks the first whose pot times 10 fits the
            // player's cash. With pots 100, 500 and 1000 and cash 6000, 10000 is too much and 5000
            // fits, so index 1 is chosen.
            for (int i = mNewSlotInfo.potCount - 1; i >= 0; i--) //从最大找
            {
                MsgNewSlotDataFilter.NewSlotInfo.NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(i);
                if (gameCash >= newSlotPot.pot * 10)
                {
                    initTextValue(newSlotPot, i);
                    //找到一个就退出
                    isMeet = true;
                    break;
                }
            }
            // If no pot is affordable, the bet falls back to index 0 regardless of cash.
            if (!isMeet) //一个都没找到
            {
                MsgNewSlotDataFilter.NewSlotInfo.NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(0);
                initTextValue(newSlotPot, 0);
            }

            
        }
    }

    /**
     * Keeps index, potId, potMoney and both labels in step. The top prize shown is pot times
     * bigMultiple divided by 100: for pot 500 and bigMultiple 20000 that is 100000, computed in
     * float and then cast to long.
     */
    private void initTextValue(MsgNewSlotDataFilter.NewSlotInfo.NewSlotPot newSlotPot, int i)
    {
        index = i;
        potId = newSlotPot.potId;
        this.potMoney = newSlotPot.pot;
        tvBet.setText(newSlotPot.pot + "");
        tvFirstPrize.setText(Util.getNumFormat((long) ((float) newSlotPot.pot * newSlotPot.bigMultiple / 100f)));
    }

    /**
     * Passes a result straight to the reels without storing the fields that endRoll stores, so
     * endAnim uses the values from the previous endRoll.
     */
    public void startWinAnim(int endIndex0, int endIndex1, int endIndex2, SlotRollView.SlotWinType slotWinType, int chipnum)
    {
        slotRollView.endRoll(endIndex0, endIndex1, endIndex2, slotWinType, chipnum);
    }

    /**
     * 新老虎机详细信息请求
     */
    private void sendNewSlotBonusListInfoRequest()
    {
        // The pot argument comes from the currently selected bet, and the serial argument is 0.
        NewSlotUtil.getInstance().sendNewSlotRequest(2, Integer.parseInt(Config.get("game_id")), potId, 0);
    }

    @Override
    protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data)
    {
        // Only the user-log-list action is handled. Any other action id is ignored.
        switch (data.getActionId())
        {
            case MsgNewSlotDataExecutor.MVE_NEW_SLOT_USER_LOG_LIST:
                dealNewSlotInformData(data);
                break;
            default:
                break;

        }
    }

    /**
     * 新老虎机通告
     */
    private void dealNewSlotInformData(ViewSystem.IViewCallManager.ViewCallData data)
    {
        // A null payload is ignored, and only lists of type 6 with at least one entry are used.
        // Only their first log is considered.
        MsgNewSlotDataFilter.NewSlotUserLogList newSlotUserLogList = (MsgNewSlotDataFilter.NewSlotUserLogList) data.getObject();

        if (newSlotUserLogList != null)
        {
            if (newSlotUserLogList.type == 6)
            {
                if (!newSlotUserLogList.newSlotUserLogs.isEmpty())
                {
                    MsgNewSlotDataFilter.NewSlotLog newSlotLog = newSlotUserLogList.newSlotUserLogs.get(0);
                    // Accepts the first log unconditionally. After that a log is accepted only if
                    // its user id or createTime differs from the last one: the same user and time
                    // arriving twice leads to a return on the second.
                    if (count == 0 || mNewSlotLog == null)
                    {
                        mNewSlotLog = newSlotLog;
                    }
                    else
                    {
                        if (mNewSlotLog != null && (mNewSlotLog.userId != newSlotLog.userId//只显示最新的通告，重复的通告不再显示
                                || !mNewSlotLog.createTime.equals(newSlotLog.createTime)))
                        {
                            mNewSlotLog = newSlotLog;
                        }
                        else
                        {
                            return;
                        }
                    }
                    // The player's own logs are skipped here because endAnim already announces
                    // their big wins. The chip count is pot times multiple divided by 100: for pot
                    // 1000 and multiple 5000 that is 50000.
                    if (mNewSlotLog.userId != DataCenter.getUD().getValue(UD.INT_USER_ID)) //不是自己玩的
                    {
                        updateRollInform(mNewSlotLog.iconId1, mNewSlotLog.iconId2, mNewSlotLog.iconId3, (int) ((float) newSlotLog.pot * newSlotLog.multiple
                                / 100f), mNewSlotLog.name, mNewSlotLog.createTime);
                    }
                }
            }
        }
    }

    /**
     * 更新中大奖滚动通告
     */
    public void updateRollInform(int iconId0, int iconId1, int iconId2, int chipNum, String nickName, String createTime)
    {

        // Loads all three icon bitmaps into the shared mBitmaps array before the view is started.
        mBitmaps[0] = NewSlotUtil.getInstance().getBitmap(iconId0);
        mBitmaps[1] = NewSlotUtil.getInstance().getBitmap(iconId1);
        mBitmaps[2] = NewSlotUtil.getInstance().getBitmap(iconId2);
        // Chip count and time each fill a string resource. The nickname is shortened by getName
        // first.
        String strChipNum = mActivity.getString(R.string.roll_inform_view_tx2, Util.getNumFormat((long) chipNum));
        String name = getName(nickName);
        String strTime = mActivity.getString(R.string.roll_inform_view_tx1, Util.getTime(createTime), name);
        if (rollInformView != null)
        {
            // The counter is passed and then incremented even when rollInformView is null.
            rollInformView.startRollInform(strTime, strChipNum, mBitmaps, count);
        }
        count++;
    }

    /**
     * 对名字进行截取
     */
    private String getName(String name)
    {
        // Names longer than 8 characters become their first 6 characters plus "...": a
        // 10-character name gives 9 characters. Names of 8 or fewer are unchanged, and a null name
        // stays null.
        String strName = null;
        if (name != null)
        {
            if (name.length() > 8)
            {
                strName = name.substring(0, 6);
                strName = strName + "...";
            }
            else
            {
                strName = name;
            }
        }
        return strName;

    }
}
