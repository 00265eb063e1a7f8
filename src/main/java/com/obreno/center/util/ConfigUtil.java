/*
 * Keeps the app's settings in three stores: a private SharedPreferences file named "config", JSON
 * files in the app's internal files directory for saved accounts and the room list, and a JSON
 * file on external storage. Every file-backed call parses the whole file into one JSONObject
 * through getAllConfigFromFile; each write merges a single key into that object and rewrites the
 * file completely. The KEY_ constants are shared with callers; the ones built with a user ID
 * suffix read that ID once, when the class is initialized. A separate pair of methods builds a
 * default nickname from the device brand and model.
 */
package com.obreno.center.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obreno.center.R;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.GD;
import com.obreno.center.data.UD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no instance state. File writes do a read, merge and
 * rewrite with no locking, so each one assumes no other write to the same file is running at the
 * same time.
 */
public class ConfigUtil {
	
	/**
	 * Both file names resolve inside Context.getFilesDir(), so only this app can reach them.
	 */
	private static final String CONFIG_ACCOUNT_FILE = "account.json";
	private static final String CONFIG_ROOM_FILE = "rooms.json";
	
	public  static final String KEY_UPDATE_LOCATION="KEY_UPDATE_LOCATION";
	/**
	 * Also serves as the map key for the user ID in each entry that getAccountList returns.
	 */
	public static final String KEY_USER_ID = "KEY_USER_ID";
	
	public static final String KEY_USER_ID_VISITORLOGON = "KEY_USER_ID_VISITORLOGON";
	/**
	 * Also appears as a top-level key inside account.json, which is why getAccountList skips it
	 * when it builds the account list.
	 */
	public static final String KEY_USER_PWD_VISITORLOGON = "KEY_USER_PWD_VISITORLOGON";
	public static final String KEY_JIN_NANG="KEY_JIN_NANG";
	
	// 存入用户密码的key
	public static final String KEY_USER_PWD = "KEY_USER_SERIAL";
	// 存入修改密码的key（按用户区分）
	public static final String KEY_CUSTOMER_CHANGE_PWD = "KEY_CUSTOMER_CHANGE_PWD"+ DataCenter.getUD().getValue(UD.INT_USER_ID);
	// 存入破产补助领取的key（按用户区分）
	public static final String KEY_BANKKRUPT_SUBSIDY = "KEY_BANKKRUPT_SUBSIDY"	+ DataCenter.getUD().getValue(UD.INT_USER_ID);
	// 存入新手礼包的key（按用户区分）
	public static final String KEY_NEW_PLAYER_GIFT = "KEY_NEW_PLAYER_GIFT"+ DataCenter.getUD().getValue(UD.INT_USER_ID);
	// 是否已从服务器获取个人信息（按用户区分）
	public static final String KEY_IS_CLIENT_REQUEST_PERSONAL_INF = "isClientRequestPersonInfo"
			+ DataCenter.getUD().getValue(UD.INT_USER_ID);
	
