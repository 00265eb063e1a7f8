/*
 * Carries a playId, a count and a list of OpenCardPlayer entries, each pairing a userId with that
 * player's holeCard bytes. The list starts empty, and the three-argument constructor replaces it
 * with the caller's list reference.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPOpenCard {
	
	public int playId;
	public int count;
	public List<OpenCardPlayer> openCardPlayerList = new ArrayList<OpenCardPlayer>();
	
	public Message_DPOpenCard() {
		super();
	}
	
	/**
	 * isUser is not a constructor argument, so it stays false unless a caller assigns it; toString
	 * prints it first.
	 */
	public boolean isUser;

	public Message_DPOpenCard(int playId, int count,
			List<OpenCardPlayer> openCardPlayerList) {
		super();
		this.playId = playId;
		this.count = count;
		this.openCardPlayerList = openCardPlayerList;
	}

	@Override
	public String toString() {
		return "Message_DPOpenCard:isUser:"+isUser+",playId:"+playId+",count:"+count+",openCardPlayerList:"+StringParser.listToStr(openCardPlayerList);
	}

	public static class OpenCardPlayer{
		public int userId;
		public byte[] holeCard;
		
		public OpenCardPlayer() {
		}

		public OpenCardPlayer(int userId, byte[] holeCard) {
			super();
			this.userId = userId;
			this.holeCard = holeCard;
		}

		@Override
		public String toString() {
			return "OpenCardPlayer:userId:"+userId+",holeCard:"+StringParser.bytesToStr(holeCard);
		}
		
	}
}
