/*
 * Forwards a slot-info request from the view layer to RequestMsgManager and relays six kinds of
 * slot data back to the view. The only event claimed here is MVE_NEW_SLOT_INFO_REQ, which carries
 * a NewSlotInfoRequest that is passed on unchanged. Replies reach the execute methods because the
 * constructor registers this executor with MsgNewSlotDataFilter. Each execute method wraps its
 * payload in a ViewCallData tagged with its own event code and calls the view proxy captured at
 * construction.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.IMsgNewSlotExecutor;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotAllLogList;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotBonusList;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotIcon;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotInfo;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotPlayResultList;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotUserLogList;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.message.RequestMsgManager.NewSlotInfoRequest;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

public class MsgNewSlotDataExecutor implements IMsgNewSlotExecutor, IMvEventExcuter {

	/**
	 * Only this code is an incoming view event. The six codes after it tag outgoing view calls.
	 */
	public static final int MVE_NEW_SLOT_INFO_REQ = 33554433;
	public static final int MVE_NEW_SLOT_INFO = 33554434;
	public static final int MVE_NEW_SLOT_ICON = 33554435;
	public static final int MVE_NEW_SLOT_BONUS_LIST = 33554436;
	public static final int MVE_NEW_SLOT_USER_LOG_LIST = 33554437;
	public static final int MVE_NEW_SLOT_USER_ALL_LOG_LIST = 33554438;
	public static final int MVE_NEW_SLOT_SLOT_PLAY_RESULT = 33554439;

	
	private int[] filters = {MVE_NEW_SLOT_INFO_REQ};
	
	private static MsgNewSlotDataExecutor sInstance = null;	
	private IViewCallManager mCallManager;
	
	/**
	 * Registration with the filter happens once, on the first getInstance call. The filter cannot
	 * deliver slot replies before then.
	 */
	private MsgNewSlotDataExecutor() {
		MsgNewSlotDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}
	
	/**
	 * The first call creates and registers the instance. Later calls return that same instance.
	 */
	public static MsgNewSlotDataExecutor getInstance() {
		if(sInstance == null) {
			sInstance = new MsgNewSlotDataExecutor();
		}
		return sInstance;
	}
	
	/**
	 * The result is false on every path, including when a request is sent before returning.
	 */
	@Override
	public boolean excuteMvEvent(MvEventData eventData) {
		int msgCode = eventData.getEventCode();
		switch (msgCode) {
		case MVE_NEW_SLOT_INFO_REQ:
			sendNewSlotInfoRequest(eventData);
			break;
		default:
			break;
		}
		return false;
	}

	private void sendNewSlotInfoRequest(MvEventData eventData) {
		// The event object must be a NewSlotInfoRequest, or the cast throws ClassCastException.
		NewSlotInfoRequest request = (NewSlotInfoRequest) eventData.getObject();
		RequestMsgManager.sendNewSlotInfoReq(request);
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	@Override
	public void executeNewSlotInfo(NewSlotInfo newSlotInfo) {
		// Every execute method skips the view call if the proxy was null at construction, so the
		// payload is lost.
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_INFO, newSlotInfo));
		}
	}

	@Override
	public void executeNewSlotIcon(NewSlotIcon newSlotIcon) {
		if ( mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_ICON, newSlotIcon));
		}
	}

	@Override
	public void executeNewSlotBonusList(NewSlotBonusList newSlotBonusList) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_BONUS_LIST, newSlotBonusList));
		}
		
	}

	@Override
	public void executeNewSlotUserLogList(NewSlotUserLogList newSlotUserLogList) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_USER_LOG_LIST, newSlotUserLogList));
		}
	}

	@Override
	public void executeNewSlotAllLogList(NewSlotAllLogList newSlotAllLogList) {
		// The all-log list is tagged MVE_NEW_SLOT_USER_ALL_LOG_LIST. A view must listen for that
		// code to receive it.
		if (mCallManager != null) {
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_USER_ALL_LOG_LIST, newSlotAllLogList));
		}
	}

	@Override
	public void executeNewSlotPlayResult(
			NewSlotPlayResultList slotPlayResultList) {
		if (mCallManager != null) {
			// Play results use the last of the seven codes. A view listening for MVE_NEW_SLOT_INFO
			// does not see them.
			mCallManager.callView(new ViewCallData(MVE_NEW_SLOT_SLOT_PLAY_RESULT, slotPlayResultList));
		}
	}

}
