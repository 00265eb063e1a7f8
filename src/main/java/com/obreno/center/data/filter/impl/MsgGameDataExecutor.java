/*
 * Connects game-data network traffic with the view layer in both directions. MsgGameDataFilter
 * hands decoded results to the execute methods, and each one forwards its payload to the view
 * through the view call proxy under one of the MVE_REQUEST codes. In the other direction, the view
 * sends events to excuteMvEvent, which picks a request method by event code; some of those build a
 * BytesWriter packet and pass it to MessageManager.sendMessage. getInstance must run once before
 * the filter has this object as its executor.
 */
package com.obreno.center.data.filter.impl;

import android.graphics.Bitmap;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.GD;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgGameDataFilter;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;

import java.util.ArrayList;

public class MsgGameDataExecutor implements MsgGameDataFilter.IMsgGameDataExecutor, ViewSystem.IMvEventExcuter {
	
	public static final int MVE_REQUEST_ROOM_DATA = 4194305;
	public static final int MVE_REQUEST_RULE_DATA = 4194306;
	public static final int MVE_REQUEST_MATCH_RULE_DATA = 4194307;
	public static final int MVE_REQUEST_WAWA_SHOW = 4194308;
	public static final int MVE_REQUEST_RESULT_INFO = 4194309;
	public static final int MVE_REQUEST_MORE_GAME = 4194310;
	public static final int MVE_REQUEST_EXCHANGE = 4194311;
	public static final int MVE_REQUEST_TITLES = 4194312;
	public static final int MVE_PLAYER_COC_CLOSE = 4194313;
	public static final int MVE_PLAYER_COC_CALL_CLOSE = 4194320;
	
	/**
	 * Created on the first getInstance call; the private constructor does the registration, so no
	 * other instance can be registered.
	 */
	private static MsgGameDataExecutor instance;
	private ViewSystem.IViewCallManager mCallManager;
	
	private MsgGameDataExecutor(){
		MsgGameDataFilter.getInstance().setExecutor(this);
		// The proxy is captured once here. If it is null at that moment, every later execute call
		// skips the view, and executeTittle also skips the user-data update.
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}
	
	public static MsgGameDataExecutor getInstance(){
		if(instance == null){
			instance = new MsgGameDataExecutor();
		}
		return instance;
	}

