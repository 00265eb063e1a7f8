/*
 * Drives account registration, logon and logout for the client and hands the server's replies on
 * to the view layer. View events whose codes are listed in filters reach excuteMvEvent, which
 * starts a quick logon, a logon with given credentials or a logout. A quick logon uses the stored
 * account if there is one and otherwise registers a new account with a random password;
 * executeRegisterInfo then logs on with it. Replies come back through the IMsgLogonExcutor
 * callbacks, because the constructor registers this single instance with MsgLogonDataFilter.
 * Account ids and passwords are shared between steps through ConfigUtil preferences and DataCenter
 * user data.
 */
package com.obreno.center.data.filter.impl;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgLogonDataFilter;
import com.obreno.center.data.filter.MsgLogonDataFilter.FlashMsgList;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.EncryptUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.util.Random;

public class MsgLogonDataExecutor implements
		MsgLogonDataFilter.IMsgLogonExcutor, IMvEventExcuter {

	/**
	 * Lazily created single instance; every caller of getInstance shares its status, logon time
	 * and first-register flag.
	 */
	private static MsgLogonDataExecutor mInstance;
	/**
	 * Time in milliseconds when sendLogon last began; it starts at 0, so isLogonSafe is false
	 * until a logon has been sent.
	 */
	private long logonTime;
	private Activity mActivity;

	private IViewCallManager mCallManager;
	/**
	 * Set after a successful register so the next executeProfile marks this user's first logon;
	 * cleared only by setFristRegister.
	 */
	private boolean isFirstRegister = false;

	/**
	 * Construction also registers this object as the filter's executor, so the logon callbacks
	 * reach it only after getInstance has run once.
	 */
	private MsgLogonDataExecutor() {
		mActivity = SystemApplication.getCurrentApplication().getActivity();
		MsgLogonDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}

	public static MsgLogonDataExecutor getInstance() {
		if (mInstance == null)
			mInstance = new MsgLogonDataExecutor();
		return mInstance;
	}

	public static enum LogonStatus {
		undefind, isRegisting, isLogoning, isLogoned
	}

	/**
	 * Moves to isRegisting in sendRegister and to isLogoning in sendLogon.
	 */
	private LogonStatus mStatus = LogonStatus.undefind;

	/**
	 * Payload for a MVE_LOGON_GENERAL_LOGON event; requestGeneralLogon rejects it if userId or
	 * userPwd is empty.
	 */
	public static class LogonInfo {
		public String userId;
		public String userPwd;
		public int logonType;

		public LogonInfo(String userId, String userPwd, int logonType) {
			this.userId = userId;
			this.userPwd = userPwd;
			this.logonType = logonType;
		}
	}

	/**
	 * Picks between logon and registration: with both a stored id and a stored password it logs
	 * on, otherwise it registers a new account with a random password.
	 */
	private void imediateLogon() {
		String userId = ConfigUtil.getStringValue(mActivity, "KEY_USER_ID",
				"");
		String userPwd = ConfigUtil.getAccountPwd(mActivity, userId);
		// When the platform setting equals the empty string the stored id is dropped, so
		// registration is always chosen in that case.
		if(Config.get("platform").equals(""))
		{
			userId = null;
		}
		// Integer.parseInt throws NumberFormatException if logon_type is missing or not numeric,
		// before any request is sent.
		int logonType = Integer.parseInt(Config.get("logon_type"));
		// Only a non-empty stored password is decrypted; an empty one goes on to the register
		// branch.
		if (userPwd != null && userPwd.length() != 0)
			userPwd = EncryptUtil.decrypt(userPwd);
		if (null == userId || userId.length() == 0 || userPwd == null
				|| userPwd.length() == 0) {
			// nextInt(4) returns 0 to 3, so the random password is 6 to 9 characters long, for
			// example 2 + 6 = 8.
			int pwdLen = new Random().nextInt(4) + 6;
			String pwd = PhoneTool.randomAsciiString(pwdLen);						
			int regType = 2;
			if(Config.get("platform").equals(""))
				regType = 5;
			sendRegister(pwd, null, regType);
		} else {
			sendLogon(userId, userPwd, logonType);
		}
	}

	/**
	 * Public entry point used both for view-driven logons and after a successful register. It
	 * tells the view that logon has started, stores the password in user data, reconnects, and
	 * sends one logon message.
	 */
	public void sendLogon(String userId, String userPwd, int logonType) {
		LogWawa.i("biys==========================sendLogon:userId:"+userId+", logonType:"+logonType);
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_LOGON_START, null));
		}
		if(!Config.get("platform").equals("") && !Config.get("the_third_party_sdk").contains("")){
			try{
				int uid = Integer.parseInt(userId);
				DataCenter.getUD().setValue(UD.INT_USER_ID, uid);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else
		{
			ConfigUtil.setValue(mActivity, "", userId);
			ConfigUtil.setValue(mActivity, "duoku_password", EncryptUtil.encrypt(userPwd));
		}
		// The plain password is kept in user data so executeProfile can encrypt and save it once
		// the logon succeeds.
		DataCenter.getUD().setValue(UD.STR_USER_PASSWORD, userPwd);
		LogWawa.i("lastName---DataCenter"+DataCenter.getLastName());
		// Communication is closed and reopened so the logon request goes out on a fresh
		// connection; logonTime and the status are set in between.
		CommunicationProxy.stopCommunication();
		logonTime = System.currentTimeMillis();
		mStatus = LogonStatus.isLogoning;
		CommunicationProxy.openCommunication();
		// The order and width of every write below define the message layout, so adding, removing
		// or reordering a write changes what is sent.
		BytesWriter out = new BytesWriter();
		out.write(new byte[] { 2, 1, 1 });
		out.writeUTF(userId);
		out.writeUTF(userPwd);
		out.writeByte(logonType);
		// Integer.valueOf and Short.valueOf on config values throw NumberFormatException if a
		// value is missing or not numeric, which aborts the send.
		out.writeInt(Integer.valueOf(Config.get(Config.SP)));
		out.writeShort(Short.valueOf(Config.get("op")).shortValue());
		out.writeInt(Integer.valueOf(Config.get("game_id")));
		out.writeByte(LanguageSettingUtil.getLanguageCode(mActivity));
		out.writeInt(Integer.valueOf(Config.get("game_hallid")));
		out.writeUTF(Config.get("game_version"));
		out.writeUTF(Config.get("game_model"));
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(Integer.valueOf(Config.get("size_image")));
		out.writeUTF(null);
		out.writeUTF(null);
		out.writeUTF(null);
		out.writeShort(Config.getScreenWidth(mActivity));
		out.writeShort(Config.getScreenHeight(mActivity));
		out.writeUTF(Config.getMobileModel(mActivity));
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(PhoneTool.getNetworkOperatorCode(mActivity));
		out.writeUTF(Build.MODEL);
		out.writeUTF(Build.MANUFACTURER);
		out.writeUTF(PhoneTool.getApnType(mActivity));
		out.writeUTF(PhoneTool.getIMSI(mActivity));
		// Logon type 42 sends the phone device id in this field; every other type sends the IMEI.
		if (logonType == 42) {
			LogWawa.i("PhoneDeviceId=================================PhoneDeviceId:"+PhoneTool.getPhoneDeviceId());
			out.writeUTF(PhoneTool.getPhoneDeviceId());
		} else {
			LogWawa.i("PhoneDeviceId=================================IMEI:"+PhoneTool.getIMEI(mActivity));
			out.writeUTF(PhoneTool.getIMEI(mActivity));
		}
		out.writeUTF(PhoneTool.getSDkVersion());
		out.writeInt(Integer.valueOf(Config.get("game_id")));
		out.writeShort((short) 4);

		out.writeByte(1);
		String macAddress = PhoneTool.getMacAddress();
		LogWawa.i("macAddress="+macAddress);
		// The MAC address is written only when is_binding_mac is 1; otherwise a null string takes
		// its place so the layout stays the same.
		if (Integer.valueOf(Config.get("is_binding_mac")) == 1) {
			out.writeUTF(macAddress);
		} else {
			out.writeUTF(null);
		}
		out.writeUTF(null);
		out.writeByte(1);

		MessageManager.sendMessage(out);
	}

	/**
	 * Sends a registration request carrying the generated password and the given registration type
	 * after reconnecting. The reply arrives in executeRegisterInfo.
	 */
	private void sendRegister(String pwd, String mdn, int regType) {
		LogWawa.i("biys==========================sendRegister:   "+mdn+" ,regType="+regType);
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_REGISTER_START, null));
		}
		CommunicationProxy.stopCommunication();
		mStatus = LogonStatus.isRegisting;
		CommunicationProxy.openCommunication();

		BytesWriter out = new BytesWriter();
		out.write(new byte[] { 1, 1, 5 });
		out.writeByte(Integer.valueOf(Config.get("user_type")));
		out.writeByte(0);
		out.writeUTF(pwd);
		out.writeUTF(null);
		out.writeUTF(mdn);
		out.writeByte(LanguageSettingUtil.getLanguageCode(mActivity));
		out.writeUTF(ConfigUtil.defaultNickname());
		// The parity of the current time picks the byte: an even millisecond count such as 1000
		// writes 1, an odd one writes 2.
		long randomNum = System.currentTimeMillis();
		if ((randomNum & 1) == 0)
			out.writeByte(1);
		else
			out.writeByte(2);
		out.writeInt(0);
		out.writeInt(Integer.valueOf(Config.get("game_region")));
		out.writeShort(Short.valueOf(Config.get("op")));
		out.writeInt(Integer.valueOf(Config.get(Config.SP)));
		out.writeUTF(Config.get("game_model"));
		out.writeUTF(mdn);
		out.writeByte(regType);
		out.writeUTF(null);

		String macAddress = PhoneTool.getMacAddress();
		if (Integer.valueOf(Config.get("is_binding_mac")) == 1) {
			out.writeUTF(macAddress);
		} else {
			out.writeUTF(null);
		}
		out.writeInt(Integer.parseInt(Config.get("game_id")));
		out.writeInt(Integer.parseInt(Config.get("game_hallid")));
		// The password is stored encrypted under KEY_RANDOM_PWD so executeRegisterInfo can read it
		// back when the server accepts the registration.
		ConfigUtil.setValue(mActivity, "KEY_RANDOM_PWD", EncryptUtil.encrypt(pwd));
		MessageManager.sendMessage(out);
	}

	/**
	 * Sends a logout only when user data holds a non-zero user id; with id 0 nothing is sent.
	 */
	private void sendLogout() {
		if (DataCenter.getUD().getValue(UD.INT_USER_ID) != 0) {
			BytesWriter out = new BytesWriter(11);
			out.write(new byte[] {});
			out
					.writeInt(DataCenter.getUD()
							.getValue(UD.INT_USER_ID));
			out.writeByte(1);
			MessageManager.sendMessage(out);
		}
	}

	/**
	 * True within 5000 ms of the last sendLogon call; for example 3000 ms after it returns true
	 * and 6000 ms after it returns false.
	 */
	public boolean isLogonSafe() {
		return System.currentTimeMillis() - logonTime < 5000;
	}

	/**
	 * Payload of MVE_LOGON_PROFILE, built from the values executeProfile receives.
	 */
	public class LogonProfile {
		public int verStatus;
		public String appUrl;
		public String description;

		public LogonProfile(int verStatus, String appUrl, String description) { 
			this.verStatus = verStatus;
			this.appUrl = appUrl;
			this.description = description;
		}
	}

	/**
	 * Payload of MVE_LOGOUT, built in executeLogoutInfo.
	 */
	public class LogoutInfo {
		public String nikeName;
		public int onlineTime;
		public int bean;
		public String gameCash;

		public LogoutInfo(String nikeName, int onlineTime, int bean,
				String gameCash) {
			this.nikeName = nikeName;
			this.onlineTime = onlineTime;
			this.bean = bean;
			this.gameCash = gameCash;
		}
	}

	/**
	 * Runs on a successful logon reply. It sets logon status 1, saves the user id and account,
	 * records whether this is the visitor account and whether it is a first logon, then sends the
	 * profile to the view.
	 */
	@Override
	public void executeProfile(int verStatus, String appUrl, String description) {
		DataCenter.setLogonStatus(1);

		ConfigUtil.setValue(mActivity, "KEY_USER_ID", DataCenter
				.getUD().getValue(UD.INT_USER_ID) + "");
		// When password saving is on (the default is true) the account is saved with the encrypted
		// password from user data; when it is off, outside the empty-platform case, the account is
		// saved with an empty password.
		if (ConfigUtil.getBoolValue(SystemApplication.getCurrentApplication()
				.getActivity(), "KEY_SAVE_PWD", true)) {
			if(Config.get("platform").equals(""))
			{
				ConfigUtil.setAccount(mActivity, ConfigUtil.getStringValue(mActivity, "", ""), ConfigUtil.getStringValue(mActivity, "duoku_password", ""));
			}else
			{
				ConfigUtil.setAccount(mActivity,
						DataCenter.getUD().getValue(UD.INT_USER_ID) + "",
						"" + EncryptUtil.encrypt(DataCenter.getUD().getValue(UD.STR_USER_PASSWORD)));
			}
			LogWawa.i("setAccount----"+DataCenter.getUD().getValue(UD.INT_USER_ID));
		} else {
			LogWawa.i("setAccount--no--"+DataCenter.getUD().getValue(UD.INT_USER_ID)+"");
			if(Config.get("platform").equals(""))
			{
				ConfigUtil.setAccount(mActivity, ConfigUtil.getStringValue(mActivity, "", ""),ConfigUtil.getStringValue(mActivity, "duoku_password", ""));
			}else
				ConfigUtil.setAccount(mActivity,
						DataCenter.getUD().getValue(UD.INT_USER_ID) + "",
						"");
		}

		// A visitor logon stores its id under KEY_USER_ID_VISITORLOGON only if none is stored yet,
		// so the first visitor id is kept.
		if (DataCenter.isVisitorLogon()) {
			DataCenter.getUD().setValue(UD.INT_INPUT_OLD_PWD, 0);
			if(ConfigUtil.getStringValue(mActivity, "KEY_USER_ID_VISITORLOGON", "").equals("")){
			ConfigUtil.setValue(mActivity, "KEY_USER_ID_VISITORLOGON", DataCenter
					.getUD().getValue(UD.INT_USER_ID) + "");
			}
			DataCenter.setVisitorLogonID(true);
		} else {
			String userId = ConfigUtil.getStringValue(mActivity, "KEY_USER_ID_VISITORLOGON", "");
			// Otherwise the account counts as the visitor account only if its id matches the
			// stored visitor id; for example, stored 1001 and current 1001 gives true.
			if((userId.equals("")) || !(DataCenter.getUD().getValue(UD.INT_USER_ID) + "").equals(userId)){
				DataCenter.setVisitorLogonID(false);
			}else
				DataCenter.setVisitorLogonID(true);
			// The first-logon flag is cleared here and may be set to true again just below, so
			// these two writes must stay in this order.
			ConfigUtil.setValue(mActivity, DataCenter.getUD().getValue(UD.INT_USER_ID) + "KEY_FIRST_LOGON", false);
			DataCenter.getUD().setValue(UD.INT_INPUT_OLD_PWD, 1);
		}
		if(isFirstRegister){
		LogWawa.i("chen=========================登录成功");
			ConfigUtil.setValue(mActivity, DataCenter.getUD().getValue(UD.INT_USER_ID) + "KEY_FIRST_LOGON", true);
		}
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_LOGON_PROFILE, new LogonProfile(verStatus,
							appUrl, description)));
		}
	}

	@Override
	public void executeLogoutInfo(String nikeName, int onlineTime, int bean,
			String gameCash) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_LOGOUT, new LogoutInfo(nikeName, onlineTime,
							bean, gameCash)));
		}
	}

	/**
	 * Payload of MVE_REGISTER_RESULT and MVE_LOGON_RESULT, built from the result fields of a
	 * register or logon reply.
	 */
	public class GeneralInfo {
		public int result;
		public String reason;
		public int reasonType;

		public GeneralInfo(int result, String reason, int reasonType) {
			this.result = result;
			this.reason = reason;
			this.reasonType = reasonType;
		}
	}

	@Override
	public void executeLogonRefuse(String description) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_LOGON_REFUSE, description));
		}
	}

	@Override
	public void executeResVerStatus(String[] resFile, String[] resFileVersion) {

	}

	/**
	 * Forwards the register result to the view and, when result is 0, saves the new account and
	 * logs on with it at once.
	 */
	@Override
	public void executeRegisterInfo(int result, String reason, int reasonType) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_REGISTER_RESULT, new GeneralInfo(result, reason,
							reasonType)));
		}
		switch (result) {
		case 0:
			// On success the reason field holds the new user id, and the password is the one
			// sendRegister stored.
			String userId = reason;
			String userPwd = ConfigUtil.getStringValue(mActivity, "KEY_RANDOM_PWD");
			userPwd = EncryptUtil.decrypt(userPwd);
			int logonType = Integer.parseInt(Config.get("logon_type"));
			switch (reasonType) {
			case 2:				
				
				// With reasonType 2 a reason of the form "id:pwd" replaces both values; for
				// example "1234:abc" gives id 1234 and password abc.
				if (reason != null && reason.contains(":")) {
					userId = reason.split(":")[0];
					userPwd = reason.split(":")[1];
				}

				break;
			default:
				break;
			}
			ConfigUtil.setAccount(mActivity, userId, EncryptUtil.encrypt(userPwd));
			ConfigUtil.setValue(mActivity, "KEY_USER_ID",userId );
			// Set before sendLogon so the executeProfile that follows this logon marks the first
			// logon.
			isFirstRegister = true;
			sendLogon(userId, userPwd, logonType);
			break;
		default:
			break;
		}
	}

	@Override
	public void executeLogonInfo(int result, String reason, int reasonType) {
		// Sets logon status 2, where executeProfile sets 1.
		DataCenter.setLogonStatus(2);
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(
					MVE_LOGON_RESULT, new GeneralInfo(result, reason,
							reasonType)));
		}
	}

	/**
	 * Reads four server addresses in a fixed order and picks one based on the current network and
	 * mobile operator. Later checks overwrite earlier picks, so the wifi check below wins over the
	 * operator checks.
	 */
	@Override
	public void executeServerIp(BytesReader reader) {
		String addressOfWap = reader.readUTF();
		String addrerssOfCmcc = reader.readUTF();
		String addressOfCUCC = reader.readUTF();
		String addressOfCTCC = reader.readUTF();
		LogWawa.i("chen serverURL addressOfWap="+addressOfWap+""+addrerssOfCmcc+";addressOfCUCC="+addressOfCUCC+""+addressOfCTCC);
		String serverNetsocket = "";
		if(PhoneTool.checkNetState(mActivity).equals(""))
		{
			if (addressOfWap != null && addressOfWap.length() > 7) {
				if (addressOfWap.indexOf("://") == -1)
					addressOfWap = "socket://" + addressOfWap;
				serverNetsocket = addressOfWap;
			}
		}else if(PhoneTool.checkNetState(mActivity).equals("cmnet"))
		{
			if (addrerssOfCmcc != null && addrerssOfCmcc.length() > 7) {
				if (addrerssOfCmcc.indexOf("://") == -1)
					addrerssOfCmcc = "socket://" + addrerssOfCmcc;
				serverNetsocket = addrerssOfCmcc;
			}
		}
		if(PhoneTool.isMobileConnected(mActivity))
		{
			if(PhoneTool.isLTOperator(mActivity))
			{
				if (addressOfCUCC != null && addressOfCUCC.length() > 7) {
					if (addressOfCUCC.indexOf("://") == -1)
						addressOfCUCC = "socket://" + addressOfCUCC;
					serverNetsocket = addressOfCUCC;
				}
			}else if(PhoneTool.isDXOperator(mActivity))
			{
				if (addressOfCTCC != null && addressOfCTCC.length() > 7) {
					if (addressOfCTCC.indexOf("://") == -1)
						addressOfCTCC = "socket://" + addressOfCTCC;
					serverNetsocket = addressOfCTCC;
				}
			}
		}
		// On wifi the fourth address is chosen, the same one used for the second operator check.
		if(PhoneTool.checkNetState(mActivity).equals("wifi"))
		{
			if (addressOfCTCC != null && addressOfCTCC.length() > 7) {
				if (addressOfCTCC.indexOf("://") == -1)
					addressOfCTCC = "socket://" + addressOfCTCC;
				serverNetsocket = addressOfCTCC;
			}
		}
		LogWawa.i("chen Get info from server! serverNetsocket:"+serverNetsocket);
		// When an address was chosen it is always stored under KEY_SERVERURL_WIFI, then also under
		// a key for the detected operator or network state.
		if (null != serverNetsocket && serverNetsocket.length() != 0) {
			ConfigUtil.setValue(mActivity, "KEY_SERVERURL_WIFI", serverNetsocket);
			if(PhoneTool.isMobileConnected(mActivity))
			{
				if(PhoneTool.isLTOperator(mActivity))
				{
					ConfigUtil.setValue(mActivity, "KEY_SERVERURL_UNICOM", serverNetsocket);
				}
				else if(PhoneTool.isDXOperator(mActivity))
				{
					ConfigUtil.setValue(mActivity, "KEY_SERVERURL_CT", serverNetsocket);
				}
			}
			if(PhoneTool.checkNetState(mActivity).equals("wifi"))
			{
				ConfigUtil.setValue(mActivity, "KEY_SERVERURL_WIFI", serverNetsocket);
			}else if(PhoneTool.checkNetState(mActivity).equals("cmnet"))
			{
			ConfigUtil.setValue(mActivity, "KEY_SERVERURL_YIDONG_CMNET", serverNetsocket);
			}
			else if(PhoneTool.checkNetState(mActivity).equals(""))
			{
			ConfigUtil.setValue(mActivity, "KEY_SERVERURL_YIDONG_CMWAP", serverNetsocket);
			}
		}
	}

	/**
	 * Event codes this executor asks to receive; getMvEventFilters returns this array.
	 */
	private int filters[] = { MVE_LOGON_IMEDIATE_LOGON,
			MVE_LOGON_GENERAL_LOGON,
			MVE_LOGON_LOGOUT,
			MVE_AWARD_FOR_NEW_UPDATE_DATA };

	/**
	 * Returns true when the event was handled here; codes not matched below return false.
	 */
	@Override
	public boolean excuteMvEvent(MvEventData data) {
		boolean isConsumed = false;
		switch (data.getEventCode()) {
		case MVE_LOGON_IMEDIATE_LOGON:
			isConsumed = requestImediateLogon();
			break;
		case MVE_LOGON_GENERAL_LOGON:
			isConsumed = requestGeneralLogon(data);
			break;
		case MVE_LOGON_LOGOUT:
			isConsumed = requestLogout();
			break;
		default:
			break;
		}
		return isConsumed;
	}

	private boolean requestImediateLogon() {
		imediateLogon();
		return true;
	}

	/**
	 * Consumes the event only for a LogonInfo with a non-empty id and password; any other payload
	 * is logged and false is returned.
	 */
	private boolean requestGeneralLogon(MvEventData data) {
		boolean consumed = false;
		Object dataObject = data.getObject();
		if (dataObject != null && dataObject instanceof LogonInfo) {
			LogonInfo logonInfo = (LogonInfo) dataObject;
			if (!TextUtils.isEmpty(logonInfo.userId)
					&& !TextUtils.isEmpty(logonInfo.userPwd)) {
				sendLogon(logonInfo.userId, logonInfo.userPwd,
						logonInfo.logonType);
				consumed = true;
			} else
				LogWawa
						.e("general logon, the userId and userPwd can not be null");
		} else
			LogWawa.e("general logon, the MvEventData object must be valid");
		return consumed;
	}

	private boolean requestLogout() {
		sendLogout();
		return true;
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}
	
	/**
	 * Each code puts 0x0050 in the upper 16 bits and an event number in the lower bits; for
	 * example (0x0050 << 16) | 0x10 is 0x00500010, which is 5242896.
	 */
	public static final int MVE_REGISTER_START = (0x0050 << 16) | 0x10;
	public static final int MVE_REGISTER_RESULT = (0x0050 << 16) | 0x11;
	public static final int MVE_LOGON_START = (0x0050 << 16) | 0x12;
	public static final int MVE_LOGON_RESULT = (0x0050 << 16) | 0x13;
	public static final int MVE_LOGON_PROFILE = (0x0050 << 16) | 0x14;
	public static final int MVE_LOGON_REFUSE = (0x0050 << 16) | 0x15;	
	public static final int MVE_LOGOUT = (0x0050 << 16) | 0x16;
	public static final int MVE_FLASH_MSG = (0x0050 << 16) | 0x18;
	public static final int MVE_LOGON_FLASH_MSG = (0x0050 << 16) | 0x17;
	public static final int MVE_LOGON_IMEDIATE_LOGON = (0x0050 << 16) | 0x01;
	public static final int MVE_LOGON_GENERAL_LOGON = (0x0050 << 16) | 0x02;
	public static final int MVE_LOGON_LOGOUT = (0x0050 << 16) | 0x03;	
	public static final int MVE_AWARD_FOR_NEW_UPDATE_DATA = (0x0050 << 16) | 0x19;
	
	@Override
	public void executeFlashMsg(FlashMsgList msg) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_FLASH_MSG, msg));
		}
	}

	@Override
	public void executeLogonFlashMsg(FlashMsgList msg) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_LOGON_FLASH_MSG,
					msg));
		}
	}

	/**
	 * Clears isFirstRegister so later profile replies no longer mark a first logon.
	 */
	public void setFristRegister() {
		isFirstRegister = false;
	}

	/**
	 * Has the view load new data by sending MVE_AWARD_FOR_NEW_UPDATE_DATA with no payload.
	 */
	@Override
	public void executeMainUserProfile() {
		if (mCallManager != null) {
			mCallManager
					.callView(new ViewCallData(MVE_AWARD_FOR_NEW_UPDATE_DATA, null));
		}
		
	}
}
