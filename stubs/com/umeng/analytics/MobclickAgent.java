// Stand-in for the Umeng analytics SDK, which no registry serves: calls record nothing that a job reads.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
