/*
 * Static helpers called from the hall screen to start a game and send requests. Most build a
 * Message_DPInfoReq and pass it to the send callback held by ExcuteMsg. The bankruptcy, gold-bean
 * and sign-in helpers instead hand an event to ViewSystem.catchEvent. hideInput closes the soft
 * keyboard for a given text field.
 */
package com.obreno.wawagame.common.methods;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvavik.model.UMengConfig;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgAwardDataExecutor;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.gameproxy.GameProxy;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;

public class HallGameControl {
	public static void sendFastStartRequest(PaperActivity activity) {
		// The chip value is set to 1 before entering, so code that reads ChargeUtil.chipvalues
		// during entry sees 1; the event is recorded after entry, with the current user's id as
		// text.
		ChargeUtil.chipvalues = 1;
		GameProxy.getInstance().enterGame(activity);
		UMengConfig.onEvent(activity, "quick_start_game", String.valueOf(DataCenter.getUD().getValue(UD.INT_USER_ID)));
	}
	
	/**
	 * 隐藏键盘
	 */
	public static void hideInput(Activity activity,EditText etView) {
		try {
	          InputMethodManager   inputMethodManager =   (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	          // Any exception here, such as a null activity or field, is caught and only logged,
	          // so the caller never sees it.
	          inputMethodManager.hideSoftInputFromWindow(etView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			LogWawa.i("biys:隐藏键盘异常");
		}
	}
	
	public static void sendRecommandFrisRequest() {
		// These DPInfo senders differ only in the leading code and the object id; the current
		// user's id comes from DataCenter, and the remaining slots are 0, 0 and null.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(5, DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0,null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendRefreshFrisRequest() {
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(19, DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0,null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendFrisendListReq() {
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(41, DataCenter.getUD().getValue(UD.INT_USER_ID), 0, 0,null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendAddFriRequest(int userId){
		// Unlike the senders above, the object id is the target user passed in, not the current
		// user.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(13, userId, 0, 0,null);		
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	public static void sendGetOnlinePlayersNum() {
		// No user id is sent; every field after the code is zero or null.
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(0, 0, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	/**
	 * 请求破产补助
	 */
	public static void sendBankruptcySubsidies(){
		// The request goes to ViewSystem as an event with a null payload instead of being sent
		// here, so what is sent depends on the handler for that event code.
		ViewSystem.IMvEventExcuter.MvEventData evtRequest = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_BANKRUPTCY_SUBSIDIES,null);
		LogWawa.i("requestBankruptcySubsidies=======HallPaper");
    	ViewSystem.getInstance().catchEvent(evtRequest);
	}
	
	public static void sendCollectGoldBeans(){
		ViewSystem.IMvEventExcuter.MvEventData evtRequest = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_COLLECT_GOLD_BEANS,null);
    	ViewSystem.getInstance().catchEvent(evtRequest);
	}
	
	public static void sendSignInRequest() {
		// Uses the three-argument event constructor, with both extra values null.
		ViewSystem.IMvEventExcuter.MvEventData evtRequest = new ViewSystem.IMvEventExcuter.MvEventData(MsgAwardDataExecutor.MVE_AWARD_FOR_COME_HERE,null,null);
		ViewSystem.getInstance().catchEvent(evtRequest);
	}
	/**
	 * 将邮件未读状态修改为已读
	 */
	private void sendEditMessageStatus(int ObjectID,int Param1){	
		// The object id and parameter fill the second and third slots of the request.
		Message_DPInfoReq message_DPInfoReq =new Message_DPInfoReq(45,ObjectID, Param1, 0,null);
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	/**
	 * 打开礼品
	 */
	private void sendOpenGift(){
		// Sends -1 as the object id rather than a user id.
		Message_DPInfoReq message_DPInfoReq=new Message_DPInfoReq(18,-1,0,0,null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
}
