/*
 * Turns mobile signal strength and Wi-Fi RSSI updates into a status icon shown through HelpLayer.
 * MyPhoneStateListener converts a GSM strength into a positive level, and
 * WiFiNetWorkChangeReceiver uses the absolute RSSI. Both post a NetWorkRunn to
 * PaperActivity.mainHandler, which checks that the game view is ready and what kind of connection
 * is active, then picks a signal_3g_* or signal_wifi_* bitmap by threshold. The outer child only
 * holds the Context that the inner classes share.
 */
package com.obreno.wawagame.gameview.child;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapSplitDrawable;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.layer.HelpLayer;

@SuppressLint("HandlerLeak")
public class PhoneNetWorkStateChild extends ChildObject {

	private Context mContext;

	public PhoneNetWorkStateChild(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Handles mobile signal changes; Wi-Fi readings come from the receiver below.
	 */
	public class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			try {
				
				// When Wi-Fi is active, the mobile reading is ignored so that it cannot overwrite
				// the Wi-Fi icon.
				if(PhoneTool.checkNetState(mContext).equals("wifi")) return;
				
				// The GSM strength is an ASU from 0 to 31, or 99 when unknown. The level is the
				// absolute value of its dBm, 2 * ASU - 113: 20 maps to 73 and signal_3g_1, 0 to
				// 113 and signal_3g_0, and 99 counts as no signal.
				int asu = signalStrength.getGsmSignalStrength();
				int gsmSignalLevel = asu == 99 ? 113 : Math.abs(2 * asu - 113);
				// The icon update is posted to the handler rather than run inside this callback.
				PaperActivity.mainHandler
						.post(new NetWorkRunn(gsmSignalLevel));
			} catch (Exception ex) {
				ex.printStackTrace();
				// Failures are only logged, using the cause's message when there is one.
				LogWawa.e("biys: gsmSignalLevel exception = "
						+ (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
			}
		}
	}

	public class NetWorkRunn implements Runnable {

		/**
		 * A positive level where a smaller value means a stronger signal.
		 */
		private int signalLevel;

		public NetWorkRunn(int signalLevel) {
			this.signalLevel = signalLevel;
		}

		@Override
		public void run() {
			// No icon change is made until GamePaper exists, its tag is created and its
			// initialisation is over.
			if (GamePaper.getIntance() == null
					|| !GamePaper.getIntance().isTagCreate()
					|| !GamePaper.getIntance().isInitOver())
				return;
			if (PhoneTool.isNetworkConnected(mContext)) {
				if (PhoneTool.isMobileConnected(mContext)) {
					// Mobile thresholds: up to 30 gives signal_3g_4, 50 gives 3g_3, 70 gives 3g_2,
					// 100 gives 3g_1 and 120 gives 3g_0. A level above 120 leaves the icon
					// unchanged.
					if (signalLevel <= 30) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_3g_4.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 50) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_3g_3.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 70) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_3g_2.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 100) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_3g_1.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 120) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_3g_0.png"),
												true, SupportType.BOTH));
					}
				} else if (PhoneTool.checkNetState(mContext).equals("wifi")) {
					// Wi-Fi thresholds: an RSSI of -55 gives level 55 and signal_wifi_3, -75 gives
					// wifi_2, -95 gives wifi_1 and -110 gives wifi_0.
					if (signalLevel <= 60) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_wifi_3.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 80) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_wifi_2.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 100) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_wifi_1.png"),
												true, SupportType.BOTH));
					} else if (signalLevel <= 120) {
						HelpLayer
								.getIntance()
								.changeNetWorkStatusbg(
										new BitmapSplitDrawable(BitmapFileManager
												.getBitmap(mContext,
														"signal_wifi_0.png"),
												true, SupportType.BOTH));
					}
				}

			} else {
				// With no network connection at all, the empty Wi-Fi icon is shown whatever the
				// level.
				HelpLayer
						.getIntance()
						.changeNetWorkStatusbg(
								new BitmapSplitDrawable(BitmapFileManager
										.getBitmap(mContext,
												"signal_wifi_0.png"), true,
										SupportType.BOTH));
			}
		}
	}

	public class WiFiNetWorkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only RSSI change broadcasts received while Wi-Fi is the active network are acted
				// on.
				if (PhoneTool.checkNetState(context).equals("wifi")
						&& "android.net.wifi.RSSI_CHANGED"
								.equals(intent.getAction())) {
					WifiManager manager = (WifiManager) SystemApplication
							.getCurrentApplication().getActivity()
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = (manager).getConnectionInfo();
					// Without connection info or a BSSID there is no access point to read, so
					// nothing is posted.
					if (info == null || info.getBSSID() == null) {
						return;
					} else {
						LogWawa.i("WiFiNetWorkChangeReceiver");
						int wifiSignalLevel = Math.abs(info.getRssi());
						PaperActivity.mainHandler
								.post(new NetWorkRunn(wifiSignalLevel));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogWawa.e("biys: wifiSignalLevel exception = "
						+ (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
			}
		}
	}

}
