/*
 * Holds the current user's data in three separate maps chosen by key type: int keys map to int
 * values, char keys to strings, and String keys to arbitrary objects. The public constants below
 * name the keys for each map. The overloaded getValue and setValue pick the map from the static
 * type of the key argument, so an int constant and a char constant with the same numeric value
 * never collide. For example, INT_MIN_CHIP_IN (97) and STR_NICKNAME ('a', also 97) are separate
 * entries. Unset entries read as 0 for ints, "0" for the silver string, and null elsewhere.
 */
package com.obreno.center.data;

import com.obreno.center.callback.SendRequestCallBackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存用户信息数据
 *
 */
public final class UD {
	//IntegerdataKey
	public static final int INT_USER_ID = 1;
	/**
	 * These int keys index IntegerDatas through getValue(int) and setValue(int,int). The numbers
	 * are only map keys, and each must stay distinct from the others or two fields would overwrite
	 * one another.
	 */
	public static final int INT_USER_TYPE = 3;
	public static final int INT_USER_AGE = 4;
	public static final int INT_USER_CASH = 6;
	public static final int INT_USER_VIP = 7;
	public static final int INT_USER_GENDER = 8;  // 性别
	public static final int INT_MEMBER_IDENTITY = 9;
	public static final int INT_MEMBER_EXP = 16;
	public static final int INT_PROVINCE = 17;
	public static final int INT_CITY = 18;
	public static final int INT_ONLINE_TYPE = 19;
	public static final int INT_USER_GRADE = 20;
	public static final int INT_USER_POWER = 21;
	public static final int INT_USER_LONGEVITY = 22;// 寿命     
	public static final int INT_USER_LUCKY = 23;
	public static final int INT_LOVER_ID = 24;// 情侣
	public static final int INT_TONG_ID = 25;
	public static final int INT_TEAM_ID = 26;// 战队
	public static final int INT_USER_POINT = 32;
	public static final int INT_USER_PLAYCOUNTGAME = 33;
	public static final int INT_USER_WIN = 34;
	public static final int INT_USER_PLAY = 35;
	public static final int INT_USER_BROKEN = 36;
	public static final int INT_USER_MODULE_ID = 37;  //房间类型
	public static final int INT_TALK_IDENTITY = 38;
	public static final int INT_BUDDY_IDENTITY = 39;
	public static final int INT_LOVER_HEAD_ID = 40;// 情侣头像
	public static final int INT_GAME_ID = 41;
	public static final int INT_PLAY_TYPE = 48;// 牌局类型
	public static final int INT_USER_HEAD_ID = 49;
	public static final int INT_USER_BEAN = 50;
	public static final int INT_USER_ACHIEVE_NUM = 51;// 获得成就数
	public static final int INT_ALL_ACHIEVE_COUNT = 52;
	public static final int INT_LOCATION_GRADE = 53;
	public static final int INT_LOCATION_PARENT_ID = 54; //上级位置
	public static final int INT_LOCATION_COUNT = 55;
	
	public static final int INT_REFRESH_GUAGUA = 64;
	public static final int INT_VERSION_STATUS = 65;// 更新版本状态1.强制更新2.推荐更新3.无需更新
	public static final int INT_BANDED_PHONE = 66;// 是否绑定手机
	public static final int INT_BEAN_AWARD_COUNT = 67;// 豆奖数量
	/**
	 * MsgAwardDataFilter writes this each time an award info message is parsed.
	 */
	public static final int INT_LOGON_DAY_COUNT = 68; // 登录天数
	/**
	 * Writing this key through setValue(int,int) also calls SendRequestCallBackManager with
	 * TYPE.OTHER; it is the only int key with that side effect.
	 */
	public static final int INT_USER_GAME_CASH = 69;  // 赢取的筹码数
	public static final int INT_GAME_TASK_MODIFY_PWD = 70; // 引导任务-修改密码
	public static final int INT_GAME_TASK_MODIFY_NICKNAME = 71; // 引导任务-设置昵称
	public static final int INT_GAME_TASK_MODIFY_AVATAR = 72; // 引导任务-更换头像
	public static final int INT_GAME_TASK_BIND_PHONE = 73; // 引导任务-绑定手机
	public static final int INT_GAME_TASK_NEW_PLAYER = 80; // 引导任务-新手红包
	public static final int INT_COMPASS_SWITCH = 81;
	public static final int INT_EXCHANGE_SWITCH = 82;
	public static final int INT_FIRST_LOGON = 83; // 是否第一次登陆移动服务器，如果是，则发送第一次登陆成功动作
	public static final int INT_TODAY_FIRST_SIGN = 84;  // 当天是否第一次签到
	public static final int INT_WHETHER_BOX_OPEN = 85;  // 礼包是否已经领取
	public static final int INT_INPUT_OLD_PWD = 86; // 修改密码时是否输入旧密码
	
