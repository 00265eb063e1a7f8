/*
 * Keeps an estimate of the current server time. updataServerTime stores a server timestamp, and a
 * shared Timer adds 500 ms to an offset every 500 ms, so the getters return that timestamp plus
 * elapsed time in 500 ms steps. All static state is guarded by the class lock, and destory stops
 * the ticking until the next update.
 */
package com.obreno.center.location;

import android.text.format.Time;

import com.obreno.center.util.LogWawa;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class DateUtilsWawa {
	private static int period = 500; //milliseconds
	private static long serverTime;
	private static long spaceTime;
	
	private static Timer timer;
	
	
	
	/**
	 * Resets the offset but keeps any running timer. The first call fires its task at once, so the
	 * offset is already 500 right after the first update, and 1.2 s later it is 1500.
	 */
	public synchronized static void updataServerTime(long time) {
		serverTime = time;
		spaceTime = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		LogWawa.i("updataServerTime--:" + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH)+1) + "月" + c.get(Calendar.DATE) + "日");
		LogWawa.i("updataServerTime--:" + c.get(Calendar.HOUR_OF_DAY) + "时" + c.get(Calendar.MINUTE) + "分" + c.get(Calendar.SECOND) + "秒" + c.get(Calendar.MILLISECOND) + "毫秒");
		if(timer == null){
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					synchronized (DateUtilsWawa.class) {
						spaceTime += period;
					}
				}
			};
			timer.schedule(task, 0, period);
		}
	}
	
	public synchronized static long getServerTimeLong(){
		return serverTime + spaceTime;
	}
	
	public synchronized static Calendar getServerTimeCalendar(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(serverTime + spaceTime);
		return c;
	}
	
	public synchronized static boolean isToday(long when, boolean isLocaletime){
		Time then = new Time();
		then.set(when);
		int thenYear = then.year;
		int thenMonth = then.month;
		int thenMonthDay = then.monthDay;

		Time now = new Time();
		if(isLocaletime){
			now.set(System.currentTimeMillis());
		}else{
			now.set(getServerTimeLong());
		}
		
		return (thenYear == now.year) 
				&& (thenMonth == now.month) 
				&& (thenMonthDay == now.monthDay);
	}
	
	public synchronized static void destory(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
}
