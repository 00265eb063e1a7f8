/*
 * Wraps the dayCount, playCount, residueCount, act, curPlay and count values around a list of
 * Message_DPReturnCardData entries from another package. Unlike the other list messages here, the
 * list field has no initial value, so a default-constructed instance holds null until it is
 * assigned. toString hands the field to StringParser.listToStr as it is.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;
import com.obreno.wawapak.view.fold.Message_DPReturnCardData;

import java.util.List;

public class Message_DPReturnCardDataList {
	public int dayCount;
	public int playCount;
	public int residueCount;
	public int act;
	public int curPlay;
	/**
	 * count is stored as given and is not compared with the list's size.
	 */
	public int count;
	public List<Message_DPReturnCardData> mMessage_DPReturnCardDatas;
	
	
	
	public Message_DPReturnCardDataList() {
		super();
	}
	
	
	
	public Message_DPReturnCardDataList(int dayCount, int playCount,
			int residueCount, int curPlay, int count,
			List<Message_DPReturnCardData> mMessage_DPReturnCardDatas) {
		super();
		this.dayCount = dayCount;
		this.playCount = playCount;
		this.residueCount = residueCount;
		this.curPlay = curPlay;
		this.count = count;
		this.mMessage_DPReturnCardDatas = mMessage_DPReturnCardDatas;
	}



	@Override
	public String toString() {
		return "Message_DPReturnCardDataList dayCount=" + dayCount
				+ ", count=" + count + ", playCount=" + playCount
				+ ", residueCount=" + residueCount + ", act=" + act
				+ ", curPlay=" + curPlay + ", mMessage_DPReturnCardDatas="
				+ StringParser.listToStr(mMessage_DPReturnCardDatas);
	}
	
	
}