	public static final int INT_TP_GAME_TASK_MODIFY_AVATAR = 87; // 第三方完善资料-更换头像
	public static final int INT_TP_GAME_TASK_NEW_PLAYER = 88; // 第三方完善资料-新手红包
	public static final int INT_USER_GAME_BULLION = 89;  // 用户已赢的筹码数量
	 
	public static final int INT_USER_GENDER_CACHE = 96; // 保持性别字段与HK相同
	public static final int INT_MIN_CHIP_IN = 97;
	public static final int INT_EXCHANGE_TYPE = 98;// 加入筹码,兑换场次
		
		
	public static final int INT_PLAY_NUM=99;
	public static final int INT_UNIT_PRICE=100;
	//	StringKey
	public static final char STR_NICKNAME = 'a';
	/**
	 * Char keys index StringDatas, apart from the int map, so the digit characters here clash with
	 * no int key; all char keys in the class must still differ from each other.
	 */
	public static final char STR_NICKNAME_CACHE = '5'; // 昵称字段与HK同步
	public static final char KEY_HK_MDN_Obj = '9'; // HKMDN
	public static final char STR_USER_PASSWORD = 'b';
	public static final char STR_USER_PASSWORD_CACHE = '8'; // 保持密码字段与HK相同
	public static final char STR_USER_PHONE = 'c';
	/**
	 * Reading this key never yields null or an empty string, because getValue(char) turns both
	 * into "0".
	 */
	public static final char STR_USER_SILVER = 'd';
	public static final char STR_REGISTER_TIME = 'e'; // 注册时间
	public static final char STR_THIRD_PARTY_ID = 'f'; // 第三方登录用到的openid
	public static final char STR_USER_BIRTHDAY = 'g';
	public static final char STR_USER_BIRTHDAY_ANIMAL = 'h';
	public static final char STR_USER_BLOOD_TYPE = 'i';
	public static final char STR_USER_LAST_TIME = 'j';// 上一次登录时间
	public static final char STR_USER_CONSTELLATION = 'k';
	public static final char STR_USER_HOBBY = 'l';
	public static final char STR_USER_MOOD = 'm';
	public static final char STR_USER_INTRODUCE = 'n';  // 个人简介
	public static final char STR_NET_NAME = 'o';
	public static final char STR_USER_TRUENAME = 'p'; // 真实姓名
	public static final char STR_USER_MAIL = 'q'; // 邮箱
	public static final char STR_LOVER_NAME = 'r'; // 情侣名字
	public static final char STR_TONG_NAME = 's';
	public static final char STR_USER_SIGNATURE = 't'; // 个性签名
	public static final char STR_USER_TITTLE = 'v';// 称号
	public static final char STR_USER_HONOUR = 'u';// 称号（旧）
	public static final char STR_USER_HONOR = 'w'; // 称号，荣誉
	public static final char STR_USER_GOLD = 'z';  //摇骰子需要的游戏币
	//处理牌局
	public final static String PROCEING ="proceing";
	/**
	 * This key and PROCEING are Strings, not chars, so they go through setValue(String,Object)
	 * into ObjectDatas rather than StringDatas.
	 */
	public static final String PROGRESS_NUMBER = "bouts"; // 当前的局数
	public static final char STR_ESCAPE_PERCENT = '2'; // 逃跑率
	public final static char STR_WIN_PERCENT = '1';// 胜率
	public final static char STR_BEST_STAKE = '3';// 最大赢取底注
	public final static char STR_BOXGIFT = '6'; // 宝箱礼物坐标
	public final static char STR_DOWNLOAD_VERSION_CODE = '7'; // 更新版本比对号
	public final static char STR_DOWNLOAD_URL = 'x'; // 更新包的下载地址
	public final static char STR_DOWNLOAD_DESC = 'y'; // 更新包的下载说明
	public final static char STR_NEW_PLAYER_GIFT_CASH = '4';// 新手红包面值
	/**
	 * Char keys are case-sensitive, so 'A' is a separate entry from 'a' (STR_NICKNAME).
	 */
	public final static char STR_CURRENCY_UNIT = 'A'; // 币种
	
	

	/**
	 * A missing key gives null from this map, which getValue(int) turns into 0, so a stored 0 and
	 * an unset key read the same.
	 */
	private Map<Integer, Integer> IntegerDatas = new HashMap<Integer, Integer>();
	private Map<Character,String> StringDatas = new HashMap<Character, String>();
	/**
	 * Declared with Object keys, but its only writer, setValue(String,Object), puts String keys,
	 * so lookups must use equal strings.
	 */
	private Map<Object,Object> ObjectDatas = new HashMap<Object, Object>();
	
