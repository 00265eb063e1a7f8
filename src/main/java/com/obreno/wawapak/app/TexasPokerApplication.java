/*
 * Runs the app start-up on top of the shared base class, then may register a crash screen and
 * initialises the charge SDK. It also hands out one thread pool that is shared across the app and
 * created the first time it is asked for.
 */
package com.obreno.wawapak.app;

import com.obreno.center.CrashHandler;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.wawacharge.manager.ChargeManager;
import com.gallania.texaspoker.activity.CrashActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TexasPokerApplication extends SystemApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// A missing or non-numeric config value throws here before the SDK call, so both steps are
		// skipped and the error is only printed.
		try {
            if(Integer.parseInt(Config.get("is_crash_log_save"))==1){
                CrashHandler.getInstance().setActivityClass(CrashActivity.class);
            }

            ChargeManager.initSDKApp(TexasPokerApplication.this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	public static ExecutorService getExecutorService() {
		return ExecutorServiceHolder.instance;
	}

	/**
	 * This class is loaded only when getExecutorService first reads it, so the pool is built on
	 * first use and class initialisation creates it once.
	 */
	private static class ExecutorServiceHolder {
		public static ExecutorService instance = Executors.newFixedThreadPool(1280);
	}
}
