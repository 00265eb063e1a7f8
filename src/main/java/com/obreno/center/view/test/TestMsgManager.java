/*
 * Hands eight data filters to MessageManager, each obtained through its getInstance accessor.
 * TestActivity calls this during creation, before its first page is shown.
 */
package com.obreno.center.view.test;

import com.obreno.center.data.filter.MsgAwardDataFilter;
import com.obreno.center.data.filter.MsgGameDataFilter;
import com.obreno.center.data.filter.MsgLogonDataFilter;
import com.obreno.center.data.filter.MsgNoticeDataFilter;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.data.filter.MsgRoomDataFilter;
import com.obreno.center.data.filter.MsgShopDataFilter;
import com.obreno.center.data.filter.MsgTreasureDataFilter;
import com.obreno.center.message.MessageManager;

public class TestMsgManager
{
	/**
	 * Filters are passed in a fixed order: logon, game, room, award, notice, person info,
	 * treasure, then shop.
	 */
	public static void addFilters(){
		MessageManager.addFilter(MsgLogonDataFilter.getInstance());
		MessageManager.addFilter(MsgGameDataFilter.getInstance());
		MessageManager.addFilter(MsgRoomDataFilter.getInstance());
		MessageManager.addFilter(MsgAwardDataFilter.getInstance());
		MessageManager.addFilter(MsgNoticeDataFilter.getInstance());
		MessageManager.addFilter(MsgPersonInfoFilter.getInstance());
		MessageManager.addFilter(MsgTreasureDataFilter.getInstance());
		MessageManager.addFilter(MsgShopDataFilter.getInstance());
	}
}
