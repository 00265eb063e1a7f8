/*
 * Drives the game's start screen: it shows a login area or a loading area, starts a login through
 * the server or through a third-party SDK chosen by Config, and moves to a HallPaper once a login
 * profile arrives. The server login paths build the HallPaper first and then send an event through
 * ViewSystem. Results come back into onViewUpdate, which either returns to the login area on
 * refusal or failure, or calls dealLoginSuccess. A worker thread from startLoading advances the
 * shared progress field every 20 ms and posts LoadingRunn to redraw the seek bar. After
 * dealLoginSuccess sets isGotoMaxThenStop, the thread lets the bar reach 100, stops, and posts the
 * switch to the hall.
 */
package com.gallania.texaspoker.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.SystemConsts;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgLogonDataExecutor;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.EncryptUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.util.StringUtils;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.ChargeManager;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawacharge.sdk_instance.ICMInterface;
import com.obreno.wawacharge.sdk_instance.IDKSingleInterface;
import com.obreno.wawacharge.sdk_instance.IHuaweiInterface;
import com.obreno.wawacharge.sdk_instance.IQH360PayInterface;
import com.obreno.wawacharge.sdk_instance.IZimonInterface;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.SysMsgManager;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.util.UpdateVerUtil;
import com.obreno.wawapak.view.PercentageLayout;
import com.gallania.texaspoker.animation.LogoAnimation;
import com.gallania.texaspoker.dialog.LogonDialog;

/**
 * 主菜单界面
 * 
 */
public class MainMenuPaper extends BasePaper implements View.OnClickListener, ViewSystem.IViewCallManager,ResponseHandler {

    /**
     * Starts a login without typed credentials, either a visitor login or the configured SDK's
     * login; see onClick.
     */
    private ImageView fastEnterBtn; // 快速进入
    /**
     * Opens LogonDialog for typed credentials; onPaperResume hides it for some SDK configurations.
     */
    private ImageView logonBtn; // 登录

    private SeekBar seekBar;
    private TextView loadingTip;
    private String[] loadingTipStr;
    /**
     * Milliseconds the current loading tip stays up, at 250 per character, so a 12-character tip
     * shows for 3000 ms.
     */
    private long showLength;
    private int charLength;

    private TextView tvVer;
    private TipDialog findPwdDialog; // 找回密码对话框

    private ImageCache mImageCache; // 图片缓存
    private RelativeLayout mLoadingOLayout;

    private HallPaper hallPaper;
    
    private LogoAnimation logoAnimation;
    boolean config_progress = false;

    public static long sendLogonOutTime = 0;
    /**
     * Set once, when the class is loaded, not on each login.
     */
    public static long logonTime = System.currentTimeMillis();
    /**
     * False while a login is in progress or has failed, and true from dealLoginSuccess on. It
     * keeps the tip rotator running, and when the worker thread ends it decides whether the hall
     * is shown.
     */
    private boolean isLogonSuccess = false;
    
    /**
     * True only when the paper is built through the Intent constructor; onPaperResume starts an
     * automatic login only then.
     */
    private boolean isLogin = true;

    private RelativeLayout mLogonLayout;
    
    /**
     * Loop flag of the worker thread started by startLoading; stopLoading clears it to end the
     * loop.
     */
    private boolean isLoading = false;
    /**
     * 进度条随着系统时间改变而改变
     * */
    private int progress = 0;
    private final int PROGRESS_STEP = 1;
    private final int PROGRESS_MAX = 100;
    /**
     * One step of 1 every 20 ms takes the bar from 0 to 100 in about 2 seconds, after which it
     * wraps to 0 unless isGotoMaxThenStop is set.
     */
    private final int PROGRESS_REFRESH_TIME = 20;//20ms
    /**
     * Set by dealLoginSuccess so the worker thread stops once the bar reaches PROGRESS_MAX; each
     * click resets it so a new attempt loops again.
     */
    private boolean isGotoMaxThenStop = false;
    private long start = 0, end = 0;
    /**
     * Posted to the main handler on each tick, so the seek bar is updated there and not from the
     * worker thread.
     */
    private LoadingRunn loadingRunn = new LoadingRunn();
    
    /**
     * Leaves isLogin false, so resuming this paper shows the login area without starting a login.
     */
    public MainMenuPaper(PaperActivity activity) {
        super(activity);
        isLogin = false;
    }

    /**
     * The intent itself is not read; this constructor only enables the automatic login on resume.
     */
    public MainMenuPaper(PaperActivity activity, Intent intent) {
        super(activity);
        isLogin = true;
    }
    
    @Override
    protected void onPaperCreate() {
        super.onPaperCreate();
        LogWawa.i("==============================onPaperCreate");
        
        setPaperView(R.layout.paper_main_menu);

        // Registers the login and image executors and this paper as a view proxy, so login results
        // come back through onViewUpdate; onPaperDestroy unregisters the proxy.
        ViewSystem.getInstance().addEventExcutor(MsgLogonDataExecutor.getInstance()); // 登录
        ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance()); // 图片下载
        ViewSystem.getInstance().registerItemProxy(this);

        // mImageCache must exist before init, because initViewBg takes its drawables from it.
        mImageCache = ImageCache.create(getActivity());
        init();
        
