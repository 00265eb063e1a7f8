/*
 * Builds fixed sample game messages and hands several of them to MsgControl's handlers. A caller
 * gets the one shared instance through getIntance and passes a MsgType to sendMessage, which runs
 * the builder method of the same name. The table detail, room list, table list and play record
 * builders fill a receive-message object with literal or loop-generated values. Each then logs the
 * object's toString and calls the MsgControl method of the same name on that class's shared
 * instance. The builders read and write no fields of this class, so repeated calls produce
 * messages with identical contents.
 */
package com.obreno.wawagame.msg.manager;

import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

/**
 * 
 * 测试消息模拟器，调用MsgControl中的回调函数。
 */
public class MsgSimulate {

	/**
	 * The single shared instance, left null until getIntance first runs.
	 */
	private static MsgSimulate msgSimulate;

	protected boolean startSimulatData = false; // 模拟数据开关

	private MsgSimulate() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MsgSimulate getIntance() {
		if (msgSimulate == null) {
			msgSimulate = new MsgSimulate();
		}
		return msgSimulate;
	}

	/**
	 * Tests msgtype against each enum constant in turn and runs at most one builder. A null
	 * argument matches no branch, so nothing happens. A new MsgType constant also needs its own
	 * branch here, or sending it does nothing.
	 */
	public void sendMessage(MsgType msgtype) {
		if (msgtype == MsgType.message_DPBuddyList) {
			message_DPBuddyList();
		} else if (msgtype == MsgType.message_DPEnterPlayer) {
			message_DPEnterPlayer();
		} else if (msgtype == MsgType.message_DPGameOver) {
			message_DPGameOver();
		} else if (msgtype == MsgType.message_DPGameStart) {
			message_DPGameStart();
		} else if (msgtype == MsgType.message_DPOpenCard) {
			message_DPOpenCard();
		} else if (msgtype == MsgType.message_DPOutCard) {
			message_DPOutCard();
		} else if (msgtype == MsgType.message_DPRoomList) {
			message_DPRoomList();
		} else if (msgtype == MsgType.message_DPSysNotifyUser) {
			message_DPSysNotifyUser();
		} else if (msgtype == MsgType.message_DPTableDetail) {
			message_DPTableDetail();
		} else if (msgtype == MsgType.message_DPTableList) {
			message_DPTableList();
		} else if (msgtype == MsgType.message_DPUserAction) {
			message_DPUserAction();
		} else if (msgtype == MsgType.message_DPUserInfo) {
			message_DPUserInfo();
		} else if (msgtype == MsgType.message_PlayRecord) {
			message_PlayRecord();
		}
	}

	// ////////////////////
	// /////消息类型//////////
	// ////////////////////
	public enum MsgType {
		message_DPTableDetail, // 登录桌子消息
		message_DPUserInfo, // 个人基本信息
		message_DPBuddyList, // 好友列表业务
		message_DPRoomList, // 房间列表消息
		message_DPTableList, // 桌子列表消息
		message_DPEnterPlayer, // 玩家进入桌子
		message_DPGameStart, // 游戏开始消息
		message_DPOutCard, // 玩家发牌消息
		message_DPOpenCard, // 玩家亮牌消息
		message_DPGameOver, // 游戏结束消息
		message_DPSysNotifyUser, // 系统通知在场所有人消息
		message_DPUserAction, // 玩家行为通知
		message_PlayRecord, // 玩家回放记录
	}

