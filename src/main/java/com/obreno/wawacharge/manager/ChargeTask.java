/*
 * Runs one charging job on a background thread. Each init or start method stores its settings in
 * fields and then starts a thread whose run method checks those fields in a fixed order to pick a
 * branch: phone-number lookup, repeated single SMS, multi-target SMS, or a prepared HTTP request.
 * HTTP replies are parsed into a tip string, balances held in DataCenter's user data are updated,
 * and the outcome is shown through the IShowDialog fetched at construction. The SMS branches count
 * successful sends and then either show a dialog or post a follow-up request through
 * ChargeSendMsg. Flags set by one init method stay set, so a later init on the same object still
 * meets the earlier branches first.
 */
package com.obreno.wawacharge.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Log;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.net.communication.ConnectorHelper;
import com.obreno.center.net.communication.HttpRequest;
import com.obreno.center.net.model.MobileUtil;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.IShowDialog;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 充值任务，在后台线程中执行充值请求、获取号码和发送短信
 */
public class ChargeTask extends Component implements Runnable {
	/**
	 * Log tag used by sendThreeRequest and sendSMSRequest.
	 */
	private static final String Tag = "ChargeTask";
	/* 默认的最大缓存容量 */
	private static final int MAX_DATALEN = 4096;

	/**
	 * Shared by every instance and filled once by the static block; only initWapInfo passes it to
	 * an HttpRequest.
	 */
	private static Hashtable headers = new Hashtable();

	/**
	 * Filled by suportSMS from the wireless.messaging.sms.smsc system property; null when that
	 * property is absent.
	 */
	private String smsc = null;

	private Context mContext;

	public boolean isShenzhou = false;

	public boolean isTest = false;

	/**
	 * Collects a trace of requested URLs, response codes, bodies and SMS capability checks across
	 * calls; it is never cleared, so it grows for the life of the task.
	 */
	private StringBuffer debug = new StringBuffer(128);

	/**
	 * Set by both third-party init methods before their thread starts.
	 */
	private boolean isThree = false;

	/**
	 * When true, sendThreeRequestAll shows a progress dialog first and uses the server note as the
	 * tip without touching local balances.
	 */
	private boolean isQuick = false;

	/**
	 * Cleared at the start of sendThreeRequestAll and set by retrieveInfoAll only once
	 * sendHttpRequest returns without throwing.
	 */
	boolean isOntime = false;

	/**
	 * Selects the repeated single-SMS branch of run; set only by the three-argument initSmsInfo.
	 */
	private boolean isSms = false;

	/**
	 * Selects the multi-target SMS branch of run; set only by the two-argument initSmsInfo.
	 */
	private boolean isMutiSms = false;

	private Component listener;

	private String addMoney;

	private String smsContent;

	/**
	 * Number of send rounds. The three-argument initSmsInfo raises 0 to 1, but the two-argument
	 * overload keeps it as given, so 0 there sends nothing.
	 */
	private int loopTimes;

	/**
	 * Set to WABI for type 12 and WADOU for type 13; any other type leaves the earlier value,
	 * which starts as 0, the same as CHARGE_Type_NO.
	 */
	private int chargeType;

	private static final int CHARGE_Type_NO = 0;

	private static final int CHARGE_Type_WABI = 1;

	private static final int CHARGE_Type_WADOU = 2;

	private static final int CHARGE_Type_Member = 4;

	private int type;

	private String connURL;

	private String uri;

	private String address;

	public int repeatTimes = 0;

	public String returnData = null;

	private IShowDialog showDialog;

	public String fullTip;

	// 用于支持获取手机号吗的参数
	private String getPhoneUrl;

	/**
	 * Holds the cashtype parsed by the last sendThreeRequestAll that finished without an
	 * exception; empty until then.
	 */
	private String afterChargeCashType = "";

