/*
 * Keeps slot-icon bitmaps, keyed by icon ID, in one process-wide instance and reports when every
 * icon of the current set is available. Construction registers the executor and this object with
 * ViewSystem, then preloads the bundled icons under keys 0 upward. setIconIdsAndDeal records the
 * wanted IDs and sends a request for any ID found neither in the map nor in BitmapCacheManger.
 * Icon data delivered to callView is decoded, stored in both places and checked again.
 * judgeAllBitmapReceive fires the registered listener once every wanted ID resolves, then drops
 * it.
 */
package com.obreno.wawagame.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.center.data.filter.impl.MsgNewSlotDataExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.BitmapName;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.ViewSystem;

import java.util.HashMap;

public class NewSlotUtil implements ViewSystem.IViewCallManager{
	
	private static NewSlotUtil mNewSlotUtil	=	null;

	public static interface OnAllBitmapReceiveListener{
		public void callBack();
	}
	
	private boolean	isAllBitmapReceive						=	true;
	private OnAllBitmapReceiveListener onAllBitmapReceiveListener;
	/**
	 * Icon bitmaps by ID. Entries are added here but never replaced or removed.
	 */
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private int[]	mIconIDs;
	private Context context;
	
	private NewSlotUtil(){
		context	=	SystemApplication.getCurrentApplication();
		ViewSystem.getInstance().addEventExcutor(MsgNewSlotDataExecutor.getInstance());
		ViewSystem.getInstance().registerItemProxy(this);
		initBitmaps();
	}

	/**
	 * Keys are positions in BitmapName.slot_icons, so the bundled icons take IDs 0 to length-1 and
	 * share one key space with IDs from the server.
	 */
	private void initBitmaps() {
		for(int i = 0;i < BitmapName.slot_icons.length;i++){
			bitmaps.put(i, BitmapFileManager.getBitmap(context, BitmapName.slot_icons[i] ));
		}
	}
	
	
	public static NewSlotUtil getInstance(){
		if(mNewSlotUtil	==	null){
			mNewSlotUtil	=	new NewSlotUtil();
		}
		return mNewSlotUtil;
	}
	
	public Bitmap getBitmap(int iconId){
		return bitmaps.get(iconId);
	}
	
	/**
	 * Put-if-absent: a bitmap already stored for an ID wins over any later arrival.
	 */
	private void setBitmap(int iconId,Bitmap bitmap){
		if(!bitmaps.containsKey(iconId)){
			bitmaps.put(iconId, bitmap);
		}
	}
	
	public boolean canPlaySlot(int potMoney){

		boolean canPlay	=	false;
		int myCash = DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);

		// Example: a bet of 500 needs at least 5000 cash. With less, the charge request goes out
		// for 5000 and false is returned.
		if(myCash >= (potMoney*10)){//自己的钱要>=bet*10
			canPlay	=	true;
		}else{
			ChargeUtil.sendFastChargeMenuRequest(potMoney*10, 6);
		}
		
		return canPlay;
	}
	
	public void setIconIdsAndDeal(int[] iconIds){
		mIconIDs	= iconIds;
		int screenHeight	=	SystemConsts.SH;
		// Level sent with each request: 7 for screens at least 720 high, else 5.
		int level = screenHeight>=720?7:5;
		if(mIconIDs!=null){
			
			int len = mIconIDs.length;
			for (int i = 0; i < len; i++) {//先从本地缓存中找，没有的话去mutiresoure里面找，在没有的话去服务器请求

				Bitmap btm = bitmaps.get(mIconIDs[i]);
				if(btm==null){
					btm	= BitmapCacheManger.getCache().getBitmapFromCache(this.getCacheKey(mIconIDs[i]));
				}else{
					setBitmap(mIconIDs[i], btm);
				}
				// Only IDs missing from both the map and the cache reach the server request.
				if(btm==null){
					sendNewSlotRequest(1, mIconIDs[i], level, 0);
				}
			}
		
		}
	}
	
	public void setOnAllBitmapReceiveListener(OnAllBitmapReceiveListener onAllBitmapReceiveListener) {
		this.onAllBitmapReceiveListener	= null;
		this.onAllBitmapReceiveListener = onAllBitmapReceiveListener;
		// The check runs at once, so a listener set after all icons are already present still
		// fires.
		judgeAllBitmapReceive();
	}
	
	/**
	 * 在UI注销的时候，按照需求需要将监听器置为空
	 */
	public void register(){
		if(this.onAllBitmapReceiveListener	!=null){
			this.onAllBitmapReceiveListener	=	null;
		}
	}
	
	/**
	 * Wraps the arguments in a NewSlotInfoRequest and hands it to ViewSystem as an
	 * MVE_NEW_SLOT_INFO_REQ event.
	 */
	public void sendNewSlotRequest(int type_,int iconId_,int level_,int symbol_){
		ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgNewSlotDataExecutor.MVE_NEW_SLOT_INFO_REQ,new RequestMsgManager.NewSlotInfoRequest(type_, iconId_, level_, symbol_),null);
		ViewSystem.getInstance().catchEvent(data);
	}
	
	private void judgeAllBitmapReceive(){
		if(mIconIDs!=null){
			// Cache hits are copied into the map so later checks find them there. An empty ID
			// array counts as complete and fires the listener straight away; a null one does
			// nothing.
			isAllBitmapReceive = true;
			for (int i = 0; i < mIconIDs.length; i++) {//先从本地缓存中找，再去图片缓存里面找
				Bitmap btm = bitmaps.get(mIconIDs[i]);
				if(btm==null){
					btm = BitmapCacheManger.getCache().getBitmapFromCache(this.getCacheKey(mIconIDs[i]));
					if(btm==null){
						isAllBitmapReceive = false;
					}else{
						setBitmap(mIconIDs[i], btm);
					}
				}
			}
			if(isAllBitmapReceive&&this.onAllBitmapReceiveListener!=null){
				LogWawa.i("NewSlotUtil----onAllBitmapReceiveListener");
				this.onAllBitmapReceiveListener.callBack();
				// The listener is cleared after the call, so each listener fires at most once.
				onAllBitmapReceiveListener = null;
			}
		}
	}
	
	/**
	 * Lookup and store both use this key, so changing its format leaves earlier cached entries
	 * unreachable.
	 */
	private String getCacheKey(int iconId_){
		return "NewSlot-20-"+iconId_+"-0-0";
	}

	@Override
	public void callView(ViewSystem.IViewCallManager.ViewCallData p_aData) {
		switch (p_aData.getActionId()) {
			case MsgNewSlotDataExecutor.MVE_NEW_SLOT_ICON	:
				MsgNewSlotDataFilter.NewSlotIcon iconInfo	=	(MsgNewSlotDataFilter.NewSlotIcon)p_aData.getObject();
				LogWawa.i("NewSlotIcon-------"+iconInfo.toString());
				if(iconInfo.data!=null){
					// A null decode result is dropped without storing or checking again.
					Bitmap btm = BitmapFactory.decodeByteArray(iconInfo.data,0, iconInfo.data.length);
					if(btm!=null){
						setBitmap(iconInfo.iconId, btm);
						BitmapCacheManger.getCache().addBitmapToCache(getCacheKey(iconInfo.iconId), btm);
						judgeAllBitmapReceive();
					}
				}
				break;

			default:
				break;
		}
	}
	

}
