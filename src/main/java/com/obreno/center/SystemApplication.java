/*
 * Process-wide Application that builds on LocApplication's setup. It records itself in a static
 * slot, sets up crash and file logging, and loads the asset config. It then prepares the
 * communication proxy with a listener that only logs state changes, and switches debug logging on
 * or off from a config value. Static helpers run work on a shared executor and format the current
 * time.
 */
package com.obreno.center;

import android.app.Activity;
import android.content.res.Configuration;

import com.galvavio.game.util.LogSaveToFile;
import com.obreno.center.data.Config;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.net.communication.OnCommunicationStateChangeListener;
import com.obreno.center.thread.AysnExcutor;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.Toast;

import java.io.FileNotFoundException;
import java.util.Calendar;

public class SystemApplication extends BApplication {

	private static SystemApplication sCurrentApplication;
	/**
	 * One executor shared by every excuteAysn call, created when the class loads.
	 */
	private static AysnExcutor sTaskExcutor = AysnExcutor.create(2);
	private CrashHandler crashHandler;

	/**
	 * Null until a caller stores an Activity through setActivity.
	 */
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come before Config.load, because FileDataLoader opens the asset through
		// getCurrentApplication(), which would otherwise still be null.
		setApplication(this);
		LogSaveToFile.setApp(this);
		// 崩溃日志收集
		crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// 加载配置文件
		try {
			Config.load();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), 0).show();
		}

		// 日志记录器建立
		com.obreno.center.util.LogSaveToFile.addFilter("netconnstate",
				"netconnstate.txt", "net");

		CommunicationProxy.prepare(this,
				new OnCommunicationStateChangeListener() {
					@Override
					public void onCommunicationStateChange(int code, String data) {
						LogWawa.e("#######链接状态变化########" + " code:" + code
								+ " data:" + data);
					}
				});

		// When set, is_open_logcat must be a number. Only 1 turns on both loggers; any other number
		// or a missing key turns both off.
		String isOpenLogcat = Config.get(Config.IS_OPEN_LOGCAT);
		if (isOpenLogcat != null && 1 == Integer.parseInt(isOpenLogcat)) {
			LogWawa.setDebug(true);
			com.galvavio.game.util.LogWawa.setDebug(true);
		} else {
			LogWawa.setDebug(false);
			com.galvavio.game.util.LogWawa.setDebug(false);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWawa.e("############onConfigurationChanged############\n"
				+ newConfig);
		// Sets the static slot again on this callback and in onLowMemory, so
		// getCurrentApplication() points at this instance.
		sCurrentApplication = this;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogWawa.e("############onLowMemory############");
		sCurrentApplication = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogWawa.e("############onTerminate############");
	}

	/** create a executor thread to excute the run thread. */
	public static void excuteAysn(Runnable r) {
		sTaskExcutor.excute(r);
	}

	public static void setApplication(SystemApplication app) {
		sCurrentApplication = app;
	}

	public static SystemApplication getCurrentApplication() {
		return sCurrentApplication;
	}

	public static String getCurrentTime() {
		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to give 1 to 12.
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int day = mCalendar.get(Calendar.DATE);
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY) % 24;
		int min = mCalendar.get(Calendar.MINUTE);
		int sec = mCalendar.get(Calendar.SECOND);
		int ms = mCalendar.get(Calendar.MILLISECOND);
		// Month and day are not padded, hour, minute and second are padded to two digits, and
		// milliseconds to three: 9 h 5 min 7 s 42 ms gives 09:05:07:042 after the date part.
		String currentTime = String.valueOf(year)
				+ ":"
				+ String.valueOf(month)
				+ ":"
				+ String.valueOf(day)
				+ "  "
				+ String.valueOf(hour < 10 ? "0" + hour : "" + hour)
				+ ":"
				+ String.valueOf(min < 10 ? "0" + min : "" + min)
				+ ":"
				+ String.valueOf(sec < 10 ? "0" + sec : "" + sec)
				+ ":"
				+ String.valueOf(ms < 100 ? ms < 10 ? "00" + ms : "0" + ms
						: ms);

		return currentTime;

	}

}
