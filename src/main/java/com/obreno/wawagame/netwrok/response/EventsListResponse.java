/*
 * Parses a JSON array of event records into EventData objects and publishes the list through
 * EventData's static setter. It then stores the server time in config under
 * KEY_LONG_RES_EVENT_LIST_TIME and notifies the optional view call manager. The raw body is kept
 * in parseString for callers. The steps after the parse loop run even when parsing fails, so the
 * published list may be partial. If the array itself fails to parse, the published list is the one
 * from an earlier parse, or null on first use.
 */
package com.obreno.wawagame.netwrok.response;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.netwrok.entity.EventData;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsListResponse extends BaseResponse {

	private String parseString;
	private ArrayList<EventData> eventArray;
	/**
	 * May be null; parse then skips the view notification.
	 */
	private ViewSystem.IViewCallManager mCallManager;

	public String getParseString() {
		return parseString;
	}

	public ArrayList<EventData> getEventArray() {
		return eventArray;
	}

	public EventsListResponse(BaseRequest request, ViewSystem.IViewCallManager callManager) {
		super(request);
		mCallManager = callManager;
	}

	@Override
	public void parse(InputStream inputStream) {
		parseString = inputStreamAsString(inputStream, false);
		LogWawa.i("morgan---parseString--->" + parseString);
		try {
			JSONArray array = new JSONArray(parseString);
			// A new list is made on each parse, so lists handed out by earlier calls are not
			// changed.
			eventArray = new ArrayList<EventData>();
			for (int i = 0; i < array.length(); i++) {
				// Every field except atvtgold is required; a missing key throws JSONException,
				// which ends the loop and keeps only the events already added.
				JSONObject jsonObject = (JSONObject) array.get(i);
				EventData data = new EventData();
				data.setAtvtid(jsonObject.getString("atvtid"));
				data.setName(jsonObject.getString("name"));
				data.setAtvtdesc(jsonObject.getString("atvtdesc"));
				data.setAtvtUrl(jsonObject.getString("atvturl"));
				data.setStartTime(jsonObject.getString("starttime"));
				data.setEndTime(jsonObject.getString("endtime"));
				data.setStatus(jsonObject.getInt("status"));
				data.setImgIconUrl(jsonObject.getString("imgiconurl"));
				data.setImgTitleUrl(jsonObject.getString("imgtittleurl"));
				data.setImgExitUrl(jsonObject.getString("imgexiturl"));
				data.setCacheTime(jsonObject.getInt("cachetime"));
				// atvtgold is optional: any failure to read it as an int, including a missing key,
				// sets it to 0 and parsing of this event continues.
				try {
					data.setAtvtgold(jsonObject.getInt("atvtgold"));
				} catch (Exception e) {
					e.printStackTrace();
					data.setAtvtgold(0);
				}

				eventArray.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so the stored list and timestamp are updated whether or
		// not parsing succeeded.
		EventData.setEventDataList(eventArray);
		LogWawa.i("morgan---ConfigUtil.setValue==" + DateUtilsWawa.getServerTimeLong());
		ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(),
				"KEY_LONG_RES_EVENT_LIST_TIME", DateUtilsWawa.getServerTimeLong());

		// tell the view that the event list has been loaded
		if (mCallManager != null) {
			// The event-count message is sent with a null payload, after the list has already been
			// published.
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MsgPersonInfoExecutor.MVE_PERSONAL_EVENT_NUM, null));
		}
	}

}
