/*
 * Builds the query for an exchange record HTTP request from apiver, clientver, userid and sign.
 * The shared instance is created or refilled by the four-argument getInstance, read unchanged by
 * the no-argument getInstance, or replaced directly through setInstance. getResponse ties it to an
 * ExchangeRecordResponse.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.wawagame.netwrok.response.ExchangeRecordResponse;

public class ExchangeRecordRequest extends BaseRequest {

	private static ExchangeRecordRequest instance;

	private String apiVer;

	private String clientVer;

	private String userId;

	private String sign;

	public String getApiVer() {
		return apiVer;
	}

	public void setApiVer(String apiVer) {
		this.apiVer = apiVer;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returns whatever is stored. That is null until the four-argument getInstance or setInstance
	 * has run.
	 */
	public static ExchangeRecordRequest getInstance() {
		return instance;
	}

	/**
	 * Replaces the shared object. Passing null makes the next four-argument getInstance build a
	 * new one.
	 */
	public static void setInstance(ExchangeRecordRequest instance) {
		ExchangeRecordRequest.instance = instance;
	}

	public static ExchangeRecordRequest getInstance(String apiVer, String clientVer, String userId, String sign) {
		if (instance == null) {
			instance = new ExchangeRecordRequest(apiVer, clientVer, userId, sign);
		} else {
			// Refills the existing object in place, so everyone holding it sees the new values.
			instance.initData(apiVer, clientVer, userId, sign, instance);
		}
		return instance;
	}

	private ExchangeRecordRequest(String apiVer, String clientVer, String userId, String sign) {
		super();
		this.apiVer = apiVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.sign = sign;
	}

	private void initData(String apiVer, String clientVer, String userId, String sign, ExchangeRecordRequest instance) {
		this.apiVer = apiVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.sign = sign;
	}

	@Override
	public BaseResponse getResponse() {
		return new ExchangeRecordResponse(this);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapExchangeRecordUrl();
	}

	@Override
	public String getParameterString() {
		StringBuffer param = new StringBuffer();
		// The fields are read through the getters, so values changed with the setters after
		// getInstance are the ones sent.
		param.append("?apiver=").append(getApiVer()).append("&clientver=").append(getClientVer());
		param.append("&userid=").append(getUserId());
		param.append("&sign=").append(getSign());

		LogWawa.i("ollie---params--->" + param);

		return param.toString();
	}

}
