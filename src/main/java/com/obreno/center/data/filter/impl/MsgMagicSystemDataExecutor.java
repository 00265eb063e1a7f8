/*
 * Turns a view-side buy request into an outgoing message and sends the buy response back to the
 * view layer. A view event with code MVE_BUY_MAGIC carries a BuyMagicReq. requestBuyMagic writes
 * that request into a BytesWriter field by field and passes it to MessageManager. The response
 * arrives through executeBuyMagic, which the filter can call because the constructor registers
 * this executor with MsgMagicSystemDataFilter. executeBuyMagic forwards the response to the view
 * under the same event code.
 */
package com.obreno.center.data.filter.impl;

import com.obreno.center.data.filter.MsgMagicSystemDataFilter;
import com.obreno.center.data.filter.MsgMagicSystemDataFilter.BuyMagicResp;
import com.obreno.center.data.filter.MsgMagicSystemDataFilter.IMsgMagicExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IMvEventExcuter;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

public class MsgMagicSystemDataExecutor implements IMsgMagicExecutor, IMvEventExcuter {
	
	/**
	 * This code serves two purposes: it is the incoming view event code and the code of the view
	 * call that delivers the response.
	 */
	public static final int MVE_BUY_MAGIC = 26214401;
	
	private static MsgMagicSystemDataExecutor instance = null; 
	
	private IViewCallManager mCallManager;
	
	private int[] filters = { MVE_BUY_MAGIC };
	
	/**
	 * The filter has no executor until the first getInstance call, because registration happens
	 * only here.
	 */
	private MsgMagicSystemDataExecutor(){
		MsgMagicSystemDataFilter.getInstance().setExcutor(this);
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
		
	}
	
	public static MsgMagicSystemDataExecutor getInstance(){
		// The first call builds the instance and registers it. Later calls return the same object.
		if(instance==null){
			instance = new MsgMagicSystemDataExecutor();
		}
		return instance;
	}

	public boolean excuteMvEvent(MvEventData eventData) {
		int event = eventData.getEventCode();
		boolean isExecuted=true;
		switch(event){
		case MVE_BUY_MAGIC:
			// The event object must be a BuyMagicReq, or this cast throws ClassCastException.
			BuyMagicReq buyMagicReq = (BuyMagicReq) eventData
					.getObject();
			requestBuyMagic(buyMagicReq);
			break;
		default:
			// False tells the caller that this executor did not handle the event.
			isExecuted=false;
			break;
		}
		return isExecuted;
	}

	public int[] getMvEventFilters() {
		return filters;
	}
	
	public void executeBuyMagic(BuyMagicResp buyMagicResp){
		// If the view proxy was null when the instance was built, the response is dropped without
		// notice.
		if(mCallManager!=null){
			mCallManager.callView(new ViewCallData(MVE_BUY_MAGIC,buyMagicResp));
		}
	}
	
	private void requestBuyMagic(BuyMagicReq req)
	{
		LogWawa.i(req.toString());
		
		BytesWriter bw = new BytesWriter();
		bw.write(new byte[] {  });
		// The field order and widths set the message layout. Only count uses writeShort; the other
		// numbers use writeInt.
		bw.writeInt(req.magicID);		
		bw.writeInt(req.price);
		bw.writeShort(req.count);
		bw.writeInt(req.destUserID);
		bw.writeInt(req.gameId);
		bw.writeInt(req.playId);
		bw.writeUTF(req.mid);
		MessageManager.sendMessage(bw);
	}
	
	/**
	 * A mutable holder that the view fills and passes as the MVE_BUY_MAGIC event object.
	 */
	public static class BuyMagicReq {
		
		public int magicID;
		public int price;
		public int count;
		public int destUserID;
		public int gameId;
		public int playId;
		public String mid;
		
		public BuyMagicReq() {
			
		}
		
		public BuyMagicReq(int magicID,int price,int count,int destUserID,int gameId,int playId,String mid) {
			this.magicID = magicID;
			this.price = price;
			this.count = count;
			this.destUserID = destUserID;
			this.gameId = gameId;
			this.playId = playId;	
			this.mid = mid;
		}
		
		@Override
		public String toString() {
			return "BuyMagicReq:magicID:"+magicID +",price:"+price+",count:"+count+",destUserID:"+destUserID+",gameId:"+gameId+",playId:"+playId+",mid:"+mid;
		}
	}
}
