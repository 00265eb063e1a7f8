/*
 * Heartbeat watchdog: checkHeart sends a heartbeat and ticks every 100 ms, and after delay/100
 * ticks it reports CODE_ERROR_CONNECT_DELAY. If recvHeart arrives within delay ms it reports
 * CODE_CONNECT_NOMAL and cancels the timer. With delay 3000 the timeout fires on the 30th tick,
 * about 2.9 s, because the first tick runs at once.
 */
package com.obreno.center.net.communication;

import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.LogWawa;

import java.util.Timer;
import java.util.TimerTask;

public class HeartMessageTimer {

	private static Timer timer;

	private static int delay;

	private static long startTime;

	public static synchronized void checkHeart(int delay1) {
		delay = delay1;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count;
			@Override
			public void run() {
				synchronized (HeartMessageTimer.class) {
				count++;
				
			
				// 超过delay毫秒仍未收到心跳回应
				if(count >= (delay/100))
				{
					
					// Zeroing delay makes a late recvHeart fail its elapsed-time check, so no
					// normal state is reported.
					delay=0;
					CommunicationProxy.onStateChange(CommunicationProxy.CODE_ERROR_CONNECT_DELAY, "");
					
					if (timer != null) {
						
						timer.cancel();
						
						timer = null;
						
						
						
					}
				}
				}

			}
			
		}, 0, 100);
		RequestMsgManager.sendHeartBreak();
		startTime = System.currentTimeMillis();
	}

	protected static synchronized void recvHeart() {
		if (System.currentTimeMillis() - startTime < delay) {
			if (timer != null) {
				LogWawa.i("netconnstate--recvHeart-主动心跳检测接收消息成功" );
				CommunicationProxy.onStateChange(CommunicationProxy.CODE_CONNECT_NOMAL, "");
				timer.cancel();
				timer = null;
			}
		}

	}

}
