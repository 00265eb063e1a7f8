/*
 * Links the exchange screens with the server: excuteMvEvent turns request events from the view
 * into RequestMsgManager sends or image loads through ImageRemoteCache. The execute* callbacks
 * from MsgExchangeDataFilter pass server data back to the view under the matching event code.
 * Building the singleton registers it with the filter and takes the view proxy, so filter
 * callbacks reach it only after getInstance has run.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgExchangeDataFilter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.image.ImageRemoteCache;
import com.obreno.center.view.ViewSystem;

import java.util.List;

public class MsgExchangeDataExecutor implements MsgExchangeDataFilter.IMsgExchangeExecutor,
		ViewSystem.IMvEventExcuter {

	private static MsgExchangeDataExecutor instance = null;

	private ViewSystem.IViewCallManager mCallManager;

	public static MsgExchangeDataExecutor getInstance() {
		if (instance == null)
			instance = new MsgExchangeDataExecutor();
		return instance;
	}

	private MsgExchangeDataExecutor() {
		MsgExchangeDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}

	/**
	 * Request codes (DATA_REQUEST, COMMIT_REQUEST, SET_RECEIVER_REQUEST, IMG) flow from the view;
	 * the list and info codes, and IMG_RESULT, flow to the view through callView.
	 */
	public final static int MVE_EXCHANGE_DATA_REQUEST = 0x01600001;
	public final static int MVE_EXCHANGE_EQUIP_LIST = 0x01600002;
	public final static int MVE_EXCHANGE_TEXT_INFO = 0x01600003;
	public final static int MVE_EXCHANGE_EQUIP_INFO = 0x01600004;
	public final static int MVE_EXCHANGE_COMMIT_REQUEST = 0x01600005;
	public final static int MVE_EXCHANGE_RECEIVER_LIST = 0x01600006;
	public final static int MVE_EXCHANGE_SET_RECEIVER_REQUEST = 0x01600007;
	public final static int MVE_EXCHANGE_AWARD_LIST = 0x01600008;
	public final static int MVE_EXCHANGE_IMG = 0x01600009;
	public final static int MVE_EXCHANGE_IMG_RESULT = 0x01600010;

	/**
	 * The list, info and award codes here match no case in excuteMvEvent and return false.
	 * MVE_EXCHANGE_IMG is part of this list.
	 */
	private int[] filters = new int[] { MVE_EXCHANGE_DATA_REQUEST,
			MVE_EXCHANGE_EQUIP_LIST, MVE_EXCHANGE_TEXT_INFO,
			MVE_EXCHANGE_EQUIP_INFO, MVE_EXCHANGE_COMMIT_REQUEST,
			MVE_EXCHANGE_RECEIVER_LIST, MVE_EXCHANGE_SET_RECEIVER_REQUEST,
			MVE_EXCHANGE_AWARD_LIST, MVE_EXCHANGE_IMG };

	@Override
	public boolean excuteMvEvent(MvEventData data) {
		boolean result = false;
		// Each handled code casts the payload to its request type without checking it, so a wrong
		// type throws ClassCastException, while a null payload is passed on as is; the method
		// returns true once the call returns.
		switch (data.getEventCode()) {
		case MVE_EXCHANGE_DATA_REQUEST:
			requestExchangeData((RequestMsgManager.RequestExchangeData) data
					.getObject());
			result = true;
			break;
		case MVE_EXCHANGE_COMMIT_REQUEST:
			requestExchangeCommit((RequestMsgManager.RequestExchangeCommit) data
					.getObject());
			result = true;
			break;
		case MVE_EXCHANGE_SET_RECEIVER_REQUEST:
			requestSetReceiver((RequestMsgManager.RequestExchangeSetReceiver) data
					.getObject());
			result = true;
			break;
		case MVE_EXCHANGE_IMG:
			requestExchangeImg((ImageRemoteCache.ImageData) data.getObject());
			result = true;
			break;
		}
		return result;
	}

	private void requestExchangeData(
			RequestMsgManager.RequestExchangeData requestExchangeData) {
		RequestMsgManager.sendRequestExchangeData(requestExchangeData);
	}

	private void requestExchangeCommit(
			RequestMsgManager.RequestExchangeCommit requestExchangeCommit) {
		RequestMsgManager.sendRequestExchangeCommit(requestExchangeCommit);
	}

	private void requestSetReceiver(
			RequestMsgManager.RequestExchangeSetReceiver requestExchangeSetReceiver) {
		RequestMsgManager
				.sendRequestExchangeSetReceiver(requestExchangeSetReceiver);
	}

	/**
	 * The image is loaded through the shared image cache instead of a RequestMsgManager message.
	 */
	private void requestExchangeImg(ImageRemoteCache.ImageData data) {
		ImageRemoteCache.getInstance().requestImage(data);

	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	@Override
	public void executeEquipList(MsgExchangeDataFilter.ExchangeEquipList data) {
		// Each callback below forwards its payload unchanged and drops it silently when the view
		// proxy is null.
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_EQUIP_LIST,
					data));
		}
	}

	@Override
	public void executeTextInfo(MsgExchangeDataFilter.ExchangeTextInfo data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_TEXT_INFO,
					data));
		}
	}

	@Override
	public void executeEquipInfo(MsgExchangeDataFilter.ExchangeEquipDetail data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_EQUIP_INFO,
					data));
		}
	}

	@Override
	public void executeReceiverList(List<MsgExchangeDataFilter.ReceiverItem> list) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_RECEIVER_LIST,
					list));
		}
	}

	@Override
	public void executeAwardList(MsgExchangeDataFilter.MyExchangeEquipList data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_AWARD_LIST,
					data));
		}
	}

	@Override
	public void executeExchangeResult(MsgExchangeDataFilter.ResultInfo data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_EXCHANGE_IMG_RESULT,
					data));
		}
	}

}
