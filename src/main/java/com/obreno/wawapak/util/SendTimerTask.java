/*
 * A timer task that, when it runs, sends one DPInfoReq message for the table id given at
 * construction through the game's send callback.
 */
package com.obreno.wawapak.util;

import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

import java.util.TimerTask;

public class SendTimerTask extends TimerTask {
	private int mTableId;

	public SendTimerTask(int tableId) {
		mTableId = tableId;
	}

	@Override
	public void run() {
		Message_DPInfoReq mess = new Message_DPInfoReq(33, mTableId, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(mess);
	}

}
