/*
 * Receives each decoded server message as a ReceiveCallback and relays it to every listener
 * registered in ExcuteMsg, skipping null entries. Table detail, player entry, game start, out
 * card, open card, game over, user action and the info-request root block are relayed at once on
 * the calling thread. Every other kind is posted to PaperActivity.mainHandler and relayed when
 * that task runs. System notifications first update analytics or the stored bullion value for some
 * types. Each relay fetches a fresh copy through getList(), so dispatch never holds ExcuteMsg's
 * lock.
 */
package com.obreno.wawagame.msg.manager;

import com.selvavik.model.UMengConfig;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.message.MessageManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.msg.manager.ExcuteMsg.ReceiveCallback;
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

import java.util.LinkedList;

/**
 * Package-private, so only classes in this package can reach the relay directly.
 */
class MsgControl implements ReceiveCallback {

	private static MsgControl msgControl;

	private MsgControl() {
	}
	
	/**
	 * Lazily creates the single relay on first call; the constructor is private.
	 */
	public static MsgControl getIntance() {
		if (msgControl == null) {
			msgControl = new MsgControl();
		}
		return msgControl;
	}
	
	@Override
	public void message_DPTableDetail(Message_DPTableDetail message_DPTableDetail) {
		// Relayed synchronously: listeners run on the delivering thread, in registration order,
		// before this method returns.
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPTableDetail(message_DPTableDetail);
			}
		}
	}

	@Override
	public void message_DPUserInfo(
			final Message_DPUserInfo message_DPUserInfo) {
		// Posted rather than called directly, so the snapshot is taken when the task runs: a
		// listener removed after posting but before that point is not notified. The parameter is
		// final because the anonymous Runnable captures it.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPUserInfo(message_DPUserInfo);
					}
				}
			}
		});
	}

	@Override
	public void message_DPBuddyList(
			final Message_DPBuddyList message_DPBuddyList) {
		// The same message object is passed to every listener, so a change one listener makes to
		// it is seen by the listeners after it.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPBuddyList(message_DPBuddyList);
					}
				}
			}
		});
	}

	@Override
	public void message_DPRoomList(
			final Message_DPRoomList message_DPRoomList) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPRoomList(message_DPRoomList);
					}
				}
			}
		});
	}

	@Override
	public void message_DPTableList(
			final Message_DPTableList message_DPTableList) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPTableList(message_DPTableList);
					}
				}
			}
		});
		
	}

	@Override
	public void message_DPEnterPlayer(
			Message_DPEnterPlayer message_DPEnterPlayer) {
		// Synchronous relays can overtake posted ones: a message handled here after a posted
		// message reaches listeners before the posted task runs.
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPEnterPlayer(message_DPEnterPlayer);
			}
		}
	}

	@Override
	public void message_DPGameStart(
			Message_DPGameStart message_DPGameStart) {
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPGameStart(message_DPGameStart);
			}
		}
	}

	@Override
	public void message_DPOutCard(Message_DPOutCard message_DPOutCard) {
		// If a listener throws here, the loop stops, later listeners miss this message and the
		// exception propagates to the caller.
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPOutCard(message_DPOutCard);
			}
		}
	}

	@Override
	public void message_DPOpenCard(Message_DPOpenCard message_DPOpenCard) {
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPOpenCard(message_DPOpenCard);
			}
		}
	}

	@Override
	public void message_DPGameOver(Message_DPGameOver message_DPGameOver) {
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPGameOver(message_DPGameOver);
			}
		}
	}

	@Override
	public void
			message_DPSysNotifyUser(final Message_DPSysNotifyUser message_DPSysNotifyUser) {
		// Type 0 carries a coin amount in object, parsed and reported through UMengConfig.bonus
		// with the bankrupt prize kind; any exception, including a parse failure, is logged and
		// the relay still happens.
		if (message_DPSysNotifyUser.type == 0) {
			// 破产提示，object为破产游戏币值
			try {
				int cash = Integer.parseInt(message_DPSysNotifyUser.object);
				UMengConfig.bonus(cash, UMengConfig.PRIZE_BANKRUPT);
			}catch(Exception ex){
				LogWawa.i("biys:umeng backrupt"+ex.toString());
			}
		}
		 
		// Type 8 repeats the parse-and-report steps with the gift-giving prize kind; the type
		// checks are independent, but one message has one type, so at most one of these blocks
		// runs.
		if(message_DPSysNotifyUser.type == 8) {
			try {
				int cash = Integer.parseInt(message_DPSysNotifyUser.object);
				UMengConfig.bonus(cash, UMengConfig.PRIZE_GIFT_GIVING);
			}catch(Exception ex){
				LogWawa.i("biys:umeng gift"+ex.toString());
			}
		}

		// Like types 0 and 8, a non-numeric or null object is logged and swallowed, and the
		// listeners below are still notified.
		if(message_DPSysNotifyUser.type == 12) {
			// Type 12 writes the parsed amount under INT_USER_GAME_BULLION before the relay is
			// posted, so listeners run after setValue has been called.
			try {
				int cash = Integer.parseInt(message_DPSysNotifyUser.object);
				DataCenter.getUD().setValue(UD.INT_USER_GAME_BULLION, cash);
			}catch(NumberFormatException ex){
				LogWawa.i("notify type 12 "+ex.toString());
			}
		}
		
		// Posted even when parsing failed, and it passes the original message, including its
		// unparsed object string, to each listener.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPSysNotifyUser(message_DPSysNotifyUser);
					}
				}
			}
		});
	}

	@Override
	public void message_DPUserAction(Message_DPUserAction message_DPUserAction) {
		// Relayed synchronously on the caller's thread, unlike the raw user-action block below,
		// which is posted.
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.message_DPUserAction(message_DPUserAction);
			}
		}
	}

	@Override
	public void message_SysMsgList(final Message_SysMsgList message_SysMsgList) {
		// Posted to the handler; the snapshot is taken when the task runs, and the captured
		// message is handed unchanged to each listener.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_SysMsgList(message_SysMsgList);
					}
				}
			}
		});
	}

	@Override
	public void message_BankChargeList(
			final Message_BankChargeList message_BankChargeList) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_BankChargeList(message_BankChargeList);
					}
				}
			}
		});
	}

	@Override
	public void message_PlayRecord(
			final Message_PlayRecord message_PlayRecord) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_PlayRecord(message_PlayRecord);
					}
				}
			}
		});
	}

	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsg) {
		// Raw info-request blocks are relayed synchronously, while raw user-action blocks are
		// posted, so the two root kinds can reach listeners on different threads.
		LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
		for (ReceiveCallback rc : list) {
			if (rc != null) {
				rc.root_Message_DPInfoReq(rootMsg);
			}
		}
	}

	@Override
	public void root_Message_DPUserAction(final MessageManager.RootMsgBlock rootMsg) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.root_Message_DPUserAction(rootMsg);
					}
				}
			}
		});
	}

	@Override
	public void message_ControlPoint(final MessageControlPoint msgControlPoint) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_ControlPoint(msgControlPoint);
					}
				}
			}
		});
	}

	@Override
	public void message_UserInteractiveEquipList(
			final Message_DPUserEquipList msgMagicInfo) {
		// The parameter name differs from the interface's, but it is the same equip list, passed
		// through unchanged.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_UserInteractiveEquipList(msgMagicInfo);
					}
				}
			}
		});
	}

	@Override
	public void message_InteractiveUseRes(
			final Message_DPInteractiveUseRes InteractiveUseRes) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_InteractiveUseRes(InteractiveUseRes);
					}
				}
			}
		});
	}

	@Override
	public void message_DPReturnCardDataList(
			final Message_DPReturnCardDataList message_DPReturnCardDataList) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPReturnCardDataList(message_DPReturnCardDataList);
					}
				}
			}
		});
	}

	@Override
	public void message_DPMemberPrivilege(
			final Message_DPMemberPrivilege message_DPMemberPrivilege) {
		// Posted like the other handler-based relays; a null message is still forwarded, since
		// only null listeners are skipped.
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<ReceiveCallback> list = ExcuteMsg.getInstance().getList();
				for (ReceiveCallback rc : list) {
					if (rc != null) {
						rc.message_DPMemberPrivilege(message_DPMemberPrivilege);
					}
				}
			}
		});
	}

}
