/*
 * Builds and drives a tabbed screen for a shop, member privileges, prize redemption and exchange
 * records, with the user's cash and bullion shown in a header. The constructor registers message
 * executors and this paper as an item proxy, inflates the layout, and then must run findView,
 * initViewBg (which builds the tab backgrounds) and initMenuContent in that order. Tab clicks go
 * through initMenuContent, which destroys the current content view with receye and builds the
 * chosen one inside rlContent. Server replies arrive through onViewUpdate and the message_
 * callbacks and are passed to whichever content view exists. A background MyThread counts down
 * item start times once a second and shares the volatile isStart flag with onPaperDestroy.
 */
package com.gallania.texaspoker.activity.excharge;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.data.filter.impl.MsgExchangeDataExecutor;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.gameview.dialog.MemberTipDialog;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.gallania.texaspoker.activity.BasePaper;
import com.gallania.texaspoker.dialog.ExchangeQuestionsDialog;
import com.gallania.texaspoker.dialog.ExchangeResultDialog;
import com.gallania.texaspoker.dialog.GetBullionDialog;

import java.util.List;

public class ExchangeCenterPaper extends BasePaper implements View.OnClickListener {
    /**
     * Loop flag for MyThread. It is volatile because the worker thread reads it while
     * onPaperDestroy and dealExchangeMsg write it from other threads, and the worker clears it
     * itself once no countdown remains.
     */
    private volatile boolean isStart = true;
    // exchange center paper's type
    public static enum PAPER_TYPE {
        /**
         * UNKNOW is a sentinel: resetCurrentView stores it in type so that the next
         * initMenuContent call sees a different type and rebuilds the tab.
         */
        SHOP, MEMBER_PRIVILEGE, REDEMPTIONCENTER, RECORD, UNKNOW
    }

    private ExchangeQuestionsDialog questionDialog;
    private TextView btnShop; // 神秘商店
    private TextView btnMember; // 会员特权
    private TextView btnRedemptionCenter; // 兑换中心
    private TextView btnList; // 兑换记录
    private TextView tvCash; // 现金tv
    private TextView tvBullion; // 金条tv
    private TextView tvQuestions; // 问题
    private TextView tvTel; // tel
    private ImageView ivClose; // 关闭
    private RelativeLayout rlGetBullion; // 获取金条

    private RelativeLayout rlContent; // paper 类型切换

    private TextView tvMember; // 会员特权

    private RelativeLayout rlMember;
    private ImageView ivMember; // 会员按钮

    /**
     * Tab currently shown. It is null until the constructor's initMenuContent runs, and
     * initMenuContent compares against it to skip rebuilding a tab that is already open.
     */
    private PAPER_TYPE type;

    private ExchangeShopView exchangeShopView; // 神秘商店内容
    private ExchangeCenterView exchangeCenterView; // 兑换中心内容
    private ExchangeRecordView exchangeRecordView; // 兑换记录内容
    private ExchangeMemberView exchangeMemberView; // 会员特权内容

    /**
     * Index 0 is the checked tab background and index 1 the unchecked one. It is filled in
     * initViewBg and cleared in onPaperDestroy, so the btn*Checked methods must not run before or
     * after those points.
     */
    private Drawable[] checkDrawable;
    /**
     * Countdown worker. A new one is started only when none exists or the previous one has ended;
     * otherwise the live one is handed the newer list.
     */
    private MyThread myThread;
    private ImageCache mImageCache;

