/*
 * Keeps charge state for the whole process: a lazily created ChargeData wraps one static HashMap
 * that callers fill and read through setValue and getValue, using the charge_* key constants.
 * Besides the map, static fields hold a ChargeMenuData, phone and user values, and a pay-failure
 * flag set and read through setPayFail and isPayFail.
 */
package com.obreno.wawacharge.data;

import java.util.HashMap;
import java.util.Map;

public class ChargeData {

	public static final String CHARGE_LIST_STRING = "charge_b";
	public static final String CHARGE_CENTER_MENU = "charge_a";
	public static final String CHARGE_CLICK_TYPE = "charge_c";
	public static final String CHARGE_FASE_MENU = "charge_d";
	public static final String CHARGE_MONEY_TYPE = "charge_e";
	public static final String CHARGE_SMS_ORDER = "charge_f";
	public static final String CHARGE_CURRENT_MENU = "charge_g";
	public static final String CHARGE_CARD_BUNDLE = "charge_h";
	public static final String CHARGE_ERROR_BOOLEAN = "charge_i";
	public static final String CHARGE_CTSMS_ORDERID = "charge_j";
	public static final String CHARGE_CTSHOP_ORDERID = "charge_k";
	public static final String CHARGE_MY_CARD_ORRDERID = "charge_l";
	public static final String CHARGE_FRIST_MENU = "charge_m";
	public static final String CHARGE_MAGIC_ID = "charge_n";
	public static final String CHARGE_CURRENT_ORDER_ID = "charge_p";
	public static final String CHARGE_SUBSIDY_MENU_DATA = "charge_q";

	public static final int CHARGE_FIRST_FID = 20020003;
	public static ChargeMenuData nd91Menu;
	public static boolean isGetPhone = true;
	public static String fullPhone;
	public static boolean isInstalling = false;
	public static String toUserID;
	private static boolean IS_BUY_FAIL = false;
	private static ChargeData chargeData;

	/**
	 * Static, so every ChargeData instance reads and writes this same map; a later setValue with
	 * an existing key replaces the earlier value.
	 */
	private static Map<String, Object> StringChargeDatas = new HashMap<String, Object>();

	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static ChargeData getInstance() {
		if (chargeData == null)
			chargeData = new ChargeData();
		return chargeData;
	}

	/**
	 * Returns null when the key was never set or was set to null.
	 */
	public Object getValue(String key) {
		return StringChargeDatas.get(key);
	}

	public void setValue(String key, Object value) {
		StringChargeDatas.put(key, value);
	}

	public static void setPayFail(boolean flag) {
		IS_BUY_FAIL = flag;
	}

	public static boolean isPayFail() {
		return IS_BUY_FAIL;
	}
}
