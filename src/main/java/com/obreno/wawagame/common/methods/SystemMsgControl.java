/*
 * Builds Message_DPInfoReq requests from a fixed leading code plus up to two caller values, then
 * hands each one to the send callback held by the ExcuteMsg singleton. The methods share no state
 * and need no call order.
 */
package com.obreno.wawagame.common.methods;

import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

public class SystemMsgControl {

	public static void sendAddFriRequest(int messageMsgId,int isAddId){
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(17, messageMsgId,isAddId, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendOpenBoxRequest(int messageMsgId){
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(18, messageMsgId, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendOpenAllBoxRequest(){
		LogWawa.i("zara------sendOpenAllBoxRequest");
		// Uses the same request code as sendOpenBoxRequest, but puts -1 where that method puts the
		// caller's message id.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(18, -1, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendChangeMsgStatus(int messageMsgId,int messageStatus){
		// The status goes in the third constructor slot, the same slot sendAddFriRequest uses for
		// isAddId.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(45, messageMsgId, messageStatus, 0, null);
		LogWawa.i("zara-------sendChageMsgStatus:"+"msgid:"+messageMsgId+", param:"+messageStatus);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);		
	}
}
