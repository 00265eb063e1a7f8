/*
 * Static entry point that owns the single link, the Application and a state listener. prepare must
 * run first: it stores the Application, which prepareAddress reads, resolves server addresses from
 * Config and locally saved settings, and starts one thread that calls handleNMessage every 10 ms
 * while the link reports it is connecting. openCommunication then builds a TCPCommunication on
 * SERVER_NETSOCKET, and sendMessage writes through it. Incoming commands go on to MessageManager,
 * and state codes reach the listener through onStateChange.
 */
package com.obreno.center.net.communication;

import android.app.Application;
import android.content.Context;

import com.obreno.center.data.Config;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;

public class CommunicationProxy {
	public static final int CODE_NEED_RELOGIN = 0;
	public static final int CODE_ERROR_INIT_ERROR = -1;
	public static final int CODE_ERROR_CONNECT_TIMEOUT = 1;
	public static final int CODE_CONNECT_NOMAL = 12290;
	public static final int CODE_ERROR_CONNECT_DELAY = 12291;
	public static final int CODE_RECONNECTING = 12292;
	public static final int CODE_GET_SERVER_IP = 12293;
	public static final int CODE_ERRO_RECONNECT = 12294;
	public static final int CODE_SUCCESS_RECONNECT = 12295;
	public static final int CODE_SUCCESS_RECONNECT_ALL = 12296;

	private static AbstractCommunication communication;
	private static Application application;
	private static OnCommunicationStateChangeListener mCommunicationStateChangeListener;
	 public static String SERVER_HTTP = "203.0.113.10:5320";//http模式服务器地址，可以是ip也可以是域名
	 public static String SERVER_WAPSOCKET = "203.0.113.10:5310";//WAP socket服务器，可以是ip也可以是域名
	public static String SERVER_NETSOCKET ="203.0.113.10:5310";//net socket服务器。主要用于wifi和net状态
	
	private static boolean ToConnectHttp = false;
	public static boolean isRestartConn = false;
	


