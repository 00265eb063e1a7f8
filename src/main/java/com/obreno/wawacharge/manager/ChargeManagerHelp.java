/*
 * Starts each payment channel's charge from a menu item the user picked. Each public or protected
 * method either sends SMS billing through ChargeTask, or builds an amount, an sp value and an
 * sp_service string and asks ChargeSendMsg for an order number. Many channel methods first store
 * the menu in ChargeData under "charge_g" so later steps can read the item being charged. Amounts
 * come from moneyFen or money at menu.currSelect or index 0, and getMoneyType maps the item type.
 * The static dialog field must be registered in DataCenter before this class is first loaded.
 */
package com.obreno.wawacharge.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obreno.center.SystemApplication;
import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.IShowDialog;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.sdk_instance.AliPayInterface;
import com.obreno.wawacharge.sdk_instance.LTSMSInterface;
import com.obreno.wawacharge.sdk_instance.MMIAPInterface;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class ChargeManagerHelp {
	/**
	 * Shared ChargeSendMsg singleton, captured once when the class loads and used by every method
	 * that sends a request.
	 */
	private static ChargeSendMsg chargeSendMsg = ChargeSendMsg.getInstance();
	/**
	 * Looked up from DataCenter only once, at class load. If "show_dialog_interface" is not
	 * registered by then, this stays null, and the methods that call it without a null check
	 * depend on that registration order.
	 */
	private static IShowDialog dialog = (IShowDialog)DataCenter.getUD().getValue("show_dialog_interface");
	/**
	 * Set only by smsCharge. sendSms builds its ChargeTask objects with whatever context the most
	 * recent smsCharge call left here.
	 */
	private static Context mContext;
	
	
	/**
	 * sms 计费
	 * @param context
	 * @param menu
	 */
	public static void smsCharge(Context context, ChargeMenuData menu) {
		// A fresh lookup that shadows the static field, so this method sees a dialog registered
		// after class load and tolerates a missing one through the null checks.
		IShowDialog dialog = (IShowDialog)DataCenter.getUD().getValue("show_dialog_interface");
		if (dialog != null) { 
			LogWawa.i("dev1:dev2: 订单号：关闭Loading");
			dialog.showDialog(3);
		}
		
		// Runs the pending PAY callbacks and stores the menu before any branch, so every path
		// below leaves the selected item in ChargeData.
		SendRequestCallBackManager.getInstance().excuteNoRuptyCallBack(SendRequestCallBackManager.TYPE.PAY);
		ChargeData.getInstance().setValue("charge_g", menu);
		mContext = context;
		LogWawa.i();
		// A first wapURL that starts with "http" selects the server-side path. Any other value, or
		// a null one, falls through to direct SMS sending in sendSms.
		if (menu.wapURL[0] != null && menu.wapURL[0].startsWith("http")) {
			// With a known phone number, the server is asked to bill that number. When fullPhone
			// is null, only dialog 2 is shown. When isGetPhone is false but fullPhone is set,
			// neither branch runs and only dialog 3 has appeared.
			if (ChargeData.isGetPhone && ChargeData.fullPhone != null) {
				if (dialog != null) dialog.showDialog(2);
				chargeSendMsg.sendSMSMoneyRequst(ChargeData.fullPhone,
						menu.spServiceID[0], menu.loopTimes[0]);
			} else if (ChargeData.fullPhone == null && menu.wapURL[0] != null && menu.wapURL[0].startsWith("http")) {
				if (dialog != null) dialog.showDialog(2);
			}
		}else {
			// The non-http path. sendSms uses the mContext assigned just above.
			sendSms(menu);
		}
	}
	
	/**
	 * 神州行充值卡计费
	 * @param bundle
	 * @param menu
	 */
	public static void cardCharge(Bundle bundle,ChargeMenuData menu) {
		System.out.println("***********cardCharge called*******************");
		// The bundle must carry "userID", "xuliehao" and "password". A missing int reads as 0 and
		// missing strings as null.
		int userID = bundle.getInt("userID");

		String xuliehao = bundle.getString("xuliehao");
		String password = bundle.getString("password");
		int itemID = menu.itemID[0];
		int type = 1;
		// The price is integer-divided to whole units, so money 250 becomes "2" and any fraction
		// is dropped. The same string is passed twice, and type is fixed at 1.
		chargeSendMsg.sendRequestShenZhouXingMoneyInfo(userID,type, String.valueOf(menu.money[0] / 100), xuliehao, password, String.valueOf(menu.money[0] / 100), itemID, menu.sp[0]);
		IShowDialog dialog = (IShowDialog)DataCenter.getUD().getValue("show_dialog_interface");
		if (dialog != null) dialog.showDialog(1, menu.desc[0]);
	}
	
	/**
	 * 短信计费
	 * @param menu
	 */
	public static void sendSms(ChargeMenuData menu) {
		System.out.println("*****************sendSms called****************");
		System.out.println("tips:" + menu.tips[0]);
		System.out.println("desc:" + menu.desc[0]);
		// The first task is always created. Which number and command it receives depends on the
		// branch chosen below.
		ChargeTask sms = new ChargeTask(mContext);
		sms.fullTip = menu.tips[menu.currSelect];
		// When the configured third-party SDK name contains "WoQin" and both sendTo and command
		// hold a "-" separated pair, the pair is split. Prices of 400 or more send to both
		// numbers, and lower prices send only to the first.
		if (Config.get("the_third_party_sdk").contains("WoQin")	// WoQin渠道
				&& menu.money[0] >= 400          // and 不少于四元话费
				&& menu.sendTo[0].contains("-")// and 双号发送
				&& menu.command[0].contains("-")) {
                // Example: sendTo "A-B" and command "x-y" with money 500 gives task one (A, x)
                // and, after the sleep call, task two (B, y). Index 1 needs both strings to
                // contain a second part.
                String[] tmp_phone = menu.sendTo[0].split("-");
                String[] tmp_smscode= menu.command[0].split("-");
                sms.initSmsInfo(tmp_phone[0], tmp_smscode[0],	menu.loopTimes[menu.currSelect]);
                ChargeTask sms1 = new ChargeTask(mContext);
        		sms1.fullTip = menu.tips[menu.currSelect];
                // MobileUtil.sleep(5000) runs on the calling thread between initialising the first
                // and second task.
                MobileUtil.sleep(5000);
        		sms1.initSmsInfo(tmp_phone[1], tmp_smscode[1], menu.loopTimes[menu.currSelect]);
		} else if(Config.get("the_third_party_sdk").contains("WoQin")	// WoQin渠道
				&& menu.money[0] < 400           // and 小于四元话费
				&& menu.sendTo[0].contains("-")// and 双号发送
				&& menu.command[0].contains("-")) {
			    String[] tmp_phone = menu.sendTo[0].split("-");
                String[] tmp_smscode= menu.command[0].split("-");
                sms.initSmsInfo(tmp_phone[0], tmp_smscode[0], menu.loopTimes[menu.currSelect]);
		} else {
			// Without the WoQin pair condition, the full sendTo and command strings go to a single
			// task unchanged.
			sms.initSmsInfo(menu.sendTo[0], menu.command[0], menu.loopTimes[menu.currSelect]);
		}
		if (menu.desc[0] != null && !menu.desc[0].equals("")) {
		}
		// Registers the menu with ChargeManager after the SMS tasks are set up, whatever branch
		// ran.
		ChargeManager.getInstance().addChargeItem(menu);
		if (menu.desc[0] != null && !menu.desc[0].equals("")) {
			// Uses the static dialog without a null check, so it relies on the class-load
			// registration described at the field.
			dialog.showDialog(1, menu.desc[0]);
			LogWawa.i("#############2222");
		}
	}
	
	/**
     * 中国移动计费
     * @param menu
     * @param mContext
     */
	public static void cmcc2Charge(ChargeMenuData menu, Activity mContext) {
    	// The order request goes out only when no installation is in progress and
    	// CMCCInterface.checkKey(0) passes. addChargeItem below runs in either case.
    	if(!ChargeData.isInstalling && CMCCInterface.checkKey(0)){
    		System.out.println("****checkKey");
    		// The separator is a comma if one appears in spServiceID[0], and an escaped dot
    		// otherwise. For example, "12,34" and "12.34" both produce 12 as the numeric id for
    		// sendFull.
    		Pattern pm = Pattern.compile(",");
    		Matcher m = pm.matcher(menu.spServiceID[0]);
    		String regExpression;
    		if(m.find()){
    			regExpression = ",";
    		}else{
    			regExpression = "\\.";
    		}
       	    // Direct-full items call the three-argument sendFull. Others append the parsed id,
       	    // which must be numeric or parseInt throws.
       	    if(menu.isDrectFull){
       	    	chargeSendMsg.sendFull(menu.itemID[0], menu.money[0], menu.type[0]);
       	    }else{
       	    	chargeSendMsg.sendFull(menu.itemID[0], menu.money[0], menu.type[0], Integer.parseInt(menu.spServiceID[0].split(regExpression)[0]));
       	    }
        }
    	ChargeManager.getInstance().addChargeItem(menu);
    }
	
	/**
	 * HuoKe 第三方计费
	 * @param menu
	 * @param mContext
	 */
	public static void hk_threeCharge(ChargeMenuData menu, Activity mContext) {
		ChargeTask wapThree = new ChargeTask(mContext);
		System.out.println(menu.sendTo[menu.currSelect]);
		// The amount string is cash[0] + donateCash[0] summed before conversion, so 10 and 2 give
		// "12". The fourth argument is 12 when type[0] equals 1, and 13 otherwise.
		wapThree.initThreeFeeInfoAll(menu.sendTo[menu.currSelect], null, String.valueOf(menu.cash[0] + menu.donateCash[0]), menu.type[0] == 1 ? 12 : 13, true);        	
    }

    /**
     * Google 计费，请求订单号
     * @param menu
     * @param mContext
     */
	public static void googleCharge(ChargeMenuData menu, Activity mContext) {
		// Records the current user id and product id in shared static fields before the request,
		// so later order handling can read them.
		ChargeData.toUserID = DataCenter.getUD().getValue(1) + "";
		ChargeSecurity.productID = menu.menuData[menu.currSelect];
		int sp;
		String sp_service;
		int money;
		// Direct-full items take sp and sp_service from the dot-split spServiceID[0]. For example,
		// "7.abc" gives sp 7 and "abc". Other items read the parallel sp and spServiceId arrays at
		// currSelect. The amount is moneyFen[currSelect] either way.
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\."); 
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money   = menu.moneyFen[menu.currSelect];
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		// Order type 0 is passed with no signed data for this channel.
		int type = 0;
		LogWawa.i("dev2:请求订单号类型----->"+type+",sp=="+sp+",spid=="+sp_service+", mot=="+mot);

		ChargeSendMsg.getInstance().sendRequestRequestLXMoney(mContext,
				0, money, sp, sp_service, mot, type, null, null, menu.ServiceCode[menu.currSelect],menu.isUseFen);			
    }
    
    /**
     * 微信计费，请求订单号
     * @param menu
     * @param mContext
     */
	public static void weiXinRequestId(ChargeMenuData menu, Activity mContext) {
		ChargeData.toUserID = DataCenter.getUD().getValue(1) + "";
		ChargeSecurity.productID = menu.menuData[menu.currSelect];
		int sp;
		String sp_service;
		int money;
		// Defaults to chargeCmd for the selection. Direct-full items replace it with menuData
		// below.
		String signedData = menu.chargeCmd[menu.currSelect];
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\."); 
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
			signedData = menu.menuData[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];
		}
		
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		// Order type 47 for this channel. The signedData chosen above is sent as the request's
		// signed data.
		int type = 47;
		LogWawa.i("dev2:请求订单号类型----->"+type+",sp=="+sp+",spid=="+sp_service+", mot=="+mot);
        ChargeSendMsg.getInstance().sendRequestRequestLXMoney(mContext,
                0, money, sp, sp_service, mot, type, signedData, null, menu.ServiceCode[menu.currSelect], menu.isUseFen);
    }
	
	/**
     * 支付宝计费
     * @param mContext
     * @param menu
     */
	public static void aliPayCharge(Activity mContext,ChargeMenuData menu) {
		// Relies on the static dialog being non-null.
		dialog.showDialog(2, null);	
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		// Builds a key="value" order string joined by '&'. For example, name "Gem" with moneyFen
		// 150 gives subject="Gem"&body="Gem"&total_fee="1.5" followed by the notify_url pair.
		String strOrderInfo = "subject=\"" + menu.name[menu.currSelect] + "\"";// 商品名称
		strOrderInfo = strOrderInfo + "&body=\"" + menu.name[menu.currSelect] + "\"";// 商品介绍
		strOrderInfo = strOrderInfo + "&total_fee=\"" + menu.moneyFen[menu.currSelect]/100f + "\"";
		int sp;
		String sp_service;
		// The notify URL comes from wapURL for direct-full items and from menuData otherwise,
		// URL-encoded and quoted.
		if(menu.isDrectFull){
			strOrderInfo = strOrderInfo + "&notify_url=\"" + URLEncoder.encode(menu.wapURL[menu.currSelect]) + "\"";
			String[] s = menu.spServiceID[0].split("\\."); 
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
		}else{
			strOrderInfo = strOrderInfo + "&notify_url=\"" + URLEncoder.encode(menu.menuData[menu.currSelect]) + "\"";
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
		}
		
		LogWawa.i("alipay。。。支付宝请求订单号的数据="+strOrderInfo+",sp="+sp+",spServiceId="+sp_service);
		
		// The helper is fetched by index 13 and receives the order string before the request, so
		// it already holds the order info when the server reply arrives.
		AliPayInterface aliPayHelp = (AliPayInterface)ChargeManager.getInstance().getSDKHelp(13);
		aliPayHelp.setOrderInfo(strOrderInfo);
		// Order type 5, with the same order string sent as signed data.
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney(mContext,
				0, menu.moneyFen[menu.currSelect], sp, sp_service, mot, 5, strOrderInfo, null, menu.ServiceCode[menu.currSelect], menu.isUseFen);
    }
	
	/**
	 * MM IAP 计费
	 * @param mContext
	 * @param menu
	 */
	public static void MMIAPCharge(Activity mContext, ChargeMenuData menu) {
		LogWawa.i("menu select="+menu.currSelect);
		int sp;
		String sp_service;
		int money;
		LogWawa.i("dev3:in mmiap money select = "+menu.currSelect);
		LogWawa.i("dev3:in mmiap money fen = "+menu.moneyFen[menu.currSelect]);
		LogWawa.i("dev3:in mmiap money isDrectFull = "+menu.isDrectFull);
		LogWawa.i("dev3:in mmiap money isUseFen = "+menu.isUseFen);
		// Stored before initialisation so the menu is available when initApp is the path taken.
		ChargeData.getInstance().setValue("charge_g", menu);
		
		// command 格式：appID,appKey,payCode
		String[] appStr = menu.command[menu.currSelect].split(",");
		// command needs at least three comma-separated fields, or indexing throws.
		String appID = appStr[0];
		String appKey = appStr[1];
		String payCode = appStr[2];
		MMIAPInterface mmIAPHelp = (MMIAPInterface)ChargeManager.getInstance().getSDKHelp(14);
		// Until ChargeMenuData.MMInitFlag is set, this call only initialises the SDK and sends no
		// order request. The request is made on a later call once the flag is true.
		if(!ChargeMenuData.MMInitFlag){
			mmIAPHelp.initApp(mContext, mContext, appID, appKey, payCode, menu);		
		}else{
		    if(menu.isDrectFull){
				String[] s = menu.spServiceID[0].split("\\.");
				sp = Integer.parseInt(s[0]);
				sp_service = s[1];
				money = menu.moneyFen[menu.currSelect];
			}else{
				sp = menu.sp[menu.currSelect];
				sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
				money = menu.moneyFen[menu.currSelect];;
			}
			int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
			LogWawa.i("dev3:in mmiap moneyType = "+mot+",money:"+money);
			// Order type 15, with no signed data.
			ChargeSendMsg.getInstance().sendRequestRequestLXMoney(mContext, 0, money, sp, sp_service,
					mot, 15, null, null,menu.ServiceCode[menu.currSelect],menu.isUseFen);
		}
	}
	
	/**
	 * 电信短信SDK计费
	 */
	protected static void CTSMSCharge(Activity mContext, ChargeMenuData menu,
			int type) {
		// Relies on the static dialog being non-null. The order type is supplied by the caller
		// rather than fixed here.
		ChargeData.getInstance().setValue("charge_g", menu);
		dialog.showDialog(2);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		// The selected command is sent as the signed data.
		chargeSendMsg.sendRequestRequestLXMoney(mContext, 0, money, sp, sp_service, mot, type, menu.command[menu.currSelect], null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
	}
	
	/**
	 * 联通短信SDK计费
	 */
	protected static void LTSMSCharge(Context mContext, ChargeMenuData menu, String[] chargeInfo) {
		// Initialises the SDK fetched by index 16 only while LTWOSHOPInitFlag is false, then
		// continues to the order request in the same call either way.
		dialog.showDialog(3);
		LTSMSInterface ltWoShopHelp = (LTSMSInterface)ChargeManager.getInstance().getSDKHelp(16);
		if(!ChargeMenuData.LTWOSHOPInitFlag){
			ltWoShopHelp.initSDK(mContext);		
		}
		ChargeData.getInstance().setValue("charge_g", menu);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		/*
		 * 拼接上传的终端与应用信息字符串，
		 * 字段值中的","和"="替换为全角字符
		 */
		PackageManager packageManager = mContext.getPackageManager();
		// A NameNotFoundException is printed and packInfo keeps its null value.
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//Start 应用名称
		String appname = chargeInfo[0];
		//End
		//Start 计费点名称
		String feename = "feename=" + menu.name[menu.currSelect].replace(",", "，，").replace("=", "＝＝") + "" + ",";
		//End
		//Start 应用开发商名称
		String appdeveloper = chargeInfo[1];
		//End
		//Start 终端的MAC地址
		String macaddress = "macaddress=" + PhoneTool.getMacAddress().replace(":", "").replace(",", "，，").replace("=", "＝＝") + ",";
		//End
		//Start 应用ID
		String appid = chargeInfo[2];
		//End
		//Start 终端所连接网络的IP地址
		String ipaddress = "ipaddress=" + PhoneTool.getIpAddress((Activity) mContext).replace(",", "，，").replace("=", "＝＝") + ",";
		//End
		//Start 所点的计费代码
		String serviceid = "serviceid=" + menu.command[menu.currSelect].replace(",", "，，").replace("=", "＝＝") + ",";
		//End
		//Start 渠道id==premessable.txt
		String channelid = "channelid=" + getFromAssets((Activity) mContext, "premessable.txt").replace(",", "，，").replace("=", "＝＝") + ",";
		//End
		//Start 渠道码
		String cpid = chargeInfo[3];
		//End
		//Start 设备号
		String imei = "imei=" + PhoneTool.getIMEI((Activity) mContext).replace(",", "，，").replace("=", "＝＝") + ",";
		//End
		//Start 版本号
		String appversion = "appversion=" + packInfo.versionName.replace(",", "，，").replace("=", "＝＝");
		//End
		String signedData = appname + feename + 
				appdeveloper + macaddress + appid + ipaddress +  
				serviceid + channelid + cpid + imei + appversion;
		LogWawa.i("计费点：" + serviceid);
		// chargeInfo must have at least five entries, and index 4 carries the sdk version.
		String sdkversion = chargeInfo[4];
			LogWawa.i("dev4=====sendRequestRequestLXMoney===serviceCode:" + menu.ServiceCode);
			// Uses the longer overload with order type 11. The command is passed twice, along with
			// the assembled string, the sdk version and the service code moved to the end.
			ChargeSendMsg.getInstance().sendRequestRequestLXMoney((Activity)mContext, 0, money, sp, sp_service,
					mot, 11, menu.command[menu.currSelect], signedData,menu.command[menu.currSelect], sdkversion,menu.isUseFen, menu.ServiceCode[menu.currSelect]);
	}
	

	//这是一个从assets里面取内容的方法
	public static String getFromAssets(Activity activity, String fileName){
		// Stays empty when any step throws, so callers get "" rather than an exception.
		String result = "";
		InputStream in = null;
		try {
			in = activity.getResources().getAssets().open(fileName);
			// The buffer is sized from available() and filled with a single read before UTF-8
			// decoding.
			int lenght = in.available();
			byte[]  buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			// The stream is closed in finally so it is released on both success and failure. A
			// close error is only printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Order type 22, with the selected command as signed data. mContext must be an Activity.
	 */
	public static void CTShopAskforRequestId(Context mContext, ChargeMenuData menu) {
		dialog.showDialog(3);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney((Activity) mContext, 0, money, sp, sp_service, mot, 22, menu.command[menu.currSelect], null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
		
	}

	/**
	 * Same amount logic as CTShopAskforRequestId, but the caller chooses the order type.
	 */
	public static void AskForRequestId(Context mContext, ChargeMenuData menu, int type) {
		dialog.showDialog(3);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney((Activity) mContext, 0, money, sp, sp_service, mot, type, menu.command[menu.currSelect], null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
		
	}

	/**
	 * MyCard 计费
	 * @param pActivity
	 * @param menu
	 */
	public static void myCardRequestId(Activity pActivity, ChargeMenuData menu) {
		// Order type 40, with the selected command as signed data.
		dialog.showDialog(3);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney(pActivity, 0,
				money, sp, sp_service, mot, 40,
				menu.command[menu.currSelect], null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
	}
	
	/**
	 * 中国移动SDK计费，请求订单号
	 * @param pActivity
	 * @param menu
	 * @param opType
	 */
	public static void requestCMSDK(Activity pActivity, ChargeMenuData menu, int opType) {
		// Stores the menu and shows dialog 3 before the amount is built.
		ChargeData.getInstance().setValue("charge_g", menu);
		dialog.showDialog(3);
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		// The request is skipped only when both the money type and the amount are zero. Either
		// being non-zero sends it with the caller's opType.
		if (mot !=0 || money != 0) {
			ChargeSendMsg.getInstance().sendRequestRequestLXMoney(pActivity, 0,
					money, sp, sp_service, mot, opType,
					menu.command[menu.currSelect], null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
		}
	}

	/**
	 * 沃勤计费，请求订单号
	 * @param mContext
	 * @param menu
	 * @param opType
	 */
	protected static void requestWoQinCharge(Context mContext,
			ChargeMenuData menu, int opType) {
		int sp;
		String sp_service;
		int money;
		if(menu.isDrectFull){
			String[] s = menu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = menu.moneyFen[menu.currSelect];
		}else{
			sp = menu.sp[menu.currSelect];
			sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
			money = menu.moneyFen[menu.currSelect];;
		}
		int mot = ChargeManager.getInstance().getMoneyType(menu.type[menu.currSelect]);
		LogWawa.i("dev2:------>沃勤请求订单号sp="+sp+"--money="+money);
		// Sends from the application's current activity, so the passed mContext is not used for
		// the request.
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney(SystemApplication.getCurrentApplication().getActivity(), 0,
				money, sp, sp_service, mot, opType,
				null, null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
	
	}

	public static void requestHuaweiPay(Activity activity, ChargeMenuData pMenu) {
		LogWawa.i("dev2: huawei charge...");
		int sp;
		String sp_service;
		int money;
		String signedData;
		if(pMenu.isDrectFull){
			String[] s = pMenu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = pMenu.moneyFen[pMenu.currSelect];
			signedData=pMenu.menuData[pMenu.currSelect];
		}else{
			sp = pMenu.sp[pMenu.currSelect];
			sp_service = String.valueOf(pMenu.spServiceId[pMenu.currSelect]);
			money = pMenu.moneyFen[pMenu.currSelect];;
			signedData=pMenu.chargeCmd[pMenu.currSelect];
		}
		
		int mot = ChargeManager.getInstance().getMoneyType(pMenu.type[pMenu.currSelect]);
		
		int type=42;
		String moneyStr;
		// Fen amounts under 100 keep two decimals, so 50 gives "0.50". Larger amounts are
		// integer-divided, so 250 gives "2". Non-fen amounts are formatted as is, so 3 gives
		// "3.00".
		if(pMenu.isUseFen){
			if (money<100){
				moneyStr = String.format("%.2f", money/100F);
			} else {
	        	moneyStr = String.format("%d", money/100);
	        }
		}else{
			 moneyStr = String.format("%.2f", (float) money);
		}
		String feename = moneyStr+",";
		String appname = pMenu.name[pMenu.currSelect];
		appname = appname + ",";
		// Produces signedData,amount,name,desc. For example, "S", 250, "Gem" and "d" give
		// "S,2,Gem,d". Order type 42.
		signedData = signedData+","+feename+appname+pMenu.desc[pMenu.currSelect];
		LogWawa.i("dev5:signedData="+signedData);
        ChargeSendMsg.getInstance().sendRequestRequestLXMoney(SystemApplication.getCurrentApplication().getActivity(), 0,
				money, sp, sp_service, mot, type, signedData, null,
				pMenu.ServiceCode[pMenu.currSelect],pMenu.isUseFen);
	}
	
	/**
	 * SkyMdo 计费，请求订单号
	 * @param menu
	 * @param type
	 */
	public static void requestOrderIdSkyMdo(ChargeMenuData menu, int type) {
		LogWawa.i("dev1: the skymdo charge start.....");
		LogWawa.i("dev1: skymdo sp2="+menu.sp[menu.currSelect]+" ; spServersID="+menu.spServiceId[0]+" ; spServersID String="+menu.spServiceID[menu.currSelect]);
		// A parse or index error inside is caught and printed, and no request is sent.
		try {
			int sp;
			String sp_service;
			int money;
			if(menu.isDrectFull){
				String[] s = menu.spServiceID[0].split("\\.");
				sp = Integer.parseInt(s[0]);
				sp_service = s[1];
				money = menu.moneyFen[menu.currSelect];
			}else{
				sp = menu.sp[menu.currSelect];
				sp_service = String.valueOf(menu.spServiceId[menu.currSelect]);
				money = menu.moneyFen[menu.currSelect];;
			}
			// Unlike the other channels, the raw type[currSelect] is passed instead of the
			// getMoneyType result.
			ChargeSendMsg.getInstance().sendRequestRequestLXMoney(SystemApplication.getCurrentApplication().getActivity(), 0, money,
		    		sp, sp_service, menu.type[menu.currSelect], type, null, null, menu.ServiceCode[menu.currSelect],menu.isUseFen);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void qqWeiXinReqOrderId(Activity pContext,
			ChargeMenuData pMenu, int opType) {
		int mot = ChargeManager.getInstance().getMoneyType(pMenu.type[pMenu.currSelect]);
		int sp;
		String sp_service;
		int money;
		String AppID;
		String surl;
		// Direct-full items take the app id from command and the URL from wapURL. Others take them
		// from chargeCmd and menuData.
		if(pMenu.isDrectFull){
			String[] s = pMenu.spServiceID[0].split("\\.");
			sp = Integer.parseInt(s[0]);
			sp_service = s[1];
			money = pMenu.moneyFen[pMenu.currSelect];
			AppID=pMenu.command[pMenu.currSelect];
			surl=pMenu.wapURL[pMenu.currSelect];
		}else{
			sp = pMenu.sp[pMenu.currSelect];
			sp_service = String.valueOf(pMenu.spServiceId[pMenu.currSelect]);
			money = pMenu.moneyFen[pMenu.currSelect];
			AppID=pMenu.chargeCmd[pMenu.currSelect];
			surl=pMenu.menuData[pMenu.currSelect];
		}
		
		String ip=PhoneTool.getIpAddress(pContext);
		String name=pMenu.name[pMenu.currSelect];
			
		// Six comma-joined fields, ending in a literal "1". For example, "A,100,<ip>,Gem,<url>,1".
		// The amount is the raw moneyFen value, and no field is escaped.
		String signedData=AppID+","+money+","+ip+","+name+","+surl+","+"1";
				
		LogWawa.i("dev1:qqweixin:"+AppID+",ip="+ip+",name="+name+",signedData="+signedData);
		
		ChargeSendMsg.getInstance().sendRequestRequestLXMoney(pContext, 0,
				money, sp, sp_service, mot, opType,
				signedData, null, pMenu.ServiceCode[pMenu.currSelect],pMenu.isUseFen);
		
	}
	
}
