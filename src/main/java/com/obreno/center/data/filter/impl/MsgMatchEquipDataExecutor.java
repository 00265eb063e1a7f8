/*
 * Requests equipment data for the configured game and sends the answers back to the view layer.
 * Three view events map to requestEquip: an info request for a given equipment id, and two list
 * requests that differ only in the fixed id sent. Each request writes a one-byte flag, the game id
 * from Config, and the id, then passes the buffer to MessageManager. Answers come back through
 * executeEquipList and executeEquipInfo. The filter can reach these because the constructor
 * registers this executor.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgMatchEquipDataFilter;
import com.obreno.center.data.filter.MsgMatchEquipDataFilter.EquipInfo;
import com.obreno.center.data.filter.MsgMatchEquipDataFilter.EquipNode;
import com.obreno.center.data.filter.MsgMatchEquipDataFilter.IMsgMatchEquipExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

public class MsgMatchEquipDataExecutor implements IMsgMatchEquipExecutor,IMvEventExcuter{
	
	public static final int MVE_GET_MATCH_EQUIP_INFO=22020097;
	public static final int MVE_GET_MATCH_EQUIP_LIST=22020098;
	public static final int MVE_GET_GAME_EQUIP_LIST=22020099;
	
	private int[] filters={MVE_GET_MATCH_EQUIP_INFO,MVE_GET_MATCH_EQUIP_LIST,MVE_GET_GAME_EQUIP_LIST};
	
	
	private static MsgMatchEquipDataExecutor instance = null;	
	private IViewCallManager mCallManager;
	
	private MsgMatchEquipDataExecutor(){
		MsgMatchEquipDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}
	
	public static MsgMatchEquipDataExecutor getInstance(){
		if(instance==null){
			instance = new MsgMatchEquipDataExecutor();
		}
		return instance;
	}

	@Override
	public boolean excuteMvEvent(MvEventData eventData) {
		int event = eventData.getEventCode();
		boolean isExecuted=true;
		switch(event){
		case MVE_GET_MATCH_EQUIP_INFO:
			// The event object must be an Integer. A null throws NullPointerException when
			// unboxed, and any other type throws ClassCastException.
			int equipId=(Integer)eventData.getObject();
			requestEquipInfo(equipId);
			break;
		case MVE_GET_MATCH_EQUIP_LIST:
			requestMatchEquipList();
			break;
		case MVE_GET_GAME_EQUIP_LIST:
			requestGameEquipList();
			break;
		default:
			isExecuted=false;
			break;
		}
		return isExecuted;
	}

	@Override
	public int[] getMvEventFilters() {
		return filters;
	}

	@Override
	public void executeEquipList(EquipNode node) {
		if(mCallManager!=null){
			// One list answer is sent under both list codes, so a view waiting for either list
			// gets the same node.
			mCallManager.callView(new ViewCallData(MVE_GET_MATCH_EQUIP_LIST,node));
			mCallManager.callView(new ViewCallData(MVE_GET_GAME_EQUIP_LIST,node));
		}
	}

	@Override
	public void executeEquipInfo(EquipInfo info) {
		if(mCallManager!=null){
			mCallManager.callView(new ViewCallData(MVE_GET_MATCH_EQUIP_INFO,info));
		}
	}

	public void requestEquipInfo(int equipId){
		// Flag 1 asks for the details of one item, using the equipment id as the id field.
		requestEquip(1,equipId);
	}
	
	public void requestMatchEquipList(){
		// List requests use flag 0 with a fixed id. The game list request below differs only in
		// that id.
		requestEquip(0,9211);
	}
	
	public void requestGameEquipList(){
		requestEquip(0,1011);
	}
	
	public void requestEquip(int flag,int id){
		BytesWriter data = new BytesWriter();
		data.write(new byte[] {});
		data.writeByte(flag); //0 list,1 info
		// The game id is read and parsed on every request. A non-numeric value makes parseInt
		// throw NumberFormatException before anything is sent.
		int game_id=Integer.parseInt(Config.get("game_id"));
		data.writeInt(game_id);
		data.writeInt(id);
		MessageManager.sendMessage(data);
	}
	
}
