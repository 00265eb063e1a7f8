/*
 * Sends profile-related requests through ExcuteMsg's send callback. Both sendPersonInfoRequest
 * forms use the same code, for either a given user or the current user from DataCenter, and
 * sendPresendRequest sends a different code with a friend's id.
 */
package com.obreno.wawagame.common.methods;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

public class PersonInfoControl {
	public static void sendPersonInfoRequest(int userId){
		// A loading dialog is shown before sending; nothing in this class closes it, which is left
		// to other code.
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(12, userId, 0, 0, null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendPersonInfoRequest(){
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(12, DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0, null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}

	public static void sendPresendRequest(int friendsId) {
		// Unlike the profile requests, no loading dialog is shown here.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(20, friendsId, 0, 0,null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}

	
}
