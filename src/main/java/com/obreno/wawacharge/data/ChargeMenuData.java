/*
 * Holds one charge menu as parallel per-item arrays: index i in every array describes the same
 * payment entry, and count says how many entries are valid. The constructor sizes each array to
 * count. clearNonSupport() checks each entry's flag against a list of accepted payment constants
 * and hands the removal to clearNonSupport(int), which rebuilds every array from the entries it
 * keeps, in their original order. chargeMenuBuilder copies one entry into a new one-item menu,
 * changeTypebyFlag turns a payment flag into a numeric order type, and toString dumps the entries
 * for logging.
 */
package com.obreno.wawacharge.data;

import java.io.Serializable;

/**
 * Uses default Java serialization, so all instance fields, arrays included, are written with the
 * menu, while the static init flags are not.
 */
public final class ChargeMenuData implements Serializable {
	/**
	 * These FLAG_* values are what flag[i] holds for an entry; clearNonSupport() and
	 * changeTypebyFlag both switch on them.
	 */
	public static final int FLAG_QUERY = 1700;
	public static final int FLAG_MY_CARD_IN_GAME = 422;// 会话
	public static final int FLAG_MY_CARD_BILLING = 423;// 会话创建
	public static final int FLAG_MY_CARD_POINT = 424;// 点卡
	public static final int FLAG_HUAWEI = 32;// Huawei
	public static final int FLAG_EGAME = 36;
	public static final int FLAG_WEIXIN=35;
	public static final int FLAG_SKY4006 = 26;
	public static final int FLAG_CTSHOP = 18;
	public static final int FLAG_Google = 19;// 谷歌
	public static final int FLAG_CMSDK = 23;
	public static final int FLAG_WOQIN_SMS = 30;
	public static final int FLAG_ALIPAY = 13;
	public static final int FLAG_CMCC2 = 9;// 短信2 漫游
	public static final int FLAG_LTSMS = 16;// 联通短信
	public static final int FLAG_CTSMS = 15;// 电信短信
	public static final int FLAG_LTLINK = 17;// 联通连接
	public static final int FLAG_DUOKU_LT_CARD = 62;// 多酷联通充值卡
	public static final int FLAG_DUOKU_YD_CARD = 61;// 多酷移动充值卡
	public static final int FLAG_DUOKU_DX_CARD = 63;// 多酷电信充值卡
	public static final int FLAG_MMIAP = 14;
	/**
	 * Static and mutable, so one value is shared by every menu; no method in this class reads or
	 * writes it, nor the other two static init flags.
	 */
	public static boolean MMInitFlag = false;
	public static boolean SamsungInitFlag = false;
	public static final int FLAG_FB_SDK = 1800;
	/** 微信签约 **/
	public static final int FLAG_WX = 1801;
	public static boolean LTWOSHOPInitFlag = false;
	/** 第三方SDK、网银 */
	public static final int FLAG_OTHER_SDK = 12;
	/** 根据后台提供的url打开的任一个网站 **/
	public static final int FLAG_WAP_BROWER = 5;
	/** 兼容原游戏SDK支付的方式、比如游戏安兔兔，17K等 **/
	public static final int FLAG_OTHER = 8;
	public static final int FLAG_SMS = 11;
	public static final int FLAG_SMSII = 21;
	public static final int FLAG_CHARGE_CARD = 3;
	public static final int FLAG_WAP = 2;
	public static final int FLAG_HK_THREE = 4;
	public static final int FLAG_CMCC = 777;

	public String title = "";
	/**
	 * Number of valid entries and the length the constructor gives each per-item array;
	 * clearNonSupport(int) lowers it when it removes entries.
	 */
	public int count;
	public int itemIDParent;
	public int currSelect;// 当前选中是哪一个房
	/**
	 * From here on, each array is indexed by entry position; the loops in toString and
	 * clearNonSupport(int) read up to count - 1 in every one of them, so none may be shorter than
	 * count.
	 */
	public int[] itemID;
	public String[] name;
	public int[] money;
	public int[] moneyFen;
	public boolean[] isParent;
	public boolean isDrectFull = false;// 是否直接全屏
	public boolean isUseFen = true;
	public int[] flag;
	/** sendTo type:2 接收短信号码 **/
	public String[] sendTo;
	/** wap计费用的URL **/
	public String[] wapURL;
	/** type:2 发送短信内容，或者联通的Link为链接地址 **/
	public String[] command;
	/** 电信短信类型只有该字段命令 **/
	public String[] spServiceID;
	/** 1-短信一条，2-短信两条，3-WAP,3-Wap单独读取网址 4-香港3G,show a image to user **/
	public int[] loopTimes;
	public String[] desc;
	public String[] tips;// 显示的提示语
	public int[] type;// 自带的计费方式，
	public byte[][] icon;
	public int[] hot;
	public int[] cashType;
	public int[] chargeType;
	public int[] toUser;
	public String[] chargeCmd;

