/*
 * Prop helpers: propsCount filters a user's equipment list down to the requested prop ids, and
 * sendMsgUserInteractiveEquipReq sends an interactive-equipment request for the current table.
 */
package com.obreno.wawagame.common.methods;

import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.send.Message_DPUserEquipReq;

import java.util.ArrayList;

public class PropsControl {
	/**
	 * 道具统计
	 * 从data中取出propsList所列的道具，并统计个数
	 */
	public static Message_DPUserEquipList propsCount(
			int[] propsList,Message_DPUserEquipList data) {
		Message_DPUserEquipList equipList = null;
		if(data == null)
		{
			return equipList;
		}
		// An empty id array or empty equipment list returns null, not an empty list; propsList and
		// data.list must be non-null.
		if (propsList.length >= 1 && data.list.size() >= 1) {
			equipList = new Message_DPUserEquipList();
			equipList.list = new ArrayList<>();
			for (int i = 0; i < propsList.length; i++) {
				for (int j = 0; j < data.list.size(); j++) {
					// For each requested id, the break takes only the first matching entry, and
					// the output follows propsList order; a repeated id adds the entry again.
					// Example: ids {3,7,3} over fIds [7,3,5] give entries for 3, 7 and 3, with
					// count 3.
					if (propsList[i] == data.list.get(j).fId) {
						LogWawa.i( "propsList.fId:"
								+ propsList[i] + "---data.list.fId:"+data.list.get(j).fId);
						if (data.list.get(j) != null) {
							equipList.list.add(data.list.get(j));
							break;
						}
					}
				}
			}
			equipList.userId = data.userId;
			equipList.gameId = data.gameId;
			equipList.count = equipList.list.size();
			return equipList;
		}
		return equipList;
	}
	
	public static void sendMsgUserInteractiveEquipReq(int targetID, int objectID)
	{
		Message_DPUserEquipReq message_DPUserInteractiveEquipReq = new Message_DPUserEquipReq(
				1,
				Integer.parseInt(Config.get("game_id")), targetID,objectID,
				GameControl.tableInfo.tableDetail.tableId);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserInteractiveEquipReq(message_DPUserInteractiveEquipReq);
	}
}
