package com.selvavik.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Static wrapper over the Umeng analytics, game and push agents. Almost every method does nothing
 * while isOnline is false; setPlayerLevel and the sign-off branch of onProfileSignIn are the
 * exceptions.
 */
public class UMengConfig {
	/**
	 * Checked at each call rather than once, so changing it only affects later wrapper calls.
	 */
	private static boolean isOnline = true; // 是否启用'友盟'功能
	public static final String PATH_GAMEACTIVITY = "GameActivity";
	public static final String PATH_RELAUNCHACTIVITY = "ReLaunchActivity";
	public static final String PATH_CRASHACTIVITY = "CrashActivity";
	public static final String PATH_MAINMENUPAPER = "MainMenuPaper";
	public static final String PATH_SPLASHPAPER = "SplashPaper";
	public static final String PATH_HALL_PAPER = "HallPaper";
	public static final String PATH_GAMEPAPER = "GamePaper";
	public static final String PATH_TABLELISTPAPER = "TableListPaper";
	public static final String PATH_EVENTSPAPER = "EventsPaper";
	public static final String PATH_HELP_PAPER = "HelpPaper";
	public static final String PATH_WAPPAPER = "WapPaper";
	public static final String PATH_LANCHER_PAPER = "LancherPaper";
	
	public static final String EVENT_LOGIN_LOADING = "logining";
	public static final String EVENT_LOGIN_SUCCESS = "login_success";
	public static final String EVENT_ENTER_HALL = "login_enter_hall";
	public static final String EVENT_ENTER_GUIDE = "login_enter_guide";
	public static final String EVENT_ENTER_GUIDE02 = "login_enter_guide02";
	public static final String EVENT_ENTER_GUIDE03 = "login_enter_guide03";
	public static final String EVENT_ENTER_GUIDE04 = "login_enter_guide04";
	public static final String EVENT_ENTER_GUIDE05 = "login_enter_guide05";
	public static final String EVENT_ENTER_GUIDE06 = "login_enter_guide06";
	public static final String EVENT_ENTER_GUIDE07 = "login_enter_guide07";
	/**
	 * Ends with an underscore, so a suffix is appended to form the full event id.
	 */
	public static final String EVENT_PLAY_TIMES_X = "login_play_times_";
	public static final String EVENT_CHAT = "";
	public static final String EVENT_SHOP = "shop";
	public static final String EVENT_TABLE_LIST = "TableList";
	public static final String EVENT_PROPS = "props";
	public static final String EVENT_FAST_CHARGE = "fast_charge";
	public static final String EVENT_KEFU = "online_kefu";
	public static final String EVENT_ENTER_GAME = "login_enter_game";
	public static final String EVENT_DONE_GUIDE = "login_done_guide";
	public static final String EVENT_QUICK_START = "quick_start_game";

	public static final String ITEM_ROSE = "10181121"; // 玫瑰花
	public static final String ITEM_PEER = "10181122"; // 啤酒
	public static final String ITEM_BOMB = "10181123"; // 雷
	public static final String ITEM_SHOES = "10181124"; // 鞋
	public static final String ITEM_KISS = "10181125"; // 亲吻
	
	public static final int PRIZE_SYSTEM = 1;
	public static final int PRIZE_NEW_GIFT = 2;
	public static final int PRIZE_BANKRUPT = 3;
	public static final int PRIZE_GIFT_GIVING = 4;
	public static final int PRIZE_SIGNIN = 5;
	public static final int PRIZE_SLOT = 6;
	public static final int PRIZE_FLOP = 7;
	public static final int PRIZE_RECHARGE = 8;
	public static final int PRIZE_EVENT = 9;
	public static final int PRIZE_OTHER = 10;

