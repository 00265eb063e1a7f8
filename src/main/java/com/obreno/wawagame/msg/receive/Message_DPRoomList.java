/*
 * Holds a received room list: a type code, desc text, a count, minChipIn as a string and a list of
 * Room entries. Each Room gives an id, sb, player, leastBi, mostBi and defaultBi, tax, tableCount,
 * a name and desc, bullion, stakeCash, royal and stepTime. Both classes only hold public fields,
 * and their full constructors assign each argument to the same-named field.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPRoomList {
	public int type;
	public String desc;
	public int count;
	public List<Room> roomList = new ArrayList<Room>();
	public String minChipIn;
	
	public Message_DPRoomList() {

	}

	/**
	 * minChipIn comes last among the arguments, after roomList. The list reference is stored, not
	 * copied.
	 */
	public Message_DPRoomList(int type, String desc, int count,
			List<Room> roomList,String minChipIn) {
		super();
		this.type = type;
		this.desc = desc;
		this.count = count;
		this.roomList = roomList;
		this.minChipIn = minChipIn;
	}

	@Override
	public String toString() {
		return "Message_DPRoomList:type:"+type+",desc:"+desc+",count"+count+",roomList:"+StringParser.listToStr(roomList)+",minChipIn"+minChipIn;
	}
	
	public static class Room{
		public int roomId;
		public int sb;
		public int player;
		public int leastBi;
		public int mostBi;
		public int defaultBi;
		public int tax;
		public int tableCount;

		public String name;
		public String desc;
		public int bullion;
		public int stakeCash;
		public int royal;
		public int stepTime;

		public Room() {

		}

		/**
		 * There are fourteen positional arguments, twelve of them int, so two swapped ints still
		 * compile; call sites must follow this exact order.
		 */
		public Room(int roomId, int sb, int player, int leastBi, int mostBi,
				int defaultBi, int tax, int tableCount, String name,
				String desc, int bullion, int stakeCash, int royal, int stepTime) {
			super();
			this.roomId = roomId;
			this.sb = sb;
			this.player = player;
			this.leastBi = leastBi;
			this.mostBi = mostBi;
			this.defaultBi = defaultBi;
			this.tax = tax;
			this.tableCount = tableCount;
			this.name = name;
			this.desc = desc;
			this.bullion = bullion;
			this.stakeCash = stakeCash;
			this.royal = royal;
			this.stepTime = stepTime;
		}

		@Override
		public String toString() {
			return "Room:roomId:"+roomId+",sb:"+sb+",player:"+player+",leastBi:"+leastBi+",mostBi:"+mostBi
					+",defaultBi:"+defaultBi+",tax:"+tax+",tableCount:"+tableCount+",name:"+name
					+",desc:"+desc+",bullion:"+bullion+",stakeCash:"+stakeCash+",royal:"+royal+",stepTime:"+stepTime;
		}

	}
}