	/**
	 * When false, the single-SMS branch returns before informSendSMSResult, so it shows no dialog
	 * and sends no follow-up request.
	 */
	public boolean showSendSMSChargeResult = true;

	/**
	 * Built by initWapInfo and opened by the isShenzhou branch of run, so initWapInfo must come
	 * before start() in that mode.
	 */
	private HttpRequest req;

	static {
		// Asks the server to close the connection after each response instead of keeping it alive.
		headers.put("Connection", "Close");
		headers.put("Accept", "text/xml, text/html,text/vnd.wap.wml");
		headers.put("Accept-Charset", "gb2312,iso-8859-1, utf-8");
		headers.put("Accept-Language", "zh-cn, zh, en");
	}

	/**
	 * The dialog interface is looked up under "show_dialog_interface", so it must be registered in
	 * DataCenter before construction, or later showDialog calls throw NullPointerException.
	 */
	public ChargeTask(Context context) {
		super(context);
		this.mContext = context;
		showDialog = (IShowDialog) DataCenter.getUD().getValue("show_dialog_interface");
	}

	/**
	 * 第三方充值的请求参数设置
	 * 
	 * @param address
	 *            服务器地址 (ip:port)
	 * @param uri
	 */
	public void initThreeFeeInfo(String address, String uri, String addMoney) {
		System.out.println("address=" + address + ",uri=" + uri + ",addMoney=" + addMoney);
		this.isThree = true;
		this.addMoney = addMoney;
		this.connURL = "http://" + address + (uri == null ? "" : uri);
		Thread mainThread = new Thread(this);
		mainThread.start();
	}

	public void initThreeFeeInfoAll(String address, String uri, String addMoney, int type, boolean isQuick) {
		System.out.println("address=" + address + ",uri=" + uri + ",addMoney=" + addMoney);
		this.isThree = true;
		this.addMoney = addMoney;
		this.isQuick = isQuick;
		this.address = address;
		this.uri = uri;
		this.type = type;

		// Only 12 and 13 are mapped; type itself is still stored for the run thread.
		if (type == 12) {
			this.chargeType = CHARGE_Type_WABI;
		} else if (type == 13) {
			this.chargeType = CHARGE_Type_WADOU;
		} 

		/*
		 * address 可能已经带有 http:// 前缀
		 */
		if (address.startsWith("http://")) {
			this.connURL = address + (uri == null ? "" : uri);
		} else {
			this.connURL = "http://" + address + (uri == null ? "" : uri);
		}

		// Starting the thread after all assignments makes them visible to run, because
		// Thread.start happens-before the new thread's actions.
		Thread mainThread = new Thread(this);
		mainThread.start();
	}

