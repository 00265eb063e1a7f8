/*
 * Runs tasks on its own looper thread. run prepares a Looper, creates the JobHandler and loops.
 * postRun and postDlyRun do nothing until that handler exists. Tasks from postRun go through the
 * handler's list in arrival order, while delayed tasks run directly from a posted Runnable.
 */
package com.galvavio.imageFactory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class JobQueue extends Thread {

	/**
	 * Written on the looper thread and read by posting threads, so volatile makes the new handler
	 * visible to them.
	 */
	volatile JobHandler mhandler;

	@Override
	public void run() {
		Looper.prepare();
		mhandler = new JobHandler();
		Looper.loop();
	}

	public void postRun(Task task) {
		if (mhandler != null)
			mhandler.postRun(task);
	}

	public void postDlyRun(final Task task, long time) {
		if (mhandler != null)
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task.run();
			}
		}, time);
	}

	class JobHandler extends Handler {
		List<Task> mtasks = new ArrayList<JobQueue.Task>();

		@Override
		public void handleMessage(Message msg) {
			mtasks.add((Task) msg.obj);
			excute();
		}

		/**
		 * Runs the head task once, marked by its doing flag, then removes it and repeats until the
		 * list is empty.
		 */
		private void excute() {
			if (mtasks.size() > 0) {
				if (!mtasks.get(0).doing) {
					mtasks.get(0).doing = true;
					mtasks.get(0).run();
					mtasks.remove(0);
				}
			}
			if (mtasks.size() > 0) {
				excute();
			}
		}

		public void postRun(Task task) {
			Message msg = new Message();
			msg.obj = task;
			sendMessage(msg);
		}
	}

	public abstract static class Task {
		public boolean doing;

		public abstract void run();
	}
}
