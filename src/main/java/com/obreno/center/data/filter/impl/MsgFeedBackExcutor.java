/*
 * Sends user feedback text as a raw message: a view raises MVE_FEED_BACK_SEND_INFO with a
 * FeedBackInfo payload, and sendFeedBackInfo serialises it with BytesWriter and hands it to
 * MessageManager. The class keeps no state besides its singleton and filter list.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;

public class MsgFeedBackExcutor implements ViewSystem.IMvEventExcuter {

	private static MsgFeedBackExcutor instance = null;

	public static MsgFeedBackExcutor getInstance() {
		if (instance == null)
			instance = new MsgFeedBackExcutor();
		return instance;
	}

	private MsgFeedBackExcutor() {
	}

	public final static int MVE_FEED_BACK_SEND_INFO = 0x00300051;

	private int[] filters = new int[] { MVE_FEED_BACK_SEND_INFO, };

	@Override
	public boolean excuteMvEvent(MvEventData data) {
		boolean result = false;
		switch (data.getEventCode()) {
		case MVE_FEED_BACK_SEND_INFO:
			result = sendFeedBackInfo(data);
			break;
		}
		return result;
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	/**
	 * 发送反馈信息
	 */
	private boolean sendFeedBackInfo(MvEventData data) {
		boolean result = false;
		if (data.getObject() != null
				&& data.getObject() instanceof FeedBackInfo) {
			FeedBackInfo feedBackInfo = (FeedBackInfo) data.getObject();
			// Fields are written in a fixed order: three header bytes, the message type (1002 when
			// isHK, else 1001), target byte 8, the content with an Adr: prefix, then a zero byte.
			int msgType = feedBackInfo.isHK ? 1002
					: 1001;
			int target = 8;
			String content = "Adr:" + feedBackInfo.content;// 消息内容
			int info = 0x000000;
			BytesWriter writer = new BytesWriter();
			byte[] head = { 4, 2, '\n' };
			writer.write(head);
			writer.writeInt(msgType);
			writer.writeByte(target);
			writer.writeUTF(content);
			writer.writeByte(info);
			MessageManager.sendMessage(writer);
			result = true;
		} else
			LogWawa.i("the MvEventData's obj is not a valid FeedBackInfo obj");
		return result;
	}

	/**
	 * Being a non-static inner class, an instance needs an enclosing executor, as in
	 * getInstance().new FeedBackInfo().
	 */
	public class FeedBackInfo {
		/** 反馈内容 */
		public String content;
		/** 是否是香港用户 */
		public boolean isHK;
	}
}
