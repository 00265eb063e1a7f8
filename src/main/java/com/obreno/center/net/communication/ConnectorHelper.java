/*
 * Sends the HTTP requests that HttpRequest describes and checks the network state.
 * openHttpConnection sets up the connection, sends any POST body, and records the response status
 * on the request and the URL in lastServer. sendHttpRequest builds on it: it reads the whole body
 * of a 200 reply and disconnects in every case.
 */
package com.obreno.center.net.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obreno.center.data.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 连接工具类：按HttpRequest发送http请求，以及网络状态的判断
 */
public class ConnectorHelper {
	/**
	 * 是否通过cmwap代理连接，TCP连接成功后判断
	 */
	public static boolean isProxy = false;
	/**
	 * 是否已切换过所有连接方式
	 */
	public static boolean isAllRetry = false;
	/**
	 * 最后一次请求的地址
	 */
	public static String lastServer;

	/**
	 * 地区，取Config中的region
	 */
	public static String getRegion() {
		return Config.get(Config.REGION);
	}

	/**
	 * 当前是否是接入点为apn（如cmwap）的移动网络
	 */
	public static boolean isNetworkCMWAPAvailable(Context context, String apn) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network, a non-mobile type or a different access point name gives false.
		// The name comes from getExtraInfo and is compared ignoring case, so "CMWAP" matches
		// "cmwap".
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& apn.equalsIgnoreCase(info.getExtraInfo());
	}

	/**
	 * Opens the request's URL with its method and headers, writes the post data for POST, and
	 * stores the response code and message in the request. The caller disconnects.
	 */
	public static HttpURLConnection openHttpConnection(HttpRequest req) throws IOException {
		// lastServer is set before connecting, so it holds the URL even when the connection then
		// fails.
		lastServer = req.getURL();
		HttpURLConnection conn = (HttpURLConnection) new URL(req.getURL()).openConnection();
		conn.setRequestMethod(req.getRequestMethod());
		Hashtable headers = req.getHeaders();
		if (headers != null) {
			for (Enumeration e = headers.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				conn.setRequestProperty(key, (String) headers.get(key));
			}
		}
		if ("POST".equals(req.getRequestMethod())) {
			conn.setDoOutput(true);
			// getContentLength must equal the number of bytes writePostData writes, because
			// fixed-length streaming expects exactly that many.
			conn.setFixedLengthStreamingMode(req.getContentLength());
			OutputStream os = conn.getOutputStream();
			req.writePostData(os);
			os.close();
		}
		// Reading the response code sends the request if it is not yet sent, and blocks until the
		// status line arrives.
		req.responseCode = conn.getResponseCode();
		req.responseMessage = conn.getResponseMessage();
		return conn;
	}

	/**
	 * 发送http请求，返回200响应的全部数据，其他状态抛出IOException
	 */
	public static byte[] sendHttpRequest(Context context, HttpRequest req) throws IOException {
		HttpURLConnection conn = openHttpConnection(req);
		try {
			// Any status other than 200, such as 404, becomes an IOException carrying the code.
			// The finally block still disconnects.
			if (req.responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP Status:" + req.responseCode);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
