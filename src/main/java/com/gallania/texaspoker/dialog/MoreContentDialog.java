/*
 * Shows a small popup menu in the bottom-right corner with four entries: online service, help,
 * settings and sign-in. getInstance keeps one static dialog and the static activity it was built
 * for. Both constructors set it up in the same order: window placement, view binding, drawables
 * and state listeners, then click handlers. onClick sends each entry to its target (a web
 * activity, a help paper, a settings dialog or the sign-in dialog) and then dismisses. Dismissing
 * clears the static instance.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.view.PercentageLayout;
import com.gallania.texaspoker.activity.HelpPaper;
import com.gallania.texaspoker.activity.MainMenuPaper;
import com.gallania.texaspoker.activity.WapActivity;
import com.gallania.texaspoker.dialog.signin.SignInDialog;

public class MoreContentDialog extends WawaDialog implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; it holds whichever activity the most recent
     * getInstance call registered.
     */
    private static PaperActivity mActivity;
    private static MoreContentDialog instance;
    private RelativeLayout rlOnlineServer, rlHelp, rlSetting, rlSignin;
    private ImageView btnOnlineServer;
    private ImageView btnHelp;
    private RelativeLayout rlMoreContent, rlMoreContentBg;
    private TextView tvSettingNum;
    private ImageView btnSetting;
    private ImageView btnSignin;
    
    /**
     * Each array holds two frames from one image: index 0 is the normal look and index 1 the
     * pressed look, passed to the hall state listener.
     */
    private Drawable[] onlineServerDraFrames;
    private Drawable[] helpDraFrames;
    private Drawable[] settingDraFrames;
    private Drawable[] signinDraFrames;

    /**
     * An existing dialog is returned only for the activity it was built with; another activity
     * gets a new one. mActivity is static and set before construction because initDialog and
     * initViewBg read it.
     */
    public static MoreContentDialog getInstance(PaperActivity activity) {
        if (instance == null || mActivity != activity) {
            mActivity = activity;
            instance = new MoreContentDialog(activity, R.style.more_content_dialog);
        }
        return instance;
    }

    public MoreContentDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_more_content);
        initDialog();
        initView();
        initViewBg();
        addListeners();
    }
    
    public MoreContentDialog(Activity activity, int theme) {
        super(activity, theme);
        setContentView(R.layout.dialog_more_content);
        initDialog();
        initView();
        initViewBg();
        addListeners();
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        } else {
            if (instance != null) {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeInstance();
    }

    private static void removeInstance() {
        instance = null;
    }

    private void initView() {
        rlOnlineServer = (RelativeLayout) findViewById(R.id.paper_hall_rl_online_server);
        btnOnlineServer = (ImageView) findViewById(R.id.paper_hall_iv_online_server);
        rlHelp = (RelativeLayout) findViewById(R.id.paper_hall_rl_help);
        btnHelp = (ImageView) findViewById(R.id.paper_hall_iv_help);
        rlMoreContentBg = (RelativeLayout) findViewById(R.id.paper_hall_more_content_rl_bg);

        rlSetting = (RelativeLayout) findViewById(R.id.paper_hall_rl_setting);
        btnSetting = (ImageView) findViewById(R.id.paper_hall_iv_setting);
        rlSignin = (RelativeLayout) findViewById(R.id.paper_hall_rl_signin);
        btnSignin = (ImageView) findViewById(R.id.paper_hall_iv_signin);
        tvSettingNum = (TextView) findViewById(R.id.paper_hall_tv_setting_num);
        // When the stored version status is 1, the settings entry shows a badge reading 1; any
        // other value hides the badge.
        if (DataCenter.getUD().getValue(UD.INT_VERSION_STATUS) == 1) {
            tvSettingNum.setText("1");
            tvSettingNum.setVisibility(View.VISIBLE);
        } else {
            tvSettingNum.setVisibility(View.GONE);
        }
    }

    private void initViewBg() {
        onlineServerDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_online_server, 1, 2, 1.0f, true);
        helpDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_help, 1, 2, 1.0f, true);

        settingDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_setting, 1, 2, 1.0f);
        signinDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_btns_signin, 1, 2, 1.0f);
        btnOnlineServer.setBackgroundDrawable(onlineServerDraFrames[0]);
        btnHelp.setBackgroundDrawable(helpDraFrames[0]);

        btnSetting.setBackgroundDrawable(settingDraFrames[0]);
        btnSignin.setBackgroundDrawable(signinDraFrames[0]);

        // These are color resource IDs, not color values; the state listener switches the entry's
        // text between them as the entry's state changes.
        int colorNormal = R.color.paper_hall_btns_text_color;
        int colorFocused = R.color.paper_hall_btns_select_text_color;
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlOnlineServer, btnOnlineServer, onlineServerDraFrames[0],
                onlineServerDraFrames[1], (TextView) findViewById(R.id.paper_hall_tv_online_server), colorNormal, colorFocused,
                null, 0, 0);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlHelp, btnHelp, helpDraFrames[0], helpDraFrames[1],
                (TextView) findViewById(R.id.paper_hall_tv_help), colorNormal, colorFocused, null, 0, 0);

        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlSetting, btnSetting, settingDraFrames[0],
                settingDraFrames[1], (TextView) findViewById(R.id.paper_hall_tv_setting), colorNormal, colorFocused,
                null, 0, 0);
        ChangeImageButtonStyle.setButtonBgStateChangeListenerHall(rlSignin, btnSignin, signinDraFrames[0], signinDraFrames[1],
                (TextView) findViewById(R.id.paper_hall_tv_signin), colorNormal, colorFocused, null,
                0, 0);

        rlMoreContentBg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_more_content));
      //客服中心只对中文显示，其他语言隐藏
        if (LanguageSettingUtil.isChinese(mActivity)) {
            rlOnlineServer.setVisibility(View.VISIBLE);
        } else {
            rlOnlineServer.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        Window dialogWindow = getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams  lp = dialogWindow.getAttributes();
        // The offsets scale with the screen as a ratio of actual size to PercentageLayout's base
        // size. For example, if the screen width is 1.5 times baseWidth, xr is 1.5 and lp.x
        // becomes (int) 15.0 = 15.
        float xr = Config.getScreenWidth(mActivity) / PercentageLayout.baseWidth;
        float yr = Config.getScreenHeight(mActivity) / PercentageLayout.baseHeight;
        lp.x = (int) (10 * xr);
        lp.y = (int) (95 * yr);

        // With BOTTOM and RIGHT gravity, lp.x and lp.y count inward from the right and bottom
        // edges, so the menu hangs 10 and 95 base units off that corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only rlMoreContentBg's drawable visible around
        // the entries.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // Back or a touch outside cancels the dialog, and Dialog.cancel goes through dismiss, so
        // the static instance is cleared on those paths too.
        setCanceledOnTouchOutside(true);
    }

    private void addListeners() {
        rlOnlineServer.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlSignin.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch plays the same click sound, opens its target, and only then dismisses the
        // menu.
        if (id == R.id.paper_hall_rl_signin) {
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            showSignInDialog();
            dismiss();
        } else if (id == R.id.paper_hall_rl_setting) {
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            showSettingDialog();
            dismiss();
        } else if (id == R.id.paper_hall_rl_online_server) {
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            // The online service entry opens WapActivity as a separate activity; this entry is
            // hidden for non-Chinese languages.
            Intent intent = new Intent();
            intent.setClass(mActivity, WapActivity.class);
            mActivity.startActivity(intent);
            dismiss();
        } else if (id == R.id.paper_hall_rl_help) {
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            LogWawa.i("paper_hall_rl_events---->帮助");
            HelpPaper helpPaper = new HelpPaper(mActivity);
            mActivity.showPaper(helpPaper);
            dismiss();
        }
    }
    
    private void showSignInDialog() {
        // The sign-in dialog is tied to the application's current activity, not to the activity
        // stored in mActivity.
        SignInDialog signInDialog = SignInDialog.getInstance(SystemApplication.getCurrentApplication().getActivity(),
                SignInDialog.SHOW_TYPE.OTHER);
        // The key appends the user ID, so the first-charge flag is kept per user; when nothing is
        // stored the default is true, which takes the first-charge branch.
        if (ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication(), "KEY_DP_IS_HAVE_FIRST_CHARGE" +
                DataCenter.getUD().getValue(UD.INT_USER_ID), true)) {
            // 已有首充数据则直接初始化，否则请求首充数据
            LogWawa.i("biys:sign-ad.-------showSignInDialog----FIRST");
            if (ChargeUtil.mChargeMenuData != null && ChargeUtil.mMagicIssueNotify != null) {
                signInDialog.initData(ChargeUtil.mChargeMenuData, ChargeUtil.mMagicIssueNotify);
            } else {
                ChargeUtil.sendFirstChargeRequest();
            }
        } else {
            if(!MemberPrivilegeUtil.isMemberPrivilege) {
                // 没有会员权限，显示推荐的会员权限
                LogWawa.i("biys:sign-ad.-------showSignInDialog----MemberPrivilegeUtil");
                signInDialog.initMemberPrivilegeData(MemberPrivilegeUtil.getRecomMemberPrivilege());
            } else {
                // Members flagged isThreeDayOutDate see their own privilege. Other members get the
                // recommended fast-charge menu from cache, or a loading dialog and a request when
                // it is not cached yet.
                if (MemberPrivilegeUtil.isMemberPrivilege
                        && MemberPrivilegeUtil.isThreeDayOutDate) {
                    signInDialog.initMemberPrivilegeData(MemberPrivilegeUtil.getMemberPrivilege());

                } else {
                    LogWawa.i("biys:sign-ad.-------showSignInDialog----RECOM");
                    // 发送请求 推荐的数据
                    if (ChargeUtil.mRecomFastChargeMenu != null) {
                        signInDialog.initRecomData(ChargeUtil.mRecomFastChargeMenu);
                    }else{
                        LoadingUtil.getInstance().showLoadingDialog();
                        ChargeUtil.sendRecomFastChargeRequest();
                    }
                }
            }

        }

        // The dialog is shown in every branch, including those that only sent a request and passed
        // it no data.
        signInDialog.show();
    }

    private void showSettingDialog() {
        // A new settings dialog is built on every tap, and it is declared final so the dismiss
        // listener can read it.
        final SettingDialog settingDialog = new SettingDialog(mActivity);
        settingDialog.setSettingDialogDismissListener(new SettingDialog.SettingDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                // Only a logout from settings leads anywhere: the activity switches to the main
                // menu paper and removes its bottom part.
                if (settingDialog.isLogout()) {
                    mActivity.showPaper(new MainMenuPaper(mActivity));
                    mActivity.removeBottom();
                }
            }
        });
        settingDialog.show();
    }
}