	// 存入第一次启动游戏标记的key
	public static final String KEY_FIRST_START_GAME = "KEY_FIRST_START_GAME";
	// 存入第一次登录标志的key
	public static final String KEY_FIRST_LOGON = "KEY_FIRST_LOGON";
	// 存入随机密码的key
	public static final String KEY_RANDOM_PWD = "KEY_RANDOM_PWD";
	//存入是否点击修改个人信息
	public static final String KEY_TASK_SHOW_UPDATA_HEAD="KEY_TASK_SHOW_UPDATA_HEAD";
	// 存入新手指导标记
	public static final String KEY_NEW_PLAYER_TEACH = "KEY_NEW_PLAYER_TEACH";
	//是否展示大厅的指引
	public static final String KEY_IS_SHOW_HALL_GUIDE="key_is_show_hall_guide";
	//是否完成新手任务的所有动作
	public static final String KEY_GAME_TASK_All_COMPLETE="KEY_GAME_TASK_All_COMPLETE";
	//新手任务：绑定手机
	public static final String KEY_GAME_TASK_BIND_PHONE="KEY_GAME_TASK_BIND_PHONE";
	public static final String KEY_TP_GAME_TASK_MODIFY_AVATAR="KEY_TP_GAME_TASK_MODIFY_AVATAR";
	public static final String KEY_TP_GAME_TASK_SET_PWD="KEY_TP_GAME_TASK_SET_PWD";
	//新手任务：修改头像
	public static final String KEY_GAME_TASK_MODIFY_AVATAR="KEY_GAME_TASK_MODIFY_AVATAR";
	public static final String KEY_TP_GAME_TASK_NEW_PLAYER="KEY_TP_GAME_TASK_NEW_PLAYER";
	//新手任务：修改密码
	public static final String KEY_GAME_TASK_MODIFY_PWD="KEY_GAME_TASK_MODIFY_PWD";
	//新手任务：修改昵称
	public static final String KEY_GAME_TASK_MODIFY_NICKNAME="KEY_GAME_TASK_MODIFY_NICKNAME";
	public static final String KEY_GAME_TASK_NEW_PLAYER="KEY_GAME_TASK_NEW_PLAYER";
	
	public static final String KEY_SMARTHALL_TIP="KEY_SMARTHALL_TIP";
	// 存入补助计时时间的key
	public static final String KEY_SUBIDY_TIMER_TIME = "KEY_SUBIDY_TIMER_TIME";

	// 存入补助计时秒数的key
	public static final String KEY_SUBIDY_TIMER_SECOND = "KEY_SUBIDY_TIMER_SECOND";
	// 存入是否首次获得道具的key
	public static final String KEY_IS_USED_PROP = "KEY_IS_USED_PROP";
	// 存入记住密码的标记
	public static final String KEY_SAVE_PWD = "KEY_SAVE_PWD";
	public static final String KEY_IS_SHOW_PRIVILEGE_OUT_DATE_GUIDE="KEY_IS_SHOW_PRIVILEGE_OUT_DATE_GUIDE";

	public static final String KEY_SAVE_SHOW_TIME_HL = "KEY_SAVE_SHOW_TIME_HL";
	public static final String KEY_SAVE_SHOW_TIME_DY = "KEY_SAVE_SHOW_TIME_DY";
	public static final String KEY_SAVE_SHOW_TIME_JG = "KEY_SAVE_SHOW_TIME_JG";
	public static final String KEY_SAVE_SHOW_TIME_THS = "KEY_SAVE_SHOW_TIME_THS";
	public static final String KEY_SAVE_SHOW_TIME_HJTHS = "KEY_SAVE_SHOW_TIME_HJTHS";

	public static final String KEY_DOWNLOAD_GAME = "KEY_DOWNLOAD_GAME";

