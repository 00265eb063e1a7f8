package com.obreno.wawacharge.manager;

import android.app.Activity;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.communication.ConnectorHelper;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.wawacharge.data.ChargeData;

public class ChargeSendMsg {

	private static ChargeSendMsg instance;
	

	public ChargeSendMsg() {

	}

	public static ChargeSendMsg getInstance(){
		if(instance==null){
			instance=new ChargeSendMsg();
		}
		return instance;
	}
	
	
	/**
	 * 发送充值请求
	 * 
	 * @param menuID
	 * @param money
	 * @param type
	 * @param sp
	 */
	public void sendFull(int menuID, int money, int type, int sp) {

		System.out.println("sendChargeUpReq menuID=" + menuID + " money="
				+ money + " type=" + type + " userID="
				+ CMCCInterface.getUserID(0) + " userkey=***");
		BytesWriter w = new BytesWriter();
		w.write(new byte[] {});
		w.writeInt(menuID);// 充值包ID
		w.writeInt(money);// 充值包金额
		w.writeUTF(CMCCInterface.getUserID(0));// 充值的UserID
		w.writeUTF(CMCCInterface.getUserKEY(0));// 充值的Key
		w.writeByte(type == Integer.parseInt(ChargeData.getInstance().getValue(
				"charge_e").toString()) ? 1 : 0);// 充值类型
		w.writeByte(1);//控制充值方式，1、微信充值 0、微信和支付宝充值  暂移动用
		w.writeShort(sp);// 开发商ID
		MessageManager.sendMessage(w);
	}

	
	/**
	 * 发送短信充值请求
	 */
	public void sendSMSMoneyRequst(String mdn, String spServiceID, int op) {
		System.out.println("sendSMSMoneyRequst phone=" + mdn + ",spServiceID="+spServiceID);
		if (mdn.length() == 11)
			mdn = "86" + mdn;
		BytesWriter w = new BytesWriter();
		w.write(new byte[] {});
		w.writeInt(DataCenter.getUD().getValue(1));// uid
		w.writeUTF(mdn);// 用户mdn
		w.writeInt(Integer.valueOf(Config.get(Config.GAME_ID)));// 游戏id
		w.writeUTF(spServiceID);// spserviceid
		w.writeShort(op);

		MessageManager.sendMessage(w);
	}


	public void sendRequestShenZhouXingMoneyInfo(int userID, int pid,
			String transID, String cid, String cpwd, String m, int gid,
			int sp) {
		System.out.println("sendRequestShenZhouXingMoneyInfo type=" + pid
				+ " userID=" + userID + ",addMoney=" + transID);
		System.out.println("cardNumber=" + cid + ",cardPasswd=***"
				+ ",cardMoney=" + m + ",itemID=" + gid);
		BytesWriter w = new BytesWriter();

		w.write(new byte[] {});// 去掉包头
		w.writeInt(userID);// 用户ID
		w.writeByte(pid);// 充值类型 23.神州行充值 24神州行主动查询订单
		w.writeUTF(transID);// 交易ID 充值是传订单号 查询是传空
		w.writeUTF(cid);// 卡号 充值时传卡号 查询时传空
		w.writeUTF(cpwd);// 卡密 充值时传卡密 查询时传空
		w.writeUTF(m);// 卡面额 充值时传卡面额 查询时传空
		w.writeInt(gid);// 背包编号
		w.writeByte(1);// 数量
		w.writeShort(sp);// 开发商ID
		MessageManager.sendMessage(w);
	}

	/**
	 * 发送充值信息请求
	 */
	public void sendRequestMoneyInfo(int uid, int pid, int gid, byte item_type,
			String mdn) {
		System.out.println("sendRequestMoneyInfo type=" + pid + ",itemID="
				+ gid + ",newFlag=" + (int) item_type + ",icon=" + mdn);
		LogWawa.i("devA:sendRequestMoneyInfo SP="
				+ Integer.parseInt(Config.get(Config.SP)) + ""
				+ Integer.valueOf(Config.get(Config.GAME_ID)));
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(pid);// 充值类型
		w.writeInt(gid);// 背包编号
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp
														// 神州行充值平台ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		w.writeUTF(null);// 用户手机号码
		w.writeUTF(null);// 参数Key
		w.writeByte(item_type);
		w.writeUTF(mdn);
		MessageManager.sendMessage(w);
	}
	