	/**
	 * The null check prevents unboxing null: getValue(INT_USER_CASH) before any setValue returns 0
	 * rather than throwing.
	 */
	public int getValue(int key){
		Integer i = IntegerDatas.get(key);
		if(i==null){
			return 0;
		}
		return i;
	}
	/**
	 * The value is put before the callback runs, so anything reached from the callback that reads
	 * INT_USER_GAME_CASH back sees the new amount.
	 */
	public void setValue(int key,int value){
		IntegerDatas.put(key, value);
		if(INT_USER_GAME_CASH == key){
			SendRequestCallBackManager.getInstance().excuteNoRuptyCallBack(SendRequestCallBackManager.TYPE.OTHER);
		}

	}
	/**
	 * 银币未设置或为空时返回"0"
	 */
	public String getValue(char key){
         // The null test must come before equals so equals is never called on null; any other char
         // key returns whatever is stored, including null.
         if(key == STR_USER_SILVER &&( StringDatas.get(STR_USER_SILVER)==null || StringDatas.get(STR_USER_SILVER).equals(""))){
			 return "0";
		 }
	    	return StringDatas.get(key);
	}

	/**
	 * Stores the value as given, null included; null or "" under STR_USER_SILVER later reads back
	 * as "0".
	 */
	public void setValue(char key,String value){
		StringDatas.put(key, value);
	}
	
	
	
	/**
	 * Values are stored untyped, so readers must cast; for example, OBJ_AWARD_FOR_COME_HERE holds
	 * an int[].
	 */
	public void setValue(String key,Object value){
		ObjectDatas.put(key, value);
	}
	
	public Object getValue(String key){
		 return ObjectDatas.get(key);
	}
	
	/**
	 * The String keys below index ObjectDatas through getValue(String) and
	 * setValue(String,Object).
	 */
	public static final String OBJ_OTHER_USER_ID = "charge_other_user_id";    	// 为别人充值
	public static final String OBJ_BEST_POKER = "best_poker";					// 最佳牌型
	public static final String OBJ_TITLE = "title";  							// 称号
	public static final String OBJ_SHOW_DIALOG_INTERFACE = "show_dialog_interface"; // 是否要出现后台取筹码提示对话框
	public static final String OBJ_PROPS_LIST = "props_list";
	/**
	 * This has the same string as OBJ_PROPS_LIST, so either name reads and writes one ObjectDatas
	 * entry.
	 */
	public static final String PROPS_LIST_KEY = "props_list";
	public static final String ZONE_MULTIPLE = "zoneMutiple";// 金化倍数
	public static final String ZONE_WIN_TYPE = "zoneWinType";// 金华赢的类型
	public static final String TXT_TITLE = "txtMultiple";
	/**
	 * 成就信息
	 */
	public static final String OBJ_ACHIEVE_ID = "achieve_id";
	public static final String OBJ_ACHIEVE_FLAG = "achieve_flag";
	public static final String OBJ_ACHIEVE_NAME = "achieve_name";
	public static final String OBJ_ACHIEVE_FINISH_NUM = "achieve_finish_num";
	public static final String OBJ_ACHIEVE_DESC = "achieve_desc";
	
	//loutsSpeaker
	public static final String OBJ_LOUDER_SPEAKER_MASK = "louder_speaker_mask";
	public static final String OBJ_LOUDER_SPEAKER_TIP1 = "louder_speaker_tip1";
	public static final String OBJ_LOUDER_SPEAKER_TIP2 = "louder_speaker_tip2";
	public static final String OBJ_LOUDER_SPEAKER_TIP3 = "louder_speaker_tip3";
	public final static String OBJ_IS_LOGIN_STATUS="login_status";
	//Location
	public static final String OBJ_LOCATION_REGION_ID = "region_id";
	public static final String OBJ_LOCATION_REGION_NAME = "region_name";
	public static final String OBJ_PLAY = "play";
	public static final String OBJ_WIN = "win";
	public static final String OBJ_BROKEN = "broken";
	public static final String OBJ_PLAY_TYPE = "play_type";
	public static final String OBJ_POINT = "point";
	public static final String OBJ_BMP_HEAD = "bmp_head";
	public static final String OBJ_GAME_ID = "game_id";
	public static final String OBJ_GAME_GRADE = "game_grade";
	/**
	 * MsgAwardDataFilter stores an int[] here, one int per award entry, and only when the message
	 * lists at least one entry.
	 */
	public static final String OBJ_AWARD_FOR_COME_HERE="award_for_come_here";//连续登陆奖励
	
	public static final String GAMEZONEID="gameZoneID";// 金华游戏id
	/**
	 * This differs from PROGRESS_NUMBER ("bouts"), so the two keys name separate ObjectDatas
	 * entries.
	 */
	public static final String PROGRESS_NO="PROGRESS_NO";// 金华是第几局
}