	@Override
	public void executeRoomData() {
		LogWawa.i("executeRuleData");
		if(mCallManager!=null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_ROOM_DATA, null));
		}
	}

	@Override
	public void executeRuleData(int index) {
		LogWawa.i("executeRuleData");
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_RULE_DATA, Integer.valueOf(index)));
		}
	}

	@Override
	public void executeMatchRuleData() {
		LogWawa.i("executeMatchRuleData");
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_MATCH_RULE_DATA, null));
		}
	}

	@Override
	public void executeWawaShow(Bitmap photo) {
		LogWawa.i("executeWawaShow");
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_WAWA_SHOW, photo));
		}
	}

	/**
	 * Bundles all five values into a ResultInfo, so the view gets one object instead of separate
	 * arguments.
	 */
	@Override
	public void executeResultInfo(int type, int result, String description,
			int parameter, String parameter2) {
		LogWawa.i("executeResultInfo--type:" + type
				+ ",result:" + result
				+ ",description:" + description
				+ ",parameter:" + parameter
				+ ",parameter2:" + parameter2);
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_RESULT_INFO, new ResultInfo(type,result,description,parameter,parameter2)));
		}
		switch (type) {
		default:
			break;
		}
	}

	@Override
	public void executeMoreGame(MsgGameDataFilter.MoreGame games) {
		LogWawa.i("executeMoreGame");
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_MORE_GAME, games));
		}
	}

	/**
	 * The Exchange fields get different names from these arguments: exchangeResult becomes result,
	 * change becomes changeBean, curBean becomes userBean, bean becomes changeCash and ticket
	 * becomes userCash.
	 */
	@Override
	public void executeExchange(int exchangeResult, int change, int curBean, String bean, String ticket) {
		LogWawa.i("executeExchange");
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_EXCHANGE, new Exchange(exchangeResult,change,curBean,bean,ticket)));
		
		}
	}

	/**
	 * Only the first title is kept. A null or empty array stores "" instead, and the view is
	 * notified with a null payload, so it must read the title back from user data under
	 * STR_USER_TITTLE.
	 */
	@Override
	public void executeTittle(String[] titles) {
		LogWawa.i("executeTittle");
		if(mCallManager != null ){
			String title = "";
			if(titles != null && titles.length != 0){
				title = titles[0];
				
			}
			DataCenter.getUD().setValue(UD.STR_USER_TITTLE, title);
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_REQUEST_TITLES, null));
			
		}
	}
	
	public static class ResultInfo{
		public int type;
		public int result;
		public String description;
		public int parameter;
		public String parameter2;

		public ResultInfo(int type, int result, String description,int parameter,String parameter2) {
			this.type = type;
			this.result = result;
			this.description = description;
			this.parameter = parameter;
			this.parameter2 = parameter2;
		}
	}
	
	/**
	 * Holds one exchange outcome as it is passed to the view under MVE_REQUEST_EXCHANGE.
	 */
	public static class Exchange{
		public int result;
		public int  changeBean;
		public int userBean;
		public String changeCash;
		public String userCash;

		public Exchange(int result, int changeBean, int userBean,
				String changeCash, String userCash) {
			super();
			this.result = result;
			this.changeBean = changeBean;
			this.userBean = userBean;
			this.changeCash = changeCash;
			this.userCash = userCash;
		}
		
	}
	
	
	//发送         游戏数据的包
		/**
		 * 类型1使用此包，用于请求大厅数据
		 */
		public void requestGameDatas(int gameID,int playType) {
			// Body layout: short 1, int gameID, short playType, short 0, byte 0. The 30 passed to
			// BytesWriter is the size it is created with.
			BytesWriter bw = new BytesWriter(30);
			bw.write(new byte[] {});
			bw.writeShort(1);
			bw.writeInt(gameID);
			bw.writeShort(playType);
			bw.writeShort(0); // 变长参数长度
			bw.writeByte(0); // 0==手机客户端
			
			MessageManager.sendMessage(bw);
		}

		// ----------请求玩家等级-----------
		public void  requestPlayerLevel(ArrayList<GD.Room> rooms) {
			
			// Writes a short room count, then an int game ID and a short play type for each room,
			// so the body grows by six bytes per room. For example, three rooms give 2 + 3 × 6 =
			// 20 bytes. An empty list sends only a count of 0.
			BytesWriter bw = new BytesWriter(12);

			bw.write(new byte[] {});
			bw.writeShort(rooms.size());  //游戏数目
			for (int i = 0; i < rooms.size(); i++) {
				GD.Room r  = rooms.get(i);	
				bw.writeInt(r.getGameID());
				bw.writeShort(r.getPlayType());
			}
			
			MessageManager.sendMessage(bw);
			
		}

	/**
	 * Body layout: int gameID, byte type, int param1, int param2. isShowWait only arrives with the
	 * call.
	 */
	@SuppressWarnings("unused")
	public void sendRequestInfo(int gameID, int type, int param1, int param2,
			boolean isShowWait) {

		LogWawa.i("RequestInfo" + " id=" + gameID + ",type=" + type + ",param=" + param1 + ",param2=" + param2);
		
		BytesWriter bw = new BytesWriter(20);

		bw.write(new byte[] {});// 保留字
		bw.writeInt(gameID);
		bw.writeByte(type);
		bw.writeInt(param1);
		bw.writeInt(param2);
		MessageManager.sendMessage(bw);
	}

	public void requestHallData() {
		
		// Both config values go through Integer.valueOf, so a missing or non-numeric entry throws
		// NumberFormatException before anything is sent.
		requestGameDatas(Integer.valueOf(Config.get("game_id")), Integer.valueOf(Config.get("play_type_id")));
	}
	
	/**
	 * Payload that the view must pass with MVE_REQUEST_MORE_GAME; any other payload type is
	 * refused by requestMoreGame.
	 */
	static class RequestInfo{
		public int id;
		public int type;
		public int param;
		public int param2;
		public boolean isShowWait;
	}

	@Override
	public boolean excuteMvEvent(ViewSystem.IMvEventExcuter.MvEventData data) {
		boolean flag = false;
		switch(data.getEventCode()){
		case MVE_REQUEST_ROOM_DATA:
			// If game_id equals 1016 and the event has a payload, the payload's string form is
			// parsed as the play type and replaces play_type_id from config. For example, a
			// payload of 2 sends game_id with play type 2.
			if(Integer.valueOf(Config.get("game_id"))==1016&&data.getObject()!=null){
				flag = true;
				int playType=Integer.parseInt(String.valueOf(data.getObject()));
				requestGameDatas(Integer.valueOf(Config.get("game_id")), playType);
			}else{
				flag = requestRoomData();		
			}
			break;
		case MVE_REQUEST_RULE_DATA:
			flag = requestRuleData(data.getObject());
			break;
		case MVE_REQUEST_MATCH_RULE_DATA:
			flag = requestMatchRuleData();
			break;
		case MVE_REQUEST_WAWA_SHOW:
			flag = requestWawaShow();
			break;
		case MVE_REQUEST_RESULT_INFO:
			flag = requestResultInfo();
			break;
		case MVE_REQUEST_MORE_GAME:
			flag = requestMoreGame(data);
			break;
		case MVE_REQUEST_EXCHANGE:
			flag = requestExchange();
			break;
		case MVE_REQUEST_TITLES:
			flag = requestTitles(data);
			break;
		default:
			break;
		}
		return flag;
	}
	
	private boolean requestRoomData(){
		MsgGameDataExecutor.getInstance().requestHallData();
		return true;
	}
	
	
	private boolean requestRuleData(Object obj){
		int gameID = Integer.valueOf(Config.get("game_id")); // 游戏ID
		// The play type is 0 for a null payload or one whose string form is empty; otherwise that
		// string is parsed, so an Integer 3 gives 3.
		int playType=0;
		if(obj!=null&&!String.valueOf(obj).equals(""))
			playType=Integer.valueOf(String.valueOf(obj)); // 玩法ID
		//国际化
		int gameLanguage=LanguageSettingUtil.getLanguageCode(PaperActivity.getCurrentPaper().getActivity());
		// type and zoneId are always sent as 0. Body layout: int gameID, short playType, byte
		// language code, byte type, int zoneId.
		int type=0;
		int zoneId=0;
		BytesWriter bw = new BytesWriter(10);
		bw.write(new byte[] {});// 保留字
		bw.writeInt(gameID); // 游戏ID
		bw.writeShort(playType); // 玩法ID	
		bw.writeByte(gameLanguage);
		bw.writeByte(type);	
		bw.writeInt(zoneId);
		LogWawa.i("----requestRuleInfo gameId:"+gameID+",playType:"+playType+",gameLanguage:"+gameLanguage+",type"+type+",zoneId"+zoneId);
		MessageManager.sendMessage(bw);
		return true;
	}
	
	/**
	 * Like requestWawaShow, requestResultInfo and requestExchange, this reports the event as
	 * handled without sending anything.
	 */
	private boolean requestMatchRuleData(){
		return true;
	}
	
	private boolean requestWawaShow(){
		return true;
	}
	
	private boolean requestResultInfo(){
		return true;
	}
	
	/**
	 * Sends nothing and returns false unless the payload is a RequestInfo.
	 */
	private boolean requestMoreGame(ViewSystem.IMvEventExcuter.MvEventData data){
		boolean flag = true;
		if(data.getObject() == null || !(data.getObject() instanceof RequestInfo)){
			flag = false;
			LogWawa.i("MvEventData is not a valid value, should be a RequestInfo object");
		}else{
			RequestInfo info = (RequestInfo)data.getObject();
			this.sendRequestInfo(info.id, info.type, info.param, info.param2, info.isShowWait);
		}
		return flag;
	}
	
	private boolean requestExchange(){
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private boolean requestTitles(ViewSystem.IMvEventExcuter.MvEventData data){
		boolean flag = true;
		// Only the list type is checked here. The elements are cast to GD.Room inside
		// requestPlayerLevel, so an element of another type throws ClassCastException there.
		if(data.getObject() == null || !(data.getObject() instanceof ArrayList<?>)){
			flag = false;
			LogWawa.i("MvEventData is not a valid value, should be a ArrayList<Room> object");
		}else{
			ArrayList<GD.Room> rooms = (ArrayList<GD.Room>)data.getObject();
			requestPlayerLevel(rooms);
		}
		return flag;
	}

	/**
	 * Event codes that this executor claims from the view system; excuteMvEvent has a case for
	 * each of them.
	 */
	private int[] filters = {    
		MVE_REQUEST_ROOM_DATA,
		MVE_REQUEST_RULE_DATA,
		MVE_REQUEST_MATCH_RULE_DATA,
		MVE_REQUEST_WAWA_SHOW,
		MVE_REQUEST_RESULT_INFO,
		MVE_REQUEST_MORE_GAME,
		MVE_REQUEST_EXCHANGE,
		MVE_REQUEST_TITLES
	};
	@Override
	public int[] getMvEventFilters() {
		return filters;
	}
	
	
}
