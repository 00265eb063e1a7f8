/*
 * Runs an HTTP polling session with the game server: one POST request object is reused, carrying
 * framed messages out and bringing framed messages back. run first sends a login or reconnect
 * message together with any queued outgoing data. It then wakes every two seconds to drain
 * outQueue into one body of roughly 4096 bytes, or to send an empty heartbeat frame, and splits
 * each reply into inQueue. channelID, sendMsgID and recvMsgID go into every frame and are updated
 * from replies. Sent frames stay in bakQueue for resending, and the acknowledged index from each
 * reply is passed to clearSended.
 */
package com.obreno.center.net.communication;

import android.app.Application;
import android.os.Looper;

import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Http连接，网络连接工具类
 * 
 */
public class HttpCommunication extends AbstractCommunication {
	private final String CONTENT_TYPE="application/octet-stream";
	/**
	 * Soft cap on one POST body; it is checked before a frame is appended, so one frame may push
	 * the body past it.
	 */
	private final int MAX_DATALEN=4096;
	/**
	 * Built once and reused for every exchange; only its post data changes between calls.
	 */
	private final HttpRequest req; 
	public HttpCommunication(Application context,String connectUrl) {
		super(context,connectUrl);
		
		Hashtable header=new Hashtable(1);
		header.put("Content-Type", CONTENT_TYPE);
		// Every exchange posts to connectUrl plus "/msg_handler" with a binary content type and no
		// form fields.
		req=new HttpRequest(connectUrl+"/msg_handler","POST",null,header);
		req.setToGameServer(true);
	}
	
	/**
	 * 合并处理 
	 * @param src
	 * @param add
	 * @return
	 */
	private byte[] combinData(byte[] src,byte[] add){
		byte[] data;
		// Returns add itself when src is null, so add must be non-null; otherwise it copies into a
		// new array, e.g. 3 + 5 bytes gives 8.
		if(src!=null){
			data=new byte[src.length+add.length];
			System.arraycopy(src,0 , data, 0, src.length);
			System.arraycopy(add, 0, data, src.length, add.length);
		}else
			data=add;
		return data;
	}
	
	/**
	 * A reconnect sends only the conference message, while a first login also appends every frame
	 * queued so far.
	 */
	private void writeRecieveLogin() throws Throwable{
		byte[] data,package_data;
		data=getConferMessage(true, isReconnect);
		if(isReconnect){//重发
			req.setPostData(data);
			byte[] receivData = ConnectorHelper.sendHttpRequest(getApplication(), req);
			receivData(receivData);
		}else{//正常登录
			// count is taken before sending so that entries queued during the request stay for the
			// next poll. They are removed only after receivData returns, so a failure leaves them
			// queued.
			int count=outQueue.size();
			for(int i=0;i<count;i++){//检查outQueue中是否有待发数据
				package_data=pakData((byte[]) outQueue.elementAt(i));
				data=combinData(data,package_data);
			}
			LogWawa.i("write message=" + MobileUtil.byte2hex(data));
			req.setPostData(data);
			byte[] receivData = ConnectorHelper.sendHttpRequest(getApplication(), req);
			receivData(receivData);
			for(int i=0;i<count;i++){//移除已发送的数据
				outQueue.removeElementAt(0);
			}
		}
	}

	/**
	 * 写入并且接收数据报
	 * @throws Exception 
	 */
	private void writeRecieve() throws Exception {
		byte[] package_data,data=null;
		// 如果是重发消息，添加重发消息
		if (this.isReconnect) {
			// Each bakQueue slot tries the next sequence number; sendMsgID advances only when a
			// resend frame exists for that number.
			resetReconnectParam();
			int msgID=sendMsgID;
			int count=bakQueue.size();
			for(int i=0;i<count;i++){
				msgID++;
				package_data=getReSendMessage(msgID);
				if(package_data!=null){
					sendMsgID=msgID;
					data=combinData(data,package_data);//合并数据
				}
			}
		}
		// 检查outQueue中是否有待发数据
		while (!outQueue.isEmpty()) 
		{
			// Example: with 4000 bytes already combined, a 500-byte frame is still added, giving
			// 4500, and the loop then stops.
			if(data==null||data.length<MAX_DATALEN){//数据包大小限制
				package_data = pakData((byte[]) outQueue.elementAt(0));// 封包
				data=combinData(data,package_data);//合并
				outQueue.removeElementAt(0);// 移除第一个数据
			}else{
				break;
			}
		}
		if(data==null){
			// A null body yields an 8-byte header-only heartbeat that neither advances sendMsgID
			// nor enters bakQueue.
			data=pakData(null);// 封包
		}else{
			LogWawa.i("write message=" + MobileUtil.byte2hex(data));
		}

		// 若没有需要发送的数据，通信, 发心跳或者接收
		req.setPostData(data);
		byte[] receivData = ConnectorHelper.sendHttpRequest(getApplication(), req);
		receivData(receivData);
	}
	
	/**
	 * 对数据的返回进行处理
	 * @param receivData
	 * @throws IOException 
	 */
	private void receivData(byte[] receivData) throws IOException{
		// A one-byte reply other than 1 means the session ended, so it throws; the run loop then
		// reconnects. An empty reply or a single 1 carries no messages.
		if(receivData.length==1&&receivData[0]!=1)
			throw  new IOException("会话超时，网络中断！");
		// 接收整个数据包并拆成单个消息加入队列
		if (receivData.length > 1) {
			splitDataToMsg(receivData);
		}
	}
	

