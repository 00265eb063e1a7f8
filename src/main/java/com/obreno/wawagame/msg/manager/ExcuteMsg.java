/*
 * Holds the process-wide list of ReceiveCallback listeners that incoming server messages are
 * fanned out to, and hands out the SendCallbak used to send requests. Listeners join with
 * addReceiveCallback and leave with removeReceiveCallback. Those two methods and getList all lock
 * on the same LOCK object, and getList returns a copy so callers can iterate while the live list
 * changes. The sending side is served by MsgDPManager's singleton, returned from getSendCallback.
 */
package com.obreno.wawagame.msg.manager;

import com.obreno.center.message.MessageManager;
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
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawagame.msg.send.Message_DPUserEquipReq;

import java.util.LinkedList;

public class ExcuteMsg {
	
	/**
	 * One method per incoming message kind, each taking the decoded message, except the two root_
	 * methods, which receive the raw MessageManager.RootMsgBlock.
	 */
	public interface ReceiveCallback {
		/** 接收桌子相关信息 **/
		public void message_DPTableDetail(Message_DPTableDetail msgTableDetail);
		
		/** 接收用户信息 **/
		public void message_DPUserInfo(Message_DPUserInfo msgUserInfo);
		
		/** 接收好友列表 **/
		public void message_DPBuddyList(Message_DPBuddyList msgBuddyList);
		
		/** 接收房间信息 **/
		public void message_DPRoomList(Message_DPRoomList msgRoomList);
		
		/** 接收当前房间桌列表 **/
		public void message_DPTableList(Message_DPTableList msgTableList);
		
		/** 有玩家进入或离开桌子 **/
		public void message_DPEnterPlayer(Message_DPEnterPlayer msgEnterPlayer);
		
		/** 开始游戏消息 **/
		public void message_DPGameStart(Message_DPGameStart msgGameStart);
		
		/** 出牌信息 **/
		public void message_DPOutCard(Message_DPOutCard msgOutCard);
		
		/** 亮牌信息 **/
		public void message_DPOpenCard(Message_DPOpenCard msgOpenCard);
		
		/** 游戏结束信息 **/
		public void message_DPGameOver(Message_DPGameOver msgGameOver);
		
		/** 系统提示信息 **/
		public void message_DPSysNotifyUser(Message_DPSysNotifyUser msgSysNotifyUser);
		
		/** 服务器返回用户操作请求 **/
		public void message_DPUserAction(Message_DPUserAction msgUserAction);
		
		/** 公告信息列表 **/
		public void message_SysMsgList(Message_SysMsgList msgSysMsgList);
		
		/** 充值列表 **/
		public void message_BankChargeList(Message_BankChargeList msgChargeList);
		
		/** 牌局记录 **/
		public void message_PlayRecord(Message_PlayRecord msgPlayRecord);
		
		/** 信息请求消息 **/
		public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsg);
		
		/** 用户操作消息 **/
		public void root_Message_DPUserAction(MessageManager.RootMsgBlock rootMsg);

		/** 控制点消息 **/
		public void message_ControlPoint(MessageControlPoint msgControlPoint) ;

		/** 接收用户互动道具列表 **/
		public void message_UserInteractiveEquipList(Message_DPUserEquipList msgUserEquipList);
		
		/** 接收用户使用互动道具后的返回 **/
		public void message_InteractiveUseRes(Message_DPInteractiveUseRes msgInteractiveUseRes);
		
		/** 获取一键换牌结果返回 **/
		public void message_DPReturnCardDataList(Message_DPReturnCardDataList msgReturnCardDataList) ;
		
		/** 会员配置信息 **/
		public void message_DPMemberPrivilege(Message_DPMemberPrivilege msgMemberPrivilege);
	}
	
	/**
	 * Returns a snapshot taken under LOCK. Callers loop over it without holding the lock, and a
	 * listener that adds or removes itself during that loop changes only the live list, not the
	 * copy being walked.
	 */
	protected LinkedList<ReceiveCallback> getList() {
		synchronized (LOCK) {
			LinkedList<ReceiveCallback> copyList = new LinkedList<ExcuteMsg.ReceiveCallback>();
			copyList.addAll(list);
			return copyList;
		}
	}
	
	/**
	 * Live listener list; every read and write of it in this class happens inside a synchronized
	 * block on LOCK.
	 */
	private LinkedList<ReceiveCallback> list;
	private static volatile ExcuteMsg excuteMsg;
	private ExcuteMsg(){
		if (list == null) {
			list = new LinkedList<ExcuteMsg.ReceiveCallback>();
		}
	}
	
	/**
	 * Lazily creates the single instance on first call; the constructor is private, so this is the
	 * only way to obtain one.
	 */
	public static ExcuteMsg getInstance() {
		if (excuteMsg == null) {
			excuteMsg = new ExcuteMsg();
		}
		return excuteMsg;
	}
	
	/**
	 * Removes the first entry equal to the argument; removing a listener that is not registered
	 * leaves the list unchanged.
	 */
	public void removeReceiveCallback(ReceiveCallback grCallback) {
		synchronized (LOCK) {
			list.remove(grCallback);
		}
	}
	
	/**
	 * Ignores a listener already present by equals, so registering twice still yields one
	 * notification per message.
	 */
	public void addReceiveCallback(ReceiveCallback grCallback) {
		synchronized (LOCK) {
			if (!list.contains(grCallback)) {
				list.add(grCallback);
			}
		}
	}
	
	/**
	 * Guards list; as an instance initialiser it is set before the constructor body runs, so it
	 * exists before any method can lock on it.
	 */
	private Object LOCK = new Object();
	
	/**
	 * Returns the MsgDPManager singleton as the sender; this class keeps no sending state of its
	 * own.
	 */
	public SendCallbak getSendCallback() {
		return MsgDPManager.getInstance();
	}
	
	/**
	 * Each request kind has two overloads: one takes an already built message object, the other
	 * takes the raw fields to build it from.
	 */
	public static interface SendCallbak {
		/** 向服务器发送信息请求 **/
		public void sendMessage_DPInfoReq(Message_DPInfoReq msgInfoReq);
		
		public void sendMessage_DPInfoReq(final int actionType,final int intParam1, 
				final int intParam2,final int intParam3, final String strParam); 
		
		/** 向服务器发送用户操作交互 **/
		public void sendMessage_DPUserAction(Message_DPUserAction msgUserAction);
		
		public void sendMessage_DPUserAction(int intAction, 
				int intParam, int intCallID, int intArrayIndex, 
				String strContent, int uid, int icon, String[] strSignature);
		
		/** 向服务器发送用户使用道具 **/
		public void sendMessage_DPUserInteractiveEquipReq(Message_DPUserEquipReq msgUserEquipReq);
		public void sendMessage_DPUserInteractiveEquipReq(final int equipId,
				final int targetCallID, final int iCharactID, final int iPointType, final int iShopId);
	}
}