	/**
	 * 模拟登录桌子消息
	 */
	public void message_DPTableDetail() {
		Message_DPTableDetail data = new Message_DPTableDetail();
		data.enterType = 0; // 进入房间模式
		data.tableId = 10011;
		data.tableName = "第1023桌";
		data.playId = 4;
		data.round = 1;
		data.btn = 2;
		// These two bytes are the same values as the first two entries of cards below.
		data.myHoleCard = new byte[] { 0x3C, 0x31 };
		data.cards = new byte[] { 0x3C, 0x31, 0x3D };
		data.nextUserId = 0;
		data.potCount = 2;
		// The array is sized from potCount, so the loop fills every slot. With potCount 2, both
		// pots read "1001".
		data.pots = new String[data.potCount];
		for (int i = 0; i < data.potCount; i++) {
			data.pots[i] = "1001";
		}
		// Set by hand to three to match the three Player objects added to playerList below. Adding
		// or removing a player without changing this count leaves the count and the list out of
		// step.
		data.playerCount = 3;

		// The three players take positions 0, 1 and 2 and distinct userIds. Their bi and stake
		// amounts are strings, not numbers.
		Message_DPTableDetail.Player Player1 = new Message_DPTableDetail.Player();
		Player1.position = 0;
		Player1.userId = 1115623;
		Player1.stakeStatus = 0;
		Player1.iconID = 4161;
		Player1.nickname = "你呵呵我就打";
		Player1.bi = "2015";
		Player1.stake = "110";
		Player1.gotSeat = 0;
		data.playerList.add(Player1);

		Message_DPTableDetail.Player Player11 = new Message_DPTableDetail.Player();
		Player11.position = 1;
		Player11.userId = 1115624;
		Player11.stakeStatus = 1;
		Player11.iconID = 4162;
		Player11.nickname = "你呵呵我就X";
		Player11.bi = "2016";
		Player11.stake = "115";
		Player11.gotSeat = 1;
		data.playerList.add(Player11);

		Message_DPTableDetail.Player Player2 = new Message_DPTableDetail.Player();
		Player2.position = 2;
		Player2.userId = 1115650;
		Player2.stakeStatus = 2;
		Player2.iconID = 4163;
		Player2.nickname = "你呵呵我就M";
		Player2.bi = "2050";
		Player2.stake = "135";
		Player2.gotSeat = 0;
		data.playerList.add(Player2);

		data.roomId = 1013;
		data.sb = 5;
		data.player = 9;
		data.leastBi = 2000;
		data.mostBi = 20000;
		data.defaultBi = 10000;
		data.tax = 50;

		LogWawa.i("模拟数据-" + data.toString());
		// The message is logged first, so the log shows what was sent even if the handler fails.
		MsgControl.getIntance().message_DPTableDetail(data);
	}

	/**
	 * 模拟个人基本信息
	 */
	public void message_DPUserInfo() {
		Message_DPUserInfo data = new Message_DPUserInfo();

		LogWawa.i("模拟数据-" + data.toString());
	}

	

