/*
 * Routes in-app purchases to one of many payment channels, chosen by an integer flag and by
 * substrings of the "the_third_party_sdk" config value. getSDKHelp creates channel helper objects
 * by reflection, and the init, lifecycle and payment methods cast them to the matching interface.
 * Charge starts a purchase: it stores the menu under "charge_g" in ChargeData and checks the SIM
 * and operator. chargeFor640112 runs once an order id is known, reads the menu back from
 * "charge_g" and hands the order id to the helper. The singleton keeps the last created helper and
 * the latest callback view, and static fields carry 360 payment details from Charge to
 * chargeParty3SDK.
 */
package com.obreno.wawacharge.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.util.StringUtils;
import com.obreno.center.view.IShowDialog;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.filter.MsgChargeDataFilter;
import com.obreno.wawacharge.sdk_instance.AliPayInterface;
import com.obreno.wawacharge.sdk_instance.CTSMSInterface;
import com.obreno.wawacharge.sdk_instance.CTShopInterface;
import com.obreno.wawacharge.sdk_instance.ICMInterface;
import com.obreno.wawacharge.sdk_instance.ICTSMEgame_Single_Interface;
import com.obreno.wawacharge.sdk_instance.IDKSingleInterface;
import com.obreno.wawacharge.sdk_instance.IHuaweiInterface;
import com.obreno.wawacharge.sdk_instance.IQH360PayInterface;
import com.obreno.wawacharge.sdk_instance.IQQWXInterface;
import com.obreno.wawacharge.sdk_instance.IWXInterface;
import com.obreno.wawacharge.sdk_instance.IWoQinInterface;
import com.obreno.wawacharge.sdk_instance.IZimonInterface;
import com.obreno.wawacharge.sdk_instance.LTSMSInterface;
import com.obreno.wawacharge.sdk_instance.MMIAPInterface;
import com.obreno.wawacharge.sdk_instance.SkyMdoInterface;

import java.util.ArrayList;

public class ChargeManager{
	/**
	 * Values passed as the first argument of IChargeCallView.chargeCallView to pick the prompt;
	 * SIMCARD_WRONG is followed by an operator code, and CHARGE and CHARGE_CARD are followed by a
	 * Runnable that performs the payment.
	 */
	public static final int CHARGE_VIEW_TYPE_SIM_ERROR=0x01;
	public static final int CHARGE_VIEW_TYPE_CHARGE=0x02;
	public static final int CHARGE_VIEW_TYPE_CHARGE_CARD=0x03;
	public static final int CHARGE_VIEW_TYPE_SIMCARD_WRONG=0x04;
	
	/**
	 * Operator codes sent after CHARGE_VIEW_TYPE_SIMCARD_WRONG: TYPE_YD when flag 14 finds a card
	 * that isYDOperator rejects, TYPE_DX for flags 15 and 18.
	 */
	public static final int TYPE_YD = 101;
	public static final int TYPE_DX = 102;
	public static final int TYPE_LT = 103;
	public static final int CHARGE_TYPE_VIP = 0X05;
	public static final String WX_PAY_NAME = "WxPlay";
	
	public static MsgChargeDataFilter.JinNang mJinNang;
	
	private ChargeMenuData menu;
	/**
	 * Holds the helper most recently built by getSDKHelp: overwritten on each successful creation,
	 * set to null when reflection fails, and left as it was when no case matches.
	 */
	private Object SDKHelp = null;
    private IChargeCallView chargeCallView;
    public static String CMUserId ="";
	private static ChargeManager instance;
	/**
	 * Static list of entries in the form "command,timeMillis", created lazily by addChargeItem or
	 * handleChargeItem.
	 */
	private static ArrayList<String> hadChargeItem;
	
	//360支付所需数据
	private static long money = 0;
    /**
     * Filled by Charge for flag 12 when qh360 is configured and read later by chargeParty3SDK; if
     * Charge did not take that branch first, they keep the defaults 0 and "".
     */
    private static String description = "";
    private static int productId = 0;
    private static int flag = 0;
    private static String url = "";
    /**
     * Last order id given to the WoQin or Huawei helpers; mHandler's retry case reuses it.
     */
    private static String orderId = "";
    /**
     * Set to 1 by mHandler's default branch; nothing in this class resets it.
     */
    public static int what = 0;
	
	private IShowDialog dialog;
	
	/**
	 * The dialog is looked up once here, so one registered in DataCenter later is not seen, except
	 * where chargeParty3SDK's error path looks it up again.
	 */
	private ChargeManager(){
		dialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
	}
	
	/**
	 * 获取ChargeManager单实例
	 */
	public static ChargeManager getInstance(){
		// Created on the first call and reused afterwards. Because mHandler is built with the
		// no-argument Handler constructor, that first call must happen on a thread with a Looper,
		// or construction throws.
		if(instance == null)
			instance = new ChargeManager();
		return instance;
	}
	
