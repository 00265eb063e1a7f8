/*
 * Decodes charge-related binary server messages into plain values and menu objects, and hands them
 * to an executor. MessageManager learns which message ids to route here from getFilters and
 * getRootMsgFilters. onResult then reads each payload field by field from a BytesReader, and
 * onRootMsgResult handles the one pre-parsed root message. One shared instance, created and wired
 * to MsgChargeDataExecutor by getInstance, holds the executor. Parsed data also lands in shared
 * places: ChargeManager.mJinNang, GooglePlayBilling.myLastOrderInfos, a payment report and view
 * callbacks.
 */
package com.obreno.wawacharge.filter;

import android.app.Activity;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;
import com.obreno.center.view.IShowDialog;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawacharge.manager.ChargeManager;

import java.util.Arrays;

public class MsgChargeDataFilter extends MessageManager.MessageFilter {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MsgChargeDataFilter instance;

	public final int MSG_CHARGE_RESULT = 6553859;

	public final int MSG_CHARGE_LIST = 6553860;
	public final int MSG_CHANGE_SHENGZX_RESULTINFO = 6553862;
	public final int MSG_CHANGE_FAST_MENU = 6553872;
	public final int MSG_CHANGE_SDK_MENU = 6553874;
	public final int MSG_CHANGE_VREIFY_RESULT = 6553875;
	public final int MSG_CHANGE_MENU = 6553877;
	public final int MSG_CM_LOGON_PARAM = 6553879;
	public final int MSG_CHANGE_UPRESP = 6554114;
	public final int MSG_CHANGE_QUERYBALANCERESP = 6554118;
	/**
	 * Ids in this array go to onRootMsgResult instead of onResult.
	 */
	private int[] rootFilters = { MSG_CHANGE_SDK_MENU };
	/**
	 * Ids whose raw bytes onResult parses; every id listed here has its own case in the switch.
	 */
	private int[] filters = { MSG_CHARGE_RESULT, MSG_CHARGE_LIST, MSG_CHANGE_SHENGZX_RESULTINFO,
			MSG_CHANGE_FAST_MENU, MSG_CHANGE_VREIFY_RESULT, MSG_CM_LOGON_PARAM, MSG_CHANGE_MENU, MSG_CHANGE_UPRESP,
			MSG_CHANGE_QUERYBALANCERESP };
	/**
	 * Receives each parsed result. getInstance sets it to MsgChargeDataExecutor, and setExcutor
	 * can replace it.
	 */
	private IChargeExcutor iChargeExcutor;

	public void setExcutor(IChargeExcutor chargeExcutor) {
		iChargeExcutor = chargeExcutor;
	}

	public static interface IChargeExcutor {
		public void executeChargeResult(int userID, int result, int addMoney, int money, String desc, int moneyType,
				String addGameCash, String gameCash, String feeID, String billTime, String alipayData, int vipSCode,
				int flag);

		public void executeChargeFailToOther(String command);

		public void executeChargeList(int userID, int n1, String sArr1[], String sArr2[], int n2, int nArr[],
				String sArr[]);

		public void executeChargeMenu(ChargeMenuData menu);

		public void executeChargeShengZX(int result, String smsOrder, String serviceCenter);

		public void executeChargeFast(ChargeMenuData menu);

		public void executeChargeSdk(Activity activity, int userID, int result, String chargeData);

		public void executeChargeVreifyResult(int vreifyResult, int[] state, final String[] notificationId,
				final String[] productId, final String[] orderId, final long[] purchaseTime,
				final String[] developerPayload);

		public void executeChargePoints(int resultFlag, String charge_desc, String charge_leftPoints);
	}

	/**
	 * Filled from a MSG_CM_LOGON_PARAM payload and published through ChargeManager.mJinNang;
	 * YHCharge5Data is replaced by a split result, so its length follows the received string
	 * rather than the default 2.
	 */
	public static class JinNang {
		public String cpServiceId = "";
		public int JDLogon;
		public String JDLogonData;
		public String JDLogonDecs;
		public String[] YHDescriptions = new String[3];
		public String[] YHCharge5Data = new String[2];
		public int YHChargeFor5 = 0;