	public static final int PAY_TYPE_LTSMS = 6;
	public static final int PAY_TYPE_SMSII = 21; // s3
	public static final int PAY_TYPE_WOQIN_SMS = 22; // s3
	public static final int PAY_TYPE_CMSDK = 23; // s3
	public static final int PAY_TYPE_CTSMS = 24; // s3
	public static final int PAY_TYPE_WAP_BROWER = 25; // s3
	public static final int PAY_TYPE_CTSHOP = 26; // 阿拉丁方法
	public static final int PAY_TYPE_GOOGLE = 27; // google支付
	public static final int PAY_TYPE_DUOKU_YD_CARD = 28; // 多酷手机移动点卡
	public static final int PAY_TYPE_DUOKU_LT_CARD = 29; // 多酷手机联通点卡
	public static final int PAY_TYPE_DUOKU_DX_CARD = 30; // 多酷手机电信点卡
	public static final int PAY_TYPE_HK_THREE = 31; // 香港极致版点卡
	public static final int PAY_TYPE_OTHER_SDK = 32; // 其他SDK
	public static final int PAY_TYPE_SMS = 33; // 其他通道短代
	public static final int PAY_TYPE_MMIAP = 34; // 移动MM
	public static final int PAY_TYPE_WEIXIN = 35; // 微信
	public static final int PAY_TYPE_WAP = 36; // wap
	public static final int PAY_TYPE_FB_SDK = 37; //FaceBook
	public static final int PAY_TYPE_MY_CARD_BILLING = 38; // 台湾mycard市场价格
	public static final int PAY_TYPE_MY_CARD_IN_GAME = 39; // 台湾mycard游戏点数
	public static final int PAY_TYPE_FLAG_MY_CARD_POINT = 40; //台湾mycard点卡充值标记
	public static final int PAY_TYPE_CHARGE_CARD = 41; // 充值码	
	public static final int PAY_TYPE_LTLINK = 42; // 接联通联接FOR所有卡	
	public static final int PAY_TYPE_HUAWEI = 43; // 华为p3扫码支付	
	public static final int PAY_TYPE_SKY4006 = 44; // SKY4006	
	
	/**
	 * Kept apart from the 6..44 range of known channels.
	 */
	public static final int PAY_TYPE_UNKNOW = 100; // 未知通道