    /**
     * Decides which dialog the questions link opens: the exchange questions dialog when true, the
     * member tip dialog when false. Only the redemption tab click, the member tab click and the
     * member image click change it.
     */
    private boolean isExchangeClick;// 是否是兑换中心的right-top按钮
    public ExchangeCenterPaper(PaperActivity activity, PAPER_TYPE chargePaperType) {
        super(activity);
        // The executors are registered before the layout is set, so their events can reach
        // onViewUpdate from the moment this paper is built.
        ViewSystem.getInstance().addEventExcutor(
                MsgImageRemoteExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(
                MsgChargeDataExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(
                MsgExchangeDataExecutor.getInstance());// 兑换商品

        ViewSystem.getInstance().addEventExcutor(
                MsgPersonInfoExecutor.getInstance());// 个人信息请求返回
        ViewSystem.getInstance().registerItemProxy(this);

        // The steps below depend on each other in order: findView fills the view fields,
        // initViewBg uses them and creates checkDrawable, and initMenuContent then needs both.
        setPaperView(R.layout.paper_redemption_center);
        mImageCache = ImageCache.create(activity);
        findView();
        initViewBg();
        addListener();
        initData();

        initMenuContent(chargePaperType);
        // isExchangeClick starts false, so a paper opened on any tab other than redemption opens
        // the member tip dialog from the questions link.
        if (chargePaperType == PAPER_TYPE.REDEMPTIONCENTER) {
            isExchangeClick = true;
        }
    }

    @Override
    protected void onPaperCreate() {
        super.onPaperCreate();
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        LogWawa.i("dev---paper---onPaperResume---onActivityResume");
    }

    @Override
    protected void onActivityPause() {
        super.onActivityPause();
        LogWawa.i("dev---paper---onPaperResume---onActivityPause");
    }
    @Override
    protected void onPaperResume() {
        super.onPaperResume();
        LogWawa.i("dev---paper---onPaperResume");
    }
    @Override
    protected void onPaperPause() {
        super.onPaperPause();
        LogWawa.i("dev---paper---onPaperPause");
    }
    @Override
    protected void onPaperDestroy() {
        super.onPaperDestroy();
        ViewSystem.getInstance().unregisterItemProxy(this);
        LogWawa.i("dev---paper---onPaperDestroy");
        // Clearing the flag first lets the countdown loop exit at its next check. Because the
        // worker sleeps one second per pass, join can block this call for up to about a second.
        isStart = false;
        if(myThread != null){
            try {
                myThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Destroys whichever content view is open before the rest of the teardown.
        receye();

        if (rlGetBullion != null && rlGetBullion.getBackground() != null) {
            Drawable drawable = rlGetBullion.getBackground();
            LogWawa.i("dev---paper---ivGetBullion.getBackground().setCallback(null)");
            // Detaches the background drawable from the view so the drawable no longer calls back
            // into it.
            drawable.setCallback(null);
        }
        checkDrawable = null;
    }

    @Override
    protected void onActivityDestroy() {
        LogWawa.i("dev---paper---onActivityDestroy");
        super.onActivityDestroy();
    }

    private void findView() {
        btnShop = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_shop);
        btnMember = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_member);
        btnRedemptionCenter = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_redemption_center);
        btnList = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_recharge_record);

        tvCash = (TextView) findPaperViewById(R.id.paper_redemption_center_head_tv_chip_num);
        tvBullion = (TextView) findPaperViewById(R.id.paper_redemption_center_head_tv_bullion_num);
        tvQuestions = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_questions);
        tvTel = (TextView) findPaperViewById(R.id.paper_redemption_center_menu_tv_tel);
        rlGetBullion = (RelativeLayout) findPaperViewById(R.id.paper_redemption_center_head_rv_get_bullion);
        ivClose = (ImageView) findPaperViewById(R.id.paper_redemption_center_head_iv_close);

        rlContent = (RelativeLayout) findPaperViewById(R.id.paper_redemption_center_center_rl_content);