		@Override
		public String toString() {
			return "JinNang:" + "JDLogonData:" + JDLogonData + "," + "JDLogon:" + JDLogon + "," + "YHDescriptions:"
					+ StringParser.arrayToStr(YHDescriptions) + "," + "cpServiceId:" + cpServiceId + ","
					+ "YHCharge5Data:" + StringParser.arrayToStr(YHCharge5Data) + "," + "YHChargeFor5:" + YHChargeFor5
					+ "," + "JDLogonDecs:" + JDLogonDecs;
		}
	}

	/**
	 * Captured when the single instance is built and used to notify views after list and menu
	 * messages; a null proxy just skips those notifications.
	 */
	private ViewSystem.IViewCallManager mCallManager = ViewSystem.getInstance().getViewCallProxy();

	/**
	 * The executor is attached before the new instance is returned, so the first caller already
	 * gets a wired filter.
	 */
	public static MsgChargeDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgChargeDataFilter();
			instance.setExcutor(MsgChargeDataExecutor.getInstance());
		}
		return instance;
	}

	private MsgChargeDataFilter() {
	}

	@Override
	public int[] getFilters() {

		return filters;
	}

	@Override
	public int[] getRootMsgFilters() {

		return rootFilters;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userID, int result, String chargeData, int moneyType) {
		// Only the SDK menu id is handled; returning false leaves any other root message
		// unconsumed.
		if (msgType == MSG_CHANGE_SDK_MENU) {
			iChargeExcutor.executeChargeSdk(SystemApplication.getCurrentApplication().getActivity(), userID, result,
					chargeData);
			return true;
		}
		return false;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		LogWawa.i("devx:devy:recv msgType ="+msgType+" = "+Arrays.toString(MobileUtil.intToBytes3(msgType)));
		int count = 0;
		String[] sArr1 = null, sArr2 = null;
		int[] nArr = null;
		String[] sArr = null;

		boolean consumed = false;
		// Each case must read fields in exactly the sender's order and sizes, including fields it
		// discards, because the reader is sequential; dropping or reordering one read shifts every
		// later field.
		switch (msgType) {

		// 玩家账户点数充值回复
		case MSG_CHANGE_UPRESP:
			// The balance int is turned into a string to fit the executor's String parameter.
			int uprespResult = reader.readUnsignedShort();
			String uprespDesc = reader.readUTF();
			int uprespBalance = reader.readInt();
			if (iChargeExcutor != null) {
				iChargeExcutor.executeChargePoints(uprespResult, uprespDesc, uprespBalance + "");
			}
			LogWawa.i("devx:devy:玩家账户点数充值回复，暂时不做处理！");

			consumed = true;
			break;
		// 玩家账户点数查询回复
		case MSG_CHANGE_QUERYBALANCERESP:
			// Five fields are read to consume the payload, but only the result, the description
			// and the second UTF string reach the executor.
			int queryResult = reader.readUnsignedShort();
			String queryDesc = reader.readUTF();
			String queryMsgType = reader.readUTF();
			String SMS = reader.readUTF();
			int mTotalFee = reader.readInt();
			if (iChargeExcutor != null) {
				iChargeExcutor.executeChargePoints(queryResult, queryDesc, queryMsgType);
			}
			LogWawa.i("devx:devy:查询剩余点数回复，暂时不做处理！");
			consumed = true;
			break;
		// 其他模式充值结果
		case MSG_CHARGE_RESULT:
			// Field layout: int user, byte result, two ints, UTF, byte type, UTF, byte flag, five
			// UTFs, then padding fields and the final int code.
			int userID = reader.readInt();
			byte result = reader.readByte();// 支付结果
			int addMoney = reader.readInt();
			int money = reader.readInt();// 充值金额
			String desc = reader.readUTF();
			int moneyType = reader.read();// 充值类型

			reader.readUTF();// 订单号
			int flag = reader.read();
			String feeID = reader.readUTF();// 流水号
			String billTime = reader.readUTF();// 时间戳
			String addGameCash = reader.readUTF();// 追加游戏币
			String gameCash = reader.readUTF();// 玩家当前游戏币数量
			String alipayData = reader.readUTF();// 支付宝的charge_data,json字符串
			reader.readInt();
			reader.readUTF();/** 经销商名称 */
			reader.readInt();
			reader.readUTF();/** 活动ID */
			reader.read();
			int vipSCode = reader.readInt();/** sp服务代码 */
			// 友盟打点
			if (result == 1 || result == 5) {
				ChargeMenuData menuData = (ChargeMenuData) ChargeData.getInstance().getValue("charge_g");
				if (menuData != null) {
					if (menuData.isUseFen) {
						UMengConfig.pay(menuData.moneyFen[0] / 100.0f, Double.valueOf(addGameCash),
								menuData.changeTypebyFlag(menuData.flag[menuData.currSelect]));
						LogWawa.i("devy:umeng charge fen = " + menuData.moneyFen[0] / 100.0f);
					} else {
						UMengConfig.pay(menuData.moneyFen[0], Double.valueOf(addGameCash),
								menuData.changeTypebyFlag(menuData.flag[menuData.currSelect]));
						LogWawa.i("devy:umeng charge yuan = " + menuData.moneyFen[0]);
					}
				}
			}
			LogWawa.i("devx:devy:充值结果:userID=" + userID + ",result=" + result + ",addMoney=" + addMoney + ",money="
					+ money + ",desc=" + desc + ",moneyType=" + moneyType + ",flag=" + flag + ",feeID=" + feeID
					+ ",billTime=" + billTime + ",addGameCash=" + addGameCash + ",gameCash=" + gameCash);
			// The dialog is shown with code 7 before the executor runs, but only when an
			// IShowDialog is registered under "show_dialog_interface".
			IShowDialog dialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
			if (dialog != null)
				dialog.showDialog(7);
			if (iChargeExcutor != null)
				iChargeExcutor.executeChargeResult(userID, result, addMoney, money, desc, moneyType, addGameCash,
						gameCash, feeID, billTime, alipayData, vipSCode, flag);
			consumed = true;
			break;
		// Two length-prefixed lists: count pairs of UTF strings, then count int and UTF pairs.
		// Counts are unsigned shorts (0 to 65535), so a count of 2 reads four strings and 0 yields
		// empty arrays.
		case MSG_CHARGE_LIST:

			userID = reader.readInt();
			count = reader.readUnsignedShort();
			sArr1 = new String[count];
			sArr2 = new String[count];
			for (int i = 0; i < count; i++) {
				sArr1[i] = reader.readUTF();
				sArr2[i] = reader.readUTF();
			}
			count = reader.readUnsignedShort();
			nArr = new int[count];
			sArr = new String[count];
			for (int i = 0; i < count; i++) {
				nArr[i] = reader.readInt();
				sArr[i] = reader.readUTF();
			}
			// The array lengths passed here equal the counts just read.
			iChargeExcutor.executeChargeList(userID, sArr1.length, sArr1, sArr2, nArr.length, nArr, sArr);
			if (mCallManager != null) {
				mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(2097158, null));
			}
			consumed = true;
			break;

		case MSG_CHANGE_SHENGZX_RESULTINFO:
			// Four bytes precede the result byte and are skipped unread.
			reader.skip(4);
			int resultSZX = reader.read();
			String smsOrder = reader.readUTF();
			String serverAddress = reader.readUTF();
			if (iChargeExcutor != null)
				iChargeExcutor.executeChargeShengZX(resultSZX, smsOrder, serverAddress);
			consumed = true;
			break;
		case MSG_CHANGE_FAST_MENU:
			// The leading fast-menu header is read only to move past it; its values are discarded.
			reader.read();
			reader.readUTF();
			reader.readUTF();
			reader.readUTF();
			reader.readUTF();
			reader.readUTF();
			reader.readUTF();

			reader.readInt();

			reader.readUnsignedShort();

			reader.readInt();
			reader.readInt();
			reader.read();
			reader.readUTF();
			reader.readInt();
			reader.readInt();
			reader.readByte();
			reader.readUTF();
			reader.readInt();
			reader.readShort();
			reader.readUTF();
			reader.read();
			reader.read();
			reader.readInt();
			// A one-byte count, with each entry holding an int, a UTF string and two ints.
			count = reader.read();
			for (int i = 0; i < count; i++) {
				reader.readInt();
				reader.readUTF();
				reader.readInt();
				reader.readInt();
			}
		
			// Read as a signed short. Zero or a negative value leaves faseMenu null, so the
			// executor is not called even though the message is still consumed.
			int countS = reader.readShort();
			LogWawa.i("devy:fastCharge 快充菜单个数：countS="+countS);
			ChargeMenuData faseMenu = null;
			if (countS>0) {
				faseMenu = new ChargeMenuData(0,countS);
				for (int i = 0; i < countS; i++) {
					faseMenu.flag[i] = reader.read(); 
					faseMenu.sendTo[i] = reader.readUTF(); 
					faseMenu.command[i] = reader.readUTF();
					// menuData mirrors command for fast-menu items.
					faseMenu.menuData[i] = faseMenu.command[i];
					faseMenu.tips[i] = reader.readUTF();
					faseMenu.wapURL[i] = reader.readUTF();
					faseMenu.spServiceID[i] = reader.readUTF();
					faseMenu.desc[i] = reader.readUTF();
					faseMenu.money[i] = reader.readInt();
					faseMenu.loopTimes[i] = reader.readUnsignedShort();
					faseMenu.cash[i] = reader.readInt();
					faseMenu.itemID[i] = reader.readInt();
					faseMenu.menuFlag[i] = reader.read();
					// The item type is derived from menuFlag through ChargeManager rather than
					// read from the stream.
					faseMenu.type[i] = ChargeManager.getInstance().getItemType(faseMenu.menuFlag[i]);
					
					faseMenu.name[i] = reader.readUTF(); 
					faseMenu.ServiceCode[i] = reader.readInt(); 
					faseMenu.DepFromAct[i] = reader.readInt(); 
					
					// Unused per-item fields are consumed here, with moneyFen read between them.
					reader.readByte(); 
					reader.readUTF();
					faseMenu.moneyFen[i] = reader.readInt();
					reader.readShort(); 
					reader.readUTF();
					reader.read(); 
					reader.read(); 
					reader.readInt(); 
					// A nested one-byte-counted list of int, UTF, int and int entries, all
					// discarded.
					int countT = reader.read();
					for (int j = 0; j < countT; j++) {
						reader.readInt();reader.readUTF();reader.readInt();reader.readInt();
					}
					
					// Only the three service codes tested here mark an item as isApplyMember;
					// every other code clears it.
					if (faseMenu.ServiceCode[i] == 30121001 || faseMenu.ServiceCode[i] == 30121002 || faseMenu.ServiceCode[i] == 1202) {
						faseMenu.isApplyMember[i]=true;
					}else{
						faseMenu.isApplyMember[i]=false;
					}
					
				}
				LogWawa.i("devx:devy:快充消息: " + faseMenu.toString());
				// Set only when at least one item was parsed.
				faseMenu.isDrectFull = true;
			}
			if (iChargeExcutor != null && faseMenu != null)
				iChargeExcutor.executeChargeFast(faseMenu);

			consumed = true;
			break;
		case MSG_CHANGE_MENU:
			// Layout: parent id, unsigned-short count, one block per item, then three more
			// per-item passes (confirm bytes, sms pairs, menuType and magicId) and a closing
			// reqType byte.
			int parentItemID = reader.readInt();// 代表大分类
			LogWawa.i("parentItemID="+parentItemID);
			int Count = reader.readUnsignedShort();// 计费点个数
			LogWawa.i("devy:充值菜单项个数count="+Count);
			ChargeMenuData tempMenu = new ChargeMenuData(parentItemID, Count);
			for (int i = 0; i < tempMenu.count; i++) {
				tempMenu.itemID[i] = reader.readInt();
				tempMenu.name[i] = reader.readUTF();
				tempMenu.icon[i] = reader.readBytes();
				tempMenu.hot[i] = reader.readByte();
				tempMenu.cashType[i] = reader.readByte();
				tempMenu.chargeType[i] = reader.readByte();
				tempMenu.toUser[i] = reader.readByte();
				
				tempMenu.chargeCmd[i] = reader.readUTF();
				tempMenu.menuData[i] = reader.readUTF();
				tempMenu.menuFlag[i] = reader.readInt();
				tempMenu.money[i] = reader.readInt();
				// Menus from this message carry the same value in money and moneyFen.
				tempMenu.moneyFen[i] = tempMenu.money[i];
				tempMenu.sp[i] = reader.readInt();
				tempMenu.spServiceId[i] = reader.readInt();
				tempMenu.cash[i] = reader.readInt();
				tempMenu.donateCash[i] = reader.readInt();
				tempMenu.menuKey[i] = reader.readUTF();
				tempMenu.description1[i] = reader.readUTF();
				tempMenu.description2[i] = reader.readUTF();
				tempMenu.description3[i] = reader.readUTF();
				
				// type and flag are copies of cashType and chargeType.
				tempMenu.type[i] = tempMenu.cashType[i];
				tempMenu.flag[i] = tempMenu.chargeType[i];
				// Under flag 11, a command with at least two comma parts splits at the first
				// comma: "106,AB,1" gives sendTo "106" and command "AB,1". In the other branch,
				// only exactly two parts are split, so "106,AB,1" goes whole into command.
				// chargeType 4 puts the whole string in sendTo, and chargeType 3 leaves both
				// fields unset.
				if (tempMenu.flag[i] == 11) {
					if (tempMenu.chargeType[i] != 4) {

						if (tempMenu.chargeCmd[i].split(",").length >= 2) {
							int index=tempMenu.chargeCmd[i].indexOf(",");
							tempMenu.sendTo[i] = tempMenu.chargeCmd[i].substring(0, index);
							tempMenu.command[i] = tempMenu.chargeCmd[i].substring(index + ",".length());
						} else
							tempMenu.command[i] = tempMenu.chargeCmd[i];
					} else
						tempMenu.sendTo[i] = tempMenu.chargeCmd[i];

				} else if (tempMenu.chargeType[i] != 3 && tempMenu.chargeCmd[i] != null) {
					if (tempMenu.chargeType[i] != 4) {

						if (tempMenu.chargeCmd[i].split(",").length == 2) {
							tempMenu.sendTo[i] = tempMenu.chargeCmd[i].split(",")[0];
							tempMenu.command[i] = tempMenu.chargeCmd[i].split(",")[1];
						} else
							tempMenu.command[i] = tempMenu.chargeCmd[i];
					} else
						tempMenu.sendTo[i] = tempMenu.chargeCmd[i];

				}
				// The two sp ints are joined with a comma, so 12 and 34 become "12,34".
				tempMenu.spServiceID[i] = tempMenu.sp[i] + "," + tempMenu.spServiceId[i];
				tempMenu.tips[i] = tempMenu.description1[i];
				tempMenu.desc[i] = tempMenu.description2[i];
			}
			// menuData of flag-19 items is appended to GooglePlayBilling.myLastOrderInfos only
			// while IabHelper reports that subscriptions are supported.
			for (int i = 0; i < tempMenu.flag.length; i++) {
				if (tempMenu.flag[i] == 19) {
					LogWawa.i("devy:devz:IabHelper.mSubscriptionsSupported是否支持："
							+ IabHelper.mSubscriptionsSupported);
					if (IabHelper.mSubscriptionsSupported) {
						GooglePlayBilling.myLastOrderInfos.add(tempMenu.menuData[i]);
					}
				}
			}

			// Confirm bytes come after every item block, one byte per item.
			for (int i = 0; i < tempMenu.count; i++) {
				tempMenu.confirm[i] = reader.readByte();
			}
			for (int i = 0; i < tempMenu.count; i++) {
				tempMenu.smsType[i] = reader.readUnsignedShort();
				tempMenu.smsOrder[i] = reader.readUTF();
			}

			for (int i = 0; i < tempMenu.count; i++) {
				tempMenu.menuType[i] = reader.readByte();
				tempMenu.magicId[i] = reader.readInt();
			}
			// ServiceCode takes its values from magicId.
			if (tempMenu.magicId != null && tempMenu.magicId.length > 0) {
				for (int i = 0; i < tempMenu.magicId.length; i++) {

					tempMenu.ServiceCode[i] = tempMenu.magicId[i];
				}
			}
			// A single trailing byte ends the menu payload.
			tempMenu.reqType = reader.readByte();
			for (int i = 0; i < tempMenu.count; i++) {

			}
			LogWawa.i("devx:devy:充值菜单消息: " + tempMenu.toString());
			// The executor sees the menu before the view call with code 2097154 receives it.
			iChargeExcutor.executeChargeMenu(tempMenu);
			if (mCallManager != null) {
				mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(2097154, tempMenu));
			}

			consumed = true;
			break;
		case MSG_CHANGE_VREIFY_RESULT: {
			// Math.max clamps a negative size to 0, so a size of -1 reads no items instead of
			// failing on array creation.
			int vreifyResult = reader.readByte();// 结果
			int nSize = Math.max(0, reader.readShort());
			int[] purchaseStates = new int[nSize];
			String[] productId = new String[nSize];
			String[] packageName = new String[nSize];
			long[] purchaseTime = new long[nSize];
			String[] orderId = new String[nSize];
			String[] notificationId = new String[nSize];
			String[] developerPayload = new String[nSize];
			String[] reason = new String[nSize];
			for (int i = 0; i < nSize; i++) {
				purchaseStates[i] = reader.readInt();// 状态
				productId[i] = reader.readUTF();// productId
				packageName[i] = reader.readUTF();// packageName
				String purchaseTimeStr = reader.readUTF();// 时间
				// A purchase time that is not a valid long is stored as 0.
				try {
					purchaseTime[i] = Long.parseLong(purchaseTimeStr);
				} catch (NumberFormatException e) {
					purchaseTime[i] = 0L;
				}
				orderId[i] = reader.readUTF();// orderId
				notificationId[i] = reader.readUTF();// token
				developerPayload[i] = reader.readUTF();// developerPayload
				// packageName and reason are read to consume bytes but are not passed to the
				// executor.
				reason[i] = reader.readUTF();// reason
			}
			if (iChargeExcutor != null)
				iChargeExcutor.executeChargeVreifyResult(vreifyResult, purchaseStates, notificationId, productId,
						orderId, purchaseTime, developerPayload);
			consumed = true;
			break;
		}

		case MSG_CM_LOGON_PARAM:

			// A fresh holder is built for each message, and assigning it to ChargeManager.mJinNang
			// replaces any earlier one. YHCharge5Data comes from splitting a UTF string, so "a,b"
			// becomes ["a","b"].
			JinNang jinNang = new JinNang();
			jinNang.cpServiceId = reader.readUTF();
			jinNang.JDLogon = reader.readByte();
			jinNang.JDLogonData = reader.readUTF();
			jinNang.YHChargeFor5 = reader.readByte();
			jinNang.YHCharge5Data = reader.readUTF().split(",");
			String YHDescription = reader.readUTF();
			String YHDescription2 = reader.readUTF();
			String YHDescription3 = reader.readUTF();
			String JDLogonDesc = reader.readUTF();
			jinNang.YHDescriptions[0] = YHDescription;
			jinNang.YHDescriptions[1] = YHDescription2;
			jinNang.YHDescriptions[2] = YHDescription3;
			jinNang.JDLogonDecs = JDLogonDesc;
			LogWawa.i(jinNang.toString());
			ChargeManager.mJinNang = jinNang;

			consumed = true;
			break;
		}
		// True for every id that has a case here; any other id returns false and is left
		// unconsumed.
		return consumed;
	}
}
