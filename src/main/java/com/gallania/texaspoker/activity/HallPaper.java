/*
 * Runs the lobby screen: it builds the tile buttons, player labels and subsidy badge, routes each
 * tap to a dialog or another paper, and reacts to server results. Results arrive two ways:
 * onViewUpdate switches on the action id of ViewCallData from the executors the constructor
 * registers, and the message_* overrides receive decoded server messages. Most handlers write the
 * shared DataCenter.getUD() store first and then redraw through initUserInfo, initSysMsgNum or
 * updataMemberTag. Per-account flags live in ConfigUtil under keys built from the user id, and
 * they decide which onboarding popups the first onPaperResume opens. A one-second Timer posts
 * subsidyRunn to the main handler to redraw the bankruptcy countdown until onPaperDestroy cancels
 * it.
 */
package com.gallania.texaspoker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.data.filter.MsgRankDataFilter;
import com.obreno.center.data.filter.impl.MsgAwardDataExecutor;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.data.filter.impl.MsgLogonDataExecutor;
import com.obreno.center.data.filter.impl.MsgNewSlotDataExecutor;
import com.obreno.center.data.filter.impl.MsgNoticeDataExecutor;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.data.filter.impl.MsgRankDataExecutor;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.location.WaWaLocationManger;
import com.obreno.center.message.MessageManager.RootMsgBlock;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.part.ILocationGetter;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.EncryptUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.util.StringUtils;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawacharge.sdk_instance.IHuaweiInterface;
import com.obreno.wawacharge.sdk_instance.IZimonInterface;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.BaseDialog.BaseBtnOnClickListener;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil.LoadingUtilKEY;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.SaveOnClickTimeUtil;
import com.obreno.wawagame.common.SubsidyUtil;
import com.obreno.wawagame.common.SysMsgManager;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.TipDialog.TipType;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.UploadPhotoUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.base.DialogPopManager;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.common.methods.TableControl;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.dialog.BuyFailDialog;
import com.obreno.wawagame.gameview.dialog.EnterGameDialog;
import com.obreno.wawagame.gameview.dialog.FirSuccessDialog;
import com.obreno.wawagame.gameview.dialog.FoldDialog;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.dialog.LostDialog;
import com.obreno.wawagame.gameview.dialog.MemChargeSuccDialog;
import com.obreno.wawagame.gameview.dialog.PwdDialog;
import com.obreno.wawagame.gameview.dialog.ShopMallDialog;
import com.obreno.wawagame.gameview.dialog.SubsidyDialog;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.GameMsgStack;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawapak.adapter.HallExtra;
import com.obreno.wawapak.view.BubbleView;
import com.obreno.wawapak.view.HorizontalScroll;
import com.obreno.wawapak.view.RotateView;
import com.obreno.wawapak.view.StrokeTextView;
import com.obreno.wawapak.view.fold.Message_DPReturnCardData;
import com.obreno.wawapak.view.slot.SlotRollView.SlotWinType;
import com.obreno.wawapak.view.slot.game.GameSlotRollView;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.AwardAnimateDialog;
import com.gallania.texaspoker.dialog.EventsDialog;
import com.gallania.texaspoker.dialog.FriendsDialog;
import com.gallania.texaspoker.dialog.GuideWelcomeDialog;
import com.gallania.texaspoker.dialog.MemberRenewDialog;
import com.gallania.texaspoker.dialog.MoreContentDialog;
import com.gallania.texaspoker.dialog.QuitGameDialog;
import com.gallania.texaspoker.dialog.RankingDialog;
import com.gallania.texaspoker.dialog.SlotDialog;
import com.gallania.texaspoker.dialog.SlotRecordDialog;
import com.gallania.texaspoker.dialog.SystemMsgDialog;
import com.gallania.texaspoker.dialog.UploadPhotoDialog;
import com.gallania.texaspoker.dialog.personal.PersonalDocNewDialog;
import com.gallania.texaspoker.dialog.signin.SignInDialog;
import com.gallania.texaspoker.guide.GuidePaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 大厅
 */
public class HallPaper extends BasePaper implements View.OnClickListener {

    /**
     * Source of nearly every drawable set in initViewBackGround, updataMemberTag and subsidyRunn.
     * It is created in the constructor before init runs, recycled and set to null in
     * onPaperDestroy, and subsidyRunn builds a new one if it finds the field null.
     */
    private ImageCache mImageCache;
    /* 开始游戏 */
    private RelativeLayout btnStartGame;
    /**
     * Chip image that spins behind the start button; startRotate is called as soon as initView
     * finds it, and its background is frame 0 of startGameDraFrames.
     */
    private RotateView ivStartGameChipImg;
    /**
     * Center image of the start button, drawn with frame 1 of startGameDraFrames.
     */
    private ImageView ivStartGameCenterImg;
    /** 开始游戏引导手势 */
    private ImageView ivStartGameHand;
    /**
     * Overlay shown by showGuidBg and hidden by removeGuidBg. It also takes clicks, and a back key
     * press while it is visible only hides it instead of opening the quit prompt.
     */
    private ImageView ivGuideBg;
    /* 列表 */
    private ImageView btnTableList;
    /* 破产补助 */
    private RelativeLayout llBustSubsidy;
    /**
     * Label of the subsidy badge. subsidyRunn rewrites its text, fill color and stroke color on
     * every tick, so the "00:00" that initViewBackGround appends only lasts until the first tick.
     */
    private StrokeTextView tvBustSubsidy;
    /**
     * Countdown text of the subsidy badge, written by subsidyRunn as "mm : ss" or "hh : mm : ss",
     * and emptied when the subsidy can be collected.
     */
    private StrokeTextView tvSubsidyTime;
    /**
     * Two badge backgrounds filled once in initViewBackGround: index 0 is used when the subsidy
     * can be collected, index 1 while the countdown runs.
     */
    private Drawable[] subsidyDraws;
    /* 商城 */
    private RelativeLayout rlShopMall;
    /**
     * Icon of the shop tile; together with tvShopMall and btnBgShopMall it is swapped between two
     * looks by the hall state listener set in addListeners.
     */
    private ImageView btnShopMall;
    private TextView tvShopMall;
    private ImageView btnBgShopMall;
    /* 活动 */
    private RelativeLayout rlEvents;
    /**
     * Icon of the events tile, drawn with frame 0 of eventsDraFrames at start.
     */
    private ImageView btnEvents;
    private TextView tvEvents;
    private ImageView btnBgEvents;
    /**
     * Number badge of the events tile; initEventsNum uses it when more than one event is new and
     * hides it otherwise, showing tvEventsNew for exactly one.
     */
    private TextView tvEventsNum;
    private TextView tvEventsNew;
    /* 朋友 */
    private RelativeLayout rlFriends;
    /**
     * Icon of the friends tile, paired with tvFriends and btnBgFriends in addListeners.
     */
    private ImageView btnFriends;
    private TextView tvFriends;
    private ImageView btnBgFriends;
    /* 排行 */
    private RelativeLayout rlRankingList;
    /**
     * Icon of the ranking tile, paired with tvRankingList and btnBgRankingList in addListeners.
     */
    private ImageView btnRankingList;
    private TextView tvRankingList;
    private ImageView btnBgRankingList;
    /* 消息 */
    private RelativeLayout rlMsg;
    /**
     * Icon of the message tile; its unread count is shown in tvMsgNum, not here.
     */
    private ImageView btnMsg;
    private TextView tvMsg;
    /* 更多 */
    private RelativeLayout rlMore;
    /**
     * Icon of the more tile, drawn from moreDraFrames.
     */
    private ImageView btnMore;
    private TextView tvMore;
    private ImageView btnBgMore;
    /**
     * Two frames for the more tile: index 0 is the starting background and index 1 the alternate
     * frame handed to the state listener.
     */
    private Drawable[] moreDraFrames;
    /* 个人信息 */
    private ImageView btnPersonHead;
    /**
     * Crown image next to the avatar; updataMemberTag sets or clears it only after both the own
     * user info and the member list have arrived.
     */
    private ImageView ivMemberTag;
    /**
     * Chip count, filled from UD.INT_USER_GAME_CASH through Util.longToString with a vertical
     * gradient shader in initUserInfo.
     */
    private TextView tvPersonChipNum;
    /**
     * Bullion count, filled from UD.INT_USER_GAME_BULLION with its own gradient shader in
     * initUserInfo.
     */
    private TextView tvPersonBullionNum;
    /**
     * Nickname label, filled from UD.STR_NICKNAME in initUserInfo.
     */
    private TextView tvPersonName;
    /* 上传头像提示 */
    private BubbleView ivUploadTip;
    /* 快充 */
    private ImageView btnFastCharge;
    /* 消息数量 */
    private TextView tvMsgNum;
    /**
     * Badge on the more tile, shown with the text "1" only while UD.INT_VERSION_STATUS is 1
     * (initMoreNum).
     */
    private TextView tvMoreNum;
    /**
     * Frame pairs for the tiles, each loaded with getDrawables(..., 1, 2, 1, true). Index 0 is the
     * starting background and index 1 the second look passed to
     * setButtonBgStateChangeListenerHall; addListeners reads both, so initViewBackGround must fill
     * them first.
     */
    private Drawable[] shopMallDraFrames;
    private Drawable[] eventsDraFrames;
    private Drawable[] rankingDraFrames;
    private Drawable[] friendsDraFrames;
    /**
     * Two images for the start button: index 0 backs the spinning chip and index 1 the center
     * image.
     */
    private Drawable[] startGameDraFrames;

    /* 点击延迟 */
    protected boolean isClickOverDelay = true;
    /**
     * Bound to the looper of the thread that builds the paper; only used to turn isClickOverDelay
     * back on after 500 ms (resume) or 1000 ms (click).
     */
    private Handler handler = new Handler();

    /**
     * True from the first resume until onPaperDestroy. showControlPointMsg shows a control message
     * at once when this is true and stores it in msgControlPoint otherwise.
     */
    private boolean isShowing = false;
    /**
     * Last avatar bitmap decoded from an uploaded head file in dealPersonHeadMsg.
     */
    private Bitmap headBitmap;

    /**
     * Last own-user info received outside a game. message_DPMemberPrivilege passes it to
     * initMyMember, which returns without effect while it is still null.
     */
    private Message_DPUserInfo userInfo;

    /**
     * Set by the first own-user info in message_DPUserInfo; with isResMemberList it gates
     * updataMemberTag and initMyMember, so whichever of the two messages arrives second does the
     * work.
     */
    private boolean isResHallUserInfo = false;
    /**
     * Set in message_DPMemberPrivilege; the other half of the gate described on isResHallUserInfo.
     */
    private boolean isResMemberList = false;

    /** 新手礼包 */
    private boolean isFirstNewPlayerGift = false;
    /** 签到 */
    private boolean isFirstSign = false;
    /** 新手礼包返金币数 */
    private int firstGameNewPlayerGiftCash;
    /** 新手礼包返金豆数 */
    private int firstGameBullion;
    /** 签到返回的金币数 */
    private int firstGameSignCash;

    /**
     * Control message that arrived while isShowing was false. The first resume replays it;
     * onPaperDestroy drops it. Only the most recent one is kept.
     */
    private MessageControlPoint msgControlPoint;

    /** 其他按钮(个人信息的下方) */
    private HallExtra hallExtra;

    /** 首次onResume执行 */
    private boolean isFirstPaperResume = true;
    /**
     * Lets initMyMember recompute the member privilege once. init sets it true, initMyMember
     * clears it after running, and a member purchase in dealChargeSuccessMsg sets it true again so
     * the next user info recomputes.
     */
    private boolean isFirstInitPrivilege = true;


    /** 老虎机信息 */
    private MsgNewSlotDataFilter.NewSlotInfo mNewSlotInfo;

    /**
     * Copy of the server status of task "1018001005", written in initTaskStatus (true for any
     * status except 0). It selects between the first-sign award flow and the plain sign-in dialog
     * in dealAwardInfoMsg and dealSignInAwardMsg.
     */
    private boolean isGameTaskNewPlayer = false;

