/*
 * Turns an HTTP body into a status code and a list of chat messages. parse reads the stream as
 * text and URL-decodes the whole body as UTF-8. It then takes the first object of the JSON array
 * and splits its chatmsg field on the pipe character. toString prints both values and is logged at
 * the end of every parse.
 */
package com.obreno.wawagame.netwrok.response;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.net.communication.http.BaseRequest;
import com.obreno.center.net.communication.http.BaseResponse;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatTextResponse extends BaseResponse {

	private int result;

	private List<String> chatMsgList;

	public ChatTextResponse(BaseRequest request) {
		super(request);
		chatMsgList = new ArrayList<String>();
	}

	@Override
	public void parse(InputStream inputStream) {
		String parseString = inputStreamAsString(inputStream, false);
		try {
			JSONArray array = new JSONArray(URLDecoder.decode(parseString,
					"utf-8"));
			JSONObject jsonObject = array.getJSONObject(0);
			// result arrives as a JSON string rather than a number, so it is converted with
			// Integer.parseInt.
			result = Integer.parseInt(jsonObject.getString("result"));

			String[] tempArray = jsonObject.getString("chatmsg").split("\\|");
			// Cleared first so that a second parse on the same object replaces the messages
			// instead of appending to them.
			chatMsgList.clear();
			for (String chatSingle : tempArray) {
				// Drops empty pieces and the literal text null in any letter case; for example
				// "hi|NULL||bye" splits into [hi, NULL, "", bye] and keeps [hi, bye].
				if (chatSingle != null && !"null".equals(chatSingle.toLowerCase()) && !"".equals(chatSingle)){
					chatMsgList.add(chatSingle);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogWawa.i(toString());
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<String> getChatMsgList() {
		return chatMsgList;
	}

	public void setChatMsgList(List<String> chatMsgList) {
		this.chatMsgList = chatMsgList;
	}

	@Override
	public String toString() {
		return "quill: ChatTextResponse [result=" + result + ", chatMsgList="
				+ Arrays.toString(chatMsgList.toArray()) + "]";
	}

}