        rlMember = (RelativeLayout) findPaperViewById(R.id.paper_redemption_center_rl_member);
        tvMember = (TextView) findPaperViewById(R.id.paper_redemption_center_tv_member_tip);
        ivMember = (ImageView) findPaperViewById(R.id.paper_redemption_center_iv_be_member);

    }

    private void initViewBg() {
        // The large background and the get-bullion background come from mImageCache. The tab
        // backgrounds are loaded straight from resources.
        findPaperViewById(R.id.paper_redemption_center_bg)
                .setBackgroundDrawable(
                        mImageCache.getDrawable(R.drawable.paper_redemption_center_bg));
        tvQuestions.setPaintFlags(tvQuestions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTel.setPaintFlags(tvTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The two tab backgrounds are built once here and reused by every tab switch.
        checkDrawable = new Drawable[2];
        checkDrawable[0] = getActivity().getResources().getDrawable(R.drawable.paper_redemption_center_menu_tv_checked_bg);
        checkDrawable[1] = getActivity().getResources().getDrawable(R.drawable.paper_redemption_center_menu_tv_unchecked_bg);

        rlGetBullion.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_redemption_get_bullion_bg));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(rlGetBullion,
                0.7f);

        // Sets up the member banner for the opening layout. btnShopChecked calls it again, while
        // the other tabs hide both member views.
        updateMember();
    }
    private void updateMember(){
        // Members see the tip panel with its text, and non-members see the "become a member"
        // image. Either the text or the image is applied only when MemberPrivilegeUtil returns a
        // non-null value, so a null keeps whatever was shown before.
        if (MemberPrivilegeUtil.isMemberPrivilege){
            ivMember.setVisibility(View.GONE);
            rlMember.setVisibility(View.VISIBLE);
            Spanned msg = MemberPrivilegeUtil.getCenterTip();
            if (msg != null)
                tvMember.setText(msg);
        }else {
            ivMember.setVisibility(View.VISIBLE);
            rlMember.setVisibility(View.GONE);
          Drawable drawable = MemberPrivilegeUtil.getCenterBitmap();
            if (drawable != null)
                ivMember.setBackgroundDrawable(drawable);
        }
    }

    private void initData() {
        // Each value is turned into a string and parsed as a long before formatting, so a value
        // that is not numeric throws NumberFormatException here.
        tvCash.setText(Util.getNumFormat(Long.parseLong("" + DataCenter.getUD()
                .getValue(UD.INT_USER_GAME_CASH))));
        tvBullion.setText(Util.getNumFormat(Long.parseLong("" + DataCenter.getUD()
                .getValue(UD.INT_USER_GAME_BULLION))
        ));
    }


    private void updateCash() {
        // Posts to the UI thread so that callers on message threads, such as onViewUpdate and
        // message_DPUserInfo, can refresh the labels safely.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });

    }

    public void resetCurrentView() {
        // Forces the current tab to be rebuilt, for example after the member state changes. If the
        // current type is already UNKNOW, nothing is rebuilt, because initMenuContent sees no
        // change.
        PAPER_TYPE tmp = type;
        type = PAPER_TYPE.UNKNOW;
        initMenuContent(tmp);
    }

    // 初始化界面内容
    private void initMenuContent(PAPER_TYPE chargePaperType) {
        // Reopening the tab that is already shown does nothing. Otherwise the old content is
        // removed from the container and destroyed by receye before the new one is created, so at
        // most one content view is alive through this path. UNKNOW clears the content and builds
        // nothing.
        if (chargePaperType != type) {
            rlContent.removeAllViews();
            receye();
            type = chargePaperType;
            switch (type) {
                case SHOP:
                    btnShopChecked();
                    break;
                case MEMBER_PRIVILEGE:
                    btnMemberChecked();
                    break;
                case REDEMPTIONCENTER:
                    btnExchangeCenterChecked();
                    break;
                case RECORD:
                    btnRecordChecked();
                    break;
                default:
                    break;
            }
        }
    }

    private void btnMemberChecked() {
        // The questions link is shown on this tab, and both member views are hidden because the
        // tab itself shows member content.
        tvQuestions.setVisibility(View.VISIBLE);
        // 特权
        ivMember.setVisibility(View.GONE);
        rlMember.setVisibility(View.GONE); // 隐藏掉
        // 切换tab
        btnMember.setBackgroundDrawable(checkDrawable[0]);
        btnMember.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_checked_text_color));
        btnRedemptionCenter.setBackgroundDrawable(checkDrawable[1]);
        btnRedemptionCenter.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnShop.setBackgroundDrawable(checkDrawable[1]);
        btnShop.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnList.setBackgroundDrawable(checkDrawable[1]);
        btnList.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));

        // The content view is given rlContent, which is the container that initMenuContent empties
        // before each switch.
        exchangeMemberView = new ExchangeMemberView(rlContent);
    }

    /**
     * Reads exchangeCenterView without a null check, so it may only be called while the redemption
     * tab exists. The one caller checks this first.
     */
    public void refreshData(){
        // 刷新商品
        exchangeCenterView.sendEquipList();
        // 更新金条
        refreshBullion();
        // 更新中奖名单
        exchangeCenterView.sendAwardList();

    }

    public void refreshBullion() {
        // Shows a loading dialog and asks the server for this user's own info. Several reply
        // handlers below close the loading dialog.
        LoadingUtil.getInstance().showLoadingDialog();
        Message_DPInfoReq req = new Message_DPInfoReq(39,
                DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null); // 本人
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(req);
    }

    private void btnShopChecked() {
        // The shop tab is the one tab that shows the member banner or join image, through
        // updateMember, and it hides the questions link.
        tvQuestions.setVisibility(View.GONE);
        // 会员特权
        updateMember();
        // 切换tab
        btnShop.setBackgroundDrawable(checkDrawable[0]);
        btnShop.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_checked_text_color));
        btnRedemptionCenter.setBackgroundDrawable(checkDrawable[1]);
        btnRedemptionCenter.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnMember.setBackgroundDrawable(checkDrawable[1]);
        btnMember.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnList.setBackgroundDrawable(checkDrawable[1]);
        btnList.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        exchangeShopView = new ExchangeShopView(rlContent);
    }

    private void btnExchangeCenterChecked() {
        tvQuestions.setVisibility(View.VISIBLE);

        // 会员特权
        ivMember.setVisibility(View.GONE);
        rlMember.setVisibility(View.GONE);
        // Requests fresh bullion each time this tab opens. The reply can update tvBullion through
        // message_DPSysNotifyUser.
        refreshBullion();

        // 切换tab
        btnShop.setBackgroundDrawable(checkDrawable[1]);
        btnShop.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnRedemptionCenter.setBackgroundDrawable(checkDrawable[0]);
        btnRedemptionCenter.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_checked_text_color));
        btnMember.setBackgroundDrawable(checkDrawable[1]);
        btnMember.setTextColor(getActivity().getResources().getColor(R.color.paper_redemption_center_menu_unchecked_text_color));
        btnList.setBackgroundDrawable(checkDrawable[1]);
        btnList.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        // 兑换中心
        exchangeCenterView = new ExchangeCenterView(rlContent);
    }

    private void btnRecordChecked() {
        // 兑换记录
        tvQuestions.setVisibility(View.GONE);
        // 会员特权 --隐藏掉
        ivMember.setVisibility(View.GONE);
        rlMember.setVisibility(View.GONE);

        // 切换tab
        btnShop.setBackgroundDrawable(checkDrawable[1]);
        btnShop.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnRedemptionCenter.setBackgroundDrawable(checkDrawable[1]);
        btnRedemptionCenter.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnMember.setBackgroundDrawable(checkDrawable[1]);
        btnMember.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_unchecked_text_color));
        btnList.setBackgroundDrawable(checkDrawable[0]);
        btnList.setTextColor(getActivity().getResources().getColor(
                R.color.paper_redemption_center_menu_checked_text_color));

        exchangeRecordView = new ExchangeRecordView(rlContent);
    }

    /**
     * Destroys each content view that exists and nulls its field. Handlers throughout this class
     * test these fields to decide whether a reply still has a view to go to.
     */
    private void receye() {
        if (exchangeShopView != null) {
            exchangeShopView.destory();
            exchangeShopView = null;
        }
        if (exchangeCenterView != null) {
            exchangeCenterView.destory();
            exchangeCenterView = null;
        }

        if (exchangeRecordView != null) {
            exchangeRecordView.destory();
            exchangeRecordView = null;
        }

        if (exchangeMemberView != null) {
            exchangeMemberView.destory();
            exchangeMemberView = null;
        }
    }

    private void addListener() {
        btnShop.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        btnRedemptionCenter.setOnClickListener(this);
        btnList.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlGetBullion.setOnClickListener(this);
        tvQuestions.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        // One listener handles every click. onClick dispatches on the view id.
        ivMember.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paper_redemption_center_head_iv_close:// 关闭
                // Closes the paper. onPaperDestroy then stops the worker and destroys the content
                // views.
                finish();
                break;

            case R.id.paper_redemption_center_head_rv_get_bullion:// 获取金条
                GetBullionDialog.getInstance(getActivity()).show();
                break;

            case R.id.paper_redemption_center_menu_tv_shop:// 神秘商店
                initMenuContent(PAPER_TYPE.SHOP);
                break;

            case R.id.paper_redemption_center_menu_tv_member:// 会员特权
                // The tab is switched before the flag changes. Clicking the member image does the
                // same as clicking the member tab.
                initMenuContent(PAPER_TYPE.MEMBER_PRIVILEGE);
                isExchangeClick = false;
                break;

            case R.id.paper_redemption_center_menu_tv_redemption_center:// 兑换中心
                initMenuContent(PAPER_TYPE.REDEMPTIONCENTER);
                isExchangeClick = true;
                break;

            case R.id.paper_redemption_center_menu_tv_recharge_record:// 兑换记录
                initMenuContent(PAPER_TYPE.RECORD);
                break;

            case R.id.paper_redemption_center_iv_be_member:
                initMenuContent(PAPER_TYPE.MEMBER_PRIVILEGE);
                isExchangeClick = false;
                break;

            case R.id.paper_redemption_center_menu_tv_tel:
                // The tel label's own text is used as the number to call.
                ChargeUtil.requestHelpByTel(tvTel.getText().toString());
                break;

            case R.id.paper_redemption_center_menu_tv_questions:
                if (isExchangeClick) {
                    // The dialog is kept in questionDialog so that dealQuestionsMsg can fill in
                    // its questions and disclaimer text when the server reply arrives.
                    questionDialog = ExchangeQuestionsDialog.getInstance(getActivity(), ExchangeQuestionsDialog.TYPE.QUESTIONS);
                    questionDialog.show();
                }else {
                    MemberTipDialog.getInstance(getActivity(), MemberTipDialog.MemberTipType.NORMAL).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes the paper. Returning false reports the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
        switch (data.getActionId()) {
            case MsgImageRemoteExecutor.MVE_IMAGE_CACHE: // 图片加载完成
                dealImageMsg(data);
                break;
            case MsgChargeDataExecutor.MVE_CHARGE_RESULT_UPDATE_VIEW:
                // After a charge result the cash label is refreshed. If the charge's VIP service
                // code counts as another member privilege, the member flag is set and the current
                // tab is rebuilt to reflect it.
                updateCash();
                MsgChargeDataExecutor.ChargeSuccessData chargeSuccessData = (MsgChargeDataExecutor.ChargeSuccessData) data.getObject();
                LogWawa.i("devb:exchangeCenterPaper ====chargeSuccessData.vipSeviceCoder = "+chargeSuccessData.vipSeviceCoder);
                if (MemberPrivilegeUtil.isOtherMemberPrivilege(chargeSuccessData.vipSeviceCoder)) {
                    MemberPrivilegeUtil.isMemberPrivilege = true;

                    LogWawa.i("devb:exchangeCenterPaper === resetCurrentView update Tab");
                    resetCurrentView();
                }
                break;

            case MsgExchangeDataExecutor.MVE_EXCHANGE_EQUIP_LIST:// 兑换商品
                dealExchangeMsg(data);
                break;

            case MsgExchangeDataExecutor.MVE_EXCHANGE_TEXT_INFO:// 问题+免责
                dealQuestionsMsg(data);
                break;

            case MsgExchangeDataExecutor.MVE_EXCHANGE_IMG_RESULT:// 领取奖品
                dealExchangeResultInfo(data);
                break;
            case MsgExchangeDataExecutor.MVE_EXCHANGE_AWARD_LIST:// 领取奖品记录
                dealExchangeAwardList(data);
                break;

            default:
                break;
        }
    }

    /**
     * 个人信息返回
     */
    @Override
    public void message_DPUserInfo(Message_DPUserInfo msgInfo) {
        super.message_DPUserInfo(msgInfo);
        // Only acts while this paper type is the current paper. It recomputes the member state
        // from the service code and dates, then refreshes the cash labels and rebuilds the tab.
        if(msgInfo != null && PaperActivity.getCurrentPaper() instanceof ExchangeCenterPaper) {
            LogWawa.i("devb:exchangeCenterPaper === message_DPUserInfo update Tab");
            MemberPrivilegeUtil.isHadMemberPrivilege(msgInfo.serviceCode,msgInfo.endDate,msgInfo.curDate);
            updateCash();
            resetCurrentView();
        }
    }

    public void dealChargeMsg(ChargeMenuData chargeMenuData) {
        // 关掉dialog
        LoadingUtil.getInstance().closeLoadingDialog();
        // The charge menu is only shown if the shop tab is currently open; otherwise it is
        // dropped.
        if (exchangeShopView != null){
            LogWawa.i("dev-----dealChargeMsg---exchangeShopView");
            exchangeShopView.initChargeMenuList(chargeMenuData);
        }
    }
    /**
     * 处理兑换列表
     */
    private void dealExchangeMsg(final ViewSystem.IViewCallManager.ViewCallData data) {
        // The loading dialog is closed on the calling thread, while the list is handled on the
        // main thread.
        LoadingUtil.getInstance().closeLoadingDialog();
        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList = (MsgExchangeDataFilter.ExchangeEquipList) data.getObject();
                if (exchangeEquipList != null) {
                    // The list is shown only if the redemption tab exists, but the countdown check
                    // below runs either way.
                    if (exchangeCenterView != null)
                        exchangeCenterView.initExchangeMenuList(exchangeEquipList);
                    // 添加计数器
                    if (isTimerRun(exchangeEquipList)){
                        // A worker is started when none exists or the old one has stopped, for
                        // example after it counted every item to zero. isStart is set true first
                        // because a worker that has finished leaves it false.
                        if (myThread == null || !myThread.isAlive()) {
                            isStart = true;
                            myThread = new MyThread(exchangeEquipList);
                            myThread.start();

                        } else if (myThread.isAlive()) {
                            // A live worker switches to the new list on its next one-second pass.
                            myThread.setExchangeEquipList(exchangeEquipList);
                        }
                    }
                }
            }
        });

    }

    private void dealQuestionsMsg(final ViewSystem.IViewCallManager.ViewCallData data) {
        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 关掉dialog
                LoadingUtil.getInstance().closeLoadingDialog();
                MsgExchangeDataFilter.ExchangeTextInfo exchangeTextInfo = (MsgExchangeDataFilter.ExchangeTextInfo) data.getObject();
                // Type 0 carries the questions text and type 1 the disclaimer text. Both are
                // dropped if the questions dialog was never opened.
                switch (exchangeTextInfo.type) {
                    case 0:
                        if (questionDialog != null)
                            questionDialog.setQuestionsContent(exchangeTextInfo.content);
                        break;
                    case 1:
                        if (questionDialog != null)
                            questionDialog.setDisclaimerContent(exchangeTextInfo.content);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * 处理兑换结果
     */
    private void dealExchangeResultInfo(final ViewSystem.IViewCallManager.ViewCallData data) {
        // 关掉dialog
        LoadingUtil.getInstance().closeLoadingDialog();

        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                MsgExchangeDataFilter.ResultInfo resultInfo = (MsgExchangeDataFilter.ResultInfo) data.getObject();
                switch (resultInfo.result) {

                    // 成功提示
                    case 0:
                        // For exchange type 3 the person info and the interactive equipment are
                        // requested again so that the chip and card views refresh. Any other type
                        // shows the award dialog filled with the phone and name saved in
                        // ConfigUtil, but only when the reply carries a non-null reason.
                        if (DataCenter.getUD().getValue(UD.INT_EXCHANGE_TYPE) == 3) {// 普通场
                            // 请求个人资料,并改变筹码的UI
                            PersonInfoControl.sendPersonInfoRequest();
                            // 请求个人魔法卡信息,并刷新魔法卡UI
                            ChargeUtil.sendMsgUserInteractiveEquipReq();
                            ExchangeResultDialog
                                    .getInstance(
                                            getActivity(),
                                            getActivity().getString(
                                                    R.string.dialog_exchange_info_sucess))
                                    .show();
                        } else {// 非普通场
                            // 弹出成功框，有电话和收货人
                            if (resultInfo.reason != null) {
                                String phone = resultInfo.reason;
                                ExchangeResultDialog
                                        .getInstance(
                                                getActivity(),
                                                getActivity().getString(
                                                        R.string.exchange_award_success,
                                                        ConfigUtil.getStringValue(getActivity(), "KEY_SAVA_INFO_ADDRESS_PHONE", ""),
                                                        ConfigUtil.getStringValue(getActivity(), "KEY_SAVA_INFO_NAME", "")
                                                )).show();
                            }
                        }

                        // 需要刷新兑换中心，刷新金条
                        if (exchangeCenterView != null) {
                            // 刷新
                            refreshData();
                        }
                        break;

                    // 失败提示--不带客服--点击确定接收
                    case 1:
                        // 弹出失败框,只有确定
                        String content = getActivity().getString(
                                R.string.dialog_exchange_fail);
                        // On result 1 a plain failure dialog with a single button is shown, and
                        // the saved-address flag is cleared.
                        TipDialog failDialog = new TipDialog(getActivity(), content);
                        failDialog.setPositiveBtn(getActivity().getString(
                                R.string.exchange_sub_end_btn_tip),
                                new BaseDialog.BaseBtnOnClickListener() {
                                    @Override
                                    public void onClick(final BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        failDialog.show();

                        // 清空数据
                        removeInfo4Address();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取领奖记录
     */
    private void dealExchangeAwardList(final ViewSystem.IViewCallManager.ViewCallData data) {
        // 关掉dialog
        LoadingUtil.getInstance().closeLoadingDialog();
        PaperActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsgExchangeDataFilter.MyExchangeEquipList myExchangeEquipList = (MsgExchangeDataFilter.MyExchangeEquipList) data.getObject();
                if (myExchangeEquipList != null) {
                    // Type 19 feeds the redemption tab's rolling notice, and only while that tab
                    // is current. Type 18 adds records to the record tab when the list is
                    // non-empty and the record view exists. Other types are ignored.
                    switch (myExchangeEquipList.type) {
                        // 中间的滚动条
                        case 19:
                            //兑换中心
                            LogWawa.i("dev--->dealExchangeAwardList---19"+myExchangeEquipList.toString());
                            if (exchangeCenterView != null && type == PAPER_TYPE.REDEMPTIONCENTER)
                                exchangeCenterView.startRollInform(myExchangeEquipList, true);
                            break;
                        // 中奖记录
                        case 18:
                            LogWawa.i("dev--->dealExchangeAwardList---18"+myExchangeEquipList.toString());
                            if (null != myExchangeEquipList && myExchangeEquipList.exchangeEquipList.size() > 0
                                    && exchangeRecordView != null)
                                exchangeRecordView.addExchangeRecord(myExchangeEquipList.exchangeEquipList);
                            break;

                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * 清除用户输入信息
     */
    private void removeInfo4Address() {
        // 清除地址等
        ConfigUtil.setValue(getActivity(), "KEY_SAVA_INFO_ADDRESS", false);
    }

    /**
     * @param exchangeEquipList
     * @return True 添加计数器; False 不用
     */
    private boolean isTimerRun(MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
        // True as soon as one item has a positive beginSecond. An empty list returns false, so no
        // worker is started for it. For example, seconds {0, 5} give true and {0, 0} give false.
        boolean result = false;
        for (int i = 0; i < exchangeEquipList.exchangeEquipList.size(); i++) {
            if (exchangeEquipList.exchangeEquipList.get(i).beginSecond > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Countdown worker. Each pass it subtracts one from every positive beginSecond, then sleeps
     * for a second.
     */
    class MyThread extends Thread {
        private MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList;

        public void setExchangeEquipList(MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
            this.exchangeEquipList = exchangeEquipList;
        }

        public MyThread(MsgExchangeDataFilter.ExchangeEquipList exchangeEquipList) {
            this.exchangeEquipList = exchangeEquipList;
        }

        /**
         * This constructor leaves the list unset. run reads the list, so setExchangeEquipList must
         * be called before start when this constructor is used.
         */
        public MyThread() {
        }

        @Override
        public void run() {
            while (isStart) {
                for (int i = 0; i < exchangeEquipList.exchangeEquipList.size(); i++) {
                    if (exchangeEquipList.exchangeEquipList.get(i).beginSecond > 0) {
                        exchangeEquipList.exchangeEquipList.get(i).beginSecond--;
                    }
                }
                // Once no item is still counting, the flag is cleared. The current pass still
                // refreshes the view and sleeps before the loop exits. For example, seconds {2, 0}
                // become {1, 0} on the first pass and {0, 0} on the second, after which the loop
                // stops.
                if (!isTimerRun(exchangeEquipList)) {
                    isStart = false;
                }
                // The UI is refreshed only while the redemption tab is shown. The countdown itself
                // keeps running on other tabs.
                if (type == PAPER_TYPE.REDEMPTIONCENTER) {
                    getActivity().runOnUiThread(myRunn);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A single runnable is reused for every tick so that no new object is created each second.
     */
    private MyRunn myRunn = new MyRunn();

    private class MyRunn implements Runnable {

        @Override
        public void run() {
            if (exchangeCenterView != null) {
                // 刷新计时
                exchangeCenterView.notifyDataChange();
            }
        }
    }

    private void dealImageMsg(final ViewSystem.IViewCallManager.ViewCallData data) {

        PaperActivity.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The event object's string form is parsed as the equipment id. A value that is
                // not numeric throws NumberFormatException on the main thread.
                int equipId = Integer.parseInt(data.getObject().toString());
                findImageViewAndSetImageDrawable(rlContent, equipId);
            }
        });
    }

    /**
     * @param view 查找范围
     * @param equipId 商品id,即ImageView的tag
     * @return false:没找到
     */
    private boolean findImageViewAndSetImageDrawable(View view, int equipId) {
        // The content view tags each item image with its equipment id as a string. A tagged view
        // that is not an ImageView would fail this cast.
        ImageView ivHead = (ImageView) view.findViewWithTag("" + equipId);

        boolean result = false;
        if (ivHead != null) {
            Bitmap bmp = BitmapCacheManger.getCache()
                    .getBitmapFromCacheByUserId(equipId);
            // Returns true whenever the tagged view is found, even if the bitmap is not in the
            // cache yet. The one caller ignores the result.
            if (bmp != null) {
                ivHead.setBackgroundDrawable(new BitmapDrawable(bmp));
            }
            result = true;
        }
        return result;
    }

    /**
     * These overrides leave out the super call, so this paper ignores these messages.
     */
    @Override
    public void message_ControlPoint(MessageControlPoint msgControlPoint) {
    }

    @Override
    public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
    }

    @Override
    public void message_DPReturnCardDataList(Message_DPReturnCardDataList returnlist) {
    }

    @Override
    public void message_BankChargeList(Message_BankChargeList bankChargeMsg) {
        super.message_BankChargeList(bankChargeMsg);

        // 关掉dialog
        LoadingUtil.getInstance().closeLoadingDialog();
        List<Message_BankChargeList.BankCharge> bankList = bankChargeMsg.bankChargeList;
        // A null or empty list returns early, after the loading dialog has already been closed.
        if (bankList == null || bankList.size() == 0)
            return;
        // 显示在充值纪录上面
        if (exchangeRecordView != null) {
            exchangeRecordView.addPayRecordList(bankList);
        }

    }

    @Override
    public void message_DPSysNotifyUser(Message_DPSysNotifyUser msgNotify) {
        // 关掉dialog
        LoadingUtil.getInstance().closeLoadingDialog();
        // Type 12 carries the new bullion count as text. It is parsed as an int, stored in the
        // user data and shown in the header; a non-numeric value throws NumberFormatException.
        if (msgNotify.type == 12) {// 更新金条数量
            int bullion = Integer.parseInt(msgNotify.object);
            // 更新本地数据
            DataCenter.getUD().setValue(UD.INT_USER_GAME_BULLION, bullion);
            tvBullion.setText(Util.getNumFormat(Long.parseLong("" + bullion)));
            LogWawa.i("dev---message_DPSysNotifyUser：bullion-->" + bullion);
        }
    }

    @Override
    public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {
    }

}
