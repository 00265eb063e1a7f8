/*
 * Decodes login-related server messages, stores the parsed user fields in the shared store
 * returned by DataCenter.getUD(), and forwards results to one registered IMsgLogonExcutor.
 * getFilters lists the types handled by onResult, which gets a BytesReader; getRootMsgFilters
 * lists the types handled by onRootMsgResult, which gets result and reason already split out. Each
 * parse method reads fields strictly in wire order, because every read advances the reader to the
 * next field. The shared instance comes from getInstance, and callbacks fire only after setExcutor
 * has supplied an executor. Without one, messages are still parsed and stored but no one is
 * notified. Flash notices are gathered into FlashMsgList and FlashMsg value objects.
 */
package com.obreno.center.data.filter;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;

/**
 * The message type constants below are the keys matched in the switch statements of onResult and
 * onRootMsgResult.
 */
public class MsgLogonDataFilter extends MessageManager.MessageFilter {
	public static final int MSG_LOGON_PROFILE = 0x20102; //登录成功应答

	public static final int MSG_LOGOUT_INFO = 0x20104; //注销通知
	public static final int MSG_LOGON_REFUSE = 0x0003; //登录失败应答
	public static final int MSG_RES_VERSION_STATUS = 0x20109; //返回游戏资源版本阀值 
	public static final int MSG_REGISTER_INFO = 0x10105; //账号注册应答 
	public static final int MSG_LOGON_INFO = 0x20101; //账号登录应答
	public static final int MSG_SERVER_IP = 0x120103; //服务器生效ip地址 
	public static final int MSG_LOGON_FLASH_MESSAGE = 0x10109; //登录后的Flash消息通知
	public static final int MSG_FLASH_MESSAGE = 0x10209; //游戏Flash消息通知
	public static final int MSG_MAIN_USER_INFO = 0x1010B; //返回登录用户的信息
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static MsgLogonDataFilter instance;
	/**
	 * Holds exactly the eight types that onResult switches on; the register and logon replies are
	 * kept out of it and appear in rootFilters instead.
	 */
	private int[] filters = { MSG_LOGON_PROFILE, MSG_LOGOUT_INFO,
			MSG_LOGON_REFUSE, MSG_RES_VERSION_STATUS, MSG_SERVER_IP,MSG_LOGON_FLASH_MESSAGE,MSG_FLASH_MESSAGE,MSG_MAIN_USER_INFO };

	/**
	 * Types that arrive as generic result/reason replies and are handled by onRootMsgResult, not
	 * by onResult.
	 */
	private int[] rootFilters = { MSG_REGISTER_INFO, MSG_LOGON_INFO };

	/**
	 * Private, so getInstance is the only way to obtain the filter.
	 */
	private MsgLogonDataFilter() {
	}

	/**
	 * Single callback target; a later setExcutor call replaces it, and while it is null every
	 * parse method skips its callback.
	 */
	private IMsgLogonExcutor mExecutor;

