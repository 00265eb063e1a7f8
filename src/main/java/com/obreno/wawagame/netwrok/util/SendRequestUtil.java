/*
 * Static helpers that each build one request from Config settings, DataCenter user values and
 * resource strings, then pass it to a ScheduledRequestExecutor obtained for the caller's
 * ResponseHandler. Every sender overwrites the shared static mExecutor field with the executor it
 * used, and claerExecutor clears it. The question and exchange senders show the LoadingUtil
 * loading dialog before building anything. The exchange and exchange-record requests carry an MD5
 * signature, hex-lowercased, over a fixed prefix plus request fields. Those two and the
 * share-content request are sent with REQ_POST; the others use the single-argument execute.
 */
package com.obreno.wawagame.netwrok.util;

import android.app.Activity;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.net.communication.http.ScheduledRequestExecutor;
import com.obreno.center.util.HttpRequestUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.netwrok.request.ChatTextRequest;
import com.obreno.wawagame.netwrok.request.EventsListRequest;
import com.obreno.wawagame.netwrok.request.ExchangeCardRequest;
import com.obreno.wawagame.netwrok.request.ExchangeQuestionRequest;
import com.obreno.wawagame.netwrok.request.ExchangeRecordRequest;
import com.obreno.wawagame.netwrok.request.ShareContentRequest;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendRequestUtil {

	private static ScheduledRequestExecutor mExecutor;

	/**
	 * Only nulls the stored reference; no method is called on the executor itself.
	 */
	public static void claerExecutor() {
		mExecutor = null;
	}

	public static void sendQuestionReq(ResponseHandler handler, String subjectId, String categoryId) {
		LoadingUtil.getInstance().showLoadingDialog();
		String gameid= Config.get("game_id");
		String hallid =Config.get("game_hallid");
		String clientver =Config.get("game_version");
		// parseInt and valueOf both throw NumberFormatException when "sp" or "op" is absent or not
		// numeric; valueOf's Integer is unboxed to int.
		int sp=Integer.parseInt(Config.get("sp"));
		int op= Integer.valueOf(Config.get("op"));
		
		// The executor is fetched with this call's handler and kept in the shared field, replacing
		// whatever an earlier call stored.
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		mExecutor.execute(ExchangeQuestionRequest.getInstance(gameid, hallid, clientver, sp, op, subjectId, categoryId));
	}
	
	public static void sendEventsListReq(Activity mActivity, ResponseHandler handler){
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		// Arguments are positional for EventsListRequest.getInstance. "op" is parsed to int and
		// turned back into text, so a non-numeric value throws here. The language code is read
		// from the current PaperActivity, not from mActivity.
		mExecutor.execute(EventsListRequest.getInstance(mActivity.getString(R.string.wap_events_api_ver), Config.get("game_version"), Config.get("game_hallid"), Config.get("game_id"), 
				""+ LanguageSettingUtil.getLanguageCode(PaperActivity.getCurrentPaper().getActivity()), ""+Integer.valueOf(Config.get("op")), Config.get("sp"), "", Config.get("game_region"), 
				PhoneTool.getNetType(mActivity), "1", PhoneTool.getOperator(mActivity), PhoneTool.getIMSI(mActivity), PhoneTool.getIMEI(mActivity)));
	}
	
	public static void sendChatTextReq(Activity mActivity, ResponseHandler handler){
		String apiver = mActivity.getString(R.string.wap_chat_txt_api_ver);
		String clientver = Config.get("game_version");
		String userId =String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID));
		String sp= Config.get("sp");
		// Fixed value sent with every chat text request.
		int size = 16;
		
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		mExecutor.execute(ChatTextRequest.getInstance(apiver, clientver, userId, sp, size));
	}
	
	/**
	 * Sends a signed coupon exchange request as a POST.
	 */
	public static void sendExchangeReq(Activity mActivity, ResponseHandler handler, int needCoupon, int reNeedCoupon, String phone, int magicId, String desc, int price, int _magicTargetId){
		LoadingUtil.getInstance().showLoadingDialog();
		String apiver = mActivity.getString(R.string.wap_exchange_api_ver);
		String clientver = Config.get("game_version");
		String userId = ""+ DataCenter.getUD().getValue(1);
		String eCount = ""+ needCoupon;
		String reCount = ""+ reNeedCoupon;
		String _phone = phone;
		String _magicId = ""+ magicId;
		String magicname="";
		try {
			if (desc!=null) {
				// UTF-8 URL encoding turns "a b" into "a+b"; a null desc encodes the empty string
				// and gives "". UTF-8 is always supported by Java, so the catch branch leaves
				// magicname at "".
				magicname = URLEncoder.encode(desc, "utf-8");  
			}else {
				magicname = URLEncoder.encode("", "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Integer division truncates: a price of 1999 gives "19" and 99 gives "0".
		String chargefee = ""+(price/100);
		// The raw phone and int magicId go into the signature, not the encoded fields.
		// Concatenation order is part of the digest, so reordering any piece changes the
		// signature.
		String sign = "SIGN_SALT_PLACEHOLDER" + clientver + userId + phone + magicId + "1018" + DataCenter.getUD().getValue('b');
		String magicTargetId = ""+ _magicTargetId;
		LogWawa.i("nolan--->apiver:"+apiver+"clientver:"+clientver+"userId:"+userId
				+"eCount"+eCount+"reCount"+reCount+"phone"+phone+"magicId"+magicId+"magicname"+magicname+"chargefee"+chargefee);
		
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		// The signature string is hashed by HttpRequestUtil.MD5 and lowercased before it is handed
		// to the request.
		mExecutor.execute(ExchangeCardRequest.getInstance(apiver, clientver, userId, eCount, reCount, _phone, _magicId, magicname, chargefee, HttpRequestUtil.MD5(sign).toLowerCase(), magicTargetId),ScheduledRequestExecutor.REQ_TYPE.REQ_POST);
	}
	
	/**
	 * 兑换记录
	 * @param mActivity
	 * @param handler
	 */
	public static void sendExchangeRecordReq(Activity mActivity, ResponseHandler handler){
		String apiver = mActivity.getString(R.string.wap_exchange_api_ver);
		String clientver = Config.get("game_version");
		String userId = ""+ DataCenter.getUD().getValue(UD.INT_USER_ID);
		// Unlike the exchange signature, this one ends with a different literal and the stored
		// user password value.
		String sign = "SIGN_SALT_PLACEHOLDER" + clientver  + userId + "1018DP" + DataCenter.getUD().getValue(UD.STR_USER_PASSWORD);
		
		LogWawa.i("nolan--->apiver:"+apiver+"clientver:"+clientver+"userId:"+userId);
		
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		mExecutor.execute(ExchangeRecordRequest.getInstance(apiver, clientver, userId, HttpRequestUtil.MD5(sign).toLowerCase()),ScheduledRequestExecutor.REQ_TYPE.REQ_POST);
	}
	
	public static void sendShareContentReq(Activity mActivity, ResponseHandler handler,int eventType,int eventId){
		String apiver = mActivity.getString(R.string.wap_share_content_api_ver);
		String clientver = Config.get("game_version");
		String userId = ""+ DataCenter.getUD().getValue(UD.INT_USER_ID);
		String sp= Config.get("sp");
		LogWawa.i("nolan--->apiver:"+apiver+"clientver:"+clientver+"userId:"+userId+"sp"+sp+"eventType"+eventType+"eventId"+eventId);
		
		mExecutor = ScheduledRequestExecutor.getInstance(handler);
		// eventType and eventId pass as ints; the request is sent as POST.
		mExecutor.execute(ShareContentRequest.getInstance(apiver, clientver, userId, sp, eventType, eventId),ScheduledRequestExecutor.REQ_TYPE.REQ_POST);
	}
}
