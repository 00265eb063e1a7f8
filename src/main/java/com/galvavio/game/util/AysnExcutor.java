/*
 * Wraps a fixed-size thread pool: runnables passed to excute run on up to size worker threads, and
 * recycle stops new submissions while tasks already queued still finish.
 */
package com.galvavio.game.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AysnExcutor {
	
	private ExecutorService executorService;
	private int size = 1;
	private AysnExcutor(int size) {
		executorService = Executors.newFixedThreadPool(size);
		this.size = size;
	}
	
	public int getPoolSize() {
		return size;
	}
	
	public static AysnExcutor create(int size) {
		return new AysnExcutor(size);
	}
	
	public void excute(Runnable r) {
		executorService.execute(r);
	}
	
	public void recycle() {
		executorService.shutdown();
	}
}