    /**
     * Registers the executors whose action ids onViewUpdate handles and registers this paper as an
     * item proxy so ViewSystem delivers those updates here. The image cache must exist before
     * init, because initViewBackGround reads every drawable from mImageCache; moving init above
     * that line would fail at the first getDrawable.
     */
    public HallPaper(PaperActivity paperActivity) {
        super(paperActivity);
        setPaperView(R.layout.paper_hall);
        ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgPersonInfoExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgAwardDataExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgChargeDataExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgNewSlotDataExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgRankDataExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgGameDataExecutor.getInstance());
        ViewSystem.getInstance().registerItemProxy(this);
        mImageCache = ImageCache.create(getActivity());
        init();
        LogWawa.i("HallPaper---HallPaper");
    }

    @Override
    protected void onPaperResume() {
        // The base resume runs first; the rest of this method then adds lobby work on every resume
        // and onboarding work on the first one.
        super.onPaperResume();
        LogWawa.i("derek---HallPaper---onPaperResume");
        UMengConfig.onPaperStart("HallPaper");
        UMengConfig.onEvent(getActivity(), "login_enter_hall");
        SdkControl.onResume(getActivity());
        isShowing = true;
        // First resume only: sets the game guide flags, loads the avatar, adds the first-charge
        // item while the per-account flag (default true) still holds, then chooses between
        // onboarding and the regular popups. Later resumes only request fresh person info, handled
        // in message_DPUserInfo.
        if (isFirstPaperResume) {
            GameControl.isGuideEnter = true;
            GameControl.isGuideToast = true;
            /* 设置头像 */
            initHead();
            /** 个人信息下面的其他按钮内容 */
            if (ConfigUtil.getBoolValue(getActivity(),
                    "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                            DataCenter.getUD().getValue(UD.INT_USER_ID), true)) {

                // The first-charge item is added with a second argument of 0, unlike the slot item
                // in dealNewSlotInfo; dealChargeSuccessMsg, dealChargeMsg and
                // root_Message_DPInfoReq remove it by the same string.
                hallExtra.addItem(getActivity().getResources().getString(R.string.paper_other_first_charge), 0);
            }
            /** 首次进游戏显示指引图 */
            if (ConfigUtil.getBoolValue(getActivity(),
                    "KEY_FIRST_START_GAME" + DataCenter.getUD().getValue(UD.INT_USER_ID), true)
                    && !isGameTaskNewPlayer) {

                // Onboarding applies when KEY_FIRST_START_GAME for this account is still true and
                // the task flag is false. With INT_TODAY_FIRST_SIGN at 0 the course dialog opens
                // here and task "1018001005" is committed with 2; otherwise dealAwardInfoMsg sends
                // a sign-in request and showFirstGameAwardAnimateDialog later opens the course
                // dialog.
                if (DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) == 0) {
                    showStartCourseDialg();
                    MsgPersonInfoExecutor.GameTaskCommit gtc =
                            new MsgPersonInfoExecutor.GameTaskCommit(
                                    Integer.parseInt(Config.get("game_id")),
                                    "1018001005", "",
                                    2);
                    RequestMsgManager.sendGameTaskCommit(gtc);
                }

            } else {

                /* 显示活动弹窗 */
                showEventDialog();

                // The upload-photo dialog is shown once per account: the account key is set right
                // after showing, and the dialog is skipped altogether once the avatar task is
                // recorded as done.
                if (!ConfigUtil.getBoolValue(
                        getActivity(),
                        "KEY_TASK_SHOW_UPDATA_HEAD" +
                                DataCenter.getUD().getValue(UD.INT_USER_ID), false)  &&
                        !ConfigUtil.getBoolValue(
                                getActivity(),
                                "KEY_TP_GAME_TASK_MODIFY_AVATAR", false)) {
                    UploadPhotoDialog.getInstance(
                            getActivity()).show();

                    ConfigUtil.setValue(
                            getActivity(),
                            "KEY_TASK_SHOW_UPDATA_HEAD" +
                                    DataCenter.getUD().getValue(UD.INT_USER_ID), true);
                }
                /*** 到期提示 */
                if (MemberPrivilegeUtil.isShowOutDateGuide()) {
                    // Shown on the first resume whenever MemberPrivilegeUtil reports an expiry
                    // guide, filled with the current privilege before show.
                    MemberRenewDialog memberRenewDialog = MemberRenewDialog
                            .getInstance(getActivity());
                    memberRenewDialog.setMemberPrivilege(
                            MemberPrivilegeUtil.getMemberPrivilege());
                    memberRenewDialog.show();
                }
                // Replays a control message that arrived before the paper was showing.
                if (null != msgControlPoint) {
                    showControlPointMsg(msgControlPoint);
                }

                // When the new-player task is already done but the first-start key is still true,
                // the key is cleared so a later HallPaper does not take the onboarding branch.
                if (ConfigUtil.getBoolValue(getActivity(), "KEY_FIRST_START_GAME" +
                        DataCenter.getUD().getValue(UD.INT_USER_ID), true) && isGameTaskNewPlayer) {
                    ConfigUtil.setValue(getActivity(),
                            "KEY_FIRST_START_GAME" + DataCenter.getUD().getValue(UD.INT_USER_ID), false);

                }
                LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER:"
                        + true);
            }

        } else {
            // On later resumes the refreshed user data arrives in message_DPUserInfo, which
            // updates cash, nickname and the crown.
            PersonInfoControl.sendPersonInfoRequest();
        }

        /** 个人信息上面的活动数量 */
        initEventsNum();
        /** 个人信息上面的更多数量 */
        initMoreNum(tvMoreNum);

        // Sent on every resume, not only the first.
        FoldUtil.sendFoldDataRequest(35, 0);

        // The reply is handled by dealNoticeSysMsg under MVE_NOTICE_SYS_MSG_LIST, which clears and
        // refills the notice messages.
        MsgNoticeDataExecutor.getInstance().requestMsgList(
                2,
                0,
                5

                );

        // mMsgCacheList holds view updates kept while the paper was not showing; each is applied
        // once through onViewUpdate and the list is then cleared so a later resume does not apply
        // them again.
        if (mMsgCacheList != null) {
            for (ViewSystem.IViewCallManager.ViewCallData data : mMsgCacheList) {
                onViewUpdate(data);
            }
            clearMsgCacheList();
        }

        // The bubble text is restarted on every resume; whether the tip is visible is decided
        // separately by dealHeadTip, showPersonInfoDialog and dealCommitTask.
        ivUploadTip.startBubble(getActivity().getResources().getStringArray(R.array.hall_upload_tip), 24, Color.BLACK, 255, BubbleView.BubbleStyle.BOTTOM, true);
        // Location is sent on each resume until dealUpdateLocationMsg stores a success. This key puts
        // getValue(1) before the text, the reverse of the other per-account keys here, and both
        // places use that same order. release_version_id "1" uses WaWaLocationManger; other builds
        // get the location through the application's async task.
        if (!ConfigUtil.getBoolValue(getActivity(),
                DataCenter.getUD().getValue(UD.INT_USER_ID) + "KEY_UPDATE_LOCATION", false)) {
            if ("1".equals(Config.get("release_version_id"))) {
                WaWaLocationManger.location();
            } else {
                ((SystemApplication)(getActivity().getApplication())).startAsynTask(new ILocationGetter.OnLocationGotListener() {
                    @Override
                    public void onLocationGot(String country, String province, String city, String district, Object obj) {
                        LogWawa.i("chen==============================country:" + country);
                        LogWawa.i("chen==============================province:" + province);
                        LogWawa.i("chen==============================city:" + city);
                        RequestMsgManager.sendUserLocationInfo(new RequestMsgManager.LocationInfo(province, city, country, null));
                    }
                });
            }

        }

        // Clicks and the back key are ignored for 500 ms after every resume, since onClick and
        // onKeyUp both test isClickOverDelay.
        isClickOverDelay = false;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isClickOverDelay = true;
            }
        }, 500);

        // Redraws the extra items after each resume so items added or removed while away are laid
        // out again.
        if (null != hallExtra) {
            LogWawa.i("biys:hallpaper hall extra onResume=====");
            hallExtra.invalidate();
        }

        // Cleared after both branches, so the onboarding block runs once per HallPaper instance.
        isFirstPaperResume = false;

        // Only when the_third_party_sdk contains the vendor marker is helper 32 fetched from
        // ChargeManager and told about the resume; a null helper is skipped.
        if (Config.get("the_third_party_sdk").contains("Huawei")) {
            Object o = ChargeManager.getInstance()
                    .getSDKHelp(32);
            if (o != null) {
                IHuaweiInterface hw = (IHuaweiInterface) o;
                LogWawa.i("biys: huawei onResume....");
                hw.HWOnResume(getActivity());
            }
        }

        // Re-arms key_is_vip_charge_send_chip to true when the last stamped charge time is not
        // today by server time. The account part of these charge keys uses getValue(1), the same
        // form as the charge callback in initCallBack.
        long time = ConfigUtil.getLongValue(getActivity(), "key_charge_send_chip_time" + DataCenter.getUD().getValue(1));
        if (!DateUtilsWawa.isToday(time, false)) {
            ConfigUtil.setValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), true);
        }
    }

    @Override
    protected void onPaperPause() {
        // Pausing prefetches the recommended fast-charge menu only when none is cached; onClick
        // and showSignInDialog use ChargeUtil.mRecomFastChargeMenu directly when it is present.
        super.onPaperPause();
        UMengConfig.onPaperEnd("HallPaper");
        SdkControl.onPause(getActivity());
        if (null == ChargeUtil.mRecomFastChargeMenu) {
            ChargeUtil.sendRecomFastChargeRequest();
        }
    }

    /**
     * Besides unregistering, this stops the subsidy timer and the communication proxy, and
     * removes the push alias for getValue(1). isShowing goes false only here, never on pause.
     */
    @Override
    protected void onPaperDestroy() {
        super.onPaperDestroy();
        isShowing = false;
        // Clears the personal-info request flag so a user info arriving after destroy does not
        // open the personal dialog.
        ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, false);
        ViewSystem.getInstance().unregisterItemProxy(this);
        ExcuteMsg.getInstance().removeReceiveCallback(this);
        /* 清空系统消息列表 */
        SysMsgManager.getInstance().recycle();
        DateUtilsWawa.destory();
        SaveOnClickTimeUtil.getInstance().recycleSaveOnClickTimeUtil();
        LogWawa.i("onPaperDestroy---hallpaper");
        // Both steps are needed: cancel stops future ticks, and removeCallbacks drops a
        // subsidyRunn the timer already posted to the main handler.
        timer_subsidy.cancel();
        PaperActivity.mainHandler.removeCallbacks(subsidyRunn);
        // The cache is nulled after recycling; the tick that could rebuild it is stopped by the
        // two lines above.
        mImageCache.recycle();
        mImageCache = null;
        msgControlPoint = null;
        CommunicationProxy.stopCommunication();
        UMengConfig.removeAlias(getActivity(), String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
    }

    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /* 拍照 */
                case UploadPhotoUtil.REQUEST_CAMERA:
                    File f = new File(getActivity()
                            .getExternalFilesDir(null),
                            "original_avatar.jpg");
                    Uri uri = Uri.fromFile(f);
                    UploadPhotoUtil.cropAvatar(uri);
                    break;
                /* 相册 */
                case UploadPhotoUtil.REQUEST_ALBUM:
                    // An album result with no intent ends the method with nothing cropped.
                    if (data == null) return;
                    Uri originalUri = data.getData();
                    if (null != originalUri) {
                        UploadPhotoUtil.cropAvatar(originalUri);
                    }
                    break;
                /* 裁剪完成 */
                case UploadPhotoUtil.REQUEST_CROP:
                    // The upload runs on a new thread so it does not block the caller of
                    // onActivityResult.
                    new Thread(new Runnable() {
                        public void run() {
                            UploadPhotoUtil.uploadHead();
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void init() {
        // Steps run in a fixed order: views are looked up, then backgrounds and frame arrays are
        // loaded, then listeners are added (they read shopMallDraFrames and the other frame pairs,
        // which are null before initViewBackGround), then the subsidy state is reset and its timer
        // started.
        ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, false);
        isFirstInitPrivilege = true;
        initView();
        initViewBackGround();
        addListeners();
        SubsidyUtil.getInstance().setHadChip(false);
        updataSubsidyTimer();
        initCallBack();
    }

    /**
     * Hands three callbacks to SendRequestCallBackManager: one after a cancelled charge, one for
     * charge or room events, one after a share.
     */
    private void initCallBack() {
        SendRequestCallBackManager.getInstance().setChargeCancelCallBack(new SendRequestCallBackManager.ChargeCancelCallBack() {
            @Override
            public void callBack() {
                // A cancelled charge opens the first-charge retain dialog.
                ChargeUtil.showFirRetainDialog();
            }
        });
        SendRequestCallBackManager.getInstance().setNoRuptyCallBack(new SendRequestCallBackManager.NoRuptyCallBack() {
            @Override
            public void callBack(SendRequestCallBackManager.TYPE type) {
                LogWawa.i("derek---minChipIn:" + DataCenter.getUD().getValue(UD.INT_MIN_CHIP_IN) + " ;type=" + type);
                switch (type) {
                    // After a payment the subsidy chip flag is cleared. Members set the VIP chip
                    // flag false and refresh an open exchange center or shop. Non-members count
                    // charges per server day: a stamp from today adds one (stored 2 becomes 3), an
                    // older stamp resets the count to 1.
                    case PAY:
                        SubsidyUtil.getInstance().setHadChip(false);
                        if (MemberPrivilegeUtil.isMemberPrivilege) {
                            ConfigUtil.setValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), false);
                            if (PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper) {
                                ((ExchangeCenterPaper) PaperActivity.getCurrentPaper()).resetCurrentView();
                            }
                            if (ShopMallDialog.isShowing) {
                                ShopMallDialog.getInstance(getActivity()).chargeAfterUpdateUI();
                            }
                        } else {
                            long time = ConfigUtil.getLongValue(getActivity(), "key_charge_send_chip_time" + DataCenter.getUD().getValue(1));
                            LogWawa.i("biys:hallpaper time=" + time + " ;isToday=" + DateUtilsWawa.isToday(time, false) );
                            if (DateUtilsWawa.isToday(time, false)) {
                                int num = ConfigUtil.getIntValue(getActivity(), "key_charge_number" + DataCenter.getUD().getValue(1));
                                ConfigUtil.setValue(getActivity(), "key_charge_number" + DataCenter.getUD().getValue(1), ++num);
                                LogWawa.i("biys:hallpaper charge callback vip weather add chip >>>>>>>>number=" + num);
                            } else {
                                ConfigUtil.setValue(getActivity(), "key_charge_number" + DataCenter.getUD().getValue(1), 1);
                            }
                        }
                        // The stamp is written after it was read above, so the isToday test always
                        // compares against the previous charge.
                        ConfigUtil.setValue(getActivity(), "key_charge_send_chip_time" + DataCenter.getUD().getValue(1), DateUtilsWawa.getServerTimeLong());
                        break;
                    case OTHER:
                        // A minimum of 0 sends a room request; message_DPRoomList stores the
                        // minimum from the reply and makes the same cash comparison. Otherwise the
                        // chip flag clears only when cash is strictly greater than the minimum.
                        if (DataCenter.getUD().getValue(UD.INT_MIN_CHIP_IN) == 0) {
                            TableControl.sendRoomRequest();
                        } else {
                            if (DataCenter.getUD().getValue(UD.INT_MIN_CHIP_IN) < DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH)) {
                                SubsidyUtil.getInstance().setHadChip(false);
                            }
                        }
                        break;
                }
            }
        });
        SendRequestCallBackManager.getInstance().setShareSDKCallBack(new SendRequestCallBackManager.ShareSDKCallBack() {
            @Override
            public void onCall() {
                // Rewards a share once per server day: a stamp from an earlier day is replaced by
                // the current server time and request 43 is sent; a second share on the same day
                // sends nothing.
                long time = ConfigUtil.getLongValue(getActivity(),
                        "key_share_app_time" + DataCenter.getUD().getValue(UD.INT_USER_ID));
                LogWawa.i("biys: time=" + time + " ; isToday=" + DateUtilsWawa.isToday(time, false));
                /** 是否是当天时间 */
                if (!DateUtilsWawa.isToday(time, false)) {
                    ConfigUtil.setValue(getActivity(), "key_share_app_time" +
                            DataCenter.getUD().getValue(UD.INT_USER_ID), DateUtilsWawa.getServerTimeLong());

                    Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                            43, 0, 0, 0, null);

                    ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
                }
            }
        });
    }

    private void initView() {
        ivGuideBg = (ImageView) findPaperViewById(R.id.paper_hall_guide_bg);
        btnStartGame = (RelativeLayout) findPaperViewById(R.id.paper_hall_iv_start_game_bg);
        ivStartGameChipImg = (RotateView) findPaperViewById(R.id.paper_hall_iv_start_game_img);
        // The spin starts as soon as the view is found, before its background is set in
        // initViewBackGround.
        ivStartGameChipImg.startRotate();
        ivStartGameCenterImg = (ImageView) findPaperViewById(R.id.paper_hall_iv_start_game_center_img);
        ivStartGameHand = (ImageView) findPaperViewById(R.id.paper_hall_start_game_hand);
        btnTableList = (ImageView) findPaperViewById(R.id.paper_hall_iv_table_list);
        ivUploadTip = (BubbleView) findPaperViewById(R.id.paper_hall_iv_upload_tip);

        llBustSubsidy = (RelativeLayout) findPaperViewById(R.id.paper_hall_ll_bust_subsidy);
        tvBustSubsidy = (StrokeTextView) findPaperViewById(R.id.paper_hall_tv_bust_subsidy);
        tvSubsidyTime = (StrokeTextView) findPaperViewById(R.id.paper_hall_tv_bust_subsidy_time);

        rlShopMall = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_shop_mall);
        btnShopMall = (ImageView) findPaperViewById(R.id.paper_hall_iv_shop_mall);
        tvShopMall = (TextView) findPaperViewById(R.id.paper_hall_tv_shop_mall);
        btnBgShopMall = (ImageView) findPaperViewById(R.id.paper_hall_iv_shop_mall_bg);

        rlEvents = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_events);
        btnEvents = (ImageView) findPaperViewById(R.id.paper_hall_iv_events);
        tvEvents = (TextView) findPaperViewById(R.id.paper_hall_tv_events);
        btnBgEvents = (ImageView) findPaperViewById(R.id.paper_hall_iv_events_bg);

        rlFriends = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_friends);
        btnFriends = (ImageView) findPaperViewById(R.id.paper_hall_iv_friends);
        tvFriends = (TextView) findPaperViewById(R.id.paper_hall_tv_friends);
        btnBgFriends = (ImageView) findPaperViewById(R.id.paper_hall_iv_friends_bg);

        rlRankingList = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_ranking);
        btnRankingList = (ImageView) findPaperViewById(R.id.paper_hall_iv_ranking);
        tvRankingList = (TextView) findPaperViewById(R.id.paper_hall_tv_ranking);
        btnBgRankingList = (ImageView) findPaperViewById(R.id.paper_hall_iv_ranking_bg);

        rlMsg = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_msg);
        btnMsg = (ImageView) findPaperViewById(R.id.paper_hall_iv_msg);
        tvMsg = (TextView) findPaperViewById(R.id.paper_hall_tv_msg);

        rlMore = (RelativeLayout) findPaperViewById(R.id.paper_hall_rl_more);
        btnMore = (ImageView) findPaperViewById(R.id.paper_hall_iv_more);
        tvMore = (TextView) findPaperViewById(R.id.paper_hall_tv_more);
        btnBgMore = (ImageView) findPaperViewById(R.id.paper_hall_iv_more_bg);

        btnPersonHead = (ImageView) findPaperViewById(R.id.paper_hall_iv_person_info_head);
        ivMemberTag = (ImageView) findPaperViewById(R.id.paper_hall_iv_person_info_mem_tag);

        btnFastCharge = (ImageView) findPaperViewById(R.id.paper_hall_iv_fast_charge);
        tvMsgNum = (TextView) findPaperViewById(R.id.paper_hall_tv_msg_num);
        tvEventsNum = (TextView) findPaperViewById(R.id.paper_hall_tv_events_num);
        tvEventsNew = (TextView) findPaperViewById(R.id.paper_hall_tv_events_num_new);

        tvPersonChipNum = (TextView) findPaperViewById(R.id.paper_hall_tv_person_info_chip_num);
        tvPersonBullionNum = (TextView) findPaperViewById(R.id.paper_hall_tv_person_info_bullion_num);
        tvPersonName = (TextView) findPaperViewById(R.id.paper_hall_tv_person_info_name);

        tvMoreNum = (TextView) findPaperViewById(R.id.paper_hall_tv_more_num);

        // Built last because HallExtra needs its three containers from the layout.
        initHallExtra();
    }

    private void initHallExtra() {

        // Over-scroll effects are turned off on the extra-item strip.
        HorizontalScroll vpOther = (HorizontalScroll) findPaperViewById(R.id.paper_hall_vp_other);
        vpOther.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayout vpLayout = (LinearLayout) findPaperViewById(R.id.paper_hall_vp_other_content);
        LinearLayout liner = (LinearLayout) findPaperViewById(R.id.paper_hall_vp_page_index);

        // Three items always exist; the first-charge and slot items are added later by
        // onPaperResume and dealNewSlotInfo.
        ArrayList<String> items = new ArrayList<String>();
        items.add(getActivity().getString(R.string.paper_other_member));
        items.add(getActivity().getResources().getString(R.string.paper_other_fold));
        items.add(getActivity().getResources().getString(R.string.paper_other_exchange_center));

        hallExtra = new HallExtra(vpOther, vpLayout, liner, items);

        // Widths are zero until layout, so HallExtra is invalidated again on the first global
        // layout. The listener removes itself with the API-specific call
        // (removeGlobalOnLayoutListener before JELLY_BEAN) so it runs once; a failed removal is
        // logged and the invalidate still runs.
        vpLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                try {
                    LogWawa.i("biys:hallpaper vpLayout.getWidth=" + vpLayout.getWidth());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        vpLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        vpLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWawa.e("biys:hallpaper vpLayout.removeOnGlobalLayoutListener");
                }

                hallExtra.invalidate();
            }
        });

    }

    private void initViewBackGround() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Appends "00:00" to the label text from the layout; subsidyRunn overwrites it on its
        // first tick.
        ssb.append(tvBustSubsidy.getText());
        ssb.append("00:00");
        tvBustSubsidy.setText(ssb);

        findPaperViewById(R.id.paper_hall_iv_Bottom_bg).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.paper_hall_player_info_bg));

        findPaperViewById(R.id.paper_hall_iv_person_info_chip).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.chip_public));

        findPaperViewById(R.id.paper_hall_iv_person_info_bullion).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.paper_hall_iv_person_info_bullion));

        ((ImageView)findPaperViewById(R.id.paper_hall_iv_girl)).setImageDrawable(mImageCache.getDrawable(R.drawable.paper_hall_girl));
        ivGuideBg.setBackgroundColor(getActivity().getResources().getColor(R.color.paper_hall_guid_bg));
        ivStartGameHand.setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.paper_hall_start_game_hand));

        btnStartGame.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_quick_start_bg));
        // Each getDrawables call here yields at least two frames, since [0] and [1] are read from
        // every array.
        startGameDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_quick_start_img, 1, 2, 1, true);
        btnTableList.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_table_list));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnTableList, 0.7f);

        shopMallDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_shop_mall, 1, 2, 1, true);
        eventsDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_events, 1, 2, 1, true);
        rankingDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_ranking, 1, 2, 1, true);
        friendsDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_friends, 1, 2, 1, true);
        moreDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_more, 1, 2, 1, true);

        // Both start-button images come from the same frame pair.
        ivStartGameChipImg.setBackgroundDrawable(startGameDraFrames[0]);
        ivStartGameCenterImg.setBackgroundDrawable(startGameDraFrames[1]);

        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnStartGame, 0.7f);
        btnMsg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_btns_msg));
        btnShopMall.setBackgroundDrawable(shopMallDraFrames[0]);
        // The four tile containers share one background loaded by minimum side.
        rlEvents.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_hall_btns_bg));
        btnEvents.setBackgroundDrawable(eventsDraFrames[0]);
        rlFriends.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_hall_btns_bg));
        btnFriends.setBackgroundDrawable(friendsDraFrames[0]);
        rlRankingList.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_hall_btns_bg));
        btnRankingList.setBackgroundDrawable(rankingDraFrames[0]);
        rlMore.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_hall_btns_bg));
        btnMore.setBackgroundDrawable(moreDraFrames[0]);
        btnFastCharge.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_fast_charge));
        btnPersonHead.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_person_head));
        findPaperViewById(R.id.paper_hall_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bg));

        // Index order matters: subsidyRunn uses [0] for the collectable state and [1] for the
        // countdown.
        subsidyDraws = new Drawable[2];
        subsidyDraws[0] = mImageCache.getDrawable(R.drawable.paper_hall_subsidy);
        subsidyDraws[1] = mImageCache.getDrawable(R.drawable.paper_hall_subsidy_time);
        // Starts with the guide overlay and hand hidden; showGuidBg is the only place that shows
        // them.
        removeGuidBg();
    }

    /**
     * Head ids 11 and 0 skip the cache lookup; any other id is looked up by user id and head id.
     * Whenever no bitmap results, the bundled head_base.png is used, so the avatar is never left
     * empty.
     */
    private void initHead() {

        int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
        int iconId = DataCenter.getUD().getValue(UD.INT_USER_HEAD_ID);
        Bitmap bitmap = null;
        if (iconId != 11 && iconId != 0) {
            bitmap = BitmapCacheUtil.getCacheImage(userId, iconId, null);
        }
        if (bitmap == null) {
            bitmap = BitmapFileManager.getBitmap(SystemApplication
                        .getCurrentApplication().getActivity(),
                    "head_base.png");
        }

        btnPersonHead.setImageBitmap(bitmap);
    }

    public void initUserInfo() {

        // Each gradient runs vertically over 0 to 30 pixels with CLAMP, so text taller than 30
        // pixels keeps the end color below that point.
        Shader shader1 = new LinearGradient(0f,0f, 0f,30f,
                getActivity().getResources().getColor(R.color.paper_hall_person_name_text_start_color),
                getActivity().getResources().getColor(R.color.paper_hall_person_name_text_end_color),
                Shader.TileMode.CLAMP);
        tvPersonName.setText(DataCenter.getUD().getValue(UD.STR_NICKNAME));


        Shader shader = new LinearGradient(0f,0f, 0f,30f,
                getActivity().getResources().getColor(R.color.paper_hall_person_bullion_num_text_start_color),
                getActivity().getResources().getColor(R.color.paper_hall_person_bullion_num_text_end_color),
                Shader.TileMode.CLAMP);
        // The shader is set on the text paint, so it colors the digits, not the background.
        tvPersonBullionNum.getPaint().setShader(shader);
        tvPersonBullionNum.setText(DataCenter.getUD().getValue(UD.INT_USER_GAME_BULLION) + "");

        Shader shader2 = new LinearGradient(0f,0f, 0f,30f,
                getActivity().getResources().getColor(R.color.paper_hall_person_chip_num_text_start_color),
                getActivity().getResources().getColor(R.color.paper_hall_person_chip_num_text_end_color),
                Shader.TileMode.CLAMP);

        tvPersonChipNum.getPaint().setShader(shader2);
        // Cash goes through Util.longToString for display, while bullion is shown as a plain
        // number.
        tvPersonChipNum.setText(Util.longToString(DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH)));
    }


    /**
     * A count of 0 removes the badge from layout (GONE); the local-count listener in addListeners
     * uses INVISIBLE instead, which keeps its space.
     */
    public void initSysMsgNum() {
        int num = SysMsgManager.getInstance().getCount();
        if (num == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(num + "");
        }
    }

    private void addListeners() {
        addBtnOnClickListener(ivGuideBg, this);
        addBtnOnClickListener(btnStartGame, this);
        addBtnOnClickListener(btnTableList, this);
        addBtnOnClickListener(btnPersonHead, this);
        addBtnOnClickListener(btnFastCharge, this);

        addBtnOnClickListener(rlShopMall, this);
        addBtnOnClickListener(rlEvents, this);
        addBtnOnClickListener(rlFriends, this);
        addBtnOnClickListener(rlRankingList, this);
        addBtnOnClickListener(rlMsg, this);
        addBtnOnClickListener(rlMore, this);
        addBtnOnClickListener(llBustSubsidy, this);
        // These are color resource ids, not resolved colors; the hall listener receives the ids.
        int colorTextNormal = R.color.paper_hall_btns_text_color;
        int colorTextFocused = R.color.paper_hall_btns_select_text_color;
        int colorIvBgNormal = R.color.paper_hall_btns_iv_bg_color;
        int colorIvBgFocused = R.color.paper_hall_btns_select_iv_bg_color;
        // Each tile is styled as one unit: container, icon with its two frames, label, and backing
        // image, each switching between the normal and focused resources.
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlShopMall, btnShopMall, shopMallDraFrames[0],
                shopMallDraFrames[1], tvShopMall, colorTextNormal, colorTextFocused, btnBgShopMall, colorIvBgNormal, colorIvBgFocused);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlEvents, btnEvents, eventsDraFrames[0],
                eventsDraFrames[1], tvEvents, colorTextNormal, colorTextFocused, btnBgEvents, colorIvBgNormal, colorIvBgFocused);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlFriends, btnFriends, friendsDraFrames[0],
                friendsDraFrames[1], tvFriends, colorTextNormal, colorTextFocused, btnBgFriends, colorIvBgNormal, colorIvBgFocused);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlRankingList, btnRankingList, rankingDraFrames[0],
                rankingDraFrames[1], tvRankingList, colorTextNormal, colorTextFocused, btnBgRankingList, colorIvBgNormal, colorIvBgFocused);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlMore, btnMore, moreDraFrames[0],
                moreDraFrames[1], tvMore, colorTextNormal, colorTextFocused, btnBgMore, colorIvBgNormal, colorIvBgFocused);
        // The fast-charge and message buttons use the simpler listener with 0.7f instead of the
        // tile styling.
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnFastCharge, 0.7f);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(rlMsg, 0.7f);

        /* 本地未读系统消息数量变化 */
        SysMsgManager.getInstance().setOnLocalSysMsgListener(new SysMsgManager.LocalSysMsgListener() {
            @Override
            public void getLocalSysMsgCount(int localSysNum) {
                if (localSysNum == 0) {
                    tvMsgNum.setVisibility(View.INVISIBLE);
                } else {
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(localSysNum + "");
                }
            }
        });
    }

    /**
     * Views missing from the layout are skipped instead of throwing.
     */
    private void addBtnOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (isClickOverDelay) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showQuitTipDialog();
            }
        }

        return false;
    }

    /**
     * A back press with the guide visible only hides the guide. Otherwise helper 26 may show an ad
     * when the third-party SDK string matches, then the quit prompt opens. When
     * QuitGameDialog.isNull() is true a TipDialog is built instead: its positive button only
     * dismisses, and its negative button runs the logout sequence.
     */
    private void showQuitTipDialog() {
        /* 退出关闭引导 */
        if (ivGuideBg.getVisibility() == View.VISIBLE) {
            removeGuidBg();
        } else {
            if (StringUtils.isThirdSDKContainsString("Zimon")) {
                Object o = ChargeManager.getInstance()
                        .getSDKHelp(26);
                if (o != null) {
                    ((IZimonInterface) o).showAd(getActivity());
                }
            }
            final QuitGameDialog dialog = QuitGameDialog
                    .getInstance(getActivity());
            if (dialog.isNull()) {
                final TipDialog tipDialog =
                        new TipDialog(getActivity(),
                                TipType.System_Tip, getActivity()
                                .getResources().getString(
                            R.string.quit_tip));
                tipDialog
                        .setPositiveBtn(
                                getActivity().getResources().getString(
                                        R.string.quit_sure_btn),
                                new BaseBtnOnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        tipDialog.dismiss();
                                    }
                                });

                tipDialog
                        .setNegativeBtn(
                                getActivity().getResources().getString(
                                        R.string.quit_cancel_btn),
                                new BaseBtnOnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        // Logout order: dismiss every dialog, send
                                        // MVE_LOGON_LOGOUT, dismiss the prompt, show
                                        // MainMenuPaper, remove the bottom bar, then clear
                                        // cookies.
                                        LogWawa.i("biys: remove all dialog .......................................");
                                        DialogPopManager.getInstance().excuteAllDismiss();
                                        MvEventData data = new MvEventData(MsgLogonDataExecutor.MVE_LOGON_LOGOUT, null, null);
                                        sendMvEnvent(data);
                                        tipDialog.dismiss();
                                        getActivity().showPaper(new MainMenuPaper(getActivity()));
                                        getActivity().removeBottom();
                                        removeAllCookie();
                                    }
                                });
                tipDialog.setCanceledOnTouchOutside(true);
                tipDialog.show();
            } else {
                // Same logout steps as the fallback prompt, except this dialog is dismissed before
                // the logout event is sent.
                dialog.setQuitGameListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogWawa.i("biys: remove all dialog .......................................");
                        DialogPopManager.getInstance().excuteAllDismiss();
                        dialog.dismiss();
                        MvEventData data = new MvEventData(MsgLogonDataExecutor.MVE_LOGON_LOGOUT, null, null);
                        sendMvEnvent(data);
                        getActivity().showPaper(new MainMenuPaper(getActivity()));
                        getActivity().removeBottom();
                        removeAllCookie();
                    }
                });
                dialog.setContinueGameListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * createInstance is called before CookieManager is used, as older platform versions require,
     * and sync flushes the removals. Accepting cookies is switched on so a later login can set new
     * ones.
     */
    private void removeAllCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    @Override
    public void onClick(View v) {
        // The per-view delay is applied even when the global gate rejects the tap. The gate spans
        // every button: after one tap, a tap on any other button within 1000 ms is ignored.
        ChangeImageButtonStyle.setClickDelay(v, 1000);
        if (isClickOverDelay) {
            isClickOverDelay = false;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isClickOverDelay = true;
                }
            }, 1000);

            LogWawa.i("biys:hallpaper clicked ...." + isClickOverDelay);
            switch (v.getId()) {

                /* 开始游戏 */
                case R.id.paper_hall_iv_start_game_bg:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    // The guide is hidden after the fast-start request, since the guide points at
                    // this button.
                    HallGameControl.sendFastStartRequest(getActivity());
                    removeGuidBg();
                    break;

                case R.id.paper_hall_iv_person_info_head:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    // Marks the coming user info as requested by a tap, so message_DPUserInfo
                    // opens the personal dialog for it and then clears the flag; refreshes sent
                    // from onPaperResume do not open it.
                    ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, true);
                    PersonInfoControl.sendPersonInfoRequest();
                    break;
                case R.id.paper_hall_iv_fast_charge:
                    LogWawa.i("biys:快充。。。。。。");
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    /**快充*/
                    if (ChargeUtil.mRecomFastChargeMenu != null) {
                        LogWawa.i("biys:快充。。。。。。");
                        ChargeUtil.showInitativeFastCharge(ChargeUtil.mRecomFastChargeMenu);
                    } else {
                        LogWawa.i("biys:主动快充。。。。。。");
                        ChargeUtil.sendDivingFastChargeRequest();
                    }
                    break;

                /* 商城 */
                case R.id.paper_hall_rl_shop_mall:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    ExchangeCenterPaper exchangeCenterPaper = new ExchangeCenterPaper(getActivity(), ExchangeCenterPaper.PAPER_TYPE.SHOP);
                    getActivity().showPaper(exchangeCenterPaper);
                    break;

                /** 更多 */
                case R.id.paper_hall_rl_more:
                    LogWawa.i("paper_hall_rl_events---->更多");
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    MoreContentDialog morecontentdialog =
                            MoreContentDialog.getInstance(getActivity());
                    morecontentdialog.show();
                    break;

                /* 排行 */
                case R.id.paper_hall_rl_ranking:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    // The loading dialog is closed when MVE_NEW_RANK_LIST_INFO arrives in
                    // onViewUpdate.
                    LoadingUtil.getInstance().showLoadingDialog();
                    showRankingDialog();
                    break;

                /* 朋友 */
                case R.id.paper_hall_rl_friends:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    FriendsDialog.getInstance(getActivity()).show();
                    break;

                /* 活动 */
                case R.id.paper_hall_rl_events:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    LogWawa.i("paper_hall_rl_events---->活动");
                    // The events paper opens only when the event list exists and is not empty;
                    // otherwise a toast reports that there are no events.
                    if (EventData.getEventDataList() != null && EventData.getEventDataList().size() > 0) {
                        EventsPaper eventPaper = new EventsPaper(getActivity(), 0);
                        getActivity().showPaper(eventPaper);
                    } else {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.events_is_null));
                    }
                    break;

                /* 消息 */
                case R.id.paper_hall_rl_msg:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    showSystemMsgDialog();
                    break;

                /* 破产补助 */
                case R.id.paper_hall_ll_bust_subsidy:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    /**破产快充*/
                    ChargeUtil.sendFastChargeMenuRequest(GameControl.lastTableMostBi, 5);
                    /**破产充值(大厅)*/
                    HallGameControl.sendBankruptcySubsidies();
                    break;

                /**列表*/
                case R.id.paper_hall_iv_table_list:
                    DPSoundManager.getInstance(getActivity()).play(
                            "sounds/hall_paper_btn.ogg");
                    TableListNewPaper tp = new TableListNewPaper(getActivity());
                    getActivity().showPaper(tp);
                    // The tap is reported with the user id as the event value.
                    UMengConfig.onEvent(getActivity(), "TableList", String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
                    break;

                case R.id.paper_hall_guide_bg:
                    removeGuidBg();
                    break;
                default:
                    break;
            }
        }
    }

    private void showEventDialog() {
        // The events dialog opens only when EventsDialog.isShow() returns true.
        if (EventsDialog.isShow()) {
            EventsDialog.getInstance(getActivity()).show();
        }
    }

    public void showSystemMsgDialog() {

        // Data is refreshed before show so the dialog opens with the current SysMsgManager
        // content.
        SystemMsgDialog.getInstance(getActivity()).updateData();
        SystemMsgDialog.getInstance(getActivity()).show();

    }

    public void showRankingDialog() {

        RankingDialog.getInstance(getActivity()).show();
    }

    private void showPersonInfoDialog(Message_DPUserInfo message_DPUserInfo) {
        PersonalDocNewDialog personalDocDialog = PersonalDocNewDialog
                .getInstance(getActivity());
        personalDocDialog.setMessage_DPUserInfo(message_DPUserInfo);
        personalDocDialog.show();
        // Opening the personal dialog also hides the upload tip for this paper.
        ivUploadTip.setVisibility(View.GONE);
    }

    @Override
    protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
        if (data != null) {
            switch (data.getActionId()) {

                case MsgPersonInfoExecutor.MVE_PERSON_SAVE_RESULT:
                    dealPersonSaveMsg(data);
                    break;

                case MsgImageRemoteExecutor.MVE_IMAGE_CACHE:
                    dealImageMsg(data);
                    break;

                case MsgPersonInfoExecutor.MVE_PERSON_UPDATE_HEAD:
                    dealPersonHeadMsg(data);
                    break;

                /* 签到奖励 */
                case MsgAwardDataExecutor.MVE_AWARD_FOR_COME_HERE:
                    dealSignInAwardMsg(data);
                    break;

                case MsgAwardDataExecutor.MVE_AWARD_INFO:
                    dealAwardInfoMsg(data);
                    break;

                case MsgChargeDataExecutor.MVE_CHARGE_GO_SECOND_LEVEL:
                    dealChargeMsg(data);
                    break;

                case MsgChargeDataExecutor.MVE_CHARGE_RESULT_UPDATE_VIEW:
                    dealChargeSuccessMsg(data);
                    break;

                case MsgNoticeDataExecutor.MVE_NOTICE_SYS_MSG_LIST:
                    dealNoticeSysMsg(data);
                    break;
                case MsgChargeDataExecutor.MVE_SHOP_BUY_FAIL_TO_OTHER:
                    LogWawa.i("derek---MsgChargeDataExecutor.MVE_SHOP_BUY_FAIL_TO_OTHER:");
                    // For this action the payload is the error text itself.
                    String errorStr = (String) data.getObject();
                    showChargeFailToOther(errorStr);
                    break;

                /* 结算之后的数据处理 */
                case MsgGameDataExecutor.MVE_REQUEST_RESULT_INFO:
                    MsgGameDataExecutor.ResultInfo resultInfo = (MsgGameDataExecutor.ResultInfo) data
                            .getObject();

                    // parameter2 is split before the type is checked, so it must be non-null for
                    // every result type.
                    String[] str = resultInfo.parameter2.split(",");

                    LogWawa.i("biys:hallpaper resultInfo=" + Arrays.toString(str));

                    // Type 12 needs exactly two comma parts with parameter and the second part
                    // both at least 0. Example: parameter 300 and parameter2 "x,120" give
                    // createSubsidyTimer(300, 120) in the lobby; during a game the result is
                    // stacked in GameMsgStack instead.
                    if (resultInfo.type == 12 && str.length == 2
                            && resultInfo.parameter >= 0 && Integer.valueOf(str[1]) >= 0) {
                        if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
                            SubsidyUtil.getInstance().createSubsidyTimer(resultInfo.parameter
                                    , Integer.valueOf(str[1]));
                        } else {
                            GameMsgStack.getInstance().addStack(GameMsgStack.MsgType.type_resultInfo_subsidy, resultInfo);
                        }
                    }

                    // Type 13 carries a server time as the whole of parameter2, parsed as a long
                    // and handed to DateUtilsWawa.
                    if (resultInfo.type == 13) {
                        long time = Long.valueOf(resultInfo.parameter2);
                        DateUtilsWawa.updataServerTime(time);
                    }
                    break;

                case MsgNewSlotDataExecutor.MVE_NEW_SLOT_INFO:
                    dealNewSlotInfo(data);
                    break;
                case MsgNewSlotDataExecutor.MVE_NEW_SLOT_BONUS_LIST:
                    showSlotRecordDialog(data);
                    break;
                case MsgNewSlotDataExecutor.MVE_NEW_SLOT_USER_LOG_LIST:
                    dealMostAwardInfo(data);
                    break;
                case MsgRankDataExecutor.MVE_NEW_RANK_LIST_INFO:
                    // The loading dialog opened by the ranking tap closes first. show() is called
                    // again only when the payload is a TopScore and the dialog is already showing.
                    LoadingUtil.getInstance().closeLoadingDialog();
                    if (data.getObject() != null && data.getObject() instanceof MsgRankDataFilter.TopScore) {
                        if (RankingDialog.isShowing) {
                            RankingDialog.getInstance(getActivity()).show();
                        }
                    }
                    break;
                case MsgNewSlotDataExecutor.MVE_NEW_SLOT_SLOT_PLAY_RESULT:
                    dealNewSlotPlayResult(data);
                    break;

                case MsgPersonInfoExecutor.MVE_EXTRA_AWARD:
                    dealExtraAward(data);
                    break;
                case MsgPersonInfoExecutor.MVE_PERSON_UPDATE_LOCATION:
                    dealUpdateLocationMsg(data);
                    break;
                case MsgPersonInfoExecutor.MVE_OTHER_LOGON:

                    dealOtherLogonMsg(data);
                    break;

                case MsgPersonInfoExecutor.MVE_MAGIC_ISSUE_NOTIFY:
                    dealMagicIssueMsg(data);
                    break;

                case MsgPersonInfoExecutor.MVE_HALL_FRI_REFRESH:
                    if (FriendsDialog.isShow()) {
                        /** 刷新好友礼物送情况*/
                        FriendsDialog.getInstance(getActivity()).updateFriendsForSendGift();
                    }
                    break;
                case MsgPersonInfoExecutor.MVE_PERSONAL_GAME_TASK_INFO:
                    // initTaskStatus writes the task keys before dealHeadTip reads
                    // KEY_TP_GAME_TASK_MODIFY_AVATAR; swapping the two calls would decide the tip
                    // from the old value.
                    MsgPersonInfoFilter.GameTaskInfo gameTaskInfo =
                            (MsgPersonInfoFilter.GameTaskInfo) data.getObject();
                    initTaskStatus(gameTaskInfo);
                    dealHeadTip();
                    break;
                case MsgPersonInfoExecutor.MVE_PERSONAL_GAME_TASK_COMMIT_REQUEST:
                    dealCommitTask(data);
                    break;
                case MsgPersonInfoExecutor.MVE_PERSONAL_EVENT_NUM:
                    dealEventNum();
                    break;
                default:
                    break;
            }
        }
    }

    private void dealEventNum() {
        // Acts only when a HallPaper is the current paper, and runs initEventsNum on that current
        // instance on the UI thread, not necessarily on this one.
        if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
            SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HallPaper) PaperActivity.getCurrentPaper()).initEventsNum();
                }
            });
        }
    }

    /**
     * 系统消息
     *
     * @param data
     */
    private void dealNoticeSysMsg(ViewCallData data) {
        // The notice messages are cleared and then rebuilt from the first count entries, so
        // noticeSysMsgs must hold at least count items. Each entry is stored as unhandled with a
        // last argument of 0.
        MsgNoticeDataExecutor.NoticeSysMsgList msgList = (MsgNoticeDataExecutor.NoticeSysMsgList) data
                .getObject();

        SysMsgManager.getInstance().clearNoticeMsgs();

        for (int i = 0; i < msgList.count; i++) {
            MsgNoticeDataExecutor.NoticeSysMsg msg = msgList.noticeSysMsgs.get(i);

            SysMsgManager.LocalSysMsg localSysMsg =
                    new SysMsgManager.LocalSysMsg(false, msg.msgId, msg.msgType, msg.subject, msg.createTime, msg.fromUserId, msg.status, 0);
            SysMsgManager.getInstance().addSysMsg(localSysMsg);
        }

        // The badge and an open message dialog are refreshed only after the whole list is rebuilt.
        initSysMsgNum();

        if (SystemMsgDialog.isShowing) {
            SystemMsgDialog.getInstance(getActivity()).updateData();
        }
    }

    private void dealChargeSuccessMsg(ViewCallData data) {
        // Handles one charge success in steps: first charge flag, result 12 or 13, member
        // purchase, then the subsidy flag and labels. The first-charge key defaults to true, so
        // the first success on an account clears it, removes the first-charge extra item, and
        // switches the game's charge button when a game is showing.
        MsgChargeDataExecutor.ChargeSuccessData chargeSuccessData = (MsgChargeDataExecutor.ChargeSuccessData) data
                .getObject();
        if (ConfigUtil.getBoolValue(getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                DataCenter.getUD().getValue(1), true)) {
            ConfigUtil.setValue(getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                    DataCenter.getUD().getValue(1), false);
            if (hallExtra != null) {
                hallExtra.removeItem(getActivity().getResources().getString(R.string.paper_other_first_charge));
            }
            if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
                GamePaper.getIntance().ChangeChargeBtn();
            }
        }

        // Result 13 refreshes equipment and person info, adds ChargeUtil.goldCount to the value
        // under UD key 89, and opens the first-charge success dialog with the stored magic notify.
        if (chargeSuccessData.result == 13) {
            //update equip
            ChargeUtil.sendMsgUserInteractiveEquipReq();

            PersonInfoControl.sendPersonInfoRequest();
            DataCenter.getUD().setValue(89,
                    DataCenter.getUD().getValue(89) + ChargeUtil.goldCount);
            FirSuccessDialog firChargeDialog = FirSuccessDialog.getInstance(getActivity());
            firChargeDialog.initData(ChargeUtil.mMagicIssueNotify);
            firChargeDialog.show();
        }

        // Result 12 marks the free-coin success; if the game entry animation is up it is dismissed
        // and the game paper, if any, is finished.
        if (chargeSuccessData.result == 12) {
            ChargeUtil.isFreeCornSuccess = true;
            LogWawa.i("biys:hallpaper 无限赠币");
            if (EnterGameDialog.isShown()) {
                EnterGameDialog.getInstance().dismiss();
                LogWawa.i("biys:hallpaper 无限赠币,关闭过场动画");
                if (null != GamePaper.getIntance()) {
                    GamePaper.getIntance().gameFinish();
                }
            }
        }

        // Member purchases keep a per-day count. On a new day the time is stamped, the count set
        // to 1 and the VIP chip flag set true. On the same day, a stored count of 1 gives num1 =
        // 2, so the flag becomes false when it was false and true when it was true; a stored 0
        // gives num1 = 1 and sets it true.
        if (MemberPrivilegeUtil.isOtherMemberPrivilege(chargeSuccessData.vipSeviceCoder)) {
            LogWawa.i("biys:hallpaper memeber charge success.");
            long payMemberTime = ConfigUtil.getLongValue(getActivity(), "key_charge_member_time" + DataCenter.getUD().getValue(1));
            if (!DateUtilsWawa.isToday(payMemberTime, false)) { // 非当天
                LogWawa.i("biys:hallpaper memeber charge success. reset member charge data.");
                ConfigUtil.setValue(getActivity(), "key_charge_member_time" + DataCenter.getUD().getValue(1), DateUtilsWawa.getServerTimeLong());
                ConfigUtil.setValue(getActivity(), "key_charge_member_number" + DataCenter.getUD().getValue(1), 1);
                ConfigUtil.setValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), true);
            } else { // 当天
                int num = ConfigUtil.getIntValue(getActivity(), "key_charge_member_number" + DataCenter.getUD().getValue(1), 0);
                int num1 = num + 1;
                ConfigUtil.getIntValue(getActivity(), "key_charge_member_number" + DataCenter.getUD().getValue(1), num);
                boolean isSend = ConfigUtil.getBoolValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), false);

                LogWawa.i("biys:hallpaper memeber charge. num=" + num1 + " ,isSend=" + isSend);
                if (num1 > 1 && !isSend) {
                    ConfigUtil.setValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), false);
                } else {
                    ConfigUtil.setValue(getActivity(), "key_is_vip_charge_send_chip" + DataCenter.getUD().getValue(1), true);
                }
            }

            // Resetting the gate and asking for person info lets initMyMember compute the new
            // privilege when the reply arrives.
            isFirstInitPrivilege = true;
            PersonInfoControl.sendPersonInfoRequest();
            MemChargeSuccDialog memChargeSuccDialog = MemChargeSuccDialog.getInstance(getActivity());
            memChargeSuccDialog.setMemberPrivilege(MemberPrivilegeUtil
                    .getMemberPrivilegeByServiceCoder(chargeSuccessData.vipSeviceCoder));
            memChargeSuccDialog.show();
            //update equip
            ChargeUtil.sendMsgUserInteractiveEquipReq();
        }
        // Every success path ends here, clearing the subsidy chip flag and redrawing the labels
        // with the updated cash.
        SubsidyUtil.getInstance().setHadChip(false);
        initUserInfo();
    }

    private void dealPersonHeadMsg(ViewCallData data) {
        File headFile = (File) data.getObject();
        LogWawa.i("========================headBitmap:" + headFile);
        // A null file leaves the current avatar unchanged.
        if (headFile != null) {

            headBitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath());
            btnPersonHead.setImageDrawable(new BitmapDrawable(headBitmap));
        }
    }

    /**
     * 如果是缓存数据，不处理
     */
    private void dealAwardInfoMsg(ViewCallData data) {
        LogWawa.i("derek-----dealAwardInfoMsg");
        // Cached award info ends the method, so a replayed message neither sends a sign-in request
        // nor opens the sign-in dialog.
        if (isCacheData(data)) {
            return;
        }
        LogWawa.i("derek-----isGameTaskNewPlayer:" + isGameTaskNewPlayer);
        if (!isGameTaskNewPlayer) {
            // When the task is not done, a sign-in request is sent unless INT_TODAY_FIRST_SIGN is
            // 0 or 2; its reply is handled by dealSignInAwardMsg. When the task is done, the
            // sign-in dialog is posted to the main handler instead.
            if (DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) != 0 &&
                    DataCenter.getUD().getValue(UD.INT_TODAY_FIRST_SIGN) != 2) {
                /** 请求签到接口 */
                HallGameControl.sendSignInRequest();
                LogWawa.i("derek-----sendSignInRequest:");
            }
        } else {
            PaperActivity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSignInDialog();
                }
            });
        }
    }

    private void showSignInDialog() {
        // The dialog content is chosen in order: first-charge offer while the account flag holds,
        // a recommended privilege for non-members, the current privilege for members with
        // isThreeDayOutDate set, and a recommended fast-charge menu otherwise. The dialog is shown
        // in every case, even while its data is still being fetched.
        SignInDialog signInDialog = SignInDialog.getInstance(getActivity(),
                SignInDialog.SHOW_TYPE.HALL_PAPER_AUTO);
        LogWawa.i("Jesus=====userId:" + DataCenter.getUD().getValue(UD.INT_USER_ID));
        LogWawa.i("Jesus=====haveFirstCharge:" + ConfigUtil
                .getBoolValue(
                        getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE"
                                + DataCenter.getUD().getValue(UD.INT_USER_ID), true));

        if (ConfigUtil.getBoolValue(getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                DataCenter.getUD().getValue(UD.INT_USER_ID), true)) {

            LogWawa.i("biys:sign-ad.-------showSignInDialog----FIRST");
            // Without both cached pieces a first-charge request is sent; dealChargeMsg fills the
            // open dialog through SignInDialog.isShowing when the menu arrives.
            if (ChargeUtil.mChargeMenuData != null
                    && ChargeUtil.mMagicIssueNotify != null) {

                signInDialog.initData(
                        ChargeUtil.mChargeMenuData,
                        ChargeUtil.mMagicIssueNotify
                );
            } else {
                ChargeUtil.sendFirstChargeRequest();
            }
        } else if (!MemberPrivilegeUtil.isMemberPrivilege) {
            LogWawa.i("biys:sign-ad.-------showSignInDialog----MemberPrivilegeUtil");
            signInDialog.initMemberPrivilegeData(MemberPrivilegeUtil.getRecomMemberPrivilege());
        } else if (MemberPrivilegeUtil.isMemberPrivilege && MemberPrivilegeUtil.isThreeDayOutDate) {
            signInDialog.initMemberPrivilegeData(MemberPrivilegeUtil.getMemberPrivilege());
        } else {
            LogWawa.i("biys:sign-ad.-------showSignInDialog----RECOM");
            if (ChargeUtil.mRecomFastChargeMenu != null) {
                LogWawa.i("Jesus==========showRecom=====");
                signInDialog.initRecomData(ChargeUtil.mRecomFastChargeMenu);
            } else {
                // No cached recommended menu: only a loading dialog is shown here.
                LoadingUtil.getInstance().showLoadingDialog();
            }
        }
        signInDialog.show();
    }

    /**
     * 上传位置信息返回
     */
    private void dealUpdateLocationMsg(ViewCallData data) {
        RootMsgBlock locationMsgBlock = (RootMsgBlock) data.getObject();
        LogWawa.i("Location:" + locationMsgBlock.toString());
        // Result 0 stores success under the user-id-first key read by onPaperResume; any other
        // result shows a failure toast and leaves the key unset.
        if (locationMsgBlock.result == 0) {
            ConfigUtil.setValue(getActivity(), DataCenter.getUD().getValue(UD.INT_USER_ID) +
                    "KEY_UPDATE_LOCATION", true);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.update_success),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.update_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 它端登陆
     */
    private void dealOtherLogonMsg(ViewCallData data) {
        // Only result 1 acts. Communication stops and a dialog opens that cannot be cancelled,
        // ignores touches outside, and consumes every key including back. Both buttons only
        // dismiss, and the dismiss listener relaunches GameActivity, so every way of closing it
        // restarts the game.
        final RootMsgBlock otherLogonRootMsgBlock = (RootMsgBlock) data
                .getObject();
        if (otherLogonRootMsgBlock.result == 1) {
            CommunicationProxy.stopCommunication();
            TipDialog tipDialog = new TipDialog(getActivity(),
                    TipType.System_Tip, otherLogonRootMsgBlock.reason);
            tipDialog.setPositiveListener(new BaseBtnOnClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismiss();
                }
            });
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                             int keyCode,
                                             KeyEvent event) {
                            return true;
                        }
                    });
            tipDialog.setCancelBtn(new BaseBtnOnClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismiss();
                }
            });

            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameActivity.relaunch();
                }
            });
            tipDialog.show();
        }
    }

    private void dealMagicIssueMsg(ViewCallData data) {
        // Issue type 1000 is stored for the first-charge dialogs even when it is cached data. Type
        // 1001 is handled only when not cached: it sets KEY_NEW_PLAYER_GIFT and records the gift
        // for the combined first-sign dialog.
        MsgPersonInfoFilter.MagicIssueNotify magicIssueNotify = (MsgPersonInfoFilter.MagicIssueNotify) data.getObject();

        if (magicIssueNotify.issueType == 1000) {
            /** 存储首充相关信息 */

            ChargeUtil.mMagicIssueNotify = magicIssueNotify;

        } else if (!isCacheData(data) && magicIssueNotify.issueType == 1001) {
            LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER=========大礼包");
            ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_NEW_PLAYER_GIFT, true);
            int goldNum = 0;
            // The gold count comes from the first entry whose fid equals GameControl.FID_GOLD.
            // Example: a chip entry and a gold entry of 5 give goldNum 5; no gold entry leaves 0,
            // which later picks the no-bullion text in showFirstGameAwardAnimateDialog.
            for (int i = 0; i < magicIssueNotify.count; i++) {
                MsgPersonInfoFilter.MagicIssue magicIssue = magicIssueNotify.magicIssueList.get(i);
                if (magicIssue.magicFID == GameControl.FID_GOLD) {
                    goldNum = magicIssue.magicCount;
                    break;
                }
            }
            isFirstNewPlayerGift = true;
            // gameCash must be an int string: it is parsed here outside the try, and again inside
            // it for the bonus report.
            firstGameNewPlayerGiftCash = Integer.parseInt(magicIssueNotify.gameCash);
            firstGameBullion = goldNum;
            LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER=========firstGameNewPlayerGiftCash" + firstGameNewPlayerGiftCash);
            try {
                int gameCash = Integer.parseInt(magicIssueNotify.gameCash);
                UMengConfig.bonus(gameCash, UMengConfig.PRIZE_NEW_GIFT);
            } catch (Exception e) {
                LogWawa.i("biys:umeng new_player_gift  " + e.toString());
            }

        }
    }

    /**
     * 破产补助，额外奖励
     *
     * @param data
     */
    private void dealExtraAward(ViewCallData data) {
        /** 领取破产补助之后将标志改为false */
        ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_BANKKRUPT_SUBSIDY, false);
        // The subsidy flag is cleared before the result is read, so it is cleared for every
        // result. Result 0 parses reason as the extra cash and adds it: 1000 in hand and reason
        // "500" give 1500. Result 1 shows reason in a tip; other results change nothing else.
        final RootMsgBlock extraRootMsgBlock = (RootMsgBlock) data
                .getObject();
        LogWawa.i("extraRootMsgBlock---" + extraRootMsgBlock.toString());
        if (extraRootMsgBlock.result == 0) {
            SubsidyUtil.getInstance().setHadChip(false);
            int extraCash = Integer.parseInt(extraRootMsgBlock.reason);
            DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,
                    DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH) + extraCash);
            initUserInfo();
            UMengConfig.bonus(extraCash, UMengConfig.PRIZE_BANKRUPT);
            LogWawa.i("biys:umeng extraCash = " + extraCash);
        } else if (extraRootMsgBlock.result == 1) {
            showRootMsgBlockTip(extraRootMsgBlock);
            SubsidyUtil.getInstance().setHadChip(false);
        }
    }

    private void dealImageMsg(ViewCallData data) {
        // The payload's string form must be an int id. It updates the own avatar when it matches
        // the user id or the head id, and is also forwarded to an open friends dialog in the lobby
        // and to the game paper during a game.
        int userId = Integer.parseInt(data.getObject().toString());
        if (userId == DataCenter.getUD().getValue(UD.INT_USER_ID) || userId ==
                DataCenter.getUD().getValue(UD.INT_USER_HEAD_ID)) {
            LogWawa.i("MyHeadImage-----userId:" + userId);
            Bitmap bitmap = BitmapCacheManger.getCache()
                    .getBitmapFromCacheByUserId(userId);
            if (bitmap != null) {
                btnPersonHead.setImageBitmap(bitmap);
            }
        }
        if (PaperActivity.getCurrentPaper() instanceof HallPaper && FriendsDialog.isShow()) {
            FriendsDialog.getInstance(getActivity()).updateHeaderImg(userId);
        }
        if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
            LogWawa.i("GameHeadImg----onViewUpdate---");
            GamePaper.getIntance().setPlayerImage(userId);
        }
    }

    /**
     * 个人信息操作返回
     */
    private void dealPersonSaveMsg(ViewCallData data) {
        // One save result serves nickname, gender and password edits. A pending edit is recognized
        // by a non-empty cache value; the nickname and password are taken from their caches only
        // on result 0.
        RootMsgBlock rootMsgBlock = (RootMsgBlock) data.getObject();

        if (null != rootMsgBlock) {
            /* 是否有修改昵称请求 */
            String nickNameCache = DataCenter.getUD().getValue(UD.STR_NICKNAME_CACHE);
            // On success the cached nickname becomes the real one and the cache is emptied; a
            // failed result leaves the cache in place.
            if (!(null == nickNameCache)
                    && !(nickNameCache.length() == 0)) {

                if (rootMsgBlock.result == 0) {
                    DataCenter.getUD().setValue(UD.STR_NICKNAME, nickNameCache);
                    DataCenter.getUD().setValue(UD.STR_NICKNAME_CACHE, "");
                    initUserInfo();
                }
            }
            // Gender is copied from its cache on every non-null result, success or not.
            DataCenter.getUD().setValue(UD.INT_USER_GENDER, DataCenter.getUD().getValue(UD.INT_USER_GENDER_CACHE));
            /* 是否有修改密码请求 */
            String pwdCache = DataCenter.getUD().getValue(UD.STR_USER_PASSWORD_CACHE);
            if (!(null == pwdCache) && !(pwdCache.length() == 0)) {
                /* 修改密码弹窗关闭加菊花 */
                LoadingUtil.getInstance().closeLoadingDialog();
                if (rootMsgBlock.result == 0) {
                    LogWawa.i("pwdCache----修改密码成功");

                    /**
                     * 设置密码任务 ， 第一次设置密码成功才发任务
                     * */
                    if (!ConfigUtil.getBoolValue(getActivity(), "KEY_TP_GAME_TASK_SET_PWD", false)) {
                        MsgPersonInfoExecutor.GameTaskCommit gtc =
                                new MsgPersonInfoExecutor.GameTaskCommit(
                                        Integer.parseInt(
                                                Config.get("game_id")),
                                        "1018001001", "", 0);
                        RequestMsgManager.sendGameTaskCommit(gtc);
                    }

                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_SET_PWD", true);

                    DataCenter.getUD().setValue(UD.STR_USER_PASSWORD, pwdCache);
                    DataCenter.getUD().setValue(UD.STR_USER_PASSWORD_CACHE, "");
                    // Visitor logins save the account with the encrypted new password and set the
                    // save and visitor-changed flags; KEY_USER_ID is rewritten only when it
                    // differs from the current id. Other logins store the account with an empty
                    // password.
                    if (DataCenter.isVisitorLogon()) {
                        ConfigUtil.setValue(getActivity(), "KEY_SAVE_PWD", true);
                        ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_CUSTOMER_CHANGE_PWD, true);
                        String userID = ConfigUtil.getStringValue(getActivity(), "KEY_USER_ID", "");
                        if (!userID.equals(String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)))) {
                            ConfigUtil.setValue(getActivity(), "KEY_USER_ID", "" + DataCenter.getUD().getValue(UD.INT_USER_ID));
                        }
                        ConfigUtil.setAccount(getActivity(), "" + DataCenter.getUD().getValue(UD.INT_USER_ID), EncryptUtil.encrypt(pwdCache) + "");   //只保存游客密码

                    } else {
                        if (DataCenter.isVisitorLogonID()) {
                            //ID登录 修改游客密码 改保存为游客密码状态
                            ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_CUSTOMER_CHANGE_PWD, true);
                        }
                        //账号登录 游客登录
                        ConfigUtil.setAccount(getActivity(), "" + DataCenter.getUD().getValue(UD.INT_USER_ID), "");                   //最后登录的用户
                    }

                    PwdDialog pwdDialog = PwdDialog.getInstance(getActivity());
                    if (pwdDialog.isShowing()) {
                        pwdDialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_pwd_change_err));
                }
            }
        }
        if (null != rootMsgBlock) {
            // Any non-empty reason from the server is shown as a toast, independent of which edit
            // was pending.
            if (null != rootMsgBlock.reason
                    && !(rootMsgBlock.reason.length() == 0)) {
                Toast.makeText(getActivity(), rootMsgBlock.reason,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 签到 */
    private void dealSignInAwardMsg(ViewCallData data) {
        // The payload is the awarded cash as an Integer and is added to the current cash: 2000
        // plus 300 gives 2300.
        int awardData = (Integer) data.getObject();
        LogWawa.i("AwardInfo===========================awardData:" + awardData);
        LogWawa.i("AwardInfo===========================my pre cash:" + DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
        DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH) + awardData);
        LogWawa.i("AwardInfo===========================my now cash:" + DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
        initUserInfo();
        LogWawa.i("derek-----dealSignInAwardMsg" + awardData);
        LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER=========2");
        // Before the new-player task is done the award is recorded for the combined first-sign
        // dialog; afterwards a plain award dialog with the amount is shown.
        if (!isGameTaskNewPlayer) {
            isFirstSign = true;
            firstGameSignCash = awardData;
            showFirstGameAwardAnimateDialog();
        } else {
            AwardAnimateDialog signInAwardAnimateDialog =
                    AwardAnimateDialog.getInstance(getActivity());
            signInAwardAnimateDialog.setTip(SystemApplication.getCurrentApplication()
                    .getActivity()
                    .getString(R.string.dialog_award_animate_sign_in,
                            awardData + "")
            );
            signInAwardAnimateDialog.show();
        }
        UMengConfig.bonus(awardData, UMengConfig.PRIZE_SIGNIN);
    }

    private void dealChargeMsg(ViewCallData data) {
        /* 动态改变控件 */
        PaperActivity.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ChargeMenuData chargeMenuData = (ChargeMenuData) data.getObject();
                LogWawa.i("ShopMall:" + chargeMenuData.toString()
                        + ",itemIDParent:" + chargeMenuData.itemIDParent);
                if (null != data.getObject()) {
                    /* 领取完签到奖励，领取首充充值按钮 */
                    if (chargeMenuData.count != 0
                            && chargeMenuData.menuType[0] ==
                            1) {
                        /* 关闭加菊花 */
                        LoadingUtil.getInstance().closeLoadingDialog();
                        ChargeUtil.mChargeMenuData = chargeMenuData;

                        if (SignInDialog.isShowing) {
                            SignInDialog
                                    .getInstance()
                                    .initData(
                                            ChargeUtil.mChargeMenuData,
                                            ChargeUtil.mMagicIssueNotify);
                        } else if (ChargeUtil.isClickFirCharge) {
                            ChargeUtil.isClickFirCharge = false;
                            LogWawa.i("yangmj---firCharge---chargeMenuData:");
                            ChargeUtil.showFirChargeDialog();
                        }
                    } else if (chargeMenuData.count == 1 &&
                            MemberPrivilegeUtil.isMemberMenu(chargeMenuData.magicId[0])) {
                        LogWawa.i("yangmj---MemberPrivilegeUtil---MemberPrivilegeUtil:");
                        ChargeUtil.sendFastChargeRequest(chargeMenuData);
                    } else if (chargeMenuData.itemIDParent == 0
                            && chargeMenuData.count == 0) {
                        // charge_n must hold a value whose string form parses as an int. With
                        // reqType 6 the exact stored id marks first charge as gone; any other
                        // positive id shows a VIP notice. In both cases a recommended fast-charge
                        // request follows and charge_n is reset to 0.
                        int magicId = Integer.parseInt(String.valueOf(ChargeData.getInstance().getValue("charge_n")));
                        if (chargeMenuData.reqType == 6 && magicId == 20020003) {
                            LogWawa.i("FirstCharge-------dealChargeMsg-------NOFIRST");
                            LogWawa.i("Jesus=====setFirst====dealChargeMsg");
                            ConfigUtil.setValue(getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                                    DataCenter.getUD().getValue(1), false);
                            if (hallExtra != null) {
                                hallExtra.removeItem(getActivity().getResources().getString(R.string.paper_other_first_charge));
                            }
                        } else if (chargeMenuData.reqType == 6 && magicId > 0) {
                            LogWawa.i("vip-------dealChargeMsg-------NOFIRST");
                            TipDialog dialog = new TipDialog(getActivity(), TipType.System_Tip, getActivity().getString(R.string.not_get_vip_charge_info));
                            dialog.setPositiveBtn(getActivity().getString(R.string.dialog_fir_succ_sure), null);
                            dialog.show();
                        }
                        ChargeUtil.sendRecomFastChargeRequest();

                        ChargeData.getInstance().setValue("charge_n", 0);
                    } else if (chargeMenuData.itemIDParent == Integer
                            .parseInt(Config.get("charge_bean_type"))) {
                        LogWawa.i("biys: coming in shopping.");

                        LoadingUtil.getInstance().closeLoadingDialog();

                        if (chargeMenuData.count > 0) {

                            if (Integer.valueOf(Config.get("release_version_id")) == 1) {
                                ChargeUtil.sendSecondChargeMenuRequest(chargeMenuData);
                            } else {
                                ChargeData.getInstance().setValue("charge_m", chargeMenuData);
                                if (ChargeData.isPayFail()) {
                                    final BuyFailDialog dialog =
                                            BuyFailDialog.getInstance(getActivity());
                                    dialog.initData();
                                } else {
                                    if (PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper) {
                                        ((ExchangeCenterPaper) PaperActivity.getCurrentPaper()).dealChargeMsg(chargeMenuData);
                                    } else {
                                        ChargeUtil.showShopMallDialog(chargeMenuData);
                                    }
                                }
                            }

                        } else {
                            if (PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper) {
                                ((ExchangeCenterPaper) PaperActivity.getCurrentPaper()).dealChargeMsg(chargeMenuData);
                            }
                        }

                    } else {
                        // Every other menu is a second-level list. An empty list, or one emptied
                        // by ChargeManager.filterChargeMenu, shows the SIM error tip.
                        LogWawa.i("biys: coming in second shopping.");

                        /* 关闭加菊花 */
                        LoadingUtil.getInstance().closeLoadingDialog();

                        if (chargeMenuData.count != 0) {
                            //获取商品价格
                            if (!isGetUnitPrice(chargeMenuData)) {

                                chargeMenuData = ChargeManager
                                        .filterChargeMenu(getActivity(),
                                                chargeMenuData);

                                if (chargeMenuData.count != 0) {
                                    if (ChargeData.isPayFail()) {
                                        LogWawa.i("biys: is_buy_failed........................");
                                        final BuyFailDialog buyFailDialog =
                                                BuyFailDialog.getInstance(getActivity());

                                        // Only items with flag 35, 13 or 12 are kept. When flag[0]
                                        // is 12 the SIM state decides: with a SIM every kept item
                                        // is added; without one only the first kept item is added,
                                        // after name[0] is replaced by the other-SDK text.
                                        // Example: flags 12, 12, 35 without a SIM add only index
                                        // 0.
                                        boolean isExist = false;
                                        List<ChargeMenuData> list = new ArrayList<>();
                                        for (int i = 0; i < chargeMenuData.count; i++) {
                                            if (!(chargeMenuData.flag[i] == 35
                                                    || chargeMenuData.flag[i] == 13
                                                    || chargeMenuData.flag[i] == 12)) {
                                                continue;
                                            }
                                            if (chargeMenuData.flag[0] == 12) {
                                                if (PhoneTool.getSimCardState(getActivity())) {
                                                    list.add(ChargeMenuData.chargeMenuBuilder(chargeMenuData, i));
                                                } else if (!isExist) {
                                                    chargeMenuData.name[0] = getActivity().getResources().getString(R.string.pay_other_sdk);
                                                    list.add(ChargeMenuData.chargeMenuBuilder(chargeMenuData, i));
                                                    isExist = true;
                                                }
                                            } else {
                                                list.add(ChargeMenuData.chargeMenuBuilder(chargeMenuData, i));
                                            }
                                        }
                                        buyFailDialog.initChargeType(list);
                                        buyFailDialog.show();
                                    } else {
                                        if (Integer
                                                .valueOf(Config
                                                        .get("release_version_id")) == 1) {
                                            if (PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper) {
                                                ((ExchangeCenterPaper) PaperActivity.getCurrentPaper()).dealChargeMsg(chargeMenuData);
                                            } else {
                                                ChargeUtil.showShopMallDialog(chargeMenuData);
                                            }
                                        } else {
                                            // Outside release 1, a single item is charged directly
                                            // at index 0 and several items open the payment type
                                            // dialog.
                                            if (chargeMenuData.count == 1) {
                                                ChargeUtil.sendChargeRequest(
                                                        chargeMenuData, 0);
                                            } else {
                                                ChargeUtil

                                                        .showChargeTypeDialog(chargeMenuData);
                                            }
                                        }
                                    }
                                } else {
                                    final TipDialog dialog =
                                            new TipDialog(
                                                    SystemApplication
                                                            .getCurrentApplication()
                                                            .getActivity(),
                                                    SystemApplication
                                                            .getCurrentApplication()
                                                            .getActivity()
                                                            .getString(
                                                                    com.obreno.wawatexasstormEN.R.string.charge_sim_error));
                                    dialog.setPositiveListener(null);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.setCancelBtn(null);
                                    dialog.show();
                                }
                            }

                        } else {
                            final TipDialog dialog = new TipDialog(
                                    SystemApplication.getCurrentApplication()
                                            .getActivity(), SystemApplication
                                    .getCurrentApplication().getActivity()
                                    .getString(com.obreno.wawatexasstormEN.R.string.charge_sim_error));
                            dialog.setPositiveListener(null);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelBtn(null);
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Acts once per setting of key_is_logon_request_shop and only in release 1: the flag is
     * cleared, billing is set up or the order list cleared, the first menu item is queried, and a
     * unit price is stored. It returns true even when the price query throws, so dealChargeMsg
     * stops there.
     */
    public boolean isGetUnitPrice(ChargeMenuData chargeMenuData) {
        boolean bRet = ConfigUtil.getBoolValue(getActivity(), "key_is_logon_request_shop", false);
        if (Integer.valueOf(Config.get("release_version_id")) == 1
                && bRet) {
                ConfigUtil.setValue(getActivity(), "key_is_logon_request_shop", false);
                if (!IabHelper.mSubscriptionsSupported) {
                    GooglePlayBilling billing = GooglePlayBilling
                            .getInstance();
                    billing.googleBillingCharge(SystemApplication
                            .getCurrentApplication().getActivity());
                } else {
                    if (GooglePlayBilling.myLastOrderInfos.size() > 0) {
                        GooglePlayBilling.myLastOrderInfos.clear();
                    }
                }
                // Only the first menu item's data is added to the order list queried below.
                GooglePlayBilling.myLastOrderInfos.add(chargeMenuData.menuData[0]);

                //获取商品单价信息
                try {
                    String getPrice_amount_micros = null;
                    String description = null;
                    String price = null;
                    String title = null;
                    String type = null;
                    String productID = null;
                    String price_currency_code = null;
                    IabHelper mHelper = new IabHelper(getActivity());
                    Inventory inventory = mHelper
                            .queryInventory(
                                    true,
                                    GooglePlayBilling.myLastOrderInfos);
                    SkuDetails skudetails = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(0));
                    LogWawa.i("biys:skudetails="
                            + skudetails.toString()
                            + " ,myLastOrderInfos="
                            + GooglePlayBilling.myLastOrderInfos
                            .get(0));
                    if (null != skudetails) {
                        description = skudetails
                                .getDescription();
                        price = skudetails.getPrice();
                        title = skudetails.getTitle();
                        type = skudetails.getType();
                        productID = skudetails.getSku();
                        price_currency_code = skudetails
                                .getPrice_currency_code();
                        getPrice_amount_micros = skudetails
                                .getPrice_amount_micros();

                        LogWawa.i("biys:yq:"
                                + "description=" + description
                                + ",price=" + price + ",title="
                                + title + ",type=" + type
                                + ",productID" + productID
                                + ",price_currency_code="
                                + price_currency_code
                                + ",getPrice_amount_micros="
                                + getPrice_amount_micros);
                        //保存单价
                        int i = chargeMenuData.cash[0] + chargeMenuData.donateCash[0];
                        // The unit price uses cash plus donated cash and the price in micros
                        // divided by 1E06: cash 9000 plus 1000 with micros "990000" passes 10000
                        // and 0.99 to Util.getPreciseInteger, whose result must parse as an int.
                        double price_amount_micros = Double.parseDouble(getPrice_amount_micros);

                        String unit_price = Util.getPreciseInteger(i, (float) price_amount_micros / 1E06F);

                        // The price goes under UD key 100 and the currency code under key 'A'.
                        DataCenter.getUD().setValue(100, Integer.parseInt(unit_price));
                        DataCenter.getUD().setValue('A', price_currency_code);
                        LogWawa.i("biys:hallpaper unit_price = " + Integer.parseInt(unit_price)
                                + " , currency_unit = "
                                + price_currency_code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return false;
    }

    /** 得到离自己最近的大奖广播信息 */
    private void dealMostAwardInfo(ViewCallData data) {
        MsgNewSlotDataFilter.NewSlotUserLogList newSlotUserLogList = (
                MsgNewSlotDataFilter.NewSlotUserLogList) data.getObject();

        // Only type 7 with at least one log acts, and only the first log is used. No toast is
        // shown on MainMenuPaper, for the own user, or when time or name is missing. The win is
        // pot times multiple over 100: pot 50000 and multiple 250 show 125000.
        if (newSlotUserLogList.type == 7
                && newSlotUserLogList.logCount != 0) {

            MsgNewSlotDataFilter.NewSlotLog newSlotLog = newSlotUserLogList.newSlotUserLogs.get(0);

            int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
            boolean isMainMenuPaper = PaperActivity.getCurrentPaper() instanceof MainMenuPaper;
            if (!isMainMenuPaper && newSlotLog.userId != userId
                    && newSlotLog.createTime != null && newSlotLog.name != null) {

                Spanned tip = Util.getRichString(getActivity().getString(R.string.slot_big_award_tip,
                        Util.getTime(newSlotLog.createTime), newSlotLog.name,
                        Util.getNumFormat((long) ((float) newSlotLog.pot * newSlotLog.multiple / 100f))));

                ToastUtil.showToast(getActivity(), tip, 2500);
            }
        }
    }

    private void dealNewSlotPlayResult(ViewCallData data) {
        MsgNewSlotDataFilter.NewSlotPlayResultList newSlotPlayResultList = (MsgNewSlotDataFilter
                .NewSlotPlayResultList) data
                .getObject();
        // Only the first result is used, and the cash string replaces the stored cash.
        MsgNewSlotDataFilter.NewSlotPlayResultList.NewSlotResult newSlotResult = newSlotPlayResultList.newSlotPlayResults.get(0);
        DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, Integer.parseInt(newSlotPlayResultList.cash));
        SlotWinType slotWinType = SlotWinType.NONE;
        GameSlotRollView.SlotWinType gameSlotWinType = GameSlotRollView.SlotWinType.NONE;
        // The tier uses integer division of multiple by 100: 0 is NONE, 999 gives 9 and SMALL,
        // 1550 gives 15 and MIDDLE, 2000 gives 20 and BIG. A negative multiple also gives SMALL.
        if (newSlotResult.multiple == 0) {
            slotWinType = SlotWinType.NONE;
            gameSlotWinType =
                    GameSlotRollView.SlotWinType.NONE;
        } else if (newSlotResult
                .multiple / 100 < 10) {
            slotWinType = SlotWinType.SMALL;
            gameSlotWinType =
                    GameSlotRollView.SlotWinType.SMALL;
        } else if (newSlotResult
                .multiple / 100 < 20) {
            slotWinType = SlotWinType.MIDDLE;
            gameSlotWinType =
                    GameSlotRollView.SlotWinType.MIDDLE;
        } else if (newSlotResult
                .multiple / 100 >= 20) {
            slotWinType = SlotWinType.BIG;
            gameSlotWinType =
                    GameSlotRollView.SlotWinType.BIG;
        }

        // A serial number equal to GameControl.serialNo is this player's own spin: the lobby slot
        // dialog stops its roll, or in a game the popup does only when it is showing. Pot 400 at
        // multiple 250 reports 1000. Other spins only raise a toast when they won something.
        if (newSlotPlayResultList.serialNo == GameControl.serialNo) {
            if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
                SlotDialog
                        .getInstance()
                        .endRoll(newSlotResult.IconId1,
                                newSlotResult.IconId2,
                                newSlotResult.IconId3,
                                slotWinType,
                                (int) ((float) newSlotResult.multiple
                                        * 1f / 100 * newSlotResult.pot),
                                newSlotResult.isMaxBonus, newSlotResult.playTime);
            } else if (PaperActivity.getCurrentPaper() instanceof GamePaper) {

                if (GameSlotPopWindow.isShowing()) {
                    GameSlotPopWindow
                            .getInstance()
                            .endRoll(newSlotResult.IconId1,
                                    newSlotResult.IconId2,
                                    newSlotResult.IconId3,
                                    gameSlotWinType,
                                    (int) ((float) newSlotResult.multiple
                                            * 1f / 100 * newSlotResult.pot),
                                    newSlotResult.isMaxBonus, newSlotResult.playTime);
                }
            }
        } else {
            //外滑的提示
            if (slotWinType != SlotWinType.NONE) {
                ToastUtil
                        .showToast(getActivity(), Util.getRichString(
                                getActivity().getString(R.string.slot_result,
                                        ((float) newSlotResult.multiple
                                                * 1f / 100 * newSlotResult.pot)))
                                .toString());
            }
        }
    }

    /** 老虎机配置信息 */
    private void dealNewSlotInfo(ViewCallData data) {
        // The info is shared with GameControl so the game screen sees the same slot setup.
        mNewSlotInfo = (MsgNewSlotDataFilter.NewSlotInfo) data.getObject();
        GameControl.mNewSlotInfo = mNewSlotInfo;

        // A non-zero slotId adds the slot item each time this info arrives.
        if (mNewSlotInfo.slotId != 0) {
            if (hallExtra != null) {
                hallExtra.addItem(getActivity().getResources().getString(R.string.paper_other_slot));
            }
        }
        // The first designssCount entries of dsnIds are copied into an int array for NewSlotUtil;
        // the list must hold at least that many.
        int[] dsnIds = new int[mNewSlotInfo.designssCount];

        for (int i = 0; i < mNewSlotInfo.designssCount; i++) {
            dsnIds[i] = mNewSlotInfo.dsnIds.get(i);
        }
        NewSlotUtil.getInstance().setIconIdsAndDeal(dsnIds);
    }

    private void showSlotRecordDialog(ViewCallData viewData) {
        SlotRecordDialog slotRecordDialog = SlotRecordDialog.getInstance();
        MsgNewSlotDataFilter.NewSlotBonusList newSlotBonusList = (MsgNewSlotDataFilter.NewSlotBonusList) viewData.getObject();
        slotRecordDialog.initSlotBonusList(newSlotBonusList
                .newSlotBonus);
        // Loading closes before the record dialog is shown.
        LoadingUtil.getInstance().closeLoadingDialog();
        slotRecordDialog.show();
    }

    private void dealHeadTip() {
        // Only shows the tip; hiding is left to dealCommitTask and showPersonInfoDialog.
        if (!ConfigUtil.getBoolValue(getActivity(), "KEY_TP_GAME_TASK_MODIFY_AVATAR", false)) {
            ivUploadTip.setVisibility(View.VISIBLE);
        }
    }

    private void dealCommitTask(ViewCallData data) {
        // Only result 0 acts, and reason must then be non-null. With a colon the task id is the
        // text before the first colon: "1018001003:1" records the avatar task, hides the tip and
        // shows award 0. Without a colon a comma splits it, and only "1018001005" is handled.
        // reasonType is passed as the cash amount.
        RootMsgBlock rootMsgBlock = (RootMsgBlock) data.getObject();
        if (rootMsgBlock.result == 0) {
            LogWawa.i("TP_GAME_TASK---gameCash:" + DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
            initUserInfo();
            int index = rootMsgBlock.reason.indexOf(":");
            if (index > -1) {
                String taskId = rootMsgBlock.reason.substring(
                        0, index);
                String type = rootMsgBlock.reason.substring(index,
                        rootMsgBlock.reason.length() - 1);
                LogWawa.i("TP_GAME_TASK---taskId:" + taskId);
                LogWawa.i("TP_GAME_TASK---taskId:--type:"
                        + type);
                if ("1018001003".equals(taskId)) {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_MODIFY_AVATAR", true);
                    ivUploadTip.setVisibility(View.GONE);
                    showAwardAnimateDialog(0,rootMsgBlock.reasonType);
                } else if ("1018001005".equals(taskId)) {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_NEW_PLAYER", true);
                    showAwardAnimateDialog(1,rootMsgBlock.reasonType);
                }
            }else{
                int index1 = rootMsgBlock.reason.indexOf(",");
                if(index1>-1){
                    String taskId = rootMsgBlock.reason.substring(
                            0, index1);
                    String type = rootMsgBlock.reason.substring(index1,
                            rootMsgBlock.reason.length());
                    LogWawa.i("derek-----taskId:" +
                            taskId +"======type:"+type);
                    if ("1018001005".equals(taskId)) {
                        ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_NEW_PLAYER", true);
                        showAwardAnimateDialog(1,rootMsgBlock.reasonType);
                    }
                }
            }
        }
    }

    /**
     * Shows how many boxes were opened and the chips they gave, in the shared award dialog.
     */
    private void showOpenAllGift(int count, int chipNum) {

        AwardAnimateDialog openAllGiftAwardAnimateDialog =
                AwardAnimateDialog.getInstance(getActivity());
        openAllGiftAwardAnimateDialog.setTip(SystemApplication.getCurrentApplication()
                        .getActivity()
                        .getString(R.string.dialog_award_animate_open_all_gift,
                                count,chipNum)
        );
        openAllGiftAwardAnimateDialog.show();
    }

    /**
     * Runs only after a sign-in award sets isFirstSign. Example: sign 300, gift 2000 and bullion 5
     * give (2300, 5); a gift with 0 bullion uses the no-bullion text; no gift uses the first-sign
     * text. The gift counts only if dealMagicIssueMsg ran before the sign-in award.
     */
    private void showFirstGameAwardAnimateDialog() {
        if (isFirstSign) {
            AwardAnimateDialog signInAwardAnimateDialog =
                    AwardAnimateDialog.getInstance(getActivity());
            if (isFirstNewPlayerGift) {
                if (firstGameBullion == 0) {
                    signInAwardAnimateDialog.setTip(SystemApplication.getCurrentApplication()
                                    .getActivity()
                                    .getString(R.string.dialog_award_animate_first_game_new_player_sign_no_bullion,
                                            firstGameSignCash + firstGameNewPlayerGiftCash)
                    );
                } else {
                    signInAwardAnimateDialog.setTip(SystemApplication.getCurrentApplication()
                                    .getActivity()
                                    .getString(R.string.dialog_award_animate_first_game_new_player_sign,
                                            firstGameSignCash + firstGameNewPlayerGiftCash, firstGameBullion)
                    );
                }
            } else {
                signInAwardAnimateDialog.setTip(SystemApplication.getCurrentApplication()
                        .getActivity()
                        .getString(R.string.dialog_award_animate_first_sign,
                                firstGameNewPlayerGiftCash + firstGameSignCash)
                );
            }
            // The course dialog opens only after this award dialog is dismissed, so the two do not
            // overlap.
            signInAwardAnimateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showStartCourseDialg();
                }
            });
            signInAwardAnimateDialog.show();
            // Committing task "1018001005" and clearing KEY_FIRST_START_GAME keeps onPaperResume
            // from taking the onboarding branch for this account again.
            MsgPersonInfoExecutor.GameTaskCommit gtc =
                    new MsgPersonInfoExecutor.GameTaskCommit(
                            Integer.parseInt(
                                    Config.get("game_id")),
                            "1018001005","", 2);
            RequestMsgManager.sendGameTaskCommit(gtc);
            ConfigUtil.setValue(getActivity(), "KEY_FIRST_START_GAME" +
                    DataCenter.getUD().getValue(UD.INT_USER_ID), false);
        }
    }

    private void showAwardAnimateDialog(int index, int gameCash) {
        // Index 0 selects the avatar text and 1 the course text; any other index passes a null tip
        // to the dialog.
        String tip = null;
        switch (index) {
            case 0:
                tip =
                        getActivity().getString(R.string.dialog_award_animate_modify_avatar, gameCash);
                break;
            case 1:
                tip =
                        getActivity().getString(R.string.dialog_course_wc_tips, gameCash);
                break;
        }

        AwardAnimateDialog awardAnimateDialog = AwardAnimateDialog.getInstance(getActivity());
        awardAnimateDialog.setTip(tip);
        awardAnimateDialog.show();
    }

    /**
     * The callback posts to the main handler, so the switch to GuidePaper runs on that looper
     * whichever thread calls onCall.
     */
    private void showStartCourseDialg() {
        GuideWelcomeDialog dialog = GuideWelcomeDialog.getInstance();
        dialog.setAward("1000");
        dialog.addCallBack(new WawaCallBack() {
            @Override
            public void onCall() {
                PaperActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GuidePaper guidePaper = new GuidePaper(getActivity(), GuidePaper.OpenFromPaper.FROM_HALL);
                        getActivity().showPaper(guidePaper);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Maps the three known task ids to their ConfigUtil keys: status 0 stores false and any other
     * status true. Only "1018001005" also updates isGameTaskNewPlayer; other ids are ignored.
     */
    private void initTaskStatus(MsgPersonInfoFilter.GameTaskInfo gameTaskInfo) {

        for (int i = 0; i < gameTaskInfo.count; i++) {
            MsgPersonInfoFilter.TaskStatus taskStatus =
                    gameTaskInfo.statusList.get(i);
            if ("1018001003".equals(taskStatus.taskId)) {
                if (taskStatus.status == 0) {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_MODIFY_AVATAR", false);
                } else {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_MODIFY_AVATAR", true);
                }
            } else if ("1018001005".equals(taskStatus.taskId)) {

                LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER=========3");
                LogWawa.i("derek-----KEY_TP_GAME_TASK_NEW_PLAYER=========taskStatus.status:" + taskStatus.status);
                if (taskStatus.status == 0) {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_NEW_PLAYER", false);
                    isGameTaskNewPlayer = false;
                } else {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_NEW_PLAYER", true);
                    isGameTaskNewPlayer = true;
                }
            } else if ("1018001001".equals(taskStatus.taskId)) {
                LogWawa.i("derek-----KEY_TP_GAME_TASK_SET_PWD=========taskStatus.status:" + taskStatus.status);
                if (taskStatus.status == 0) {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_SET_PWD", false);
                } else {
                    ConfigUtil.setValue(getActivity(), "KEY_TP_GAME_TASK_SET_PWD", true);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void showExtraAwardTipDialog(
            final RootMsgBlock extraRootMsgBlock) {

        // The tip text includes reason, and its positive button starts a fast game outside a game
        // or only dismisses during one.
        final TipDialog tipDialog = new TipDialog(getActivity(),
                TipType.System_Tip, getActivity().getString(
                R.string.extra_award_tip, extraRootMsgBlock.reason));

        if (extraRootMsgBlock.reason != null
                && Integer.parseInt(extraRootMsgBlock.reason) > 0) {
            if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
            }
        }

        if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
            tipDialog
                    .setPositiveBtn(
                            getActivity().getResources().getString(
                                    R.string.extra_award_quick_btn),
                            new BaseBtnOnClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    HallGameControl.sendFastStartRequest(getActivity());
                                    tipDialog.dismiss();
                                }
                            });
        } else {
            tipDialog
                    .setPositiveBtn(
                            getActivity().getResources().getString(
                                    R.string.extra_award_sure_btn),
                            new BaseBtnOnClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    tipDialog.dismiss();
                                }
                            });
        }
        DPSoundManager.getInstance(getActivity()).play(
                "sounds/hall_paper_btn.ogg");
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    @SuppressWarnings("unused")
    private void sendRefreshFrisRequest() {
        // Sends request 19 for the own user id.
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                19,
                DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback()
                .sendMessage_DPInfoReq(message_DPInfoReq);
    }

    @SuppressWarnings("unused")
    private void sendFrisendListReq() {
        // Sends request 41 for the own user id.
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                41,
                DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback()
                .sendMessage_DPInfoReq(message_DPInfoReq);
    }

    @SuppressWarnings("unused")
    private void sendAddFriRequest(int userId) {
        // Sends request 13 for the given user id.
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                13,
                userId, 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback()
                .sendMessage_DPInfoReq(message_DPInfoReq);
    }

    @SuppressWarnings("unused")
    private void sendBankruptcySubsidies() {
        // The request goes through ViewSystem.catchEvent, not through the message sender.
        MvEventData data = new MvEventData(
                MsgPersonInfoExecutor.MVE_BANKRUPTCY_SUBSIDIES,
                null);
        LogWawa.i("requestBankruptcySubsidies=======HallPaper");
        ViewSystem.getInstance().catchEvent(data);
    }

    @SuppressWarnings("unused")
    private void sendCollectGoldBeans() {
        // Same route as sendBankruptcySubsidies, with MVE_COLLECT_GOLD_BEANS.
        MvEventData data = new MvEventData(
                MsgPersonInfoExecutor.MVE_COLLECT_GOLD_BEANS,
                null);
        ViewSystem.getInstance().catchEvent(data);
    }

    @Override
    public void message_DPUserInfo(Message_DPUserInfo message_DPUserInfo) {
        // The base handling runs first.
        super.message_DPUserInfo(message_DPUserInfo);

        if (message_DPUserInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
            // On the first own-user info this call has no effect, because isResHallUserInfo is
            // only set further down; the privilege is computed when the member list or the next
            // user info arrives.
            initMyMember(message_DPUserInfo);
        }

        /* 请求游戏时也会收到此消息 */
        if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
            LogWawa.i("derek----message_DPUserInfo:"
                    + message_DPUserInfo.toString());
            // The own user's cash and nickname are stored, this info is kept for initMyMember, and
            // the labels and crown are redrawn. The personal dialog opens only when a tap on the
            // avatar set the request flag.
            if (message_DPUserInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
                DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,
                        Integer.parseInt(message_DPUserInfo.gameCash));
                DataCenter.getUD().setValue(UD.STR_NICKNAME,
                        Util.getNickNameByRule(message_DPUserInfo.nickname));

                userInfo = message_DPUserInfo;
                /* 个人信息 */
                isResHallUserInfo = true;
                initUserInfo();
                updataMemberTag();

                boolean isClientRequestPersonInfo = ConfigUtil.getBoolValue(getActivity(), ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, false);
                if (isClientRequestPersonInfo) {
                    showPersonInfoDialog(message_DPUserInfo);
                    ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, false);
                }
            } else {
                // Another user's info with an empty nickname means the lookup failed; otherwise
                // the player card opens and an open friends dialog is updated.
                if (TextUtils.isEmpty(message_DPUserInfo.nickname)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.hall_find_fir_fail), Toast.LENGTH_LONG).show();
                } else {
                    /* 好友查询 */
                    LogWawa.i("biys:playerInfo recv msg...................................");
                    showPlayerDocDialog(message_DPUserInfo);
                    if (FriendsDialog.isShow()) {
                        FriendsDialog.getInstance(getActivity()).updateBuddyInfo(message_DPUserInfo);
                    }
                }
            }

        }

        /** 关闭加菊花 */
        LoadingUtil.getInstance().closeLoadingDialog();
    }

    private void showPlayerDocDialog(Message_DPUserInfo message_DPUserInfo) {
        // Always opens as a lobby friend card.
        PlayerDocDialog playerDocDialog = PlayerDocDialog.getInstance(getActivity(), PlayerDocDialog.PLAYER_DOC_TYPE.HALL_FRI_DOC, message_DPUserInfo);
        playerDocDialog.show();
    }

    @Override
    public void message_DPBuddyList(Message_DPBuddyList message_DPBuddyList) {
        super.message_DPBuddyList(message_DPBuddyList);
        // The friend list only updates an open friends dialog.
        if (FriendsDialog.isShow()) {
            FriendsDialog.getInstance(getActivity()).updateFriendsForBuddyList(
                    message_DPBuddyList);
        }
    }

    @Override
    public void message_DPSysNotifyUser(Message_DPSysNotifyUser message_DPSysNotifyUser) {
        // Dispatches on the notify type; whatever the type, an open message dialog is refreshed at
        // the end.
        super.message_DPSysNotifyUser(message_DPSysNotifyUser);
        LogWawa.i(message_DPSysNotifyUser.toString());

        /* 破产补助 */
        if (message_DPSysNotifyUser.type == 0) {
            /** 领取破产补助之后将标志改为false */
            ConfigUtil.setValue(getActivity(), ConfigUtil.KEY_BANKKRUPT_SUBSIDY, false);
            // Type 0 clears the subsidy flags. Outside a game object is added to the cash as the
            // subsidy amount (0 plus "2000" gives 2000) and the subsidy dialog opens; during a
            // game only the flags change.
            SubsidyUtil.getInstance().setHadChip(false);
            if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
                LogWawa.i("showSubsidyDialog----HallPaper");
                DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,
                        Integer.parseInt(message_DPSysNotifyUser.object)
                                + DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));
                initUserInfo();
                showSubsidyDialog(message_DPSysNotifyUser);
            }
            /* 加好友消息 */
        } else if (message_DPSysNotifyUser.type == 1) {
            // Type 1 stores the friend request and, during a game, also shows a two-button toast
            // for it.
            initSysMsg(message_DPSysNotifyUser.object, message_DPSysNotifyUser.desc, message_DPSysNotifyUser.type);
            showAddFriTipGaming(message_DPSysNotifyUser);
            LogWawa.i("(message_DPSysNotifyUser.type--hallPaper");
            /* 破产说明 */
        } else if (message_DPSysNotifyUser.type == 4) {
            initSysMsg(message_DPSysNotifyUser.object, message_DPSysNotifyUser.desc, message_DPSysNotifyUser.type);
            /* Server推送维护邮件 */
        } else if (message_DPSysNotifyUser.type == 5) {
            // Type 5 is stored as sign-in message type 10 with desc as content and object as time.
            SysMsgManager.LocalSysMsg localSysMsg =
                    new SysMsgManager.LocalSysMsg(false, 0,
                            10,
                            message_DPSysNotifyUser.desc, message_DPSysNotifyUser.object, 0, 0, 0);
            SysMsgManager.getInstance().addSignInMsg(localSysMsg);
        } else if (message_DPSysNotifyUser.type == 7) {
            HallGameControl.sendRefreshFrisRequest();
            HallGameControl.sendRecommandFrisRequest();
        } else if (message_DPSysNotifyUser.type == 8) {
            // Type 8 closes an open award dialog first so the shared dialog can be reused for this
            // chip reward; object must parse as an int.
            if (message_DPSysNotifyUser.object != null) {
                if (AwardAnimateDialog.getInstance(getActivity()).isShowing()) {
                    AwardAnimateDialog.getInstance(getActivity()).dismiss();
                }
                int chipNum = Integer.parseInt(message_DPSysNotifyUser.object);
                int gameCash = DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);
                gameCash = gameCash + chipNum;
                DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, gameCash);
                initUserInfo();
                AwardAnimateDialog.getInstance(getActivity())
                        .setTip(SystemApplication.getCurrentApplication()
                                        .getActivity()
                                        .getString(R.string.dialog_award_animate_sign_in,
                                                chipNum + "")
                        );
                AwardAnimateDialog
                        .getInstance(getActivity()).show();
                initSysMsgNum();
            }
        } else if (message_DPSysNotifyUser.type == 9) {
            LoadingUtil.getInstance().closeLoadingDialog();
            excuteReturnCardResult(message_DPSysNotifyUser);
        } else if (message_DPSysNotifyUser.type == 10) {

            // Type 10: object is the fold count and desc "current,target" gives the plays still
            // needed: "3,10" stores current 3 and need 7. desc must contain a comma, or substring
            // throws. The game paper turns its fold card only when the count is not 0.
            int foldCound = 0;
            int currentCount = -1;
            int needCount = -1;
            if (message_DPSysNotifyUser.object != null) {
                foldCound = Integer.parseInt(message_DPSysNotifyUser.object);
                FoldUtil.foldCount = foldCound;
            }
            if (message_DPSysNotifyUser.desc != null) {
                int index = message_DPSysNotifyUser.desc.indexOf(",");
                currentCount =
                        Integer.parseInt(message_DPSysNotifyUser.desc.substring(0, index));
                needCount =
                        Integer.parseInt(message_DPSysNotifyUser.desc.substring(index + 1,
                                message_DPSysNotifyUser.desc.length())) - currentCount;
                FoldUtil.currntCount = currentCount;
                FoldUtil.needCount = needCount;
            }
            LogWawa.i("Fold=====foldCound:" + foldCound + "====currentCount:"
                    + currentCount + "====needCount:" + needCount);
            /* 通知消息后转动牌 */
            if (PaperActivity.getCurrentPaper() instanceof GamePaper && foldCound != 0) {
                GamePaper.getIntance().rotateFoldChild();
            }

        } else if (message_DPSysNotifyUser.type == 11) {
            // Type 11 stores a recommended chip number, 0 when object is null.
            int chipNum = 0;
            if (message_DPSysNotifyUser.object != null) {
                chipNum = Integer.parseInt(message_DPSysNotifyUser.object);
            }

            ChargeUtil.recomChipNum = chipNum;
        } else if (message_DPSysNotifyUser.type == 14) {

            // Type 14 is stored as an exchange message, type 11.
            SysMsgManager.LocalSysMsg localSysMsg =
                    new SysMsgManager.LocalSysMsg(false, 0,
                            11,
                            message_DPSysNotifyUser.desc, message_DPSysNotifyUser.object, 0, 0, 0);
            SysMsgManager.getInstance().addExchangeMsg(localSysMsg);
        } else if (message_DPSysNotifyUser.type == 16) {

            // Type 16 is stored as a settlement message, type 12, and the badge is redrawn.
            SysMsgManager.LocalSysMsg localSysMsg =
                    new SysMsgManager.LocalSysMsg(false, 0,
                            12,
                            message_DPSysNotifyUser.desc, message_DPSysNotifyUser.object, 0, 0, 0);
            SysMsgManager.getInstance().addSettleAccountMsgs(localSysMsg);
            initSysMsgNum();

        } else if (message_DPSysNotifyUser.type == 15) {

            LogWawa.i("biys:sharesdk每日分享奖励:" + message_DPSysNotifyUser.toString());
            // Type 15 pays only when object is "1". desc "reward,total" sets the cash to total
            // rather than adding: "500,12500" sets 12500 and shows 500. A parse failure is printed
            // and nothing else changes.
            if (!TextUtils.isEmpty(message_DPSysNotifyUser.desc) && "1".equals(message_DPSysNotifyUser.object)) {

                int index = message_DPSysNotifyUser.desc.indexOf(",");
                if (index != -1) {
                    try {
                        int rewCash = Integer.parseInt(message_DPSysNotifyUser.desc.substring(0, index));
                        int totalCash = Integer.parseInt(message_DPSysNotifyUser.desc.substring(index + 1));
                        DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH, totalCash);

                        initUserInfo();

                        AwardAnimateDialog.getInstance(getActivity())
                                .setTip(SystemApplication.getCurrentApplication()
                                                .getActivity()
                                                .getString(R.string.dialog_award_animate_sign_in,
                                                        rewCash + "")
                                );
                        AwardAnimateDialog.getInstance(getActivity()).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                LogWawa.i("biys:sharesdk每日分享获得奖励以领取");
            }

        } else if (message_DPSysNotifyUser.type == 17) {
            LogWawa.i("derek-----SysAllGiftBox:" + message_DPSysNotifyUser);
            if (!TextUtils.isEmpty(message_DPSysNotifyUser.desc)
                    && Integer.parseInt(message_DPSysNotifyUser.object) > 0) {

                // Type 17 counts the boxes as the comma-separated parts of desc, 1 when there is
                // no comma: "a,b,c" counts 3. object must parse as an int and be above 0,
                // otherwise a failure toast shows.
                int count = message_DPSysNotifyUser.desc.indexOf(",");
                if (-1 == count) {
                    count = 1;
                } else {
                    count = message_DPSysNotifyUser.desc.split(",").length;
                }
                showOpenAllGift(count, Integer.parseInt(message_DPSysNotifyUser.object));
                LogWawa.i("derek-----chupNum:" + Integer.parseInt(message_DPSysNotifyUser.object));
                SysMsgManager.getInstance().removeAllGiftBox();
                SystemMsgDialog.getInstance(getActivity()).updateMsgList();
                initSysMsgNum();
            } else {
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.open_all_gift_false));
                LogWawa.i("derek------message_DPSysNotifyUser:false");
            }

        } else if (message_DPSysNotifyUser.type == 19) {
            LogWawa.i("derek------message_DPSysNotifyUser," +
                    "系统邮件消息状态修改返回信息：" + message_DPSysNotifyUser.toString());
            // Type 19 parses "msgid,status" only for the log, then redraws the badge.
            if (!TextUtils.isEmpty(message_DPSysNotifyUser.desc) &&
                    "1".equals(message_DPSysNotifyUser.object)) {

                if (!TextUtils.isEmpty(message_DPSysNotifyUser.desc)) {
                    int index = message_DPSysNotifyUser.desc.indexOf(",");
                    int msgid = -1;
                    if (index != -1) {
                        try {
                            msgid = Integer.parseInt(message_DPSysNotifyUser.desc.substring(0, index));
                            int status = Integer.parseInt(message_DPSysNotifyUser.desc.substring(index + 1));
                            LogWawa.i("derek-----message_DPSysNotifyUser:" +
                                    "msgid:" + msgid + ",status" + status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                initSysMsgNum();
            }else{
                LogWawa.i("derek------message_DPSysNotifyUser:false");
            }
        }
        if (SystemMsgDialog.isShowing) {
            SystemMsgDialog.getInstance(getActivity()).updateData();
        }
    }

    /**
     * desc "cash,bullion" replaces both stored values. Any exception ends the method quietly, so a
     * parse failure also skips the fold count decrement and every step after it.
     */
    private void excuteReturnCardResult(Message_DPSysNotifyUser data) {

        try {
            if (data.desc != null) {
                int index = data.desc.indexOf(",");
                DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,
                        Integer.parseInt(data.desc.substring(0, index)));

                DataCenter.getUD().setValue(UD.INT_USER_GAME_BULLION,
                        Integer.parseInt(data.desc.substring(index + 1,
                                data.desc.length())));
            }

            // When the fold dialog is neither showing nor hidden a toast reports the prize;
            // otherwise the dialog is told to confirm.
            FoldUtil.foldCount--;
            if (!FoldDialog.isShow && !FoldDialog.isHide) {
                LogWawa.i("FoldDialog=======isHide========");
                if (!TextUtils.isEmpty(FoldUtil.fidName)) {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getString(
                                    R.string.dialog_fold_award_tip,
                                    FoldUtil.fidName, FoldUtil.fidCount + ""),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                LogWawa.i("FoldDialog=======isHide:" + FoldDialog.isHide);
                FoldDialog.getInstance(getActivity()).setSure();
            }

            // Equipment is refreshed only for prizes that are neither gold nor chips.
            if (FoldUtil.fId != GameControl.FID_GOLD) {
                if (FoldUtil.fId != GameControl.FID_CHIP) {
                    ChargeUtil.sendMsgUserInteractiveEquipReq();
                }
            }
            if (PaperActivity.getCurrentPaper() instanceof GamePaper){
                GamePaper.getIntance().dealFoldChild();
            }
            // The count passed to hallExtra never drops below 0: a count of -1 passes 0.
            if (FoldUtil.foldCount <= 0) {
                if (null != hallExtra) {
                    hallExtra.invalidateFlodTime(0);
                }
            } else {
                if (null != hallExtra) {
                    hallExtra.invalidateFlodTime(FoldUtil.foldCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChargeFailToOther(String errorStr) {
        // During a game a five-second toast offers No, which dismisses, and Yes, which asks again
        // for the second-level menu stored as charge_g. Elsewhere the buy-fail dialog shows the
        // error text.
        if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
            LogWawa.i("derek---MsgChargeDataExecutor.MVE_SHOP_BUY_FAIL_TO_OTHER:GamePaper");
            View.OnClickListener btn1Listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.dismissToast();
                }
            };
            View.OnClickListener btn2Listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.dismissToast();
                    ChargeUtil.sendSecondChargeMenuRequest((ChargeMenuData) ChargeData.getInstance().getValue("charge_g"));
                }
            };
            ToastUtil.showToast(
                    SystemApplication.getCurrentApplication(),
                    ToastUtil.TOAST_TYPE.LINK_BUTTON,
                    errorStr,
                    new String[]{getActivity().getString(R.string.charge_fail_toast_btn_no),
                            getActivity().getString(R.string.charge_fail_toast_btn_yes)},
                    new View.OnClickListener[]{btn1Listener, btn2Listener},
                    5000L);
        } else {
            LogWawa.i("derek---MsgChargeDataExecutor.MVE_SHOP_BUY_FAIL_TO_OTHER:OtherPaper");
            final BuyFailDialog buyFailDialog = BuyFailDialog.getInstance(getActivity());
            buyFailDialog.setErrorString(errorStr);
            buyFailDialog.show();
        }
    }

    private void showAddFriTipGaming(Message_DPSysNotifyUser message_DPSysNotifyUser) {
        // Acts only during a game. object must contain at least two colons, since the message id
        // is the text between the first and last colon: "77:56:x" gives 56. The toast appears only
        // when SysMsgManager holds that message, which initSysMsg adds just before this call.
        if (PaperActivity.getCurrentPaper() instanceof GamePaper && message_DPSysNotifyUser.object != null) {

            LogWawa.i("(message_DPSysNotifyUser.type--GamePaper");
            int msgId = -1;
            if (message_DPSysNotifyUser.object.contains(":")) {
                int index = message_DPSysNotifyUser.object.indexOf(":");
                int timeIndex = message_DPSysNotifyUser.object.lastIndexOf(":");
                msgId = Integer.parseInt(message_DPSysNotifyUser.object.substring(
                        index + 1, timeIndex));
                LogWawa.i("(message_DPSysNotifyUser.type--msgId--" + msgId);
                final SysMsgManager.LocalSysMsg localSysMsg =
                        SysMsgManager.getInstance().getLocalSysMsg(msgId);

                LogWawa.i("(message_DPSysNotifyUser.type--localSysMsg--" + localSysMsg);
                if (localSysMsg != null) {

                    LogWawa.i("derek---showToast--->localSysMsg");
                    View.OnClickListener btn1Listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.dismissToast();
                            // The first button sends 2 and the second 1, matching the no and yes
                            // labels given below.
                            sendAddFriRequest(localSysMsg.msgId, 2);
                            SysMsgManager.getInstance().updateSysMsg(localSysMsg);
                        }
                    };
                    View.OnClickListener btn2Listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.dismissToast();
                            sendAddFriRequest(localSysMsg.msgId, 1);
                            SysMsgManager.getInstance().updateSysMsg(localSysMsg);
                        }
                    };
                    ToastUtil.showToast(
                            SystemApplication.getCurrentApplication(),
                            ToastUtil.TOAST_TYPE.TWO_BUTTON,
                            localSysMsg.content,
                            new String[]{getActivity().getString(R.string.add_friend_toast_btn_no),
                                    getActivity().getString(R.string.add_friend_toast_btn_yes)},
                            new View.OnClickListener[]{btn1Listener, btn2Listener},
                            5000L);
                }
            }
        }
    }

    /**
     * 添加好友请求
     *
     * @param isAddId 1：同意，2：忽略
     */
    private void sendAddFriRequest(int msgId, int isAddId) {
        // Request 17 carries the message id and the answer code.
        Message_DPInfoReq inviteFriReq = new Message_DPInfoReq(
                17, msgId,
                isAddId, 0, null);
        ExcuteMsg.getInstance().getSendCallback()
                .sendMessage_DPInfoReq(inviteFriReq);
    }

    @SuppressWarnings("unused")
    private void showLostDialog() {
        LogWawa.i("showLostDialog------");
        // Opens the lost dialog on the current application's activity.
        LostDialog lostDialog = new LostDialog(SystemApplication
                .getCurrentApplication().getActivity());
        lostDialog.show();
    }

    private void initSysMsg(String object, String content, int type) {
        // The badge is made visible even when object has no colon and nothing is stored.
        tvMsgNum.setVisibility(View.VISIBLE);
        if (object != null && object.contains(":")) {
            // object is "sender:msgId:time": the sender is before the first colon, the id between
            // the colons and the time after the last one; "77:56:x" stores sender 77, id 56, time
            // "x". Type 1 is stored as 21 and any other type as 31.
            int index = object.indexOf(":");
            int timeIndex = object.lastIndexOf(":");
            SysMsgManager.LocalSysMsg localSysMsg =
                    new SysMsgManager.LocalSysMsg(
                            false,
                            Integer.parseInt(object.substring(
                                    index + 1, timeIndex)),
                            type == 1 ? 21
                                    : 31,
                            content,
                            object.substring(timeIndex + 1, object.length()),
                            Integer.parseInt(object.substring(0, index)), 0, 0);
            SysMsgManager.getInstance().addSysMsg(localSysMsg);
            tvMsgNum.setText(SysMsgManager.getInstance().getCount()
                    + "");
            if (SystemMsgDialog.isShowing) {
                SystemMsgDialog.getInstance(getActivity()).updateData();
            }
        }
    }

    @Override
    public void message_SysMsgList(Message_SysMsgList message_SysMsgList) {
        super.message_SysMsgList(message_SysMsgList);

        LogWawa.i("derek-----Message_SysMsgList:" + message_SysMsgList);
        // Each message is stored; only type 13 with a status other than 1 is marked as handled.
        // The loading dialog closes even for an empty list.
        if (!message_SysMsgList.sysMsgList.isEmpty()) {
            for (Message_SysMsgList.SysMsg sysMsg : message_SysMsgList.sysMsgList) {
                boolean isDeal = false;
                if (13 ==
                        sysMsg.msgType) {
                    if (1 == sysMsg.status) {
                        isDeal = false;
                    } else {
                        isDeal = true;
                    }
                }
                SysMsgManager.LocalSysMsg localSysMsg =
                        new SysMsgManager.LocalSysMsg(isDeal, sysMsg.msgId, sysMsg.msgType, sysMsg.content, sysMsg.msgTime,
                                sysMsg.fromUserId, sysMsg.referId, sysMsg.status);
                SysMsgManager.getInstance().addSysMsg(localSysMsg);
            }
            initSysMsgNum();
            if (SystemMsgDialog.isShowing) {
                SystemMsgDialog.getInstance(getActivity()).updateData();
            }
        }
        LoadingUtil.getInstance().closeLoadingDialog();
    }

    @Override
    public void root_Message_DPInfoReq(
            final RootMsgBlock rootMsgBlock) {
        // All branches run on the main handler and are independent ifs, checked on one result in
        // turn.
        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // reasonType 31 is a friend deletion: loading closes, and success either updates
                // an open friends dialog or shows a toast.
                if (rootMsgBlock.reasonType ==
                        31) {
                    /** 删除好友成功或失败关闭加菊花 */
                    LoadingTimeOutUtil.getInstance().closeLoadingDialog(LoadingUtilKEY.DELETEFRI_FAIL);
                    /* 删除好友成功之后刷新好友列表 */
                    if (rootMsgBlock.result == 0) {
                        if (FriendsDialog.isShow()) {
                            FriendsDialog.getInstance(getActivity()).updateFriendsForDeleteFriend(rootMsgBlock);
                        } else {
                            Toast.makeText(getActivity(),
                                    getActivity().getResources().getString(R.string.delete_fri_success_tip),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                getActivity().getResources().getString(R.string.delete_fri_fail_tip),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // reasonType 6 with result 1 finishes a game paper that exists but is not current,
                // then shows the reason.
                if (rootMsgBlock.reasonType == 6
                        && rootMsgBlock.result == 1) {
                    if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
                        if (null != GamePaper.getIntance()) {
                            GamePaper.getIntance().gameFinish();
                        }
                    }
                    showRootMsgBlockTip(rootMsgBlock);
                }

                if (rootMsgBlock.reasonType
                        == 38 && rootMsgBlock.result == 1) {
                    LoadingUtil.getInstance().closeLoadingDialog();
                    showRootMsgBlockTip(rootMsgBlock);

                }
                // reasonType 12 or 13 with result 1 ends the first-charge offer: a recommended
                // menu is requested, the extra item removed and the account flag cleared.
                if ((rootMsgBlock.reasonType == 12
                        || rootMsgBlock.reasonType == 13) && rootMsgBlock.result == 1) {
                    LoadingUtil.getInstance().closeLoadingDialog();
                    LogWawa.i("FirstCharge-------SignInDialog.isShowing = " + SignInDialog.isShowing);
                    ChargeUtil.sendRecomFastChargeRequest();
                    LogWawa.i("FirstCharge-------rootMsgBlock---");
                    hallExtra.removeItem(getActivity().getResources().getString(R.string.paper_other_first_charge));
                    LogWawa.i("Jesus=====setFirst====rootMsg");
                    ConfigUtil.setValue(getActivity(), "KEY_DP_IS_HAVE_FIRST_CHARGE" + DataCenter.getUD().getValue(1), false);
                }
            }
        });
    }




    /**
     * Every server tip plays the button sound and uses one dismissing button.
     */
    private void showRootMsgBlockTip(RootMsgBlock rootMsgBlock) {
        DPSoundManager.getInstance(getActivity()).play(
                "sounds/hall_paper_btn.ogg");
        final TipDialog tipDialog = new TipDialog(getActivity(),
                TipType.System_Tip, rootMsgBlock.reason);
        tipDialog.setPositiveListener(new BaseBtnOnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    @Override
    public void message_DPTableDetail(Message_DPTableDetail message_DPTableDetail) {

        // When no game paper exists or it is not created yet, the table detail is answered at once
        // with request 15 carrying the table and room ids.
        if (GamePaper.getIntance() == null
                || !GamePaper.getIntance().isTagCreate()) {
            LogWawa.i("ReceiveGameMsg--大厅收到游戏初始化消息，发送离开消息--HallPaper");
            ExcuteMsg
                    .getInstance()
                    .getSendCallback()
                    .sendMessage_DPInfoReq(
                            new Message_DPInfoReq(
                                    15,
                                    message_DPTableDetail.tableId,
                                    message_DPTableDetail.roomId, 0, null));
        }
    }

    private void showSubsidyDialog(Message_DPSysNotifyUser message_DPSysNotifyUser) {
        // Both buttons only dismiss; loading closes after the dialog is shown.
        SubsidyDialog subsidyDialog = SubsidyDialog.getInstance(SystemApplication
                        .getCurrentApplication().getActivity(),
                message_DPSysNotifyUser.object,
                message_DPSysNotifyUser.desc);
        subsidyDialog
                .setGetMoreListener(new BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                });
        subsidyDialog
                .setGoOnGameListener(new BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                });
        subsidyDialog.show();
        LoadingUtil.getInstance().closeLoadingDialog();
    }

    /**
     * 初始化活动数量
     */
    public void initEventsNum() {
        if (EventData.getEventDataList() != null && EventData.getEventDataList().size() > 0) {
            int eventsNum = EventData.getNewEventsNum(EventData.getEventDataList(), getActivity());
            LogWawa.i("derek----eventsNum:" + eventsNum);
            if (eventsNum > 1) {

                tvEventsNum.setBackgroundDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.paper_hall_red_point));
                tvEventsNew.setVisibility(View.GONE);
                tvEventsNum.setText(eventsNum + "");
            } else if (eventsNum == 1) {
                tvEventsNew.setVisibility(View.VISIBLE);
                tvEventsNew.setBackgroundDrawable(getActivity().getResources()
                        .getDrawable(R.drawable.paper_hall_event_new));
                tvEventsNum.setVisibility(View.GONE);
            } else {
                tvEventsNum.setBackgroundColor(0);
                tvEventsNum.setVisibility(View.GONE);
                tvEventsNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化其他数量
     *
     * @param tv
     */
    private void initMoreNum(TextView tv) {
        // Version status 1 shows "1" on the more badge; any other value hides it.
        if (DataCenter.getUD().getValue(UD.INT_VERSION_STATUS) == 1) {
            tv.setText("1");
            tv.setBackgroundDrawable(getActivity().getResources()
                    .getDrawable(R.drawable.paper_hall_red_point));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        LogWawa.i("derek---initMoreNum:" + DataCenter.getUD().getValue(UD.INT_VERSION_STATUS));
    }

    @Override
    public void message_ControlPoint(MessageControlPoint msgControlPoint) {
        showControlPointMsg(msgControlPoint);
    }

    private void showControlPointMsg(final MessageControlPoint msgControlPoint) {

        // Control type 0 shows a 4.5 second toast, type 2 a tip dialog; other types are ignored.
        // While not showing, only the latest message is kept.
        if (isShowing) {
            if (msgControlPoint.controlType == 0) {

                ToastUtil
                        .showToast(
                                getActivity(),
                                Util.getRichString(
                                        msgControlPoint.msgContent)
                                        .toString(), 4500);
            } else if (msgControlPoint.controlType == 2) {

                final TipDialog dialog =
                        new TipDialog(getActivity(), TipType.System_Tip,
                                Util.getRichString(
                                        msgControlPoint.msgContent)
                                        .toString());
                dialog.setPositiveListener(null);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else {
            this.msgControlPoint = msgControlPoint;
        }
    }

    @Override
    public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {
    }

    @Override
    public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {

    }


    @Override
    @SuppressWarnings("deprecation")
    public void message_DPReturnCardDataList(
            Message_DPReturnCardDataList message_DPReturnCardDataList) {

        List<Message_DPReturnCardData> mMessage_DPReturnCardDatas =
                message_DPReturnCardDataList.mMessage_DPReturnCardDatas;

        // Counts are stored before act is checked; needed plays are playCount minus curPlay, so 10
        // and 4 give 6.
        FoldUtil.residueCount = message_DPReturnCardDataList.residueCount;
        FoldUtil.currntCount = message_DPReturnCardDataList.curPlay;
        FoldUtil.needCount =
                message_DPReturnCardDataList.playCount - FoldUtil.currntCount;
        FoldUtil.foldCount = message_DPReturnCardDataList.count;
        // act 1 shows a toast when both residue and count are 0, otherwise the fold dialog, which
        // redraws labels on fold end while a HallPaper is current. act 0 only updates the fold
        // count on hallExtra.
        if (message_DPReturnCardDataList.act == 1) {
            if (message_DPReturnCardDataList.residueCount == 0
                    && message_DPReturnCardDataList.count == 0) {

                Toast.makeText(getActivity(), R.string.fold_toast,
                        Toast.LENGTH_LONG).show();
            } else {
                FoldDialog foldDialog = FoldDialog.getInstance(getActivity());
                foldDialog.initData(message_DPReturnCardDataList);
                foldDialog
                        .setonFoldListener(new FoldDialog.OnFoldListener() {
                            @Override
                            public void foldEnd() {
                                if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
                                    initUserInfo();
                                }
                            }
                        });
                foldDialog.show();
            }
        } else if (message_DPReturnCardDataList.act == 0) {

            hallExtra.invalidateFlodTime(message_DPReturnCardDataList.count);
        }
    }

    @Override
    public void message_DPMemberPrivilege(Message_DPMemberPrivilege message_DPMemberPrivilege) {

        // Stores the list, opens the gate, then retries both the privilege calculation and the
        // crown with the last own-user info.
        MemberPrivilegeUtil.message_DPMemberPrivilege = message_DPMemberPrivilege;
        isResMemberList = true;
        LogWawa.i("derek----MemberPrivilege======="
                + message_DPMemberPrivilege.memberPrivilegeList.size());
        initMyMember(userInfo);
        updataMemberTag();

    }

    @Override
    public void message_DPRoomList(Message_DPRoomList message_DPRoomList) {
        super.message_DPRoomList(message_DPRoomList);
        LogWawa.i("derek---message_DPRoomList.minChipIn:" + message_DPRoomList.minChipIn);
        // The minimum is stored; cash strictly above it clears the chip flag: minimum 1000 and
        // cash 5000 clear it, equal values do not.
        if (null != message_DPRoomList.minChipIn) {
            DataCenter.getUD().setValue(UD.INT_MIN_CHIP_IN, Integer.parseInt(message_DPRoomList.minChipIn));

            if (DataCenter.getUD().getValue(UD.INT_MIN_CHIP_IN) < DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH)) {
                SubsidyUtil.getInstance().setHadChip(false);
            }
        }
    }

    private void updataMemberTag() {
        // A crown id of 0 removes the crown image.
        if (isResHallUserInfo && isResMemberList) {
            int rId = MemberPrivilegeUtil.getMyHallCrownId();
            if (rId != 0) {
                ivMemberTag.setBackgroundDrawable(mImageCache.getDrawable(rId));
            } else {
                ivMemberTag.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public void message_DPTableList(Message_DPTableList message_DPTableList) {
        super.message_DPTableList(message_DPTableList);
    }

    public void showGuidBg() {
        // The guide key is not tied to an account, so the guide shows once across all logins. The
        // hand animates and removeGuidBg runs after 5 seconds if nothing hid it before.
        if (!ConfigUtil.getBoolValue(getActivity(), "key_is_show_hall_guide", false)) {
            ConfigUtil.setValue(getActivity(), "key_is_show_hall_guide", true);
            ivGuideBg.setVisibility(View.VISIBLE);
            ivStartGameHand.setVisibility(View.VISIBLE);

            TranslateRotation(ivStartGameHand, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Once the hand is hidden the next repeat ends the endless animation.
                    if (View.GONE == ivStartGameHand.getVisibility()) {
                        ivStartGameHand.clearAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            }, new LinearInterpolator());

            PaperActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeGuidBg();
                }
            }, 5000l);
        }
    }

    @SuppressLint("NewApi")
    private void TranslateRotation(View v, Animation.AnimationListener listener, Interpolator interpolator) {

        // getX and getY need API 11, so older versions get no animation. The hand moves 10 by 40
        // default units up and left, reverses every 500 ms without end, and keeps its end
        // position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TranslateAnimation mTranslateAnimation = new TranslateAnimation(ivStartGameHand.getX(),
                    ivStartGameHand.getX() - SystemConsts.getDefaultX(10), ivStartGameHand.getY(),
                    ivStartGameHand.getY() - SystemConsts.getDefaultY(40));
            mTranslateAnimation.setInterpolator(interpolator);
            mTranslateAnimation.setRepeatCount(-1);
            mTranslateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
            mTranslateAnimation.setDuration(500);
            mTranslateAnimation.setFillEnabled(true);
            mTranslateAnimation.setFillAfter(true);
            mTranslateAnimation.setAnimationListener(listener);
            v.setAnimation(mTranslateAnimation);
            v.startAnimation(mTranslateAnimation);
        }
    }

    public void removeGuidBg() {
        // Clearing the animation first lets the hand disappear at once; calling this while already
        // hidden changes nothing.
        ivStartGameHand.clearAnimation();
        ivGuideBg.setVisibility(View.GONE);
        ivStartGameHand.setVisibility(View.GONE);
    }

    private void initMyMember(Message_DPUserInfo userInfo) {
        // Runs once per reset of isFirstInitPrivilege, and only when both messages and a user info
        // are present.
        if (isResHallUserInfo && isResMemberList
                && userInfo != null && isFirstInitPrivilege) {
            isFirstInitPrivilege = false;
            MemberPrivilegeUtil.isHadMemberPrivilege(userInfo.serviceCode,
                    userInfo.endDate, userInfo.curDate);
        }
    }

    /**
     * Created once by updataSubsidyTimer as a daemon timer and cancelled in onPaperDestroy.
     */
    private Timer timer_subsidy;

    private void updataSubsidyTimer() {
        // The first tick comes after 1 second, then one per second. The task only posts
        // subsidyRunn, so all view work happens on the main handler's thread.
        if (timer_subsidy == null) {
            timer_subsidy = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    PaperActivity.mainHandler.post(subsidyRunn);
                }
            };
            if (timer_subsidy != null)
                timer_subsidy.schedule(task, 1000, 1000);
        }
    }

    private Runnable subsidyRunn = new Runnable() {
        // Three states: chip ready to collect shows the collect badge, a running countdown shows
        // the time badge, and anything else hides the badge but keeps its space.
        public void run() {
            int second = SubsidyUtil.getInstance().getTime_second();
            if (SubsidyUtil.getInstance().isHadChip() && SubsidyUtil.getInstance().IsTackChip()) {
                llBustSubsidy.setVisibility(View.VISIBLE);
                llBustSubsidy.setBackgroundDrawable(subsidyDraws[0]);
                tvBustSubsidy.setTextColor(getActivity().getResources().getColor(R.color.paper_hall_subsidy_start));
                tvBustSubsidy.setStrokeColor(getActivity().getResources().getColor(R.color.paper_hall_subsidy_stroke));
                tvBustSubsidy.setText(getActivity().getString(R.string.paper_hall_subsidy));
                tvSubsidyTime.setText("");
            } else if (SubsidyUtil.getInstance().isHadChip()) {
                String time;
                // Under one hour the time reads "mm : ss": 125 seconds give "02 : 05". From one
                // hour up it reads "hh : mm : ss": 3725 seconds give "01 : 02 : 05".
                if (second < 3600) {
                    int min = second / 60;
                    int secd = second % 60;
                    time = (min < 10 ? "0" + min : "" + min) + " : " + (secd < 10 ? "0" + secd : "" + secd);
                } else {
                    llBustSubsidy.setVisibility(View.VISIBLE);
                    int hour = second / 3600;
                    int min = (second % 3600) / 60;
                    int secd = second % 60;

                    time = (hour < 10 ? "0" + hour : "" + hour) + " : " + (min < 10 ? "0" + min : "" + min) + " : "
                            + (secd < 10 ? "0" + secd : "" + secd);
                }
                // The cache is rebuilt here if it is gone. The drawables in subsidyDraws were
                // taken at init and are used as they are.
                if (mImageCache == null) {
                    mImageCache = ImageCache.create(getActivity());
                }
                llBustSubsidy.setVisibility(View.VISIBLE);
                llBustSubsidy.setBackgroundDrawable(subsidyDraws[1]);
                tvBustSubsidy.setTextColor(getActivity().getResources().getColor(R.color.paper_hall_subsidy_time_start));
                tvBustSubsidy.setStrokeColor(getActivity().getResources().getColor(R.color.paper_hall_subsidy_time_stroke));
                tvBustSubsidy.setText(getActivity().getString(R.string.paper_hall_subsidy_time));
                // The time text gets a 0 to 30 pixel vertical gradient, like the labels in
                // initUserInfo.
                Shader shader = new LinearGradient(0f, 0f, 0f, 30f,
                        getActivity().getResources().getColor(R.color.paper_hall_subsidy_tv_time_start),
                        getActivity().getResources().getColor(R.color.paper_hall_subsidy_tv_time_end),
                        Shader.TileMode.CLAMP);
                tvSubsidyTime.getPaint().setShader(shader);
                tvSubsidyTime.setText(time);
            } else {
                llBustSubsidy.setVisibility(View.INVISIBLE);
            }
        }
    };
}
