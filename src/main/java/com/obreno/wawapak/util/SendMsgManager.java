/*
 * Keeps at most one delayed task pending. Each sendMsg cancels the previous Timer before
 * scheduling the new task 500 ms ahead, so a burst of calls runs only the last task.
 * removeInstance cancels the pending task and drops the singleton.
 */
package com.obreno.wawapak.util;

import java.util.Timer;

public class SendMsgManager {

	private Timer timer;

	public static SendMsgManager mInstance;
	private static final int TIME_DELAY = 500;

	public static SendMsgManager getInstance() {
		if (mInstance == null) {
			mInstance = new SendMsgManager();
		}
		return mInstance;
	}

	public static void removeInstance() {
		if (mInstance != null) {
			mInstance.removeTask();
			mInstance = null;
		}
	}

	private SendMsgManager() {

	}

	public void sendMsg(SendTimerTask sendTimerTask) {
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer rejects new tasks, so a fresh Timer is created for every send.
		timer = new Timer();
		timer.schedule(sendTimerTask, TIME_DELAY);
	}

	public void removeTask(){
		if (timer != null) {
			timer.cancel();
		}
	}
}
