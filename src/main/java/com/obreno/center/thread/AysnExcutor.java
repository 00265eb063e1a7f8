/*
 * Wraps a fixed-size thread pool made by create; excute queues Runnables onto it, and recycle
 * shuts it down so queued tasks finish but new ones are rejected.
 */
package com.obreno.center.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AysnExcutor {

	private ExecutorService executorService;

	private int size = 1;

	private AysnExcutor(int size) {
		executorService = Executors.newFixedThreadPool(size);
		this.size  = size;
	}

	public int getPoolSize(){
		return size;
	}

	public static AysnExcutor create(int poolSize){
		return new AysnExcutor(poolSize);
	}

	public void excute(Runnable runnable) {
		executorService.execute(runnable);
	}

	public void recycle(){
		executorService.shutdown();
	}
}
