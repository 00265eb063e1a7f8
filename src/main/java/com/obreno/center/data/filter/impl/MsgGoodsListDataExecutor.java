/*
 * Serves the goods list in both directions. The filter's result comes into executeGoodsList and is
 * forwarded to the view under MVE_GOODS_GET_LIST. When the view sends that same event code,
 * excuteMvEvent builds a goods-list request packet and sends it through MessageManager. Creating
 * the instance registers it with the filter.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgGoodsListDataFilter;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.view.ViewSystem;

public class MsgGoodsListDataExecutor implements MsgGoodsListDataFilter.IMsgGoodsExcutor, ViewSystem.IMvEventExcuter{
	public static final int MVE_GOODS_GET_LIST = 18874369;

	private ViewSystem.IViewCallManager mCallManager;
	
	private static MsgGoodsListDataExecutor instance;
	
	public static MsgGoodsListDataExecutor getInstance(){
		if(instance == null)
			instance = new MsgGoodsListDataExecutor();
		return instance;
	}
	
	private MsgGoodsListDataExecutor(){
		MsgGoodsListDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}
	
	@Override
	public void executeGoodsList(MsgGoodsListDataFilter.GoodsNode node) {
		if(mCallManager != null){
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_GOODS_GET_LIST, node));
		}
	}

	
	/**
	 * 申请商品列表
	 */
	private void requestGoodsListData(int listType , int type, int gameId, int orderType, int ordRule) {
		// Body layout: short listType, short region, short type, short gameId, int orderType, int
		// ordRule. gameId is an int but is written as a short.
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {});
		bw.writeShort(listType);
		/**
		 * region 为 "" 时写 2，否则写 1
		 */
		int region;
		if("".equals(Config.get("region"))){
			region=0x0002;
		}else{
			region=0x0001;
		}
		bw.writeShort(region);
		bw.writeShort(type);
	    bw.writeShort(gameId);
		bw.writeInt(orderType);
		bw.writeInt(ordRule);
		
		MessageManager.sendMessage(bw);
	}

	@Override
	public boolean excuteMvEvent(ViewSystem.IMvEventExcuter.MvEventData data) {
		boolean flag = false;
		switch(data.getEventCode()){
		case MVE_GOODS_GET_LIST:
			flag = requestGoodsListData();
			break;
		default:
			break;
		}
		return flag;
	}
	
	private int[] filters = {
			MVE_GOODS_GET_LIST
	};
	@Override
	public int[] getMvEventFilters() {
		return this.filters;
	}
	
	/**
	 * Every request field is fixed at 0, so the region flag is the only part of the body that can
	 * change.
	 */
	private boolean requestGoodsListData(){
		int listType = 0;
		int type = 0;
		int gameId = 0;
		int orderType = 0;
		int ordRule = 0;

		this.requestGoodsListData(listType, type, gameId, orderType, ordRule);
		return true;
	}
}