	/**
	 * Passed to the WoQin helper's pay as its result channel. 999999 shows a server error dialog,
	 * 1 retries the WoQin payment, and any other code shows the network delay dialog and sets what
	 * to 1.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 999999:
				LogWawa.i("mika:---出错---->");
				if(dialog!=null){
					dialog.showDialog(1, "对不起,由于服务器异常导致充值失败,请稍后重试!");
				}
				break;
			case 1:
				LogWawa.i("mika:---重试---->");
				// The retry reads the menu from "charge_g" and the static orderId, both set by
				// chargeFor640112 flag 30 during the original attempt.
				if(Config.get("the_third_party_sdk").contains("WoQin")){
					IWoQinInterface woqin = (IWoQinInterface) getInstance().getSDKHelp(30);
					ChargeMenuData menu = (ChargeMenuData) ChargeData.getInstance().getValue("charge_g");
					woqin.pay(menu, mHandler, orderId);
				}
				break;
			default:
				LogWawa.i("mika:---网络失败---->");
				if(dialog!=null){
					dialog.showDialog(1,"对不起，由于网络堵塞，本次充值暂未到账，请留意稍后到账通知，如未到账则不扣费。");
				}
				what = 1;
				break;
			}
		}
	};
	
	/**
	 * Initialises the channels that need the application context; each step is gated by a
	 * substring of "the_third_party_sdk". The LT SMS helper (flag 16) is created and initialised
	 * whatever the config says, and only that step catches its exceptions.
	 */
	public static void initSDKApp(Context context){
		LogWawa.i("jorn: 初始化SDK =======================");
		if(Config.get("the_third_party_sdk")!=null&&Config.get("the_third_party_sdk").contains("Skymdo")){
			LogWawa.i("斯凯mdo初始化接口调用");
			SkyMdoInterface skyMdoInterface = (SkyMdoInterface)getInstance().getSDKHelp(26);
			if(skyMdoInterface!=null){
				skyMdoInterface.applicationConfig(context.getApplicationContext());
			}
		}
		
		// UMeng is enabled only when the trimmed value is exactly "1"; any other value turns it
		// off.
		if ("1".equals(Config.get("is_umeng_sdk").trim())) {
			UMengConfig.setUmengConfig(true);
		} else{
			UMengConfig.setUmengConfig(false);
		}
		
		//DK支付初始化
		if(Config.get("the_third_party_sdk")!=null&&Config.get("the_third_party_sdk").contains("DKSingle")){
			IDKSingleInterface dk = (IDKSingleInterface) getInstance().getSDKHelp(12);
			if(dk!=null){
				dk.initFrontiaApplication(context.getApplicationContext());//初始化DK服务
			}
		}
	
		if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Zimon")){
			IZimonInterface zimon = (IZimonInterface) getInstance().getSDKHelp(26);
			if(zimon!=null){
				zimon.initApplication(context.getApplicationContext());
			}
		}
		