	public static final String KEY_CHARGE_RESULT = "KEY_CHARGE_RESULT";
	// 存入是否自动登录的key
	public static final String KEY_AUTO_LOGON = "KEY_AUTO_LOGON";
	// 最新成功充值的筹码数
	public static final String KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM = "KEY_DP_THE_NEWEST_SUCCESS_CHARGE_CHIP_NUM";
	
	
	// 充值字段
	public static final String KEY_CHARGE_NUMBER = "key_charge_number";
	public static final String KEY_CHARGE_MEMBER_NUM = "key_charge_member_number";
	public static final String KEY_CHARGE_MEMBER_TIME = "key_charge_member_time";
	public static final String KEY_CHARGE_SEND_CHIP_TIME = "key_charge_send_chip_time";
	public static final String KEY_DP_LOGON_NUMBER = "KEY_DP_LOGON_NUMBER";
	public static final String KEY_DP_FIRST_INIT_PAPER_TABLE = "key_dp_first_init_paper_table";
	public static final String KEY_DP_DAY_OF_MONTH_HIDE_5_MONEY = "KEY_DP_DAY_OF_MONTH_HIDE_5_MONEY";
	public static final String KEY_DP_IS_HIDE_5_FEN = "KEY_DP_IS_HIDE_5_FEN";
	public static final String KEY_FP_IS_OPEN_FIR_CHARGE_RETAIN = "KEY_FP_IS_OPEN_FIR_CHARGE_RETAIN";
	// 设置页面是否自动购买
	public static final String KEY_DP_SETTING_AUTO_BUY = "key_dp_setting_AUTO_BUY";
	// 设置页面是否自动坐下
	public static final String KEY_DP_SETTING_AUTO_SIT = "key_dp_setting_AUTO_SIT";
	// 设置页面荷官消息
	public static final String KEY_DP_SETTING_DEALER_MESSAGE = "key_dp_setting_DEALER_MESSAGE";
	// 设置页面玩家消息
	public static final String KEY_DP_SETTING_PLAYER_MESSAGE = "key_dp_setting_PLAYER_MESSAGE";
	// 设置页面震动
	public static final String KEY_DP_SETTING_SHAKE = "key_dp_setting_SHAKE";
	public static final String KEY_DP_NEW_FOLD_FIRST_OPEN = "KEY_DP_NEW_FOLD_FIRST_OPEN";
	public static final String KEY_DP_NEW_SLOT_FIRST_OPEN = "KEY_DP_NEW_SLOT_FIRST_OPEN";
	public static final String KEY_DP_GAME_IS_SHOW_SLOT_BUBBLE_TIP = "KEY_DP_GAME_IS_SHOW_SLOT_BUBBLE_TIP";
	// 存入设备ID
	public static final String KEY_DP_DEVICE_ID = "KEY_DP_DEVICE_ID";
	// 登录后是否请求过商城列表
	public static final String KEY_IS_LOGON_REQUEST_SHOP = "key_is_logon_request_shop";

	// 多酷平台的用户id
	public static final String DUOKU_USER_ID = "duoku_user_id";
	// 多酷平台的用户密码
	public static final String DUOKU_PASSWORD = "duoku_password";
	
	
	// 存入是否有首充的key
	public static final String KEY_DP_IS_HAVE_FIRST_CHARGE = "KEY_DP_IS_HAVE_FIRST_CHARGE";
	public static final String KEY_SHARE_APP_TIME = "key_share_app_time";
	// 存入是否VIP赠送的key
	public static final String KEY_IS_VIP_CHARGE_SEND_CHIP = "key_is_vip_charge_send_chip";
	
	//是否展示过首次安装打开应用时的dialog
	public static final String KEY_FIRST_LOGIN_ACTIVITY_DIALOG="KEY_FIRST_LOGIN_ACTIVITY_DIALOG";
	
	
	/**
	 * These are public and not final, so reassigning one changes what every two-argument getter
	 * returns for a missing key. -1000 is a sentinel that lets callers tell an absent number apart
	 * from a stored zero.
	 */
	public static String DEFAULT_STRING = "";
	public static int DEFAULT_INT = -1000;
	public static float DEFAULT_FLOAT = -1000;
	public static long DEFAULT_LONG = -1000;
	public static boolean DEFAULT_BOOL = false ;
	