	/**
	 * Applies to the whole menu, not to one entry: chargeMenuBuilder copies it as a single value
	 * and toString repeats it inside every entry's bracket.
	 */
	public int reqType;// 请求的方式
	public String[] menuData;
	public int[] menuFlag;
	public int[] sp;
	public int[] spServiceId;
	public int[] cash;
	public int[] donateCash;
	public int[] confirm;
	public int[] magicId;
	public String[] menuKey;
	public String[] description1;// 今天6次，共10次
	public String[] description2;// 每次3元
	public String[] description3;
	public String[] iconTs;
	public String phoneUrl;
	public int[] smsType;
	public String[] smsOrder;
	public int[] menuType;
	public int[] ServiceCode;
	public int[] DepFromAct;
	public boolean[] isApplyMember;

	/**
	 * Elements start at Java defaults (0, false or null) until the caller fills them. With count 0
	 * all arrays are empty, and the count > 0 guards skip all filtering. A negative count throws
	 * NegativeArraySizeException on the first allocation.
	 */
	public ChargeMenuData(int itemIDParent, int count) {
		this.count = count;
		this.itemIDParent = itemIDParent;
		this.itemID = new int[count];
		this.name = new String[count];
		this.money = new int[count];
		this.moneyFen = new int[count];
		this.isParent = new boolean[count];
		this.flag = new int[count];
		this.sendTo = new String[count];
		this.wapURL = new String[count];
		this.command = new String[count];
		this.spServiceID = new String[count];
		this.loopTimes = new int[count];
		this.desc = new String[count];
		this.tips = new String[count];// 显示的提示语
		this.type = new int[count];// 自带的计费方式，
		this.icon = new byte[count][];
		this.hot = new int[count];
		this.cashType = new int[count];
		this.chargeType = new int[count];
		this.toUser = new int[count];
		this.chargeCmd = new String[count];
		this.menuData = new String[count];
		this.menuFlag = new int[count];
		this.money = new int[count];
		this.sp = new int[count];
		this.spServiceId = new int[count];
		this.cash = new int[count];
		this.donateCash = new int[count];
		this.menuKey = new String[count];
		this.description1 = new String[count];
		this.description2 = new String[count];
		this.description3 = new String[count];
		this.confirm = new int[count];
		this.smsType = new int[count];
		this.smsOrder = new String[count];
		this.menuType = new int[count];
		this.magicId = new int[count];
		this.iconTs = new String[count];
		this.ServiceCode = new int[count];
		this.DepFromAct = new int[count];
		this.isApplyMember = new boolean[count];
	}

