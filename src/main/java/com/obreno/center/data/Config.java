/*
 * Holds the string keys for settings read from a key=value asset file, the map those settings load
 * into, and helpers that read an Activity's display size and density. load() must succeed before
 * get() returns anything. It replaces the whole map with what FileDataLoader parses from the
 * asset. get() yields null for any key before then, or for any key absent from the file. Each
 * screen helper queries the display afresh on every call.
 */
package com.obreno.center.data;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;
import java.util.Map;

public class Config {

	/**
	 * Each key constant is passed to get(), and its value is only what the config file lists on
	 * that key's line.
	 */
	public static final String SIZE_IMAGE = "size_image";

	public static final String REGION = "region";

	/**
	 * Game-identity keys; get() returns their values as text, and any number parsing is left to
	 * the caller.
	 */
	public static final String GAME_REGION = "game_region";
	public static final String GAME_MODULEID = "game_moduleid";
	public static final String GAME_MODEL = "game_model";
	public static final String GAME_ID = "game_id";
	public static final String PLATFORM = "platform";
	public static final String SP = "sp";
	public static final String LOGON_TYPE = "logon_type";
	public static final String GAME_HALLID = "game_hallid";
	public static final String GAME_VERSION_SWITCH = "game_version_switch";

	/**
	 * Server keys come in pairs, a plain key and a test_ prefixed one; which of the two is read is
	 * up to the caller, not this class.
	 */
	public static final String SERVER_WAPSOCK = "server_wapsock";
	public static final String SERVER_NETSOCK = "server_netsock";
	public static final String SERVER_HTTP = "server_http";
	public static final String TEST_SERVER_WAPSOCK = "test_server_wapsock";
	public static final String TEST_SERVER_NETSOCK = "test_server_netsock";
	public static final String TEST_SERVER_HTTP = "test_server_http";

	public static final String SERVER_NETSOCK_UNICOM = "server_netsock_unicom";
	public static final String SERVER_HTTP_UNICOM = "server_http_unicom";
	public static final String TEST_SERVER_NETSOCK_UNICOM = "test_server_netsock_unicom";
	public static final String TEST_SERVER_HTTP_UNICOM = "test_server_http_unicom";

	public static final String SERVER_NETSOCK_YIDONG = "server_netsock_yidong";
	public static final String SERVER_HTTP_YIDONG = "server_http_yidong";
	public static final String TEST_SERVER_NETSOCK_YIDONG = "test_server_netsock_yidong";
	public static final String TEST_SERVER_HTTP_YIDONG = "test_server_http_yidong";

	public static final String IS_SHOW_ID_PLAY = "is_show_id_play";

	public static final String PLAY_TYPE_ID = "play_type_id";
	public static final String SIGN_TYPE_ID = "sign_type_id";
	public static final String MONEY_TYPE_ID = "money_type_id";
	public static final String GIFT_TYPE_ID = "gift_type_id";

	public static final String USER_TYPE = "user_type";
	public static final String USER_SEX = "user_sex";
	public static final String GAME_VERSION = "game_version";
	public static final String SIGN_TYPE = "sign_type";
	public static final String SIGN_ID = "sign_id";
	public static final String OP = "op";
	public static final String RELEASE_VERSION_ID = "release_version_id";

	public static final String CONFIG_RECEIVE_NAME_ONCONFIGURATIONCHANGED = "com.obreno.wawatexasstormEN.paperactivity.onConfigurationChanged";
	public static final String CONFIG_RECEIVE_NAME_BACKGROUND = "com.obreno.wawatexasstormEN.paperactivity.background";
	public static final String CONFIG_RECEIVE_NAME_FOREGROUND = "com.obreno.wawatexasstormEN.paperactivity.foreground";

	public static final String HK_SERVER_NETSOCK = "server_netsock_hk";
	public static final String HK_SERVER_HTTP = "server_http_hk";
	public static final String HK_SERVER_WAPSOCK = "wap_serverAddress_hk";
	
	public static final String NAME_DUOKU = "DuoKu";
	public static final String NAME_QH360 = "qh360";
	public static final String NAME_DKSINGLE = "DKSingle";
	public static final String NAME_QQ_WX = "QQWeixin";
	public static final String NAME_ZIMON = "Zimon";
	public static final String NAME_ALIPAY = "alipay";
	public static final String NAME_SKY_WX = "SkyWeixin";
	public static final String NAME_SKYMDO = "Skymdo";
	public static final String NAME_WOQIN = "WoQin";
	public static final String NAME_HUAWEI = "Huawei";
	public static final String NAME_EGAME_SINGLE404 = "EgameSingle404";

