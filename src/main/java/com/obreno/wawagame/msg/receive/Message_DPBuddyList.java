/*
 * Holds a received buddy list: a type code, a count, and one Buddy entry per element. Each Buddy
 * carries an id, icon, nickname, gameCash text, online state, table and room placement, gender and
 * serviceCoder. Both classes only hold public fields, their full constructors assign every
 * argument in order, and toString passes the list to StringParser.listToStr.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPBuddyList {
	
	public int type;
	public int count;
	/**
	 * Starts as an empty ArrayList, so a default-constructed message can be filled with add. The
	 * three-argument constructor swaps in the caller's own list.
	 */
	public List<Buddy> buddyList = new ArrayList<Buddy>();
	
	public Message_DPBuddyList() {
	}

	public Message_DPBuddyList(int type, int count, List<Buddy> buddyList) {
		super();
		this.type = type;
		this.count = count;
		this.buddyList = buddyList;
	}

	@Override
	public String toString() {
		return "Message_DPBuddyList:type:"+type+",count:"+count+",buddyList:"+StringParser.listToStr(buddyList);
	}
	
	public static class Buddy{
		public int userId;
		public int iconId;
		public String iconTs;
		public String nickName;
		public String gameCash;
		public String onlineStr;
		public int presentFlag;
		public int online;
		public int tableId;
		public int isFull;
		public int roomId;
		public int gender;
		public int serviceCoder;

		public Buddy() {
		}

		/**
		 * There are thirteen positional arguments, most of them int, so swapping two ints such as
		 * tableId and roomId still compiles; call sites must keep this order.
		 */
		public Buddy(int userId, int iconId, String iconTs, String nickName,
				String gameCash, String onlineStr, int presentFlag, int online,
				int tableId, int isFull, int roomId,int gender ,int serviceCoder) {
			super();
			this.userId = userId;
			this.iconId = iconId;
			this.iconTs = iconTs;
			this.nickName = nickName;
			this.gameCash = gameCash;
			this.onlineStr = onlineStr;
			this.presentFlag = presentFlag;
			this.online = online;
			this.tableId = tableId;
			this.isFull = isFull;
			this.roomId = roomId;
			this.gender = gender;
			this.serviceCoder = serviceCoder;
		}

		@Override
		public String toString() {
			return "Buddy:userId:"+userId+",iconId:"+iconId+",iconTs:"+iconTs+",nickName:"+nickName+",gameCash:"+gameCash
					+",onlineStr:"+onlineStr+",presentFlag:"+presentFlag
					+",online:"+ online+",tableId:"+tableId+",isFull:"+isFull+",roomId:"+roomId+",gender:"+gender+",serviceCoder:"+serviceCoder;
		}		
	}
}
