/*
 * Holds the start message for a play at a table: playId and tableId, the holeCards bytes, btn, the
 * first, sb and bb user ids, userGameCash, and a list of PlayerInfo entries, each pairing a userId
 * with a bi string. The list starts empty, and the ten-argument constructor replaces it with the
 * caller's list. toString prints holeCards with Arrays.toString and the list through
 * StringParser.listToStr.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Message_DPGameStart {
	
	public int playId;
	public int tableId;
	public byte[] holeCards;
	public int btn;
	public int firstUserID;
	public int sbUserID;
	public int bbUserID;
	public String userGameCash;
	/**
	 * playerCount is kept separately and is not checked against playerInfoList.size().
	 */
	public int playerCount;
	public List<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();
	
	public Message_DPGameStart() {
	}

	public Message_DPGameStart(int playId, int tableId, byte[] holeCards,
			int btn, int firstUserID, int sbUserID, int bbUserID,
			String userGameCash, int playerCount,
			List<PlayerInfo> playerInfoList) {
		super();
		this.playId = playId;
		this.tableId = tableId;
		this.holeCards = holeCards;
		this.btn = btn;
		this.firstUserID = firstUserID;
		this.sbUserID = sbUserID;
		this.bbUserID = bbUserID;
		this.userGameCash = userGameCash;
		this.playerCount = playerCount;
		this.playerInfoList = playerInfoList;
	}

	@Override
	public String toString() {
		return "Message_DPGameStart:playId"+playId+",tableId:"+tableId+",holeCards:"+Arrays.toString(holeCards)
				+",btn:"+btn+",firstUserID:"+firstUserID+",sbUserID:"+sbUserID
				+",bbUserID:"+bbUserID+",userGameCash:"+userGameCash+",playerCount:"+playerCount
				+",playerInfoList:"+StringParser.listToStr(playerInfoList);
	}
	
	public static class PlayerInfo{
		public int userId;
		public String bi;
		
		public PlayerInfo() {
			super();
		}

		public PlayerInfo(int userId, String bi) {
			super();
			this.userId = userId;
			this.bi = bi;
		}

		@Override
		public String toString() {
			return "PlayerInfo:,userId:" + userId + ",bi:"
					+ bi;
		}
		
	}
	
	
}
