/*
 * Runs an optional background thread that calls a RefreshTableListListener about every five
 * seconds while refreshing is on. When refreshing stops, the thread waits on a lock, then resumes
 * or ends when notified. The thread, and the work in RestartRefresh, stopRefresh and
 * registRefreshManager, exist only when isAdimitToRefresh is true, and that field starts false.
 * registRefreshManager ends the thread and drops the instance, so the next getInstance builds a
 * new one.
 */
package com.obreno.wawagame.common;

import com.obreno.center.util.LogWawa;

/**
 * 刷新 管理类
 *
 */
public class RefreshManager {
	
	private static volatile RefreshManager refreshManager ;
	
	/**
	 *  如果isRefresh为true才刷新
	 */	
	private boolean isRefresh  = true;
	
	/**
	 * 是否循环线程，true循环，false时线程结束
	 */
	private boolean isLoop = true;
	
	private Object obt ;
	
	private Thread thread;
	
	/**
	 * 是否准许循环
	 */
	private boolean isAdimitToRefresh = false;

	private RefreshManager(){
		if(isAdimitToRefresh){
			obt = new Object();
			
			thread = new Thread(){
				// Set when the thread is created, so the first callback comes no earlier than five
				// seconds after start.
				private long oldTime = System.currentTimeMillis();
				
				@Override
				public void run() {
					
					while(isLoop){
						
						//isRefresh为true时一直循环刷新
						while(isRefresh){
							//每5秒刷新一次	
							if((System.currentTimeMillis()-this.oldTime)>=1000*5){
								// The timer resets before the callback, so the next 5 s are
								// counted from the start of this refresh.
								this.oldTime = System.currentTimeMillis();
								
								//如果refreshTabelListener为空那么就不会刷新,重新回到while(isRefresh){}循环
								if(refreshTabelListener!=null){
									refreshTabelListener.refreshTableList();
									LogWawa.i("RefreshThread---time--"+System.currentTimeMillis());
								}
							}
						}
						
						//isLoop仍为true时等待唤醒，否则线程结束
						if(isLoop){
							synchronized (obt) {
								try {
									LogWawa.i("RefreshThread---wait--");
									
									// Woken by RestartRefresh, which turns refreshing back on, or
									// by registRefreshManager, which ends the loop.
									obt.wait();
									
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
						// After waking, isLoop decides: true restarts the inner loop, false leaves
						// both loops.
						if(!isLoop){
							isRefresh = false;
						}else{
							isRefresh = true;
						}
						
						
						LogWawa.i("RefreshThread----isRefresh---"+isRefresh);
						
					}
					LogWawa.i("RefreshThread----isLoop---"+isLoop);
				}
				
			};
			
			thread.start();
		}
		
		
	}

	public  static RefreshManager getInstance(){
		
		if(refreshManager==null){
			refreshManager = new RefreshManager();
		}
		
		return refreshManager;
	}
	
	/**
	 * 重启刷新
	 */
	public void RestartRefresh(){
		if(isAdimitToRefresh){
			synchronized (obt) {
				try {
					LogWawa.i("RefreshThread---notify");
					
					obt.notify();
				} catch (Exception e) {
				}
			}
		}
		
	}
	
	/**
	 * 停止刷新
	 */
	public void stopRefresh(){
		// This only ends the inner loop. The thread then waits until RestartRefresh or
		// registRefreshManager notifies it.
		if(isAdimitToRefresh)
		this.isRefresh = false;
	}
	

	/**
	 * 注销自己
	 */
	public void registRefreshManager(){
		if(isAdimitToRefresh){
			isLoop = false;
			
			synchronized (obt) {
				obt.notify();
			}
			
			removeInstance();
		}
	}
	
	/**
	 *  使该类实例为空，以便下次进入时重新创建以及启动线程
	 */
	public static void removeInstance(){
		refreshManager = null;
	}
	
	
	/** 定义 刷新接口 */
	public interface RefreshTableListListener{
		public void refreshTableList();
	}
	
	private RefreshTableListListener refreshTabelListener;
	
	/**
	 * 注册刷新监听者
	 */
	public void setRefreshTableListener(RefreshTableListListener refreshTableListener){
		this.refreshTabelListener = refreshTableListener;
	}
	
	
}
