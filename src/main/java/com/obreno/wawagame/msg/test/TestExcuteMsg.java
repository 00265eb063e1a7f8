/*
 * Implements the ExcuteMsg.ReceiveCallback interface. Every handler is left empty except the
 * table-detail one, which answers by building a user action and passing it to the send callback
 * that the ExcuteMsg singleton exposes. The constructor adds the instance to the singleton's
 * receive callbacks and then removes it in the next statement. Because of this, the constructor
 * exercises both registration calls. The object is not left attached once it returns.
 */
package com.obreno.wawagame.msg.test;

import com.obreno.center.message.MessageManager;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

/**
 * Each override is a receive hook for one parsed message type; with empty bodies, the message is
 * simply discarded here.
 */
public class TestExcuteMsg implements ExcuteMsg.ReceiveCallback {

	public TestExcuteMsg()
	{
		// Add and remove run back to back on the same singleton, and nothing between them depends
		// on the registration.
		ExcuteMsg.getInstance().addReceiveCallback(this);
		
		ExcuteMsg.getInstance().removeReceiveCallback(this);
	}
	
	@Override
	public void message_DPUserInfo(Message_DPUserInfo userInfo) {

	}

	@Override
	public void message_DPBuddyList(Message_DPBuddyList buddyList) {

	}

	@Override
	public void message_DPRoomList(Message_DPRoomList roomList) {

	}

	@Override
	public void message_DPTableList(Message_DPTableList tableList) {

	}

	@Override
	public void message_DPEnterPlayer(Message_DPEnterPlayer enterPlayer) {

	}

	@Override
	public void message_DPGameStart(Message_DPGameStart gameStart) {

	}

	@Override
	public void message_DPOutCard(Message_DPOutCard outCard) {

	}

	@Override
	public void message_DPOpenCard(Message_DPOpenCard openCard) {

	}

	@Override
	public void message_DPGameOver(Message_DPGameOver gameOver) {

	}

	@Override
	public void message_DPSysNotifyUser(Message_DPSysNotifyUser notifyUser) {

	}

	@Override
	public void message_DPUserAction(Message_DPUserAction userAction) {

	}

	@Override
	public void message_SysMsgList(Message_SysMsgList sysMsgList) {

	}

	@Override
	public void message_BankChargeList(Message_BankChargeList bankChargeList) {

	}

	@Override
	public void message_PlayRecord(Message_PlayRecord record) {

	}

	/**
	 * The root_ hooks receive a raw MessageManager.RootMsgBlock rather than a parsed message
	 * object.
	 */
	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsgBlock) {

	}

	/**
	 * The incoming table detail is never read; its arrival alone triggers one outgoing user
	 * action.
	 */
	@Override
	public void message_DPTableDetail(Message_DPTableDetail message_DPTableDetail) {
		
		
		
		// 用户动作：玩家ID 游戏ID 桌子ID 玩家动作 玩家响应对象 设置下个进行操作玩家ID 底池数额 底池构成队列
		ExcuteMsg.SendCallbak sendCallbak = ExcuteMsg.getInstance()
				.getSendCallback();
		// Only the three ids are assigned, each 0. type keeps its default 0, which matches
		// ACTION_ADD_STAKE. nextUserId and potCount stay 0, and object and pot stay null.
		Message_DPUserAction dpUserAction=new Message_DPUserAction();
		dpUserAction.userId=0;
		dpUserAction.playId=0;
		dpUserAction.tableId=0;
		sendCallbak.sendMessage_DPUserAction(dpUserAction);
	}

	@Override
	public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {
		
	}

	@Override
	public void root_Message_DPUserAction(MessageManager.RootMsgBlock rootMsgBlock) {
		
	}

	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {
		
	}

	@Override
	public void message_InteractiveUseRes(
			Message_DPInteractiveUseRes InteractiveUseRes) {
		
	}

	@Override
	public void message_DPReturnCardDataList(
			Message_DPReturnCardDataList message_DPReturnCardDataList) {
		
	}

	@Override
	public void message_DPMemberPrivilege(
			Message_DPMemberPrivilege message_DPMemberPrivilege) {
		
	}
	
}
