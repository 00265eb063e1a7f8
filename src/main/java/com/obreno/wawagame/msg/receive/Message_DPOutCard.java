/*
 * Records one card play: the playId, the played cards as bytes, nextUserId and the handCardType.
 * toString prints the bytes through StringParser.bytesToStr.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

public class Message_DPOutCard {
	
	public int playId;
	/** 定义出牌数组3个字节*/
	public byte[] outCards;
	public int nextUserId;
	public int handCardType;
	
	public Message_DPOutCard() {
	}

	public Message_DPOutCard(int playId, byte[] outCards, int nextUserId,
			int handCardType) {
		super();
		this.playId = playId;
		this.outCards = outCards;
		this.nextUserId = nextUserId;
		this.handCardType = handCardType;
	}

	@Override
	public String toString() {
		return "Message_DPOutCard:playId:"+playId+",outCards:"+StringParser.bytesToStr(outCards)
				+",nextUserId:"+nextUserId+",handCardType:"+handCardType;
	}
	
	
	
	
}
