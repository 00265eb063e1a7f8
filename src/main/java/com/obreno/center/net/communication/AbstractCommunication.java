/*
 * Base for a client link that keeps queues of outgoing, acknowledged and incoming messages and
 * dispatches the incoming ones. Subclasses supply run, write and stop. start runs the subclass
 * loop on a new thread, and a separate poller calls handleNMessage, which takes the oldest
 * BytesReader from inQueue and passes it to CommunicationProxy. Reconnection stops, sleeps and
 * restarts the same object, and isReconnect guards it until resetReconnectParam clears it. The
 * sequence numbers sendMsgID and recvMsgID, together with the shared channelID, feed the resume
 * message from getConferMessage and the lookups in clearSended and getReSendMessage.
 */
package com.obreno.center.net.communication;

import android.app.Application;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class AbstractCommunication implements Runnable {
	/**
	 * 客户端缓存发送出去的消息记录，如果需要重传时进行补发(按时间顺序保存)
	 */
	final Vector outQueue = new Vector(32);
	/**
	 * 存放到这里的数据都必须要求是已经发送给服务器并且得到确认的，否则无法使用重传机制
	 */
	final Vector bakQueue = new Vector(32);
	/**
	 * Filled elsewhere with BytesReader objects and drained one at a time by handleNMessage while
	 * it holds this queue's lock.
	 */
	final Vector inQueue = new Vector(32);
	/**
	 * The poller in CommunicationProxy reads this to decide whether to call handleNMessage; it is
	 * volatile so a change made on another thread is seen.
	 */
	private volatile boolean running = false;
	private long lastHandleMessageTime = 0L;

	final String serverURL;

	public volatile long lastRecvTime;

	// Indicate the comunication whethere it conneting
	public void setConnecting(boolean b) {
		running = b;
	}

	public AbstractCommunication(Application mContext, String serverURL) {
		this.mContext = mContext;
		this.serverURL = serverURL;

	}

	public Application getApplication() {
		return mContext;
	}

	public boolean isConnecting() {
		return running;
	}

	/**
	 * 关闭网络连接
	 */
	public void close() {

	}

	public abstract void write(byte[] buf);

	/**
	 * Each call creates a new thread, so the same object can be started again after stop, as
	 * reconnect does.
	 */
	public final void start() {
		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		LogWawa.i("netconnstate--AbstractCommunication--start" );
	}
	
	private int time = INIT_SLEEP_TIME;
	private long startReconTime = 0;

	
	
	public static String lastMessageType;
	/**
	 * 处理请求过来的数据
	 * 
	 * @return void
	 */
	public final void handleNMessage() {
		BytesReader inData = null;
		synchronized (inQueue) {
			if (inQueue.size() == 0)
				return;
			
			// The 50 ms gap applies only after a message was taken while others still waited,
			// because the timestamp is updated only in that case.
			if (System.currentTimeMillis() - lastHandleMessageTime < 50)
				return;

			inData = (BytesReader) inQueue.elementAt(0);
			inQueue.removeElement(inData);
			if(inQueue.size() > 0)
			{
				lastHandleMessageTime=System.currentTimeMillis();
			}
		}

		if (inData == null)
			return;

		int command = inData.readInt3();
		// Each of the three command bytes is cast to a signed byte, so 0x0180FF gives "1:-128:-1".
		lastMessageType = new StringBuffer(8).append((byte)((command>>>16)&0xFF)).append(":").append((byte)((command>>>8)&0xFF)).append(":").append((byte)((command>>>0)&0xFF)).toString();
		inData.mark();
		switch (command) {

		// 此消息类型不做处理
		case 131339:
			break;

		default:

			byte[] msgType = MobileUtil.intToBytes3(command);
			LogWawa.i("get command name:" + msgType[0] + ":" + msgType[1] + ":"
					+ msgType[2]+"\tlength:"+inData.length());

			// Handler exceptions are logged and swallowed so that the polling loop that called
			// this method keeps running.
			try {

				CommunicationProxy.handleMessage(command, inData);// **---消息处理****--**
			} catch (Exception e) {
				String msg = "execute msgType="+lastMessageType+",len="+inData.length()+",pos="+inData.position()+",msg:"+MobileUtil.byte2hexMax2K(inData.buffer());
				LogWawa.i( "type:"
						+ Integer.toHexString(command)
						+ " execute error:" + e.toString());
				e.printStackTrace();

				byte[] mType = MobileUtil.intToBytes3(command);

			}
			break;
		}

	}

	private Application mContext;

	boolean reconnecting = false;
	boolean isReconnect = false;

	

	static String gaugeText = null;

	public abstract void stop();

	public static int msgLength = 0;
	public static int readCount = 0;

	/**
	 * Reads in chunks of at most 1024 bytes until len bytes have arrived; len 2500 needs at least
	 * three reads, of up to 1024, 1024 and 452. len 0 returns at once, and an early end of stream
	 * throws EOFException. Progress goes to static fields shared by every instance.
	 */
	public static final void readFully(InputStream dis, byte b[], int off,
			int len) throws IOException {
		if (len < 0)
			throw new IndexOutOfBoundsException();
		readCount = 0;
		msgLength = len;
		int n = 0;
		while (n < len) {
			int count = 0;
			int maxRead = len - n;

			if (maxRead > 1024)
				maxRead = 1024;
			count = dis.read(b, off + n, maxRead);
			if (count < 0)
				throw new EOFException();
			n += count;

			readCount = n;

			LogWawa.i("readFully:" + readCount + "/" + msgLength);
		}
	}

	public boolean isReconnect() {
		return isReconnect;
	}

	private static final int INIT_SLEEP_TIME = 2000;

	static final public int ERROR_CODE_SPLIT_MSG = 201;
	static final public int ERROR_CODE_PARSE_MSG = 202;

	public static final int ERROR_CODE_GETCID = 300;
	public static final int ERROR_CODE_IO_SOCKET_READ = 301;
	public static final int ERROR_CODE_SOCKET_READ = 302;
	public static final int ERROR_CODE_IO_SOCKET_WRITE = 303;
	public static final int ERROR_CODE_SOCKET_WRITE = 304;

	public static final int ERROR_CODE_GETSID = 400;
	public static final int ERROR_CODE_IO_HTTP = 401;
	public static final int ERROR_CODE_EXP_HTTP = 402;

	public static final int ACTIVE_RECONNECT = 506;

	/**
	 * Only the first call acts until resetReconnectParam clears isReconnect; later calls just log.
	 * The caller's thread blocks for the current sleep time, 2000 ms at first, between stop and
	 * start.
	 */
	public void reconnect(int error_code, Throwable e) {
		LogWawa.i("netconnstate--isReconnect=" + isReconnect + ";errorCode=" + error_code);
		if (!isReconnect) {
			isReconnect = true;
			reconnecting = true;
			stop();
		
			MobileUtil.sleep(time);
		
			start();
		}

	}

	public void reconnect() {
		LogWawa.i("netconnstate--reconnect-seconed" );
		reconnecting = true;
		stop();
	
		MobileUtil.sleep(time);
	
		start();
	}

	void resetReconnectParam() {
		isReconnect = false;
		startReconTime = 0;
		time = INIT_SLEEP_TIME;
	}

	public static int channelID = 0;
	volatile int sendMsgID = 0;
	volatile int recvMsgID = 0;

	/**
	 * 清除发送队列中已发送成功的消息
	 * 
	 * @param msgID
	 */
	void clearSended(int msgID) {
		// Drops entries from the head until one whose send ID's low byte equals msgID, and keeps
		// that one. With IDs 5, 6, 7 and msgID 7 only 7 stays; with no match the queue empties.
		while (!bakQueue.isEmpty()) {
			BytesWriter msg = (BytesWriter) bakQueue.elementAt(0);
			if (((byte) msg.getSendID() & 0xff) == msgID) {
				break;
			} else {
				bakQueue.removeElementAt(0);
			}
		}
	}

	
		
		
	

	/**
	 * 服务器中断连接时，需要构建性息包上发服务器
	 * 
	 * @return
	 */
	byte[] getConferMessage(boolean isnat, boolean needSave) {
		// The body is a fixed four-byte prefix, three type bytes, then the needSave flag. Only
		// when the flag is true do the user ID, the stored password, the low byte of recvMsgID and
		// channelID follow.
		BytesWriter bos = new BytesWriter();
		bos.write(new byte[]{18,0,0,0});
		bos.writeByte(0xff & 0);
		bos.writeByte(0xff & 0);
		bos.writeByte(0xff & 3);

		bos.writeBoolean(needSave);
		LogWawa.i("netconnstate:getConferMessage--isReconnect=" + needSave);
		
		if (needSave) {
			bos.writeInt(DataCenter.getUD().getValue(UD.INT_USER_ID));
			bos.writeUTF(DataCenter.getUD().getValue(UD.STR_USER_PASSWORD));
			bos.writeByte(0xff & recvMsgID);
			bos.writeInt(channelID);

			LogWawa.i("netconnstate:getConferMessage--userID=" + DataCenter.getUD().getValue(UD.INT_USER_ID) + ";recvMsgID=" + recvMsgID + ";channelID=" + channelID);
		}

		byte buffer[] = bos.toByteArray();
		BytesWriter bytess = null;
		// The header is 2 length bytes, 4 bytes for channelID and one byte for each of the two
		// message IDs, which matches the 8 extra bytes reserved.
		if (isnat) {
			bytess = new BytesWriter(6 + 2 + buffer.length);
			bytess.writeShort(buffer.length);
			bytess.writeInt(channelID);
			bytess.writeByte(recvMsgID);
			bytess.writeByte(sendMsgID);
			bytess.write(buffer);
		} else {
			bytess = new BytesWriter(2 + buffer.length);
			bytess.writeBytes(buffer);
		}
		return bytess.toByteArray();
	}
	/**
	 * @param agreedMsgID
	 *            对方最后收到的消息ID
	 * @return
	 */
	 byte[] getReSendMessage(final int agreedMsgID) {
		BytesWriter sendData = null;
		// Compares low bytes as signed values, so an agreed ID of 300 matches a stored send ID of
		// 44; returns the first match, or null if there is none.
		for (int i = 0, size = bakQueue.size(); i < size; i++) {
			sendData = (BytesWriter) bakQueue.elementAt(i);
			if ((byte) sendData.getSendID() == (byte) agreedMsgID) {
				return sendData.toByteArray();
			}
		}
		return null;
	}

}
