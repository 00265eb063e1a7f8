/*
 * A lazily created singleton that links the pages of a PaperActivity. It holds the current
 * PaperActivity, a list of local event receivers and a ViewManagerProxy that forwards view calls
 * to registered managers. Adding, removing and dispatching events are all posted to one shared
 * AsynTaskHandler, so they run there rather than on the caller's thread. Dispatch visits receivers
 * in the order they were added and stops at the first that returns true. View calls instead go
 * synchronously to every registered manager under a lock.
 */
package com.obreno.center.view;

import com.obreno.center.thread.AsynTaskHandler;
import com.obreno.center.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class ViewSystem
{
	/**异步操作线程singleTask*/
	private static AsynTaskHandler sThreadHandler=AsynTaskHandler.create();
	private static ViewSystem instance=null;

	public static ViewSystem getInstance()
	{
		if(instance == null)
		{
			instance = new ViewSystem();
		}
		return instance;
	}
	/**Activity指针，主要用于在各个Baper中当需要传给一个activity指针时使用*/
	private PaperActivity mPaperActivity;
	/**接收本地消息列表*/
	private List<IMvEventExcuter> mvEventExcuters=new ArrayList<ViewSystem.IMvEventExcuter>();

	/**一个事件消息接收者，类似于接收MessageHandler*/
	public interface IMvEventExcuter 
	{
		/**
		 * 本地消息回调方法
		 * @param mvEventData 消息数据
		 */
		boolean excuteMvEvent(MvEventData mvEventData);
		/**
		 * Carries an event code, a payload and an optional callback; the two-argument constructor
		 * leaves the callback null.
		 */
		public static class MvEventData
		{
			private int eventCode;
			private CCallback callback;
			private Object obj;
			/**
			 * 消息回调数据
			 * @param eventCode 消息代码
			 * @param obj       消息数据
			 */
			public MvEventData(int eventCode,Object obj)
			{
				this.eventCode=eventCode;
				this.obj=obj;
			}
			/**
			 * 消息回调数据
			 * @param eventCode 消息代码
			 * @param obj       消息数据
			 * @param callback  消息回调
			 */
			public MvEventData(int eventCode,Object obj,CCallback callback)
			{
				this.eventCode=eventCode;
				this.obj=obj;
				this.callback=callback;
			}
			/**返回消息代码*/
			public int getEventCode()
			{
				return eventCode;
			}
			/**返回消息回调*/
			public CCallback getCallback()
			{
				return callback;
			}
			/**返回消息数据*/
			public Object getObject()
			{
				return obj;
			}
			/**消息回调接口*/
			public static interface CCallback
			{
				/**
				 * 本地消息回调方法
				 * @param code 消息代码
				 * @param obj  消息数据
				 */
				void callback(int code, Object obj);
			}
		}
		/**
		 * 返回接受消息的代码
		 * @return 消息代码序列
		 */
		int[] getMvEventFilters();
	}

	/**关联CmvManager*/
	private IViewCallManager mViewCallProxy;

	/**限制通道*/
	private ViewSystem()
	{
		// The proxy is installed once here, and registerItemProxy and unregisterItemProxy cast it
		// back to ViewManagerProxy.
		setViewCallProxy(new ViewManagerProxy());
	}

	private void setViewCallProxy(IViewCallManager proxy)
	{
		this.mViewCallProxy = proxy;
	}


	/**返回CmvManager*/
	public IViewCallManager getViewCallProxy()
	{
		return this.mViewCallProxy;
	}

	/**关联到本地manager*/
	public void registerItemProxy(IViewCallManager m)
	{
		((ViewManagerProxy)getViewCallProxy()).registerItemProxy(m);
	}

	/**取消关联本地manager*/
	public void unregisterItemProxy(IViewCallManager m)
	{
		((ViewManagerProxy)getViewCallProxy()).unregisterItemProxy(m);
	}
	
	/**把本地Activity指针设置给viewSystem*/
	public void setPaperActivity(PaperActivity activity){
		mPaperActivity=activity;
	}
	
	/**返回本地Activity*/
	public PaperActivity getPaperActivity(){
		return mPaperActivity;
	}

	/**
	 * add event listener, should remember remove listener when destroyed
	 * @param excuter
	 */
	public void addEventExcutor(final IMvEventExcuter excuter)
	{
		// The list changes inside a task on the shared handler, so the receiver is not yet listed
		// when this method returns; a receiver already present is not added twice.
		sThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				if(!mvEventExcuters.contains(excuter))
				{
					mvEventExcuters.add(excuter);
				}
			}
		});

	}

	/**
	 * 删除 listener
	 * @param excuter
	 */
	public void removeEventExcutor(final IMvEventExcuter excuter)
	{
		sThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				mvEventExcuters.remove(excuter);
			}
		});
	}

	/**
	 * 接受消息处理方法
	 */
	public void catchEvent(final IMvEventExcuter.MvEventData eventData)
	{ 
		sThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				// A receiver gets the event only if its filter array holds the event code, and
				// returning true stops the event from reaching later receivers.
				for(IMvEventExcuter f : mvEventExcuters)
				{
					if(!contains(f.getMvEventFilters(), eventData.getEventCode()))
					{
						continue;
					}

					LogWawa.i("IMvEventExcuter name:"+f.getClass().getSimpleName());
					if(f.excuteMvEvent(eventData))
					{
						break;
					}
				}
			}
		});

	}

	/**
	 * 返回back是否在msgs中定义
	 * @param msgs
	 * @param back
	 * @return
	 */
	private static boolean contains(int[] msgs, int back)
	{
		// A null filter array counts as no match, so a receiver returning null from
		// getMvEventFilters never receives events.
		boolean bRet = false;
		if (msgs != null)
		{
			for (int i = 0; i < msgs.length; i++)
			{
				if (msgs[i] == back)
				{
					bRet = true;
					break;
				}
			}
		}

		return bRet;
	}

	/** view之间的交互*/
	public interface IViewCallManager 
	{
		/**
		 * Carries an action id, a payload and an optional callback; the two-argument constructor
		 * leaves the callback null.
		 */
		public static class ViewCallData
		{
			private int actionId;
			private IInvokeViewCallback callback;
			private Object obj;

			/**
			 * 消息回调数据
			 * @param actionId 动作代码
			 * @param obj       数据
			 */
			public ViewCallData(int actionId,Object obj)
			{
				this.actionId=actionId;
				this.obj=obj;
			}
			/**
			 * 消息回调数据
			 * @param eventCode 动作代码
			 * @param obj       数据
			 * @param callback   数据回调
			 */
			public ViewCallData(int eventCode,Object obj,IInvokeViewCallback callback)
			{
				this.actionId=eventCode;
				this.obj=obj;
				this.callback=callback;
			}
			/**返回动作代码*/
			public int getActionId()
			{
				return actionId;
			}
			/**回调*/
			public IInvokeViewCallback getCallback()
			{
				return callback;
			}
			/**返回数据*/
			public Object getObject()
			{
				return obj;
			}
			/**消息回调接口*/
			public static interface IInvokeViewCallback
			{
				/**
				 * 本地消息回调方法
				 * @param actionId 动作代码
				 * @param obj 回调数据
				 */
				void callback(int actionId, Object obj);
			}
		}
		/**动作*/
		void callView(ViewCallData data);
	}

	/**
	 * 初步实现
	 * Item proxy
	 */
	public static class ViewManagerProxy implements IViewCallManager
	{
		/**
		 * The lock guards the managers list across register, unregister and callView.
		 */
		private Object LOCK = new Object();
		private List<IViewCallManager> managers = new ArrayList<ViewSystem.IViewCallManager>();

		void registerItemProxy(IViewCallManager m)
		{
			synchronized (LOCK)
			{
				// If m is new, every listed manager of exactly the same class is removed first, so
				// a second instance of a class replaces the first and one manager per class
				// remains.
				if (!managers.contains(m))
				{
					LogWawa.i("ViewManagerProxy" + "=====================registerItemProxy:" + m);
					List<IViewCallManager> repeatManagers=new ArrayList<ViewSystem.IViewCallManager>();
					for(IViewCallManager mgr:managers)
					{
						if(mgr.getClass().equals(m.getClass()))
						{
							repeatManagers.add(mgr);
						}
					}
					managers.removeAll(repeatManagers);//某些view被重复注册时，会出现这种情况。
					managers.add(m);
				}
			}
		}

		void unregisterItemProxy(IViewCallManager m)
		{
			synchronized (LOCK)
			{
				LogWawa.i("ViewManagerProxy" + "=====================unregisterItemProxy:" + m);
				managers.remove(m);
			}
		}

		@Override
		public void callView(ViewCallData data)
		{
			synchronized (LOCK)
			{
				// Every manager is called in registration order while the lock is held, so a
				// register or unregister from another thread waits until all calls return.
				for (IViewCallManager m : managers)
				{
					LogWawa.i("ViewManagerProxy" + "=====================callView:" + m);
					m.callView(data);
				}
			}
		}
	}

}
