/*
 * Turns daily sign-in award traffic into user-data flags, server requests and view calls.
 * executeAwardInfo decides from the last award date whether an award is due, and handlerAwardInfo
 * either asks the server (sign_type 0) or grants it locally. Server replies come back through
 * executeRootMsg and are shown through the view proxy, while excuteMvEvent reuses the same request
 * path for view events. Creating the singleton registers it with MsgAwardDataFilter, so replies
 * reach it only after getInstance has run.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgAwardDataFilter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MsgAwardDataExecutor implements MsgAwardDataFilter.IMsgAwardExecutor, ViewSystem.IMvEventExcuter {

	private static MsgAwardDataExecutor instance = null;

	private ViewSystem.IViewCallManager mCallManager;

	public static MsgAwardDataExecutor getInstance() {
		if (instance == null)
			instance = new MsgAwardDataExecutor();
		return instance;
	}

	private MsgAwardDataExecutor() {
		MsgAwardDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}

	@Override
	public void executeAwardInfo(int day, String lastTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		LogWawa.i("====================================executeAwardInfo"
				+ lastTime + "--" + df.format(new Date(System.currentTimeMillis())));
		// A null last date counts as never awarded. Otherwise both sides are yyyy-MM-dd dates, so
		// the time of day is ignored: a last date of yesterday triggers the award, while today's
		// date or a later one resets INT_TODAY_FIRST_SIGN to 0. java.sql.Date.valueOf throws
		// IllegalArgumentException when lastTime is not in that form.
		if (lastTime != null) {
			// only handle the award when the last time is before today
			if (java.sql.Date.valueOf(lastTime).before(
					java.sql.Date.valueOf(df.format(new Date(System
							.currentTimeMillis())))))
				handlerAwardInfo();
			else {
				DataCenter
						.getUD()
						.setValue(UD.INT_TODAY_FIRST_SIGN, 0);
			}
		} else {
			handlerAwardInfo();
		}

	}

	private void handlerAwardInfo() {
		// Config values are parsed here, so a non-numeric sign_type throws NumberFormatException.
		// The local path sets INT_TODAY_FIRST_SIGN to 1 and shows MVE_AWARD_INFO with no payload.
		if (Integer.parseInt(Config.get("sign_type")) == 0) {
			sendAwardRequest();
		} else {
			// the award is handled locally instead of by a server request
			LogWawa.i("===============================handlerAwardInfo by myself");
			DataCenter.getUD().setValue(
					UD.INT_TODAY_FIRST_SIGN,
					1);
			if (mCallManager != null)
				mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_AWARD_INFO, null));
		}

	}

	private void sendAwardRequest() {
		RequestMsgManager.RequestInfo requestInfo = new RequestMsgManager.RequestInfo(DataCenter.getUD().getValue(
				UD.INT_USER_ID), Integer.valueOf(Config.get("sign_type_id")),
				Integer.valueOf(Config.get("game_id")),
				Integer.valueOf(Config.get("sign_id")));
		requestAward(requestInfo);
	}

	@Override
	public void executeRootMsg(int userId, int result, String reason,
			int reasonType) {
		LogWawa.i("executeRootMsg:userId:" + userId + ",result:" + result
				+ ",reason:" + reason + ",reasonType:" + reasonType);
		// number stays 0 unless the result is 0 and reason parses as an integer; a malformed
		// reason is only logged, and it then blocks the success branches below, since they need
		// number > 0.
		int number = 0;
		if (result == 0 && reason != null && reason.length() != 0)
			try {
				number = Integer.valueOf(reason);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		switch (reasonType) {
		// Example: result 0, reason "50" and type 33 set INT_TODAY_FIRST_SIGN to 2 and show 50 as
		// the come-here award.
		case 33:
			if (result == 0 && number > 0 && mCallManager != null) {
				DataCenter.getUD().setValue(
						UD.INT_TODAY_FIRST_SIGN,
						2);
				mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_AWARD_FOR_COME_HERE,
						number));
			}
			break;
		case 35:
		case 38:
			// Result 1 shows the raw reason text as the failure message; result 0 with a positive
			// amount shows that amount.
			if (result == 1) {
				if (mCallManager != null)
					mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(
							MVE_AWARD_FOR_LOW_MONEY_FAILED, reason));
			} else if (result == 0 && number > 0 && mCallManager != null)
				mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_AWARD_FOR_LOW_MONEY,
						number));
			break;
		default:
			break;
		}
	}

	public final static int MVE_AWARD_FOR_COME_HERE = 0x00100001;
	public final static int MVE_AWARD_FOR_LOW_MONEY = 0x00100002;
	public final static int MVE_AWARD_FOR_LOW_MONEY_FAILED = 0x00100003;
	public final static int MVE_AWARD_INFO = 0x00100004;
	private int[] filters = new int[] { MVE_AWARD_FOR_COME_HERE,
			MVE_AWARD_FOR_LOW_MONEY };

	@Override
	public boolean excuteMvEvent(MvEventData data) {
		boolean result = false;
		switch (data.getEventCode()) {
		// The payload is not read for this code, and false is returned even though a request is
		// sent.
		case MVE_AWARD_FOR_COME_HERE:
			sendAwardRequest();
			break;
		case MVE_AWARD_FOR_LOW_MONEY:
			if (data.getObject() != null
					&& data.getObject() instanceof RequestMsgManager.RequestInfo) {
				result = requestAward((RequestMsgManager.RequestInfo) data.getObject());
			}
			break;
		}
		return result;
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	private boolean requestAward(RequestMsgManager.RequestInfo requestInfo) {
		RequestMsgManager.sendRequestInfo(requestInfo);
		return true;
	}

}
