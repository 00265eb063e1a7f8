/*
 * Forwards bonus results and lists from MsgBonusDataFilter to the view, and turns
 * MVE_BONUS_REQUEST view events into server requests. Each incoming call is wrapped in BonusResult
 * or BonusList and sent under MVE_BONUS_RESULT or MVE_BONUS_LIST, or dropped when there is no view
 * proxy. Creating the singleton registers it with the filter and fetches the proxy, so getInstance
 * must run before filter callbacks can arrive here.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgBonusDataFilter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;

import java.util.List;

public class MsgBonusDataExecutor implements MsgBonusDataFilter.IMsgBonusExecutor, ViewSystem.IMvEventExcuter {

	@Override
	public void executeBonus(int gameId, int type, int bonusType,
			RequestMsgManager.BonusItemInfo data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_BONUS_RESULT,
					new BonusResult(gameId, type, bonusType, data)));
		}
	}

	public static class BonusResult {
		public int gameId;
		public int type;
		public int bonusType;
		public RequestMsgManager.BonusItemInfo bonusItemInfo;

		public BonusResult(int gameId, int type, int bonusType,
				RequestMsgManager.BonusItemInfo data) {
			this.gameId = gameId;
			this.type = type;
			this.bonusType = bonusType;
			this.bonusItemInfo = data;
		}

		@Override
		public String toString() {

			// Needs a non-null bonusItemInfo, since its toString is called directly.
			return "BonusResult:gameId:" + gameId + ",type:" + type
					+ ",bonusType:" + bonusType + ",bonusItemInfo:"
					+ bonusItemInfo.toString();
		}
	}

	@Override
	public void executeBonusList(int gameId, int type, int count,
			List<RequestMsgManager.BonusItemInfo> data) {
		if (mCallManager != null) {
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_BONUS_LIST,
					new BonusList(gameId, type, count, data)));
		}
	}

	public static class BonusList {
		public int gameId;
		public int type;
		public int count;
		public List<RequestMsgManager.BonusItemInfo> bonusList;

		public BonusList(int gameId, int type, int count,
				List<RequestMsgManager.BonusItemInfo> data) {
			LogWawa.i("devtest///MsgBonusDataExecutor+BonusList");
			this.gameId = gameId;
			this.type = type;
			this.count = count;
			this.bonusList = data;
		}

		@Override
		public String toString() {

			// A null list prints as nothing after "bonusList:", an empty list as [], and two items
			// as [(a)(b)].
			String list = "";
			if (bonusList != null) {
				list += "[";
				for (int i = 0; i < bonusList.size(); i++) {
					list += "(";
					list += bonusList.get(i).toString();
					list += ")";
				}
				list += "]";
			}

			return "BonusList:gameId:" + gameId + ",type:" + type + ",count:"
					+ count + ",bonusList:" + list;
		}
	}

	private static MsgBonusDataExecutor instance = null;

	private ViewSystem.IViewCallManager mCallManager;

	public static MsgBonusDataExecutor getInstance() {
		if (instance == null)
			instance = new MsgBonusDataExecutor();
		return instance;
	}

	private MsgBonusDataExecutor() {
		MsgBonusDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}

	public final static int MVE_BONUS_REQUEST = 0x01400001;
	public final static int MVE_BONUS_RESULT = 0x01400002;
	public final static int MVE_BONUS_LIST = 0x01400003;

	/**
	 * Only the request code is accepted from views; the result and list codes are sent out to the
	 * view, not handled here.
	 */
	private int[] filters = new int[] { MVE_BONUS_REQUEST };

	@Override
	public boolean excuteMvEvent(MvEventData data) {
		boolean result = false;
		switch (data.getEventCode()) {
		case MVE_BONUS_REQUEST:
			// A non-null payload of any type other than RequestBonus throws ClassCastException.
			// result is never set, so the method returns false even after a request goes out.
			if (data.getObject() != null) {
				requestBonus((RequestMsgManager.RequestBonus) data
						.getObject());
			}
			break;
		}
		return result;
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	private boolean requestBonus(RequestMsgManager.RequestBonus data) {
		RequestMsgManager.sendRequestBonus(data);
		return true;
	}
}