	/**
	 * Writes one bracketed block per entry after a header with count and itemIDParent. The icon
	 * element is a byte[], so it prints as an array reference, not its contents. Example: count 2
	 * yields the header followed by two "-------[itemID:..." blocks.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(
				"ChargeMenuData-------count:" + count + "-----itemIDParent:"
						+ itemIDParent);
		for (int i = 0; i < count; i++) {

			sb.append("-------[itemID:").append(itemID[i]);
			sb.append(",name:").append(name[i]);
			sb.append(",money:").append(money[i]);
			sb.append(",moneyFen:").append(moneyFen[i]);
			sb.append(",isParent:").append(isParent[i]);
			sb.append(",flag:").append(flag[i]);
			sb.append(",sendTo:").append(sendTo[i]);
			sb.append(",wapURL:").append(wapURL[i]);
			sb.append(",command:").append(command[i]);
			sb.append(",spServiceID:").append(spServiceID[i]);
			sb.append(",loopTimes:").append(loopTimes[i]);
			sb.append(",type:").append(type[i]);
			sb.append(",icon:").append(icon[i]);
			sb.append(",hot:").append(hot[i]);
			sb.append(",cashType:").append(cashType[i]);
			sb.append(",chargeType:").append(chargeType[i]);
			sb.append(",toUser:").append(toUser[i]);
			sb.append(",chargeCmd:").append(chargeCmd[i]);
			sb.append(",menuData:").append(menuData[i]);
			sb.append(",menuFlag:").append(menuFlag[i]);
			sb.append(",money:").append(money[i]);
			sb.append(",sp:").append(sp[i]);
			sb.append(",spServiceId:").append(spServiceId[i]);
			sb.append(",cash:").append(cash[i]);
			sb.append(",donateCash:").append(donateCash[i]);
			sb.append(",menuKey:").append(menuKey[i]);
			sb.append(",description1:").append(description1[i]);
			sb.append(",description2:").append(description2[i]);
			sb.append(",description3:").append(description3[i]);
			sb.append(",menuType:").append(menuType[i]);
			sb.append(",magicId:").append(magicId[i]);
			sb.append(",ServiceCode:").append(ServiceCode[i]);
			sb.append(",DepFromAct:").append(DepFromAct[i]);

			sb.append(",reqType:").append(reqType).append("]").append("-------");
		}
		return sb.toString();
	}

	/**
	 * Removes every entry whose flag equals nonflag and keeps the rest in their relative order.
	 * Example: flags [11, 99, 13, 99] with nonflag 99 give tempCount 2, and each array then holds
	 * only the old entries 0 and 2. When nothing matches, the arrays are still rebuilt at the same
	 * length.
	 */
	public void clearNonSupport(int nonflag) {
		if (count > 0) {

			// First pass only counts the survivors so the new arrays can be allocated at their
			// exact size before anything is copied.
			int tempCount = 0;
			for (int i = 0; i < count; i++) {
				if (flag[i] != nonflag)
					tempCount++;
			}
			System.out.println("tempCount=" + tempCount);

			// One replacement array for each per-item field, all of length tempCount; if every
			// entry matched nonflag, they are all empty.
			int[] tempitemID = new int[tempCount];
			String[] tempname = new String[tempCount];
			int[] tempmoney = new int[tempCount];
			boolean[] tempisParent = new boolean[tempCount];
			int[] tempflag = new int[tempCount];
			String[] tempsendTo = new String[tempCount];
			String[] tempwapURL = new String[tempCount];
			String[] tempcommand = new String[tempCount];
			String[] tempspServiceID = new String[tempCount];
			int[] temploopTimes = new int[tempCount];
			String[] tempdesc = new String[tempCount];
			String[] temptips = new String[tempCount];// 显示的提示语
			int[] temptype = new int[tempCount];// 自带的计费方式，
			byte[][] tempicon = new byte[tempCount][];
			int[] temphot = new int[tempCount];
			int[] tempcashType = new int[tempCount];
			int[] tempchargeType = new int[tempCount];
			int[] temptoUser = new int[tempCount];
			String[] tempchargeCmd = new String[tempCount];
			String[] tempmenuData = new String[tempCount];
			int[] tempmenuFlag = new int[tempCount];
			int[] tempsp = new int[tempCount];
			int[] tempspServiceId = new int[tempCount];
			int[] tempcash = new int[tempCount];
			int[] tempdonateCash = new int[tempCount];
			String[] tempmenuKey = new String[tempCount];
			String[] tempdescription1 = new String[tempCount];
			String[] tempdescription2 = new String[tempCount];
			String[] tempdescription3 = new String[tempCount];
			int[] tempmoneyFen = new int[tempCount];
			int[] tempconfirm = new int[tempCount];
			int[] tempmagicId = new int[tempCount];
			String[] tempiconTs = new String[tempCount];
			int[] tempsmsType = new int[tempCount];
			String[] tempsmsOrder = new String[tempCount];
			int[] tempmenuType = new int[tempCount];
			int[] tempServiceCode = new int[tempCount];
			int[] tempDepFromAct = new int[tempCount];
			boolean[] tempisApplyMember = new boolean[tempCount];
			// Write cursor into the new arrays: it advances only when an entry is kept, while i
			// walks the old ones, so kept entries close up any gaps left by removed ones.
			int tempi = 0;
			for (int i = 0; i < count; i++) {
				if (flag[i] != nonflag) {
					// Element copies only: icon byte arrays and strings are the same objects as
					// before, now referenced from the new arrays.
					tempitemID[tempi] = itemID[i];
					tempname[tempi] = name[i];
					tempmoney[tempi] = money[i];

					tempisParent[tempi] = isParent[i];
					tempflag[tempi] = flag[i];
					tempsendTo[tempi] = sendTo[i];
					tempwapURL[tempi] = wapURL[i];
					tempcommand[tempi] = command[i];
					tempspServiceID[tempi] = spServiceID[i];
					temploopTimes[tempi] = loopTimes[i];
					tempdesc[tempi] = desc[i];
					temptips[tempi] = tips[i];// 显示的提示语
					temptype[tempi] = type[i];// 自带的计费方式，
					tempicon[tempi] = icon[i];
					temphot[tempi] = hot[i];
					tempcashType[tempi] = cashType[i];
					tempchargeType[tempi] = chargeType[i];
					temptoUser[tempi] = toUser[i];
					tempchargeCmd[tempi] = chargeCmd[i];
					tempmenuData[tempi] = menuData[i];
					tempmenuFlag[tempi] = menuFlag[i];

					tempmoney[tempi] = money[i];

					tempsp[tempi] = sp[i];
					tempspServiceId[tempi] = spServiceId[i];
					tempcash[tempi] = cash[i];
					tempdonateCash[tempi] = donateCash[i];
					tempmenuKey[tempi] = menuKey[i];
					tempdescription1[tempi] = description1[i];
					tempdescription2[tempi] = description2[i];
					tempdescription3[tempi] = description3[i];
					tempmoneyFen[tempi] = moneyFen[i];
					tempconfirm[tempi] = confirm[i];
					tempmagicId[tempi] = magicId[i];
					tempiconTs[tempi] = iconTs[i];
					tempsmsType[tempi] = smsType[i];
					tempsmsOrder[tempi] = smsOrder[i];
					tempmenuType[tempi] = menuType[i];
					tempServiceCode[tempi] = ServiceCode[i];
					tempDepFromAct[tempi] = DepFromAct[i];
					tempisApplyMember[tempi] = isApplyMember[i];
					tempi++;
				}
			}
			// Every per-item array is replaced, so all of them share the same length and order.
			this.itemID = tempitemID;
			this.name = tempname;
			this.money = tempmoney;
			this.isParent = tempisParent;
			this.flag = tempflag;
			this.sendTo = tempsendTo;
			this.wapURL = tempwapURL;
			this.command = tempcommand;
			this.spServiceID = tempspServiceID;
			this.loopTimes = temploopTimes;
			this.desc = tempdesc;
			this.tips = temptips;
			this.type = temptype;
			this.icon = tempicon;
			this.hot = temphot;
			this.cashType = tempcashType;
			this.chargeType = tempchargeType;
			this.toUser = temptoUser;
			this.chargeCmd = tempchargeCmd;
			this.menuData = tempmenuData;
			this.menuFlag = tempmenuFlag;
			this.money = tempmoney;

			this.sp = tempsp;
			this.spServiceId = tempspServiceId;
			this.cash = tempcash;
			this.donateCash = tempdonateCash;
			this.menuKey = tempmenuKey;
			this.description1 = tempdescription1;
			this.description2 = tempdescription2;
			this.description3 = tempdescription3;
			this.moneyFen = tempmoneyFen;
			this.confirm = tempconfirm;
			this.magicId = tempmagicId;
			this.iconTs = tempiconTs;
			this.smsType = tempsmsType;
			this.smsOrder = tempsmsOrder;
			this.menuType = tempmenuType;
			this.ServiceCode = tempServiceCode;
			this.DepFromAct = tempDepFromAct;
			this.isApplyMember = tempisApplyMember;

			// count is updated after every array has been replaced, so it matches their new
			// length; with tempCount 0 the menu becomes empty.
			this.count = tempCount;
		}
	}

