/*
 * Holds one user's equipment list for a game and looks items up by fId. Entries are a non-static
 * inner class, so creating one needs an enclosing instance, as in outer.new
 * Message_DPUserInteractiveEquip().
 */
package com.obreno.wawagame.msg.receive;

import java.util.List;

public class Message_DPUserEquipList {
	
	public class Message_DPUserInteractiveEquip {
		public int equipId;
		public int price;
		public String picFile;
		public int fId;
		public int equipCount;
		public Message_DPUserInteractiveEquip(){}
		
		public Message_DPUserInteractiveEquip(int equipId, int price,
				String picFile, int fId, int equipCount) {
			super();
			this.equipId = equipId;
			this.price = price;
			this.picFile = picFile;
			this.fId = fId;
			this.equipCount = equipCount;
		}
		@Override
		public String toString() {
			return "Message_DPUserInteractiveEquip [equipId=" + equipId
					+ ", price=" + price + ", picFile=" + picFile + ", fId="
					+ fId + ", equipCount=" + equipCount + "]";
		}
	}
	
	public int userId;// 用户编号
	public int gameId;// 游戏编号
	public int count;
	/**
	 * Null after the no-argument constructor, so it must be assigned before toString or
	 * getUserInteractiveEquip is called.
	 */
	public List<Message_DPUserInteractiveEquip> list;
	
	public Message_DPUserEquipList() {}

	public Message_DPUserEquipList(int userId, int gameId, int count, List<Message_DPUserInteractiveEquip> list) {
		this.userId = userId;
		this.gameId = gameId;
		this.count = count;
		this.list = list;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Prints only the first count entries, so list must hold at least count items or list.get
		// throws. With count 2 and three items, the third is left out.
		for(int i = 0 ; i < count ; i++){
			buf.append("countId:" + i +
					   "equipId:" + list.get(i).equipId +
					   "price:"   + list.get(i).price +
					   "picFile:" + list.get(i).picFile +
					   "fId:"     + list.get(i).fId +
					   "equipCount:" + list.get(i).equipCount);
		}
		return "Message_DPUserInteractiveEquipList:userId:" + userId + ",gameId:" + gameId + ",count:" + count + buf;
	}
	
	/**
	 * Scans in order and returns the first entry whose fId matches, or null if none does. With
	 * fIds 3, 7, 7 and fid 7 it returns the item at index 1; with fid 9 it returns null.
	 */
	public Message_DPUserEquipList.Message_DPUserInteractiveEquip getUserInteractiveEquip(int fid){
		Message_DPUserEquipList.Message_DPUserInteractiveEquip equip = null;
		for(int i = 0 ; i < list.size() ; i++){
			if(list.get(i).fId == fid){
				equip = list.get(i);
				return equip;
			}
		}
		return equip;
	}
}
