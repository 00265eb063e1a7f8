/*
 * Runs on a worker thread to fill an EventData's icon or exit bitmap, then tells a Handler it has
 * finished. msgKey picks which bitmap to load, and each run uses a new ImageManager. The whole
 * step holds the lock on the shared list.
 */
package com.obreno.wawagame.netwrok.request;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obreno.wawagame.netwrok.entity.EventData;

import java.util.List;

public class ImgEventLoad implements Runnable {
	public final static int EVENT_LOAD_ICON = 23;
	public final static int EVENT_LOAD_TITLE = 24;
	public final static int EVENT_LOAD_EXIT = 25;
	private List<EventData> eventDatas;
	private int msgKey;
	private int index;
	private Handler handler;
	private EventData eventData;

	public ImgEventLoad(List<EventData> fsnList, EventData fsnData, int index, Handler handler, int msgKey) {
		this.eventDatas = fsnList;
		this.index = index;
		this.handler = handler;
		this.msgKey = msgKey;
		this.eventData = fsnData;
	}

	@Override
	public void run() {
		if (eventDatas == null)
			return;
		// Because of this lock, loads that share the same list run one at a time.
		synchronized (eventDatas) {
			switch (msgKey) {
			case EVENT_LOAD_ICON:
				if (null == eventData.getIconBitmap()) {
					Bitmap bit = new ImageManager().getFromCache(eventData.getImgIconUrl(), eventData, false);
					if (bit != null) {
						eventData.setIconBitmap(bit);
					}
					if (bit != null && bit.isRecycled()) {
						bit.recycle();
					}
				}
				break;
			case EVENT_LOAD_EXIT:
				if (null == eventData.getExitBitmap()) {
					Bitmap bit = new ImageManager().getFromCache(eventData.getImgExitUrl(), eventData, false);
					if (bit != null) {
						eventData.setExitBitmap(bit);
					}
					if (bit != null && bit.isRecycled()) {
						bit.recycle();
					}
				}
				break;
			default:

				break;
			}
			// A message is sent for every key, including EVENT_LOAD_TITLE, which loads nothing.
			// arg1 is 1 and arg2 is the item index, whether or not a bitmap was found.
			Message msg = new Message();
			msg.what = msgKey;
			msg.arg1 = 1;
			msg.arg2 = index;
			if (handler != null)
				handler.sendMessage(msg);
			eventData = null;
		}
	}
}
