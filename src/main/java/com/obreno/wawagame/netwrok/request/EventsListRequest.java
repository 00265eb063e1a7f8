/*
 * Builds the query for an events list HTTP request and gives the EventsListResponse the view call
 * manager it reports to. Both factories work on one static instance. The fourteen-argument
 * getInstance replaces it with a new object holding the given values and carries the previous call
 * manager over. The call-manager getInstance only swaps the manager. getParameterString reads the
 * fields through their getters and uses the application's language code when lang is null.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.SystemApplication;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.netwrok.response.EventsListResponse;

public class EventsListRequest extends BaseRequest {

	private static EventsListRequest req = null;
	/**
	 * Handed to each EventsListResponse that getResponse builds. It survives the fourteen-argument
	 * getInstance replacing the shared object.
	 */
	private ViewSystem.IViewCallManager mCallManager = null;

	private String apiVer;
	private String clientVer;
	private String hallId;
	private String gameId;
	private String lang;
	private String op;
	private String sp;
	private String gsp;
	private String region;
	private String net;
	private String getType;
	private String operator;
	private String imsi;
	private String imei;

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

	public String getHallId() {
		return hallId;
	}

	public void setHallId(String hallId) {
		this.hallId = hallId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getGsp() {
		return gsp;
	}

	public void setGsp(String gsp) {
		this.gsp = gsp;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Leaves every query field null. If this constructor creates the shared instance,
	 * getParameterString writes the text "null" for each field except lang until the other
	 * getInstance replaces the object.
	 */
	private EventsListRequest(ViewSystem.IViewCallManager callManager) {
		this.mCallManager = callManager;
	}

	/**
	 * Sets every query field. mCallManager stays null here, and getInstance copies it in
	 * afterwards.
	 */
	private EventsListRequest(String apiVer, String clientVer, String hallId, String gameId, String lang, String op, String sp, String gsp, String region, String net, String getType, String operator,
			String imsi, String imei) {
		super();
		this.apiVer = apiVer;
		this.clientVer = clientVer;
		this.hallId = hallId;
		this.gameId = gameId;
		this.lang = lang;
		this.op = op;
		this.sp = sp;
		this.gsp = gsp;
		this.region = region;
		this.net = net;
		this.getType = getType;
		this.operator = operator;
		this.imsi = imsi;
		this.imei = imei;
	}

	/**
	 * Each call builds the shared instance again from the arguments, so every request carries the
	 * values it was given. A call manager stored on the previous instance is kept.
	 */
	public static EventsListRequest getInstance(String apiVer, String clientVer, String hallId, String gameId, String lang, String op, String sp, String gsp, String region, String net, String getType,
			String operator, String imsi, String imei) {
		// The manager is read before req is replaced, so it carries over to the new object. On the
		// first call there is no instance, and null is kept.
		ViewSystem.IViewCallManager callManager = req != null ? req.mCallManager : null;
		req = new EventsListRequest(apiVer, clientVer, hallId, gameId, lang, op, sp, gsp, region, net, getType, operator, imsi, imei);
		req.mCallManager = callManager;
		return req;
	}

	/**
	 * The call manager is stored on the shared instance, whether or not this call creates it.
	 */
	public static EventsListRequest getInstance(ViewSystem.IViewCallManager callManager) {
		if (req == null) {
			req = new EventsListRequest(callManager);
		} else {
			req.mCallManager = callManager;
		}
		return req;
	}

	@Override
	public BaseResponse getResponse() {
		// Builds a new response on every call, tied to this request and to whatever call manager
		// is stored at that moment.
		return new EventsListResponse(this, mCallManager);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapEventUrl();
	}

	@Override
	public String getParameterString() {
		StringBuffer param = new StringBuffer();
		// The values are appended as they are, with no encoding, in a fixed order that ends with
		// lang.
		param.append("?apiver=").append(getApiVer()).append("&clientver=").append(getClientVer());
		param.append("&hallid=").append(getHallId()).append("&gameid=").append(getGameId());
		param.append("&op=").append(getOp());
		param.append("&sp=").append(getSp()).append("&gsp=").append(getGsp());
		param.append("&region=").append(getRegion());
		param.append("&net=").append(getNet()).append("&gettype=").append(getGetType());
		param.append("&operator=").append(getOperator());
		param.append("&imsi=").append(getImsi()).append("&imei=").append(getImei());
		// A lang set through the factory or setLang wins. Only null falls back to the current
		// application's language code. For example, lang "en" gives "&lang=en", and an empty
		// string is sent as an empty value.
		param.append("&lang=").append(getLang() != null ? getLang() : LanguageSettingUtil.getLanguageCode(SystemApplication.getCurrentApplication()));

		LogWawa.i("params--->--->" + param);

		return param.toString();
	}

}
