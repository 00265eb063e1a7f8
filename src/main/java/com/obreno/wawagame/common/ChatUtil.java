/*
 * Keeps one shared static history of at most 20 chat messages, in arrival order.
 */
package com.obreno.wawagame.common;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

import java.util.ArrayList;
import java.util.List;

public class ChatUtil {

	private static final int MAX_CHAT_RECORD = 20;
	private static List<Message_DPUserAction> chatRecords = new ArrayList<Message_DPUserAction>();

	/**
	 * Returns the live list, so changes made by the caller change the history.
	 */
	public static List<Message_DPUserAction> getChatRecords() {
		LogWawa.i("ChatUtil======size:" + chatRecords.size());
		return chatRecords;
	}

	public static void addChatRecord(Message_DPUserAction chatRecord) {
		// When full, the oldest entry at index 0 is dropped before the new one is appended.
		if (chatRecords.size() >= MAX_CHAT_RECORD) {
			chatRecords.remove(0);
		}
		chatRecords.add(chatRecord);
	}

	public static void clearChatRecord() {
		chatRecords.clear();
	}
}