	/**
	 * 数据打包
	 * 
	 * @param data byte[] 业务数据
	 * @return byte[] 封包后的数据
	 */
	private byte[] pakData(byte[] data) {
		// Header layout is a 2-byte length, a 4-byte channelID, then a recv-sequence byte and a
		// send-sequence byte: 8 bytes in all. Bodies of 65535 bytes or more write the 65535 marker
		// followed by a 4-byte real length, giving 12.
		BytesWriter packData=null;
		if(data!=null&&data.length>=65535)
			{
			packData = new BytesWriter(data.length+12);
			packData.writeShort(65535);
			packData.writeInt(data.length);
			}
		else{
			packData = new BytesWriter(data==null?8:data.length+8);
			packData.writeShort(data==null?0:data.length);
		}
		// 业务数据不为空，才需要增加重连的处理，否则就是心跳包，直接删除就行
		if (data != null) {
			sendMsgID++;// 消息序号自增
			// The writer object itself is queued, so the header and body written below become part
			// of the backed-up entry.
			bakQueue.addElement(packData);// 将发出数据备份起来
		}


		// 封包包含头长度，不需要多余的数据
		packData.writeInt(channelID);
		packData.writeByte(recvMsgID);// 写接收消息的序号
		packData.writeByte(sendMsgID);// 写发消息的序号
		packData.write(data);
		packData.setSendID(sendMsgID);
		return packData.toByteArray();
	}

	/**
	 * 将从服务器收到的数据分割成单个消息，加入到准备处理的消息队列
	 * @param data
	 */
	private void splitDataToMsg(byte[] data) {
		// The local reader named req shadows the request field inside this method.
		BytesReader req = new BytesReader(data);
		while (req.available() > 0) {
			// 获取包长度
			int packDataLen = req.readUnsignedShort();// 包长

			// 65535 marks the extended form, where a 4-byte length follows, matching pakData.
			if (packDataLen == 65535) {// 超长包
				packDataLen = req.readInt();
			}

			recvMsgID = req.read();// 读服务器消息序号
			int minMsgIndex = req.read();// 读服务器给的确认的客户端消息序号
			// The server's acknowledged index lets clearSended trim bakQueue before the body is
			// read.
			clearSended(minMsgIndex);

			// 业务消息数据部分
			byte[] msgData = req.read(packDataLen);

			// 业务数据加入待处理队列
			if (msgData != null) {
				BytesReader packData = new BytesReader(msgData);
				int msgType = packData.readInt3();
				LogWawa.i("recv msgType="+Integer.toHexString(msgType)+",MsgID:"+recvMsgID+",len="+packDataLen+",msg:"+MobileUtil.byte2hexMax2K(msgData));
					lastRecvTime = System.currentTimeMillis();
					switch (msgType) {
						// 1179648 is 0x120000, the three type bytes 18,0,0. This login reply is
						// consumed here and never queued: it sets channelID and resyncs sendMsgID,
						// and a failed reconnect asks for relogin.
						case 1179648:
							// 获取包体
							channelID = packData.readInt();
							LogWawa.i("get command name(18:0:0),channelID="+channelID);
							sendMsgID=minMsgIndex;//游戏登录完成,将发送序列ID设为接收到的消息序列ID
							if(isReconnect){//重连的情况
								boolean isSucess=packData.readBoolean();
								if(!isSucess){//重连失败
									CommunicationProxy.onStateChange(CommunicationProxy.CODE_NEED_RELOGIN,"连接超时关闭，请重新登录！");
								}
							}
							break;
						default:
							// Rewinds to the start of the body so consumers read the type bytes
							// again.
							packData.reset();
							synchronized (inQueue) {
								inQueue.addElement(packData);// 将消息加入待处理消息队列
							}
							break;
					}
			}
		}
	}
	/**
	 * The login must succeed before setConnecting(true); otherwise the poll loop never runs.
	 */
	@Override
	public void run() {
		// Looper.loop() at the end runs what was posted to this thread, then lets it end.
		Looper.prepare();
			LogWawa.i("*******************************");
			LogWawa.i("Communication Type:HTTP");
			LogWawa.i("connectUrl:"+req.getURL());
			LogWawa.i("isProxy:"+ConnectorHelper.isProxy);
			LogWawa.i("*******************************");
			try{
				//发登陆包
				writeRecieveLogin();
				
				this.setConnecting(true);
			}catch(Throwable e){
				LogWawa.i("writeRecieveLogin error:"+e.toString());
				// A failed first login switches connection type, while a failed reconnect attempt
				// goes to reconnect with code 400.
				if(!isReconnect){
					CommunicationProxy.switchConnect(true, e.toString());
				}else{
					reconnect(400,e);
				}
			}
			
			if(isConnecting())
				gaugeText = null;
			while (isConnecting()) {
				MobileUtil.sleep(2000);

				// Rechecked after sleeping so that a stop() during the two-second wait sends
				// nothing more.
				if(!isConnecting())
					break;
				try {
						writeRecieve();
						continue;
				} catch (IOException e) {
					LogWawa.i("writeRecieve error:"+e.toString());
					/**
					 * 捕获没有网络的异常
					 */
					if (isConnecting())// 退出接收线程的标志要好使
						reconnect(ERROR_CODE_IO_HTTP,e);
				} catch (Throwable e) {
					LogWawa.i("writeRecieve error:"+e.toString());
					if(isConnecting())
						reconnect(ERROR_CODE_EXP_HTTP,e);
				}
				// Reached only after an exception; one failed exchange ends this thread's loop.
				break;
			}
			// Quit first, so the loop runs what is already posted and the thread then ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	/**
	 * 停止
	 */
	@Override
	public void stop() {
		// Only clears the flag; the loop notices after its current sleep or request finishes.
		this.setConnecting(false);
	}

	/**
	 * 写数据
	 */
	@Override
	public void write(byte[] reqData) {
		// Nothing is sent here; the frame leaves on the next poll, up to two seconds later, or
		// with the login.
		outQueue.addElement(reqData);
	}
	
}
