/*
 * Collects device, SIM, network and display facts for the app and can rewrite rows of the system
 * APN table. Most network methods ask ConnectivityManager or TelephonyManager afresh on each call,
 * and the string results they return reuse the lowercase constants declared below.
 * getPhoneDeviceId is the only method that keeps a value across runs, stored through ConfigUtil.
 * The MAC address is cached in a static field for the life of the process. openAPN and closeAPN
 * both read the carrier table through getAPNList, then update matching rows by _id, adding or
 * removing a "_shutdown" suffix.
 */
package com.obreno.center.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obreno.center.SystemApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class PhoneTool {
	/**
	 * Carrier rows that getAPNList reads and that openAPN and closeAPN update by _id.
	 */
	private static final Uri APN_TABLE_URI = Uri
			.parse("content://telephony/carriers");
	/**
	 * Holds the preferred APN row; only getCTApnType reads it.
	 */
	private static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	private static final String Tag = "PhoneTool";
	/**
	 * checkNetState and matchAPN return these same literals, so callers can compare their results
	 * with these constants.
	 */
	public static final String CMWAP = "cmwap";
	public static final String CMNET = "cmnet";
	public static final String WIFI = "wifi";
	public static final String GNET_3 = "3gnet";
	public static final String GWAP_3 = "3gwap";
	public static final String UNIWAP = "uniwap";
	public static final String UNINET = "uninet";
	public static final String CTWAP = "ctwap";
	public static final String CTNET = "ctnet";

	/**
	 * Returns one random digit, upper-case letter or lower-case letter from 'a' to 'z'. A new
	 * Random is made on each call.
	 */
	private static char randomChar() {
		Random rd = new Random();

		while (true) {
			// The remainder lies in -122..122, so the absolute value is 0..122. Values outside
			// 48-57, 65-90 and 97-122 are drawn again.
			int randInt = Math.abs(rd.nextInt() % 123);
			if (randInt < 48
					|| ((57 < randInt) && (randInt < 65) || ((90 < randInt) && (randInt < 97)))) {
				continue;
			}
			return (char) (randInt);
		}

	}

	/**
	 * Each char comes from randomChar, so only digits and ASCII letters appear. A len of 0 gives
	 * "", and a negative len throws NegativeArraySizeException when the array is allocated.
	 */
	public static String randomAsciiString(int len) {
		char password[] = new char[len];
		for (int i = 0; i < password.length; i++) {
			password[i] = randomChar();
		}
		return new String(password);
	}

	/**
	 * 运营商代码为数字 0代表未获取到IMSI 9代表wifi 其他为IMSI前五位
	 * 
	 * @param activity
	 * @return
	 */
	public static int getNetworkOperatorCode(Activity activity) {
		// Starts as "0", so a null IMSI, or one shorter than five characters, ends as the result
		// 0.
		String operatorCode = "0";
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String netType = checkNetState(activity);
		String operatorId = tm.getSubscriberId();// IMSI
		LogWawa.i(operatorId);
		if (operatorId != null) {
			if (operatorId.length() == 5) {
				operatorCode = operatorId;
			} else if (operatorId.length() > 5) {
				operatorCode = operatorId.substring(0, 5);
			}
		}
		// Checked after the IMSI, so a Wi-Fi connection always gives 9, even when a SIM is
		// present.
		if (netType.equals(WIFI)) {
			operatorCode = "9";
		}
		int result = 0;
		// For example, an IMSI of "46001987654321" keeps "46001", which parses to 46001. Leading
		// zeros are lost, and a prefix that is not numeric is caught here and leaves 0.
		try {
			result = Integer.parseInt(operatorCode);
			LogWawa.i("phoneTool::operatorCode=" + result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断网络类型
	 * 
	 * @param activity
	 * @return
	 */
	public static String checkNetState(Activity activity) {
		String str = "";
		ConnectivityManager conMan = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// mobile 3G Data Network
		if (conMan.getNetworkInfo(0) == null) {
			return "";
		}
		// Type index 0 is the mobile network and 1 is Wi-Fi. Mobile is tested first, so a
		// connected or connecting mobile link wins even when Wi-Fi is also up. Only then does the
		// wap flag choose between cmwap and cmnet.
		NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();
		// Runs before the state test, so every call scans all networks, even when the result ends
		// up being Wi-Fi or "".
		boolean wap = isNetworkCMWAPAvailable(activity, "cmwap");
		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING) {
			if (wap) {
				str = "cmwap";
				LogWawa.i("now network is cmwap");
			} else {
				str = "cmnet";
				LogWawa.i("now network is cmnet");
			}
		} else {
			// wifi
			if (conMan.getNetworkInfo(1) == null) {
				return "";
			}
			NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				str = "wifi";
				LogWawa.i("now network is wifi");
			} else {
				str = "";
				LogWawa.i("now network is null");
			}
		}
		return str;
	}

	/**
	 * 判断网络类型
	 * 
	 * @param activity
	 * @return
	 */
	public static String getNetType(Activity activity) {
		// Both mobile results map to "GPRS", so callers of this method cannot tell wap from net.
		String netType = checkNetState(activity);
		String str = "";
		if (netType.equals("cmnet") || netType.equals("cmwap")) {
			str = "GPRS";
		} else if (netType.equals("wifi")) {
			str = "WIFI";
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 获取营业商名称
	 * 
	 * @param activity
	 * @return
	 */
	public static String getOperator(Activity activity) {
		String str = "";
		// Checked in this order, and each helper reads the SIM operator again. A code that none of
		// them matches gives "".
		if (isYDOperator(activity)) {
			str = "YD";
		} else if (isDXOperator(activity)) {
			str = "DX";
		} else if (isLTOperator(activity)) {
			str = "LT";
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 是否wap方式上网
	 * 
	 * @param appName
	 *            当然版本wap的值为：cmwap wifi模式返回：wifi
	 * @return
	 */
	public static boolean isNetworkCMWAPAvailable(Activity activity,
			String appName) {
		// Walks every network and returns true at the first CONNECTED one whose extra info
		// contains appName, or whose lower-cased type name equals appName. For example, appName
		// "wifi" matches a connected network whose type name is "WIFI".
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					String typeName = info[i].getTypeName();
					String extraInfo = info[i].getExtraInfo();
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						System.out.println("NETWORK CONNECTED     " + typeName
								+ " " + extraInfo);
						String subType = info[i].getSubtypeName();
						if ((null != extraInfo && extraInfo.contains(appName))
								|| typeName.toLowerCase().equals(appName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取APN
	 * 
	 * @param activity
	 * @return 电信：ctnet ctwap nomatch 其他：网络名称
	 */
	public static String getApnType(Activity activity) {
		TelephonyManager iPhoneManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The connected network name is the default. Only when the SIM operator is exactly "46003"
		// is it replaced by ctnet, ctwap or nomatch from getCTApnType.
		String iNumeric = iPhoneManager.getSimOperator();
		String type = getNetworkName(activity);
		if (null != iNumeric && iNumeric.equals("46003")) {
			type = getCTApnType(activity);
		}
		return type;
	}

	/**
	 * 获取电信的apn
	 * 
	 * @return
	 */
	public static String getCTApnType(Context context) {
		String apntype = "nomatch";
		Cursor mCursor = null;
		try {
			// Reads only the first preferred-APN row. Any exception, including a missing or null
			// "user" value, is caught and leaves "nomatch". The cursor is closed in finally on
			// every path.
			mCursor = context.getContentResolver().query(
					PREFERRED_APN_URI, null, null, null, null);
			if ((mCursor != null) && mCursor.moveToFirst()) {
				String user = mCursor.getString(mCursor
						.getColumnIndex("user"));
				// Matching is by prefix, so a user value of "ctwap123" gives ctwap.
				if (user.startsWith(CTNET)) {
					apntype = CTNET;
				} else if (user.startsWith(CTWAP)) {
					apntype = CTWAP;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		LogWawa.i("apntype=" + apntype);
		return apntype;
	}

	/**
	 * 获取网络名称
	 * 
	 * @param activity
	 * @return
	 */
	public static String getNetworkName(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Returns at the first CONNECTED entry: its extra info if present, otherwise its
			// lower-cased type name. Returns "0" when nothing is connected or the manager is
			// unavailable.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					String typeName = info[i].getTypeName();
					String extraInfo = info[i].getExtraInfo();
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						String subType = info[i].getSubtypeName();
						System.out.println("NETWORK CONNECTED     " + typeName
								+ " extraInfo=" + extraInfo + " subType="
								+ subType);
						return extraInfo == null ? typeName.toLowerCase()
								: extraInfo;
					}
				}
			}
		}
		return "0";
	}

	/**
	 * 获取IMSI
	 * 
	 * @param activity
	 * @return
	 */
	public static String getIdCode(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String idCode = "";
		// Null and empty IMSI both give "". The subscriber id is read up to three times.
		if (tm.getSubscriberId() == null
				|| tm.getSubscriberId().length() == 0) {
			idCode = "";
		} else {
			idCode = tm.getSubscriberId();
		}
		return idCode;
	}

	/**
	 * 获取Android系统版本
	 * 
	 * @return
	 */
	public static String getSDkVersion() {
		String sdkVersion = "";
		// A release of "4.4" gives "ANDROID4.4"; an empty release gives "".
		if (!android.os.Build.VERSION.RELEASE.equals("")) {
			sdkVersion = "ANDROID" + android.os.Build.VERSION.RELEASE;
		}
		return sdkVersion;
	}

	/**
	 * 是否有内存卡
	 * 
	 * @return
	 */
	public static boolean isSdcardExist() {
		// Only a fully mounted state counts, so a card mounted read-only gives false.
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return sdcardExist;
	}

	public static String getMacAddress() {
		// A new getter is made on each call, but its cache is static, so the Wi-Fi lookup repeats
		// only while the cached value is still null.
		return new DefaultMacAddressGetter().getMacAddress();
	}

	public static boolean getSimCardState(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager gives false, as does any SIM state other than READY.
		return tm != null
				&& (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
	}

	/**
	 * 获取设备id 优先级：已保存的id >> imsi >> imei >> 随机生成
	 * 
	 * @return
	 */
	public static String getPhoneDeviceId() {

		// Needs a current activity from SystemApplication. The order is: stored id, then IMSI,
		// then IMEI, then a generated id. Only a generated id is saved, so IMSI and IMEI are read
		// again on each call, and once an id is stored it always wins.
		Activity activity = SystemApplication.getCurrentApplication()
				.getActivity();
		String deviceId = ConfigUtil.getStringValue(activity,
				"KEY_DP_DEVICE_ID", "");
		if (deviceId == null || deviceId.length() == 0) {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			if (imsi == null || imsi.length() == 0) {
				String imei = tm.getDeviceId();
				// An IMEI of "0" is treated the same as a missing one.
				if (imei == null || imei.length() == 0 || imei.equals("0")) {
					// The millisecond time is padded with random letters and digits up to 16
					// characters. A 13-digit time gets 3 random characters; a time of 16 or more
					// digits gets none.
					String time = "" + System.currentTimeMillis();
					String allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
					StringBuffer sb = new StringBuffer();
					if (time.length() < 16) {
						Random random = new Random();
						for (int i = 0; i < 16 - time.length(); i++) {
							sb.append(allChar.charAt(random
									.nextInt(allChar.length())));
						}
					}
					deviceId = time + sb.toString();
					LogWawa.i("PhoneDeviceId=================================deviceId:"
							+ deviceId);
					// Stored under the same key read above, so later calls take the first branch
					// and return this value.
					ConfigUtil.setValue(activity,
							"KEY_DP_DEVICE_ID", deviceId);
					return deviceId;
				} else {
					LogWawa.i("PhoneDeviceId=================================imei:"
							+ imei);
					return imei;
				}
			} else {
				LogWawa.i("PhoneDeviceId=================================imsi:"
						+ imsi);
				return imsi;
			}
		} else {
			LogWawa.i("PhoneDeviceId=================================deviceId:"
					+ deviceId);
			return deviceId;
		}
	}

	public static String getIMEI(Activity activity) {
		String imei = "";
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager gives, so the initial "" is always replaced, possibly
		// by null.
		imei = tm.getDeviceId();
		return imei;
	}

	public static String getIMSI(Activity activity) {
		String imsi = "";
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		return imsi;
	}

	/**
	 * 断网络是否链接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false. Otherwise the result is the active
		// network's availability, not whether it is connected.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断Mobile是否处于链接状态
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isMobileConnected(Context ctx) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		boolean status = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// 判断当前网络是否是连接状态
		if (networkInfo != null && networkInfo.isConnected()) {
			// Looks only at the active network, so a mobile link that sits behind an active Wi-Fi
			// link gives false.
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				status = true;
			}
		}
		return status;
	}

	/**
	 * 当前SIM卡是否属于联通
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isLTOperator(Context ctx) {
		TelephonyManager tm;
		tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SimOperator = tm.getSimOperator();
		System.out.println("移动运营商代码：" + SimOperator);
		// Exact match on the full operator code; a null or empty code is false.
		if (SimOperator != null && !SimOperator.equals("")) {
			if (SimOperator.equals("46001")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDXOperator(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SimOperator = tm.getSimOperator();
		System.out.println("移动运营商代码：" + SimOperator);
		if (SimOperator != null && !SimOperator.equals("")) {
			if (SimOperator.equals("46003")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isYDOperator(Context ctx) {
		TelephonyManager tm;
		tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String SimOperator = tm.getSimOperator();
		System.out.println("移动运营商代码：" + SimOperator);
		if (SimOperator != null && !SimOperator.equals("")) {
			// Any of these three codes counts as a match.
			if (SimOperator.equals("46000") || SimOperator.equals("46002")
					|| SimOperator.equals("46007")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断网络类型
	 * 
	 * @param ctx
	 * @return
	 */
	public static String checkNetState(Context ctx) {
		// Same branches as the Activity version, except that any exception yields "". A call whose
		// argument is typed as Activity picks the Activity overload, which has no such catch.
		String str = "";
		try {
			ConnectivityManager conMan = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// mobile 3G Data Network
			if (conMan.getNetworkInfo(0) == null) {
				return "";
			}
			NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();
			boolean wap = isNetworkCMWAPAvailable(ctx, "cmwap");
			if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				if (wap) {
					str = "cmwap";
					LogWawa.i("now network is cmwap");
				} else {
					str = "cmnet";
					LogWawa.i("now network is cmnet");
				}
			} else {
				// wifi
				if (conMan.getNetworkInfo(1) == null) {
					return "";
				}
				NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
				if (wifi == NetworkInfo.State.CONNECTED
						|| wifi == NetworkInfo.State.CONNECTING) {
					str = "wifi";
					LogWawa.i("now network is wifi");
				} else {
					str = "";
					LogWawa.i("now network is null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}

	public static boolean isNetworkCMWAPAvailable(Context ctx, String appName) {
		// Same scan as the Activity overload, but it asks the given context directly rather than
		// its application context.
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					String typeName = info[i].getTypeName();
					String extraInfo = info[i].getExtraInfo();
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						System.out.println("NETWORK CONNECTED     " + typeName
								+ " " + extraInfo);
						String subType = info[i].getSubtypeName();
						if ((null != extraInfo && extraInfo.contains(appName))
								|| typeName.toLowerCase().equals(appName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static String getIpAddress(Activity activity) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						Log.e("ipaddress=", inetAddress.getHostAddress()
								.toString());
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	public static String intToIp(int i) {

		// Emits the bytes lowest first, joined by "K". For example, 0x0100A8C0 gives
		// "192K168K0K1".
		return (i & 0xFF) + "K" + ((i >> 8) & 0xFF) + "K" + ((i >> 16) & 0xFF)
				+ "K" + (i >> 24 & 0xFF);
	}

	public static String getSimOperator(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 当前SIM卡的
		String SimOperator = tm.getSimOperator();
		// IMEI号
		String IMEI = tm.getDeviceId();
		// 网络提供商
		String NetworkOperator = tm.getNetworkOperator();
		// 当前手机电话ID
		String phoneId = tm.getLine1Number();
		// IMEI, network operator and line number are read only for this log line; only the SIM
		// operator is returned.
		LogWawa.i("simOperator=" + SimOperator + " phoneID=" + phoneId
				+ " IMEI=" + IMEI + " opern=" + NetworkOperator + " tm=" + tm);
		return SimOperator;
	}

	/**
	 * 激活wifi
	 */
	public static void activeWIFI() {
		// Needs a current activity, and enables Wi-Fi only when it is off, so repeat calls change
		// nothing.
		WifiManager wifiManager = (WifiManager) SystemApplication
				.getCurrentApplication().getActivity()
				.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public static void stopWIFI() {
		WifiManager wifiManager = (WifiManager) SystemApplication
				.getCurrentApplication().getActivity()
				.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Disables Wi-Fi only when it is on.
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	private static class DefaultMacAddressGetter implements IMacAddressGetter {

		/**
		 * Shared by all instances for the life of the process.
		 */
		private static String macAddress = null;

		@Override
		public String getMacAddress() {
			// Computed while the value is still null, so a null result from Wi-Fi is retried on
			// the next call.
			if (macAddress == null) {
				WifiManager manager = (WifiManager) SystemApplication
						.getCurrentApplication().getSystemService(
								Activity.WIFI_SERVICE);
				WifiInfo wifiInfo = manager.getConnectionInfo();
				macAddress = wifiInfo.getMacAddress();
				if (macAddress != null && macAddress.contains(":")) {
					// For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A value without ':'
					// is kept unchanged.
					macAddress = macAddress.replaceAll(":", "").toUpperCase();
				}
			}
			return macAddress;
		}

	}

	/**
	 * Implemented by DefaultMacAddressGetter, which getMacAddress uses.
	 */
	private interface IMacAddressGetter {
		public String getMacAddress();
	}

	public static String matchAPN(String currentName) {
		// Lower-cases, then maps by prefix, so "CMWAP_shutdown" gives "cmwap". Null, empty or
		// unknown names give "".
		if (!"".equals(currentName) && null != currentName) {
			currentName = currentName.toLowerCase();
			if (currentName.startsWith("cmnet")) {
				return "cmnet";
			}
			if (currentName.startsWith("cmwap")) {
				return "cmwap";
			}
			if (currentName.startsWith("3gnet")) {

				return "3gnet";
			}
			if (currentName.startsWith("3gwap")) {

				return "3gwap";
			}
			if (currentName.startsWith("uninet")) {

				return "uninet";
			}
			if (currentName.startsWith("uniwap")) {

				return "uniwap";
			}
			if (currentName.startsWith("ctnet")) {

				return "ctnet";
			}
			if (currentName.startsWith("ctwap")) {

				return "ctwap";
			}
			// "default" passes through as its own value, even though no constant is declared for
			// it.
			if (currentName.startsWith("default")) {

				return "default";
			}

			return "";
		}
		return "";
	}

	/**
	 * 
	 * @param context
	 * @param apnName
	 *            要打开的apnname
	 */
	public static void openAPN(Context context, String apnName) {
		// Reads the whole carrier table on each call, and every matching row is updated separately
		// by its _id.
		List<APN> list = getAPNList(context);
		String apntype;
		for (APN apn : list) {
			// Also matches a name that is already open, in which case the row is rewritten with
			// the values it already has.
			if (apn.apn.equals(apnName)
					|| apn.apn.equals(apnName + "_shutdown")) {
				ContentValues cv = new ContentValues();
				// Both columns drop a trailing "_shutdown" and otherwise keep their stored values.
				apntype = stripShutdown(apn.apn);
				cv.put("apn", apntype);
				cv.put("type", stripShutdown(apn.type));
				context.getContentResolver().update(APN_TABLE_URI, cv,
						"_id=?", new String[] { apn.id });
				// The log shows the values as they were read, before the update.
				android.util.Log.i(Tag, "open APN apnName=" + apn.apn
						+ " apntype=" + apn.type);
			}
		}
	}

	public static void closeAPN(Context context, String apnName) {
		List<APN> list = getAPNList(context);
		for (APN apn : list) {
			// Exact match only, so an entry that is already closed is left alone. The stored apn
			// and type keep their values with "_shutdown" appended.
			if (apn.apn.equals(apnName)) {
				ContentValues cv = new ContentValues();
				cv.put("apn", apn.apn + "_shutdown");
				// A null type is stored as "_shutdown", so a later openAPN restores it as ""
				// rather than null.
				cv.put("type", (apn.type == null ? "" : apn.type) + "_shutdown");
				context.getContentResolver().update(APN_TABLE_URI, cv,
						"_id=?", new String[] { apn.id });
				android.util.Log.i(Tag, "close APN apnName=" + apn.apn
						+ " apntype=" + apn.type);
			}
		}
	}

	/**
	 * For example, "cmwap_shutdown" gives "cmwap". Null and values without the suffix are returned
	 * unchanged.
	 */
	private static String stripShutdown(String value) {
		if (value != null && value.endsWith("_shutdown")) {
			return value.substring(0, value.length() - "_shutdown".length());
		}
		return value;
	}

	private static List<APN> getAPNList(Context context) {
		String[] projection = { "_id,apn,type,current" };
		Cursor cr = context.getContentResolver().query(APN_TABLE_URI,
				projection, null, null, null);
		List<APN> list = new ArrayList<APN>();
		// A null cursor yields an empty list. The "current" column is only logged and is not kept.
		while (cr != null && cr.moveToNext()) {
			android.util.Log.i(
					Tag,
					cr.getString(cr.getColumnIndex("_id")) + "  "
							+ cr.getString(cr.getColumnIndex("apn")) + "  "
							+ cr.getString(cr.getColumnIndex("type")) + "  "
							+ cr.getString(cr.getColumnIndex("current")));
			APN apnEntry = new APN();
			apnEntry.id = cr.getString(cr.getColumnIndex("_id"));
			apnEntry.apn = cr.getString(cr.getColumnIndex("apn"));
			apnEntry.type = cr.getString(cr.getColumnIndex("type"));
			list.add(apnEntry);
		}
		if (cr != null) {
			cr.close();
		}
		return list;
	}

	public static class APN {
		/**
		 * Filled only by getAPNList. The id becomes the selection argument for the updates.
		 */
		String id, apn, type;
	}
	
	/**
	 * 获取屏幕宽度
	 * @param activity
	 * @return
	 */
	public static int getScreenWidth(Activity activity){
		// Returns the default display's width in pixels.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);		
		return metric.widthPixels;  // 屏幕宽度（像素）
	}
	
	/**
	 * 获取屏幕高度
	 * @param activity
	 * @return
	 */
	public static int getScreenHeight(Activity activity){
		DisplayMetrics metric = new DisplayMetrics();
		// Returns the default display's height in pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;  // 屏幕高度（像素）
	}
}
