/*
 * Last-resort filter that MessageManager calls directly for messages no filter consumed, only
 * logging them; it is created lazily as a single instance.
 */
package com.obreno.center.message;

import com.obreno.center.net.model.BytesReader;
import com.obreno.center.util.LogWawa;

/**
 * 用于应用不对应的消息还不能截取到的情况
 * 
 */
public class MsgUncatchFilter implements MessageManager.IMessageFilter{

	private static MsgUncatchFilter instance = null;
	
	private MsgUncatchFilter() {}
	
	public static MsgUncatchFilter getInstance() {
		if (instance == null) {
			instance = new MsgUncatchFilter();
		}
		
		return instance;
	}
	
	/**
	 * Returning null lists means MessageManager.contains never matches this filter, so the
	 * explicit fallback calls are the only way it is reached.
	 */
	@Override
	public int[] getFilters() {
		return null;
	}

	@Override
	public boolean onResult(int msgType, BytesReader reader) {
		LogWawa.i( "MsgUncatchFilter :" + Integer.toHexString(msgType));
		return true;
	}

	@Override
	public int[] getRootMsgFilters() {
		return null;
	}

	@Override
	public boolean onRootMsgResult(int msgType, int userId, int result, String reason, int reasonType) {
		LogWawa.i("MsgUncatchFilter :" + Integer.toHexString(msgType) + " reason:"+reason);
		return false;
	}

}
