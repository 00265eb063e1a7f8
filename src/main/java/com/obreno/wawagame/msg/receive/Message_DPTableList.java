/*
 * Data holders for a received table-list message, arranged as a three-level tree: the outer
 * message holds a type, a table count and a list of Table objects, and each Table holds its own
 * list of TablePlayer entries. Every field is public. Fields are set either through the
 * all-argument constructors or directly after the no-argument ones, and no value is validated or
 * derived. Each toString passes the next level's list to StringParser, so one call prints the
 * whole tree.
 */
package com.obreno.wawagame.msg.receive;

import com.obreno.center.util.StringParser;

import java.util.ArrayList;
import java.util.List;

public class Message_DPTableList {
	/**
	 * One player entry of a Table. The no-argument constructor leaves ints at 0 and strings null,
	 * for callers that fill the fields one at a time.
	 */
	public static class TablePlayer {
		public int position;// 位置
		public int userId;// 用户ID
		public int iconId;// 头像ID
		public String iconTs;// 头像时间戳
		public String nickName;// 昵称
		public String gameCash;// 金币数
		public int gotSeat;

		public TablePlayer() {}

		public TablePlayer(int position, int userId, int iconId,  String iconTs,
				String nickName, String gameCash, int gotSeat) {
			super();
			this.position = position;
			this.userId = userId;
			this.iconId = iconId;
			this.iconTs = iconTs;
			this.nickName = nickName;
			this.gameCash = gameCash;
			this.gotSeat = gotSeat;
		}

		@Override
		public String toString() {
			return "TablePlayer:" + "position:" + position + ",userId:" + userId + ",iconId:" + iconId 
					+ ",iconTs:" + iconTs + ",nickName:" + nickName + ",gameCash:" + gameCash + ",gotSeat:" + gotSeat;
		}
	}
	
	public static class Table {
		public int tableId;// 桌子ID
		public String tableName;
		public int roomId;
		public int player;// 本桌玩家数
		public int leastBI;// 最小买入
		public int mostBI;// 最大买入
		public int defaultBI;// 默认买入
		public int sb;// 小盲注
		public int btn;
		/**
		 * Kept apart from player and from playerList.size(); nothing here keeps the three values
		 * in step.
		 */
		public int playerCount;// 当前玩家数
		/**
		 * Starts as an empty list, so a Table built with the no-argument constructor can be
		 * appended to at once. The full constructor replaces it with the caller's list reference,
		 * which may be null.
		 */
		public List<TablePlayer> playerList = new ArrayList<TablePlayer>();
		public byte bullion;
		
		public Table() {}

		public Table(int tableId, String tableName, int roomId, int player,
				int leastBI, int mostBI, int defaultBI, int sb, int btn,
				int playerCount, List<TablePlayer> playerList, byte bullion) {
			super();
			this.tableId = tableId;
			this.tableName = tableName;
			this.roomId = roomId;
			this.player = player;
			this.leastBI = leastBI;
			this.mostBI = mostBI;
			this.defaultBI = defaultBI;
			this.sb = sb;
			this.btn = btn;
			this.playerCount = playerCount;
			this.playerList = playerList;
			this.bullion = bullion;
		}

		@Override
		public String toString() {
			return "Table:" + "tableId:" + tableId + ",tableName:" + tableName + ",roomId:" + roomId
					+ ",player:" + player + ",leastBI:" + leastBI + ",mostBI:" + mostBI
					+ ",defaultBI:" + defaultBI + ",sb:" + sb + ",btn:" + btn + ",playerCount:" + playerCount
					+ ",playerList:" + StringParser.listToStr(playerList) + ",bullion:" + bullion;
		}
	}
	
	public int type;
	public int tableCount;
	/**
	 * Follows the same pattern as playerList: empty by default and replaced by the constructor
	 * argument. tableCount is not derived from the list's size.
	 */
	public List<Table> tableList = new ArrayList<Table>();
	
	public Message_DPTableList() {}
	
	public Message_DPTableList(int type, int tableCount, List<Table> tableList) {
		this.type = type;
		this.tableCount = tableCount;
		this.tableList = tableList;
	}

	@Override
	public String toString() {
		return "Message_DPTableList:" + "type:" + type + ",tableCount:" + tableCount + ",tableList:" + StringParser.listToStr(tableList);
	}
}
