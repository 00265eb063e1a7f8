/*
 * Builds the query for an exchange question HTTP request. getInstance creates a static instance on
 * first use and refills it through initData on later calls. removeInstance drops it, so the next
 * getInstance builds a fresh object. sp and op are ints and appear as decimal numbers in the
 * query; the other fields are appended as strings through their getters.
 */
package com.obreno.wawagame.netwrok.request;

import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.wawagame.netwrok.response.ExchangeQuestionResponse;

public class ExchangeQuestionRequest extends BaseRequest {
	private static ExchangeQuestionRequest instance;
	private String gameId;
	private String hallId;
	private String clientVer;
	private int sp;
	private int op;
	private String subjectId;
	private String categoryId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getHallId() {
		return hallId;
	}

	public void setHallId(String hallId) {
		this.hallId = hallId;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public int getSp() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

	public int getOp() {
		return op;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Every caller gets the same object until removeInstance runs. The setters are public, so
	 * values changed between getInstance and getParameterString also end up in the query.
	 */
	public static ExchangeQuestionRequest getInstance(String gameId, String hallId, String clientVer, int sp, int op, String subjectId, String categoryId) {
		if (null == instance)
			instance = new ExchangeQuestionRequest(gameId, hallId, clientVer, sp, op, subjectId, categoryId);
		else
			instance.initData(gameId, hallId, clientVer, sp, op, subjectId, categoryId);
		return instance;
	}

	private void initData(String gameId, String hallId, String clientVer, int sp, int op, String subjectId, String categoryId) {
		this.gameId = gameId;
		this.hallId = hallId;
		this.clientVer = clientVer;
		this.sp = sp;
		this.op = op;
		this.subjectId = subjectId;
		this.categoryId = categoryId;
	}

	/**
	 * Delegates to initData, so creating and reusing the object assign the fields in one place.
	 */
	private ExchangeQuestionRequest(String gameId, String hallId, String clientVer, int sp, int op, String subjectId, String categoryId) {
		initData(gameId, hallId, clientVer, sp, op, subjectId, categoryId);
	}

	@Override
	public BaseResponse getResponse() {
		return new ExchangeQuestionResponse(this);
	}

	@Override
	public String getRequestUrl() {
		return WapURLManager.getInstance().getWapExchangeQuestionUrl();
	}

	@Override
	public String getParameterString() {
		StringBuffer param = new StringBuffer();
		// Unlike the other requests in this package, no apiver parameter is sent; the query starts
		// with gameid.
		param.append("?gameid=").append(getGameId()).append("&hallid=").append(getHallId());
		param.append("&clientver=").append(getClientVer()).append("&sp=").append(getSp());
		param.append("&op=").append(getOp());
		param.append("&subjectid=").append(getSubjectId()).append("&categoryid=").append(getCategoryId());

		LogWawa.i("ollie---params--->" + param);

		return param.toString();
	}

	/**
	 * Any reference returned earlier still works but is no longer the shared one. The next
	 * getInstance creates a new object from its arguments.
	 */
	public static void removeInstance() {
		instance = null;
	}
}