        // The logo animation works on the background layout; onPaperResume starts it and
        // onPaperPause destroys it.
        logoAnimation = new LogoAnimation(getActivity(), (RelativeLayout) findPaperViewById(R.id.paper_main_menu_bg));
    }

    @Override
    protected void onPaperDestroy() {
        super.onPaperDestroy();

        ViewSystem.getInstance().unregisterItemProxy(this);
        ExcuteMsg.getInstance().removeReceiveCallback(this);

        hallPaper = null;

        // Recycling the cache frees the button and background bitmaps that initViewBg took from
        // it.
        mImageCache.recycle();

        // Nulling the cache also stops the tip rotator, which only reschedules itself while
        // mImageCache is not null.
        mImageCache = null;
        logoAnimation = null;
        
        LogWawa.i("kato:mainmenupaper destory....");
        // Ends the worker thread's loop. If isLogonSuccess is already true, that thread still
        // posts the switch to the hall.
        stopLoading();
    }

    @Override
    protected void init() {

        // initView must run before initViewBg, which sets drawables on the views that initView
        // looks up.
        initView();
        initViewBg();
    }

    /**
     * 初始化View
     */
    private void initView() {
        fastEnterBtn = (ImageView) findPaperViewById(R.id.paper_main_menu_iv_login);
        fastEnterBtn.setOnClickListener(this);

        logonBtn = (ImageView) findPaperViewById(R.id.paper_main_menu_iv_facebook);
        logonBtn.setOnClickListener(this);

        tvVer = (TextView) findPaperViewById(R.id.paper_main_menu_tv_ver);
        // Version label: the app_ver string followed by the game_version value from Config.
        tvVer.setText(getActivity().getResources().getString(R.string.app_ver) + Config.get("game_version"));

        seekBar = (SeekBar) findPaperViewById(R.id.paper_loading_seekbar);
        // Consumes every touch so the player cannot drag the bar; only the worker thread moves it.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadingTip = (TextView) findPaperViewById(R.id.paper_loading_tv_tips);
        loadingTipStr = getActivity().getResources().getStringArray(R.array.logon_expostulation);
        
        // Rotating tip loop: each run picks a random tip, shows it, and reposts itself after
        // showLength milliseconds.
        PaperActivity.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Tips stop rotating once a login succeeds or the paper is destroyed, because the
                // runnable no longer reschedules itself.
                if (!isLogonSuccess && mImageCache != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Math.round(random * (length - 1)) gives an index from 0 to length -
                            // 1. With 5 tips, a random 0.6 maps to round(2.4) = 2, and the first
                            // and last tips are picked half as often as the others.
                            String tipStr=loadingTipStr[((int) Math.round(Math.random()
                                    * (loadingTipStr.length - 1)))];
                            charLength = tipStr.length();
                            showLength = charLength * 250;
                            loadingTip.setText(tipStr);
                        }
                    });
                    // Reposts the outer runnable, so the success and cache check above runs again
                    // before the next tip.
                    PaperActivity.mainHandler.postDelayed(this, showLength);
                }
            }
        });
        mLogonLayout=(RelativeLayout) findPaperViewById(R.id.paper_main_menu_logon);
        
        mLoadingOLayout = (RelativeLayout) findPaperViewById(R.id.paper_main_menu_loading);

        // The screen starts in the login area with the bar at 0 and no worker thread running.
        switchToLogon();
    }

    /**
     * 初始化View背景
     */
    private void initViewBg() {
        // Elements 0 and 1 of each array become the states passed to getStateDrawable, with
        // element 1 used for both of the later states.
        Drawable[] drawable_facebook = mImageCache.getDrawables(R.drawable.paper_main_menu_facebook, 1, 2, 1, true);
        Drawable[] drawable_login = mImageCache.getDrawables(R.drawable.paper_main_menu_login, 1, 2, 1, true);
        fastEnterBtn.setBackgroundDrawable(mImageCache.getStateDrawable(drawable_login[0], drawable_login[1], drawable_login[1]));
        logonBtn.setBackgroundDrawable(mImageCache.getStateDrawable(drawable_facebook[0], drawable_facebook[1], drawable_facebook[1]));
        // The thumb is a scaled copy of the chip bitmap, built by getNewDrawable.
        seekBar.setThumb(getNewDrawable(getActivity(), R.drawable.paper_main_menu_pg_chip,
                SystemConsts.getDefaultY(120), SystemConsts.getDefaultX(120)));
        seekBar.setThumbOffset(0);
        // The replacement progress drawable gets the bounds of the drawable it replaces.
        Rect rect = seekBar.getProgressDrawable().getBounds();
        Drawable pdDrawable = getActivity().getResources().getDrawable(R.drawable.paper_loading);
        pdDrawable.setBounds(rect);
        seekBar.setProgressDrawable(pdDrawable);
        findPaperViewById(R.id.paper_main_menu_bg).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.paper_main_menu_bg));
        
        // Raises both buttons above the other children of their parent, so they are drawn on top
        // and receive taps.
        fastEnterBtn.bringToFront();
        logonBtn.bringToFront();
        
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                 
                 @Override
                 public void onStopTrackingTouch(SeekBar arg0) {
                 }
                 
                 @Override
                 public void onStartTrackingTouch(SeekBar arg0) {
                 }
                 
                 @Override
                 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                     // paper_loading must be a layer list whose layer 1 is a ClipDrawable; any
                     // other structure fails this cast on the first progress change.
                     ClipDrawable clipDrawable = (ClipDrawable) ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(1);
                     int cdw=clipDrawable.getIntrinsicWidth();
                     int cdh=clipDrawable.getIntrinsicHeight();
                     
                     // Scales the 54-unit end margin from the layout's base width to the actual
                     // screen width.
                     float widthScale=Config.getScreenWidth(getActivity())/PercentageLayout.baseWidth;
                     int ldingWidth=(int)(54f * widthScale);
                     int minWith=ldingWidth*2;
                     int realWidth=cdw-minWith;
                     
                     // 进度条两端各留出 ldingWidth 的边距
                     float inc=(float)realWidth*progress/seekBar.getMax()+ldingWidth;
                     // Maps progress onto the clip level range of 0 to 10000. With a scale of 1,
                     // cdw 1000, a margin of 54 and realWidth 892, progress 50 of 100 gives inc =
                     // 446 + 54 = 500 and level 5000, so half the drawable shows. Progress 0 still
                     // shows the 54-pixel left margin.
                     float level=(inc/cdw)*10000;
                     clipDrawable.setLevel((int)level);
                     clipDrawable.invalidateSelf();
                 }
            });
    }

    @SuppressWarnings("deprecation")
    private BitmapDrawable getNewDrawable(Context context, int restId, int w, int h) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), restId);
        bmp = Bitmap.createScaledBitmap(bmp, w, h, true);

        BitmapDrawable d = new BitmapDrawable(bmp);
        d.setTargetDensity(context.getResources().getDisplayMetrics());
        return d;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consume = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only this branch consumes the key and returns early. If its SDK object is null,
            // control falls through to the chain below.
            if ("1".equals(Config.get("is_px_sdk")) && Config.get("the_third_party_sdk").contains("DKSingle")) {
                LogWawa.i("kato: duoku single exit game!");
                IDKSingleInterface dk = (IDKSingleInterface) ChargeManager.getInstance()
                        .getSDKHelp(12);
                if (dk != null) {
                    dk.exitGame(getActivity());
                    consume = true;
                    return consume;
                }
            }

            // The branches are checked in order, so the first matching configuration wins; from
            // here on consume stays false.
            if ("1".equals(Config.get("is_cm_sdk"))) {
                ICMInterface cmHelp = (ICMInterface) ChargeManager.getInstance().getSDKHelp(23);
                if (cmHelp != null) {
                    cmHelp.exitGame(getActivity());
                }
            } else if (Config.get("the_third_party_sdk").contains("DKSingle")) {
                LogWawa.i("kato: duoku single exit game!");
                IDKSingleInterface dk = (IDKSingleInterface) ChargeManager.getInstance()
                        .getSDKHelp(12);
                if (dk != null) {
                    dk.exitGame(getActivity());
                }
            } else if (Config.get("the_third_party_sdk").contains("Huawei")) {
                IHuaweiInterface hw = (IHuaweiInterface) ChargeManager.getInstance()
                        .getSDKHelp(32);

                if (hw != null) {
                    hw.logout(getActivity());
                }
            } else if (StringUtils.isThirdSDKContainsString("qh360")) {
                IQH360PayInterface qh = (IQH360PayInterface) ChargeManager.getInstance().getSDKHelp(12);
                if (qh != null) {
                	qh.qh360logout(getActivity());
                }
            }else if(StringUtils.isThirdSDKContainsString("Zimon")){
            	// Unlike the SDK branches before it, this one also ends the process itself after
            	// the SDK call, but only when the SDK object exists.
            	IZimonInterface zimon = (IZimonInterface)ChargeManager.getInstance().getSDKHelp(26);
            	if(zimon != null){
            		zimon.exitApp(getActivity());
            		UMengConfig.onKillProcess(getActivity());
                    getActivity().finish();
                    System.exit(0);
            	}
            }
            else {
                // With no SDK matched, the process ends here: finish runs first, then
                // System.exit(0) terminates the VM.
                UMengConfig.onKillProcess(getActivity());
                getActivity().finish();
                System.exit(0);
            }
        }
        return consume;
    }

    @Override
    protected void onPaperResume() {
        super.onPaperResume();
        
        // Ends any earlier worker thread's loop before a new login may start another.
        stopLoading();
        
        // Devices whose larger screen side is 480 pixels or less get a dialog and are closed on
        // dismiss or back. For them, nothing else in this method runs except the analytics and
        // SdkControl calls at the end.
        int max = Math.max(SystemConsts.SW, SystemConsts.SH); // 屏幕宽高
        if (max <= 480) {
            LogWawa.e("kato: -----手机不给力，配置太Low啦，无法进入游戏！");
            TipDialog tip = new TipDialog(getActivity(), getActivity().getString(R.string.device_low));
            tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    System.exit(0);
                }
            });
            tip.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean consume = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        System.exit(0);
                        consume = true;
                    }
                    return consume;
                }
            });
            tip.show();
        } else {
        	// && binds tighter than ||, so the button is hidden when both cm flags are "1", or
        	// when either of the later SDK checks matches.
        	if("1".equals(Config.get("is_cm_sdk")) && "1".equals(Config.get("is_cm_sdk_login"))||Config.get("the_third_party_sdk").contains("Huawei")||StringUtils.isThirdSDKContainsString("qh360"))
        	{
        		logonBtn.setVisibility(View.GONE);
        	}
        	
        	LogWawa.i("kato:isLogin = " + isLogin+" ;cmsdk"+Config.get("is_cm_sdk")+" ;cmsdk_loginis_cm_sdk_login");
        	// SDK logins take precedence over stored credentials, in the same order as the hide
        	// check above; each one runs only when isLogin is true.
        	if(isLogin && "1".equals(Config.get("is_cm_sdk")) && "1".equals(Config.get("is_cm_sdk_login")))
         	{
        		cmSDKLogin();
         	}else if(isLogin && Config.get("the_third_party_sdk").contains("Huawei")){
        		loginHuawei();
        	}else if(isLogin && StringUtils.isThirdSDKContainsString("qh360")){
        		loginQihoo();
        	}
        	else
         	{
	         	// On the "DuoKu" platform, automatic login and password saving are forced on
	         	// before they are read.
	         	if ("DuoKu".equals(Config.get("platform")))
	            {
		        	ConfigUtil.setValue(getActivity(), "KEY_AUTO_LOGON", true);
		            ConfigUtil.setValue(getActivity(), "KEY_SAVE_PWD", true);
	            }
	            LogWawa.i("==============================onPaperResume");
	            // KEY_AUTO_LOGON defaults to true, so with isLogin set a login is always tried:
	            // the stored id and password if both exist, otherwise visitorLogon.
	            if (isLogin && ConfigUtil.getBoolValue(getActivity(), "KEY_AUTO_LOGON", true)) {
	
	                String user_id = ConfigUtil.getStringValue(getActivity(), "KEY_USER_ID", "");
	                String user_pwd = ConfigUtil.getAccountPwd(getActivity(), user_id);
	                // The stored password is kept encrypted and is decrypted here before use.
	                user_pwd = EncryptUtil.decrypt(user_pwd);
	
	                // On this platform its own stored pair replaces the one read above and is used
	                // without decryption.
	                if ("DuoKu".equals(Config.get("platform"))) {
	                    user_id = ConfigUtil.getStringValue(getActivity(), "duoku_user_id", "");
	                    user_pwd = ConfigUtil.getStringValue(getActivity(), "duoku_password", "");
	                }
	                LogWawa.i("kato: userId=" + user_id);
	                if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_pwd)) {
	
	                    generalLogon(user_id, user_pwd);
	
	                } else {
	                    visitorLogon();
	                }
	            }
             }
        	
            // Only the newest view message cached while the paper was away is replayed; the clear
            // below drops the older ones.
            if (mMsgCacheList.size() != 0) {
                ViewSystem.IViewCallManager.ViewCallData data = mMsgCacheList.get(mMsgCacheList.size() - 1);
                callView(data);
            }
            clearMsgCacheList();

            if (logoAnimation != null)
                logoAnimation.startAnim();
            
            // Raises both layouts so they are drawn above the background views.
            mLogonLayout.bringToFront();
            mLoadingOLayout.bringToFront();
        }

        UMengConfig.onPaperStart("MainMenuPaper");
        
        SdkControl.onResume(getActivity());
    }

    @Override
    protected void onPaperPause() {
        super.onPaperPause();

        // The logo animation is destroyed on every pause and started again in onPaperResume.
        if (logoAnimation != null)
            logoAnimation.destroy();
        // The splash's fade-in ends here too: a view replaced while it animates is drawn on until the
        // animation ends, also after onPaperDestroy has recycled its bitmaps.
        getPaperView().clearAnimation();

        UMengConfig.onPaperEnd("MainMenuPaper");
        
        SdkControl.onPause(getActivity());
    }
    
    @Override
    public void onClick(View v) {
        ChangeImageButtonStyle.setClickDelay(v, 1000l);//事件处理
    	DPSoundManager.getInstance(getActivity()).play("sounds/hall_paper_btn.ogg");
        // Reset so that the loading started by this click loops until a new dealLoginSuccess, even
        // if an earlier login had set it.
        isGotoMaxThenStop = false;
        switch (v.getId()) {
        // 登陆
        case R.id.paper_main_menu_iv_facebook: {
            showLogonDialog();
            break;
        }
        // Visitor path: it needs a network and marks the login as a visitor login, then picks the
        // cm SDK restart, an SDK login, or visitorLogon, in that order.
        case R.id.paper_main_menu_iv_login: {
            if (checkNetworkState()) {
                DataCenter.setVisitorLogon(true);
                DataCenter.setVisitorLogonID(true);
                if("1".equals(Config.get("is_cm_sdk")) && "1".equals(Config.get("is_cm_sdk_login")))
                {
            		ICMInterface ic = (ICMInterface) ChargeManager.getInstance().getSDKHelp(23);
            		if(ic!=null)
            		{
            			// Unlike the other paths, this one restarts the bar at 0 and switches to
            			// the loading area at once, before the SDK answers.
            			isLogonSuccess = false;
                        progress = 0;
                        createHallPaper();
                        ic.restartCM(getActivity());
                        switchToLoading();
            		}
            		
                }else{
                	if(Config.get("the_third_party_sdk").contains("Huawei"))
                	{
                		loginHuawei();
                	}else if(StringUtils.isThirdSDKContainsString("qh360")){
						loginQihoo();
					}
                	else 
    				{
    					visitorLogon();
    				}
                }
            }
            break;
        }
        }
    }
    
    /**
     * cmsdk登录
     */
    private void cmSDKLogin()
    {
    	LogWawa.i("kato: login from cm sdk.....");
        // Creates the hall before the SDK's initApp call so it exists when the login completes,
        // then shows the loading area.
        isLogonSuccess = false;
        createHallPaper();
        
		ICMInterface cmHelp = (ICMInterface) ChargeManager.getInstance().getSDKHelp(23);
		if (cmHelp != null) {
			cmHelp.initApp(getActivity(), null);
		}
        switchToLoading();
    }
    /**
     * 从华为登陆
     */
    private void loginHuawei() {
    	LogWawa.i("kato: login from huawei sdk.....");
        // Unlike cmSDKLogin, this method and loginQihoo do not switch to the loading area
        // themselves.
        isLogonSuccess = false;
        createHallPaper();
        
        IHuaweiInterface hw = (IHuaweiInterface) ChargeManager.getInstance().getSDKHelp(32);
        if (hw != null) {
            hw.login(getActivity());
        }
    }
    /**
     * 从QH360登陆
     */
    private void loginQihoo() {
    	LogWawa.i("kato: login from QH360PayInterface sdk.....");
        isLogonSuccess = false;
        createHallPaper();
        
        IQH360PayInterface qh = (IQH360PayInterface) ChargeManager.getInstance().getSDKHelp(12);
        if (qh != null) {
        	qh.qh360Login(getActivity());
        }
    }

    /**
     * 检查网络状态
     * 
     * @return
     */
    private boolean checkNetworkState() {
        // Shows the net_error dialog and returns false when offline; callers abort their login on
        // false.
        if (!PhoneTool.isNetworkConnected(getActivity())) {
            TipDialog tipDialog = new TipDialog(getActivity(), getActivity().getString(R.string.net_error));
            tipDialog.setPositiveListener(null);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
            return false;
        }
        return true;
    }

    /**
     * 用户游客登录
     */
    public void visitorLogon() {
        // When offline this returns silently with no dialog, unlike checkNetworkState.
        if (!PhoneTool.isNetworkConnected(getActivity())) {
            return;
        }

        isLogonSuccess = false;
        // hallPaper is built before the request so it can be shown when the result arrives; a
        // refusal or a failed result releases it again.
        createHallPaper();
        LogWawa.i("kato==============================visitorLogon");
        
        ViewSystem.IMvEventExcuter.MvEventData data = null;
        // Chooses the event. Stored platform credentials give a general logon; without them this
        // platform sends an immediate logon with the fixed credentials below, and other platforms
        // send a general logon with them. logon_type must be numeric, or parseInt throws.
        if ("DuoKu".equals(Config.get("platform"))) {
            String user_id = ConfigUtil.getStringValue(getActivity(), "duoku_user_id", "");
            String user_pwd = ConfigUtil.getStringValue(getActivity(), "duoku_password", "");
            if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_pwd)) {
                data = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_GENERAL_LOGON, new MsgLogonDataExecutor.LogonInfo(
                        user_id, user_pwd, Integer.parseInt(Config.get("logon_type"))), null);
            }else{
            	data = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_IMEDIATE_LOGON, new MsgLogonDataExecutor.LogonInfo("111",
            			"111", Integer.parseInt(Config.get("logon_type"))), null);
            }
        }else{
        	data = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_GENERAL_LOGON, new MsgLogonDataExecutor.LogonInfo("111",
            		"111", Integer.parseInt(Config.get("logon_type"))), null);
        }
        sendMvEnvent(data);
        
        
    }

    /**
     * 用户登录
     * 
     * @param account String
     * @param pwd String
     */
    private void generalLogon(String account, String pwd) {
        if (PhoneTool.isNetworkConnected(getActivity())) {
            isLogonSuccess = false;
            createHallPaper();
            LogWawa.i("kato==============================generalLogon");
            // The logon type is 0 except on the "DuoKu" platform, where it comes from logon_type.
            int log_Type = 0;
            	if("DuoKu".equals(Config.get("platform"))){
            		log_Type = Integer.parseInt(Config.get("logon_type"));
            	}
            ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_GENERAL_LOGON,
                    new MsgLogonDataExecutor.LogonInfo(account, pwd, log_Type), null);
            sendMvEnvent(data);
        }

    }

    /**
     * Same as generalLogon, but the logon type is logon_type plus one; with a logon_type of "2",
     * the event carries 3.
     */
    private void facebookLogon(String account, String pwd) {
        if (PhoneTool.isNetworkConnected(getActivity())) {
            isLogonSuccess = false;
            createHallPaper();
            LogWawa.i("==============================facebookLogon");
            System.out.println("miro:facebook login success logon account=" + account);
            ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgLogonDataExecutor.MVE_LOGON_GENERAL_LOGON,
                    new MsgLogonDataExecutor.LogonInfo(account, pwd, Integer.parseInt(Config.get("logon_type")) + 1),
                    null);
            sendMvEnvent(data);
        }

    }

    /**
     * 用户名密码为空
     */
    private void showLogonErrorDialog() {
        // Dismisses itself on the positive button; nothing else changes.
        final TipDialog logonErrorDialog = new TipDialog(getActivity(), TipDialog.TipType.System_Tip, getActivity()
                .getResources().getString(R.string.dialog_logon_name_pwd_null));
        logonErrorDialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {

            @Override
            public void onClick(BaseDialog dialog) {
                logonErrorDialog.dismiss();
            }
        });
        logonErrorDialog.setCanceledOnTouchOutside(true);
        logonErrorDialog.show();

    }

    /**
     * 登陆对话框
     */
    private void showLogonDialog() {

        final LogonDialog logonDialog = LogonDialog.getInstance(getActivity());
        logonDialog.setOnSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	DPSoundManager.getInstance(getActivity()).play("sounds/sure_btn.ogg");
            	
                // A null or empty account or password stops here with an error dialog and leaves
                // the logon dialog open.
                if (logonDialog.getAccount() == null || logonDialog.getAccount().length() == 0
                        || logonDialog.getPwd() == null || logonDialog.getPwd().length() == 0) {
                    showLogonErrorDialog();
                    return;
                }
                
                // Outside the "DuoKu" platform the account must parse as an int: "12345" passes,
                // while "abc" throws and shows the toast.
                if(!"DuoKu".equals(Config.get("platform")))
               	{
               	   try
                	{
                	  int number = Integer.parseInt(logonDialog.getAccount());// 自己输入转换成int，如果输入超过正负20亿则报错
                	}catch(Exception e) {
                	   e.printStackTrace();
                	   ToastUtil.showToast(getActivity(), getActivity().getResources()
                			   .getString(R.string.dialog_logon_account_long_err));
                	   return;
                    }
               	}
                // The dialog stays open when offline; otherwise the visitor flag is cleared, the
                // general logon is sent, and the dialog closes.
                if (checkNetworkState()) {
                    DataCenter.setVisitorLogon(false);
                    generalLogon(logonDialog.getAccount(), logonDialog.getPwd());
                    logonDialog.dismiss();
                }
            }
        });
        logonDialog.show();
    }

    /**
     * 找回密码
     */
    private void showFindPasswordDialog() {
    }

    /**
     * 发送找回密码短信
     */
    private void sendFindPwdMsm() {
    }

    /**
     * Ends the activity and then the whole process.
     */
    private void showExitDialog() {
        getActivity().finish();
        System.exit(0);
    }

    /**
     * 选择版本对话框
     * 
     * @param logonProfile
     */
    private void showSoftUpdateDialog(final MsgLogonDataExecutor.LogonProfile logonProfile) {
        // An empty description is replaced with the download_tip text, and the result is passed
        // through Util.toDBC before display.
        if (logonProfile != null && TextUtils.isEmpty(logonProfile.description)) {
            logonProfile.description = PaperActivity.getCurrentPaper().getActivity()
                    .getString(R.string.download_tip);
        }
        logonProfile.description = Util.toDBC(logonProfile.description);
        
        final TipDialog tipDialog = new TipDialog(getActivity(), TipDialog.TipType.System_Tip, logonProfile.description);
        // The shown text is also stored in UD under STR_DOWNLOAD_DESC.
        DataCenter.getUD().setValue(UD.STR_DOWNLOAD_DESC, logonProfile.description);
        tipDialog.setPositiveBtn(getActivity().getResources().getString(R.string.now_download),
                new BaseDialog.BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // If starting the update throws, a toast is shown and the dialog stays
                        // open.
                        try {
	                        UpdateVerUtil updateVerUtil = UpdateVerUtil.getInstance(getActivity());
	                        updateVerUtil.updateGame();
	                        tipDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), R.string.download_fail, 0);
                        }
                    }
                });
        tipDialog.setNegativeBtn(getActivity().getResources().getString(R.string.last_download),
                new BaseDialog.BaseBtnOnClickListener() {

                    @Override
                    public void onClick(BaseDialog dialog) {
                        tipDialog.dismiss();
                    }
                });
        
        // Any dismissal, by either button or by a touch outside, continues the login through
        // dealLoginSuccess, so this update is optional.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dealLoginSuccess();
			}
		});
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * 版本相关对话框
     * 
     * @param logonProfile
     */
    private void showUpdateDialog(final MsgLogonDataExecutor.LogonProfile logonProfile) {
        if (logonProfile != null && TextUtils.isEmpty(logonProfile.description)) {
            logonProfile.description = PaperActivity.getCurrentPaper().getActivity()
                    .getString(R.string.download_tip);
        }
        logonProfile.description = Util.toDBC(logonProfile.description);
        
        final TipDialog tipDialog = new TipDialog(getActivity(), TipDialog.TipType.System_Tip, logonProfile.description);
        // This dialog has no negative button and no dismiss listener, so closing it does not call
        // dealLoginSuccess and the login is left unfinished.
        tipDialog.setPositiveBtn(getActivity().getResources().getString(R.string.ver_download),
                new BaseDialog.BaseBtnOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        try {
                            UpdateVerUtil updateVerUtil = UpdateVerUtil
                                    .getInstance(getActivity());
                            updateVerUtil.updateGame();
                            tipDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.showToast(getActivity(), R.string.download_fail,
                                    0);
                        }
                    }
                });
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * Hides the login area, shows the loading area, and starts a new worker thread at progress 0.
     */
    private void switchToLoading() {
        mLogonLayout.setVisibility(View.GONE);
        mLoadingOLayout.setVisibility(View.VISIBLE);
        loadingTip.requestFocus();
        
        startLoading();
    }
    

    /**
     * Resets the bar to 0 and ends the worker thread's loop. It is public, so code outside this
     * class can return the screen to the login area.
     */
    public void switchToLogon() {
        mLogonLayout.setVisibility(View.VISIBLE);
        mLoadingOLayout.setVisibility(View.GONE);
        progress = 0;
        seekBar.setProgress(progress);
        
        stopLoading();
    }
    
    private void startLoading(){
    	UMengConfig.onEvent(this.getActivity(), "logining");
        isLoading = true;
        progress = 0;
        
        // Each call starts a new thread and sets currentThreadId to it; any older thread notices
        // the change on its next tick and returns.
        Thread th = new Thread(new Runnable(){

           public void run(){
            while(isLoading){
                start = System.currentTimeMillis();
                // Each tick posts the redraw first, so the bar shows the value reached before the
                // stop check below.
                PaperActivity.mainHandler.post(loadingRunn);//使用post方式加载刷新
                // After dealLoginSuccess the loop keeps stepping until progress reaches 100 and
                // then leaves, which lets the bar fill before the hall appears.
                if(progress >= PROGRESS_MAX && isGotoMaxThenStop) {
                    break;
                }
                
                long threadId = Thread.currentThread().getId();
                // A thread replaced by a later startLoading returns here and skips the hall switch
                // below.
                if(currentThreadId != threadId){//单线程
                    LogWawa.e("kato:mainmenupaper not run this thread!");
                    return;
                }
                
                // Without the stop flag the bar wraps: at 100 it restarts at 0, then steps to 1.
                if(progress >= PROGRESS_MAX){
                    progress = 0;
                }
                progress += PROGRESS_STEP;
                
                //一次Runnable任务结束后的sleep时间，尽可能的保证工作线程与刷新页面一致，避免出现遗漏工作和页面重复刷新
                try {
                    // Sleeps only for the rest of the 20 ms tick: a tick that took 3 ms sleeps 17,
                    // and one that took 20 or more does not sleep.
                    end = System.currentTimeMillis();
                    if(end - start < PROGRESS_REFRESH_TIME){
                        Thread.sleep(PROGRESS_REFRESH_TIME - (end - start));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // Reached when the loop ends by the stop flag or by stopLoading. Only a successful
            // login leads on, 100 ms later on the main handler, to the login-area reset and the
            // hall.
            if(isLogonSuccess){
                PaperActivity.mainHandler.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        switchToLogon();
                        if(hallPaper!=null){
                            getActivity().showPaper(hallPaper);
                            getActivity().removeBottom();
                        }
                    }
                }, 100);
            }
        }});
        currentThreadId = th.getId();//记录当前正在运行的唯一线程
        th.start();
        
    }
    
    /**
     * Copies the shared progress value into the seek bar on the thread of
     * PaperActivity.mainHandler.
     */
    class LoadingRunn implements Runnable{

        @Override
        public void run() {
            if(seekBar!=null){
                seekBar.setProgress(progress);
            }
            
        }
        
    }
    
    /**
     * Id of the one worker thread allowed to keep running. It is written before the thread starts,
     * so that thread's first check passes.
     */
    private long currentThreadId = 0;
    /**
     * Only clears the flag; the worker thread finishes its current tick before it leaves the loop.
     */
    private void stopLoading(){
        isLoading = false;
    }

    @Override
    protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
        // Cached messages, replayed by onPaperResume, are ignored by every case except the profile
        // analytics, the profile's password split and the image log.
        switch (data.getActionId()) {
        case MsgLogonDataExecutor.MVE_LOGON_START: {
            // Shows the loading area at once, then after 300 ms calls switchToLoading, which also
            // starts the worker thread.
            if(!isCacheData(data)){
                LogWawa.i("kato:正在登录，请稍候......");
                mLogonLayout.setVisibility(View.GONE);
                mLoadingOLayout.setVisibility(View.VISIBLE);
                loadingTip.requestFocus();
                PaperActivity.mainHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        switchToLoading();
                    }
                }, 300);
            }
            
            break;
        }
        case MsgLogonDataExecutor.MVE_LOGON_REFUSE: {
            // A refusal returns to the login area, releases hallPaper and shows the text received.
            if (data.getObject() != null && (!isCacheData(data))) {
                isLogonSuccess = false;
                switchToLogon();
                handlerLogonRefuse(data.getObject().toString());
            }
            break;
        }
        case MsgLogonDataExecutor.MVE_LOGON_RESULT: {
            // A result arriving here releases hallPaper and returns to the login area; a dialog
            // appears only when result is non-zero.
            if (data.getObject() != null && data.getObject() instanceof MsgLogonDataExecutor.GeneralInfo && !isCacheData(data)) {
                MsgLogonDataExecutor.GeneralInfo generalInfo = (MsgLogonDataExecutor.GeneralInfo) data.getObject();
                isLogonSuccess = false;
                switchToLogon();
                handlerLogonInfo(generalInfo);
            }
            break;
        }
        case MsgLogonDataExecutor.MVE_LOGOUT: {
            if (data.getObject() != null && data.getObject() instanceof MsgLogonDataExecutor.LogoutInfo && !isCacheData(data)) {
                MsgLogonDataExecutor.LogoutInfo logoutInfo = (MsgLogonDataExecutor.LogoutInfo) data.getObject();
                isLogonSuccess = false;
                switchToLogon();
                handlerLogoutInfo(logoutInfo);
            }
            break;
        }
        case MsgLogonDataExecutor.MVE_LOGON_PROFILE: {
        	
            // The analytics sign-in runs for every profile message, cached or not, using the user
            // id stored in UD.
            UMengConfig.onProfileSignIn(Config.get("sp"), String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
            UMengConfig.addAlias(getActivity(), String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
        	
            if (StringUtils.isThirdSDKContainsString("qh360")) {
            	String psw = DataCenter.getUD().getValue(UD.STR_USER_PASSWORD);
            	if(!TextUtils.isEmpty(psw)){
            		try{
            			// The stored password holds three ':'-separated parts, set in order as
            			// password, user id and token, so "a:b:c" sets a, b and c. With fewer
            			// parts the array access throws, and the catch drops the error.
            			String[]ary = psw.split(":");
            			IQH360PayInterface qh = (IQH360PayInterface) ChargeManager.getInstance().getSDKHelp(12);
                        if (qh != null) {
                        	qh.qh360_set_waWaPassWord(ary[0]);
                        	qh.qh360_set_userid(ary[1]);
                        	qh.qh360_set_token(ary[2]);
                        }
            		}catch(Exception e){
            			e.printStackTrace();
            		}
            	}
            } 
            if (data.getObject() != null && data.getObject() instanceof MsgLogonDataExecutor.LogonProfile && !isCacheData(data)) {

                MsgLogonDataExecutor.LogonProfile logonProfile = (MsgLogonDataExecutor.LogonProfile) data.getObject();
                
                LogWawa.i("kato:mainmenuPaper appUrl=" + logonProfile.appUrl + " ,desc=" + logonProfile.description
                        + " ,verStatus=" + logonProfile.verStatus);
                // verStatus 0 finishes the login, 1 offers an optional update and finishes on
                // dismiss, and 2 returns to the login area with a forced update dialog. Other
                // values do nothing, so the loading bar keeps cycling.
                switch (logonProfile.verStatus) {
                
                case 0: // 可玩
                	
                    dealLoginSuccess();
                    
                    break;

                case 1: // 有更新，不强制更新（可玩，可选择更新）
                    showSoftUpdateDialog(logonProfile);
                    break;

                case 2: // 有更新，强制更新
                    isLogonSuccess = false;
                    switchToLogon();
                    showUpdateDialog(logonProfile);
                    break;
                }
            }
            break;
        }

        case MsgImageRemoteExecutor.MVE_IMAGE_CACHE: {
            LogWawa.i("================================sendRequestMedia MsgImageRemoteExecutor.MVE_IMAGE_CACHE");
            break;
        }

        default:
            break;
        }
    }
    
    private void dealLoginSuccess(){
        // Marks success so the worker thread stops at 100 and posts the switch to the hall, then
        // sends the post-login requests.
        isLogonSuccess = true;
        isGotoMaxThenStop = true;
        
        sendServerTime();
    	MemberPrivilegeUtil.resetMemberPrivilegeUtil();
    	MemberPrivilegeUtil.sendMemberPrivilegeRequest();
        sendSysMsgRequest();
        ChargeUtil.sendMsgUserInteractiveEquipReq();
        ChargeUtil.sendFirstChargeRequest(); 
        // Passes this paper as the ResponseHandler, so the reply comes back to receiveResponse.
        SendRequestUtil.sendEventsListReq(getActivity(), this);
        // 登录后请求商城数据
        requestShopMenu();
       
        UMengConfig.onEvent(this.getActivity(),"login_success");
    }
    
    public void requestShopMenu(){
    	// The shop is requested only when release_version_id is "1". The preference records
    	// whether it was, and isFromMainMenuPaper is true only during the request call.
    	if("1".equals(Config.get("release_version_id"))){
    		ChargeUtil.isFromMainMenuPaper = true;
    		ConfigUtil.setValue(getActivity(), "key_is_logon_request_shop", true);
    		ChargeUtil.sendChargeMenuRequest();
    		ChargeUtil.isFromMainMenuPaper = false;

    	}else{
    		ConfigUtil.setValue(getActivity(), "key_is_logon_request_shop", false);
    	}
    }
    
    private void sendServerTime(){
		ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_PERSONAL_SERVER_TIME, null);
		// Asks for the server time as a ViewSystem event handled by the person-info executor, not
		// through a direct send.
		ViewSystem.getInstance().catchEvent(data);
	}
    
    /**
     * 发送获取系统消息请求
     */
    private void sendSysMsgRequest() {
        // Clears the system messages held so far before the new request is sent.
        SysMsgManager.getInstance().recycle();
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
                16,
                DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
    }
    
    /**
     * 返回注册信息
     * 
     * @param generalInfo
     */
    private void handlerRegisterInfo(MsgLogonDataExecutor.GeneralInfo generalInfo) {
        // 释放资源
        ViewSystem.getInstance().unregisterItemProxy(hallPaper);
        // Drops the hall built for this attempt; the next login path builds a new one through
        // createHallPaper.
        ExcuteMsg.getInstance().removeReceiveCallback(hallPaper);
        hallPaper = null;
    }

    /**
     * 返回登录信息
     * 
     * @param loginInfo
     */
    private void handlerLogonInfo(MsgLogonDataExecutor.GeneralInfo loginInfo) {
        // 释放资源
        ViewSystem.getInstance().unregisterItemProxy(hallPaper);
        ExcuteMsg.getInstance().removeReceiveCallback(hallPaper);
        hallPaper = null;
        // Result 0 leaves the screen in the login area with no dialog. Any other value shows
        // reason, and the dialog's button reopens the logon dialog.
        if (loginInfo.result != 0) {
        	DPSoundManager.getInstance(getActivity()).play("sounds/hall_paper_btn.ogg");
            TipDialog tipDialog = new TipDialog(getActivity(), TipDialog.TipType.System_Tip, loginInfo.reason);
            tipDialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {

                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismiss();
                    switchToLogon();
                    showLogonDialog();
                }
            });
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
        }
    }

    /**
     * 返回大厅版本信息
     * 
     * @param logonProfile
     */
    private void handlerLogonProfile(final MsgLogonDataExecutor.LogonProfile logonProfile) {
        // Closes the loading dialog and shows hallPaper directly; the verStatus switch below has
        // no effect.
        LoadingUtil.getInstance().closeLoadingDialog();
        LogWawa.i("=========================handlerLogonProfile");
        getActivity().showPaper(hallPaper);
        switch (logonProfile.verStatus) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        }
    }

    private void createHallPaper() {
        // Builds the hall at most once per attempt; the handlers that release it set it to null so
        // the next attempt builds a fresh one.
        if (hallPaper == null)
            hallPaper = new HallPaper(getActivity());

    }

    /**
     * 返回拒绝登录信息
     * 
     * @param loginInfo String
     */
    private void handlerLogonRefuse(String loginInfo) {
        // 拒绝登录
        // 释放资源
        ViewSystem.getInstance().unregisterItemProxy(hallPaper);
        // Unregisters the hall from both dispatchers so it gets no messages after the refusal.
        ExcuteMsg.getInstance().removeReceiveCallback(hallPaper);
        hallPaper = null;
        TipDialog tipDialog = new TipDialog(getActivity(), TipDialog.TipType.System_Tip, loginInfo);
        tipDialog.setPositiveListener(new BaseDialog.BaseBtnOnClickListener() {

            @Override
            public void onClick(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * 返回登出信息
     * 
     * @param logoutInfo LogoutInfo
     */
    private void handlerLogoutInfo(MsgLogonDataExecutor.LogoutInfo logoutInfo) {
        
    }

    @Override
    public void message_DPUserInfo(Message_DPUserInfo message_DPUserInfo) {
        // Passes user info on to BasePaper unchanged.
        super.message_DPUserInfo(message_DPUserInfo);
    }

    @Override
    public void message_ControlPoint(MessageControlPoint msgControlPoint) {

    }

    @Override
    public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {

    }

    @Override
    public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
    }

	@Override
	public void message_DPReturnCardDataList(Message_DPReturnCardDataList message_DPReturnCardDataList) {
		
	}
	
    @Override
    public void receiveResponse(BaseResponse response) {
        LogWawa.i("ansel----receiveResponse--MainMenuPaper-ok");
        // Every response, whatever it contains, calls SendRequestUtil.claerExecutor.
        SendRequestUtil.claerExecutor();
    }
}
