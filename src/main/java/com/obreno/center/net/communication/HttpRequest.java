/*
 * Describes one HTTP request as plain data that ConnectorHelper.sendHttpRequest performs: the URL,
 * an upper-cased method, a header table and a body held as an ordered list of byte chunks. The
 * body can be set directly or built from name/value pairs as URL-encoded or multipart form data.
 * getContentLength and writePostData walk the same chunk list, so the declared length matches the
 * bytes written. Response code, message, lowercase-keyed headers, body stream and length are
 * stored on the object and read back by the getters, and close clears them. Several
 * connection-style getters return a fixed 0 or null.
 */
package com.obreno.center.net.communication;

import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.LogWawa;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class HttpRequest {

	/**
	 * Body chunks in write order; multipart builds several, while other paths hold at most one.
	 */
	private Vector postDataList;
	private String url;
	public static final int MAX_Progress = 100;
	/**
	 * Progress bookkeeping for callers; setDestProgress is the only method here that changes
	 * progress and nextProgressPoint.
	 */
	public int progressSpeed = 1;

	public int progress = 0;
	public int nextProgressPoint = 0;
	public DataInputStream dataInputStream;

	private Hashtable headers;
	private String method;
	public int responseCode;
	public String responseMessage;
	public int responseBodyLength;
	private Hashtable responseHeaders;
	public String progressInfo;
	public StringBuffer buf = new StringBuffer(256);
	private boolean debug = true;
	/**
	 * toLocation starts true and toGameServer starts false.
	 */
	private boolean toGameServer, toLocation = true;
	private boolean proxy=false;
	/**
	 * para is a Vector of Object[] with the name at index 0 and the value at index 1. When para is
	 * given, the form body it builds replaces postData.
	 */
	public HttpRequest(String url, String method, byte[] postData,
			Hashtable headers, String enctype, Vector para) {
		postDataList = new Vector();
		setURL(url);
		this.method = method.toUpperCase();

		if (postData != null) {
			postDataList.addElement(postData);
		}
		this.headers = headers;
		if (para != null) {
			if ("multipart/form-data".equals(enctype)) {
				multiPartData(para);
			} else {
				x_www_form_urlencoded(para);
			}
		}
	}

	public HttpRequest(String url, String method, byte[] postData,
			Hashtable headers) {
		this(url, method, postData, headers, null, null);
	}

	public String getURL() {
		return url;
	}

	/**
	 * Creates the header table on first use, so it works even when the constructor got null
	 * headers.
	 */
	public void setRequestProperty(String key, String value) {
		if (headers == null)
			headers = new Hashtable();
		headers.put(key, value);
	}

	public Hashtable getHeaders() {
		return headers;
	}

	public void setHeaders(Hashtable headers) {
		this.headers = headers;
	}

	public String getRequestMethod() {
		return method;
	}

	/**
	 * Replaces every chunk; null leaves an empty body with content length 0.
	 */
	public void setPostData(byte[] postdata) {
		postDataList.removeAllElements();
		if (postdata != null) {
			postDataList.addElement(postdata);
		}
	}

	/**
	 * "&amp;" becomes "&" and spaces become "%20".
	 */
	public void setURL(String strUrl) {
		this.url = MobileUtil.replaceAll(strUrl, "&amp;", "&");
		this.url = MobileUtil.replaceAll(this.url, " ", "%20");
	}

	/**
	 * 提取URL中的服务器地址
	 */
	public static String getHttpHost(String url, boolean with_port) {
		return getHost(url, with_port, true);
	}

	public static String getHost(String url, boolean with_port, boolean with_proto) {
		String out = null;
		int start = url.indexOf("://");
		if (start == -1) {
			return null;
		} else {
			start += 3;
			int to_caret = -1;
			if (!with_port) {
				to_caret = url.indexOf(':', start);
			}
			if (to_caret == -1) {
				to_caret = url.indexOf('/', start);
			}
			if (to_caret == -1) {
				to_caret = url.length();
			}
			if (with_proto) {
				start = 0;
			}
			out = url.substring(start, to_caret);
			return out;
		}
	}

	/**
	 * progress takes the previous target, reset to 0 when the new target is lower. Example: with
	 * nextProgressPoint 50, a call with 30 leaves progress 0 and next 30.
	 */
	public void setDestProgress(int progressPoint, String info) {
		this.progress = nextProgressPoint;
		this.nextProgressPoint = progressPoint;
		if (this.progress > this.nextProgressPoint) {
			this.progress = 0;
		}
		this.progressInfo = info;
	}

	public int getProgress() {
		return this.progress;
	}

	/**
	 * Joins pairs as "name=value" with '&' between them, using string conversion of each element.
	 * For example, pairs (a,1) and (b,x) give "a=1&b=x", encoded with the platform default
	 * charset.
	 */
	public void x_www_form_urlencoded(Vector propsList) {
		if (propsList == null || propsList.size() <= 0)
			return;
		StringBuffer postsb = new StringBuffer();
		for (int i = 0; i < propsList.size(); i++) {
			Object[] p = (Object[]) propsList.elementAt(i);
			postsb.append(p[0] + "=" + p[1]);
			if (i < propsList.size() - 1)
				postsb.append("&");
		}
		String postData = postsb.toString();
		LogWawa.i("POST DATA:" + postData);
		setPostData(postData.getBytes());
		this.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
	}

	/**
	 * The boundary embeds the current time. All String-valued fields go first in one chunk, in
	 * list order. Then each byte[] field adds a header chunk and a data chunk, with item[2]
	 * serving as both filename and the content-type source. Values of other types are skipped, and
	 * the whole chunk list is replaced.
	 */
	public void multiPartData(Vector propsList) {
		LogWawa.i("imultiPartData propsList.size():" + propsList.size()
				+ "  method:" + this.method);
		String BOUNDARY = "---------------------------7d"
				+ System.currentTimeMillis();
		StringBuffer sb = new StringBuffer(128);
		Vector dataList = new Vector();
		for (int index = 0; index < propsList.size(); index++) {
			Object[] item = (Object[]) propsList.elementAt(index);
			if (item[1] instanceof String) {
				String itemName = (String) item[0];
				String itemValue = (String) item[1];
				sb = sb.append("--").append(BOUNDARY).append("\r\n");
				sb = sb.append(
						"Content-Disposition: form-data; name=\"" + itemName
								+ "\"\r\n\r\n").append(itemValue).append("\r\n");
			}
		}
		byte[] formData = sb.toString().getBytes();
		dataList.addElement(formData);
		for (int index = 0; index < propsList.size(); index++) {
			Object[] item = (Object[]) propsList.elementAt(index);
			if (item[1] instanceof byte[]) {
				String itemName = (String) item[0];
				byte[] itemValue = (byte[]) item[1];
				String fileType = (String) item[2];
				String fileName = fileType;
				byte[] fileHeadData = new StringBuffer(64)
						.append("--")
						.append(BOUNDARY)
						.append("\r\n")
						.append("Content-Disposition: form-data; name=\"")
						.append(itemName)
						.append("\"; filename=\"")
						.append(fileName + "\"\r\n")
						.append("Content-Type: ")
						.append(getFileContentType(fileName))
						.append("\r\n\r\n").toString().getBytes();
				dataList.addElement(fileHeadData);
				dataList.addElement(itemValue);
			}
		}
		// The leading CRLF ends the last part's data before the closing delimiter.
		byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
		dataList.addElement(end_data);
		postDataList = dataList;
		this.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);
	}

	/**
	 * Compares the text after the last dot, or the whole name when there is no dot,
	 * case-insensitively. For example, "Photo.JPG" gives "jpg" and so "image/jpeg"; anything
	 * unmatched gives "application/octet-stream".
	 */
	public static String getFileContentType(String fileName) {
		String lastName = fileName.toLowerCase();
		if (lastName.lastIndexOf('.') != -1)
			lastName = lastName.substring(lastName.lastIndexOf('.') + 1);
		if (lastName.equals("jpg") || lastName.equals("jpeg")) {
			return "image/jpeg";
		} else if (lastName.equals("gif")) {
			return "image/gif";
		} else if (lastName.equals("png")) {
			return "image/png";
		}
		if (lastName.equals("tif") || lastName.equals("tiff")) {
			return "image/tiff";
		} else if (lastName.equals("bmp")) {
			return "image/x-ms-bmp";
		} else if (lastName.equals("aif") || lastName.equals("aiff")) {
			return "audio/x-aiff";
		} else if (lastName.equals("au") || lastName.equals("snd")) {
			return "audio/basic";
		} else if (lastName.equals("mid")) {
			return "audio/x-midi";
		}
		if (lastName.equals("mp3")) {
			return "audio/mpeg";
		} else if (lastName.equals("ra") || lastName.equals("ram")) {
			return "audio/x-pn-realaudio";
		} else if (lastName.equals("rpm")) {
			return "audio/x-pn-realaudio-plugin";
		} else if (lastName.equals("wav")) {
			return "audio/x-wav";
		}
		if (lastName.equals("avi")) {
			return "video/x-msvideo";
		} else if (lastName.equals("mpg") || lastName.equals("mpeg")
				|| lastName.equals("mpe")) {
			return "video/mpeg";
		}
		if (lastName.equals("mov") || lastName.equals("qt")) {
			return "video/quicktime";
		}
		if (lastName.equals("txt")) {
			return "text/plain";
		}
		return "application/octet-stream";
	}

	public int getContentLength() {
		int Content_Length = 0;
		for (int i = 0; i < this.postDataList.size(); i++) {
			byte[] item = (byte[]) this.postDataList.elementAt(i);
			Content_Length += item.length;
		}
		return Content_Length;
	}

	/**
	 * Writes chunks in list order; write failures propagate, while failures in the debug log line,
	 * which decodes at most 1024 bytes, are swallowed after the write.
	 */
	public void writePostData(OutputStream outputstream) throws IOException {
		for (int i = 0; i < this.postDataList.size(); i++) {
			byte[] item = (byte[]) this.postDataList.elementAt(i);
			outputstream.write(item);
			try {
				LogWawa.i("==>writePostData :" + item.length + "\n"
						+ new String(item, 0, item.length > 1024 ? 1024
								: item.length));
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns only the first chunk; for multipart bodies that is the text-field chunk.
	 */
	public byte[] getPostData() {
		if (postDataList != null && postDataList.size() > 0) {
			return (byte[]) postDataList.elementAt(0);
		}
		return null;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Returns this so debug text can be chained into buf.
	 */
	public HttpRequest append(Object info) {
		buf.append(info);
		return this;
	}

	public String debug() {
		return buf.toString();
	}

	/**
	 * 是否是发往游戏服务器的请求
	 */
	public boolean isToGameServer() {
		return toGameServer;
	}

	public void setToGameServer(boolean toGameServer) {
		this.toGameServer = toGameServer;
	}

	/**
	 * 判断游戏定位
	 */
	public boolean isToLocation() {
		return toLocation;
	}

	public void setToLocation(boolean toLocation) {
		this.toLocation = toLocation;
	}

	/**
	 * This and the other accessors here that return 0 or null read no state. The stored values
	 * come only from getHeaderField(String), getType, getLength, getResponseCode,
	 * getResponseMessage and the two stream getters.
	 */
	public long getDate() {
		return 0;
	}

	public long getExpiration() {
		return 0;
	}

	public String getFile() {
		return null;
	}

	/**
	 * Keys are lowercased on both store and lookup, so names match case-insensitively.
	 * responseHeaders is null before the first setResponseHeader call and after close().
	 */
	public String getHeaderField(String name) {
		return (String) this.responseHeaders.get(name.toLowerCase());
	}

	public long getHeaderFieldDate(String name, long def) {
		return 0;
	}

	public int getHeaderFieldInt(String name, int def) {
		return 0;
	}

	public String getHeaderField(int n) {
		return null;
	}

	public String getHeaderFieldKey(int n) {
		return null;
	}

	public long getLastModified() {
		return 0;
	}

	public int getPort() {
		return 0;
	}

	public String getProtocol() {
		return null;
	}

	public String getQuery() {
		return null;
	}

	public String getRef() {
		return null;
	}

	public String getRequestProperty(java.lang.String key) {
		return null;
	}

	public String getHost() {
		return null;
	}

	public InputStream openInputStream() {
		return dataInputStream;
	}

	public OutputStream openOutputStream() throws IOException {
		return null;
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return null;
	}

	public int getResponseCode() throws IOException {

		return responseCode;
	}

	public String getType() {
		return this.getHeaderField("content-type");
	}

	public String getEncoding() {
		return null;
	}

	public long getLength() {
		return this.responseBodyLength;
	}

	/**
	 * Stored as given, without the upper-casing the constructor applies.
	 */
	public void setRequestMethod(String strMethod) {
		this.method = strMethod;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseHeader(String key, String val) {
		if (this.responseHeaders == null)
			this.responseHeaders = new Hashtable();
		this.responseHeaders.put(key.toLowerCase(), val);
	}

	public DataInputStream openDataInputStream() {
		return this.dataInputStream;
	}

	/**
	 * Clears only response state and ignores close errors; the URL, headers and body chunks stay,
	 * so HttpCommunication can post with it again.
	 */
	public void close() {
		this.responseCode = 0;
		this.responseHeaders = null;
		if (this.dataInputStream != null) {
			try {
				this.dataInputStream.close();
			} catch (IOException e) {

			}
			this.dataInputStream = null;
		}
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

}