	/**
	 * 模拟好友列表业务
	 */
	public void message_DPBuddyList() {
		Message_DPBuddyList data = new Message_DPBuddyList();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟登录房间大厅消息
	 */
	public void message_DPRoomList() {

		Message_DPRoomList data = new Message_DPRoomList();
		data.type = 1;
		data.desc = "全部房间";
		// count is also the loop bound below, so it fixes how many rooms are added to roomList.
		data.count = 10;

		for (int i = 0; i < data.count; i++) {
			Message_DPRoomList.Room room = new Message_DPRoomList.Room();
			// Every value derives from the loop index. For example, i = 3 gives roomId 13, sb 103,
			// leastBi 15, mostBi 30, defaultBi 24, tax 6 and name "房间3".
			room.roomId = 10 + i;
			room.sb = 100 + i;
			room.player = 5;
			// At i = 0, leastBi, mostBi, defaultBi and tax are all 0. For every later room,
			// leastBi < defaultBi < mostBi, because the multipliers are 5, 8 and 10.
			room.leastBi = 5 * i;
			room.mostBi = 10 * i;
			room.defaultBi = 8 * i;
			room.tax = 2 * i;
			room.tableCount = 100;
			room.name = "房间" + i;
			room.desc = "des" + i;
			data.roomList.add(room);
		}

		LogWawa.i("模拟数据-" + data.toString());
		MsgControl.getIntance().message_DPRoomList(data);
	}

	/**
	 * 模拟桌子列表信息
	 */
	public void message_DPTableList() {

		Message_DPTableList data = new Message_DPTableList();
		data.type = 3;
		// tableCount bounds the outer loop, so 15 tables are added. Each table gets 5 players,
		// giving 75 TablePlayer objects in total.
		data.tableCount = 15;

		for (int i = 0; i < data.tableCount; i++) {
			Message_DPTableList.Table table = new Message_DPTableList.Table();
			// Table i = 7 gets tableId 1007, tableName "table7" and roomId 107.
			table.tableId = 1000 + i;
			table.tableName = "table" + i;
			table.roomId = 100 + i;
			table.btn = 3;
			table.playerCount = 5;
			for (int j = 0; j < table.playerCount; j++) {
				Message_DPTableList.TablePlayer tablePlayer = new Message_DPTableList.TablePlayer();
				tablePlayer.position = j;
				// For table i = 2, seat j = 4, this gives userId 204, iconId 24 and nickName
				// "name-2-4". Because j stays below 100, userIds never repeat across tables.
				tablePlayer.userId = 100 * i + j;
				tablePlayer.iconId = 10 * i + j;
				tablePlayer.nickName = "name-" + i + "-" + j;
				// The parentheses make the sum integer addition before it becomes a string. For i
				// = 2, j = 4, the result is "1006". Without them, string concatenation would give
				// "100024".
				tablePlayer.gameCash = "" + (1000 + i + j);
				tablePlayer.gotSeat = 0;

				table.playerList.add(tablePlayer);
			}
			data.tableList.add(table);
		}

		LogWawa.i("模拟数据-" + data.toString());
		MsgControl.getIntance().message_DPTableList(data);
	}

	/**
	 * 模拟玩家进入桌子消息
	 */
	public void message_DPEnterPlayer() {
		Message_DPEnterPlayer data = new Message_DPEnterPlayer();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟游戏开始消息
	 */
	public void message_DPGameStart() {
		Message_DPGameStart data = new Message_DPGameStart();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟玩家发牌消息
	 */
	public void message_DPOutCard() {
		Message_DPOutCard data = new Message_DPOutCard();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟玩家亮牌消息
	 */
	public void message_DPOpenCard() {
		Message_DPOpenCard data = new Message_DPOpenCard();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟游戏结束消息
	 */
	public void message_DPGameOver() {
		Message_DPGameOver data = new Message_DPGameOver();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟系统通知在场所有人消息
	 */
	public void message_DPSysNotifyUser() {
		Message_DPSysNotifyUser data = new Message_DPSysNotifyUser();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟玩家行为通知
	 */
	public void message_DPUserAction() {
		int type = 7;
		switch (type) {
		case 0:
			break;
		case 1:
			break;
		}

		Message_DPUserAction data = new Message_DPUserAction();

		LogWawa.i("模拟数据-" + data.toString());
	}

	/**
	 * 模拟玩家回放记录行为
	 */
	public void message_PlayRecord() {
		// playerCount, each record's actionCount and potCount are set by hand to the sizes of the
		// lists filled below: two records, seven and eight actions, and one pot. Adding or
		// removing an entry requires updating the matching count.
		Message_PlayRecord data = new Message_PlayRecord();
		data.playId = "9093";
		data.startTime = "2014-05-12 20:08:09";
		data.endTime = "2014-05-12 20:09:10";
		data.btn = 1;
		data.sbSeatNo = 1;
		data.bbSeatNo = 2;
		// Five shared cards. Each player's handCard below takes some of these bytes plus that
		// player's holeCard bytes.
		data.cards = new byte[] { 0x21, 0x1A, 0x2B, 0x38, 0x2D };

		data.playerCount = 2;
		Message_PlayRecord.PlayRecord playRecord1 = new Message_PlayRecord.PlayRecord();
		playRecord1.seatNo = 1;
		playRecord1.nickName = "1122169";
		playRecord1.holeCard = new byte[] { 0x2C, 0x36 };
		playRecord1.handCardType = 1;
		// Holds the two holeCard bytes plus three of the shared cards, making five bytes.
		playRecord1.handCard = new byte[] { 0x2C, 0x2B, 0X1A, 0X38, 0X36 };
		playRecord1.result = 2;
		playRecord1.winMoney = "0";
		playRecord1.endRound = 5;
		playRecord1.outCardFlag = 0;
		// Matches action1 through action7 added below. Their stakes sum to 150.
		playRecord1.actionCount = 7;

		// Actions are appended in play order, and round never decreases along the list: here
		// rounds 1, 1, 2, 3, 3, 3, 4.
		Message_PlayRecord.Action action1 = new Message_PlayRecord.Action();
		action1.round = 1;
		action1.actionType = 1;
		action1.stake = "10";
		playRecord1.actionList.add(action1);

		Message_PlayRecord.Action action2 = new Message_PlayRecord.Action();
		action2.round = 1;
		action2.actionType = 3;
		action2.stake = "10";
		playRecord1.actionList.add(action2);

		Message_PlayRecord.Action action3 = new Message_PlayRecord.Action();
		action3.round = 2;
		action3.actionType = 3;
		action3.stake = "20";
		playRecord1.actionList.add(action3);

		Message_PlayRecord.Action action4 = new Message_PlayRecord.Action();
		action4.round = 3;
		action4.actionType = 4;
		action4.stake = "40";
		playRecord1.actionList.add(action4);

		Message_PlayRecord.Action action5 = new Message_PlayRecord.Action();
		action5.round = 3;
		action5.actionType = 4;
		action5.stake = "40";
		playRecord1.actionList.add(action5);

		Message_PlayRecord.Action action6 = new Message_PlayRecord.Action();
		action6.round = 3;
		action6.actionType = 3;
		action6.stake = "20";
		playRecord1.actionList.add(action6);

		Message_PlayRecord.Action action7 = new Message_PlayRecord.Action();
		action7.round = 4;
		action7.actionType = 3;
		action7.stake = "20";
		playRecord1.actionList.add(action7);

		// The record is added only after its actions are complete, so playRecordList receives a
		// fully built entry.
		data.playRecordList.add(playRecord1);

		Message_PlayRecord.PlayRecord playRecord2 = new Message_PlayRecord.PlayRecord();
		playRecord2.seatNo = 2;
		playRecord2.nickName = "1122961";
		playRecord2.holeCard = new byte[] { 0x48, 0x29 };
		playRecord2.handCardType = 2;
		// Again the two holeCard bytes plus three shared cards, in a different order from
		// playRecord1.
		playRecord2.handCard = new byte[] { 0x38, 0x48, 0X2B, 0X1A, 0X29 };
		playRecord2.result = 1;
		// Equals pot.potMoney and the stake of the last action, action18, all "304".
		playRecord2.winMoney = "304";
		playRecord2.endRound = 5;
		playRecord2.outCardFlag = 0;
		// Matches action11 through action18. The last one falls in round 5, the same value as
		// endRound.
		playRecord2.actionCount = 8;

		Message_PlayRecord.Action action11 = new Message_PlayRecord.Action();
		action11.round = 1;
		action11.actionType = 2;
		action11.stake = "20";
		playRecord2.actionList.add(action11);

		Message_PlayRecord.Action action12 = new Message_PlayRecord.Action();
		action12.round = 1;
		action12.actionType = 8;
		action12.stake = "0";
		playRecord2.actionList.add(action12);

		Message_PlayRecord.Action action13 = new Message_PlayRecord.Action();
		action13.round = 2;
		action13.actionType = 4;
		action13.stake = "20";
		playRecord2.actionList.add(action13);

		Message_PlayRecord.Action action14 = new Message_PlayRecord.Action();
		action14.round = 3;
		action14.actionType = 4;
		action14.stake = "20";
		playRecord2.actionList.add(action14);

		Message_PlayRecord.Action action15 = new Message_PlayRecord.Action();
		action15.round = 3;
		action15.actionType = 4;
		action15.stake = "40";
		playRecord2.actionList.add(action15);

		Message_PlayRecord.Action action16 = new Message_PlayRecord.Action();
		action16.round = 3;
		action16.actionType = 4;
		action16.stake = "40";
		playRecord2.actionList.add(action16);

		Message_PlayRecord.Action action17 = new Message_PlayRecord.Action();
		action17.round = 4;
		action17.actionType = 4;
		action17.stake = "20";
		playRecord2.actionList.add(action17);

		Message_PlayRecord.Action action18 = new Message_PlayRecord.Action();
		action18.round = 5;
		action18.actionType = 31;
		action18.stake = "304";
		// Only this record's list ends with a round-5 action; playRecord1's last action is in
		// round 4.
		playRecord2.actionList.add(action18);

		data.playRecordList.add(playRecord2);

		// Set to 1 to match the single Pot added to potList next.
		data.potCount = 1;
		Message_PlayRecord.Pot pot = new Message_PlayRecord.Pot();
		pot.potMoney = "304";
		// The tax is kept as a string beside potMoney, like the other money fields in this
		// message.
		pot.tax = "16";
		data.potList.add(pot);

		LogWawa.i("模拟数据-" + data.toString());
		// Called only after both records and the pot are attached, so the handler receives the
		// complete replay.
		MsgControl.getIntance().message_PlayRecord(data);
	}
}
