package com.obreno.center;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 崩溃处理: with an activity class set, an uncaught exception opens that activity with the stack
 * trace in the "crash" extra and ends the process; without one, the previous handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private Class<?> activityClass;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void setActivityClass(Class<?> activityClass) {
		this.activityClass = activityClass;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (activityClass == null) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		ex.printStackTrace();
		Intent intent = new Intent(mContext, activityClass);
		intent.putExtra("crash", Log.getStackTraceString(ex));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
