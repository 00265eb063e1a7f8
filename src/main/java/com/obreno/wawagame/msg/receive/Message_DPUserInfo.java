/*
 * Flat data holder for a received user-profile message: identity, play statistics, friend and
 * online state, gift permission and a few service fields. The longer constructor delegates to the
 * shorter one and then sets the online, table and gift fields. The remaining fields are assigned
 * directly. toString prints every field and turns the card bytes into text through StringParser.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

public class Message_DPUserInfo {
	public int userId;// 玩家的userID
	public int iconId;// 玩家的iconID
	public String iconTs;// 头像时间戳
	public String nickname;// 昵称
	public String gameCash;// 玩家的金币
	public int gender;// 玩家的性别。1：男；2：女
	public int winPlay;// 玩家的胜利局数
	public int flopPlay;// 玩家的翻牌数
	public int showdownPlay;// 玩家的摊牌次数
	public int allPlay;// 玩家的总手数
	public String weekWin;// 玩家的本周盈利
	public String region;// 地域
	public String dayMaxWin;// 最大单日盈利
	/**
	 * Stored by reference: the constructor keeps the caller's array, so later changes to that
	 * array show up here.
	 */
	public byte[] bestHandCard;// 可知的最佳手牌
	public int isBuddy;// 是否好友 取值为0-没有；1-有
	public int isOnLine; // 0-不在线；1-在线
	/**
	 * Set only by the longer constructor, along with isFull and roomId; the shorter constructor
	 * leaves all three at 0.
	 */
	public int tableId; 
	public int isFull;
	public int roomId;
	public String onLineStr;// 在线还是离线字符串
	public int presentFlag;// 0-允许赠送；1-不允许赠送
	public int bullionCount;// 金条数
	
	/**
	 * No constructor sets this field or the four below it. They stay 0 or null unless assigned
	 * after construction, and toString still prints them.
	 */
	public int serviceCode;
	public String endDate;
	public String curDate;
	public int addStakeCount;
	public int stakeCount;
	
	public Message_DPUserInfo() {
		super();
	}

	public Message_DPUserInfo(int userId, int iconId, String iconTs,
			String nickname, String gameCash, int gender, int winPlay,
			int flopPlay, int showdownPlay, int allPlay, String weekWin,
			String region, String dayMaxWin, byte[] bestHandCard, int isBuddy) {
		super();
		this.userId = userId;
		this.iconId = iconId;
		this.iconTs = iconTs;
		this.nickname = nickname;
		this.gameCash = gameCash;
		this.gender = gender;
		this.winPlay = winPlay;
		this.flopPlay = flopPlay;
		this.showdownPlay = showdownPlay;
		this.allPlay = allPlay;
		this.weekWin = weekWin;
		this.region = region;
		this.dayMaxWin = dayMaxWin;
		this.bestHandCard = bestHandCard;
		this.isBuddy = isBuddy;
	}
	
	public Message_DPUserInfo(int userId, int iconId, String iconTs,
			String nickname, String gameCash, int gender, int winPlay,
			int flopPlay, int showdownPlay, int allPlay, String weekWin,
			String region, String dayMaxWin, byte[] bestHandCard, int isBuddy,int isOnLine,int tableId,int isFull,int roomId,String onLineStr,int presentFlag,int bullionCount) {
		// Delegating first keeps the fifteen shared assignments in one place; the seven extra
		// fields are then set on top.
		this(userId,iconId,iconTs,nickname,gameCash,gender,winPlay,flopPlay,showdownPlay,allPlay,weekWin,region,dayMaxWin,bestHandCard,isBuddy);
		this.isOnLine = isOnLine;
		this.tableId = tableId;
		this.isFull = isFull;
		this.roomId = roomId;
		this.onLineStr = onLineStr;
		this.presentFlag = presentFlag;
		this.bullionCount = bullionCount;
	}

	@Override
	public String toString() {
		return "Message_DPUserInfo:" + "userId:" + userId + ",iconId:" + iconId
				+ ",iconTs:" + iconTs + ",nickname:" + nickname + ",gameCash:"
				+ gameCash + ",gender:" + gender + ",winPlay:" + winPlay
				+ ",flopPlay:" + flopPlay + ",showdownPlay:" + showdownPlay
				+ ",allPlay:" + allPlay + ",weekWin:" + weekWin + ",region:"
				+ region + ",dayMaxWin:" + dayMaxWin + ",bestHandCard:"
				+ StringParser.bytesToStr(bestHandCard) + ",isBuddy:" + isBuddy
				+ ",isOnLine:"+isOnLine + ",tableId:" + tableId
				+ ",isFull:" + isFull + ",roomId:" + roomId + ",onLineStr:" + onLineStr
				+ ",presentFlag:" + presentFlag + ",bullionCount:" + bullionCount
				+",serviceCode:"+serviceCode +",endDate:" + endDate +",curDate:" +curDate +",addStakeCount:"
				+addStakeCount+ ",stakeCount:"+ stakeCount;
	}
}
