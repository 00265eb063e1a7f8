/*
 * Data holders for a received hand record. The outer message holds hand-wide data (id, start and
 * end times, button and blind seats, board cards), a PlayRecord for each player and a list of Pot
 * entries. Each PlayRecord nests its own list of Action entries. Amounts are kept as strings and
 * cards as byte arrays, all stored as given without parsing. Counts sit beside the lists but are
 * never derived from or checked against them. toString walks every level through StringParser.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_PlayRecord {

	/**
	 * One pot of the hand, with its amount and the tax taken from it, both kept as text.
	 */
	public static class Pot {

		public String potMoney;//奖池金额
		public String tax;//本奖池的抽水

		public Pot() {
			super();
		}

		public Pot(String potMoney, String tax) {
			super();
			this.potMoney = potMoney;
			this.tax = tax;
		}

		@Override
		public String toString() {
			return "Pot:" + "potMoney:" + potMoney + ",tax:" + tax;
		}

	}
	
	/**
	 * One player action. round and actionType are plain ints and are not interpreted here.
	 */
	public static class Action {
		
		public int round; // 轮次
		public int actionType;// 动作
		public String stake; // 下注金额
		
		public Action() {
			super();
		}

		public Action(int round, int actionType, String stake) {
			super();
			this.round = round;
			this.actionType = actionType;
			this.stake = stake;
		}

		@Override
		public String toString() {
			return "Action:" + "round:" + round + ",actionType:" + actionType + ",stake:" + stake;
		}

	}
	
	public static class PlayRecord {

		public int seatNo;// 座位号
		public int userId;//用户编号UserID
		public int iconId;//用户头像ID
		public String iconTs;//头像时间戳
		public String nickName;//用户昵称
		public String bi;//买入金额
		/**
		 * holeCard and handCard are stored by reference, so later changes to the caller's arrays
		 * show up here.
		 */
		public byte[] holeCard;//底牌
		public int handCardType;//牌型
		public byte[] handCard;//手牌
		public int result;//结果
		public String winMoney;//赢取该池的总金额
		public int endRound;//结束轮
		public int outCardFlag;//亮牌标志，0：未亮牌；1亮牌
		/**
		 * Stored apart from actionList.size(); nothing here keeps the two equal.
		 */
		public int actionCount;//动作个数
		/**
		 * Empty by default, so the no-argument constructor gives a usable list. The full
		 * constructor replaces it with the caller's list, which may be null.
		 */
		public List<Action> actionList = new ArrayList<Action>();
		
		public PlayRecord() {
			super();
		}

		public PlayRecord(int seatNo, int userId, int iconId, String iconTs,
				String nickName, String bi, byte[] holeCard, int handCardType,
				byte[] handCard, int result, String winMoney, int endRound, int outCardFlag,
				int actionCount, List<Action> actionList) {
			super();
			this.seatNo = seatNo;
			this.userId = userId;
			this.iconId = iconId;
			this.iconTs = iconTs;
			this.nickName = nickName;
			this.bi = bi;
			this.holeCard = holeCard;
			this.handCardType = handCardType;
			this.handCard = handCard;
			this.result = result;
			this.winMoney = winMoney;
			this.endRound = endRound;
			this.outCardFlag = outCardFlag;
			this.actionCount = actionCount;
			this.actionList = actionList;
		}

		@Override
		public String toString() {
			return "PlayRecord:" + "seatNo:" + seatNo + ",userId:" + userId + ",iconId:" + iconId 
					+ ",iconTs:" + iconTs + ",nickName:" + nickName + ",holeCard:" + StringParser.bytesToStr(holeCard)
					+ ",handCardType:" + handCardType + ",handCard:" + StringParser.bytesToStr(handCard) 
					+ ",result:" + result + ",winMoney:" + winMoney 
					+ ",endRound:" + endRound + ",outCardFlag:" + outCardFlag + ",actionCount:" + actionCount 
					+ ",actionList:" + StringParser.listToStr(actionList);
		}

	}

	public String playId;// 局ID
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	public int btn;
	public int sbSeatNo;
	public int bbSeatNo;
	public byte[] cards;
	public int playerCount;
	/**
	 * Unlike the nested lists, playRecordList and potList are not initialized where declared. The
	 * no-argument constructor creates them, while the full constructor takes the caller's
	 * references as they are.
	 */
	public List<PlayRecord> playRecordList;
	public int potCount;
	public List<Pot> potList;
	
	/**
	 * Creating both lists here lets callers add players and pots to an empty record without null
	 * checks.
	 */
	public Message_PlayRecord() {
		super();
		this.playRecordList = new ArrayList<Message_PlayRecord.PlayRecord>();
		this.potList = new ArrayList<Message_PlayRecord.Pot>();
	}

	public Message_PlayRecord(String playId, String startTime, String endTime,
			int btn, int sbSeatNo, int bbSeatNo, byte[] cards,
			int playerCount, List<PlayRecord> playRecordList, int potCount,
			List<Pot> potList) {
		super();
		this.playId = playId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.btn = btn;
		this.sbSeatNo = sbSeatNo;
		this.bbSeatNo = bbSeatNo;
		this.cards = cards;
		this.playerCount = playerCount;
		this.playRecordList = playRecordList;
		this.potCount = potCount;
		this.potList = potList;
	}

	@Override
	public String toString() {
		return "Message_PlayRecord:" + "playId" + playId + ",startTime:"
				+ startTime + ",endTime:" + endTime + ",btn:" + btn
				+ ",sbSeatNo:" + sbSeatNo + ",bbSeatNo:" + bbSeatNo
				+ ",cards:" + StringParser.bytesToStr(cards)+ ",playerCount:"
				+ playerCount + ",playRecordList:" + StringParser.listToStr(playRecordList)
				+ ",potCount:" + potCount+ ",potList:" + StringParser.listToStr(potList);
	}
}