		try {
			LTSMSInterface ltsm = (LTSMSInterface) getInstance().getSDKHelp(16);
			if(ltsm!=null){
				ltsm.initSDK(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Activity-level initialisation of the configured channels. The whole body sits in one try, so
	 * an exception in any step, for example a non-numeric "release_version_id", skips all later
	 * steps without reaching the caller.
	 */
	public  void initSDK(Activity activity) {
		try {
			
		LogWawa.i("jorn:chargeManager loading megjb.so...."+Config.get("is_cm_sdk"));
		// The "megjb" native library is loaded only when is_cm_sdk is "1". Throwable is caught so
		// that an UnsatisfiedLinkError does not abort the remaining initialisation.
		if ("1".equals(Config.get("is_cm_sdk"))) {
			try{
				LogWawa.i("jorn:chargeManager loading megjb.so...");
				System.loadLibrary("megjb");
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		LogWawa.i("jorn:chargeManager loading megjb.so...2");
		// The CM helper's initApp runs only when is_cm_sdk is "1" and is_cm_sdk_login is not "1".
		if ("1".equals(Config.get("is_cm_sdk")) && ! "1".equals(Config.get("is_cm_sdk_login"))) {
			ICMInterface ic = (ICMInterface) getInstance().getSDKHelp(23);
			LogWawa.i("jorn:chargeManager init cmhelp sdk ic="+ic);
				if (ic != null)
					ic.initApp(activity, "");
			}
			
		//DK支付初始化
		if(Config.get("the_third_party_sdk")!=null&&Config.get("the_third_party_sdk").contains("DKSingle")){
				IDKSingleInterface dk = (IDKSingleInterface) getInstance().getSDKHelp(12);
				if(dk!=null){
					LogWawa.i("jorn:chargemanager init dksingle sdk.");
					dk.initSDK(activity);//创建新页面初始化DK服务
				}
			}
			
			if(Config.get("the_third_party_sdk").contains("Huawei")){
				IHuaweiInterface hw = (IHuaweiInterface) getInstance().getSDKHelp(32);
				if(hw!=null){
					LogWawa.i("jorn:huawei sdk init....");
					hw.huaweiInit(activity);
				}
			}
			
			if (Config.get("the_third_party_sdk").contains("EgameSingle404")) {
				ICTSMEgame_Single_Interface ct = (ICTSMEgame_Single_Interface) getInstance().getSDKHelp(36);
				if (ct != null) {
					ct.initApp(activity);
				}
			}
			
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Zimon")){
				IZimonInterface zimon = (IZimonInterface) getInstance().getSDKHelp(26);
				if(zimon!=null){
					zimon.startApp(activity);
				}
			}
			//360SDK支付初始化
			if(StringUtils.isThirdSDKContainsString("qh360")){
				IQH360PayInterface qh = (IQH360PayInterface) getSDKHelp(12);
				if(qh!=null){
					qh.qh360init(activity);
				}
			}
			
			// release_version_id 1 turns on the Google Billing step. When mSubscriptionsSupported
			// is false, googleBillingCharge gets the current activity from SystemApplication, not
			// the activity parameter; otherwise leftover myLastOrderInfos are cleared.
			if(Integer.valueOf(Config.get("release_version_id"))==1){ 
				if(!IabHelper.mSubscriptionsSupported){   //不支持Google Billing时
					GooglePlayBilling billing = GooglePlayBilling.getInstance();
					billing.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
				}else{
					if(GooglePlayBilling.myLastOrderInfos.size()>0){
						GooglePlayBilling.myLastOrderInfos.clear();
					}
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Forwards the pause to DK (pinxuanOnpause, then dkOnPause) and to Huawei, in that order.
	 */
	public void onSDKPause(Activity activity) {
		if(Config.get("the_third_party_sdk").contains("DKSingle")){
			IDKSingleInterface dk = (IDKSingleInterface) getInstance().getSDKHelp(12);
			if(dk!=null){
				dk.pinxuanOnpause(activity);
				dk.dkOnPause(activity); //DK所要调用的接口
			}
        }
		if(Config.get("the_third_party_sdk").contains("Huawei")){
			IHuaweiInterface hw = (IHuaweiInterface) getInstance().getSDKHelp(32);
			if(hw!=null){
				LogWawa.i("jorn: huawei onPause....");
				hw.HWOnPause(activity);
			}
		}
	}

	/**
	 * Only dkOnResume is forwarded on the DK side; there is no pinxuan counterpart here.
	 */
	public void onSDKResume(Activity activity) {
		if(Config.get("the_third_party_sdk").contains("DKSingle")){
			IDKSingleInterface dk = (IDKSingleInterface) getInstance().getSDKHelp(12);
			if(dk!=null){
				dk.dkOnResume(activity); //DK所要调用的接口
			}
        }
		if(Config.get("the_third_party_sdk").contains("Huawei")){
			IHuaweiInterface hw = (IHuaweiInterface) getInstance().getSDKHelp(32);
			if(hw!=null){
				LogWawa.i("jorn: huawei onResume....");
				hw.HWOnResume(activity);
			}
		}
	}

	/**
	 * Destroy reaches Huawei and Zimon only; DK receives no call.
	 */
	public void onSDKDestory(Activity activity) {
		if(Config.get("the_third_party_sdk").contains("Huawei")){
			IHuaweiInterface hw = (IHuaweiInterface) getInstance().getSDKHelp(32);
			if(hw!=null){
				hw.HWOnDestory(activity);
			}
		}
		if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Zimon")){
			IZimonInterface zimon = (IZimonInterface) getInstance().getSDKHelp(26);
			if(zimon!=null){
				zimon.exitApp(activity);
			}
		}
	}
	
	/**
	 * 根据spFlag通过反射创建对应的支付SDK帮助类，创建失败时返回null
	 * @return
	 */
	public Object getSDKHelp(int spFlag){
		// Each matched case builds a new instance. For an unmatched flag, or for 26, 35 and 12
		// when none of their config names is present, the previous SDKHelp is returned:
		// getSDKHelp(30) followed by getSDKHelp(26) with neither Skymdo nor Zimon configured
		// returns the WoQin helper.
		switch(spFlag){
		//===================支付宝支付-------Starts===================
		case 13:
			try {
				LogWawa.i();
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.AliPayHelper").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================支付宝支付-------Ends================
		//===================中国移动alilm支付———Starts=================
		case 23:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.CMHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
				
		//===================中国移动alilm支付———Ends=================
		//===================掌中智付支付-------Starts===================
		case 26:
			try {
				// When both Skymdo and Zimon appear in the config, Skymdo wins.
				if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Skymdo")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.SkyMdoHelp").newInstance();
				}else if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Zimon")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.ZimonHelper").newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================掌中智付支付--------Ends=====================
		//===================wawapak支付————Starts=================
		case 1800:
			try {
				// This class lives in another package; if it is absent, the ClassNotFoundException
				// is caught and null is returned.
				SDKHelp = Class.forName("com.obreno.wawapak.sdkHelp.FacebookHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================wawapak支付———Ends=================
			
		//===================玩乙情充值————Starts=================
		case 30:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.WoQinhelper").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================玩乙情充值———Ends=================
		//===================联通wo商店充值HELP———Starts=================
		case 18:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.CTShopHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		
			//===================联通斯凯充值HELP———Starts=================
		case 36:
				try {
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.CTSMSEgame403Help").newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					SDKHelp = null;
				}
				break;
			
		//===================联通斯凯充值HELP———Ends=================
			
		//===================联通宣武短代充值HELP———Starts=================
		case 15:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.CTSMSHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================联通宣武短代充值HELP———Ends========================
		
		//===================联通MM_IAP充值HELP———Starts=================
		case 14:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.MMIAPHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================联通MM_IAP充值HELP———Ends========================	
			
		//===================landing短代充值HELP———Starts=================
		case 16:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.LTSMSHelp").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================联通短代充值HELP———Ends========================			
			
		//===================微信充值———Starts=================
		case 35:
			try {
				// When both SkyWeixin and QQWeixin appear in the config, SkyWeixin wins.
				if(StringUtils.isContains(Config.get("the_third_party_sdk"), "SkyWeixin")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.WXHelper").newInstance();
				}else if(StringUtils.isContains(Config.get("the_third_party_sdk"), "QQWeixin")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.QQWXHelper").newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================微信充值———Ends=================
			
		//===================华为充值——————Starts=============
		case 32:
			try {
				SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.HuaweiHelper").newInstance();
			}catch (Exception e){
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================华为充值——————Ends================	
			
		//===================多个第三方SDK充值——————Starts=============
		case 12:
			try {
				// When both DKSingle and qh360 are configured, flag 12 yields the DK helper.
				if(StringUtils.isContains(Config.get("the_third_party_sdk"), "DKSingle")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.DKSingleHelper").newInstance();
				}else if(StringUtils.isThirdSDKContainsString("qh360")){
					SDKHelp = Class.forName("com.obreno.wawacharge.sdk_instance.QH360PayHelp").newInstance();
				}
			}catch (Exception e){
				e.printStackTrace();
				SDKHelp = null;
			}
			break;
		//===================多个第三方充值——————Ends================
		}
		
		return SDKHelp;
	}
	
	/**
	 * The first step of every purchase. The menu is stored under "charge_g" before the switch, so
	 * chargeFor640112 and the WoQin retry can read it. chargeCallView is replaced on each call, so
	 * later prompts go to the latest caller. A flag with no case only stores these two values.
	 */
	public void Charge(final Activity mContext, int flag, final ChargeMenuData menu, Bundle bundle , IChargeCallView inter){
		ChargeData.getInstance().setValue("charge_g", menu);
		chargeCallView = inter;
		LogWawa.i("pell:flag="+flag);
		switch (flag) {
		case 12:
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "DKSingle")){
				ChargeManagerHelp.CTSMSCharge(mContext,menu,50);
			}else if(StringUtils.isThirdSDKContainsString("qh360")){
				// Copies the selected row into the static 360 fields. For example, currSelect 2
				// with moneyFen[2] = 600 leaves money at 600, which chargeParty3SDK later sends as
				// "600". The url comes from wapURL when isDrectFull, otherwise from menuData.
				ChargeManagerHelp.CTSMSCharge(mContext,menu,20);//请求id
				money = menu.moneyFen[menu.currSelect];
				description = menu.name[menu.currSelect];
				productId = menu.itemID[menu.currSelect];
				flag = menu.flag[menu.currSelect];
				if(menu.isDrectFull){
					url = menu.wapURL[menu.currSelect];
				}else{
					url = menu.menuData[menu.currSelect];
				}
			}else{
				// When neither DKSingle nor qh360 is configured, flag 12 falls back to Google
				// charging.
				ChargeManagerHelp.googleCharge(menu,mContext);
			}
			break;

		case 13:
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "alipay")){
				ChargeManagerHelp.aliPayCharge(mContext,menu);
			}else{
				// A duration of 1 is Toast.LENGTH_LONG.
				Toast.makeText(SystemApplication.getCurrentApplication(),
						R.string.charge_sdk_fail, 1).show();
			}
			break;
		case 14:
			// No SIM shows the SIM error view. A card that isYDOperator rejects shows the dialog
			// if one exists, otherwise the view with TYPE_YD. Only an accepted card shows dialog 3
			// and starts MMIAPCharge.
			if(!PhoneTool.getSimCardState(mContext)){ //检测到无卡
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			}else{
				if(!PhoneTool.isYDOperator(mContext)){
					if(dialog!=null){
						dialog.showDialog(1,mContext.getString(R.string.charge_card_error_for_YD));
					}else if(chargeCallView!=null){
						chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIMCARD_WRONG, TYPE_YD);
					}
				}else{
					if(dialog!=null){
						dialog.showDialog(3);
					}
					ChargeManagerHelp.MMIAPCharge(mContext,menu);
				}
			}
			break;
		case 15:
			if(!PhoneTool.getSimCardState(mContext)){ //检测到无卡
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			}else if(PhoneTool.isDXOperator(mContext)){
				ChargeManagerHelp.CTSMSCharge(mContext,menu,8);
			}else{
				if(dialog!=null){
					dialog.showDialog(1,mContext.getString(R.string.charge_card_error_for_DX));
				}else if(chargeCallView!=null){
					chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIMCARD_WRONG, TYPE_DX);
				}
			}
			break;
		case 16:
			// Flag 16 has no SIM check and pays on any operator. Only LT cards get the app fields
			// from the view's getChargeData; other cards send empty strings with sdkversion
			// "2.0.1".
			if (PhoneTool.isLTOperator(mContext)) {
				String appname = chargeCallView.getChargeData("appname");
				String appdeveloper = chargeCallView.getChargeData("appdeveloper");
				String appid = chargeCallView.getChargeData("appid");
				String cpid = chargeCallView.getChargeData("cpid");
				String sdkversion = chargeCallView.getChargeData("sdkversion");
				String[] chargeInfo = {appname,appdeveloper,appid,cpid,sdkversion};
				ChargeManagerHelp.LTSMSCharge(mContext,menu,chargeInfo);
			}else{
				String appname = "";
				String appdeveloper = "";
				String appid = "";
				String cpid = "";
				String sdkversion = "2.0.1";
				String[] chargeInfo = {appname,appdeveloper,appid,cpid,sdkversion};
				ChargeManagerHelp.LTSMSCharge(mContext,menu,chargeInfo);
			}
			break;
		case 36:
			ChargeManagerHelp.CTSMSCharge(mContext,menu,51);
			break;
		case 3:
		case 61:
		case 62:
		case 63:
			// The card payment runs only when the view executes the Runnable. It reads the Bundle
			// under "charge_h" at that moment, so the view must store it first.
			chargeCallView.chargeCallView(CHARGE_VIEW_TYPE_CHARGE_CARD, new Runnable() {
				
				@Override
				public void run() {
					Bundle b = (Bundle) ChargeData.getInstance().getValue("charge_h");
					ChargeManagerHelp.cardCharge(b,menu);
				}
			});
			break;
		case 9:
			if(!PhoneTool.getSimCardState(mContext)){  //检测MM SIM卡状态
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			}else{
				// Flags 9, 11 and 30 also defer the payment to a Runnable handed to the view;
				// nothing is charged until the view runs it.
				chargeCallView.chargeCallView(CHARGE_VIEW_TYPE_CHARGE, new Runnable() {
					@Override
					public void run() {
						ChargeManagerHelp.cmcc2Charge(menu,mContext);
					}
				});
			}
			break;
		case 11:
			if (!PhoneTool.getSimCardState(mContext)) { // 检查
															// MM
															// SIM
															// 卡状态
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			} else {
				chargeCallView.chargeCallView(CHARGE_VIEW_TYPE_CHARGE, new Runnable() {
					@Override
					public void run() {
						ChargeManagerHelp.AskForRequestId(mContext, menu,23);
					}
				});
			}
			break;
		case 4:  //HK
			ChargeManagerHelp.hk_threeCharge(menu, mContext);
			break;
		case 18:  //CT
			if(!PhoneTool.getSimCardState(mContext)){ //检测到无卡
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			}else{
				if(PhoneTool.isDXOperator(mContext)){
					ChargeManagerHelp.CTShopAskforRequestId(mContext,menu);
				}else{
					if(dialog!=null){
						dialog.showDialog(1,mContext.getString(R.string.charge_card_error_for_DX));
					}else if(chargeCallView!=null){
						chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIMCARD_WRONG, TYPE_DX);
					}
				}
			}
			break;
		case 19:
			// The product id is taken from menuData of the selected row and set before the order
			// id is requested, because chargeFor640112 flag 19 buys with it later.
			GooglePlayBilling.produceId = menu.menuData[menu.currSelect];
			ChargeManagerHelp.AskForRequestId(mContext,menu,0);//google
			break;
		case 35:
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "SkyWeixin")){
				ChargeManagerHelp.weiXinRequestId(menu,mContext);
			}else if(StringUtils.isContains(Config.get("the_third_party_sdk"), "QQWeixin")){
				ChargeManagerHelp.qqWeiXinReqOrderId(mContext,menu,47);
			}else{
				Toast.makeText(SystemApplication.getCurrentApplication(),R.string.charge_sdk_fail, 1).show();
			}
			break;
		case 26:
			ChargeManagerHelp.requestOrderIdSkyMdo(menu,31);
			break;
		case 23:
			ChargeManagerHelp.requestCMSDK(mContext, menu,27);
			break;
		case 30:
			if(!PhoneTool.getSimCardState(mContext)){ //检测到无卡
				chargeCallView.chargeCallView(ChargeManager.CHARGE_VIEW_TYPE_SIM_ERROR);
			}else{
				chargeCallView.chargeCallView(CHARGE_VIEW_TYPE_CHARGE, new Runnable() {
					@Override
					public void run() {
						ChargeManagerHelp.requestWoQinCharge(mContext, menu,41);
					}
				});
			}
			break;
		case 32:
			// Without "Huawei" in the config, flag 32 does nothing at all.
			if(Config.get("the_third_party_sdk").contains("Huawei")){
				ChargeManagerHelp.requestHuaweiPay(mContext, menu);
			}
			break;
		}
	}

	/**
	 * The menu field is filled from the component only on the first call; later calls reuse it.
	 * The SMS request always uses the first spServiceID and loopTimes entries, and it is sent only
	 * when the phone number has been obtained; otherwise dialog 3 is shown.
	 */
	public void stateChanged(Component c) {
		LogWawa.i(" stateChanged c="+c+ " c.getIntValue(0)="+c.getIntValue(0));
			if( c instanceof ChargeTask){
				if(menu == null){
					menu = (ChargeMenuData)c.getObjectValue(0); 
				}
				if(ChargeData.isGetPhone && ChargeData.fullPhone!=null ){
					ChargeSendMsg.getInstance().sendSMSMoneyRequst(ChargeData.fullPhone, menu.spServiceID[0], menu.loopTimes[0]);
				}else if(dialog!=null){
					dialog.showDialog(3);
				}
			}
	}
	
	/**
	 * 从充值列表中，根据购买信息获取相应充值信息
	 * @param menu
	 * @return
	 */
	public String[] getInfoToCharge(ChargeMenuData menu){
		// Returns four strings: the billing party code, the service id, the amount in fen, and the
		// money type.
		String[] ss = new String[4];
		int sendSP = 0;//计费方代码
		String spServiceId = "";//业务ID
		int money = 0;//计费金额，单位：分
		int type = 0;//计费类型
		
		// In direct mode spServiceID[0] is split on ".": "12.345" gives sendSP 12 and service id
		// "345". A value without "." throws ArrayIndexOutOfBoundsException, and a non-numeric
		// first part throws NumberFormatException.
		if(menu.isDrectFull){  //对spServiceID进行拆分处理
			String[] spAttr = menu.spServiceID[0].split("\\.");
			sendSP = Integer.parseInt(spAttr[0]);
			spServiceId = spAttr[1];
			money = menu.moneyFen[menu.currSelect];
			
		}else{
			sendSP = menu.sp[menu.currSelect];
			spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];
			
		}
		
		// The row's item type is mapped through getMoneyType, so a row type of 13 becomes "1".
		type = getMoneyType(menu.type[menu.currSelect]);
		
		ss[0] = sendSP+"";
		ss[1] = spServiceId;
		ss[2] = money+"";
		ss[3] = type+"";
		
		return ss;
	}
	
	/**
	 * A backslash-comma marks a comma that belongs to the command. "AB\,CD,9001" becomes
	 * "ABsmsChargeCD,9001", which splits to "AB,CD" and "9001"; only the first two parts are kept.
	 * Input without that marker is split on every comma.
	 */
	public String[] splitSMSString(String splitString){
		String[] ss=null;
		if( splitString.contains("\\,")){ //指令中含有转义逗号
			splitString = splitString.replace("\\,", "smsCharge");
			ss = splitString.split(",");
			String newSpString = ss[0].replace("smsCharge", ",");
			String newOrderId = ss[1];
			ss = new String[2];
			ss[0] = newSpString;
			ss[1] = newOrderId;
		}else{
			ss = splitString.split(",");
		}
		return ss;
	}
	/**
	 * 获取订单号后按充值方式进行充值操作的统一入口
	 * @param data 订单号
	 */
	public void chargeFor640112(final Activity activity,int flag, String data) {
		LogWawa.i("jorn:mika: 订单号："+ data );
		final ChargeMenuData menu = (ChargeMenuData) ChargeData.getInstance().getValue("charge_g");
		switch (flag) {
		case 15:
			CTSMSInterface ctsmsHelp = (CTSMSInterface) getSDKHelp(15);
			ctsmsHelp.initApp(activity);
			String smsCmd = data;
			// When data holds exactly two comma parts, the second is used. Its last nine
			// characters become the user id: "ABC,X123456789" gives 123456789, stored as
			// "charge_j". Fewer than nine characters throws StringIndexOutOfBoundsException.
			if(data.split(",").length == 2){
				smsCmd = data.split(",")[1];
			}
			int ctGameUserID = Integer.parseInt(smsCmd.substring(smsCmd.length() - 9));
			ChargeData.getInstance().setValue("charge_j", ctGameUserID+"");
			int fee = menu.money[menu.currSelect];
			// Outside direct mode the amount is divided by 100 in integer arithmetic, so 650
			// becomes 6.
			if(!menu.isDrectFull){
				fee = fee / 100;
			}
			ctsmsHelp.sendCTSMS(ctGameUserID, fee);
			break;
		case 16:
			LTSMSInterface lTSMSHelp = (LTSMSInterface) getSDKHelp(16);
			lTSMSHelp.sendCTSMS(menu,data);
			break;
		case 11:
			// The first part replaces the menu's command[0] and the second part is stored under
			// "charge_f" before sending. Data with no comma makes smsString[1] throw.
			String[] smsString = splitSMSString(data);
			menu.command[0] = smsString[0];
			LogWawa.i("pell:smsOrderId="+smsString[1]+" ,command="+smsString[0]);
			ChargeData.getInstance().setValue("charge_f", smsString[1]); //将小订单号赋值到全局变量中
			ChargeManagerHelp.smsCharge(activity,menu);
			break;
		case 12:
			chargeParty3SDK(activity, menu, data);
			break;
		case 18:
			ChargeData.getInstance().setValue("charge_k", data);
			CTShopInterface ctShopHelp = (CTShopInterface) getSDKHelp(18);
			ctShopHelp.charge(activity,menu,data);
			break;
		case 19:  //google充值
			// The order id is saved even when billing is unsupported; buy runs only when
			// mSubscriptionsSupported is true, otherwise an alert is shown.
			GooglePlayBilling.orderId = data;
			if(IabHelper.mSubscriptionsSupported){ //执行支付操作
				LogWawa.i("charge google 回传地址="+menu.wapURL[menu.currSelect]+","+menu.chargeCmd[menu.currSelect]+"订单号："+ data);
				GooglePlayBilling billing = GooglePlayBilling.getInstance();
				billing.buy(activity, menu, data); //充值方法
			}else{
				GooglePlayBilling billing = GooglePlayBilling.getInstance();
				billing.alert(activity.getString(R.string.google_charge_error));
			}
			break;
			
		case 13:  //支付宝支付
			AliPayInterface aliPayHelp = (AliPayInterface) getSDKHelp(13); //支付宝
			LogWawa.i("alipay。。。。。。支付宝进行充值.....data="+data);
			aliPayHelp.mobilePay(activity, menu,data);
			break;
		case 14:  //增加单机版充值功能
			MMIAPInterface mmIAPHelp = (MMIAPInterface) getSDKHelp(14);
			mmIAPHelp.purchase(activity, data, menu);
			break;
		case 35:   //微信充值操作
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "SkyWeixin")){
				IWXInterface weixin = (IWXInterface) getSDKHelp(35);
				if(weixin!=null){
					weixin.startPay(menu, data); //执行微信支付
				}
			}else if(StringUtils.isContains(Config.get("the_third_party_sdk"), "QQWeixin")){
				// The QQ WeChat helper is created and called on PaperActivity.mainHandler, and
				// dialog 3 is shown after the charge call. With neither WeChat variant configured,
				// only dialog 3 is shown.
				PaperActivity.mainHandler.post(new Runnable() {  //执行线程，主线程中更新UI
					@Override
					public void run() {
						IQQWXInterface weixin = (IQQWXInterface) getSDKHelp(35);
						if(weixin!=null){
							weixin.charge(activity,menu, data);
						}
						if(dialog!=null){   //弹出这个圆圈
							dialog.showDialog(3);
						}
					}
				});
			}else{
				if(dialog!=null){
					dialog.showDialog(3);
				}
			}
			break;
		case 26:  //掌中智付充值操作
			if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Skymdo")){
				LogWawa.i("jorn: 在640112斯凯mdo充值接口调用");
				SkyMdoInterface skyMdoInterface = (SkyMdoInterface)getSDKHelp(26);
				if(skyMdoInterface!=null){
					skyMdoInterface.pay(activity,menu,data);
				}
			}else if(StringUtils.isContains(Config.get("the_third_party_sdk"), "Zimon")){
				LogWawa.i("jorn: 在640112斯凯指盟充值接口调用");
				IZimonInterface zimon = (IZimonInterface) getSDKHelp(26);
				if(zimon!=null){
					zimon.pay(activity, data, menu);
				}
			}
			break;
		case 23://中国移动支付通道充值
			ICMInterface cmsdk = (ICMInterface) getSDKHelp(23);
			if(cmsdk!=null){
				cmsdk.charge(activity,data,menu.command[menu.currSelect]);
			}
			break;
		case 30:
			// The order id goes to "charge_f" and to the static orderId, so mHandler's retry case
			// can pay again with the same id.
			ChargeData.getInstance().setValue("charge_f", data);
			if(Config.get("the_third_party_sdk").contains("WoQin")){
				IWoQinInterface woqin = (IWoQinInterface) getSDKHelp(30);
				if(woqin!=null){
					orderId = data;
					woqin.pay(menu, mHandler,orderId);
				}
			}
			break;
		case 32:
			if(Config.get("the_third_party_sdk").contains("Huawei")){
				IHuaweiInterface hw = (IHuaweiInterface) getSDKHelp(32);
				if(hw!=null){
					orderId = data;
					hw.pay(activity,menu,orderId);
				}
			}
			break; 
		case 36:
			ICTSMEgame_Single_Interface ct = (ICTSMEgame_Single_Interface) getInstance().getSDKHelp(36);
			if (ct != null) {
				// This local money shadows the static field and carries the amount in fen.
				int money = menu.moneyFen[menu.currSelect];
				ct.ctsmsPay(activity, money , menu, data);
			}
			break;
		}
	}
	
	/**
	 * DK payment is posted to the main handler and receives the current activity from
	 * SystemApplication. When isUseFen is set, fen become yuan as a float, so 650 becomes 6.5. An
	 * exception shows a short "未知错误" toast, fetches the dialog again and shows dialog 3.
	 */
	public void chargeParty3SDK(final Activity activity,final ChargeMenuData pMenu,final String data){
		// 判断第三方SDK是否为多渠道 DK等单机版
		if(StringUtils.isContains(Config.get("the_third_party_sdk"), "DKSingle")){
			final IDKSingleInterface dk = (IDKSingleInterface) getSDKHelp(12);
			if(dk!=null){
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
							try {
								float money = pMenu.moneyFen[pMenu.currSelect];
								if(pMenu.isUseFen){  //DK中使用的单位是元
									money = money / 100;
								}
								/*
								 * activity和Application的Context进行统一
								 */
								dk.pay(SystemApplication.getCurrentApplication().getActivity(), money, pMenu,data);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(SystemApplication.getCurrentApplication().getActivity(), "未知错误", 0).show();
								dialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
								if(dialog!=null){
									dialog.showDialog(3);
								}
							}
					}
				});
			}
		}else if(StringUtils.isThirdSDKContainsString("qh360")){  //新增360支付接口
			// The 360 call uses the static fields filled by Charge flag 12, not the pMenu
			// parameter.
			IQH360PayInterface qh = (IQH360PayInterface) getSDKHelp(12);
			if(qh!=null){
				qh.qh360Pay(activity, String.valueOf(money), data, String.valueOf(productId), description, url);
			}
		}
	}
	
	
	/**
	 * Maps item types 13→1, 12→0, 16→2 and 4→4; any other value is returned unchanged.
	 */
	public int getMoneyType(int itemType){
		int type = 0;
		switch(itemType){
		case 13:
			type = 1;
			break;
		case 12:
			type = 0;
			break;
		case 16:
			type = 2;
			break;
		case 4:
			type = 4;
			break;
		default:
			type = itemType;
			break;
		}
		return type;
	}
	
	/**
	 * Maps 0→12, 1→13, 2→16, 3→4 and 6→7; anything else gives 0. The two mappings differ for some
	 * values: getMoneyType(4) is 4, while getItemType(4) is 0.
	 */
	public int getItemType(int moneyType){
		int itemType = 0;
		switch(moneyType){
			case 0:
				itemType=12;
				break;
			case 1 :
				itemType=13;
				break;
			case 2 : 
				itemType=16;
				break;
			case 3:
				itemType= 4;
				break;
			case 6:
				itemType = 7;
				break;
		}
		return itemType;
	}
	
	/**
	 * Without a SIM, only a dialog is shown, if one exists. Otherwise the SIM operator and
	 * "game_id" are parsed as ints, and a non-numeric value throws NumberFormatException.
	 */
	public void applyMember(Activity activity,int pTypeId,int pBeanTypeId){
		LogWawa.i("mika:pTypeId---> + "+pTypeId+",BeanId---> + "+pBeanTypeId);
		if(!PhoneTool.getSimCardState(activity)){
			if(dialog!=null){
				dialog.showDialog(1 , activity.getString(R.string.charge_sim_error) );
			}
		}else{
			ChargeSendMsg.getInstance().sendRequestMoneyInfo(0, pTypeId, pBeanTypeId, Integer.parseInt(PhoneTool.getSimOperator(activity)), Integer.parseInt(Config.get("game_id")));	
		}
	}
	
	/**
	 * Callback into the UI. obj[0] is one of the CHARGE_VIEW_TYPE values; getChargeData is asked
	 * for "appname", "appdeveloper", "appid", "cpid" and "sdkversion".
	 */
	public interface IChargeCallView {
		// 通知界面显示对应的充值提示
		void chargeCallView(Object... obj);

		// 获取短信计费所需要的值
		String getChargeData(String key);
	}
	
	/**
	 * Records command[0] with the current time; the same command may be recorded many times.
	 */
	public void addChargeItem(ChargeMenuData menu){
		if(hadChargeItem == null){
			hadChargeItem = new ArrayList<String>();
		}
		hadChargeItem.add(menu.command[0]+","+System.currentTimeMillis());
	}
	
	/**
	 * Returns true when command[0] was recorded less than five minutes ago. An entry added at time
	 * t is found at t+299999 but removed at t+300000. Only the text before the first comma is
	 * compared, and a command containing a comma makes parseLong fail.
	 */
	public boolean handleChargeItem(ChargeMenuData menu){
		if(hadChargeItem == null){
			hadChargeItem = new ArrayList<String>();
		}
		long current = System.currentTimeMillis();
		// 移除超过5分钟的记录
		for(int i=0;i<hadChargeItem.size();i++){
			String s = hadChargeItem.get(i);
			String[] arry = s.split(",");
			if(current - Long.parseLong(arry[1])>=5 * 60 * 1000){
				// i-- keeps the index on the element that moved into the removed slot, so no entry
				// is skipped.
				hadChargeItem.remove(s);
				i--;
			}
		}
		for(int i=0;i<hadChargeItem.size();i++){
			String s = hadChargeItem.get(i);
			String[] arry = s.split(",");
			if(menu.command[0].equals(arry[0])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Calls clearNonSupport with 11 when there is no SIM, with 14 when there is no SIM or
	 * isYDOperator rejects the card, and with 23 when is_cm_sdk is "1" and isYDOperator rejects
	 * the card. It returns the same object it was given.
	 */
	public static ChargeMenuData filterChargeMenu(Activity activity,ChargeMenuData chargeMenuData){
		if(!PhoneTool.getSimCardState(activity)){
			chargeMenuData.clearNonSupport(11);
		}
		if(!PhoneTool.getSimCardState(activity) || !PhoneTool.isYDOperator(activity)){
			chargeMenuData.clearNonSupport(14);
		}
		if(Config.get("is_cm_sdk").equals("1")&&!PhoneTool.isYDOperator(activity)){
			chargeMenuData.clearNonSupport(23);
		}
		
		
		return chargeMenuData;
	}
	
}
