/*
 * Builds the game's settings dialog and keeps it in step with the values stored in SettingManager.
 * The constructor loads the toggle images, finds the views, paints each toggle from the stored
 * settings and then registers one click handler for every control. Each toggle click flips the
 * stored value first and then repaints the button from the value read back. The other controls
 * open the rules, about, update or account-switch prompts. The account-switch prompt can log the
 * user out, return to the main menu and clear WebView cookies, and it records this in a flag that
 * callers read after the dialog closes.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgLogonDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.dialog.RuleDialog;
import com.obreno.wawapak.util.UpdateVerUtil;
import com.gallania.texaspoker.activity.MainMenuPaper;

/**
 * @desc :系统设置对话框
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class SettingDialog extends WawaDialog implements View.OnClickListener {

    private TextView tvAccount;
    private TextView tvAccountExchange;

    private ImageView btnClose;
    private ImageView btnVoice;
    private ImageView btnVideo;
    private ImageView btnDealer;
    private ImageView btnPlayer;
    private ImageView btnShake;
    private ImageView btnAutoBuy;
    private ImageView btnAutoSit;

    private RelativeLayout btnVersion;
    private RelativeLayout btnAbout;
    private RelativeLayout btnHelp;
    private RelativeLayout btnCourse;

    private TextView tvVersion;
    private ImageView ivVersion;

    /**
     * Two toggle images from dialog_setting_btn: index 0 is shown when a setting is on and index 1
     * when it is off, by every set...Bg method below.
     */
    private Drawable[] buttons;
    private Activity mActivity;
    /**
     * Starts false and is set to true only by the logout handlers in showQuitTipDialog; it is
     * never reset.
     */
    private boolean isLogout;

    private SettingManager manager;

    /**
     * Alpha passed to setButtonBgStateChangeListener for the account switch, version, help and
     * about rows; the course row and the toggles do not get it.
     */
    private final float BG_ALPHA = 0.7f;

    /**
     * The order matters: setContentView must come before any findViewById, initData must fill
     * buttons before initViewBg calls the set...Bg methods, and initView must find the views
     * before initViewBg and addListeners use them.
     */
    public SettingDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_setting);
        manager = SettingManager.getInstance();
        mActivity = context;
        initData();
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_height), true);
        this.initView();
        initViewBg();
        addListeners();
    }


    /**
     * Replaces any dismiss listener set earlier. The image cache is recycled only if this method
     * has been called. After that dismiss, mImageCache is null, so the dialog must not load images
     * again.
     */
    public void setSettingDialogDismissListener(final SettingDismissListener listener) {
        this.setOnDismissListener(new OnDismissListener() {//对话框关闭时回收图片缓存
            @Override
            public void onDismiss(DialogInterface dialog) {
                mImageCache.recycle();
                mImageCache = null;
                // The caller's listener is optional; with null only the cache recycling runs.
                if (listener != null) {
                    listener.onDismiss(SettingDialog.this);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initData() {
        // Loads the two toggle states from one drawable resource through the inherited image
        // cache; the array must hold at least two entries because the setters index 0 and 1.
        buttons = mImageCache.getDrawables(R.drawable.dialog_setting_btn, 2, 1, 1.0f, true);
    }

    /**
     * All thirteen controls share this dialog as their listener, so onClick tells them apart by
     * view id.
     */
    private void addListeners() {
        btnClose.setOnClickListener(this);
        tvAccountExchange.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnAutoBuy.setOnClickListener(this);
        btnShake.setOnClickListener(this);
        btnAutoSit.setOnClickListener(this);
        btnCourse.setOnClickListener(this);
        btnDealer.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnPlayer.setOnClickListener(this);
        btnVersion.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
    }

    /**
     * Only looks up views and sets text; images are applied later in initViewBg.
     */
    private void initView() {
        tvAccount = (TextView) findViewById(R.id.dialog_setting_tv_account);
        tvAccountExchange = (TextView) findViewById(R.id.dialog_setting_tv_account_exchange);

        //游戏设置
        btnClose = (ImageView) findViewById(R.id.dialog_setting_iv_close);
        btnVoice = (ImageView) findViewById(R.id.dialog_setting_iv_voice);
        btnVideo = (ImageView) findViewById(R.id.dialog_setting_iv_video);
        btnDealer = (ImageView) findViewById(R.id.dialog_setting_iv_dealer_msg);
        btnPlayer = (ImageView) findViewById(R.id.dialog_setting_iv_player_msg);
        btnShake = (ImageView) findViewById(R.id.dialog_setting_iv_shake);
        btnAutoBuy = (ImageView) findViewById(R.id.dialog_setting_iv_auto_buy);
        btnAutoSit = (ImageView) findViewById(R.id.dialog_setting_iv_auto_sit);

        //关于、帮助、教程、版本
        btnAbout = (RelativeLayout) findViewById(R.id.dialog_setting_rl_about);
        btnHelp = (RelativeLayout) findViewById(R.id.dialog_setting_rl_help);
        btnCourse = (RelativeLayout) findViewById(R.id.dialog_setting_rl_course);
        btnVersion = (RelativeLayout) findViewById(R.id.dialog_setting_rl_version);
        tvVersion = (TextView) findViewById(R.id.dialog_setting_tv_version);
        // Appends to the layout's own text rather than replacing it: an existing "X" with label
        // "L" and config value "V" becomes "X  LV", so the label text must stay in the layout.
        tvVersion.setText(tvVersion.getText() + "  " + mActivity.getResources().getString(R.string.setting_dialog_version) + Config.get(
                "game_version"));
        ivVersion = (ImageView) findViewById(R.id.dialog_setting_iv_new_version);
        findViewById(R.id.scrollView).setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉拉动滚动条时的阴影
        // A status of 1 shows the new-version marker; any other value hides it with GONE, which
        // also frees its space.
        if (DataCenter.getUD().getValue(UD.INT_VERSION_STATUS) == 1) {//有新版本时显示提示标记
            ivVersion.setVisibility(View.VISIBLE);
        } else {
            ivVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Paints every background through the cache and sets each toggle to match the value stored in
     * SettingManager, so the dialog opens showing the saved state.
     */
    private void initViewBg() {

        // Splits the close image into two drawables. The first becomes the state drawable's first
        // argument, and the second is used for the other two states.
        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

        setMuteBg(manager.isSound());

        setBgSoundBg(manager.isBackgroundSound());

        setShakeBg(manager.isShake());

        setAutoBuyBg(manager.isAutoBuy());

        setAutoSitBg(manager.isAutoSit());

        setDealerMsgBg(manager.isDealerMsg());

        setPlayerMsgBg(manager.isPlayerMasg());

        //设置显示账号
        if (Config.get("platform").equals("DuoKu")) {
            tvAccount.setText(mActivity.getString(R.string.dialog_setting_account,
                    ConfigUtil.getStringValue(mActivity, "duoku_user_id", "")));
        } else {
            tvAccount.setText(mActivity.getString(R.string.dialog_setting_account,
                    DataCenter.getUD().getValue(UD.INT_USER_ID) + ""));
        }
        tvAccountExchange.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_setting_account_exchange_btn));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(tvAccountExchange, BG_ALPHA);
        ivVersion.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_setting_new_version));

        findViewById(R.id.dialog_setting_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_dialog_bg));
        findViewById(R.id.dialog_setting_iv_top).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_setting_head));

        // One item background and one indicator image are shared by every row and arrow below.
        Drawable bg = mImageCache.getDrawable(R.drawable.dialog_setting_item_bg);
        Drawable other = mImageCache.getDrawable(R.drawable.dialog_setting_indicator);
        btnCourse.setBackgroundDrawable(bg);

        btnVersion.setBackgroundDrawable(bg);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnVersion, BG_ALPHA);
        btnHelp.setBackgroundDrawable(bg);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnHelp, BG_ALPHA);
        btnAbout.setBackgroundDrawable(bg);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAbout, BG_ALPHA);


        findViewById(R.id.dialog_setting_iv_about).setBackgroundDrawable(other);

        findViewById(R.id.dialog_setting_rl_auto_buy).setBackgroundDrawable(bg);
        findViewById(R.id.dialog_setting_rl_auto_sit).setBackgroundDrawable(bg);

        findViewById(R.id.dialog_setting_iv_course).setBackgroundDrawable(other);
        findViewById(R.id.dialog_setting_rl_dealer_msg).setBackgroundDrawable(bg);
        findViewById(R.id.dialog_setting_rl_facebook).setBackgroundDrawable(bg);

        findViewById(R.id.dialog_setting_iv_help).setBackgroundDrawable(other);
        findViewById(R.id.dialog_setting_rl_player_msg).setBackgroundDrawable(bg);
        findViewById(R.id.dialog_setting_rl_shake).setBackgroundDrawable(bg);

        findViewById(R.id.dialog_setting_iv_refresh).setBackgroundDrawable(other);
        findViewById(R.id.dialog_setting_rl_video).setBackgroundDrawable(bg);
        findViewById(R.id.dialog_setting_rl_voice).setBackgroundDrawable(bg);

    }

    /**
     * Callback passed to setSettingDialogDismissListener; it receives this dialog once it has been
     * dismissed.
     */
    public interface SettingDismissListener {
        public void onDismiss(Dialog dialog);
    }

    /**
     * Dispatches on view id. An id not matched by any case, such as the scroll view, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_setting_iv_close:
                DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
                dismiss();
                break;
            // Opens the account-switch prompt before dismissing this dialog, so the prompt is
            // shown while the settings dialog closes behind it.
            case R.id.dialog_setting_tv_account_exchange://账号切换
                ChangeImageButtonStyle.setClickDelay(v, 1000);
                showQuitTipDialog();
                v.requestFocus();
                dismiss();
                break;
            case R.id.dialog_setting_iv_voice://游戏音量
                // Every toggle follows the same two steps: store the negated current value, then
                // repaint from the stored value, so the image always shows what SettingManager
                // holds.
                manager.setSound(manager.isSound() ? false : true);
                setMuteBg(manager.isSound());
                break;
            case R.id.dialog_setting_iv_video://背景音乐
                manager.setBackgroundSound(manager.isBackgroundSound() ? false : true);
                setBgSoundBg(manager.isBackgroundSound());
                // Runs after the new value is saved, so the volume reset reads the updated
                // background-music setting.
                DPSoundManager.getInstance(mActivity).resetBackgroundVolume();
                break;
            case R.id.dialog_setting_iv_shake://游戏震动
                manager.setShake(manager.isShake() ? false : true);
                setShakeBg(manager.isShake());
                break;
            case R.id.dialog_setting_iv_auto_sit://自动坐下
                manager.setAutoSit(manager.isAutoSit() ? false : true);
                setAutoSitBg(manager.isAutoSit());
                break;
            case R.id.dialog_setting_iv_auto_buy://自动买入
                manager.setAutoBuy(manager.isAutoBuy() ? false : true);
                setAutoBuyBg(manager.isAutoBuy());
                break;
            case R.id.dialog_setting_iv_dealer_msg://荷官提示
                manager.setDealerMsg(manager.isDealerMsg() ? false : true);
                setDealerMsgBg(manager.isDealerMsg());
                break;
            case R.id.dialog_setting_iv_player_msg://玩家提示
                manager.setPlayerMsg(manager.isPlayerMasg() ? false : true);
                setPlayerMsgBg(manager.isPlayerMasg());
                break;
            // The course row only applies the click delay and takes focus; it opens no dialog.
            case R.id.dialog_setting_rl_course://游戏教程
                ChangeImageButtonStyle.setClickDelay(v, 1000);
                v.requestFocus();
                break;
            case R.id.dialog_setting_rl_help:
                ChangeImageButtonStyle.setClickDelay(v, 1000);
                // Uses the shared RuleDialog instance and leaves this dialog open beneath it.
                RuleDialog ruleDialog = RuleDialog.getInstance(mActivity);
                ruleDialog.show();
                break;
            case R.id.dialog_setting_rl_about://关于
                ChangeImageButtonStyle.setClickDelay(v, 1000);
                v.requestFocus();
                showAboutDialog();
                break;
            case R.id.dialog_setting_rl_version://版本
                ChangeImageButtonStyle.setClickDelay(v, 1000);
                v.requestFocus();
                // Checks the same status value as initView: with 1 the update prompt opens,
                // otherwise a no-new-version toast is shown.
                if (DataCenter.getUD().getValue(UD.INT_VERSION_STATUS) == 1) {//有新版本时弹出更新提示
                    showUpdateDialog();
                } else {
                    ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.ver_no_new));
                }
                break;
        }
    }

    /**
     * Shows the server's download description, or the built-in download tip when that value is
     * null or empty.
     */
    private void showUpdateDialog() {
        String str = DataCenter.getUD().getValue(UD.STR_DOWNLOAD_DESC);
        if (TextUtils.isEmpty(str)) {
            str = mActivity.getResources().getString(R.string.download_tip);
        }

        final TipDialog tipDialog = new TipDialog(mActivity, TipDialog.TipType.System_Tip, str);
        tipDialog.setPositiveBtn(mActivity.getResources().getString(R.string.now_download),
                new BaseDialog.BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // If updateGame throws, neither dismiss runs, so the prompt and the
                        // settings dialog stay open and the catch shows a failure toast.
                        try {
                            UpdateVerUtil updateVerUtil = UpdateVerUtil.getInstance(mActivity);
                            updateVerUtil.updateGame();
                            tipDialog.dismiss();
                            SettingDialog.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mActivity, R.string.download_fail, 0);
                        }
                    }
                });

        // Choosing to download later only closes the prompt and keeps the settings dialog.
        tipDialog.setNegativeBtn(mActivity.getResources().getString(R.string.last_download), new BaseDialog.BaseBtnOnClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    private void showAboutDialog() {
        AboutDialog aboutDialog = AboutDialog.getInstance(mActivity);
        aboutDialog.show();
    }

    /**
     * 切换账号提示框
     */
    private void showQuitTipDialog() {
        // Uses the shared QuitGameDialog when it is available and otherwise builds a TipDialog
        // with the same logout steps.
        final QuitGameDialog dialog = QuitGameDialog.getInstance(mActivity);
        if (dialog.isNull()) {//退出对话框不可用时改用提示框
            final TipDialog tipDialog = new TipDialog(mActivity, TipDialog.TipType.System_Tip, mActivity.getResources().getString(R.string.quit_tip));
            // In this fallback the positive button only closes the prompt; the logout steps are
            // attached to the negative button below.
            tipDialog.setPositiveBtn(mActivity.getResources().getString(R.string.quit_sure_btn), new BaseDialog.BaseBtnOnClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setNegativeBtn(mActivity.getResources().getString(R.string.quit_cancel_btn), new BaseDialog.BaseBtnOnClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    // The flag is set before the logout event is sent and the main menu is shown,
                    // so isLogout already returns true if either step leads to a read.
                    isLogout = true;
                    tipDialog.dismiss();
                    // Logout order: send the logout event, show the main menu paper, remove the
                    // bottom paper, then clear cookies. The casts require the owning Activity to
                    // be a PaperActivity.
                    ViewSystem.IMvEventExcuter.MvEventData e = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_LOGOUT, null, null);
                    sendMvEnvent(e);
                    ((PaperActivity) mActivity).showPaper(new MainMenuPaper((PaperActivity) mActivity));
                    ((PaperActivity) mActivity).removeBottom();
                    removeAllCookie();
                }
            });

            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
        } else {//直接显示Dialog
            // Same logout sequence as the fallback's negative button, run after the quit dialog
            // closes.
            dialog.setQuitGameListener(new View.OnClickListener() {//退出游戏
                @Override
                public void onClick(View v) {
                    dialog.dismiss();//关闭对话框
                    isLogout = true;
                    ViewSystem.IMvEventExcuter.MvEventData e = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_LOGOUT, null, null);
                    sendMvEnvent(e);
                    ((PaperActivity) mActivity).showPaper(new MainMenuPaper((PaperActivity) mActivity));
                    ((PaperActivity) mActivity).removeBottom();
                    removeAllCookie();
                }
            });
            // Continuing the game only closes the quit dialog; isLogout stays unchanged.
            dialog.setContinueGameListener(new View.OnClickListener() {//继续游戏
                @Override
                public void onClick(View v) {
                    dialog.dismiss();//关闭对话框
                }
            });
            dialog.show();
        }
    }

    /**
     * 清除Cookie
     */
    private void removeAllCookie() {
        // createInstance sets up CookieSyncManager before it is used. Session cookies and then all
        // cookies are removed, and sync asks for the change to be written to storage.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(mActivity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        syncManager.sync();
    }

    /**
     * Tells the caller whether a logout was started from this dialog; it is typically read from
     * the dismiss callback.
     */
    public boolean isLogout() {
        return isLogout;
    }

    /**
     * Each set...Bg method maps true to buttons[0] and false to buttons[1] for one toggle view;
     * they are called from initViewBg and after each toggle click.
     */
    public void setPlayerMsgBg(boolean isPlayerMsg) {
        if(isPlayerMsg){
            btnPlayer.setBackgroundDrawable(buttons[0]);
        }else{
            btnPlayer.setBackgroundDrawable(buttons[1]);
        }
    }

    public void setDealerMsgBg(boolean isDealerMsg) {
        if(isDealerMsg){
            btnDealer.setBackgroundDrawable(buttons[0]);
        }else{
            btnDealer.setBackgroundDrawable(buttons[1]);
        }
    }

    public void setAutoSitBg(boolean isAutoSit) {
        if(isAutoSit){
            btnAutoSit.setBackgroundDrawable(buttons[0]);
        }else{
            btnAutoSit.setBackgroundDrawable(buttons[1]);
        }
    }

    public void setAutoBuyBg(boolean isAutoBuy) {
        if(isAutoBuy){
            btnAutoBuy.setBackgroundDrawable(buttons[0]);
        }else{
            btnAutoBuy.setBackgroundDrawable(buttons[1]);
        }
    }

    public void setShakeBg(boolean isShake) {
        if(isShake){
            btnShake.setBackgroundDrawable(buttons[0]);
        }else{
            btnShake.setBackgroundDrawable(buttons[1]);
        }
    }

    /**
     * Despite its name, btnVideo is the background-music toggle, matching the iv_video click case.
     */
    public void setBgSoundBg(boolean isBgSound) {
        if(isBgSound){
            btnVideo.setBackgroundDrawable(buttons[0]);
        }else{
            btnVideo.setBackgroundDrawable(buttons[1]);
        }
    }

    /**
     * Reflects the game-sound setting: true, meaning sound on, shows buttons[0].
     */
    public void setMuteBg(boolean isSound) {
        if(isSound){
            btnVoice.setBackgroundDrawable(buttons[0]);
        }else{
            btnVoice.setBackgroundDrawable(buttons[1]);
        }
    }
}
