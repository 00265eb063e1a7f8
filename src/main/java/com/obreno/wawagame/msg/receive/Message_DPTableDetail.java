/*
 * Carries a table snapshot: enterType and onlineCount, the table id and name, playId, round and
 * btn, the myHoleCard and cards byte arrays, nextUserId, potCount with pots as strings, and a list
 * of Player entries. After these come the room settings (roomId, sb, player, the Bi limits, tax,
 * minChipIn) and the stake, timing and round-index values. The 35-argument constructor assigns
 * every parameter to the field of the same name. toString prints every field, passing the arrays
 * and the list through StringParser.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPTableDetail {
	
	public int enterType;
	public int onlineCount;
	public int tableId;
	public String tableName;
	public int playId;
	public int round;
	public int btn;
	public byte[] myHoleCard;
	public byte[] cards;
	public int nextUserId;
	/**
	 * potCount and pots are stored separately, and pots.length is not checked against potCount;
	 * the same holds for playerCount and playerList.
	 */
	public int potCount;
	public String[] pots;
	public int playerCount;
	public List<Player> playerList = new ArrayList<Message_DPTableDetail.Player>();
	public int roomId;
	public int sb;
	public int player;
	public int leastBi;
	public int mostBi;
	public int defaultBi;
	public int tax;
	public String minChipIn;
	public int lastPlayID;
	public int curStake;
	public int lastStake;
	public int handCardType;
	public String userGameCash;
	/**
	 * stepTime, tableWaitTime, rIndex and rTotal are Java bytes, so each holds -128..127, and
	 * toString prints them as signed decimal numbers.
	 */
	public byte stepTime;
	public byte tableWaitTime;
	public byte rIndex;
	public byte rTotal;
	public int bullion;
	public int stakeCash;
	public int royal;
	public int nextRoomMax;
	
	
	public Message_DPTableDetail() {
		super();
	}
	
	
	/**
	 * There are thirty-five positional arguments in field order. Many share the type int or byte,
	 * so swapped arguments compile silently. The array and list arguments are stored by reference.
	 */
	public Message_DPTableDetail(int enterType, int onlineCount, int tableId,
			String tableName, int playId, int round, int btn,
			byte[] myHoleCard, byte[] cards, int nextUserId, int potCount,
			String[] pots, int playerCount, List<Player> playerList,
			int roomId, int sb, int player, int leastBi, int mostBi,
			int defaultBi, int tax, String minChipIn, int lastPlayID,
			int curStake, int lastStake, int handCardType,
			String userGameCash, byte stepTime, byte tableWaitTime, byte rIndex,
			byte rTotal, byte bullion, int stakeCash, int royal, int nextRoomMax) {
		super();
		this.enterType = enterType;
		this.onlineCount = onlineCount;
		this.tableId = tableId;
		this.tableName = tableName;
		this.playId = playId;
		this.round = round;
		this.btn = btn;
		this.myHoleCard = myHoleCard;
		this.cards = cards;
		this.nextUserId = nextUserId;
		this.potCount = potCount;
		this.pots = pots;
		this.playerCount = playerCount;
		this.playerList = playerList;
		this.roomId = roomId;
		this.sb = sb;
		this.player = player;
		this.leastBi = leastBi;
		this.mostBi = mostBi;
		this.defaultBi = defaultBi;
		this.tax = tax;
		this.minChipIn = minChipIn;
		this.lastPlayID = lastPlayID;
		this.curStake = curStake;
		this.lastStake = lastStake;
		this.handCardType = handCardType;
		this.userGameCash = userGameCash;
		this.stepTime = stepTime;
		this.tableWaitTime = tableWaitTime;
		this.rIndex = rIndex;
		this.rTotal = rTotal;
		this.bullion = bullion;
		this.stakeCash = stakeCash;
		this.royal = royal;
		this.nextRoomMax = nextRoomMax;
	}


	@Override
	public String toString() {
		return "Message_DPTableDetail--enterType:"+enterType+",onlineCount:"+onlineCount
				+",tableID:"+tableId+",tableName:"+tableName+",playId:"+playId+",round:"+round+",btn:"+btn
				+",myHoleCard:"+StringParser.bytesToStr(myHoleCard)+",cards:"+StringParser.bytesToStr(cards)+",nextUserId:"+nextUserId
				+",potCount:"+potCount+",pots:"+StringParser.arrayToStr(pots)+",playerCount:"+playerCount+",playerList:"+StringParser.listToStr(playerList)
				+",roomId:"+roomId+",sb:"+sb+",player:"+player+",leastBi:"+leastBi+",mostBi:"+mostBi+",defaultBi:"+defaultBi+",tax:"+tax
				+",minChipIn:"+minChipIn+",lastPlayID:"+lastPlayID+",curStake:"+curStake+",lastStake:"+lastStake+",handCardType:"+handCardType
				+",userGameCash:"+userGameCash+",stepTime:"+stepTime+",tableWaitTime:"+tableWaitTime+",rIndex:"+rIndex+",rTotal:"+rTotal
				+",bullion:"+bullion+",stakeCash:"+stakeCash+",royal:"+royal+",nextRoomMax:"+nextRoomMax;
	}

	
	
	public static class Player{
		public int position;
		public int userId;
		/** 用户在整个牌局中的输赢状态（0：输，1：赢）*/
		public int stakeStatus;
		public int iconID;
		public String iconTs;
		public String nickname;
		public String bi;
		public String stake;
		/**0：没有坐下，1：坐下*/
		public int gotSeat;
		public int gender;
		/**
		 * This field is named serviceCode, while the buddy and enter-player messages use
		 * serviceCoder, so code copying between these classes cannot rely on matching names.
		 */
		public int serviceCode;
		
		public Player() {
		}
		
		/**
		 * There are eleven positional arguments, and stakeStatus and gotSeat sit among other ints,
		 * so callers must pass them in this exact order.
		 */
		public Player(int position, int userId, int stakeStatus, int iconID,
				String iconTs, String nickname, String bi, String stake,
				int gotSeat, int gender, int serviceCode) {
			super();
			this.position = position;
			this.userId = userId;
			this.stakeStatus = stakeStatus;
			this.iconID = iconID;
			this.iconTs = iconTs;
			this.nickname = nickname;
			this.bi = bi;
			this.stake = stake;
			this.gotSeat = gotSeat;
			this.gender = gender;
			this.serviceCode = serviceCode;
		}
		
		@Override
		public String toString() {
			return "Player:position:"+position+",userId:"+userId+",stakeStatus:"+stakeStatus+",iconID:"+iconID+",iconTs:"+iconTs
					+",nickname:"+nickname+",bi:"+bi+",stake:"+stake+",gotSeat:"+gotSeat+",gender:"+gender+",serviceCode:"+serviceCode;
		}
		
		
	}
	
}