	public void setExcutor(IMsgLogonExcutor excutor) {
		this.mExecutor = excutor;
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static MsgLogonDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgLogonDataFilter();
		}
		return instance;
	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		boolean bdo = false;
		switch (msgType) {
		case MSG_LOGON_PROFILE: {
			bdo = true;
			parseProfile(reader);
			break;
		}

		case MSG_LOGOUT_INFO: {
			bdo = true;
			parseLogoutInfo(reader);
			break;
		}

		case MSG_LOGON_REFUSE: {
			bdo = true;
			parseLogonRefuse(reader);
			break;
		}

		case MSG_RES_VERSION_STATUS: {
			bdo = true;
			parseResVersionStatus(reader);
			break;
		}

		case MSG_LOGON_FLASH_MESSAGE: {
			bdo = true;
			parseLogonFlashMsg(reader);
			break;
		}

		case MSG_SERVER_IP: {
			bdo = true;
			parseServerIp(reader);
			break;
		}
		case MSG_FLASH_MESSAGE: {
			bdo = true;
			parseFlashMsg(reader);
			break;
		}
		case MSG_MAIN_USER_INFO: {
			bdo = true;
			// The game_id config value is parsed on every such message; a missing or non-numeric
			// value makes Integer.valueOf throw NumberFormatException.
			int game_id = Integer.valueOf(Config.get("game_id"))
					.intValue();
			// The body is decoded only when the configured game_id equals 1016; for any other
			// value the reader is left unread.
			if (game_id == 1016) {
				parseMainUserInfo(reader);
			}
			break;
		}
		}
		return bdo;
	}

	// 解析登录用户的信息并写入用户数据
	private void parseMainUserInfo(BytesReader reader) {
		// Every field is read in order, including the ones that are only logged and not stored,
		// because skipping a read would shift all later fields. For example, dropping
		// readUnsignedShort for WealthGrade would make Power start two bytes early.
		LogWawa.i("parseMainUserInfo");
		int userID = reader.readInt();
		String NickName = reader.readUTF();
		String sign = reader.readUTF();
		// Replaces a null signature with "...", so the stored signature is never null.
		if (sign==null) {
			sign = "...";
		}
		int IconID = reader.readInt();
		int VIP = reader.read();
		int WealthGrade = reader.readUnsignedShort();
		int Power = reader.readInt();
		int Exp = reader.readInt();
		int Cash = reader.readInt();
		int NextGradePower = reader.readInt();
		int bindMark = reader.readInt();
		int TongLeader = reader.read();
		int TeamLeader = reader.read();
		int TongID = reader.readInt();
		int TeamID = reader.readInt();
		int WorldID = reader.readInt();
		String WorldName = reader.readUTF();
		int gameWatch = reader.read();
		String TongName = reader.readUTF();
		int bean = reader.readInt();
		int lsCount = reader.readUnsignedShort();
		int talkIdentity = reader.readByte();
		int buddyIdentity = reader.readByte();
		int isBindedPhone = reader.readByte();
		int MemberIdentity = reader.readByte();
		int memberExp = reader.readShort();

		String silver = reader.readUTF();
		String e_mail = reader.readUTF();
		int isEmailChk = reader.readByte();
		
		LogWawa.i("userID=" + userID + ",nickName=" + NickName + ",sign=" + sign
				+ ",iconID=" + IconID  + ",VIP=" + VIP + ",power="
				+ Power + ",exp=" + Exp + ",cash=" + Cash
				+ ",NextGradePower=" + NextGradePower + ",TongLeader=" + TongLeader
				+ ",TeamLeader=" + TeamLeader + ",TongID=" + TongID + ",TeamID="
				+ TeamID + ",WorldID=" + WorldID + ",WorldName=" + WorldName 
				+ ",gameWatch=" + gameWatch+ ",TongName=" + TongName + 
				",bean=" + bean + ",lsCount=" + lsCount+",talkIdentity="+talkIdentity+
				",buddyIdentity="+buddyIdentity+",isBindedPhone="+isBindedPhone+",MemberIdentity="+
				MemberIdentity+",memberExp="+memberExp+",silver="+silver+",e_mail="+e_mail+",isEmailChk="+isEmailChk);
		
		// Writes only a subset of the decoded fields to the user store; later readers of UD see
		// these values until the next profile or main-user message overwrites them.
		DataCenter.getUD().setValue(UD.INT_USER_ID, userID);// 用户ID
		DataCenter.getUD().setValue(UD.STR_NICKNAME, NickName);// 昵称
		DataCenter.getUD().setValue(UD.STR_USER_SIGNATURE, sign);// 签名
		DataCenter.getUD().setValue(UD.INT_USER_HEAD_ID, IconID);// 头像ID
		DataCenter.getUD().setValue(UD.INT_USER_VIP, VIP);// vip等级
		DataCenter.getUD().setValue(UD.INT_USER_POWER, Power);// 威望
		DataCenter.getUD().setValue(22, Exp);// 经验
		DataCenter.getUD().setValue(UD.INT_USER_CASH, Cash);// 现金
		DataCenter.getUD().setValue(UD.INT_TONG_ID, TongID);// 军团ID
		DataCenter.getUD().setValue(UD.INT_TEAM_ID, TeamID);// 战队ID
		DataCenter.getUD().setValue(UD.STR_TONG_NAME, TongName);// 军团名称
		DataCenter.getUD().setValue(UD.INT_USER_BEAN, bean);// 鲜花数
		DataCenter.getUD().setValue(UD.INT_TALK_IDENTITY, talkIdentity);// talkIdentity
		DataCenter.getUD().setValue(UD.INT_BUDDY_IDENTITY, buddyIdentity);// buddyIdentity
		DataCenter.getUD().setValue(UD.INT_BANDED_PHONE, isBindedPhone);// isBindedPhone
		DataCenter.getUD().setValue(UD.INT_MEMBER_IDENTITY, MemberIdentity);// MemberIdentity
		DataCenter.getUD().setValue(UD.INT_MEMBER_EXP, memberExp);// memberExp
		DataCenter.getUD().setValue(UD.STR_USER_SILVER,silver);//余额
		

		
		// Runs after all the stores, so the executor can read the fresh values back from
		// DataCenter.getUD().
		if (this.mExecutor != null) {
			this.mExecutor.executeMainUserProfile();
		}		
	 		
	 		 
	 }   
	
	/**
	 * Handles the login-success reply. It first reads the version status and download fields, then
	 * the user fields, then the feature switches, and stores most of them in the user store before
	 * notifying the executor.
	 */
	private void parseProfile(BytesReader reader) {
		
		
		LogWawa.i("parseProfile----登录成功");
		int verStatus = reader.read();
		String downloadURL = reader.readUTF();
		String description = reader.readUTF();

		int userId = reader.readInt();
		String nickName = reader.readUTF();

		int gender = reader.read();
		int vip = reader.read();
		int parameter = reader.readInt();
		int refreshGuaGua = reader.readUnsignedShort();
		int payMonthly = reader.readUnsignedShort();
		String mask = reader.readUTF();
		String tip1 = reader.readUTF();
		String tip2 = reader.readUTF();
		String tip3 = reader.readUTF();
		String userPwd = reader.readUTF();
		String hallVersion = reader.readUTF();
		int clientDownload = reader.read();
		int beanAwardCount = reader.readInt();// 每日鲜花奖励的数量
		int intParam1 = reader.readInt();
											
		int compassSwitch = reader.readUnsignedShort();
		int exchangeSwitch = reader.readUnsignedShort();
		int wealSwitch = reader.readUnsignedShort();
		String DKUserid = reader.readUTF();
		LogWawa.i("LogonProfile:verStatus:" + verStatus + ",downloadURL:"
				+ downloadURL + ",description:" + description + ",userId:"
				+ userId + ",nickName:" + nickName + ",gender:" + gender
				+ ",vip:" + vip + ",parameter:" + parameter + ",refreshGuaGua:"
				+ refreshGuaGua + ",payMonthly:" + payMonthly + ",mask:" + mask
				+ ",tip1:" + tip1 + ",tip2:" + tip2 + ",tip3:" + tip3
				+ ",hallVersion:" + hallVersion
				+ ",clientDownload:" + clientDownload + ",beanAwardCount:"
				+ beanAwardCount + ",intParam1:" + intParam1
				+ ",compassSwitch:" + compassSwitch + ",exchangeSwitch:"
				+ exchangeSwitch + ",wealSwitch:" + wealSwitch + ",DKUserid:"
				+ DKUserid);
		
		DataCenter.getUD().setValue(UD.INT_USER_ID, userId);// 用户ID
		
		LogWawa.i("Logon---userId--"+userId);
		
		// A null or empty password field leaves the previously stored password unchanged, and a
		// non-empty one overwrites it.
		if (!(userPwd == null || userPwd.length() == 0)) {
			DataCenter.getUD().setValue(UD.STR_USER_PASSWORD, userPwd);// 密码
		}
		DataCenter.getUD().setValue(UD.STR_NICKNAME, nickName);// 昵称
		DataCenter.getUD().setValue(UD.INT_USER_GENDER, gender);// 性別
		DataCenter.getUD().setValue(UD.INT_USER_VIP, vip);// vip等级
		DataCenter.getUD().setValue(UD.INT_REFRESH_GUAGUA, refreshGuaGua);
		DataCenter.getUD().setValue(UD.INT_BEAN_AWARD_COUNT, beanAwardCount);
		
		// The server's version status is stored first and may be overridden just below. A missing
		// or non-numeric game_version_switch makes parseInt throw.
		DataCenter.getUD().setValue(UD.INT_VERSION_STATUS, verStatus);		
		if (Integer.parseInt(Config.get("game_version_switch")) == 0) {
			// When game_version_switch is 0, the status is forced to 0. For example, a server
			// value of 2 with the switch at 0 is stored as 0.
			DataCenter.getUD().setValue(UD.INT_VERSION_STATUS, 0);
		}
		DataCenter.getUD().setValue(UD.STR_DOWNLOAD_URL, downloadURL);
		DataCenter.getUD().setValue(UD.STR_DOWNLOAD_DESC, description);
		DataCenter.getUD().setValue(UD.STR_DOWNLOAD_VERSION_CODE, hallVersion);
		// 设置小喇叭
		DataCenter.getUD().setValue("louder_speaker_mask", mask);
		DataCenter.getUD().setValue("louder_speaker_tip1", tip1);
		DataCenter.getUD().setValue("louder_speaker_tip2", tip2);
		DataCenter.getUD().setValue("louder_speaker_tip3", tip3);

		DataCenter.getUD().setValue(UD.INT_COMPASS_SWITCH, compassSwitch);
		DataCenter.getUD().setValue(UD.INT_EXCHANGE_SWITCH, exchangeSwitch);
		// The profile's parameter field is stored under INT_FIRST_LOGON.
		DataCenter.getUD().setValue(UD.INT_FIRST_LOGON, parameter);
		// Marks the session as logged in; parseLogoutInfo sets this back to false.
		DataCenter.getUD().setValue("login_status", true);
		// These two lines only log saved account ids read through ConfigUtil and change no state.
		LogWawa.i("ConfigUtil----KEY_USER_ID---"+ConfigUtil.getStringValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_USER_ID", ""));
		LogWawa.i("ConfigUtil----KEY_USER_ID_VISITORLOGON---"+ConfigUtil.getStringValue(SystemApplication.getCurrentApplication().getActivity(), "KEY_USER_ID_VISITORLOGON", ""));

		if (mExecutor != null) {
			// Passes the status read back from the store rather than verStatus, so the executor
			// sees the game_version_switch override (0 in the example above).
			this.mExecutor.executeProfile(DataCenter.getUD().getValue(UD.INT_VERSION_STATUS),
					downloadURL, description);
		}
	}

	/**
	 * Clears login_status before reading anything, so the flag is already false even if a later
	 * read fails.
	 */
	private void parseLogoutInfo(BytesReader reader) {
				DataCenter.getUD().setValue("login_status", false);
				
				int userId = reader.readInt();
				
				int exitType = reader.read();
				
				int power = reader.readInt();
				int longevity = reader.readInt();
				int charm = reader.readInt();
				int cash = reader.readInt();
				int logonId = reader.readInt();
				int onlineTime = reader.readUnsignedShort();
				int isDoubleExp = reader.read();
				int bean = reader.readInt();
				String gameCash = reader.readUTF();

				LogWawa.i("LogoutInfo:userId:" + userId + ",exitType:"
						+ exitType + ",power:" + power + ",longevity:"
						+ longevity + ",charm:" + charm + ",cash:" + cash
						+ ",logonId:" + logonId + ",onlineTime:" + onlineTime
						+ ",isDoubleExp:" + isDoubleExp + ",bean:" + bean + ",gameCash:"+gameCash);
			
			if (this.mExecutor != null) {
				// The nickname comes from the user store, which was filled at login, not from this
				// message. onlineTime, bean and gameCash come from the message.
				this.mExecutor.executeLogoutInfo(
						DataCenter.getUD().getValue(UD.STR_NICKNAME),
						onlineTime, bean,gameCash);
			}
	}

	/**
	 * Handles a refused login by reading the reason text, resetting the saved account entry, and
	 * notifying the executor.
	 */
	private void parseLogonRefuse(BytesReader reader) {
		String description = reader.readUTF();
		LogWawa.i("description:" + description);
		
			LogWawa.i("parseLogonRefuse-----登录失败，清空保存的密码");
			// The account key is the string form of whatever user ID is currently in the store,
			// and it is saved with an empty second value. Per the log line above, that empty value
			// is the cleared password.
			ConfigUtil.setAccount(SystemApplication.getCurrentApplication().getActivity(), "" + DataCenter.getUD().getValue(UD.INT_USER_ID), "");
		
		if (this.mExecutor != null) {
			this.mExecutor.executeLogonRefuse(description);
		}
	}

	/**
	 * Reads a 16-bit count followed by that many name/version string pairs. For example, a count
	 * of 2 reads name, version, name, version. A count of 0 yields two empty arrays that are still
	 * passed to the executor.
	 */
	private void parseResVersionStatus(BytesReader reader) {
		int resFileCount = reader.readUnsignedShort();
		LogWawa.i("resFileCount:" + resFileCount);

		String[] resFile = new String[resFileCount];
		String[] resFileVersion = new String[resFileCount];

		for (int i = 0; i < resFileCount; i++) {
			resFile[i] = reader.readUTF();
			resFileVersion[i] = reader.readUTF();
			LogWawa.i("i:" + i);
			LogWawa.i("resFile:" + resFile[i]);
			LogWawa.i("resFileVersion:" + resFileVersion[i]);
		}

		if (this.mExecutor != null) {
			this.mExecutor.executeResVerStatus(resFile, resFileVersion);
		}
	}


	
	/**
	 * Reads nothing from the wire; onRootMsgResult has already decoded the fields, and this method
	 * only forwards them.
	 */
	private void parseRegisterInfo(int result,String reason,int reasonType) {
		
		if (this.mExecutor != null) {
			this.mExecutor.executeRegisterInfo(result,reason,reasonType);
		}
	}

	
	/**
	 * Same forwarding as parseRegisterInfo, but for the logon reply.
	 */
	private void parseLogonInfo(int result,String reason,int reasonType) {
		
		if (this.mExecutor != null) {
			this.mExecutor.executeLogonInfo(result,reason,reasonType);
		}
	}
	
	 
	
		/**
		 * The server-IP body is not decoded here: the reader is handed to the executor, which must
		 * read the fields itself. Without an executor the body stays unread.
		 */
		private void parseServerIp(BytesReader reader) {
		
			if (this.mExecutor != null) {
				this.mExecutor.executeServerIp(reader);
			}
		}
		
		
		/**
		 * Reads a delay and a count, then count records of seven fields each. The count is also
		 * stored, so FlashMsgList.count equals msgList.size() after parsing.
		 */
		private void parseLogonFlashMsg(BytesReader reader) {
			FlashMsgList lmgList = new FlashMsgList();
			lmgList.delay = reader.readInt();
			lmgList.count = reader.readUnsignedShort();
			for (int i = 0; i < lmgList.count; i++) {
				FlashMsg msg = new FlashMsg();
				msg.msgID = reader.readInt();
				msg.type = reader.readByte();
				msg.userID = reader.readInt();
				msg.nickName = reader.readUTF();
				msg.date = reader.readUTF();
				msg.content = reader.readUTF();
				msg.language = reader.readByte();
				lmgList.msgList.add(msg);
			}
			if (this.mExecutor != null) {
				this.mExecutor.executeLogonFlashMsg(lmgList);
			}
		}
		
		/**
		 * Uses the same layout as parseLogonFlashMsg but notifies executeFlashMsg, so in-game
		 * notices and post-login notices reach separate callbacks.
		 */
		private void parseFlashMsg(BytesReader reader) {
			FlashMsgList lmgList = new FlashMsgList();
			lmgList.delay = reader.readInt();
			lmgList.count = reader.readUnsignedShort();
			for (int i = 0; i < lmgList.count; i++) {
				FlashMsg msg = new FlashMsg();
				msg.msgID = reader.readInt();
				msg.type = reader.readByte();
				msg.userID = reader.readInt();
				msg.nickName = reader.readUTF();
				msg.date = reader.readUTF();
				msg.content = reader.readUTF();
				msg.language = reader.readByte();
				lmgList.msgList.add(msg);
			}
			if (this.mExecutor != null) {
				this.mExecutor.executeFlashMsg(lmgList);
			}
		}
	
	

	@Override
	public int[] getRootMsgFilters() {
		return rootFilters;
	}

	/**
	 * Returns true only for the two root types and only when an executor is set. With no executor
	 * the reply is logged and false is returned. userId is only logged.
	 */
	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result,
			String reason, int reasonType) {
		
		boolean bdo = false;
		LogWawa.i("generic type-" + msgType + "/userId-" + userId + "/result-"
				+ result + "/reason-" + reason+" /reasonType="+reasonType);

		if (this.mExecutor != null) {
			switch (msgType) {
			case MSG_LOGON_INFO:
				bdo = true;
				parseLogonInfo(result,reason,reasonType);
				break;
			case MSG_REGISTER_INFO:
				bdo = true;
				parseRegisterInfo(result,reason,reasonType);
				break;

			}

		}
		return bdo;
	}

	public interface IMsgLogonExcutor {

		void executeLogonInfo(int result,String reason,int reasonType);
		
		void executeRegisterInfo(int result,String reason,int reasonType);
		
		void executeProfile(int vertype, String downloadURL, String description);
		
		void executeLogoutInfo(String nickName, int onlineTime, int bean,String gameCash);
		
		void executeLogonRefuse(String msg);
		
		void executeResVerStatus(String[] resFile, String[] resFileVersion);
		
		/**
		 * Receives the reader positioned at the start of the message body and is responsible for
		 * consuming it.
		 */
		void executeServerIp(BytesReader reader);
		
		void executeLogonFlashMsg(FlashMsgList msgList);
		
		void executeFlashMsg(FlashMsgList msgList);

		void executeMainUserProfile();
	
	}

	
	
	/**
	 * Carries one batch of flash notices; delay and count come straight from the wire.
	 */
	public static class FlashMsgList {
		public int delay;

		public int count;

		public ArrayList<FlashMsg> msgList = new ArrayList<FlashMsg>();

		@Override
		public String toString() {
			String str = "";
			for (int i = 0; i < msgList.size(); i++) {
				str += "(" + msgList.get(i).toString() + ")";
			}
			return "FlashMsgList:" + "delay:" + delay + ",count:" + count
					+ ",msgList:" + str;
		}
		/**
		 * 
		 * 追加list数据
		 * @param tem
		 */
		public void addToitSelf(FlashMsgList tem){
			// Appends the first tem.count entries of tem.msgList. tem.count must not exceed
			// tem.msgList.size(), or get throws IndexOutOfBoundsException. This list's own count
			// field is left as it was.
			for ( int i = 0; i < tem.count; i++) {
				FlashMsg msg = tem.msgList.get(i);
				msgList.add(msg);
			}
		}
		
		
		/**
		 * Empties msgList only; delay and count keep their values.
		 */
		public void resetnull(){
			msgList.clear();
		}
	}

	/**
	 * 服务器消息
	 */
	public static class FlashMsg {
		/**
		 * Fields are filled by the parse methods in wire order: msgID, type, userID, nickName,
		 * date, content, language.
		 */
		public int msgID;
		public int type;
		public int userID;
		public String nickName;
		public String date;
		public String content;
		public int language;
		@Override
		public String toString() {
			return "FlashMsg:msgID:"+msgID+",type:"+type+",userID:"+userID+",nickName:"+nickName+",date:"+date+",content:"+content+",language:"+language;
		}
		
		
	
	}
	

}
