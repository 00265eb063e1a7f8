/*
 * Builds the query for a share content HTTP request from version, user, sp and event values.
 * getInstance keeps one shared object, creating it once and refilling it through initData on later
 * calls. getParameterString adjusts the event id for the current paper activity's language before
 * joining the parameters.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;

public class ShareContentRequest extends BaseRequest {
	private static ShareContentRequest instance;

	private String apiVer;
	private String clientVer;
	private String userId;
	private String sp;
	private int eventType;
	private int eventId;

	/**
	 * Every caller gets the same object, so the values from the latest call replace those of any
	 * earlier one.
	 */
	public static ShareContentRequest getInstance(String apiVer, String clientVer, String userId, String sp, int eventType, int eventId) {
		if (null == instance)
			instance = new ShareContentRequest(apiVer, clientVer, userId, sp, eventType, eventId);
		else
			instance.initData(apiVer, clientVer, userId, sp, eventType, eventId);
		return instance;
	}

	private ShareContentRequest(String apiVer, String clientVer, String userId, String sp, int eventType, int eventId) {
		this.apiVer = apiVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.sp = sp;
		this.eventType = eventType;
		this.eventId = eventId;
	}

	private void initData(String apiVer, String clientVer, String userId, String sp, int eventType, int eventId) {
		this.apiVer = apiVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.sp = sp;
		this.eventType = eventType;
		this.eventId = eventId;
	}

	@Override
	public BaseResponse getResponse() {
		return new ShareContentResponse(this);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapShareUrl();
	}

	@Override
	public String getParameterString() {
		// The change is made to a local copy, so the stored eventId never changes and repeated
		// calls do not add 100 twice. For example, eventId 7 is sent as 107 under language code 3
		// and as 7 otherwise.
		int finalEventId = eventId;
		// The language here comes from the current paper activity. It only affects the id and is
		// not sent as a lang parameter.
		int lanCode = LanguageSettingUtil.getLanguageCode(PaperActivity.getCurrentPaper().getActivity());
		// language code 3 uses event ids shifted by 100
		if (lanCode == 3) {
			finalEventId = finalEventId + 100;
		}

		StringBuffer param = new StringBuffer();
		param.append("?apiver=").append(apiVer).append("&clientver=").append(clientVer).append("&userid=").append(userId).append("&sp=").append(sp).append("&eventtype=").append(eventType).append("&eventid=")
				.append(finalEventId);

		LogWawa.i("ollie---ShareContentRequest = " + getRequestUrl() + param);

		return param.toString();
	}

}
