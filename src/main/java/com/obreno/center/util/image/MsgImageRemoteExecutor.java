/*
 * Connects the view event system to ImageRemoteCache in both directions. An MVE_IMAGE_CACHE event
 * carrying an ImageData becomes a requestImage call, and each image the cache reports goes back to
 * the views as a call with the same code and the image's id. Creating the singleton registers it
 * as the cache's executor, so getInstance must run before the cache can report anything.
 */
package com.obreno.center.util.image;

import com.obreno.center.view.ViewSystem;

/**
 * 远程图片回调接口
 *
 */
public class MsgImageRemoteExecutor implements ImageRemoteCache.IMsgImageRemoteExecutor,ViewSystem.IMvEventExcuter 
{
	public final static int MVE_IMAGE_CACHE = 1245185;
	// 目标
	private static MsgImageRemoteExecutor instance;

	private int[] filters = { MVE_IMAGE_CACHE };

	// 需要添加分类 ，方便接口调用
	private ViewSystem.IViewCallManager mCallManager;

	// ================================================
	// 单例入口
	// ================================================
	public static MsgImageRemoteExecutor getInstance()
	{
		if (instance == null)
		{
			instance = new MsgImageRemoteExecutor();
		}
		return instance;
	}

	// ================================================
	// 构造
	// ================================================
	private MsgImageRemoteExecutor()
	{
		// 设定执行器，否则无法获得远程图片
		ImageRemoteCache.getInstance().setExcutor(this);
		// Captured once; if it is null here, executeImage drops every callback.
		mCallManager = ViewSystem.getInstance().getViewCallProxy();
	}

	// ================================================
	// 执行远程图片回调
	// ================================================
	@Override
	public void executeImage(int userId)
	{
		if (mCallManager != null)
		{
			// 回调数据中附加了当前用户的Id，供上层使用
			mCallManager.callView(new ViewSystem.IViewCallManager.ViewCallData(MVE_IMAGE_CACHE,userId));
		}
	}

	// ================================================
	// 《远程图片回调接口》用于消息接收
	// ================================================
	@Override
	public boolean excuteMvEvent(ViewSystem.IMvEventExcuter.MvEventData data)
	{
		// Consumed only when the event carries an ImageData and requestImage accepts its type.
		boolean consumed = false;
		final int code = data.getEventCode();
		switch (code)
		{
			case MVE_IMAGE_CACHE : 
			{
				if ( data.getObject() != null) 
				{
					if( data.getObject() instanceof ImageRemoteCache.ImageData)
					{
						consumed = ImageRemoteCache.getInstance().requestImage( 
								(ImageRemoteCache.ImageData)data.getObject());
					}
				} 
				break;
			}
		}
		return consumed;
	}

	// ================================================
	// 取得过滤器
	// ================================================
	@Override
	public int[] getMvEventFilters()
	{
		return filters;
	}

}
