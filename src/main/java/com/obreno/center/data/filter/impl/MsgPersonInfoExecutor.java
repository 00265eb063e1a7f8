/*
 * Bridges the view layer and the network layer for the player's profile, achievements, tasks and a
 * few account requests. View events arrive through excuteMvEvent, which switches on the event
 * code. It then builds a RequestInfo, RequestMedia or raw BytesWriter message from the logged-in
 * user id in UD and the game and play type ids in Config. Replies parsed by MsgPersonInfoFilter
 * come back through the execute* callbacks, which forward the parsed object to the view proxy
 * under a matching event code. One instance is created lazily; its constructor registers it with
 * the filter and caches the view proxy, so getInstance must run before replies can reach the view.
 */
package com.obreno.center.data.filter.impl;

import android.app.Activity;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.data.filter.MsgPersonInfoFilter.GameTaskInfo;
import com.obreno.center.data.filter.MsgPersonInfoFilter.IMsgPersonExecutor;
import com.obreno.center.data.filter.MsgPersonInfoFilter.MagicIssueNotify;
import com.obreno.center.data.filter.MsgPersonInfoFilter.OtherUserInfo;
import com.obreno.center.data.filter.MsgPersonInfoFilter.UserBasicInfo;
import com.obreno.center.data.filter.MsgPersonInfoFilter.UserGameInfo;
import com.obreno.center.data.filter.MsgPersonInfoFilter.UserSocialInfo;
import com.obreno.center.message.MessageManager;
import com.obreno.center.message.MessageManager.RootMsgBlock;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.message.RequestMsgManager.RequestInfo;
import com.obreno.center.message.RequestMsgManager.RequestMedia;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.io.File;

/**
 * Plays two roles at once: executor for the filter's parsed replies and handler of view events.
 * Each outbound callback does nothing when no view call proxy was obtained.
 */
