/*
 * Builds the query for a card exchange HTTP request from eleven string values. getInstance creates
 * one shared object on the first call and overwrites its fields through initData on later calls,
 * so every caller works with the same object. getResponse ties it to an ExchangeCardResponse, and
 * getParameterString joins the fields, unencoded, after the URL from getRequestUrl.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.wawagame.netwrok.response.ExchangeCardResponse;

public class ExchangeCardRequest extends BaseRequest {

	private static ExchangeCardRequest instance;

	private String apiVer;

	private String clientVer;

	private String userId;

	private String eCount;

	private String reCount;

	private String phone;

	private String magicId;

	private String magicame;

	private String chargeFee;

	private String sign;

	private String exchid;

	/**
	 * This public constructor makes an object apart from the shared instance, with every field
	 * null. getParameterString would write each of those as the text "null".
	 */
	public ExchangeCardRequest() {
		super();
	}

	/**
	 * Both branches set all eleven fields, so the returned object holds exactly this call's values
	 * whether or not it was just created.
	 */
	public static ExchangeCardRequest getInstance(String apiVer, String clientVer, String userId, String eCount, String reCount, String phone, String magicId, String magicame, String chargeFee,
			String sign, String exchid) {
		if (null == instance) {
			instance = new ExchangeCardRequest(apiVer, clientVer, userId, eCount, reCount, phone, magicId, magicame, chargeFee, sign, exchid);
		} else {
			instance.initData(apiVer, clientVer, userId, eCount, reCount, phone, magicId, magicame, chargeFee, sign, exchid);
		}
		return instance;
	}

	private ExchangeCardRequest(String aipVer, String clientVer, String userId, String eCount, String reCount, String phone, String magicId, String magicame, String chargeFee, String sign,
			String exchid) {
		this.apiVer = aipVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.eCount = eCount;
		this.reCount = reCount;
		this.phone = phone;
		this.magicId = magicId;
		this.magicame = magicame;
		this.chargeFee = chargeFee;
		this.sign = sign;
		this.exchid = exchid;
	}

	private void initData(String aipVer, String clientVer, String userId, String eCount, String reCount, String phone, String magicId, String magicame, String chargeFee, String sign, String exchid) {
		this.apiVer = aipVer;
		this.clientVer = clientVer;
		this.userId = userId;
		this.eCount = eCount;
		this.reCount = reCount;
		this.phone = phone;
		this.magicId = magicId;
		this.magicame = magicame;
		this.chargeFee = chargeFee;
		this.sign = sign;
		this.exchid = exchid;
	}

	@Override
	public BaseResponse getResponse() {
		return new ExchangeCardResponse(this);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapExchangeCardUrl();
	}

	@Override
	public String getParameterString() {
		StringBuffer param = new StringBuffer();
		param.append("?apiver=").append(apiVer).append("&clientver=").append(clientVer);
		param.append("&userid=").append(userId).append("&ecount=").append(eCount);
		param.append("&recount=").append(reCount).append("&phone=").append(phone);
		// The magicame field is sent under the key magicname.
		param.append("&magicid=").append(magicId).append("&magicname=").append(magicame);
		param.append("&chargefee=").append(chargeFee);
		// The sign value is appended exactly as passed; nothing here computes or checks it.
		param.append("&sign=").append(sign);
		param.append("&exchid=").append(exchid);

		LogWawa.i("ollie---params--->" + param);
		return param.toString();
	}

}
