/*
 * A lazily created single instance wraps the system Vibrator taken from the application context;
 * startShake and cancelShake share that one Vibrator.
 */
package com.obreno.wawagame.common;

import android.content.Context;
import android.os.Vibrator;

import com.obreno.center.SystemApplication;

public class VibratorManager {

	// 单例模式
	private static VibratorManager vibratorManager;
	private Vibrator vibrator;

	private VibratorManager() {
		vibrator = (Vibrator) SystemApplication.getCurrentApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static VibratorManager getInstance() {
		if (vibratorManager == null) {
			vibratorManager = new VibratorManager();
		}
		return vibratorManager;
	}

	/**
	 *开始震动
	 */
	public void startShake() {
		// No delay, then a 1000 ms vibration; -1 means the pattern does not repeat.
		long[] pattern = {0, 1000};// 单位毫秒
		vibrator.vibrate(pattern,-1);// 只震动一次，不重复
	}

	/**
	 *取消震动
	 */
	public void cancelShake() {
		vibrator.cancel();
	}

}
