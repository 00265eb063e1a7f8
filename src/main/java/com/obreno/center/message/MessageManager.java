/*
 * Sends outgoing byte messages and routes decoded incoming messages through an ordered list of
 * registered filters. handleMessage posts each message to one shared handler. On that handler, a
 * nonzero type is offered to the filters whose getFilters include it, stopping at the first that
 * returns true. A zero type is parsed as a root message whose embedded type is offered to every
 * matching filter. Unconsumed normal messages, and all root messages, end at MsgUncatchFilter.
 * Additions, moves and removals of filters are posted to that same handler rather than applied to
 * the list directly.
 */
package com.obreno.center.message;

import android.text.TextUtils;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.communication.CommunicationProxy;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.thread.AsynTaskHandler;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringParser;
import com.obreno.center.view.PaperActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息的发送与接受；
 * 消息过滤器
 * 
 */
public class MessageManager {
	
	/**消息过滤器
	 * 并将消息的拦截与处理集中到handleMessage的Runnable中
	 *满足条件者，队列后面的跳过，直接返回true；没有拦截，或处理后返回false且队列后面有处理对象，队列后面的过滤器继续处理该消息
	 * */
	public static interface IMessageFilter {
		/**
		 * 普通消息，通过不同的msgType给特定的处理者
		 * @return：true说明要过滤掉；false，可给其他的过滤器
		 * */
		public boolean onResult(int msgType, BytesReader reader);
		public int[] getFilters();
		
		/**
		 * 通用消息，通过不同的msgType给特定的处理者
		 */
		public boolean onRootMsgResult(int msgType, int userId, int result, String reason, int reasonType);
		public int[] getRootMsgFilters();	
	}
	
	/**
	 * 发送消息。
	 * 这个类中，不包含拦截与结果处理程序，就只是发送消息。
	 * */
	public static void sendMessage(BytesWriter bytes) {
		// Converts the writer's accumulated bytes to an array and passes them to
		// CommunicationProxy; no filter sees outgoing data.
		CommunicationProxy.sendMessage(bytes.toByteArray());
	}
	
	/**
	 * Ordered filter chain, where index 0 is asked first; every read and change of it in this
	 * class happens inside a runnable posted to sThreadHandler.
	 */
	private static List<IMessageFilter> sFilters = new ArrayList<IMessageFilter>();
	private static AsynTaskHandler sThreadHandler = AsynTaskHandler.create();
	
