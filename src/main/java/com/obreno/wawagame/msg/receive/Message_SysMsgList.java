/*
 * Holds a received list of system messages: a count plus SysMsg entries, each with ids, type,
 * text, time, sender, a reference id and a read status. Fields are public and filled by a
 * constructor or directly. toString prints the whole list through StringParser.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_SysMsgList {
	public static class SysMsg {
		
		public int msgId;// 消息ID
		public int msgType;// 消息类型
		public String content;// 内容
		public String msgTime;// 消息时间
		public int fromUserId;// fromUserID
		public int referId;// 对应id
		public int status;//消息当前状态 0->未查看 1->已经查看
		
		public SysMsg() {
			super();
		}

		public SysMsg(int msgId, int msgType, String content, String msgTime,
				int fromUserId, int referId, int status) {
			super();
			this.msgId = msgId;
			this.msgType = msgType;
			this.content = content;
			this.msgTime = msgTime;
			this.fromUserId = fromUserId;
			this.referId = referId;
			this.status = status;
		}

		@Override
		public String toString() {
			return "SysMsg:" + "msgId:" + msgId + ",msgType:" + msgType
					+ ",content:" + content + ",msgTime:" + msgTime
					+ ",fromUserId:" + fromUserId + ",referId:" + referId+ "status:"+status;
		}
	}
	
	public int count; // 个数
	/**
	 * Empty by default; the two-argument constructor replaces it with the caller's list. count is
	 * not derived from the list's size.
	 */
	public List<SysMsg> sysMsgList = new ArrayList<Message_SysMsgList.SysMsg>();
	
	public Message_SysMsgList() {}
	
	public Message_SysMsgList(int count, List<SysMsg> sysMsgList) {
		super();
		this.count = count;
		this.sysMsgList = sysMsgList;
	}

	@Override
	public String toString() {
		return "Message_SysMsgList:" + "count" + count + ",sysMsgList:" + StringParser.listToStr(sysMsgList);
	}
}