	/**
	 * Flag-style keys; get() returns their raw text, so each caller decides how to read a value
	 * such as 1.
	 */
	public static final String IS_CRASH_LOG_SAVE = "is_crash_log_save";
	public static final String IS_GAME_LOG_SAVE = "is_game_log_save";
	public static final String DX_CAN_BUY_MEMBER = "dx_can_buy_member";
	public static final String YD_CAN_BUY_MEMBER = "yd_can_buy_member";
	public static final String LT_CAN_BUY_MEMBER = "lt_can_buy_member";
	public static final String THE_SDK_MM_YS = "the_sdk_mm_ys";
	public static final String TABLE_COLOR_GOLD_SB = "table_color_gold_sb";
	public static final String IS_PX_SDK = "is_px_sdk";
	public static final String IS_CM_SDK = "is_cm_sdk";
	public static final String IS_CM_SDK_LOGIN = "is_cm_sdk_login";
	public static final String IS_UMENG_SDK = "is_umeng_sdk";
	public static final String FAST_CHARGE_TYPE = "fast_charge_type";
	/**
	 * SystemApplication.onCreate reads this key to choose whether debug logging is on.
	 */
	public static final String IS_OPEN_LOGCAT = "is_open_logcat";
	public static final String IS_OPEN_SET_PWD = "is_open_set_psw";
	public static final String IS_TABLE_SCALE = "is_table_scale";
	public static final String IS_CHARGE_ERROR_FOR_OTHER = "is_charge_error_for_other";
	public static final String MY_CARD_POINT_URL = "my_card_point_url";
	public static final String MY_CARD_IN_GAME_URL = "my_card_in_game_url";
	public static final String MY_CARD_BILLING_URL = "my_card_billing_url";
	public static final String THE_THIRD_PARTY_SDK = "the_third_party_sdk";
	public static final String IS_SMALL_APK = "is_small_apk";
	public static final String CHARGE_BEAN_TYPE = "charge_bean_type";
	public static final String IS_SPLASH_PAPER = "is_splash_paper";
	public static final String IS_USE_SHARE_SDK = "is_use_share_sdk";
	public static final String IS_BINDING_MAC = "is_binding_mac";
	public static final String IS_CHARGE_CONFIRM = "is_charge_confirm";
	public static final String THE_THIRD_PARTY_SDK_MM = "the_third_party_sdk_mm";
	/**监测内存的开关*/
	public static final String IS_LISTEN_MEMORY = "is_listen_memory";
	
	/**
	 * A path inside the app's assets, since FileDataLoader opens it through the asset manager
	 * rather than the file system.
	 */
	private static final String CONFIG_PATH = "myfile/config";
	/**
	 * Null until the first successful load(). A failed load leaves the previous map in place,
	 * because the assignment never runs when FileDataLoader throws.
	 */
	private static Map<String, String> datas;

	public static void load() throws FileNotFoundException {
		datas = FileDataLoader.load(CONFIG_PATH);
	}

	public static String get(String key) {
		// Returns null instead of throwing when no map has been loaded yet.
		return datas != null ? datas.get(key) : null;
	}

	/**
	 * Returns the longer side whatever the orientation: 1920 for both a 1080x1920 and a 1920x1080
	 * screen. getScreenHeight returns the shorter side, 1080.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return Math.max(width, height);
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return Math.min(width, height);
	}

	/**
	 * The portrait pair is the inverse: width is the shorter side and height the longer, so 1080
	 * and 1920 on the same screen.
	 */
	public static int getPortraitScreenWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return Math.min(width, height);
	}

	public static int getPortraitScreenHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return Math.max(width, height);
	}

	/**
	 * Builds the longer side, an X, then the shorter side, for example "1920X1080", reading the
	 * display metrics twice.
	 */
	public static String getMobileModel(Activity activity) {
		return new StringBuilder(String.valueOf(getScreenWidth(activity)))
				.append("X").append(getScreenHeight(activity)).toString();
	}

	/**
	 * Logical density from DisplayMetrics, the factor that converts dp to pixels.
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
}
