/*
 * Requests notice lists and notice bodies, and passes the replies to the view layer as plain
 * holder objects. A list view event asks for every notice in box 1 from position 1. A content view
 * event carries an Integer message id and asks for that notice's body. Replies arrive at
 * executeList, executeContent and executeSysMsgList once the constructor has registered this
 * executor with MsgNoticeDataFilter. Each reply method packs its data and fetches the view proxy
 * at call time instead of caching it.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgNoticeDataFilter;
import com.obreno.center.data.filter.MsgNoticeDataFilter.IMsgNoticeExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.util.List;

public class MsgNoticeDataExecutor implements IMsgNoticeExecutor,
		IMvEventExcuter {

	// 处理通知相关事件
	public static final int MVE_NOTICE_REQUEST_LIST = 6291537;
	public static final int MVE_NOTICE_REQUEST_CONTENT = 6291538;
	//系统和用户的消息
	public static final int MVE_NOTICE_SYS_MSG_LIST = 6291539;

	/**
	 * Created lazily by getInstance. That first call also registers the executor with the filter.
	 */
	private static MsgNoticeDataExecutor instance = null;

	/**
	 * Only the list and content codes are claimed. MVE_NOTICE_SYS_MSG_LIST only tags outgoing view
	 * calls.
	 */
	private int[] filters = { MVE_NOTICE_REQUEST_LIST, MVE_NOTICE_REQUEST_CONTENT };

	private MsgNoticeDataExecutor() {
		MsgNoticeDataFilter.getInstance().setExecutor(this);
	}

	public static MsgNoticeDataExecutor getInstance() {
		if (instance == null) {
			instance = new MsgNoticeDataExecutor();
		}
		return instance;
	}

	/**
	 * The arrays are stored as given, not copied, so later changes to them show in the view's
	 * data. count is passed through without a check against the array lengths.
	 */
	public void executeList(int count, int[] msgIds, int[] publishOwners,
			int[] ownerIds, String[] createTimes, String[] msgSubjects) {
		NoticeListContent listContent = new NoticeListContent();
		listContent.count = count;
		listContent.msgIds = msgIds;
		listContent.publishOwners = publishOwners;
		listContent.ownerIds = ownerIds;
		listContent.createTimes = createTimes;
		listContent.msgSubjects = msgSubjects;
		
		// The proxy is fetched on every call, so one set up after this executor was built is still
		// used.
		IViewCallManager callManager = ViewSystem.getInstance()
				.getViewCallProxy();
		if (callManager != null) {
			callManager.callView(new ViewCallData(MVE_NOTICE_REQUEST_LIST,
					listContent));
		}
	}

	public void executeContent(String msgContentStr, int responseId,
			int hasNewMsg, int msgId, int boxId) {
		NoticeContent noticeContent = new NoticeContent();
		noticeContent.msgContentStr = msgContentStr;
		noticeContent.responseId = responseId;
		noticeContent.hasNewMsg = hasNewMsg;
		noticeContent.msgId= msgId;
		noticeContent.boxId=boxId;
	
		IViewCallManager callManager = ViewSystem.getInstance()
				.getViewCallProxy();
		if (callManager != null) {
			callManager.callView(new ViewCallData(MVE_NOTICE_REQUEST_CONTENT,
					noticeContent));
		}
	}

	public void requestMsgList(int boxId, int startPosition, int count) {
		LogWawa.i("notice<-->request公告列表" + "count=" + count);
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {});
		// The message layout is a box byte, then two shorts. The receiver reads them in this
		// order.
		bw.writeByte(boxId);
		bw.writeShort( startPosition); // 开始的位置，从 1开始
		bw.writeShort(count); // 从第开始条到第n条
		MessageManager.sendMessage(bw);
	}

	/**
	 * Sends the message id as an int followed by the box as a byte. It can be called without an
	 * instance.
	 */
	public static void requestMsgContent(int msgId, int boxId) {
		LogWawa.i("notice<-->request公告内容" + "msgId=" + msgId);
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {});
		bw.writeInt(msgId); // 消息的内部ID
		bw.writeByte(boxId); //公告或者邮箱
		MessageManager.sendMessage(bw);
	}
	
	public static void requestRemoveMsg(int msgId, int boxId) {
		LogWawa.i("notice<-->request公告内容" + "msgId=" + msgId);
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {});
		bw.writeInt(msgId); // 消息的内部ID
		bw.writeByte(boxId); //公告或者邮箱
		MessageManager.sendMessage(bw);
	}

	public boolean excuteMvEvent(MvEventData event) {
		int eventCode = event.getEventCode();
		boolean isExecuted = true;

		switch (eventCode) {
		case MVE_NOTICE_REQUEST_LIST:
			// A list request always counts as handled because requestNoticeList returns true.
			isExecuted = requestNoticeList();
			break;
		case MVE_NOTICE_REQUEST_CONTENT:
			isExecuted = requestNoticeContent(event);
			break;
		default:
			isExecuted = false;
			break;
		}

		return isExecuted;
	}

	public int[] getMvEventFilters() {
		return filters;
	}

	private boolean requestNoticeList() {
		int boxId = 1;// 1 公告 ；2 系统消息
		int startPosition = 1; // 开始的位置，从 1开始
		int count = 0; // 从第开始条到第n条，为0时表示不限制
		// With these values the request covers box 1 from its first entry with no upper limit.
		requestMsgList(boxId, startPosition, count);
		return true;
	}

	private boolean requestNoticeContent(MvEventData event) {
		boolean isConsumed;
		// A null or non-Integer object is logged and reported as not handled, and nothing is sent.
		if (event.getObject() == null || !(event.getObject() instanceof Integer)) {
			LogWawa
					.i("MvEventData is not a valid int value, should be a int msgId");
			isConsumed = false;

		} else {
			// The Integer is unboxed when passed on. boxId is fixed, so this path only asks for
			// notice content.
			Integer msgId = (Integer) event.getObject();
			int boxId = 1;//公告
			requestMsgContent(msgId, boxId);
			isConsumed = true;
		}
		return isConsumed;
	}

	/**
	 * Passes a ready-built list to the view unchanged under MVE_NOTICE_SYS_MSG_LIST. A null proxy
	 * drops it.
	 */
	public void executeSysMsgList(NoticeSysMsgList msgList){
		IViewCallManager callManager = ViewSystem.getInstance()
		.getViewCallProxy();
		if (callManager != null) {
			callManager.callView(new ViewCallData(MVE_NOTICE_SYS_MSG_LIST,
					msgList));
		}
	}
	
	/**
	 * Filled by executeList and delivered to the view under MVE_NOTICE_REQUEST_LIST.
	 */
	public static class NoticeListContent {
		public int count;
		public int[] msgIds;
		public int[] publishOwners;
		public int[] ownerIds;
		public String[] createTimes;
		public String[] msgSubjects;
	}
	
	/**
	 * Filled by executeContent and delivered under MVE_NOTICE_REQUEST_CONTENT, keeping both the
	 * message id and the box it came from.
	 */
	public static class NoticeContent {
		public String msgContentStr;
		public int responseId;
		public int hasNewMsg;
		public int msgId;
		public int boxId;
		
	}
	
	/**
	 * One entry of a system-message reply. The int fields are codes whose meanings are listed on
	 * each field.
	 */
	public static class NoticeSysMsg {
		public int msgId;
		public int fromUserId;

		/** 1：管理员，2：系统，3：游戏 */
		public int fromWay;
		
		/** 1：新消息，2：已阅读 */
		public int status;

		/** 1=公告,2=系统消息,3：邮件 */
		public int msgType;
		/** 若有提到用户名,表示是否差找NICK_NAME,0不查表,1表示查 */
		public int flag;
		public String createTime;
		public String subject;
		public String nickName;

		/** 系统消息子类型 */
		public int msgSubType;

		/**
		 * Builds a one-line summary of every field. Null strings appear as "null".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("NoticeSysMsg : ");
			sb.append("msgId=" + msgId);
			sb.append(", fromUserId=" + fromUserId);
			sb.append(", fromWay=" + fromWay);
			sb.append(", status=" + status);
			sb.append(", msgType=" + msgType);
			sb.append(", flag=" + flag);
			sb.append(", createTime=" + createTime);
			sb.append(", subject=" + subject);
			sb.append(", nickName=" + nickName);
			sb.append(", msgSubType=" + msgSubType);
			return sb.toString();
		}
	}
	
	/**
	 * Delivered to the view by executeSysMsgList. boxId tells which box the entries came from.
	 */
	public static class NoticeSysMsgList {
		public int count;
		public List<NoticeSysMsg> noticeSysMsgs;
		/** 1=公告,2=系统消息,3：邮件 */
		public int boxId;

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("NoticeSysMsgList : ");
			sb.append("count=" + count);
			// The list text follows the count digits with no separator between them.
			sb.append(StringParser.listToStr(noticeSysMsgs));
			sb.append(", boxId=" + boxId);
			return sb.toString();
		}
	}


}