	/*************************************************************************** 
	 * <pre>
	 * 功 能：设置 友盟 是否启动 服务
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void setUmengConfig(boolean isOnline) {
		// Must run before initUmeng to stop the agents from starting. Setting false later only
		// turns later wrapper calls into no-ops; agents already started keep running.
		UMengConfig.isOnline = isOnline;
	}

	/*************************************************************************** 
	 * <pre>
	 * 功 能：初始化 Umenng 收费模块 (统计计费) && 设置统计信息  
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void initUmeng(Context mContext) {
		// With isOnline false, no Umeng agent is initialised, so every other gated method stays a
		// no-op.
		if (isOnline) {
			Log.e("UMengConfig", "biys: start umeng ....");
			// The game agent is initialised before the setters below, which all configure
			// MobclickAgent.
			UMGameAgent.init(mContext);

			// This branch runs only while isOnline is true, so this always passes false (no debug
			// log) and the next line always passes true.
			setDebugMode(!isOnline); // 设置开启日志,发布时请关闭日志
			setAutoLocation(isOnline); // 自动定位获取经纬度
			updateOnlineConfig(mContext); // 参数配置看官方文档说明
			openActivityDurationTrack(false); // 关闭active时间统计

			// Push is started last, after analytics is configured.
			umengExcute(mContext);
		}
	}

	private static void umengExcute(Context context) {
		// 推送操作
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// Only reached from initUmeng with isOnline true, so push debug logging is always off
		// here.
		mPushAgent.setDebugMode(!isOnline);
	}

	/***************************************************************************
	 * <pre>
	 * functions:向友盟服务器 发送 别名 
	 * parameters:mContext 上下文 ; userId 别名
	 * return:void
	 * </pre>
	 **************************************************************************/
	public static void addAlias(final Context mContext, final String userId) {
		if (isOnline) {
			// Runs on a new thread so the network call does not block the caller. A thread is
			// started per call, so an add and a remove issued close together have no guaranteed
			// order.
			new Thread() {
				@Override
				public void run() {
					try {
						PushAgent mPushAgent = PushAgent.getInstance(mContext);
						// The alias type must match the one used in removeAlias, or the remove
						// will not find this alias.
						mPushAgent.addAlias(userId, "WaWa");
					} catch (k.e e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				}
			}.start();
		}
	}

	/***************************************************************************
	 * <pre>
	 * functions:从友盟服务器 删除   别名
	 * parameters:mContext 上下文 ; userId 别名
	 * return:void
	 * </pre>
	 **************************************************************************/
	public static void removeAlias(final Context mContext, final String userId) { 
		if (isOnline) {
			new Thread() {
				@Override
				public void run() {
					try {
						PushAgent mPushAgent = PushAgent.getInstance(mContext);
						// Same alias type as addAlias; both must change together.
						mPushAgent.removeAlias(userId, "WaWa");
					} catch (k.e e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/*************************************************************************** 
	 * <pre>
	 * Functions:init友盟后后台调用此方法，可以设置是否获取在线参数设置，
	 * 默认： 不会获取在线参数。
	 * </pre>
	 **************************************************************************/
	public static void updateOnlineConfig(Context mContext) {
		if (isOnline)
			MobclickAgent.updateOnlineConfig(mContext);
	}

	/*************************************************************************** 
	 * <pre>
	 * Functions:设置友盟是否统计Activity的时长，默认true。 设置成false后，Umeng函数无效。
	 * </pre>
	 **************************************************************************/
	public static void openActivityDurationTrack(boolean type) {
		if (isOnline)
			MobclickAgent.openActivityDurationTrack(type);
	}

	/***************************************************************************
	 * <pre>
	 *Functions:程序是否开启友盟日志
	 * </pre>
	 **************************************************************************/ 
	public static void setDebugMode(boolean isDebugMode) {
		if (isOnline)
			MobclickAgent.setDebugMode(isDebugMode);
	}

	/***************************************************************************
	 * <pre>
	 * Functions:设置友盟是否 开启自动地址定位  
	 * 当gps和上次定位信息都无效时，使用缺省地址上传服务器
	 * 默认 FALSE
	 * </pre>
	 **************************************************************************/
	public static void setAutoLocation(boolean isAutoLocation) {
		if (isOnline)
			MobclickAgent.setAutoLocation(isAutoLocation);
	}

	/*************************************************************************** 
	 * <pre>
	 *Functions:Context上下文，引用必须为activity，不能为其他或则NULL
	 * </pre>
	 **************************************************************************/
	public static void onResume(Context mContext) {
		if (isOnline)
			MobclickAgent.onResume(mContext);
	}

	/***************************************************************************
	 * <pre>
	 * Functions:Context上下文，引用必须为activity，不能为其他或则NULL
	 * </pre>
	 **************************************************************************/
	public static void onPause(Context mContext) {
		if (isOnline)
			MobclickAgent.onPause(mContext);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：页面统计 ，可自定义
	 * 参 数：String paper Paper名称 
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void onPaperStart(String paper) {
		if (isOnline)
			MobclickAgent.onPageStart(paper);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：页面结束
	 * 参 数：String paper Paper名称
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void onPaperEnd(String paper) {
		if (isOnline)
			MobclickAgent.onPageEnd(paper);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：游戏币奖励统计方法
	 * 参 数：奖励游戏币总量     amount
               奖励来源的代码   event 
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void bonus(double amount, int event) {
		// Event code 0 is never reported; the PRIZE_* codes start at 1.
		if (isOnline)
			if (event != 0)
				 UMGameAgent.bonus(amount, event);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：道具类商品奖励统计方法
	 * 参 数：String item     商品名称   
	 *        int  number			赠送数量 
	 *        double price	商品单价 	
	 *        int  event
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void bonus(String item, int number, double price, int event) {
		// Same rule as the amount overload: event 0 is dropped silently.
		if (isOnline)
			if (event != 0)
				 UMGameAgent.bonus(item, number, price, event);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能： 充值统计方法
	 * 参 数：money: 花费现金
				coin: 获得游戏币
				vac: 平台来源标识
	 * 返 回：void
	 * 修 改：调用之前必须调用 UMGameAgent.setPlayerLevel(String level);
	 * </pre>
	 **************************************************************************/
	public static void pay(double money, double coin, int vac) {
		if (isOnline)
			 UMGameAgent.pay(money, coin, vac);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：商家购买统计方法
	 * 参 数：String item 商品名称  
	 *        int number 商品数量
	 *        double priceInCoin 游戏内单价
	 * 返 回：void
	 * 修 改：总消耗：amount  = priceInCoin * number
               调用之前必须调用 UMGameAgent.setPlayerLevel(String level);
	 * </pre>
	 **************************************************************************/
	public static void buy(String item, int number, double priceInCoin) {
		if (isOnline)
			 UMGameAgent.buy(item, number, priceInCoin);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能： 游戏币消耗统计方法
	 * 参 数：String item  商品名称     
               int number  商品数量      
	 *         double priceInCoin 商品单价
	 * 返 回：void
	 * 修 改：总消耗：amount  = priceInCoin * number
               调用之前必须调用 UMGameAgent.setPlayerLevel(String level);
	 * </pre>
	 **************************************************************************/
	public static void use(String item, int number, double priceInCoin) {
		if (isOnline)
			 UMGameAgent.use(item, number, priceInCoin);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：设置玩家级别方法
	 * 参 数：String level 玩家级别（对应玩家的游戏等级）
	 * 返 回：void
	 * 修 改：必须在使用支付和购买相关方法，否则传入的玩家级别就是默认：0
	 * </pre>
	 **************************************************************************/
	public static void setPlayerLevel(String level) {
		// Not gated by isOnline, so it reaches UMGameAgent even when the rest of this class is
		// disabled.
		UMGameAgent.setPlayerLevel(level);
	}

	/***************************************************************************
	 * <pre>
	 * 功 能：刷新数据服务器
	 * 返 回：void
	 * </pre>
	 **************************************************************************/
	public static void flush(Context context) {
		if (isOnline)
			 UMGameAgent.flush(context);
	}

	/**
	 * 使用自己的事件统计数据
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId) {
		if (isOnline)
			UMGameAgent.onEvent(context, eventId);
	}

	/**
	 * 使用自己的事件统计数据
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId, String other) {
		if (isOnline) 
			UMGameAgent.onEvent(context, eventId, other);
	}

	/**
	 * 使用自己的事件统计数据
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId,
			HashMap<String, String> values) {
		if (isOnline)
			UMGameAgent.onEvent(context, eventId, values);
	}

	/**
	 * 统计点的时长
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventBegin(Context context, String eventId) {
		if (isOnline)
			UMGameAgent.onEventBegin(context, eventId);
	}

	/**
	 * @param context
	 * @param eventId
	 */
	public static void onEventEnd(Context context, String eventId) {
		if (isOnline)
			UMGameAgent.onEventEnd(context, eventId);
	}

	/**
	 * 统计点的时长
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventBegin(Context context, String eventId,
			String keyName) {
		if (isOnline)
			UMGameAgent.onEventBegin(context, eventId, keyName);
	}

	/**
	 * @param context
	 * @param eventId
	 */
	public static void onEventEnd(Context context, String eventId,
			String keyName) {
		if (isOnline) 
			UMGameAgent.onEventEnd(context, eventId, keyName);
	}

	/**
	 * 统计点的时长
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventDuration(Context context, String eventId,
			long duration) {
		if (isOnline) 
			UMGameAgent.onEventDuration(context, eventId, duration);
	}

	/**
	 * 统计点的时长
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventDuration(Context context, String eventId,
			String keyName, long duration) {
		if (isOnline) 
			UMGameAgent.onEventDuration(context, eventId, keyName, duration);
	}

	/**
	 * 统计点的时长
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventDuration(Context context, String eventId,
			HashMap<String, String> paramMap, long duration) {
		if (isOnline)
			UMGameAgent.onEventDuration(context, eventId, paramMap, duration);
	}

	/**
	 * 退出游戏时调用的方法
	 * 
	 * @param context
	 */
	public static void onKillProcess(Context context) {
		if (isOnline)
			UMGameAgent.onKillProcess(context);
	}

	/**
	 * 友盟用户账号统计接口
	 * 
	 * @param provider
	 * @param uid
	 */
	public static void onProfileSignIn(String provider, String uid) {
		// The enabled flag decides between sign-in and sign-off, so calling this while disabled
		// signs the user out.
		if (isOnline) {
			// A null or empty provider falls back to the uid-only sign-in.
			if (provider != null && !TextUtils.isEmpty(provider)) {
				UMGameAgent.onProfileSignIn(provider, uid);
			} else {
				UMGameAgent.onProfileSignIn(uid);
			}
		} else {
			// Not gated. This reaches UMGameAgent even though Umeng is disabled.
			UMGameAgent.onProfileSignOff();
		}
	}
}