public class MsgPersonInfoExecutor implements IMsgPersonExecutor,
		IMvEventExcuter {

	/**
	 * Set on the first getInstance call and reused afterwards, so the constructor's registration
	 * runs once.
	 */
	private static MsgPersonInfoExecutor instance;

	// view体系调用管理
	private IViewCallManager mCallManager;

	/**
	 * Registers this object with the filter singleton so parsed person-info replies call back into
	 * it. It reads the view call proxy only here, so if the proxy is null at this moment, every
	 * view callback below stays silent for the life of the instance.
	 */
	private MsgPersonInfoExecutor() {
		MsgPersonInfoFilter.getInstance().setExecutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();

	}

	/**
	 * Lazy creation guarded by a plain null check with no locking; whichever caller comes first
	 * triggers the constructor's registration.
	 */
	public static MsgPersonInfoExecutor getInstance() {
		if (instance == null) {
			instance = new MsgPersonInfoExecutor();
		}
		return instance;
	}

	/**
	 * Codes this executor claims from the view system. The constants are declared further down but
	 * are compile-time static finals, so they already hold their values when this initializer
	 * runs. Codes such as MVE_PERSON_UPDATE_LOCATION and MVE_EXTRA_AWARD are not listed and are
	 * only sent outward to the view.
	 */
	private int[] filters = { MVE_PERSON_BIND_PHONE,
			MVE_PERSON_INFO_REQUEST, MVE_PERSON_WASHOW_REQUEST,
			MVE_PERSON_HEAD_REQUEST, MVE_PERSON_ACHIEVEMENT_REQUEST,
			MVE_PERSON_GAME_INFO_REQUEST, MVE_PERSON_INFO_SAVE_REQUEST,
			MVE_PERSON_UPDATE_PASSWORD, MVE_PERSON_ACHIEVEMENT_PROGRESS,
			MVE_OTHER_PERSON_INFO_REQUEST, MVE_OTHER_PERSON_ACHIEVEMENT_REQUEST,
			MVE_PERSONAL_BASIC_INFO_REQUEST, MVE_PERSONAL_SOCIAL_INFO_REQUEST,
			MVE_PERSONAL_GAME_INFO_REQUEST, MVE_PERSONAL_GAME_TASK_COMMIT_REQUEST,
			MVE_PERSONAL_SHOW_GAME_TASK, MVE_PERSON_UPDATE_HEAD,
			MVE_JIN_NANG,MVE_PERSONAL_OLD_GAME_INFO,
			MVE_MAGIC_ISSUE_NOTIFY, 
			MVE_HALL_FRI_REFRESH,
			MVE_BANKRUPTCY_SUBSIDIES,MVE_COLLECT_GOLD_BEANS,
			MVE_PERSONAL_SERVER_TIME
			};


	/**
	 * every action of setting view
	 */
	public static final int MVE_PERSON_WASHOW_REQUEST = 0x700003; // 请求个人战斗力统计图
	public static final int MVE_PERSON_BIND_PHONE = 0x700001;// 绑定手机
	public static final int MVE_PERSON_INFO_REQUEST = 0x700002; // 请求个人信息
	public static final int MVE_PERSON_HEAD_REQUEST = 0x700004; // 请求个人头像
	public static final int MVE_PERSON_ACHIEVEMENT_REQUEST = 0x700005; // 请求个人成就
	public static final int MVE_PERSON_GAME_INFO_REQUEST = 0x700006; // 请求个人打牌信息
	public static final int MVE_PERSON_INFO_SAVE_REQUEST = 0x700007; // 请求修改个人信息
	public static final int MVE_PERSON_UPDATE_PASSWORD = 0x700008; // 请求修改密码
	public static final int MVE_PERSON_ACHIEVEMENT_PROGRESS = 0x700009; // 请求某成就的完成进度
	public static final int MVE_PERSON_UPDATE_HEAD = 0x700017;// 更新个人物像
	public static final int MVE_PERSON_UPDATE_LOCATION = 0x700018;// 更新所在地
	public static final int MVE_PERSON_SAVE_RESULT = 0x7000010;// 保存个人信息结果
	public static final int MVE_OTHER_PERSON_INFO_REQUEST = 0x700021; // 请求他人信息
	public static final int MVE_OTHER_PERSON_ACHIEVEMENT_REQUEST = 0x7000022;// 请求他人成就
	public static final int MVE_PERSONAL_BASIC_INFO_REQUEST = 0x700011; // 请求个人基本信息
	public static final int MVE_PERSONAL_SOCIAL_INFO_REQUEST = 0x700012; // 请求个人社交信息
	public static final int MVE_PERSONAL_GAME_INFO_REQUEST = 0x700013; // 请求个人游戏信息
	public static final int MVE_PERSONAL_GAME_TASK_COMMIT_REQUEST = 0x700014;
	/**
	 * Sent to the view by executeGameTaskInfo; it is not in the filter list.
	 */
	public static final int MVE_PERSONAL_GAME_TASK_INFO = 0x700015;
	public static final int MVE_PERSONAL_OLD_GAME_INFO = 0x7000023;
	public static final int MVE_PERSONAL_SHOW_GAME_TASK = 0x700016;
	public static final int MVE_PERSONAL_EVENT_NUM = 0x700030;
	/**
	 * 请求上下分.
	 */
	public static final int MVE_JIN_NANG = 0x700019;
	
	/**
	 * Used only as the view code in executeExtraAward.
	 */
	public static final int MVE_EXTRA_AWARD = 0x700020;
	/**
	 * 有关魔法表情的消息提醒（如在游戏中有人使用魔法表情）
	 */
	public static final int MVE_MAGIC_ISSUE_NOTIFY = 0x700025;
	
	public static final int MVE_HALL_FRI_REFRESH = 0x700026;
	
	/**
	 * Used only as the view code in executeOtherLogon.
	 */
	public static final int MVE_OTHER_LOGON = 0x700024;
	public static final int MVE_COLLECT_GOLD_BEANS = 0x700028;
	public static final int MVE_BANKRUPTCY_SUBSIDIES = 0x700027;
	public static final int MVE_PERSONAL_SERVER_TIME = 0x700029;
	
	/**
	 * 个人任务（如新手任务）完成提交.
	 */
	public static class GameTaskCommit {
		/**
		 * 游戏id<br>.
		 */
		public int gameId;
		/**
		 * 任务id
		 */
		public String taskId;
		/**
		 * 扩展参数
		 */
		public String strParam1;
		/**
		 * 任务类型1: 新手任务2.日常任务
		 */
		public int type; // 1: 新手任务2.日常任务
		
		public GameTaskCommit() {
		}

		/**
		 * Bundles the values handed as one object to RequestMsgManager.sendGameTaskCommit;
		 * requestGameTaskCommit accepts only this type as the event object.
		 */
		public GameTaskCommit(int gameId, String taskId, String strParam1, int type) {
			this.gameId = gameId;
			this.taskId = taskId;
			this.strParam1 = strParam1;
			this.type = type;
		}

		@Override
		public String toString() {
			// Text form for logs; for example gameId 5, taskId "1009001001", strParam1 null and
			// type 1 give GameTaskCommit:gameId:5,taskId:1009001001,strParam1:null,type:1.
			return "GameTaskCommit:gameId:" + gameId + ",taskId:" + taskId
					+ ",strParam1:" + strParam1+",type:"+type;
		}

		// 四川任意场的任务编号
		public static final String GAME_TASK_MODIFY_PWD = "1009001001";// 修改密码
		public static final String GAME_TASK_MODIFY_NICKNAME = "1009001002";// 更改昵称
		public static final String GAME_TASK_MODIFY_AVATAR = "1009001003";// 更改头像
		public static final String GAME_TASK_BIND_PHONE = "1009001004";// 绑定手机号码
		public static final String GAME_TASK_NEW_PLAYER = "1009001005";// 新玩家任务

		// 通赔四川的任务编号
		public static final String TP_GAME_TASK_SET_PWD = "1018001001";// 设置密码
		public static final String TP_GAME_TASK_MODIFY_AVATAR = "1018001003";// 更改头像
		public static final String TP_GAME_TASK_NEW_PLAYER = "1018001005";// 新玩家任务
	}

	/**
	 * 修改保存个人信息结构体<br>
	 * 
	 */
	public static class PersonInfo {
		/**
		 * Every field starts as null or -1, the markers the field comments call invalid.
		 * requestSavePersonInfo copies all of them into the save message whether or not the caller
		 * set them.
		 */
		public String password = null;
		public String nickName = null;
		// 性别 -1无效 0:女 1男
		public int gender = -1;
		// 头像 -1无效
		public int imageID = -1;
		// 自动观牌 -1无效 1后台 2前台 
		public int gameWatch = -1;
		public String petName = null;
		public int petImageID = -1;
		public int petStatus = -1;
		public int eatStyle = -1;
		public String sign = null;
		public int petPlayMoney = -1;
		public int province = -1;
		public int city = -1;
		public String bloodType = null;
		public String hobby = null;
		public String mail = null;
		public String realName = null;
		public String birthday = null;
		public String introduce = null;
		
	}

	// 定义event对应的filter集合
	@Override
	public int[] getMvEventFilters() {
		// Returns the field itself, so a caller that writes into the array changes this instance's
		// list.
		return filters;
	}

	// 请求个人战斗力统计图
	private boolean requestWaShow() {
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 8;// 信息类型 =8个人战斗力统计图
		int param1 = 4;// 图片尺寸
		int param2 = 0;
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		// Returns true as soon as the request is handed to RequestMsgManager; any reply arrives
		// later through the filter and the execute* callbacks.
		return true;
	}

	// 请求个人头像
	private boolean requestPersonHead() {
		int type = 2;// 信息类型 :2 个人头像 3 房间头像4 群头像
		// The head picture is looked up by the cached head id from UD, not by the user id, and the
		// owner field goes out as the string "0".
		int owerId = DataCenter.getUD().getValue(UD.INT_USER_HEAD_ID);// 头像ID
		String ownerId = "0";// 所属用户
		int pictype = 2;// 图片尺寸
		int start = 0;
		int number = 0;
		int imglen = 0;// 图片类型
		RequestMedia requestMedia = new RequestMedia(type, pictype, owerId,
				ownerId, start, number, imglen);
		RequestMsgManager.sendRequestMedia(requestMedia);
		return true;
	}

	// 请求个人成就
	private boolean requestAchievement() {
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 27;// 信息类型 =27个人成就
		// Config must hold a decimal integer under "game_id"; otherwise parseInt throws
		// NumberFormatException, which leaves excuteMvEvent uncaught.
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = 0;// 不填
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求个人打牌信息
	private boolean requestPersonGameInfo() {
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 11;// 信息类型 =任意场 11 ，千人血战 56
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		// Both ids come from Config, so this always asks about the configured play type;
		// requestPersonInfo(int) sends the same type 11 query with a play type chosen by the
		// caller.
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 修改保存个人信息
	private boolean requestSavePersonInfo(MvEventData data) {
		// The other request methods throw IllegalArgumentException on a bad object; this one logs
		// and returns false instead, and excuteMvEvent returns that false to its caller.
		if (null == data.getObject() || !(data.getObject() instanceof PersonInfo)) {
			LogWawa.e("save person info, the MvEventData object must be valid");
			return false;
		}

		PersonInfo info = (PersonInfo) data.getObject();

		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		String password = info.password;
		LogWawa.i("requestSavePersonInfo-----");
		// 未提交密码或未选择保存密码时，清空本地保存的密码
		if (null == password || password.length() == 0
				|| !ConfigUtil.getBoolValue(mActivity, "KEY_SAVE_PWD")) {
			// Runs when no password was given or the KEY_SAVE_PWD flag is off. It blanks the
			// stored password under the visitor key for a visitor logon, otherwise under the user
			// id as text. It relies on mActivity, which excuteMvEvent sets just before dispatch,
			// so calling this by another path would use a stale or null Activity.
			if(DataCenter.isVisitorLogonID()){
				ConfigUtil.setAccount(mActivity,"KEY_USER_PWD_VISITORLOGON", "");
			}else{
				ConfigUtil.setAccount(mActivity, String.valueOf(userId), "");
			}				
		}
		String nickName = info.nickName;
		// Nickname and gender go into the UD cache before the message is even sent, so the cache
		// holds the new values regardless of what the server answers.
		DataCenter.getUD().setValue(UD.STR_NICKNAME_CACHE, nickName);// 昵称
		int gender = info.gender;
		DataCenter.getUD().setValue(UD.INT_USER_GENDER_CACHE, gender);// 性别

		int imageID = info.imageID;
		int gameWatch = info.gameWatch;

		String petName = info.petName;
		int petImageID = info.petImageID;
		int petStatus = info.petStatus;
		int eatStyle = info.eatStyle;
		String sign = info.sign;
		// An empty sign, hobby or introduce is replaced by a single space, while null is left as
		// null; for example sign "" goes out as " ". Other strings such as mail or realName are
		// written exactly as given.
		if (null != sign && sign.length() == 0) {
			sign = " ";
		}
		int petPlayMoney = info.petPlayMoney;
		int province = info.province;
		int city = info.city;
		String bloodType = info.bloodType;
		String hobby = info.hobby;
		if (null != hobby && hobby.length() == 0) {
			hobby = " ";
		}

		String mail = info.mail;
		String realName = info.realName;
		String birthday = info.birthday;
		String introduce = info.introduce;
		if (null != introduce && introduce.length() == 0) {
			introduce = " ";
		}
		
		// Only the password is masked in this log line; every other field is printed in clear.
		LogWawa.i("sendUpdateInfo:userID=" + userId + ",password=***"
				+ ",nickname=" + nickName + ",gender=" + gender + ",imageID="
				+ imageID + ",gameWatch=" + gameWatch + ",petName=" + petName
				+ ",petImageID=" + petImageID + ",petStatus=" + petStatus
				+ ",eatStyle=" + eatStyle + ",sign=" + sign + ",petPlayMoney="
				+ petPlayMoney + ",province=" + province + ",city=" + city
				+ ",bloodType=" + bloodType + ",hobby=" + hobby + ",mail="
				+ mail + ",birthday=" + birthday + ";realName=" + realName
				+";introduce="+introduce);

		BytesWriter writer = new BytesWriter();
		// 消息头：版本、公共类别、命令
		writer.write(new byte[] { 1, 1, 4 });
		// The order and width of these writes form the message layout: ints for user id, image
		// ids, province and city; single bytes for gender, gameWatch, petStatus, eatStyle and
		// petPlayMoney; UTF strings for text. Reordering a line or changing a write method changes
		// the bytes the receiver must parse.
		writer.writeInt(userId);
		writer.writeUTF(password);
		writer.writeUTF(nickName);
		writer.writeByte(gender);
		writer.writeInt(imageID);
		writer.writeByte(gameWatch);
		writer.writeUTF(petName);
		writer.writeInt(petImageID);
		writer.writeByte(petStatus);
		writer.writeByte(eatStyle);
		writer.writeUTF(sign);
		writer.writeByte(petPlayMoney);
		writer.writeInt(province);
		writer.writeInt(city);
		writer.writeUTF(bloodType);
		writer.writeUTF(hobby);
		writer.writeUTF(mail);
		writer.writeUTF(realName);
		writer.writeUTF(birthday);
		writer.writeUTF(introduce);

		// Sent through MessageManager as a raw message, not through RequestMsgManager like the
		// RequestInfo-based requests.
		MessageManager.sendMessage(writer);
		return true;
	}

	// 更改密码
	private boolean updatePassWord(MvEventData data) {
		return true;
	}

	private boolean requestBindPhone() {
		return true;
	}
	
	/**
	 * Does no network work itself; it hands the file to the view under MVE_PERSON_UPDATE_HEAD, and
	 * a null file is forwarded unchanged.
	 */
	private void requstUpdateHead(File file){
		LogWawa.i("requstUpdateHead : ");
		if(mCallManager != null){
			mCallManager.callView(new ViewCallData(MVE_PERSON_UPDATE_HEAD, file));
		}
	}

	// 请求个人信息
	private boolean requestPersonInfo() {
		// Uses the same info type 22 as requestOtherPersonInfo, but for the logged-in user taken
		// from UD.
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 22;// 信息类型 =个人信息 22
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型0为不分游戏类型1为任意场等
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 按指定游戏类型请求个人打牌信息
	private boolean requestPersonInfo(int playType) {
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 11;// 信息类型 =打牌信息 11
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = playType;// 游戏类型
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	/**
	 * 请求服务器时间
	 */
	public boolean requestServerTime(){
		// Public, unlike the other senders, so it can be called directly without an event; param2
		// is fixed at 0.
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int type = 61;
		RequestMsgManager.sendRequestInfo(new RequestInfo(userId, type,param1, 0));
		LogWawa.i("requestServerTime");
		return true;
	}
	/**
	 * 获得帐号的破产补助
	 */
	private boolean requestBankruptcySubsidies(){
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int type = 60;
		RequestMsgManager.sendRequestInfo(new RequestInfo(userId, type,param1, 0));
		LogWawa.i("requestBankruptcySubsidies=======");
		return true;
	}
	
	/**
	 * 收集至褔豆
	 */
	private boolean requestCollectGoldBeans(){
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int type = 35;
		RequestMsgManager.sendRequestInfo(new RequestInfo(userId, type,param1, 0));
		LogWawa.i("requestCollectGoldBeans");
		return true;
	}
	
	// 请求信息
	private boolean requestPersonalBasicInfo(MvEventData data) {
		// The event object must be a non-null Integer holding the target user id. A null fails on
		// unboxing with NullPointerException and another type fails with ClassCastException;
		// unlike requestOtherPersonInfo, nothing checks it first.
		int userId = (Integer) data.getObject();
		int type = 56;// 信息类型 =任意场 11 ，千人血战 56
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求信息
	private boolean requestPersonalSocialInfo(MvEventData data) {
		// Same contract as requestPersonalBasicInfo; only the info type differs, 57 here and 58 in
		// requestPersonalGameInfo.
		int userId = (Integer) data.getObject();
		int type = 57;// 信息类型 =任意场 11 ，千人血战 56
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型

		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求信息
	private boolean requestPersonalGameInfo(MvEventData data) {
		int userId = (Integer) data.getObject();
		int type = 58;// 信息类型 =任意场 11 ，千人血战 56
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型

		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求他人信息
	private boolean requestOtherPersonInfo(MvEventData data) {
		// A missing or non-Integer object throws IllegalArgumentException, and excuteMvEvent does
		// not catch it, so it reaches whoever dispatched the event.
		if (data.getObject() == null
				|| !(data.getObject() instanceof Integer)) {
			throw new IllegalArgumentException(
					"the MvEventData's obj is not a valid Integer obj");
		}

		int userId = (Integer) data.getObject();// 用户ID
		int type = 22;// 信息类型 =个人信息 22
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = Integer.parseInt(Config.get("play_type_id"));// 游戏类型0为不分游戏类型1为任意场等
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求他人成就
	private boolean requestOtherAchievement(MvEventData data) {
		if (data.getObject() == null
				|| !(data.getObject() instanceof Integer)) {
			throw new IllegalArgumentException(
					"the MvEventData's obj is not a valid Integer obj");
		}

		int userId = (Integer) data.getObject();// 用户ID
		int type = 27;// 信息类型 =个人成就 27
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = 0;// 信息类型 =个人成就不填0

		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);

		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	// 请求成就的完成进度
	private boolean requestAchivementProgress(MvEventData data) {
		if (data.getObject() == null
				|| !(data.getObject() instanceof Integer)) {
			throw new IllegalArgumentException(
					"the MvEventData's obj is not a valid Integer obj");
		}

		// The user is always the logged-in one, and the event object is the achievement id sent as
		// param2; for example object 12 asks for the progress of achievement 12 for the current
		// user.
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);// 用户ID
		int type = 31;// 信息类型 =请求成就的完成进度 31
		int param1 = Integer.parseInt(Config.get("game_id"));// 游戏ID
		int param2 = (Integer) data.getObject();// 成就ID
		RequestInfo requestInfo = new RequestInfo(userId, type, param1, param2);
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

	/**
	 * Refreshed at the start of every excuteMvEvent call; only the save path reads it.
	 */
	private Activity mActivity;

	@Override
	public boolean excuteMvEvent(MvEventData data) {
		// Must precede the switch because requestSavePersonInfo passes mActivity to ConfigUtil.
		mActivity = SystemApplication.getCurrentApplication()
				.getActivity();

		// Stays false for codes with no case and for the branches that never assign it: head
		// update, old game info, gold beans, subsidies and server time. Those branches still send
		// their request.
		boolean result = false;
		switch (data.getEventCode()) {
		case MVE_PERSON_WASHOW_REQUEST:
			result = requestWaShow();
			break;
		case MVE_PERSON_HEAD_REQUEST:
			result = requestPersonHead();
			break;
		case MVE_PERSON_ACHIEVEMENT_REQUEST:
			result = requestAchievement();
			break;
		case MVE_PERSON_GAME_INFO_REQUEST:
			result = requestPersonGameInfo();
			break;
		case MVE_PERSON_INFO_SAVE_REQUEST:
			result = requestSavePersonInfo(data);
			break;
		case MVE_PERSON_UPDATE_PASSWORD:
			result = updatePassWord(data);
			break;
		case MVE_PERSON_ACHIEVEMENT_PROGRESS:
			result = requestAchivementProgress(data);
			break;
		case MVE_OTHER_PERSON_INFO_REQUEST:
			result = requestOtherPersonInfo(data);
			break;
		case MVE_OTHER_PERSON_ACHIEVEMENT_REQUEST:
			result = requestOtherAchievement(data);
			break;
		case MVE_PERSON_BIND_PHONE:
			result = requestBindPhone();
			break;
		case MVE_PERSON_INFO_REQUEST:
			result = requestPersonInfo();
			break;
		case MVE_PERSONAL_BASIC_INFO_REQUEST:
			result = requestPersonalBasicInfo(data);
			break;
		case MVE_PERSONAL_SOCIAL_INFO_REQUEST:
			result = requestPersonalSocialInfo(data);
			break;
		case MVE_PERSONAL_GAME_INFO_REQUEST:
			result = requestPersonalGameInfo(data);
			break;
		case MVE_PERSONAL_GAME_TASK_COMMIT_REQUEST:
			result = requestGameTaskCommit(data);
			break;
		case MVE_PERSONAL_SHOW_GAME_TASK:
			result = showGameTask();
			break;
		case MVE_PERSON_UPDATE_HEAD:
			// The object must be a File or null; any other type throws ClassCastException here.
			requstUpdateHead((File)data.getObject());
			break;
		case MVE_PERSONAL_OLD_GAME_INFO:
			// The event object must be an int array with at least two elements, and index 1 is the
			// play type; for example {x, 3} requests type 11 data for play type 3.
			int playTypeId = ( (int[]) data.getObject())[1];
			requestPersonInfo(playTypeId);
			break;
		case MVE_COLLECT_GOLD_BEANS:
			requestCollectGoldBeans();
			break;
		case MVE_BANKRUPTCY_SUBSIDIES:
			requestBankruptcySubsidies();
			break;
		case MVE_PERSONAL_SERVER_TIME:
			requestServerTime();
			break;
		// Listed codes without a case, such as MVE_JIN_NANG, MVE_MAGIC_ISSUE_NOTIFY and
		// MVE_HALL_FRI_REFRESH, end here and return false.
		default:
			break;
		}
		return result;
	}

	/**
	 * The parsed info is already in DataCenter, so the view is told with no object.
	 */
	@Override
	public void executeUserInfo() {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_PERSON_INFO_REQUEST, null));
		}
	}

	@Override
	public void executeUserInfo(UserBasicInfo userBasicInfo,
			UserSocialInfo userSocialInfo) {
		// Both parts reach the view as one two-element Object array, basic info at index 0 and
		// social info at index 1. They use the same code as the no-argument overload, so the view
		// tells the two calls apart by whether the object is null.
		Object[] object = { userBasicInfo, userSocialInfo };
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_PERSON_INFO_REQUEST,
					object));
		}
	}

	/**
	 * 调用activity 显示信息
	 */
	@Override
	public void executeUserBasicInfo(UserBasicInfo userBasicInfo) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSONAL_BASIC_INFO_REQUEST, userBasicInfo));
		}
	}

	@Override
	public void executeUserSocialInfo(UserSocialInfo userSocialInfo) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSONAL_SOCIAL_INFO_REQUEST, userSocialInfo));
		}
	}

	@Override
	public void executeUserGameInfo(UserGameInfo userGameInfo) {
		if (mCallManager != null) {
			// When the configured game id equals 1016, the data goes to the view as
			// MVE_PERSONAL_OLD_GAME_INFO, otherwise as MVE_PERSONAL_GAME_INFO_REQUEST. Config is
			// parsed again on every call.
			if (Integer.parseInt(Config.get("game_id")) == 1016)
				mCallManager.callView(new ViewCallData(
						MVE_PERSONAL_OLD_GAME_INFO, userGameInfo));
			else
				mCallManager.callView(new ViewCallData(
						MVE_PERSONAL_GAME_INFO_REQUEST, userGameInfo));
		}
	}

	@Override
	public void executeOtherUserInfo(OtherUserInfo otherUserInfo) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_OTHER_PERSON_INFO_REQUEST, otherUserInfo));
		}
	}

	/**
	 * Only a view signal with no request behind it; it returns true whether or not a proxy exists.
	 */
	private boolean showGameTask() {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSONAL_SHOW_GAME_TASK, null));
		}
		return true;
	}

	@Override
	public void executeGameTaskInfo(GameTaskInfo gameTaskInfo) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSONAL_GAME_TASK_INFO, gameTaskInfo));
		}
	}

	@Override
	public void executeGameTaskCommit(RootMsgBlock rootMsgBlock) {
		if (mCallManager != null) {
			// The reply block goes to the view unparsed, under the same code that triggered the
			// commit request.
			mCallManager.callView(new ViewCallData(
					MVE_PERSONAL_GAME_TASK_COMMIT_REQUEST, rootMsgBlock));
		}
	}

	/**
	 * 发送任务完成请求.
	 * 
	 * @param data
	 *            GameTaskCommit
	 */
	private boolean requestGameTaskCommit(MvEventData data) {
		// Accepts only a GameTaskCommit; anything else throws IllegalArgumentException out of
		// excuteMvEvent.
		if (data.getObject() == null
				|| !(data.getObject() instanceof GameTaskCommit)) {
			throw new IllegalArgumentException(
					"the MvEventData's obj is not a valid GameTaskCommit obj");
		}
		GameTaskCommit commit = (GameTaskCommit) data.getObject();
		RequestMsgManager.sendGameTaskCommit(commit);
		return true;

	}

	@Override
	public void executeUpdateLocation(RootMsgBlock rootMsgBlock) {
		// Like the other RootMsgBlock callbacks below, this passes the raw block through and
		// leaves parsing to the view.
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSON_UPDATE_LOCATION, rootMsgBlock));
		}
	}

	@Override
	public void executeJinNang(RootMsgBlock rootMsgBlock) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_JIN_NANG, rootMsgBlock));
		}		
	}
	@Override
	public void executeExtraAward(RootMsgBlock rootMsgBlock) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_EXTRA_AWARD, rootMsgBlock));
		}		
	}
	@Override
	public void executeOtherLogon(RootMsgBlock rootMsgBlock) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_OTHER_LOGON, rootMsgBlock));
		}		
	}
	@Override
	public void executeRemoteImage() {
		
		
	}

	@Override
	public void executeAchieveNum() {
		if (mCallManager != null) {
			// No payload is attached; only the event code reaches the view.
			mCallManager.callView(new ViewCallData(
					MVE_PERSON_ACHIEVEMENT_REQUEST, null));
		}
		
	}

	@Override
	public void executeAchieveProgress(int progress) {
		if (mCallManager != null) {
			// The progress int is boxed so it can travel as the ViewCallData object.
			mCallManager.callView(new ViewCallData(
					MVE_PERSON_ACHIEVEMENT_PROGRESS, new Integer(progress)));
		}
	}

	@Override
	public void executeLocationInfo() {
		
	}

	@Override
	public void executeBindPhone() {
		
	}

	@Override
	public void executeShowSaveResult(RootMsgBlock rootMsgBlock) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_PERSON_SAVE_RESULT, rootMsgBlock));
		}
		
	}

	@Override
	public void executeMagicIssueNotify(MagicIssueNotify magicIssueNotify) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_MAGIC_ISSUE_NOTIFY, magicIssueNotify));
		}
		
	}
}
