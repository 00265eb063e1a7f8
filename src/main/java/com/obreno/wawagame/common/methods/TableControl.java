/*
 * Picks and orders poker rooms from a received room list. createMostBis keeps rooms that are not
 * royal and have no stake cash, sorts them by mostBi ascending and stores their mostBi values in
 * the shared static array. filterRoom keeps rooms that pass every enabled checkRoom test and the
 * chosen player count, and returns them in the same order. sendRoomRequest shows the loading
 * dialog before sending its request and does not depend on the other methods.
 */
package com.obreno.wawagame.common.methods;

import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TableControl {
	/**
	 * Stays null until createMostBis sees a non-empty qualifying list; an empty result leaves the
	 * earlier array in place.
	 */
	public static int[] mostBis;

	/* 创建大小盲注类型数组 */
	public static void createMostBis(List<Message_DPRoomList.Room> roomList) {
		if (roomList != null) {
			List<Message_DPRoomList.Room> tmp = new ArrayList<Message_DPRoomList.Room>();
			for (int i = 0; i < roomList.size(); i++) {
				Message_DPRoomList.Room r = roomList.get(i);
				if (r.royal != 1 && r.stakeCash <= 0)
					tmp.add(r);
			}
			tmp = sortRoomList(tmp);

			if (!tmp.isEmpty()) {
				mostBis = new int[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					mostBis[i] = tmp.get(i).mostBi;
				}
			}

		}
	}

	public static void sendRoomRequest() {
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(
				37, 0, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback()
				.sendMessage_DPInfoReq(message_DPInfoReq);
	}

	/* 查房房间过滤 */
	public static List<Message_DPRoomList.Room> filterRoom(
			List<Message_DPRoomList.Room> roomList, int[] roomType,
			List<Integer> tableTypeList, int index) {
		List<Message_DPRoomList.Room> newRoomList = new LinkedList<Message_DPRoomList.Room>();
		// roomType needs at least four entries: a flag of 1 makes the matching checkRoom test
		// required, and any other value skips it. For example, roomType {1,0,0,1} keeps only rooms
		// with stepTime < 10 and royal == 1.
		for (Message_DPRoomList.Room room : roomList) {
			if (roomType[0] == 1 && !checkRoom(room, 0))
				continue;
			if (roomType[1] == 1 && !checkRoom(room, 1))
				continue;
			if (roomType[2] == 1 && !checkRoom(room, 2))
				continue;
			if (roomType[3] == 1 && !checkRoom(room, 3))
				continue;
			// 10 = 不限人数
			if (!tableTypeList.isEmpty()
					&& tableTypeList.get(index) != 10)
				if (room.player != tableTypeList.get(index))
					continue;

			// A room reaches this point only when it passed every enabled flag and, unless
			// tableTypeList is empty or its entry at index is 10, its player count equals that
			// entry.
			newRoomList.add(room);
		}
		newRoomList = sortRoomList(newRoomList);
		return newRoomList;
	}

	/*
	 * type 0：stepTime < 10；1：bullion == 1；2：stakeCash > 0；3：皇家房间
	 */
	public static boolean checkRoom(Message_DPRoomList.Room room, int type) {
		return (type == 0 && room.stepTime < 10)
				|| (type == 1 && room.bullion == 1)
				|| (type == 2 && room.stakeCash > 0)
				|| (type == 3 && room.royal == 1);
	}

	/**
	 * Copies the rooms into an array and exchange-sorts it: for each position i it swaps in any
	 * later room with a smaller mostBi, so the result ascends by mostBi. The sort is not stable:
	 * mostBi 5a,5b,2 ends as 2,5b,5a. The result is a new LinkedList, and an empty input gives an
	 * empty list.
	 */
	private static List<Message_DPRoomList.Room> sortRoomList(
			List<Message_DPRoomList.Room> roomList) {
		Message_DPRoomList.Room[] targetArr = new Message_DPRoomList.Room[roomList.size()];
		for (int i = 0; i < targetArr.length; i++) {
			targetArr[i] = roomList.get(i);
		}

		for (int i = 0; i < targetArr.length; i++) {
			for (int j = i; j < targetArr.length; j++) {
				if (targetArr[i].mostBi > targetArr[j].mostBi) {
					Message_DPRoomList.Room room = targetArr[i];
					targetArr[i] = targetArr[j];
					targetArr[j] = room;
				}
			}
		}
		List<Message_DPRoomList.Room> newRoomList = new LinkedList<Message_DPRoomList.Room>();
		for (Message_DPRoomList.Room room : targetArr) {
			newRoomList.add(room);
		}

		return newRoomList;
	}
}