	/** 清除不支持的支付方式 */
	public void clearNonSupport() {
		// An entry stays only if its flag matches one of the cases below. Flags such as FLAG_WAP,
		// FLAG_CMCC, FLAG_EGAME, FLAG_FB_SDK, FLAG_WX and the card flags reach the default branch
		// and are removed.
		if (count > 0) {
			int countTemp = 0;
			int i;
			// Becomes the flag value of the first unsupported entry; all later unsupported entries
			// are overwritten with it so that a single filter value covers them.
			int nonFlag = 0;
			for (i = 0; i < count; i++)
				switch (flag[i]) {
				case FLAG_ALIPAY:
				case FLAG_CHARGE_CARD:
				case FLAG_CMCC2:
				case FLAG_CTSHOP:
				case FLAG_HK_THREE:
				case FLAG_LTLINK:
				case FLAG_LTSMS:
				case FLAG_CTSMS:
				case FLAG_MMIAP:
				case FLAG_OTHER:
				case FLAG_OTHER_SDK:
				case FLAG_SMS:
				case FLAG_SMSII:
				case FLAG_WAP_BROWER:
				case FLAG_QUERY:
				case FLAG_HUAWEI:
				case FLAG_CMSDK:
				case FLAG_WOQIN_SMS:
				case FLAG_Google:
				case FLAG_SKY4006:
				case FLAG_WEIXIN:
					countTemp++;
					break;
				default:
					System.out.println("NonSupport flag=" + flag[i]);
					// The first unsupported flag marks every unsupported entry, so one pass
					// removes them all.
					if (countTemp == i)
						nonFlag = flag[i];
					// countTemp can equal i only while every earlier entry was supported. Trace
					// with flags [11, 99, 13, 50]: at i=1, countTemp is 1, so nonFlag becomes 99.
					// At i=3, countTemp is 2, not 3, so flag[3] is overwritten with 99. The later
					// call then drops both entries.
					flag[i] = nonFlag;
				}

			// Only log output; it shows how many entries passed the check before any are removed.
			System.out.println("count=" + count + ",countTemp=" + countTemp);
			// A smaller countTemp means at least one flag was rewritten to nonFlag, so a single
			// call removes every unsupported entry; with none, the arrays stay untouched.
			if (count != countTemp) {
				clearNonSupport(nonFlag);
			}
		}
	}

