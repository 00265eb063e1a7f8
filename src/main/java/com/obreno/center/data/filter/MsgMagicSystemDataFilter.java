/*
 * Decodes the reply to a magic-expression purchase into a BuyMagicResp, logs it, and passes it to
 * the executor set through setExcutor. The single shared filter comes from getInstance. getFilters
 * exposes only the purchase reply type, and getRootMsgFilters returns null because this filter
 * handles no root messages. onResult returns false in every case, including after parsing a
 * purchase reply.
 */
package com.obreno.center.data.filter;

import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

public class MsgMagicSystemDataFilter extends MessageManager.MessageFilter {
	
	private static MsgMagicSystemDataFilter instance;
	
	private final int MSG_BUY_MAGIC = 0x110302; //魔法表情回应
	
	private int[] filters = { MSG_BUY_MAGIC};
	
	private MsgMagicSystemDataFilter(){}
	
	private IMsgMagicExecutor mExcutor;
	
	public void setExcutor(IMsgMagicExecutor excutor){
		this.mExcutor = excutor;
	}
	
	public static MsgMagicSystemDataFilter getInstance(){
		if(instance == null){
			instance = new MsgMagicSystemDataFilter();
		}
		return instance;
	}
	
	@Override
	public int[] getFilters() {
		return filters;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		switch(msgType){
		case MSG_BUY_MAGIC:
			parseRespBuyMagic(reader);
			break;
		}
		return false;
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
	
	/**
	 * Reads seven fields in wire order: magicID, destUserID, buyPrice, a single-byte result,
	 * spareTime, useCash and desc. Any executor call happens only after the whole message has been
	 * read.
	 */
	private void parseRespBuyMagic(BytesReader reader){
		BuyMagicResp res = new BuyMagicResp();
		res.magicID = reader.readInt();
		res.destUserID = reader.readInt();
		res.buyPrice = reader.readInt();
		res.result = reader.readByte();
		res.spareTime = reader.readInt();
		res.useCash = reader.readInt();
		res.desc = reader.readUTF();
		
		LogWawa.i(res.toString());
		
		if(this.mExcutor != null){
			this.mExcutor.executeBuyMagic(res);
		}
	}
	
	
	/**
	 * Implementations receive the fully populated response object.
	 */
	public static interface IMsgMagicExecutor{
		public void executeBuyMagic(BuyMagicResp res);
	}
	
	public static class BuyMagicResp{
		public int magicID;
		public int destUserID;
		public int buyPrice;
		public int result;
		public int useCash;
		public String desc;
		public int spareTime;
		
		public BuyMagicResp(){};
		
		/**
		 * The parameters follow the same order as the wire fields read in parseRespBuyMagic.
		 */
		public BuyMagicResp(int magicID, int destUserID, int buyPrice, int result, int spareTime, int useCash, String desc){
			this.magicID =  magicID;
			this.destUserID= destUserID;
			this.buyPrice = buyPrice;
			this.result = result;
			this.useCash = useCash;
			this.desc = desc;
			this.spareTime = spareTime;
		}
		
		@Override
		public String toString(){
			return "BuyMagicResp:"
					+"magicID:"+this.magicID
					+",destUserID:"+this.destUserID
					+",buyPrice:"+this.buyPrice
					+",result:"+this.result
					+",spareTime:"+this.spareTime
					+",useCash:"+this.useCash
					+",desc:"+this.desc;
		}
	}

}
