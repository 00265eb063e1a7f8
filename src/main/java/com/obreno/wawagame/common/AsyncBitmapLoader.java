/*
 * Returns user avatars from BitmapCacheUtil, or a default head image on a cache miss while a
 * remote load runs. On a miss, a BitmapLoader for that user registers with ViewSystem. When an
 * image-cached event names that user, the loader posts to a Handler, which reads the cached
 * bitmap, calls the ImageCallBack and unregisters the loader. mBitmapLoaderCache, keyed by the
 * user id as text, links these steps, and destroy() empties it.
 */
package com.obreno.wawagame.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.ViewSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/***
 * 异步头像加载器
 *
 */
public class AsyncBitmapLoader{

	public interface ImageCallBack {
		public void imageLoad(int userId, Bitmap bitmap);
	}
	
	/**
	 * Holds at most one pending loader per user. A second miss for a user who is already pending
	 * keeps the first loader and its handler, so only the first callback fires.
	 */
	private HashMap<String,BitmapLoader> mBitmapLoaderCache = null;
	
	public AsyncBitmapLoader(){
		mBitmapLoaderCache = new HashMap<String,BitmapLoader>();
	}

	public Bitmap loadBitmap(final int userId,
			final int iconId, final String iconTs, final ImageCallBack imageCallBack) {
		
			Bitmap bitmap = BitmapCacheUtil.getCacheImage(userId, iconId, iconTs);
			if (bitmap == null) {
				//如果缓存中没有数据，则到远处获取
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						int id = (Integer)msg.obj;
						LogWawa.i("BitmapLoader==========================handleMessage id:"+id);
						LogWawa.i("BitmapLoader==========================handleMessage userId:"+userId);
						if(id==(userId)){
							Bitmap bitmap = BitmapCacheUtil.getCacheImage(((Integer)msg.obj).intValue(), iconId, null);
							imageCallBack.imageLoad(userId, bitmap); 
					    	// msg.obj is the Integer user id, and its toString matches the
					    	// ""+userId key used at registration.
					    	if(mBitmapLoaderCache.containsKey(msg.obj.toString())){
					    		BitmapLoader bitmapLoader = mBitmapLoaderCache.get(msg.obj.toString());
					    		if(bitmapLoader!=null){
					    			LogWawa.i("BitmapLoader==========================unregisterItemProxy id:"+id);
					    			ViewSystem.getInstance().unregisterItemProxy(bitmapLoader);
					    		}
					    		mBitmapLoaderCache.remove(msg.obj.toString());
					    	}
						}
					   
					}
				};
				
				// 101 / 102: icon type ids
				if (iconId == 101 && iconTs!=null) {
					BitmapLoader bitmapLoader = mBitmapLoaderCache.get(""+userId);
					if(bitmapLoader ==null){
						final BitmapLoader mBitmapLoader = new BitmapLoader(handler, userId);
						mBitmapLoaderCache.put(""+userId, mBitmapLoader);
					}
					
				} 
				// With the 101 check above, a loader is registered only for 101 with a non-null
				// iconTs, or for any id other than 101 and 102. A 102, or a 101 without iconTs,
				// gets the default image and no later callback.
				if (iconId != 101 && iconId != 102){
					BitmapLoader bitmapLoader = mBitmapLoaderCache.get(""+userId);
					if(bitmapLoader ==null){
						final BitmapLoader mBitmapLoader = new BitmapLoader(handler, userId);
						mBitmapLoaderCache.put(""+userId, mBitmapLoader);
					}
				}
				
				//如果获取不到，则返回默认回像
				bitmap = BitmapFileManager.getBitmap(SystemApplication
						.getCurrentApplication().getActivity(),
						"head_base.png");
				
			} else {
				bitmap = BitmapCacheUtil.getCacheImage(userId, iconId, iconTs);
			}

		
			return bitmap;
			
	}

	public void destroy(){
		Set<String> keySet=mBitmapLoaderCache.keySet();
		Iterator<String> iterator=keySet.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			BitmapLoader bitmapLoader = mBitmapLoaderCache.get(key);
			if(bitmapLoader != null){
		    	ViewSystem.getInstance().unregisterItemProxy(bitmapLoader);
			}
		}
		mBitmapLoaderCache.clear();
	}
	
	/**
	 * Listens on ViewSystem for image-cached events and forwards those matching its user id to the
	 * handler. Each instance also adds MsgImageRemoteExecutor as an event executor when it is
	 * built.
	 */
	class BitmapLoader implements ViewSystem.IViewCallManager {
		
		private final Handler mHandler;
		private final int mUserId;
		
		public BitmapLoader(Handler handler, final int userId) {
			mHandler = handler;
			mUserId = userId;
			LogWawa.i("BitmapLoader==========================registerItemProxy:"+userId);
			ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance());
			ViewSystem.getInstance().registerItemProxy(this);
	    	
		}
		
		@Override
		public void callView(ViewSystem.IViewCallManager.ViewCallData viewCallData) {
			switch( viewCallData.getActionId() ){

			// bitmap loaded event
			case MsgImageRemoteExecutor.MVE_IMAGE_CACHE:
				final int userId = Integer.parseInt(viewCallData.getObject().toString());
				if( mUserId == userId){
					Message msg = mHandler.obtainMessage(0, userId);
					mHandler.sendMessage(msg);
				}
				
				break;
			}
		} 
	}

}