	/**
	 * 根据传入的位置返回一个新的ChargeMenuData，只包含menu中第position项
	 * 
	 * @param menu
	 * @param position
	 */
	public static ChargeMenuData chargeMenuBuilder(ChargeMenuData menu,
			int position) {
		// position must lie in 0..menu.count-1, or the reads below throw
		// ArrayIndexOutOfBoundsException. The new menu has count 1, and every copied value goes
		// into index 0. title, phoneUrl and isParent[0] are not copied and keep their constructor
		// defaults.
		ChargeMenuData tempChargeMenu = new ChargeMenuData(menu.itemIDParent, 1);
		tempChargeMenu.isDrectFull = menu.isDrectFull;
		tempChargeMenu.isUseFen = menu.isUseFen;
		tempChargeMenu.sendTo[0] = menu.sendTo[position];
		tempChargeMenu.desc[0] = menu.desc[position];
		tempChargeMenu.flag[0] = menu.flag[position];
		tempChargeMenu.loopTimes[0] = menu.loopTimes[position];
		tempChargeMenu.wapURL[0] = menu.wapURL[position];
		tempChargeMenu.itemIDParent = menu.itemIDParent;
		tempChargeMenu.itemID[0] = menu.itemID[position];
		tempChargeMenu.command[0] = menu.command[position];
		tempChargeMenu.desc[0] = menu.desc[position];
		tempChargeMenu.tips[0] = menu.tips[position];
		tempChargeMenu.itemID[0] = menu.itemID[position];
		tempChargeMenu.name[0] = menu.name[position];
		// The byte array itself is shared with the source menu, so changing its bytes through
		// either menu affects both.
		tempChargeMenu.icon[0] = menu.icon[position];
		tempChargeMenu.hot[0] = menu.hot[position];
		tempChargeMenu.cashType[0] = menu.cashType[position];
		tempChargeMenu.chargeType[0] = menu.chargeType[position];
		tempChargeMenu.toUser[0] = menu.toUser[position];
		tempChargeMenu.chargeCmd[0] = menu.chargeCmd[position];
		tempChargeMenu.menuData[0] = menu.menuData[position];
		tempChargeMenu.menuFlag[0] = menu.menuFlag[position];
		tempChargeMenu.money[0] = menu.money[position];
		tempChargeMenu.moneyFen[0] = menu.moneyFen[position];
		tempChargeMenu.sp[0] = menu.sp[position];
		tempChargeMenu.spServiceId[0] = menu.spServiceId[position];
		tempChargeMenu.cash[0] = menu.cash[position];
		tempChargeMenu.donateCash[0] = menu.donateCash[position];
		tempChargeMenu.menuKey[0] = menu.menuKey[position];
		tempChargeMenu.description1[0] = menu.description1[position];
		tempChargeMenu.description2[0] = menu.description2[position];
		tempChargeMenu.description3[0] = menu.description3[position];
		tempChargeMenu.confirm[0] = menu.confirm[position];
		tempChargeMenu.smsType[0] = menu.smsType[position];
		tempChargeMenu.smsOrder[0] = menu.smsOrder[position];
		tempChargeMenu.menuType[0] = menu.menuType[position];
		tempChargeMenu.iconTs[0] = menu.iconTs[position];
		tempChargeMenu.type[0] = menu.type[position];
		tempChargeMenu.flag[0] = menu.flag[position];
		tempChargeMenu.sendTo[0] = menu.sendTo[position];
		tempChargeMenu.command[0] = menu.command[position];
		tempChargeMenu.spServiceID[0] = menu.spServiceID[position];
		tempChargeMenu.ServiceCode[0] = menu.ServiceCode[position];
		tempChargeMenu.magicId[0] = menu.magicId[position];
		tempChargeMenu.DepFromAct[0] = menu.DepFromAct[position];
		tempChargeMenu.isApplyMember[0] = menu.isApplyMember[position];
		// reqType belongs to the whole menu, so it is copied as a single value, not from position.
		tempChargeMenu.reqType = menu.reqType;
		return tempChargeMenu;
	}

