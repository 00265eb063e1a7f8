/*
 * Static logging helper that sends messages to Android logcat only when the debug flag is on and
 * the message's level bit is set in the level mask. Each level method checks this gate and then
 * calls log, which finds the calling frame outside this class and uses its simple class name as
 * the tag. It builds the message from the caller's line number, SystemApplication's current time,
 * the method name and the formatted object. log then hands the line both to
 * LogSaveToFile.checkToSaveLog and to Log.println. The flag, mask and timePoint are static state
 * shared by all callers.
 */
package com.obreno.center.util;

import android.util.Log;

import com.obreno.center.SystemApplication;

import java.lang.reflect.Array;

public class LogWawa {

	// ログ出力
	private static boolean IS_DEBUG = true;
	// ログレベル (bit mask)
	public static final int LOG_LEVEL_ALL = 0x1f;
	public static final int LOG_LEVEL_NONE = 0;
	public static final int LOG_LEVEL_V = 1;
	public static final int LOG_LEVEL_D = 2;
	public static final int LOG_LEVEL_I = 4;
	public static final int LOG_LEVEL_W = 8;
	public static final int LOG_LEVEL_E = 16;

	/**
	 * Starts with all five bits set; setLogLevel clears bits above 0x1f, so 0x25 becomes 0x05
	 * (verbose and info).
	 */
	private static int logLevel = LOG_LEVEL_ALL;

	private static String THIS_CLASS = LogWawa.class.getName();
	private static long timePoint;

	public static void setDebug(boolean debug) {
		IS_DEBUG = debug;
	}

	public static void print(Object... args) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (i != 0)
				sb.append(", ");
			sb.append(args[i]);
		}
		Log.v("print", sb.toString());
	}

	public static void v() {
		v(null);
	}

	public static void v(Object obj) {
		if (IS_DEBUG && (logLevel & LOG_LEVEL_V) != 0)
			log(Log.VERBOSE, obj);
	}

	public static void d() {
		d(null);
	}

	public static void d(Object obj) {
		if (IS_DEBUG && (logLevel & LOG_LEVEL_D) != 0)
			log(Log.DEBUG, obj);
	}

	public static void i() {
		i(null);
	}

	public static void i(Object obj) {
		if (IS_DEBUG && (logLevel & LOG_LEVEL_I) != 0)
			log(Log.INFO, obj);
	}

	public static void w() {
		w(null);
	}

	public static void w(Object obj) {
		if (IS_DEBUG && (logLevel & LOG_LEVEL_W) != 0)
			log(Log.WARN, obj);
	}

	public static void e() {
		e(null);
	}

	public static void e(Object obj) {
		if (IS_DEBUG && (logLevel & LOG_LEVEL_E) != 0)
			log(Log.ERROR, obj);
	}

	private static String[] getCaller() {
		Throwable t = new Throwable();
		StackTraceElement[] elms = t.getStackTrace();
		String[] callerInfo;
		String className;

		// Index 3 skips getCaller, log and the level method. Further frames of this class, such as
		// v() calling v(null), are skipped by the name check. If no outside frame exists, an array
		// of nulls is returned and "null" appears in the tag and message.
		for (int i = 3; i < elms.length; i++) {
			className = elms[i].getClassName();
			if (THIS_CLASS.equals(className)) {
				continue;
			}
			className = className.substring(className.lastIndexOf('.') + 1);
			if (className.indexOf('$') > 0)
				className = className.substring(0, className.indexOf('$'));

			callerInfo = new String[3];
			callerInfo[0] = className;
			callerInfo[1] = elms[i].getMethodName();
			callerInfo[2] = String.valueOf(elms[i].getLineNumber());
			return callerInfo;
		}
		return new String[3];
	}

	private static void log(int level, Object obj) {
		String[] caller = getCaller();
		String tag = caller[0];
		Throwable t = null;
		String msg = caller[2] + " " + SystemApplication.getCurrentTime() + " [" + caller[1]
				+ "]" + "logw ";
		// A null object adds nothing after the prefix; a Throwable adds its stack trace on a new
		// line.
		if (obj == null || obj instanceof Throwable)
			if (obj != null) {
				t = (Throwable) obj;
				msg += '\n' + Log.getStackTraceString(t);
			} else
				;
		else if (obj.getClass().isArray()) {
			int len = Array.getLength(obj);
			String nm = obj.getClass().getSimpleName();
			// For an int array of length 3, "int[]" loses its ']' and becomes "int[3]"; the first
			// element is appended only when it is non-null.
			nm = nm.substring(0, nm.length() - 1) + len + ']';
			msg += nm;
			if (len > 0) {
				Object o0 = Array.get(obj, 0);
				if (o0 != null)
					msg += ": " + o0.toString();
			}
		} else
			msg += String.valueOf(obj);
		log(level, tag, msg, t);
	}

	private static void log(int level, String tag, String msg, Throwable t) {
		// Any level outside the five cases keeps the "E" letter.
		String levelLetter = "E";
		switch(level) {
		 	case Log.VERBOSE:
		 		levelLetter = "V";
		 		break;
		 	case Log.DEBUG:
		 		levelLetter = "D";
		 		break;
		 	case Log.INFO:
		 		levelLetter = "I";
		 		break;
		 	case Log.WARN:
		 		levelLetter = "W";
		 		break;
		 	case Log.ERROR:
		 		levelLetter = "E";
		 		break;
		 }
		// The saved line also carries the level letter and thread id, which the logcat line omits.
		LogSaveToFile.checkToSaveLog(" "+levelLetter+" ThreaID:"+Thread.currentThread().getId()+" "+"["+tag+"] "+msg);
		Log.println(level, tag, msg);
	}

	public static void setLogLevel(int level) {
		logLevel = level & LOG_LEVEL_ALL;
	}

	/**
	 * Sets the reference time explicitly, then logs an empty debug line.
	 */
	public static void t(long timePoint) {
		LogWawa.timePoint = timePoint;
		d();
	}

	public static void t() {
		long tmp = System.currentTimeMillis();
		// On the first call, timePoint is 0, so it starts the clock and logs 0; later calls log
		// elapsed milliseconds, such as 1500.
		if (timePoint == 0L) {
			timePoint = tmp;
		}
		d(tmp - timePoint);
	}

	public static void caller() {
		Throwable t = new Throwable();
		StackTraceElement[] elms = t.getStackTrace();
		// Logs at most the frames at indices 1 to 3 as warnings, starting with the direct caller
		// of caller().
		for (int i = 1; i < elms.length; i++) {
			if (i > 3)
				break;

			String className = elms[i].getClassName();
			className = className.substring(className.lastIndexOf('.') + 1);
			if (className.indexOf('$') > 0)
				className = className.substring(0, className.indexOf('$'));

			w(elms[i]);
		}
	}

	private static void printStackTrace() {
		Throwable t = new Throwable();
		StackTraceElement[] elms = t.getStackTrace();
		String str;
		final StringBuilder sb = new StringBuilder();
		// Index 1 is the method that called printStackTrace; output stops at index 99, and the
		// first line goes at INFO, the rest at VERBOSE.
		for (int i = 1, len = Math.min(100, elms.length); i < len; i++) {
			sb.setLength(0);
			sb.append(i).append('@');
			sb.append(elms[i].getMethodName());
			sb.append('\t');
			sb.append(elms[i].getLineNumber());

			str = elms[i].getClassName();
			str = str.substring(str.lastIndexOf('.') + 1);
			Log.println(i == 1 ? Log.INFO : Log.VERBOSE, str, sb.toString());
		}
	}

	private LogWawa() {
	}
}
