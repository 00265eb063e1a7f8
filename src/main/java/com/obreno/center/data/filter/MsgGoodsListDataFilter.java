/*
 * Decodes the goods-list message into a GoodsNode and passes it to an executor set through
 * setExcutor. Unlike the game filter, getInstance installs no executor, so until setExcutor is
 * called the list is parsed and then dropped.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;

import java.util.ArrayList;
import java.util.List;

public class MsgGoodsListDataFilter extends MessageManager.MessageFilter {
	
	private static MsgGoodsListDataFilter instance;
	
	public static final int MSG_GOODS_LIST	=		0x110702;
	
	
	private int[] filters = new int[] {
		MSG_GOODS_LIST
	};

	/**
	 * Header fields come first on the wire (type, hasNext, count), and listInfo holds one Good per
	 * entry read.
	 */
	public static class GoodsNode {
		
		public int type;
		
		public int hasNext;
		
		public int count;
		
		public List<Good> listInfo = new ArrayList<Good>();

		public static class Good{
			/** 时间月单位 */
			public static final int EXPIRE_UNIT_MONTH = 3;
			/** 时间天单位 */
			public static final int EXPIRE_UNIT_DAY = 2;
			/** 时间次数单位 */
			public static final int EXPIRE_UNIT_TIMES = 1;
			/** 时间小时单位 */
			public static final int EXPIRE_UNIT_HOUR = 4;
			
			/**使用中 */
			public static final int STATUS_USING = 1;	//1正在使用
			/**未使用 */
			public static final int STATUS_STORING = 2;	//2未使用  
			
			public int userEquipID;
			public int equipmentID;
			public int equpmentType;
			public String equpmentName; //道具名
			public int status;		//物品状态
			public int transfer;	//可否转赠
			public int expire;		//过期时间
			public int  expireUnit;	//过期时间单位
			public String useExpireTime;//使用当天的到期时间判断是否使用过期
			public String endTime; //使用过期时间
			public int spec;
		}
	}
	
	public interface IMsgGoodsExcutor{
		void executeGoodsList(GoodsNode result);
	}

	private IMsgGoodsExcutor mExcutor;
	
	private MsgGoodsListDataFilter() {

	}

	@Override
	public int[] getFilters() {
		return filters;
	}

	public static MsgGoodsListDataFilter getInstance() {
		if (instance == null) {
			instance = new MsgGoodsListDataFilter();
		}
		return instance;
	}
	
	public void setExcutor(IMsgGoodsExcutor excutor){
		mExcutor = excutor;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		switch (msgType) {
		case MSG_GOODS_LIST:
			parseGoodsList(reader);
			return true;
		}
		return false;
	}



	/**
	 * Fields are read in fixed wire order. A count of 0 yields an empty listInfo, and the callback
	 * still fires.
	 */
	private void parseGoodsList(BytesReader reader) {
		GoodsNode result = new GoodsNode();

		result.type = reader.readUnsignedShort();
		result.hasNext = reader.readByte();
		result.count = reader.readUnsignedShort();

		for (int i = 0; i < result.count; i++) {
			GoodsNode.Good info = new GoodsNode.Good();

			info.userEquipID = reader.readInt();
			info.equipmentID = reader.readInt();
			info.equpmentType = reader.readUnsignedShort();
			info.equpmentName = reader.readUTF();
			
			info.status = reader.readByte();
			info.transfer = reader.readByte();
			info.expire = reader.readUnsignedShort();
			info.expireUnit = reader.readByte();
			info.useExpireTime = reader.readUTF();
			info.endTime =  reader.readUTF();
			info.spec =  reader.readInt();
			result.listInfo.add(info);
		}
		
		if (mExcutor!=null) {
			mExcutor.executeGoodsList(result);
		}
	}

	@Override
	public int[] getRootMsgFilters() {
		 return null;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result,
			String reason, int reasonType) {
		 return false;
	}

}
