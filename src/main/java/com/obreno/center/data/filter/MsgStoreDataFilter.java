/*
 * Parses the server's reply to a purchase request into a RespBuyEquip and passes it to a
 * registered executor. Only that one reply code is registered. onResult parses it, logs the fields
 * through toString, then notifies the executor. The singleton is created on the first getInstance
 * call and keeps the executor set through setExcutor.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

public class MsgStoreDataFilter extends MessageManager.MessageFilter {

	/**
	 * 9.1 服务端响应购买请求
	 */
	private final int MSG_STORE_RESP_BUY_EQUIP = 1115140;

	private static MsgStoreDataFilter instance;

	private int[] filters = { MSG_STORE_RESP_BUY_EQUIP };

	private IMsgStoreExecutor mExcutor;

	private MsgStoreDataFilter() {
	}

	public interface IMsgStoreExecutor {
		/**
		 * 购买装备执行
		 */
		public void executeBuyEquip(RespBuyEquip respBuyEquip);

	}

	public void setExcutor(IMsgStoreExecutor excutor) {
		this.mExcutor = excutor;
	}

	public static MsgStoreDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgStoreDataFilter();
		}

		return instance;
	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	@Override
	public boolean onResult(int msg, BytesReader br) {
		boolean flag = false;
		switch (msg) {
		case MSG_STORE_RESP_BUY_EQUIP:// 9.1.1 服务端响应购买请求
			parseRespBuyEquip(br);
			break;
		}
		return flag;
	}

	@Override
	public int[] getRootMsgFilters() {
		return null;
	}

	@Override
	public boolean onRootMsgResult(int msg, int status, int error, String desc,
			int isLast) {
		return false;
	}

	/**
	 * 9.1.1 服务端响应购买请求
	 */
	private void parseRespBuyEquip(BytesReader br) {
		// Fields are read strictly in wire order: byte, int, byte, byte, int, int, UTF string,
		// int, int. Moving or removing a read shifts every later field.
		RespBuyEquip respBuyEquip = new RespBuyEquip();

		respBuyEquip.storeType = br.readByte();// 商品类型 1道具 2头像 3脸 4充值 5扩展信息 6积分商品
		respBuyEquip.equipmentID = br.readInt();// 装备ID
		respBuyEquip.action = br.readByte();// 操作类型 1购买 2赠送 3撤销
		respBuyEquip.result = br.readByte();
		respBuyEquip.buyPrice = br.readInt();// 金币 值 如果为购买道具时，为积分值
		respBuyEquip.useCash = br.readInt();// 玩家身上剩余 金币 值 如果为购买道具时，为玩家身上剩余积分值
		respBuyEquip.desc = br.readUTF();
		respBuyEquip.spareTime = br.readInt();
		respBuyEquip.userEquipID = br.readInt();

		LogWawa.i(respBuyEquip.toString());

		// Without an executor, the parsed reply is only logged.
		if (mExcutor != null) {
			mExcutor.executeBuyEquip(respBuyEquip);
		}
	}

	public static class RespBuyEquip {

		public int storeType;// 商品类型 1道具 2头像 3脸 4充值 5扩展信息 6积分商品

		public int equipmentID;// 装备ID

		public int action;// 操作类型 1购买 2赠送 3撤销

		public int result;

		public int buyPrice;// 金币 值 如果为购买道具时，为积分值

		public int useCash;// 玩家身上剩余 金币 值 如果为购买道具时，为玩家身上剩余积分值

		public String desc;

		public int spareTime;

		public int userEquipID;

		public RespBuyEquip() {

		}

		/**
		 * Field-by-field constructor; the parser uses the no-argument form and sets fields
		 * directly.
		 */
		public RespBuyEquip(int storeType, int equipmentID, int action,
				int result, int buyPrice, int useCash, String desc,
				int spareTime, int userEquipID) {
			super();
			this.storeType = storeType;
			this.equipmentID = equipmentID;
			this.action = action;
			this.result = result;
			this.buyPrice = buyPrice;
			this.useCash = useCash;
			this.desc = desc;
			this.spareTime = spareTime;
			this.userEquipID = userEquipID;
		}

		@Override
		public String toString() {
			return "RespBuyEquip:" + "storeType:" + storeType + ",equipmentID:"
					+ equipmentID + ",action:" + action + ",result:" + result
					+ ",buyPrice:" + buyPrice + ",useCash:" + useCash
					+ ",desc:" + desc + ",spareTime:" + spareTime
					+ ",userEquipID:" + userEquipID;
		}
	}
}
