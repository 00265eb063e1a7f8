/*
 * Holds a context for two memory-related actions. flush calls a hidden canvas cache method through
 * reflection, and closeOtherPkgs asks the system to kill background processes of other packages.
 * The two are independent and keep no state beyond the context.
 */
package com.gallania.texaspoker.activity;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ResClean {
	private Context mContext;

	public ResClean(Context context) {
		this.mContext = context;
	}

	public void flush() {
		try {
			// Looked up by name because the class is not public API; where it does not exist, the
			// exception is printed and swallowed.
			Class<?> canvasClass = Class.forName("android.view.GLES20Canvas");
			Method method = canvasClass.getMethod("flushCaches", new Class[] {  Integer.TYPE });
			method.setAccessible(true);
			// The method is static, so the class passed as receiver is ignored. Levels 2, 1 and 0
			// are flushed in that order.
			method.invoke(canvasClass, new Object[] {2});
			method.invoke(canvasClass, new Object[] {1});
			method.invoke(canvasClass, new Object[] {0});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kills background processes of every running package except the launcher, system UI, one
	 * named package and any package starting with com.obreno.wawagame.
	 */
	public void closeOtherPkgs() {
		ActivityManager activityManager = (ActivityManager) this.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManager
				.getRunningAppProcesses();

		Iterator<ActivityManager.RunningAppProcessInfo> iterator = list
				.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = iterator.next();
			String[] pkgs = info.pkgList;
			// A process can list several packages, and each is tested separately. The named
			// exclusions ignore case, while the prefix test is case-sensitive.
			for (String pkg : pkgs) {
				if ( !"com.android.launcher".equalsIgnoreCase(pkg)
						&& !"com.android.systemui".equalsIgnoreCase(pkg)
						&& !"siir.es.adbWireless".equalsIgnoreCase(pkg)
						&& !pkg.startsWith("com.obreno.wawagame")) {
					activityManager.killBackgroundProcesses(pkg);
				}
			}
		}
        list.clear();
	}
}