	/**
	 * 以GET方式请求地址，302时返回跳转地址，200时返回内容，其他状态抛出异常
	 */
	private String retrieveInfo(String DIR) throws Throwable {
		OutputStream os = null;
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		HttpURLConnection connection = null;
		try {
			String buf = "";
			String t = mContext.getResources().getString(R.string.ID_ChargeTask_0);
			// Logs the requested URL after a localized label, so the debug trace shows every hop
			// of a redirect chain.
			this.debug.append(t + DIR + "\n");
			URL url = new URL(DIR);

			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setRequestProperty("User-Agent", "ACS-NF/3.0 NEC-c616/001.00");
			connection.setRequestMethod("GET");

			// getResponseCode sends the request and blocks until the status line arrives.
			int responseCode = connection.getResponseCode();
			this.debug.append("ResponseCode:" + responseCode + "\n");

			if (responseCode == 302) {
				buf = connection.getHeaderField("Location");
				System.out.println(buf);
				this.debug.append("Location:" + buf + "\n");

				return buf;
			}

			// Any status other than 200 or 302 becomes an IOException, which sendThreeRequest
			// turns into the generic failure tip.
			if (responseCode != 200) {
				throw new IOException("HTTP Status:" + responseCode);
			}
			in = connection.getInputStream();

			bos = new ByteArrayOutputStream();
			int result;
			// Reads one byte at a time until end of stream, then decodes as UTF-8 and trims, so
			// leading whitespace cannot hide the reply prefixes checked by sendThreeRequest.
			while ((result = in.read()) != -1) {
				bos.write(result);
			}
			buf = new String(bos.toByteArray(), "UTF-8").trim();
			this.debug.append("result:" + buf + "\n");
			return buf;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Throwable t) {
				}
			}
			// os is never assigned in this method, so only the input stream and the connection are
			// released here.
			close(os, in, connection);
		}
	}

	/**
	 * Follows redirects, maps the reply prefix to a message, updates the balance in user-data slot
	 * 6 when the reply carries an amount, and always ends by showing dialogs.
	 */
	public void sendThreeRequest() {
		// 遇到跳转地址时继续请求跳转后的地址
		String tip = "";
		try {
			String result = retrieveInfo(this.connURL);
			while ((result != null) && result.startsWith("http://")) {
				MobileUtil.sleep(1000);
				result = retrieveInfo(result);
			}
			Log.i(Tag, "result=" + result);
			this.debug.append(this.mContext.getString(R.string.ID_ChargeTask_2)).append(result).append("\n");
			if (result == null) {
				tip = this.mContext.getString(R.string.ID_ChargeTask_4);
			} else if (result.startsWith("FAIL:")) {
				// The number after "FAIL:" picks a message: "FAIL:-3" gives hk_4, while unknown
				// codes such as -9 fall back to hk_2, the same as -1. A non-numeric code throws
				// and ends in the generic ID_ChargeTask_12 tip.
				int re = Integer.parseInt(result.substring("FAIL:".length()));
				switch (re) {
				case 0:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_1);
					break;
				case -1:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_2);
					break;
				case -2:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_3);
					break;
				case -3:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_4);
					break;
				case -4:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_5);
					break;
				case -5:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_6);
					break;
				case -6:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_7);
					break;
				case -7:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_8);
					break;
				default:
					result = this.mContext.getResources().getString(R.string.txt_charge_error_hk_2);
					break;
				}
				tip = result;
			} else if (result.startsWith("fail")) {
				tip = this.mContext.getString(R.string.ID_ChargeTask_5) + result;
			} else if (result.startsWith("error")) {
				tip = this.mContext.getString(R.string.ID_ChargeTask_5) + result;
			} else if (result.startsWith("success")) {
				StringBuffer buf = new StringBuffer();
				buf.append(this.mContext.getString(R.string.ID_ChargeTask_8));
				buf.append(DataCenter.getUD().getValue(6));
				buf.append(this.mContext.getString(R.string.ID_ChargeTask_9));
				buf.append(this.addMoney);
				// The number after the first colon replaces the balance: "success:150" stores 150
				// in slot 6. Without a colon, indexOf gives -1, the whole reply is parsed, and the
				// NumberFormatException leads to the generic tip.
				int t = Integer.parseInt(result.substring(result.indexOf(":") + 1));
				DataCenter.getUD().setValue(6, t);
				buf.append(this.mContext.getString(R.string.ID_ChargeTask_10)).append(t);
				tip = buf.toString();
			} else if (result.startsWith("OK:")) {
				// "OK:" carries an amount to add: "OK:30" with a balance of 100 shows 100, then
				// 30, then stores and shows 130.
				int t = Integer.parseInt(result.substring(3));
				StringBuffer buf = new StringBuffer(256);
				// When a different user id is stored under charge_other_user_id, only a message
				// naming that user is built and the local balance stays unchanged; when the id
				// equals slot 1, or no id is stored, the amount is added as below.
				if (DataCenter.getUD().getValue("charge_other_user_id") != null) {
					int id = Integer.parseInt(DataCenter.getUD().getValue("charge_other_user_id").toString());
					if (id != DataCenter.getUD().getValue(1)) {
						buf.append(
								mContext.getResources().getString(R.string.txt_charge_success_hk_1)).append(
								DataCenter.getUD().getValue("charge_other_user_id")).append(
								mContext.getResources().getString(R.string.txt_charge_success_hk_2))
								.append(t).append(mContext.getResources().getString(R.string.txt_charge_success_hk_3));
					} else {
						buf.append(this.mContext.getString(R.string.ID_ChargeTask_8));
						buf.append(DataCenter.getUD().getValue(6));
						buf.append(this.mContext.getString(R.string.ID_ChargeTask_9));
						buf.append(t);
						t = t + DataCenter.getUD().getValue(6);
						DataCenter.getUD().setValue(6, t);
						buf.append(this.mContext.getString(R.string.ID_ChargeTask_10)).append(t);
					}
				}else{
					buf.append(this.mContext.getString(R.string.ID_ChargeTask_8));
					buf.append(DataCenter.getUD().getValue(6));
					buf.append(this.mContext.getString(R.string.ID_ChargeTask_9));
					buf.append(t);
					t = t + DataCenter.getUD().getValue(6);
					DataCenter.getUD().setValue(6, t);
					buf.append(this.mContext.getString(R.string.ID_ChargeTask_10)).append(t);
				}
				tip = buf.toString();
			} else {
				tip = this.mContext.getString(R.string.ID_ChargeTask_4);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			tip = this.mContext.getString(R.string.ID_ChargeTask_12);
		}
		// Runs on every path, including the exception path, so both dialog calls always follow a
		// request.
		this.showDialog.showDialog(3);
		this.showDialog.showDialog(1, tip);
	}

	/**
	 * Splits the reply on "<br/>" into key=value lines, then updates local balances from cashtype
	 * and cashtotal when the charge succeeded for the current user.
	 */
	public void sendThreeRequestAll() {
		isOntime = false;
		String result = null;
		String tip = "";
		String status = "";
		String cashType = "";
		String cashTotal = "";
		String note = "";

		String content = null;
		if (isQuick) {
			showDialog.showDialog(2, mContext.getString(R.string.ID_ChargeScene_1), null);
		}
		try {
			String order = this.connURL.substring(this.connURL.indexOf("?") + 1, this.connURL.length());
			String url = this.connURL.substring(0, this.connURL.indexOf("?") != -1 ? this.connURL.indexOf("?") : this.connURL.length());

			result = "";
			content = result;

			// 返回的数据流中每行的分隔符为<br/>
			String[] arr = MobileUtil.split(result, "<br/>");
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					// Each line is matched against the keys in this order, and a line takes only
					// the first key it contains. The key may appear anywhere in the line, and its
					// value is the rest of the line.
					String temp = arr[i].trim();
					System.out.println("zhouss:temp=" + temp);
					if (temp.indexOf("cashtype=") != -1) {
						int start = temp.indexOf("cashtype=");
						cashType = temp.substring(start + "cashtype=".length());
					} else if (temp.indexOf("cashadd=") != -1) {
						int start = temp.indexOf("cashadd=");
						temp.substring(start + "cashadd=".length());
					} else if (temp.indexOf("status=") != -1) {
						int start = temp.indexOf("status=");
						status = temp.substring(start + "status=".length());
					} else if (temp.indexOf("note=") != -1) {
						int start = temp.indexOf("note=");
						// note is URL-decoded as UTF-8 because it is shown to the user as the tip.
						note = URLDecoder.decode(temp.substring(start + "note=".length()), "utf-8");
					} else if (temp.indexOf("cashtotal=") != -1) {
						int start = temp.indexOf("cashtotal=");
						cashTotal = temp.substring(start + "cashtotal=".length());
					}
				}
			}

			if (!isQuick) {
				if (content == null) {
					tip = this.mContext.getString(R.string.ID_ChargeTask_4);
				} else {
					// Status "0" shows the server note, "1" means success, and any other status,
					// including empty, shows ID_ChargeTask_4.
					if (status.equals("0")) {
						tip = note;
					} else if (status.equals("1")) {// 充值成功

						// Balances change only when charging oneself. cashtype 2 or 4 writes
						// cashtotal to slot 50, 1 writes it to slot 6, and 0 only shows the note.
						// The total replaces the old value: cashtotal=500 stores 500.
						if (DataCenter.getUD().getValue("charge_other_user_id") != null) {
							int id = Integer.parseInt(DataCenter.getUD().getValue("charge_other_user_id").toString());
							if (id != DataCenter.getUD().getValue(1)) {
								tip = note;
							} else {
								// 以下修改本地
								if (cashType.equals("0")) {
									tip = note;
								} else if (cashType.equals("2") || cashType.equals("4")) {
									if (cashTotal != null && cashTotal.length() > 0) {
										int money = Integer.parseInt(cashTotal.trim());
										DataCenter.getUD().setValue(50, money);
									}
									tip = note;
								} else if (cashType.equals("1")) {
									if (cashTotal != null && cashTotal.length() > 0) {
										int money = Integer.parseInt(cashTotal.trim());
										DataCenter.getUD().setValue(6, money);
									}
									tip = note;
								}
							}
						} else {
							// 以下修改本地
							if (cashType.equals("0")) {
								tip = note;
							} else if (cashType.equals("2") || cashType.equals("4")) {
								if (cashTotal != null && cashTotal.length() > 0) {
									int money = Integer.parseInt(cashTotal.trim());
									DataCenter.getUD().setValue(50, money);
								}
								tip = note;
							} else if (cashType.equals("1")) {
								if (cashTotal != null && cashTotal.length() > 0) {
									int money = Integer.parseInt(cashTotal.trim());
									DataCenter.getUD().setValue(6, money);
								}
								tip = note;
							}
						}
					} else {
						tip = this.mContext.getString(R.string.ID_ChargeTask_4);
					}

				}
			} else {
				tip = note;
			}
			// Stored only when no exception was thrown, so a failed parse keeps the previous cash
			// type.
			this.afterChargeCashType = cashType;
		} catch (Exception e) {
			// A note parsed before the exception, for example before a bad cashtotal number, is
			// still preferred over the generic message.
			if (note != null && note.length() > 0) {
				tip = note;
			} else {
				tip = this.mContext.getString(R.string.ID_ChargeTask_12);
			}
		}

		this.showDialog.showDialog(3);
		if (tip == null) {
			tip = this.mContext.getString(R.string.ID_ChargeTask_12);
		}
		this.showDialog.showDialog(1, tip);
	}

	/**
	 * Sends a form-encoded request through ConnectorHelper with location following enabled. Every
	 * error is only printed, so callers get null both on failure and on an empty body; isOntime
	 * tells whether the send itself returned.
	 */
	public String retrieveInfoAll(String url, String post, byte[] postData) {
		HttpRequest request = new HttpRequest(url, post, postData, null);
		request.setRequestProperty("User-Agent", "ACS-NF/3.0 NEC-c616/001.00");
		request.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		request.setToLocation(true);

		String rmsg = null;
		byte[] data = null;
		try {
			data = ConnectorHelper.sendHttpRequest(mContext, request);
			isOntime = true;
			if (data != null) {
				try {
					rmsg = new String(data, "utf-8").trim();
				} catch (Throwable e) {
					// Falls back to the platform default charset if UTF-8 decoding throws.
					rmsg = new String(data);
				}
			}
		} catch (SecurityException se) {
			System.out.println("httpRequest error=" + se.toString());
		} catch (IOException ie) {
			System.out.println("httpRequest error=" + ie.toString());
		} catch (Throwable e) {
			System.out.println("httpRequest error=" + e.toString());
		}
		return rmsg;
	}

	/**
	 * 检查是否支持发送短信
	 */
	private boolean suportSMS() {
		// Support is first taken from the smsc property; when it is absent, loading
		// javax.wireless.messaging.Message is tried. The result is then ORed with the telephony
		// feature, so a device with telephony always reports support.
		ChargeTask.this.smsc = System.getProperty("wireless.messaging.sms.smsc");
		System.out.println("smsc=" + ChargeTask.this.smsc);
		boolean suport = ChargeTask.this.smsc != null;
		if (ChargeTask.this.smsc == null) {
			this.debug.append("use samsung api,suport=").append(suport);

			try {
				Class.forName("javax.wireless.messaging.Message");
				suport = true;
			} catch (Throwable e) {

			}

			this.debug.append("use sun api,suport=").append(suport);
		}
		return suport || mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * 开始获取号码
	 * 
	 * @param url
	 * @param listener
	 */
	public void startGetPhone(String url, Component listener) {
		// The listener is notified in run's finally block, so it hears back even when the lookup
		// fails.
		this.getPhoneUrl = url;
		this.listener = listener;
		Thread mainThread = new Thread(this);
		mainThread.start();
	}

	public void initSmsInfo(String address, String content, int loopTimes) {
		this.connURL = "sms://" + address;
		// A null content is replaced by "" so that sendSMSMessage never receives null text.
		this.smsContent = content == null ? "" : content;
		this.loopTimes = loopTimes;
		if (this.loopTimes == 0) {
			this.loopTimes = 1;
		}
		this.isSms = true;
		Thread mainThread = new Thread(this);
		mainThread.start();
	}

	public void initSmsInfo(String address, int loopTimes) {
		this.connURL = address;
		this.loopTimes = loopTimes;
		this.isMutiSms = true;
		// When SMS is reported unsupported, no thread starts and no dialog is shown.
		if (suportSMS()) {
			Thread mainThread = new Thread(this);
			mainThread.start();
		}
	}

	/**
	 * 发送短信消息
	 * 
	 * @param context
	 *            上下文
	 * @param smsAddress
	 *            接收端号码
	 * @param text
	 *            短信内容
	 * @return true为成功发送短信, 反之为发送失败
	 */
	public boolean sendSMSMessage(Context context, String smsAddress, String text) {
		if (smsAddress.indexOf("sms://") != -1) {
			smsAddress = smsAddress.substring("sms://".length());
		}
		System.out.println("sendMessage smsAddress=" + smsAddress + ",countMessage=" + this.loopTimes + ",smsContent=" + text);
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// Long text is split by divideMessage and each part is sent separately. Success means
			// only that no call threw, not that delivery was confirmed.
			PendingIntent sentPI = PendingIntent.getBroadcast(this.mContext, 0, new Intent(), 0);
			ArrayList<String> msgs = smsManager.divideMessage(text);
			for (String msg : msgs) {
				smsManager.sendTextMessage(smsAddress, null, msg, sentPI, null);
			}
			System.out.println("sucess send sms message[" + text + "] to " + smsAddress);
			return true;
		} catch (Throwable ex) {
			System.out.println("Send sms caught: ");
			ex.printStackTrace();
		}
		return false;
	}

	private boolean sendSMSRequest(String address, String smsContent) {
		Log.i(Tag, "address=" + address + " content=" + smsContent);
		// Logs the target and text, then delegates; the boolean result drives the success counts
		// in run.
		return sendSMSMessage(this.mContext, address, smsContent);
	}

	public void initWapInfo(String url, boolean isPost, byte[] postData) {
		// A null url reuses ConnectorHelper.lastServer. No thread starts here; start() must be
		// called afterwards.
		this.connURL = url == null ? ConnectorHelper.lastServer : url;
		this.req = new HttpRequest(this.connURL, isPost ? "POST" : "GET",
				postData, headers);
	}

	public void start() {
		Thread mainThread = new Thread(this);
		mainThread.start();
	}

	/**
	 * 通知短信发送的结果
	 * 
	 */
	public void informSendSMSResult(int sendResult) {
		// currSelect indexes the parallel arrays of the "charge_g" menu, so type, sp, spServiceId,
		// moneyFen and ServiceCode must all cover that index.
		ChargeMenuData menuData = (ChargeMenuData) ChargeData.getInstance().getValue("charge_g");

		int callInfo = ChargeManager.getInstance().getMoneyType(
				menuData.type[menuData.currSelect]);
		int spId;
		String serviceId;
		int amout;

		if (menuData.isDrectFull) {
			// For direct-full menus the first entry holds "sp.service": "12.abc" gives spId 12 and
			// serviceId "abc". An entry without a dot throws ArrayIndexOutOfBoundsException.
			String[] result = menuData.spServiceID[0].split("\\.");
			spId = Integer.parseInt(result[0]);
			serviceId = result[1];
			amout = menuData.moneyFen[menuData.currSelect];
		} else {
			spId = menuData.sp[menuData.currSelect];
			serviceId = String.valueOf(menuData.spServiceId[menuData.currSelect]);
			amout = menuData.moneyFen[menuData.currSelect];
		}

		int fullFeeType = 0;
		String fullFeeResult = "";

		// 如果短信全部发送失败
		if (sendResult == 0) {
			// A count of 0 means every send failed. It reports type 24 with FAILED, shows the
			// all-fail dialog, and then sends either the after-charge request when charge_f is set
			// or the LX-money request otherwise.
			fullFeeType = 24;
			fullFeeResult = "FAILED";
			showDialog.showDialog(1,
					(mContext.getString(R.string.feecenter_fullfee_message_AllFail)));

			if (ChargeData.getInstance().getValue(
					"charge_f") != null) {
				ChargeSendMsg
						.getInstance()
						.sendRequestAfterCharge(
								(Activity) mContext,
								amout,
								spId,
								serviceId,
								callInfo,
								fullFeeType,
								ChargeData.getInstance().getValue(
										"charge_f").toString(),
								null, 11, "", fullFeeResult, menuData.isUseFen);
			} else {
				ChargeSendMsg.getInstance().sendRequestRequestLXMoney(
						(Activity) mContext, 0, amout, spId, serviceId,
						callInfo, fullFeeType, null, null,
						menuData.ServiceCode[menuData.currSelect],
						menuData.isUseFen);
			}
		} else {
			// 至少发送成功一条
			fullFeeType = 29;
			// Any count above zero reports type 29 with SUCCESS. The follow-up is sent only when
			// charge_f is set, and no dialog is shown here.
			fullFeeResult = "SUCCESS";

			if (  ChargeData.getInstance().getValue( "charge_f") != null ) {
				ChargeSendMsg
						.getInstance()
						.sendRequestAfterCharge(
								(Activity) mContext,
								amout,
								spId,
								serviceId,
								callInfo,
								fullFeeType,
								ChargeData.getInstance().getValue(
										"charge_f").toString(),
								null, 11, "", fullFeeResult, menuData.isUseFen);
			}

			// Records a successful charge in the app configuration under KEY_CHARGE_RESULT.
			ConfigUtil.setValue(SystemApplication.getCurrentApplication().getActivity(),"KEY_CHARGE_RESULT",true);
		}
	}

	public void run() {
		// Gives this worker thread a Looper so that code it calls can create Handlers. The quit
		// before loop at the end lets loop return at once instead of blocking.
		Looper.prepare();

		if ("platform".equals("hk")&& this.isThree) {

			Thread t=new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(50000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			t.start();
			
			sendThreeRequestAll(); // 香港地区充值接口
		} else if (this.getPhoneUrl != null
				&& this.getPhoneUrl.startsWith("http")) {

			HttpURLConnection connection = null;
			HttpRequest request = new HttpRequest(this.getPhoneUrl, "GET",
					null, new Hashtable());
			try {
				connection = ConnectorHelper.openHttpConnection(request);
				if (connection != null) {

					String phone = connection
							.getHeaderField("x-up-calling-line-id");
					// The calling-line header is accepted only when it is longer than 10
					// characters, and it is stored in ChargeData's static fields.
					if (phone != null && phone.length() > 10) {
						ChargeData.isGetPhone = true;
						ChargeData.fullPhone = phone;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The listener receives itself as the argument, whether or not a phone number was
				// found.
				this.listener.stateChanged(this.listener);
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Throwable t) {
					}
				}
			}
		} else if (this.isSms) {
			// Each successful send adds one to the count. The 5-second pause follows every round,
			// including the last, when more than one round is requested.
			int successCount = 0;
			for (int i = 0; i < this.loopTimes; i++) {
				if (sendSMSRequest(this.connURL, this.smsContent)) {
					successCount++;
				}
				if (this.loopTimes > 1) {
					MobileUtil.sleep(5000);
				}
			}
			// 是否显示短信发送结果
			if (!this.showSendSMSChargeResult) {
				return;
			}
			informSendSMSResult(successCount);
			
		} else if (this.isMutiSms) {
			int successCount = 0;
			// "111,A;222,B" gives two entries, each split at its first comma into number and
			// content. With fewer than two entries the method returns without a dialog.
			String[] arr = MobileUtil.split(this.connURL, ";");
			if (arr == null || arr.length < 2) {
				return;
			}
			for (int i = 0; i < this.loopTimes; i++) {
				for (int j = 0; j < arr.length; j++) {
					int pos = arr[j].indexOf(',');
					String address = "sms://" + arr[j].substring(0, pos);
					String content = arr[j].substring(pos + 1);
					if (sendSMSRequest(address, content)) {
						// A round counts as a success only when its last entry sends. A failed
						// send skips the rest of that round, and sends within a round are 2
						// seconds apart.
						if (j == arr.length - 1) successCount++;
					} else {
						break;
					}
					MobileUtil.sleep(2000);
				}
				if (this.loopTimes > 1) {
					MobileUtil.sleep(5000);
				}
			}
			// Shows a single summary dialog after all rounds, based on whether any round fully
			// succeeded.
			if (successCount == 0){
				this.showDialog.showDialog(1,(mContext.getString(R.string.feecenter_fullfee_message_AllFail)));

			}else{
				this.showDialog.showDialog(1,(mContext.getString(R.string.feecenter_fullfee_message2_success)));

			}
		} else if (this.isShenzhou) {
			HttpURLConnection conn = null;
			try {

				// 打开HTTP链接
				conn = ConnectorHelper.openHttpConnection(req);
				if (conn != null) {
					// 读取返回的数据信息
					String result = conn.getHeaderField("result");
					if (result == null) {
						DataInputStream in = new DataInputStream(conn
								.getInputStream());
						result = in.readUTF();
					}
					System.out
							.println("shenzhoufu renturn result:" + result);
					if ("107".equals(result) || "104".equals(result)) {

					} else if ("200".equals(result)) {

					}
				} // end if(con != null)
			} catch (Throwable e) {

			}

			finally {
				// Only the connection is passed, since the DataInputStream above is not kept in a
				// variable visible here.
				close(null, null, conn);
			}
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

	/**
	 * Closes each non-null resource in its own try, so a failure closing one does not stop the
	 * others. All close errors are ignored.
	 */
	private void close(OutputStream os, InputStream in,
			HttpURLConnection connection) {
		if (os != null) {
			try {
				os.close();
				os = null;

			} catch (Throwable t) {
			}
		}
		if (in != null) {
			try {
				in.close();
				in = null;

			} catch (Throwable t) {
			}
		}
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Throwable t) {
			}
		}
	}
}
