/*
 * Runs posted Runnables one at a time, in posting order, on a dedicated HandlerThread started as
 * soon as the wrapper is created. The optional Catcher receives the Messages that the thread's
 * Handler handles. quit stops the looper, and the wrapper offers no restart.
 */
package com.obreno.center.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obreno.center.util.LogWawa;

public class AsynTaskHandler {

	private MyThread mThread;


	public static AsynTaskHandler create(){
		LogWawa.caller();
		return new AsynTaskHandler();
	}

	public static AsynTaskHandler create(Catcher catcher){
		LogWawa.caller();
		return new AsynTaskHandler(catcher);
	}

	private AsynTaskHandler(Catcher catcher) {
		mThread = new MyThread("AsynTaskHandler",catcher);
		mThread.start();
	}

	private AsynTaskHandler() {
		mThread = new MyThread("AsynTaskHandler");
		mThread.start();
	}

	public void post(Runnable r) {
		mThread.post(r);
	}


	public void postDelayed(Runnable r,long time) {
		mThread.postDelayed(r,time);
	}

	/**
	 * uptimeMillis is on the SystemClock.uptimeMillis time base, not wall-clock time.
	 */
	public void postAtTime(Runnable r, long uptimeMillis) {
		mThread.postAtTime(r,uptimeMillis);
	}

	public void quit(){
		mThread.quit();
	}



	private class MyThread extends HandlerThread {

		private Handler handler;
		private Catcher catcher ;

		public MyThread(String name) {
			super(name);
		}

		public MyThread(String name,Catcher catcher) {
			super(name);
			this.catcher = catcher;
		}

		@Override
		public synchronized void start() {
			super.start();
			LogWawa.i(isAlive());
			handler = new Handler(getLooper()){
				// Posted Runnables are run by Handler directly and never reach here; Messages do,
				// and without a Catcher they are dropped.
				public void handleMessage(Message msg) {
					if (catcher != null) {
						catcher.onCatch(msg);
					}
				}
			};
		}

		public void post(Runnable r) {
			handler.post(r);
		}

		public void postDelayed(Runnable r,long time) {
			handler.postDelayed(r,time);
		}

		public void postAtTime(Runnable r, long uptimeMillis) {
			handler.postAtTime(r,uptimeMillis);
		}

	}


	public interface Catcher{
		public void onCatch(Message msg);
	}


}