	public static AbstractCommunication getCommunication() {
		return communication;
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Order matters here: prepareAddress dereferences application, so application must be set
	 * before that call.
	 */
	public static void prepare(Application mContext, OnCommunicationStateChangeListener mCommunicationStateChangeListener) {
		CommunicationProxy.application = mContext;
		CommunicationProxy.mCommunicationStateChangeListener = mCommunicationStateChangeListener;
		prepareAddress();
		startCheck();
	}
	public static void setOnCommunicationStateChangeListener(OnCommunicationStateChangeListener mCommunicationStateChangeListener){
		CommunicationProxy.mCommunicationStateChangeListener = mCommunicationStateChangeListener;
	}

	/**
	 * 准备服务器地址，来自配置或者本地保存的地址
	 */
	private static void prepareAddress() {
		// Precedence, lowest first: the base Config keys for the platform, then operator-specific
		// keys on mobile data, then the base keys again on wifi, and last a non-empty saved URL.
		// Only SERVER_NETSOCKET takes the saved URL; SERVER_HTTP keeps the Config result.
		String netsocket = null;
		String http = null;
		Context mContext = application.getBaseContext();
		
		if ("test".equals(Config.get("platform"))) {
			SERVER_NETSOCKET = Config.get("test_server_netsock");//net socket服务器。主要用于wifi和net状态
			SERVER_WAPSOCKET = Config.get("test_server_wapsock");//WAP socket服务器，可以是ip也可以是域名
			SERVER_HTTP = Config.get("test_server_http");
			netsocket = Config.get("test_server_netsock");
			http = Config.get("test_server_http");
			if (PhoneTool.isMobileConnected(mContext)) {
				if (PhoneTool.isLTOperator(mContext)) {
					netsocket = Config.get("test_server_netsock_unicom");
					http = Config.get("test_server_http_unicom");
				} else if (PhoneTool.isDXOperator(mContext)) {
					netsocket = Config.get("test_server_netsock");
					http = Config.get("test_server_http");
				} else if (PhoneTool.isYDOperator(mContext)) {
					netsocket = Config.get("test_server_netsock_yidong");
					http = Config.get("test_server_http_yidong");
				}
			}
			String net_stat = PhoneTool.checkNetState(mContext);
			// The result of checkNetState is compared with equals, so it must return non-null
			// here.
			if (net_stat.equals("wifi")) {
				netsocket = Config.get("test_server_netsock");

				http = Config.get("test_server_http");

			}
			
		} else {
			// 判断是否是香港特别版本
			if ("1".equals(Config.get("release_version_id"))) {
				CommunicationProxy.SERVER_NETSOCKET = Config.get("server_netsock_hk");
				CommunicationProxy.SERVER_WAPSOCKET = Config.get("wap_serverAddress_hk");
				CommunicationProxy.SERVER_HTTP = Config.get("server_http_hk");
				netsocket = SERVER_NETSOCKET;
				http = SERVER_HTTP;
			} else {
				SERVER_NETSOCKET = Config.get("server_netsock");//net socket服务器。主要用于wifi和net状态
				SERVER_WAPSOCKET = Config.get("server_wapsock");//WAP socket服务器，可以是ip也可以是域名
				SERVER_HTTP = Config.get("server_http");
				netsocket = Config.get("server_netsock");
				http = Config.get("server_http");
				if (PhoneTool.isMobileConnected(mContext)) {//联通走的地址
					if (PhoneTool.isLTOperator(mContext)) {
						netsocket = Config.get("server_netsock_unicom");
						http = Config.get("server_http_unicom");
					} else if (PhoneTool.isDXOperator(mContext)) {//电信用统一配置
						netsocket = Config.get("server_netsock");
						http = Config.get("server_http");
					} else if (PhoneTool.isYDOperator(mContext)) {
						netsocket = Config.get("server_netsock_yidong");
						http = Config.get("server_http_yidong");
					}
				}
				String net_stat = PhoneTool.checkNetState(mContext);
				if (net_stat.equals("wifi")) {
					netsocket = Config.get("server_netsock");
					http = Config.get("server_http");

				}
			}
		}
		LogWawa.i("chen netSock=" + netsocket);
		LogWawa.i("chen http=" + http);
		// A null Config lookup leaves in place the address set earlier in this method.
		if (netsocket != null) {
			SERVER_NETSOCKET = netsocket;
		}
		if (http != null) {
			SERVER_HTTP = http;
		}
	
		String str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_WIFI");//WIFI的网络
		
		// The saved-URL key is picked first by operator, then replaced by the network-state key
		// when the state is wifi, cmnet or cmwap; a mobile link reporting cmnet reads the cmnet
		// key whatever the operator.
		if(PhoneTool.isMobileConnected(mContext))
		{
			if(PhoneTool.isLTOperator(mContext))
			{
				str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_UNICOM");
			}else if(PhoneTool.isDXOperator(mContext))
			{
				str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_CT");
			}
		}
		
		if(PhoneTool.checkNetState(mContext).equals("wifi"))
		{
			str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_WIFI");
		}else if(PhoneTool.checkNetState(mContext).equals("cmnet"))
		{
			str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_YIDONG_CMNET");
		}else if(PhoneTool.checkNetState(mContext).equals("cmwap"))
		{
			str=ConfigUtil.getStringValue(mContext, "KEY_SERVERURL_YIDONG_CMWAP");
		}
		
		LogWawa.i("chen server url=" + str);

		// 本地保存的地址优先使用
		if (str != null && str.length() != 0) {
			SERVER_NETSOCKET = str;
		
		}
	}

	/**
	 * 开始消息处理检查线程
	 */

	private static void startCheck() {
		// A Thread can be started only once; since its loop never exits, isAlive stays true after
		// the first call and later calls do nothing.
		if (!MessageCheckThread.isAlive()) {
			MessageCheckThread.start();
		}
	}

	private static Thread MessageCheckThread = new Thread(new Runnable() {
		public void run() {
			while (true) {
				try {
					// Exceptions, including those from the sleep, are swallowed so that polling
					// never stops; each pass handles at most one message.
					if (communication != null && communication.isConnecting()) {
						MobileUtil.MODELCODE = 301;
						communication.handleNMessage();
					}
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
	});

	/**
	 * 开始通信
	 */
	public static void openCommunication() {

		// Does nothing while a link exists. The URL is read when the link is created, so a later
		// address change needs stop and then open.
		if (communication == null) {
			
			LogWawa.i("serverURL =" + getServerUrl() + " netsocket=" + SERVER_NETSOCKET + " wapsocket=" + SERVER_WAPSOCKET + " http=" + SERVER_HTTP);
			// 默认使用总是使用直连方式连接。
			communication = new TCPCommunication(application, getServerUrl());
			communication.start();
		}
	}

	private static String getServerUrl() {
		return SERVER_NETSOCKET;
	}

	/**
	 *  关闭连接
	 */
	
	public static void stopCommunication() {
		// Cleared so that the next switchConnect rebuilds the link instead of reporting failure.
		ConnectorHelper.isAllRetry = false;
		if (communication != null) {
			communication.stop();
			LogWawa.i("netconnstate--stop Communication sucess....." );

			 communication = null;

		}
	}

	/**
	 * 重新建立连接。
	 */

	public static void restartCommunication() {
		// The flag stays true when a link exists. reconnect blocks this thread for its sleep time,
		// and if a guarded reconnect is already under way the call only logs.
		isRestartConn = true;
		if (communication != null) {
			communication.reconnect(AbstractCommunication.ACTIVE_RECONNECT, null);
			LogWawa.i("netconnstate--restartCommunication" );
		} else {
			isRestartConn = false;
			CommunicationProxy.onStateChange(CommunicationProxy.CODE_ERRO_RECONNECT, "");
		}
	}

	public static void onStateChange(int code, String msg) {
		LogWawa.i("netconnstate--将要广播的网络层消息：code=" + code + ";data=" + msg);
		if (mCommunicationStateChangeListener != null) {
			mCommunicationStateChangeListener.onCommunicationStateChange(code, msg);
		}

	}
	

	protected static void switchConnect(boolean isTCP, String errorMsg){
		LogWawa.e("switchConnec isHttp="+isTCP+",isAllRetry="+ConnectorHelper.isAllRetry+",msg="+errorMsg);
		ToConnectHttp = ! isTCP;
		// A second switch while isAllRetry is still set reports code 400 instead of retrying.
		// Otherwise the old link is replaced, and isAllRetry is set after stopCommunication
		// because that call clears it.
		if (ConnectorHelper.isAllRetry) {
			onStateChange(400, errorMsg);
		} else {
			AbstractCommunication oldCommunication = communication;
			stopCommunication();
			ConnectorHelper.isAllRetry = true;
			MobileUtil.sleep(500);
			openCommunication();
			// Messages kept in the old link's outQueue are sent again, in order, on the new link;
			// a failure on one is logged and the rest continue.
			int size = oldCommunication == null ? 0 : oldCommunication.outQueue.size();
			for(int i=0; i<size; i++){
				try {
					sendMessage((byte[]) oldCommunication.outQueue.elementAt(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public static void sendMessage(byte[] request) {
		// The request is dropped silently when no link exists. The log reads request[0] to
		// request[2], so each request needs at least three bytes.
		if(communication != null){
			communication.write(request);
			LogWawa.i("biys:time ====send message : [" + (int) request[0] + "," + (int) request[1] + "," + (int) request[2] + "]");

		}
	}

	public static void handleMessage(int command, BytesReader inData) {
		MessageManager.handleMessage(command, inData);
	}

}
