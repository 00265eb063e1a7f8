// Stand-in for the China Mobile billing SDK, which is not here: it keeps no user ID or key.
package com.obreno.wawacharge.manager;

/**
 * 移动计费的用户ID和Key，index为卡槽序号
 */
public class CMCCInterface {

	/**
	 * Whether a key is held, which the CMCC order needs.
	 */
	public static boolean checkKey(int index) {
		return getUserKEY(index).length() > 0;
	}

	public static String getUserID(int index) {
		return "";
	}

	public static String getUserKEY(int index) {
		return "";
	}
}
