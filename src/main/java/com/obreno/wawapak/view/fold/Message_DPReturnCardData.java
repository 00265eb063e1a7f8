/*
 * Holds a returned card set: an id, an item count and a list of card entries, each with an issue
 * id, a name, a picture file and two further ints; toString renders the list through StringParser
 * for logging.
 */
package com.obreno.wawapak.view.fold;

import com.obreno.center.util.StringParser;

import java.util.List;

public class Message_DPReturnCardData {
	public int returnCardId;
	public int itemCount;
	public List<CardEntity> cardEntityList;

	public Message_DPReturnCardData() {
		super();
	}

	public Message_DPReturnCardData(int returnCardId, int itemCount,
			List<CardEntity> cardEntityList) {
		super();
		this.returnCardId = returnCardId;
		this.itemCount = itemCount;
		this.cardEntityList = cardEntityList;
	}
	
	@Override
	public String toString() {
		return "Message_DPReturnCardData returnCardId="+returnCardId +", itemCount=" + itemCount + ", cardEntityList="
				+ StringParser.listToStr(cardEntityList);
	}


	public static class CardEntity{
		public int issueId;
		public String name;
		public String picFile;
		public int fId;
		public int fCount;

		/**
		 * Leaves the strings null and the ints zero until the fields are set directly.
		 */
		public CardEntity() {
			super();
		}

		public CardEntity(int issueId, String name, String picFile, int fId,int fCount) {
			super();
			this.issueId = issueId;
			this.name = name;
			this.picFile = picFile;
			this.fId = fId;
			this.fCount=fCount;
		}

		@Override
		public String toString() {
			return "CardEntity [issueId=" + issueId + ", name=" + name
					+ ", picFile=" + picFile + ", fId=" + fId + ", fCount="
					+ fCount + "]";
		}
		
		
	}

}