	public static final String KEY_SERVERURL_UNICOM = "KEY_SERVERURL_UNICOM";
	
	
	public static final String KEY_SERVERURL_CT = "KEY_SERVERURL_CT";
	public static final String KEY_SERVERURL_YIDONG_CMNET = "KEY_SERVERURL_YIDONG_CMNET";
	public static final String KEY_SERVERURL_YIDONG_CMWAP = "KEY_SERVERURL_YIDONG_CMWAP";
	public static final String KEY_SERVERURL_WIFI = "KEY_SERVERURL_WIFI";
	public static final String KEY_LONG_RES_EVENT_LIST_TIME="KEY_LONG_RES_EVENT_LIST_TIME";
	public static final String Key_SMARTPLAY_HAVE_PRESS="Key_SMARTPLAY_HAVE_PRESS";
	//记录第一次使用智能倒计时的时间
	public static final String KEY_SMARTPLAY_TIME="KEY_SMARTPLAY_TIME";
	//寄送地址的key，地址
	public static final String KEY_SAVA_INFO_ADDRESS="KEY_SAVA_INFO_ADDRESS";
	//寄送地址的key，收货人
	public static final String KEY_SAVA_INFO_ADDRESS_NAME="KEY_SAVA_INFO_ADDRESS_NAME";
	//寄送地址的key，电话号码
	public static final String KEY_SAVA_INFO_ADDRESS_PHONE="KEY_SAVA_INFO_ADDRESS_PHONE";
	//寄送地址的key，寄送地址
	public static final String KEY_SAVA_INFO_ADDRESS_ADD="KEY_SAVA_INFO_ADDRESS_ADD";
	//用于兑换实体卡，游戏名称
	public static final String KEY_SAVA_INFO_NAME="KEY_SAVA_INFO_NAME";
	//用于兑换实体卡，卡提供商
	public static final String KEY_SAVA_INFO_CARD="KEY_SAVA_INFO_CARD";
	//用于兑换实体卡，发送人的电话
	public static final String KEY_SAVA_INFO_CARD_PHONE="KEY_SAVA_INFO_CARD_PHONE";
	//用于兑换实体卡，发送人姓名
	public static final String KEY_SAVA_INFO_CARD_NAME="KEY_SAVA_INFO_CARD_NAME";
	//用于兑换实体卡，其他说明
	public static final String KEY_SAVA_INFO_CARD_OTHER="KEY_SAVA_INFO_CARD_OTHER";
	
	
	
