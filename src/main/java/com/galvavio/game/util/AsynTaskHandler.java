/*
 * Runs posted Runnables one at a time on a dedicated, named background thread that has its own
 * Looper. The factory methods build this thread and start it at once. start creates the Handler
 * only after getLooper returns, so later post calls go straight into that thread's queue. Plain
 * Messages that reach the handler are passed to the optional Catcher; without a Catcher they are
 * dropped.
 */
package com.galvavio.game.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class AsynTaskHandler {
	
	private MyThread mThread;
	
	public static AsynTaskHandler create(){
		return new AsynTaskHandler();
	}
	public static AsynTaskHandler create(Catcher cathcer){
		return new AsynTaskHandler(cathcer);
	}
	private AsynTaskHandler(Catcher cathcer){
		mThread = new MyThread("AsynTaskHandler",cathcer);
		mThread.start();
	}
	private AsynTaskHandler(){
		mThread = new MyThread("AsynTaskHandler");
		mThread.start();
	}
	
	public boolean checkThread(Thread t){
		// True only when t is this handler's own background thread, so callers can check whether
		// they are already running on it.
		return mThread == t;
	}

	public void post(Runnable r){
		mThread.post(r);
	}
	public void postDelayed(Runnable r,long time){
		mThread.postDelayed(r, time);
	};
	public void postAtTime(Runnable r,long uptimeMillis){
		mThread.postAtTime(r, uptimeMillis);
	};
	
	public void quit(){
		mThread.quit();
	}
	
	private class MyThread extends HandlerThread{
		private Catcher catcher;
		private Handler handler;
		public MyThread(String name) {
			super(name);
		}
		public MyThread(String name,Catcher cathcer) {
			super(name);
			this.catcher = cathcer;
		}
		@Override
		public synchronized void start() {
			super.start();
			LogWawa.i(isAlive());
			handler = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (catcher != null) {
						catcher.onCatch(msg);
					}
				};
			};
		}
		
		public void post(Runnable r){
			handler.post(r);
		}
		public void postDelayed(Runnable r,long time){
			handler.postDelayed(r, time);
		};
		public void postAtTime(Runnable r,long uptimeMillis){
			handler.postAtTime(r, uptimeMillis);
		};
	}
	
	public interface Catcher {
		public abstract void onCatch(Message msg);
	}
}
