// Stand-in: the operator SDKs whose screen lifecycle this forwards are not here; the screens call UMengConfig and ChargeManager themselves.
package com.obreno.wawacharge.manager;

import android.app.Activity;

/**
 * 第三方SDK的界面生命周期，每个界面的onResume/onPause调用
 */
public class SdkControl {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