	public void sendFull(int menuID, int money, int type) {

		System.out.println("sendChargeUpReq menuID=" + menuID + " money="
				+ money + " type=" + type + " userID="
				+ CMCCInterface.getUserID(0) + " userkey=***");
		BytesWriter w = new BytesWriter();
		w.write(new byte[] {});
		w.writeInt(menuID);// 充值包ID
		w.writeInt(money);// 充值包金额
		w.writeUTF(CMCCInterface.getUserID(0));// 充值的UserID
		w.writeUTF(CMCCInterface.getUserKEY(0));// 充值的Key
		w.writeByte(type == Integer.parseInt(ChargeData.getInstance().getValue(
				"charge_e").toString()) ? 1 : 0);// 充值类型
		MessageManager.sendMessage(w);
	}
	
	
	/**
	 * 申请联信支付
	 * @param a
	 * @param uid
	 * @param taocanID
	 * @param taocanAmount
	 * @param taocanName
	 * @param paycodeAmount
	 * @param paycode
	 * @param signedData
	 * @param signature
	 * @param sp
	 * @param isUseFen
	 */
	public void sendRequestRequestLXMoney(Activity a, int uid, int taocanID,
			int taocanAmount, String taocanName, int paycodeAmount,
			int paycode, String signedData, String signature, int sp,
			boolean isUseFen) {
		LogWawa.i("devB:sendRequestRequestLXMoney type=" + paycode + ",money="
				+ taocanID + "" + taocanAmount + ",spServiceID=" + taocanName + ""
				+ PhoneTool.getIMEI(a) + ",signedData=" + signedData + ",signature="
				+ signature + "" + isUseFen + ",serviceCode=" + sp);
		BytesWriter w = new BytesWriter();
		w.write(new byte[] { 100, 1, 18 });
		w.writeInt(uid==0?DataCenter.getUD().getValue(1):uid);// 用户ID

		w.writeInt(isUseFen?(taocanID/100):taocanID);// 充值金额

		String imei = "";
		if (PhoneTool.getIMEI(a) == null) {

		} else {
			imei = imei + PhoneTool.getIMEI(a);
		}
		w.writeUTF(imei);// IMIE
		w.writeUTF(null);// 预留
		w.writeInt(taocanAmount);// 平台ID
		w.writeInt(Integer.parseInt(taocanName));// OrderId
		w.writeUTF(null);// 套餐名字
		w.writeByte(paycodeAmount);// 计费类型
		w.writeByte(paycode);// 充值类型
		w.writeUTF(signedData);// Response Data
		w.writeUTF(signature);// Signature
		w.writeByte(1);
		w.writeShort(taocanAmount);// 开发商ID
		w.writeInt(0);// chargeType
		w.writeUTF(null);// providerTransID
		w.writeUTF(null);// providerName
		w.writeInt(Integer.parseInt(Config.get("game_id")));// 游戏ID
		w.writeInt(sp);// serviceCode
		w.writeInt(isUseFen?taocanID:(taocanID*100));
		MessageManager.sendMessage(w);
	}
	
	
	/**
	 * 短信付费申请充值
	 * 
	 * @param act
	 * @param uid
	 * @param payamount
	 * @param sp
	 * @param paycode
	 * @param paycodeAmount
	 * @param type
	 * @param signedData
	 * @param signature
	 * @param ConsumeCode
	 * @param version
	 * @param isUseFen
	 * @param userServicePhase
	 */
	public void sendRequestRequestLXMoney(Activity act, int uid, int payamount,
			int sp, String paycode, int paycodeAmount, int type,
			String signedData, String signature, String ConsumeCode,
			String version,boolean isUseFen,int userServicePhase) {
		LogWawa.i("sendRequestMoneyInfo type=" + type + " money=" + payamount
				+ "" + sp + ",spServiceID=" + paycode + ""
				+ PhoneTool.getIMEI(act) + " signedData=" + signedData
				+ " signature=" + signature + " Consumecode=" + ConsumeCode);
		BytesWriter w = new BytesWriter();
		w.write(new byte[] { 100, 1, 18 });
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID

		w.writeInt(isUseFen?(payamount/100):payamount);// 充值金额

		String imei = "";
		if (PhoneTool.getIMEI(act) == null) {

		} else {
			imei = imei + PhoneTool.getIMEI(act);
		}
		w.writeUTF(imei);// IMIE
		w.writeUTF(null);// 预留
		w.writeInt(sp);// 平台ID
		w.writeInt(Integer.parseInt(paycode));// OrderId
		w.writeUTF(ConsumeCode);// 套餐名字
		w.writeByte(paycodeAmount);// 计费类型
		w.writeByte(type);// 充值类型
		w.writeUTF(signedData);// Response Data
		w.writeUTF(signature);// Signature
		w.writeByte(1);
		w.writeShort(sp);// 开发商ID
		w.writeInt(123);// 短信计费网关 char * 短信计费处理的网关
		w.writeUTF(version);// char * 版本号: 完美贺卡 --> 1.0 动漫梦工 --> 1.0.0 wap计费的版本
							// --> 5.1.0
		w.writeUTF(null);// char * 完美贺卡的平台ID --> 101, 102 动漫梦工的平台ID--> 201, 202
							// wap平台ID --> wappay_ucsdk
		w.writeInt(Integer.parseInt(Config.get("game_id")));
		LogWawa.i("devC=====writeInt===serviceCode:" + userServicePhase);
		w.writeInt(userServicePhase);// int demand / faseId 国样特有内容 游戏具体的期ID/地图ID/需求ID
		w.writeInt(isUseFen?payamount:(payamount*100));
		MessageManager.sendMessage(w);
	}

