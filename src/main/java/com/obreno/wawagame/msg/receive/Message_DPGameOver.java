/*
 * Carries the result of a finished play: the playId, a winner count and a list of Winner entries.
 * Each Winner holds winStake, potsIndex, potStake and selfStake as strings, plus a handCardType,
 * the hand's card bytes and a bullionCount. The outer list starts empty and is replaced as a whole
 * by the full constructor.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPGameOver {
	
	public int playId;
	/**
	 * winnerCount is stored apart from winnerList, and nothing here ties it to the list's size.
	 */
	public int winnerCount;
	public List<Winner> winnerList = new ArrayList<Winner>();
	
	public Message_DPGameOver() {
	}

	public Message_DPGameOver(int playId, int winnerCount,
			List<Winner> winnerList) {
		super();
		this.playId = playId;
		this.winnerCount = winnerCount;
		this.winnerList = winnerList;
	}

	@Override
	public String toString() {
		return "Message_DPGameOver:playId:"+playId+",winnerCount:"+winnerCount+",winnerList:"+StringParser.listToStr(winnerList);
	}
	
	public static class Winner{
		public int userId;
		public String winStake;
		public String potsIndex;
		public String potStake;
		public int handCardType;
		public byte[] handCard;
		public int bullionCount;
		public String selfStake;
		
		public Winner() {
		}
		public Winner(int userId, String winStake, String potsIndex,
				String potStake, int handCardType, byte[] handCard,
				int bullionCount,String selfStake) {
			super();
			this.userId = userId;
			this.winStake = winStake;
			this.potsIndex = potsIndex;
			this.potStake = potStake;
			this.handCardType = handCardType;
			// Stores the caller's array reference, so later writes to that array also change this
			// Winner.
			this.handCard = handCard;
			this.bullionCount = bullionCount;
			this.selfStake = selfStake;
		}
		@Override
		public String toString() {
			return "Winner:userId:"+userId+",winStake:"+winStake+",potsIndex:"+potsIndex
					+",potStake:"+potStake+",handCardType:"+handCardType+",handCard:"+StringParser.bytesToStr(handCard)+",bullionCount:"+bullionCount+",selfStake:"+selfStake;
		}
		
		
		
	}
	
}
