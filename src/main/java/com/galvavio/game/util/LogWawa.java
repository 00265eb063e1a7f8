/*
 * Logs to Android logcat with the calling class as tag and the caller's line and method as prefix,
 * and also hands each line to LogSaveToFile. A level method passes only when IS_DEBUG is on and
 * its bit is set in logLevel. log then renders Throwables as stack traces, arrays as type, length
 * and first element, and any other object as text.
 */
package com.galvavio.game.util;

import android.util.Log;

import java.lang.reflect.Array;

public
class LogWawa {

	private static boolean       IS_DEBUG    = true;
	public static final int      LOG_LEVEL_NONE = 0;
	public static final int      LOG_LEVEL_V    = 1 << 0;
    public static final int      LOG_LEVEL_D    = 1 << 1;
    public static final int      LOG_LEVEL_I    = 1 << 2;
    public static final int      LOG_LEVEL_W    = 1 << 3;
    public static final int      LOG_LEVEL_E    = 1 << 4;
    public static final int      LOG_LEVEL_ALL  = 0x1F;

    private static int           logLevel       = LOG_LEVEL_ALL;
    private static String        THIS_CLASS     = LogWawa.class.getName();

    public static void setDebug(boolean debug){
        IS_DEBUG = debug;
    }

    /**
     * Joins the arguments with commas and logs them at verbose level under the fixed tag print,
     * bypassing IS_DEBUG, the level mask and file saving.
     */
    public static void print(Object ...os){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<os.length; i++){
            if(i!=0){
                sb.append(", ");
            }
            sb.append(os[i]);
        }
        Log.v("print", sb.toString());
    }

    /**
     * Log verbose
     */
    public static void v() {
    	v(null);
    }

    /**
     * Log verbose
     *
     * @param content the content
     */
    public static void v(Object content) {
        // Both the global debug switch and the verbose bit must be set; e.g. a logLevel of 0x1C
        // (I, W, E) drops verbose and debug calls.
        if(IS_DEBUG && (logLevel & LOG_LEVEL_V) != 0){
            log(Log.VERBOSE, content);
        }
    }

    /**
     * Log debug
     */
    public static void d() {
    	d(null);
    }

    /**
     * Log debug
     *
     * @param content the content
     */
    public static void d(Object content) {
        if(IS_DEBUG && (logLevel & LOG_LEVEL_D) != 0){
            log(Log.DEBUG, content);
        }
    }

    /**
     * Log info
     */
    public static void i() {
    	i(null);
    }

    /**
     * Log info
     *
     * @param content the content
     */
    public static void i(Object content) {
        if(IS_DEBUG && (logLevel & LOG_LEVEL_I) != 0){
            log(Log.INFO, content);
        }
    }

    /**
     * Log warning
     */
    public static void w() {
    	w(null);
    }

    /**
     * Log warning
     *
     * @param content the content
     */
    public static void w(Object content) {
        if(IS_DEBUG && (logLevel & LOG_LEVEL_W) != 0){
            log(Log.WARN, content);
        }
    }

    /**
     * Log error
     */
    public static void e() {
    	e(null);
    }

    /**
     * Log error
     *
     * @param content the content
     */
    public static void e(Object content) {
        if(IS_DEBUG && (logLevel & LOG_LEVEL_E) != 0){
            log(Log.ERROR, content);
        }
    }

    /**
     * Finds the first caller outside this class.
     *
     * @return simple class name, method name and line number
     */
    private static String[] getCaller(){
        // Frames 0 to 2 are getCaller, log and the level method, so the search starts at 3 and
        // skips any further frames of this class, such as the no-argument overloads or t.
        final Throwable ex = new Throwable();
        final StackTraceElement[] trace = ex.getStackTrace();
        int i=3;
        String[] ss;
        while(i<trace.length){
            String className = trace[i].getClassName();
            if(THIS_CLASS.equals(className)){
                i++;
            }else{
                // Reduces a fully qualified name to its simple name and cuts inner or anonymous
                // class suffixes, e.g. com.x.Game$1 becomes Game.
                className = className.substring(className.lastIndexOf('.') + 1);
                if (className.indexOf('$') > 0) {
                    className = className.substring(0, className.indexOf('$'));
                }
                ss = new String[]{className, trace[i].getMethodName(), String.valueOf(trace[i].getLineNumber())};
                return ss;
            }
        }
        ss = new String[3];
        return ss;
    }

    private static void log(final int type, final Object o) {
        String[] caller = getCaller();
        String tag, msg;
        Throwable e = null;
        tag = caller[0];
        msg = caller[2] + '[' + caller[1] + "]logw ";
        if (o == null || o instanceof Throwable) {
            if (o != null) {
                msg += '\n' + Log.getStackTraceString((Throwable) o);
            }
        } else if (o.getClass().isArray()) {
            int len = Array.getLength(o);
            String name = o.getClass().getSimpleName();
            // Turns the simple name int[] into int[5] for a five-element array by dropping the
            // closing bracket and appending the length; only the first element's value is shown.
            name = name.substring(0, name.length() - 1) + len + "]";
            msg += name;
            if (len > 0) {
                Object item = Array.get(o, 0);
                if (item != null) {
                    msg += ": " + item.toString();
                }
            }
        } else {
            msg += String.valueOf(o);
        }
        log(type, tag, msg, e);
    }

    private static void log(final int type, final String tag, final String msg, final Throwable e){
    	
    	// Unknown type values fall back to the E label in the saved line, while logcat still
    	// receives the raw type.
    	String strType = "E";
    	switch (type) {
		case Log.VERBOSE:
			strType = "V";
			break;
		case Log.DEBUG:
			strType = "D";
			break;
		case Log.INFO:
			strType = "I";
			break;
		case Log.WARN:
			strType = "W";
			break;
		case Log.ERROR:
			strType = "E";
			break;
		default:
			break;
		}
    	
        // The saved copy adds the level letter, thread id and tag, so lines in the file still show
        // level, thread and source.
        LogSaveToFile.checkToSaveLog(" "+strType+" ThreaID:"+Thread.currentThread().getId() +" [" + tag + "] " + msg);
    	Log.println(type, tag, msg);
    }
    
    public static void setLogLevel(int level) {
    	logLevel = level&LOG_LEVEL_ALL;
    }

    private static long t;

    /**
     * start to record time
     *
     * @param timePoint
     */
    public static void t(long timePoint){
        t = timePoint;
        d();
    }

    /**
     * log how much time elapsed from start
     */
    public static void t(){
        final long current = System.currentTimeMillis();
        // On the first call with no start time set, the elapsed value is 0 and this moment becomes
        // the start; later calls report the milliseconds since then.
        if(t==0){
            t = current;
        }
        d(current - t);
    }

    public static void caller() {
        final Throwable ex = new Throwable();
        final StackTraceElement[] trace = ex.getStackTrace();
        // Logs up to three frames, indices 1 to 3, each as a warning, starting with the direct
        // caller of this method.
        for (int i = 1; i < trace.length && i<4; i++) {
            String className = trace[i].getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            if (className.indexOf('$') > 0) {
                className = className.substring(0, className.indexOf('$'));
            }
            w(trace[i]);
        }
    }

    private static void printStackTrace() {
        final Throwable ex = new Throwable();
        final StackTraceElement[] trace = ex.getStackTrace();
        final StringBuilder sb = new StringBuilder();
        // Prints frames 1 to 99 at most, the first at info level and the rest at verbose, each as
        // index@method, tab, line under its simple class name.
        for (int i = 1, j = Math.min(100, trace.length); i < j; i++) {
            sb.setLength(0);
            sb.append(i).append('@').append(trace[i].getMethodName()).append('\t').append(trace[i].getLineNumber());
            String className = trace[i].getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            Log.println(i==1?Log.INFO:Log.VERBOSE, className, sb.toString());
        }
    }
    
    private LogWawa() {
	}
}
