/*
 * Runs a framed binary protocol over one TCP socket, using a reading loop and a writing thread.
 * run() connects and sends the combined handshake and login message, then reads frames until the
 * connection stops. Control replies are handled in place and every other message is appended to
 * inQueue. The writer thread drains outQueue through pakData and queues heartbeats when idle. It
 * also resends entries kept in bakQueue after a reconnect. The reader sets recvMsgID and
 * sendMsgID, the writer stamps them into outgoing headers, and heardCount is shared by the reader,
 * the writer and a timer thread.
 */
package com.obreno.center.net.communication;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.obreno.center.SystemApplication;
import com.obreno.center.net.model.BytesReader;
import com.obreno.center.net.model.BytesWriter;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class TCPCommunication extends AbstractCommunication {
	private final static String Tag = "TCPCommunication";
	/**
	 * How long the writer waits on an empty outQueue before it queues the next heartbeat.
	 */
	private final long HEART_INTERVAL = 30 * 1000;
	private final byte[] MESSAGE_HEART = { 0x12, 0x02, 0x01 };
	private Socket conn = null;
	private final int COUNT_RETRY = 1;
	/**
	 * Record the last connect failure and the URL it happened on; run() clears both at start, and
	 * again after success when the region is "cn".
	 */
	public static Throwable e_conn = null;
	public static String connIP = null;
	private DataInputStream in;
	private DataOutputStream out;
	/**
	 * Counts heartbeats sent since the last heartbeat reply; volatile because the reader, the
	 * writer and a timer thread all touch it.
	 */
	private volatile int heardCount;
	/**
	 * Counts consecutive connect failures in run() and picks the escalation step; a heartbeat
	 * reply resets it.
	 */
	private int reConnectNum;

	public TCPCommunication(Application application, String url) {
		super(application, url);
	}

	private void startWriteThread() {
		Runnable writer = new Runnable() {
			@Override
			public void run() {
				try {
					while (isConnecting()) {
						// After a reconnect, walks the IDs after sendMsgID, one per bakQueue
						// entry; sendMsgID advances only for IDs that yield a message.
						if (isReconnect) {
							resetReconnectParam();
							// re-send the backed-up messages
							int sendID = sendMsgID;
							byte[] logonMsg = null;
							int count = bakQueue.size();
							for (int i = 0; i < count; i++) {
								sendID++;
								logonMsg = getReSendMessage(sendID);
								if (logonMsg != null) {
									sendMsgID = sendID;
									try {
										out.write(logonMsg);
										out.flush();
									} catch (IOException e) {
										LogWawa.i("Error in write:" + e.toString());
										if (isConnecting()) {
											reconnect(ERROR_CODE_IO_SOCKET_WRITE, e);
										}
										// Leaves only the resend loop; the outer loop keeps going.
										break;
									}
								}
							}
						}

						byte[] sendData = null;
						if (outQueue.isEmpty()) {
							// The count grows only while the queue is idle. If the server sends no
							// 0x7F7F7F reply, it reaches 2 (delay state) and then 3, which arms a
							// 10 s timer that reconnects with code 302 unless a reply has reset
							// the count.
							heardCount = heardCount + 1;
							LogWawa.i("netconnstate--heardCount=" + heardCount);
							// Only queues the heartbeat, so the wait below is skipped and the next
							// pass sends it through pakData.
							write(MESSAGE_HEART);
							if (heardCount == 2) {
								CommunicationProxy.onStateChange(CommunicationProxy.CODE_ERROR_CONNECT_DELAY, "");
							} else if (heardCount == 3) {
								final Timer timer = new Timer();
								TimerTask timerTask = new TimerTask() {
									@Override
									public void run() {
										timer.cancel();
										if (heardCount >= 3) {
											heardCount = 0;
											reconnect(302, null);
										}
									}
								};
								timer.schedule(timerTask, 10 * 1000);
							}
						} else {
							if (outQueue.size() > 0) {
								sendData = (byte[]) outQueue.elementAt(0);
							}
						}
						if (sendData != null) {
							try {
								out.write(pakData(sendData));
								out.flush();
								LogWawa.i(SystemApplication.getCurrentTime() + " sucess sendMessage:" + MobileUtil.byte2hex(sendData));
							} catch (IOException e) {
								LogWawa.i("Error in write:" + e.toString());
								if (isConnecting()) {
									reconnect(ERROR_CODE_IO_SOCKET_WRITE, e);
								}
								// A failed data write ends the writer thread; a later reconnect
								// restarts it.
								break;
							} catch (Throwable e) {
								LogWawa.i("Error in write:" + e.toString());
								if (isConnecting()) {
									reconnect(ERROR_CODE_SOCKET_WRITE, e);
								}
								break;
							}
						}
						// Waiting under the outQueue lock lets write() and stop() wake the thread
						// at once with notify.
						synchronized (outQueue) {
							if (outQueue.isEmpty()) {
								try {
									// 心跳等待，3次无确认消息后重连
									outQueue.wait(HEART_INTERVAL);
								} catch (InterruptedException ex) {
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Thread wmt = new Thread(writer);
		wmt.setPriority(Thread.MAX_PRIORITY);
		wmt.start();

	}


	private byte[] readPayload(DataInputStream in, int length) throws Exception {
		// Reads in chunks of at most 8192 bytes, so a large declared length does not allocate its
		// full buffer until that many bytes arrive. For example, 20000 bytes are read as 8192,
		// 8192 and 3616.
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			readFully(in, chunk, 0, n);
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	private byte[] pakData(byte[] rawData) {
		BytesWriter out;
		// 0xFFFF is kept as an escape, so a payload of 65535 bytes or more gets the marker and
		// then a 4-byte length (header of 8 bytes). A 10-byte payload gets a 2-byte length (header
		// of 4 bytes, frame of 14).
		if (rawData.length >= 0XffFF) {
			out = new BytesWriter(rawData.length + 8);
			out.writeShort(0XffFF);
			out.writeInt(rawData.length);
		} else {
			out = new BytesWriter(rawData.length + 4);
			out.writeShort(rawData.length);
		}

		// Echoes the last message ID read from the server.
		out.writeByte(recvMsgID);

		// Needs a non-empty payload. Any payload starting with 0x12 is treated as a heartbeat: it
		// takes no new ID and is not kept in bakQueue.
		if (rawData[0] != 0x12) { // heart message is not need the msgID
			sendMsgID++;
			bakQueue.addElement(out);
			out.setSendID(sendMsgID);
		}
		out.writeByte(sendMsgID);
		out.write(rawData);

		// Vector.removeElement compares arrays by identity, so only this exact array leaves the
		// queue.
		outQueue.removeElement(rawData);
		return out.toByteArray();

	}

	@Override
	public void run() {
		// Prepares a Looper for this thread; it is quit and drained after the read loop ends.
		Looper.prepare();
		LogWawa.i("*******************************");
		LogWawa.i("Communication Type:SOCKET");
		LogWawa.i("serverAddress:" + serverURL);
		LogWawa.i("*******************************");
		LogWawa.i("netconnstate:serverAddress:" + serverURL);
		e_conn = null;
		connIP = null;
		int nRetried = COUNT_RETRY;
		long connStart = System.currentTimeMillis();
		EE: while (true) {
			try {
				String[] strURL;
				if (serverURL.startsWith("socket://")) {
					strURL = serverURL.substring(9).split(":");
				} else
					strURL = serverURL.split(":");
				conn = new Socket();
				conn.connect(new InetSocketAddress(strURL[0], Integer.parseInt(strURL[1])), 5000);
				Log.i(Tag, "new socket=" + strURL[0] + ":" + strURL[1]);
				out = new DataOutputStream(conn.getOutputStream());
				in = new DataInputStream(conn.getInputStream());

				// 合并成一个登录
				byte[] sendData = getConferMessage(false, isReconnect);
				out.write(sendData);
				out.flush();
				// Only this success path sets the connecting flag, so the code after the retry
				// loop does nothing when retries give up.
				setConnecting(true);
				LogWawa.i("netconnstate:新版握手消息，与登录消息一起发送");

				break;
			} catch (Throwable e) {
				LogWawa.i("netconnstate:网络连接异常--reConnectNum=" + reConnectNum + ";err:" + e.getMessage());
				e.printStackTrace();
				e_conn = e;
				connIP = serverURL;
				nRetried++;
				// 连接服务器失败提示
				reConnectNum++;
				String ip = null;
				// First failure reports reconnecting and retries after 5 s. The second fetches a
				// server IP over HTTP and gives up if none is found. The third always gives up and
				// resets the counter.
				if (reConnectNum == 1) {
					CommunicationProxy.onStateChange(CommunicationProxy.CODE_RECONNECTING, "");
					MobileUtil.sleep(5000);
				} else if (reConnectNum == 2) {
					CommunicationProxy.onStateChange(CommunicationProxy.CODE_GET_SERVER_IP, "");
					ip = HttpRequestServerIp.getServerIPByHttp();
					if (ip == null) {
						CommunicationProxy.onStateChange(CommunicationProxy.CODE_ERRO_RECONNECT, "");
						reConnectNum = 0;
						resetReconnectParam();
						break EE;
					} else {
						CommunicationProxy.SERVER_NETSOCKET = ip;
					}
				} else if (reConnectNum == 3) {
					CommunicationProxy.onStateChange(CommunicationProxy.CODE_ERRO_RECONNECT, "");
					reConnectNum = 0;
					resetReconnectParam();
					break EE;
				}
				// 重连
				if (reConnectNum <= 2) {
					if (ip != null) {
						reconnect();
					}
					continue;
				}
			}
		}

		LogWawa.i("netconnstate:isConnecting()=" + isConnecting() + ";isReconnect=" + isReconnect);
		if (isConnecting()) {
			// On a reconnect the writer thread starts only once the 0x120000 reply confirms it.
			if (!isReconnect) {
				startWriteThread();
			}
			if (ConnectorHelper.getRegion().equals("cn")) {
				if (ConnectorHelper.isNetworkCMWAPAvailable(getApplication(), "cmwap")) {
					ConnectorHelper.isProxy = true;
					Log.i(Tag, "  ConnectorHelper.isProxy=true");
				}
				gaugeText = null;
				e_conn = null;
				connIP = null;
			}

			while (isConnecting()) {
				try {
					// Show Restart Conn Info
					if (reconnecting) {
						reconnecting = false;
						CommunicationProxy.onStateChange(CommunicationProxy.CODE_SUCCESS_RECONNECT_ALL, "");
					}
					if (CommunicationProxy.isRestartConn) {
						CommunicationProxy.isRestartConn = false;
						CommunicationProxy.onStateChange(CommunicationProxy.CODE_SUCCESS_RECONNECT, "");
					}
					byte[] data;
					int length, msgID;
					length = in.readUnsignedShort();
					if (length == 0xffFF)
						length = in.readInt();
					// A zero or negative length is thrown and lands in the Throwable handler,
					// which reconnects with ERROR_CODE_SOCKET_READ.
					if (length <= 0)
						throw new IndexOutOfBoundsException();
					recvMsgID = in.read();
					msgID = in.read();
					clearSended(msgID);

					data = readPayload(in, length);
					BytesReader r = new BytesReader(data);
					// The first three payload bytes form the message ID; 0x120000 reads as 18:0:0.
					int messageID = r.readInt3();
					String msgType = Integer.toHexString(messageID);
					LogWawa.i(SystemApplication.getCurrentTime() + " recv msgType=" + msgType + ",MsgID:" + recvMsgID
							+ ",len=" + length + ",msg:" + MobileUtil.byte2hexMax2K(data));
					lastRecvTime = System.currentTimeMillis();
					LogWawa.i("biys:time = rece message :" + Arrays.toString(MobileUtil.intToBytes3(messageID)));

					switch (messageID) {
					case 0x120000: // command name 18:0:0
						channelID = r.readInt();
						boolean isConferReconSucess = r.readBoolean();

						LogWawa.i("netconnstate--get command name(18:0:0),channelID=" + channelID);
						// Sets the send counter to the ID the server just reported.
						sendMsgID = msgID;
						if (isReconnect && isConferReconSucess) {
							startWriteThread();
						} else if (isReconnect && !isConferReconSucess) {
							CommunicationProxy.onStateChange(CommunicationProxy.CODE_NEED_RELOGIN, "连接超时关闭，请重新登录！");
						}
						break;
					case 0x7F7F7F: // heart beat 127:127:127
						heardCount = 0;
						reConnectNum = 0;
						HeartMessageTimer.recvHeart();
						break;
					default:
						// Rewinds the reader so whoever takes it from inQueue reads the message ID
						// again.
						r.reset();
						synchronized (inQueue) {
							inQueue.addElement(r);
						}
						break;
					}

				} catch (IOException ex) {
					LogWawa.i("erorr in readData:=" + ex.toString());
					ex.printStackTrace();
					if (isConnecting()) {
						reconnect(ERROR_CODE_IO_SOCKET_READ, ex);
					}
					break;
				} catch (Throwable ex) {
					LogWawa.i("erorr in readData1:=" + ex.toString());
					if (isConnecting()) {
						reconnect(ERROR_CODE_SOCKET_READ, ex);
					}
					break;
				}
			}

			try {
				// Quit first, so the loop runs what is already posted and the thread then ends.
				Looper.myLooper().quitSafely();
				Looper.loop();

			} catch (Exception e) {
				Log.e(Tag, e.getMessage());
			}
		}
	}

	@Override
	public void write(byte[] data) {
		synchronized (outQueue) {
			outQueue.addElement(data);
			outQueue.notify();
		}
	}

	@Override
	public void close() {
		LogWawa.i("close conn...");
		if (out != null) {
			try {
				out.close();
			} catch (Throwable e) {
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (Throwable e) {
			}
		}
		if (conn != null)
			try {
				conn.close();
			} catch (Throwable e) {
			}
	}

	@Override
	public void stop() {
		if (isConnecting()) {
			// The flag is cleared before anything closes, so the read and write errors that follow
			// end both loops without calling reconnect, since each handler checks isConnecting()
			// first.
			setConnecting(false);
			synchronized (outQueue) {
				outQueue.notify();
			}
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (Throwable e) {
				}
			}
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (Throwable e) {
				}
			}
			if (conn != null)
				try {
					conn.close();
					conn = null;
				} catch (Throwable e) {
				}
		}
		LogWawa.i("netconnstate--TCPCommunication--stop");
	}

}
