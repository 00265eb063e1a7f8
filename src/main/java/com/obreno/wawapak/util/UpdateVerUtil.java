/*
 * Starts an app update download. It reads the download address from user data and adds an http
 * scheme when none is present. It then queues a system DownloadManager request that saves an apk
 * named after the app in the app's external downloads folder. Finally it stores the returned
 * download id in config and opens the system downloads screen.
 */
package com.obreno.wawapak.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawacharge.R;

public class UpdateVerUtil {

	private static UpdateVerUtil updateVerUtil;

	private Activity activity;

	/**
	 * Only the first activity passed is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static UpdateVerUtil getInstance(Activity activity) {
		if (updateVerUtil == null) {
			updateVerUtil = new UpdateVerUtil(activity);
		}
		return updateVerUtil;
	}

	private UpdateVerUtil(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public void updateGame() {
		DownloadManager downloadManager = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

		// A null or empty address makes the method do nothing.
		if (DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL) != null && DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL).length() != 0) {
			String URL;
			if(DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL).startsWith("http://") || DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL).startsWith("https://")){
				URL = DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL);
			}else {
				URL = "http://" + DataCenter.getUD().getValue(UD.STR_DOWNLOAD_URL);
			}

			LogWawa.i("biys: update url = " + URL);

			DownloadManager.Request request = null;

			// If the Request constructor throws, request stays null, so nothing is queued and the
			// downloads screen is not opened.
			try {

				request = new DownloadManager.Request(

				Uri.parse(URL));

				// The download may use Wi-Fi or mobile data but not roaming, and it shows a
				// notification that stays after completion.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

				request.setAllowedOverRoaming(false);

				request.setShowRunningNotification(true);

				request.setTitle(activity.getApplicationContext().getResources().getString(R.string.game_download));

				request.setDescription(activity.getApplicationContext().getResources().getString(R.string.game_downloading));

				request.setVisibleInDownloadsUi(true);

				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				request.setDestinationInExternalFilesDir(activity.getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, activity.getApplicationContext().getResources().getString(R.string.app_name) + ".apk");
			} catch (Exception e) {

				e.printStackTrace();
				LogWawa.e("biys: update version exception : "+e.getMessage());
			}

			if (request != null) {

				long myDownloadReference = downloadManager.enqueue(request);

				//将downloadId 保存
				ConfigUtil.setValue(activity, "KEY_DOWNLOAD_GAME", myDownloadReference);

				// This intent opens the system list of downloads, where the queued file is visible
				// because setVisibleInDownloadsUi was enabled.
				Intent i = new Intent();

				i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);

				activity.startActivity(i);
			}
		}
	}
}