	/**
	 * 根据支付方式flag返回订单类型，未知的flag返回100
	 * 
	 * @param flag
	 */
	public int changeTypebyFlag(int flag) {
		// Any flag without a case below, such as FLAG_CMCC, FLAG_CMCC2, FLAG_QUERY, FLAG_OTHER,
		// FLAG_EGAME or FLAG_WX, returns this 100.
		int type = 100;
		// The parameter flag and the local type hide the flag and type arrays, so this switch
		// reads only the argument. For example, FLAG_SMS (11) gives 33 and FLAG_ALIPAY (13) gives
		// 2.
		switch (flag) {
		case FLAG_CHARGE_CARD:
			type = 41;
			break;
		case FLAG_HK_THREE:
			type = 31;
			break;
		case FLAG_WAP_BROWER:
			type = 25;
			break;
		case FLAG_SMS:
			type = 33;
			break;
		case FLAG_OTHER_SDK:
			type = 32;
			break;
		case FLAG_Google:
			type = 27;
			break;
		case FLAG_ALIPAY:
			type = 2;
			break;
		case FLAG_MMIAP:
			type = 34;
			break;
		case FLAG_CTSMS:
			type = 24;
			break;
		case FLAG_LTLINK:
			type = 42;
			break;
		case FLAG_LTSMS:
			type = 6;
			break;
		case FLAG_CTSHOP:
			type = 26;
			break;
		case FLAG_CMSDK:
			type = 23;
			break;
		case FLAG_WOQIN_SMS:
			type = 22;
			break;
		case FLAG_DUOKU_LT_CARD:
			type = 29;
			break;
		case FLAG_DUOKU_YD_CARD:
			type = 28;
			break;
		case FLAG_DUOKU_DX_CARD:
			type = 30;
			break;
		case FLAG_SKY4006:
			type = 44;
			break;
		case FLAG_HUAWEI:
			type = 43;
			break;
		case FLAG_FB_SDK:
			type = 37;
			break;
		case FLAG_WAP:
			type = 36;
			break;
		case FLAG_WEIXIN:
			type = 35;
			break;
		case FLAG_MY_CARD_IN_GAME:
			type = 39;
			break;
		case FLAG_MY_CARD_BILLING:
			type = 38;
			break;
		case FLAG_MY_CARD_POINT:
			type = 40;
			break;
		case FLAG_SMSII:
			type = 21;
			break;
		default:
			break;
		}
		return type;
	}

}