	public void sendRequestAfterCharge(Activity act, int payamount, int sp,
			String paycode, int paycodeAmount, int type, String signedData,
			String signature, int chargeType, String version,String errorCode,boolean isUseFen) {
		LogWawa.i("sendRequestAfterCharge type=" + type + " money=" + payamount
				+ "" + sp + ",spServiceID=" + paycode + ""
				+ PhoneTool.getIMEI(act) + ",signedData=" + signedData + ",signature=" + signature);
		BytesWriter w = new BytesWriter();
		w.write(new byte[] {});// 去掉包头
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID

		w.writeInt(isUseFen?(payamount/100):payamount);// 充值金额

		String imei = "";
		if (PhoneTool.getIMEI(act) == null) {

		} else {
			imei = imei + PhoneTool.getIMEI(act);
		}
		if (chargeType == 23) {
			w.writeUTF(ChargeManager.CMUserId);
			LogWawa.i("" + ChargeManager.CMUserId);
		} else {
			w.writeUTF(imei);
		}
		w.writeUTF(null);// 预留
		w.writeInt(sp);// 平台ID
		w.writeInt(Integer.parseInt(paycode));// OrderId
		w.writeUTF(null);// 套餐名字
		w.writeByte(paycodeAmount);// 计费类型
		w.writeByte(type);// 充值类型
		w.writeUTF(signedData);// Response Data
		w.writeUTF(signature);// Signature
		w.writeByte(1);
		w.writeShort(sp);// 开发商ID
		w.writeInt(chargeType);// 短信计费网关 char * 0-正智 1-爱游戏 2-镁派支付 3-微拓金联
								// int消费编码 gatewayId=21
		w.writeUTF(version);// char * 版本号: 完美贺卡 --> 1.0 动漫梦工 --> 1.0.0 wap计费的版本
							// --> 5.1.0
		// 类型24时附带错误码
		if(type==24){
			w.writeUTF(errorCode);
		}else{
			w.writeUTF(null);
		}
		w.writeInt(Integer.parseInt(Config.get("game_id")));
		w.writeInt(0);// int demand / faseId 国样特有内容 游戏具体的期ID/地图ID/需求ID
		w.writeInt(isUseFen?payamount:(payamount*100));
		MessageManager.sendMessage(w);
	}

	/**
	 * 发送充值信息请求
	 */
	public void sendRequestMoneyInfo(int uid, int pid, int gid, int method,
			int userVer) {
		LogWawa.i("sendRequestMoneyInfo type=" + pid + ",itemID=" + gid
				+ ",param1=" + method + ",param2=" + userVer);
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		w.writeInt(uid == 0 ? DataCenter.getUD().getValue(1) : uid);// 用户ID
		w.writeByte(pid);// 充值类型
		w.writeInt(gid);// 背包编号
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp
														// 神州行充值平台ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		if (ConnectorHelper.getRegion().equals("")) {
			w.writeUTF(DataCenter.getUD().getValue('9'));// 用户手机号码
		} else {
			w.writeUTF(null);
		}
		w.writeUTF(CMCCInterface.getUserID(0));

		w.writeByte(0);// 流水号唯一标识
		w.writeUTF(null);// 版本号