	/** 从单独线程中开始处理
	 * msgType为0的是通用（root）消息，其余为普通消息
	 * */
	public static void handleMessage(final int msgType, final BytesReader reader) {
		sThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// For type 0 the real type is not this argument but the first field of the
					// payload, read by handleRootMsg.
					if(msgType != 0) {
						for (IMessageFilter f : sFilters) {
							if ( contains(f.getFilters(), msgType) ) {
								LogWawa.i("receive the message " + f);
								// A true return ends dispatch, so later filters and the fallback
								// never see this message.
								if ( f.onResult(msgType, reader) ) {
									return;
								}
							}
						}
						// Reached only when no filter matched or every matching filter returned
						// false.
						MsgUncatchFilter.getInstance().onResult(msgType, reader);
						return;
					} else {
						handleRootMsg(msgType, reader);
					}
			
				} catch (Exception ex) {
					// Exceptions from filters, and the RuntimeException that handleRootMsg throws
					// on a bad payload, are logged and dropped here instead of leaving the
					// runnable.
					ex.printStackTrace();
					LogWawa.e("mina: handleMessage parse data exception ......");
					return;
				}
				
			}
		});
	
	}
	
	/**
	 * 对通用信息处理的支持。
	 * 一个类型的通用数据由3字节+4字节+1字节+UTF-8+2字节组成
	 */
	private static void handleRootMsg(final int msgType, final BytesReader reader) {
		int type = 0x00000000;  //3
		int userId = 0;  //4
		int result = 0;  //1
		String reason = "";  //UTF-8
		int reasonType = 0;//2
		try {
			// The fields must be read in exactly this order; a short or malformed buffer throws at
			// the first field that cannot be read.
			type = reader.readInt3();
			userId = reader.readInt();
			result = reader.read();
			reason = reader.readUTF();
			reasonType = reader.readShort();
		} catch (Exception e) {
			e.printStackTrace();
			LogWawa.i("Error general msg:==========userid:" + DataCenter.getUD().getValue(UD.INT_USER_ID));
			LogWawa.i("Error general msg:" + MobileUtil.byte2hexMax2K(reader.buffer()));
			LogWawa.i("Error general msg(string):" + StringParser.bytesToStr(reader.buffer()));
			// The message carries whatever fields were read before the failure, and defaults for
			// the rest; handleMessage's catch then logs it.
			throw new RuntimeException("通用消息异常--type="+type + "; userId="+userId + "; result="+result + "; reasonType="+reasonType + "; reason="+reason);
		}
		
		// Any exception in this block, such as a missing or non-numeric release_version_id or no
		// current paper, is caught below, and reason keeps the value that was read.
		try {
			if (!TextUtils.isEmpty(reason)) {
				// Only when reason is nonempty and release_version_id parses to 1 does reason pass
				// through a replacement chain chosen by the current language code; other language
				// codes leave it as read.
				if (Integer.valueOf(Config.get("release_version_id")) == 1) {
					
					if (LanguageSettingUtil.getLanguageCode(PaperActivity.getCurrentPaper().getActivity()) == 1) {
						reason = reason.replaceAll("", "").
								replaceAll("", "").
								replaceAll("", "").
								replaceAll("", "").
								replaceAll("", "");
					} else if (LanguageSettingUtil.getLanguageCode(PaperActivity.getCurrentPaper().getActivity()) == 3) {
						reason = reason.replaceAll("", "").
								replaceAll("", "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWawa.e("Config.RELEASE_VERSION_ID没有啦！！");
		}
		
		
		LogWawa.i("mina:rootMsg type=" + Arrays.toString(MobileUtil.intToBytes3(type)) + 
				" ,userId:" + userId + " ,result:" + result +
				" ,reason:" + reason + " ,reasonType:" + reasonType);
		
		// Unlike normal messages, return values are ignored here: each filter whose root list
		// holds type is called, in list order.
		for (IMessageFilter f : sFilters) {
			if ( contains(f.getRootMsgFilters(), type) ) {
				LogWawa.i("receive the message " + f);
				f.onRootMsgResult(type, userId, result, reason, reasonType);
				LogWawa.i("ravi---f:" + f);
			}

		}
		// The fallback runs for every root message, including ones a filter handled.
		MsgUncatchFilter.getInstance().onRootMsgResult(type, userId, result, reason, reasonType);
	}
	
	/**
	 * Moves a registered filter to the head, or adds it there if absent; removing before adding
	 * keeps a single entry.
	 */
	public static void brintToFisrt(final IMessageFilter filter) {
		sThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				sFilters.remove(filter);
				sFilters.add(0, filter);
			}
		});
		
	}
	
	/**
	 * Linear search in which a null array matches nothing; for example ({5, 7}, 7) returns true
	 * and (null, 7) returns false.
	 */
	private static boolean contains(int[] msgs, int back) {
		if (msgs != null) {
			for (int msg : msgs) {
				if (msg == back) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Appends at the tail unless contains already finds the filter, so a repeat call neither
	 * duplicates it nor changes its position.
	 */
	public static void addFilter(final IMessageFilter filter) {
		sThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(!sFilters.contains(filter)) {
					sFilters.add(filter);
				}
			}
		});
		
	}
	

	/**
	 * Inserts at the head only if absent; unlike brintToFisrt, a filter that is already registered
	 * is not moved.
	 */
	public static void addFilterFisrt(final IMessageFilter task) {
		sThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(!sFilters.contains(task)) {
					sFilters.add(0, task);
				}
			}
		});
		
	}

	/**
	 * Removes the filter if present and does nothing otherwise.
	 */
	public static void recycleFilter(final IMessageFilter task) {
		sThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				sFilters.remove(task);
			}
		});
		
	}
	
	/**
	 * Base filter that registers each instance from its constructor and unregisters through
	 * recycle; both steps are posted to the handler, not applied immediately.
	 */
	public static abstract class MessageFilter implements IMessageFilter {
		
		public MessageFilter() {
			MessageManager.addFilter(this);
		}
		
		public void recycle() {
			MessageManager.recycleFilter(this);
		}
		
		public void sendMessage(BytesWriter bytes) {
			MessageManager.sendMessage(bytes);
		}
	}

	/**
	 * Plain holder for the five fields of a parsed root message.
	 */
	public static class RootMsgBlock{
		public int msgType;
		public int userId;
		public int result;
		public String reason;
		public int reasonType;
		
		public RootMsgBlock() {}
		
		public RootMsgBlock(int type, int userId, int result, String r, int reasonType){
			this.msgType = type;
			this.userId = userId;
			this.result = result;
			this.reason = r;
			this.reasonType = reasonType;
		}
		
		@Override
		public String toString() {
			return "RootMsgBlock:msgType:" + msgType + ",userId:" + userId + ",result:" + result 
					+ ",reason:" + reason + ",reasonType:" + reasonType;
		}
	}
	
}
