/*
 * Base for pages hosted by a PaperActivity that both receive game messages and take view-update
 * calls. Each constructor registers the instance with the ExcuteMsg singleton as a receive
 * callback, and onPaperDestroy unregisters it, so a page gets message callbacks from construction
 * until it is destroyed. Every message handler here is an empty default, so a subclass overrides
 * only the ones it needs. View updates that arrive through callView are posted to the activity's
 * UI thread and handed to the subclass's onViewUpdate.
 */
package com.gallania.texaspoker.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.obreno.center.message.MessageManager;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPEnterPlayer;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPGameStart;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOutCard;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.receive.Message_DPTableList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawagame.msg.receive.Message_SysMsgList;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

/**
 * 界面基类
 *
 */
public abstract class BasePaper extends PaperActivity.BPaper
	implements ViewSystem.IViewCallManager,ExcuteMsg.ReceiveCallback {

	public BasePaper(PaperActivity activity)
	{
		super(activity);
		// Registration happens in the constructor rather than in init(), so a page is listening as
		// soon as it exists, whichever constructor was used.
		initial();
	}
	
	public BasePaper(PaperActivity activity, Intent intent) 
	{
		super(activity, intent);
		initial();
	}

	@Override
	protected void onPaperDestroy() {
		
		super.onPaperDestroy();		
		// Pairs with the registration in initial(); without it, messages would still be delivered
		// to a destroyed page.
		ExcuteMsg.getInstance().removeReceiveCallback(this);
	}
	
	private void initial()
	{
		ExcuteMsg.getInstance().addReceiveCallback(this);
	}	
	
	/**
	 * Empty so subclasses need not implement init(); the setup the base needs is done in initial()
	 * instead.
	 */
	@Override
	protected void init(){}	
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// False reports the key as unhandled, leaving it to default handling; subclasses override
		// this to consume keys.
		return false;
	}

	//------------------------------------------------------------
	// IViewCallManager
	@Override
	public final void callView(final ViewSystem.IViewCallManager.ViewCallData data){
		// The method is final so every subclass gets UI-thread delivery: callers may be on any
		// thread, and the Runnable moves onViewUpdate onto the thread where views may be touched.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				onViewUpdate(data);
			}
		});
	}	

	/**
	 * Runs only on the UI thread, through callView, with the same data object the caller passed.
	 */
	protected abstract void onViewUpdate(final ViewSystem.IViewCallManager.ViewCallData data);

	//------------------------------------------------------------
	// MSG

	@Override
	public void message_DPTableDetail(Message_DPTableDetail data) {}
	
	/**
	 * Each message callback from here down is a no-op default; a message type that a subclass does
	 * not override is ignored.
	 */
	@Override
	public void message_DPUserInfo(Message_DPUserInfo data) {}	
	
	@Override
	public void message_DPBuddyList(Message_DPBuddyList data) {}	
	
	@Override
	public void message_DPRoomList(Message_DPRoomList data) {}	
	
	@Override
	public void message_DPTableList(Message_DPTableList data) {}	
	
	@Override
	public void message_DPEnterPlayer(Message_DPEnterPlayer data) {}	
	
	@Override
	public void message_DPGameStart(Message_DPGameStart data) {}
	
	@Override
	public void message_DPOutCard(Message_DPOutCard data) {}
	
	@Override
	public void message_DPOpenCard(Message_DPOpenCard data) {}	
	
	@Override
	public void message_DPGameOver(Message_DPGameOver data) {}	
	
	@Override
	public void message_DPSysNotifyUser(Message_DPSysNotifyUser data) {}		
	
	@Override
	public void message_DPUserAction(Message_DPUserAction data) {}	
	
	@Override
	public void message_SysMsgList(Message_SysMsgList data) {}
	
	@Override
	public void message_BankChargeList(Message_BankChargeList data) {}	
	
	@Override
	public void message_PlayRecord(Message_PlayRecord data) {}	
	
	//root
	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsgBlock) {}	
	/**
	 * Root callbacks get the raw MessageManager block instead of a parsed message object, and
	 * these defaults ignore it as well.
	 */
	@Override
	public void root_Message_DPUserAction(MessageManager.RootMsgBlock rootMsgBlock) {}
	@Override
	public void message_DPMemberPrivilege(Message_DPMemberPrivilege data) {}
}