		w.writeInt(method);// Method
		w.writeInt(userVer);// UserVer
		MessageManager.sendMessage(w);
	}

	public void sendRequestMemberPrivilegeChargeInfo(int magicId) {
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		LogWawa.i("FirstCharge=====sendRequest====userId:"+DataCenter.getUD().getValue(1));
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(6);
		w.writeInt(7);// 渠道编号
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp
														// 神州行充值平台ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		if (ConnectorHelper.getRegion().equals("")) {
			w.writeUTF(DataCenter.getUD().getValue('9'));// 用户手机号码
		} else {
			w.writeUTF(null);
		}
		w.writeUTF(CMCCInterface.getUserID(0));
		w.writeByte(1);
		String iconString="";
		if (Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity())>=1280) {
			iconString=""+"";
		}else {
			iconString=""+"";
		}
		LogWawa.i("devC---firstCharge-----iconString:"+iconString);
		w.writeUTF(iconString);// 版本号
		w.writeInt(0);
		w.writeInt(1018);// 游戏区号
		w.writeInt(magicId);// 温馨提示值
		w.writeInt(0);// 收费类型
		
		MessageManager.sendMessage(w);
	}


	public void sendRequestFirstChargeInfo() {
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] { 100, 1, 1 });
		LogWawa.i("FirstCharge=====sendRequest====userId:"+DataCenter.getUD().getValue(1));
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(6);
		w.writeInt(7);// 渠道编号
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp
														// 神州行充值平台ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		if (ConnectorHelper.getRegion().equals("")) {
			w.writeUTF(DataCenter.getUD().getValue('9'));// 用户手机号码
		} else {
			w.writeUTF(null);
		}
		w.writeUTF(CMCCInterface.getUserID(0));
		w.writeByte(1);
		String iconString="";
		if (Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity())>=1280) {
			iconString=""+"";
		}else {
			iconString=""+"";
		}
		LogWawa.i("devC---firstCharge-----iconString:"+iconString);
		w.writeUTF(iconString);// 版本号
		w.writeInt(0);
		w.writeInt(1018);// 游戏区号
		w.writeInt(20020003);// 温馨提示值
		w.writeInt(1);// 收费类型
		
		MessageManager.sendMessage(w);
	}
	

	/**
	 * 发送急速充值MDN id
	 * @param num
	 */
	public void sendFullChargeMoneyInfo(int num){
		LogWawa.i("devB:fastcharge itemID="+num);
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(3);//fastMDN充值 
		w.writeInt(num);// userdata_id，如果是查询的时候这个字段为空
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp 开发商ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		w.writeUTF(null);// 用户手机号码
		w.writeUTF(CMCCInterface.getUserID(0));
		w.writeByte(1);// 随机流水号，传固定的1即可。
		w.writeUTF(null);// 版本号

		w.writeInt(Integer.parseInt(Config.get("fast_charge_type")));// MDN充值类型
		w.writeInt(0);// chip
		
		MessageManager.sendMessage(w);
	}
	
	/**
	 * 发送急速充值请求
	 * 
	 * @param num
	 * @param money
	 */
	public void sendFullChargeMoneyInfo(int num,int money){
		LogWawa.i("devB:fastcharge itemID="+num + " ,chip="+money);
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(3);
		w.writeInt(num);// userdata_id，如果是查询的时候这个字段为空
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp 开发商ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		w.writeUTF(null);// 用户手机号码
		w.writeUTF(CMCCInterface.getUserID(0));
		w.writeByte(1);// 随机流水号，传固定的1即可。
		w.writeUTF(null);// 版本号
		
		w.writeInt(Integer.parseInt(Config.get("fast_charge_type")));// MDN充值类型
		w.writeInt(money);// chip
		
		
		MessageManager.sendMessage(w);
	}
	
	
	public void sendFullChargeMoneyInfo(int num,int money,int type){
		BytesWriter w = new BytesWriter(18);
		w.write(new byte[] {});// 去掉包头
		w.writeInt(DataCenter.getUD().getValue(1));// 用户ID
		w.writeByte(3);
		w.writeInt(num);// userdata_id，如果是查询的时候这个字段为空
		w.writeShort(Short.valueOf(Config.get(Config.SP)));// 开发商ID 表sp 开发商ID
		w.writeInt(Integer.parseInt(Config.get(Config.GAME_ID)));// 游戏ID
		w.writeUTF(null);// 用户手机号码
		w.writeUTF(CMCCInterface.getUserID(0));
		w.writeByte(1);// 随机流水号，传固定的1即可。
		w.writeUTF(null);// 版本号
		
		w.writeInt(Integer.parseInt(Config.get("fast_charge_type")));// MDN充值类型
		w.writeInt(money);// chip
		w.writeInt(type == 1 || type == 2 ? 0: type);// 类型1和2按0发送，其余原样发送
		w.writeInt(1);// 是否在修改订单信息
		
		LogWawa.i("devA:devB op="+Config.get("")+""+Config.get("")+" ,type="+type);
		
		MessageManager.sendMessage(w);
	}

}