	/**
	 * Each setValue overload opens the same private "config" preferences and calls commit(), which
	 * writes synchronously. commit's boolean result is discarded, so a failed write is not
	 * reported. The overload is chosen by the argument's static type, and the value must be read
	 * back with the getter of that same type, because SharedPreferences throws ClassCastException
	 * when the stored type differs.
	 */
	public static void setValue(Context cxt, String objectKey, String value)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putString(objectKey, value);
		editor.commit();
	}
	
	public static void setValue(Context cxt, String objectKey, int value)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putInt(objectKey, value);
		editor.commit();
	}
	
	public static void setValue(Context cxt, String objectKey, float value)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putFloat(objectKey, value);
		editor.commit();
	}
	
	public static void setValue(Context cxt, String objectKey, long value)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putLong(objectKey, value);
		editor.commit();
	}
	
	public static void setValue(Context cxt, String objectKey, boolean value)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putBoolean(objectKey, value);
		editor.commit();
	}
	

	/**
	 * Returns defaultValue only when the key is absent; a key stored under another type throws
	 * instead.
	 */
	public static String getStringValue(Context cxt, String objectKey, String defaultValue)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getString(objectKey, defaultValue);
	}
	
	public static int getIntValue(Context cxt, String objectKey, int defaultValue)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getInt(objectKey, defaultValue);
	}
	
	public static float getFloatValue(Context cxt, String objectKey, float defaultValue)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getFloat(objectKey, defaultValue);
	}
	
	public static long getLongValue(Context cxt, String objectKey, long defaultValue)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getLong(objectKey, defaultValue);
	}
	
	public static boolean getBoolValue(Context cxt, String objectKey, boolean defaultValue)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getBoolean(objectKey, defaultValue);
	}
	
	/**
	 * The getters without a default fall back to the class's DEFAULT_* fields, which they read at
	 * call time: "" for strings, false for booleans, -1000 for numbers.
	 */
	public static String getStringValue(Context cxt, String objectKey)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getString(objectKey, DEFAULT_STRING);
	}
	
	public static int getIntValue(Context cxt, String objectKey)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getInt(objectKey, DEFAULT_INT);
	}
	
	public static float getFloatValue(Context cxt, String objectKey)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getFloat(objectKey, DEFAULT_FLOAT);
	}
	
	public static long getLongValue(Context cxt, String objectKey)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getLong(objectKey, DEFAULT_LONG);
	}
	
	public static boolean getBoolValue(Context cxt, String objectKey)
	{
		SharedPreferences preference = cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preference.getBoolean(objectKey, DEFAULT_BOOL);
	}
	
	/**
	 * This is appended directly to the absolute external-storage path, so it needs both the
	 * leading and the trailing slash.
	 */
	public static String CONFIG_SDCARD_DIR = "/wawagame/";
	/**
	 * Evaluated once at class initialization, so reassigning CONFIG_SDCARD_DIR later does not
	 * change this path.
	 */
	public static String CONFIG_SDCARD_FILE = CONFIG_SDCARD_DIR+"config.json";


	/**
	 * Stores userPwd under the key userId in account.json, replacing any earlier password for that
	 * ID. Returns false if the file cannot be read, cannot be parsed or cannot be written.
	 */
	public static boolean setAccount(Context cxt, String userId, String userPwd)
	{
		// 获取配置文件
		String path = cxt.getFilesDir().getAbsolutePath() + "/" + CONFIG_ACCOUNT_FILE;
		File file = new File(path);
		// The file must exist before getAllConfigFromFile opens it, because a missing file makes
		// the read return null. A newly created empty file parses as an empty object. If creation
		// fails, only a stack trace is printed, and the later read then fails.
		if (!file.exists()) 
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
				
		return setConfigToFile(file, userId, userPwd);
	}
	
	/**
	 * Returns the saved password for userId, or "" when the ID is absent or the file is
	 * unreadable, because getConfigFromFile turns both cases into an empty string.
	 */
	public static String getAccountPwd(Context cxt, String userId)
	{
		// 获取配置文件
		String path = cxt.getFilesDir().getAbsolutePath() + "/" + CONFIG_ACCOUNT_FILE;
		File file = new File(path);
		if (!file.exists()) 
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return getConfigFromFile(file, userId);
	}
	
	/**
	 * Builds one map per stored account, holding KEY_USER_ID and KEY_USER_PWD. Returns null only
	 * when the file cannot be read or parsed, and an empty list when the file is empty.
	 */
	public static List<Map<String,String>> getAccountList(Context cxt)
	{
		// 获取配置文件
		String path = cxt.getFilesDir().getAbsolutePath() + "/" + CONFIG_ACCOUNT_FILE;
		File file = new File(path);
		if (!file.exists()) 
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		JSONObject jsonObj = getAllConfigFromFile(file);
		if(jsonObj == null)
		{
			return null;
		}
		
		LogWawa.i("=============jsonObj entries:" + jsonObj.length());
		
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		Iterator it = jsonObj.keys();
		while(it.hasNext())
		{
			String key = it.next().toString();
			try {
				// The visitor password entry shares this file's top level with the real accounts,
				// so it is filtered out here.
				if(!key.equals(KEY_USER_PWD_VISITORLOGON)){
					LogWawa.i("key-----"+key);
					String value = jsonObj.getString(key);
					Map<String,String> map = new HashMap<String,String>();
					map.put(KEY_USER_ID, key);
					map.put(KEY_USER_PWD, value);
					retList.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return retList;
	}
	
	/**
	 * Writes "count" and then one entry per room, keyed "0", "1" and so on. Each entry costs a
	 * full read and rewrite of rooms.json, so n rooms mean n + 1 rewrites. Entries from an
	 * earlier, longer list stay in the file, but readers ignore them because they stop at count.
	 */
	public static boolean setRoomListToConfig(Context cxt, List<GD.Room> list)
	{
		boolean retVal = false;
		// 获取配置文件
		String path = cxt.getFilesDir().getAbsolutePath() + "/" + CONFIG_ROOM_FILE;
		File file = new File(path);
		if (!file.exists()) 
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// An empty or null list leaves the file's contents untouched and returns false, although
		// the file may already have been created above.
		if(list == null || list.size() == 0)
		{
			return false;
		}
		// The String argument makes Java pick the String overload of setConfigToFile, so count is
		// stored as plain text. Its result is not checked.
		setConfigToFile(file, "count", ""+ list.size());

		for (int i = 0; i < list.size(); i++) 
		{
			// Stops at the first failed entry, after count has already been rewritten.
			// getRoomListFromConfig then skips the indices that cannot be parsed.
			retVal = setConfigToFile(file, "" + i, list.get(i));
			if(!retVal)
			{
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Never returns null. A missing file or a missing count gives an empty list, and rooms that
	 * cannot be parsed are left out. For example, count "3" with entry "1" missing gives two
	 * rooms.
	 */
	public static List<GD.Room> getRoomListFromConfig(Context cxt)
	{
		List<GD.Room> retList = new ArrayList<GD.Room>();

		// 获取配置文件
		String path = cxt.getFilesDir().getAbsolutePath() + "/" + CONFIG_ROOM_FILE;
		File file = new File(path);
		if(!file.exists())
		{
			return retList;
		}
				
		// 获取房间数量
		String strCount = getConfigFromFile(file, "count");
		LogWawa.i("===================room count:"+strCount);
		// getConfigFromFile returns "" for a missing key, so this check also covers rooms.json
		// existing without a count.
		if(strCount==null || strCount.length() == 0)
		{
			return retList;
		}
		int count = Integer.valueOf(strCount);

		for (int i = 0; i < count; i++) 
		{
			GD.Room item = getConfigFromFile(file, "" + i, GD.Room.class);
			if (item != null) {
				retList.add(item);
			}
		}

		return retList;
	}
	
	/**
	 * The int is turned into its decimal text and used as the key, so 2 is stored under "2".
	 */
	public static boolean setConfigToSdcard(int study, String isFirstStudy)
	{
		return setConfigToSdcard("" + study, isFirstStudy);
	}
	
	/**
	 * Returns false when there is no external storage or the directory cannot be made; otherwise
	 * it returns setConfigToFile's result.
	 */
	public static boolean setConfigToSdcard(String key, String value)
	{
		boolean retVal = false;
		LogWawa.i("dev=========================setConfigToSdcard");
		if(!PhoneTool.isSdcardExist())
		{
			LogWawa.i("dev=========================sdcard is not exist");
		}
		else
		{
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String path = sdcardPath + CONFIG_SDCARD_FILE;
			String dirPath = sdcardPath + CONFIG_SDCARD_DIR;
			File dirFile = new File(dirPath);
			if(!dirFile.exists())
			{
				// mkdir makes only the last path segment, which works here because the external
				// storage root is expected to exist already.
				if(!dirFile.mkdir())
				{
					LogWawa.i("dev=========================make dir failed");
					return false;
				}				
			}
			File file = new File(path);
			if (!file.exists())
			{
				try
				{
					file.createNewFile();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			
			retVal = setConfigToFile(file, key, value);
		}
		return retVal;
	}
	
	public static String getConfigFromSdcard(int study)
	{
		return getConfigFromSdcard("" + study);
	}
	/**
	 * Returns "" when the card, the directory or the file is missing, and also when the key is
	 * absent. It never creates the directory or the file.
	 */
	public static String getConfigFromSdcard(String study)
	{
		LogWawa.i("dev=========================getConfigFromSdcard");
		String result = "";
		if(!PhoneTool.isSdcardExist())
		{
			LogWawa.i("dev=========================sdcard is not exist");
		}
		else
		{
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String path = sdcardPath + CONFIG_SDCARD_FILE;
			String dirPath = sdcardPath + CONFIG_SDCARD_DIR;

			File file = new File(path);
			File dirFile = new File(dirPath);
			// Only a missing directory passes this test, since a path that does not exist is never
			// a directory.
			if(!dirFile.exists() && !dirFile.isDirectory()){
				LogWawa.i("dev===================dir file not exist or dir file is not directory");
			}
			else if(!file.exists())
			{
				LogWawa.i("dev===============================config file is not exist");
			}
			else
			{
				result = getConfigFromFile(file, study);
			}
			
			
		}
		return result;
	}
	
	/**
	 * A file that cannot be read or parsed makes this return false before any write, so a corrupt
	 * file is never overwritten by this method.
	 */
	private static boolean setConfigToFile(File configFile, String key, String value)
	{
		boolean retVal = false;
		try {
			JSONObject jsonObj = getAllConfigFromFile(configFile);
			if (jsonObj == null) {
				return false;
			}
			jsonObj.put(key, value);
			String jsonStr = jsonObj.toString();
			// Opening the stream truncates the file. The whole merged object, with every earlier
			// key plus the new one, is written back in the platform's default charset, the same
			// charset that FileReader uses when reading.
			FileOutputStream fos = new FileOutputStream(configFile);
			try {
				fos.write(jsonStr.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
			retVal = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e ) {
			e.printStackTrace();
		}

		return retVal;
	}
	
	/**
	 * Returns "" rather than null in the failure cases: a file that cannot be read, or a missing
	 * key, which makes getString throw JSONException. Non-string values are returned as their text
	 * form.
	 */
	private static String getConfigFromFile(File configFile, String key)
	{
		String retVal = null;
		try {
			JSONObject jsonObj = getAllConfigFromFile(configFile);
			if(jsonObj != null)
			{
				retVal = jsonObj.getString(key);
			}
			else
			{
				retVal = "";
			}
		} catch (JSONException e) {
			retVal = "";
			e.printStackTrace();
		}

		return retVal;
	}
	
	/**
	 * Object overload: the value is serialized to JSON text by JSONHelper and stored as a string
	 * inside the outer object, so it is encoded twice. The matching reader must call getString and
	 * then parse that text.
	 */
	private static boolean setConfigToFile(File configFile, String key, Object t)
	{
		boolean retVal = false;
		try {
			JSONObject jsonObj = getAllConfigFromFile(configFile);
			if (jsonObj == null) {
				return false;
			}

			String jsonStrUser = JSONHelper.toJSON(t);

			jsonObj.put(key, jsonStrUser);
			String jsonStr = jsonObj.toString();
			FileOutputStream fos = new FileOutputStream(configFile);
			try {
				fos.write(jsonStr.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
			retVal = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retVal;
	}
	
	/**
	 * Returns null when the file cannot be read or the key is missing. Otherwise it returns
	 * whatever JSONHelper.parseObject produces for the nested JSON text.
	 */
	private static <T> T getConfigFromFile(File configFile, String key, Class<T> cls)
	{
		T retVal = null;
		try {
			JSONObject jsonObj = getAllConfigFromFile(configFile);
			if(jsonObj != null)
			{
				String jsonStrUser = jsonObj.getString(key);
				retVal = JSONHelper.parseObject(jsonStrUser, cls);
			}
		} catch (JSONException e) {
			retVal = null;
			e.printStackTrace();
		}

		return retVal;
	}
	
	private static JSONObject getAllConfigFromFile(File configFile)
	{
		JSONObject retObj = null;

		StringBuilder jsonBuilder = new StringBuilder();
		try
		{
			// Lines are joined without separators. This holds for files written by this class,
			// since JSONObject.toString() emits no line breaks.
			BufferedReader br = new BufferedReader(new FileReader(configFile));
			while (true)
			{
				String tempStr = br.readLine();
				if (tempStr == null)
					break;
				jsonBuilder.append(tempStr);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		String jsonStr = jsonBuilder.toString();
		try {
			// An empty file stands for an empty config, so the first write to a newly created file
			// succeeds. Text that is not valid JSON yields null, which blocks every write to that
			// file.
			if (jsonStr == null || jsonStr.length() == 0) {
				retObj = new JSONObject();
			} else {
				retObj = new JSONObject(jsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return retObj;
	}
	
	/**
     * 获取默认昵称
     */
	public static String defaultNickname() {
        // Picks the model name, falling back to the brand only when the model is empty. It then
        // trims it, replaces spaces with '-', swaps the brand text (matched case-insensitively)
        // for getBrandName's result, caps the length and finally substitutes a string resource for
        // "sm" and "SM". Returns null when both brand and model are empty.
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String deviceName = "";

        // Whenever the model is non-empty, every branch here yields the model. The brand is chosen
        // only in the last branch, when the model is empty.
        if(!TextUtils.isEmpty(brand) && model.matches("^(?i)" + brand + ".*")) {
            deviceName = model;
        }
        else if(!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
            deviceName = model;
        }
        else if(TextUtils.isEmpty(brand)) {
            deviceName = model;
        }
        else if(TextUtils.isEmpty(model)) {
            deviceName = brand;
        }
        if(deviceName != null) {
        	deviceName = deviceName.trim();
        }
        if(!TextUtils.isEmpty(deviceName)) {
            deviceName = deviceName.replace(' ', '-');
            deviceName = deviceName.replaceAll("(?i)" + brand, getBrandName(brand));
            // 全角字符按两个字符计算长度，限制在16以内
            String tempStr = deviceName.replaceAll("[\u0391-\uffe5]", "wa");
            // Characters in the range above are replaced by two ASCII letters, so each one counts
            // as two. The loop drops one trailing character until the weighted length is at most
            // 16. For example, an 18-letter ASCII model loses 2 characters, and a name of 10 such
            // wide characters, weighing 20, is cut to 8.
            while (tempStr.length() > 16){
                deviceName = deviceName.substring(0, deviceName.length() - 1);
                tempStr = deviceName.replaceAll("[\u0391-\uffe5]", "wa");
            }
            String samsung = SystemApplication.getCurrentApplication().getString(R.string.samsung);
            // This substitution runs after the length cap, so the cap measures the text before the
            // resource string is inserted.
            deviceName = deviceName.replaceAll("sm", samsung).replaceAll("SM", samsung);
            return deviceName;
        }
        return null;
    }

    /**
     * Maps a brand to a localized display name by exact match on the upper-cased brand. Unknown
     * brands come back unchanged, and null comes back as null.
     */
    private static String getBrandName(String brand) {
        if(brand == null) {
            return null;
        }

        // A fixed locale keeps the case mapping independent of the device locale, so the lookup
        // keys match the same way on every device.
        String brandName = brand.toUpperCase(Locale.CHINA);
        HashMap<String, String> brandMap = new HashMap<String, String>();
        brandMap.put("SAMSUNG",         "三星");
        brandMap.put("HUAWEI",          "华为");
        brandMap.put("NUBIA",           "努比亚");
        brandMap.put("ZTE",             "中兴");
        brandMap.put("LENOVO",          "联想");
        brandMap.put("XIAOMI",          "小米");
        brandMap.put("MEIZU",           "魅族");
        brandMap.put("COOLPAD",         "酷派");
        brandMap.put("DOOV",            "朵唯");
        brandMap.put("K-TOUCH",         "天语");
        brandMap.put("HASEE",           "神舟");
        brandMap.put("CHANGHONG",       "长虹");
        brandMap.put("ASUS",            "华硕");
        brandMap.put("SMARTISAN",       "锤子");
        brandMap.put("GOOGLE",          "谷歌");
        brandMap.put("SONY",            "索尼");
        brandMap.put("MOTOROLA",        "摩托罗拉");
        brandMap.put("ONEPLUS",         "一加");
        brandMap.put("GIONEE",          "金立");
        brandMap.put("PHILIPS",         "飞利浦");
        brandMap.put("SONG ERICSSON",   "索尼爱立信");
        // Only exact matches are replaced, so a brand with a suffix or different spacing is
        // returned as it was passed in.
        String brandValue = brandMap.get(brandName);
        if(brandValue != null) {
            brand = brandValue;
        }
        return brand;
    }

}
