/*
 * Builds the query for a chat text HTTP request. getInstance fills one shared object with the
 * caller's values, getParameterString joins them after the URL from getRequestUrl, and getResponse
 * pairs the request with a ChatTextResponse. Because the object is reused, each getInstance call
 * overwrites the values of the previous one.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.SystemApplication;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.wawagame.netwrok.response.ChatTextResponse;

public class ChatTextRequest extends BaseRequest {

	private static ChatTextRequest instance;

	private String aipVer;

	private String clientVer;

	private String userId;

	private String sp;

	private int size;

	/**
	 * Creates the shared instance on first use, then overwrites all five fields on every call, so
	 * anyone still holding an earlier reference sees the new values.
	 */
	public static ChatTextRequest getInstance(String aipVer, String clientVer, String userId, String sp, int size) {
		if (null == instance)
			instance = new ChatTextRequest();
		instance.initData(aipVer, clientVer, userId, sp, size);
		return instance;
	}

	private ChatTextRequest() {
	}

	public void initData(String aipVer, String clientVer, String userId, String sp, int size) {
		this.aipVer = aipVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.sp = sp;
		this.size = size;
	}

	@Override
	public BaseResponse getResponse() {
		return new ChatTextResponse(this);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapChatTxtUrl();
	}

	@Override
	public String getParameterString() {
		StringBuffer param = new StringBuffer();
		param.append("?apiver=").append(aipVer).append("&clientver=").append(clientVer).append("&userid=");
		param.append(userId).append("&sp=").append(sp).append("&size=").append(size);
		// The language code is read from the current application each time the query is built; it
		// is not one of the stored fields.
		param.append("&lang=").append(LanguageSettingUtil.getLanguageCode(SystemApplication.getCurrentApplication()));
		LogWawa.i("tefu: chatTextRequestUrl = " + getRequestUrl() + param);
		return param.toString();
	}
}
