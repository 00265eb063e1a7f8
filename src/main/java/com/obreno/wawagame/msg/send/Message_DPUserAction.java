/*
 * Client-to-server record of one player's table action: who acted, in which play id and table, the
 * action type, its target, the next player to act and the pot breakdown. Fields are public and are
 * set directly or through the all-fields constructor.
 */
package com.obreno.wawagame.msg.send;

import com.obreno.center.util.StringParser;

//C->S

public class Message_DPUserAction {
	// 玩家ID
	public int userId;
	// 玩法ID
	public int playId;
	// 桌子Id
	public int tableId;
	public int type;
	
	public String object;

	public int nextUserId;
	// 底池数量
	public int potCount;
	// 底池列表
	public String[] pot;

	/**
	 * Codes for the type field, numbered 0 through 7; a new Message_DPUserAction has type 0, which
	 * equals ACTION_ADD_STAKE.
	 */
	public static final int ACTION_ADD_STAKE = 0, // 加注
			ACTION_FOLLOW_STAKE = 1, // 跟注
			ACTION_ALL_IN = 2, // All
			ACTION_FOLD = 3, // 弃牌
			ACTION_CHECK = 4, // 看牌
			ACTION_GIVE_UP= 5, //give up
			ACTION_CHAT = 6,  //chat
			ACTION_BUY_STAKE = 7;  //BUY IN
	
	public Message_DPUserAction()
	{
		
	}
	
	
	public Message_DPUserAction(int userId, int playId, int tableId, int type,
			String object, int nextUserId, int potCount, String[] pot) {
		super();
		this.userId = userId;
		this.playId = playId;
		this.tableId = tableId;
		this.type = type;
		this.object = object;
		this.nextUserId = nextUserId;
		this.potCount = potCount;
		this.pot = pot;
	}


	public String toString()
	{
		// pot is rendered through StringParser.arrayToStr, and potCount is printed as its own
		// field without being compared to pot's length.
		return "Message_DPUserAction:userId:"+userId+",playId:"+playId+",tableId:"+tableId+",type:"+type+
				",object:"+object+",nextUserId:"+nextUserId+",potCount:"+potCount+",pot:"+StringParser.arrayToStr(pot);
	}
}
