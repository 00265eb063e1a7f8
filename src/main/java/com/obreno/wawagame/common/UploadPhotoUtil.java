/*
 * Lets the player replace their avatar with a photo from the camera or the album, cropped to a
 * 140x140 square and uploaded to the server. pickHeadFromCamera, pickHeadFromAlbum and cropAvatar
 * only start activities with request codes. uploadHead posts the cropped file named by
 * FILE_PATH_AVATAR to the URL built by getUrl and passes the reply text to handleResponseMessage.
 * On success, updateHead swaps the cached head bitmap and broadcasts an update event. The static
 * mAvatarFile is set by uploadHead and later read by updateHead, so the success path depends on
 * uploadHead having run first.
 */
package com.obreno.wawagame.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.EncryptUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.WapURLManager;
import com.obreno.center.util.image.ImageRemoteCache;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class UploadPhotoUtil {

	/**
	 * Codes the server returns in the first reply field; handleResponseMessage compares them as
	 * strings against msgType.
	 */
	private static final int REPONSE_TYPE_SUCCESS = 1;
	private static final int REPONSE_TYPE_PARAM_ERROR = 0;
	private static final int REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR = -2;
	private static final int REPONSE_TYPE_SERVER_EXCEPCTION = -1;

	/**
	 * File names inside the app's external files directory: the camera writes the full photo to
	 * the original file, while the crop writes the square result to the avatar file that
	 * uploadHead sends.
	 */
	public static final String FILE_PATH_AVATAR = "avatar.jpg";
	public static final String FILE_PATH_ORIGINAL_AVATAR = "original_avatar.jpg";

	public static final String COMMON_ENCODING = "UTF-8";
	public static final String MIME_IMAGE = "image/*";
	/**
	 * Passed to startActivityForResult so the activity's result handler can tell camera, album and
	 * crop results apart.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_ALBUM = 2;
	public static final int REQUEST_CROP = 3;
	private static File mAvatarFile;

	/**
	 * 从相机中获取头像
	 */
	public static void pickHeadFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app saves the full-size photo to this file instead of
		// returning a small bitmap in the result intent.
		Uri target = Uri.fromFile(new File(SystemApplication.getCurrentApplication().getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
		SystemApplication.getCurrentApplication().getActivity().startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册中获取头像
	 */
	public static void pickHeadFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);// 相册
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE);
		SystemApplication.getCurrentApplication().getActivity().startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 上传头像
	 */
	public static void uploadHead() {
		LogWawa.i("");
		// This is the same path cropAvatar writes to, so the upload sends whatever the last crop
		// produced. If no crop has run, opening the FileInputStream fails and the catch shows the
		// failure tip.
		mAvatarFile = new File(SystemApplication.getCurrentApplication().getActivity().getExternalFilesDir(null), FILE_PATH_AVATAR);
		String urlString = getUrl();
		LogWawa.i("=====================urlString:" + urlString);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 5000 ms and reading the reply up to 30000 ms; a timeout
			// throws into the catch below.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			// The body is only the raw file bytes; every other field travels in the query string
			// from getUrl.
			BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(mAvatarFile));
				try {
					int length = -1;
					byte[] buffer = new byte[1024];

					// Copies in 1024-byte chunks. For example, a 3000-byte file is read as 1024,
					// 1024 and 952 bytes.
					while ((length = bis.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					bis.close();
				}
				// Flushing and closing the output before getInputStream completes the request
				// body, so the server can then send its reply.
				out.flush();
			} finally {
				out.close();
			}

			StringBuffer strBuf = new StringBuffer();
			String line = null;
			String res;
			// Each line gets a trailing "\n", so the last reply field keeps a newline when it is
			// URL-decoded later.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), COMMON_ENCODING));
			try {
				while ((line = reader.readLine()) != null) {
					strBuf.append(line).append("\n");
				}
			} finally {
				reader.close();
			}
			res = strBuf.toString();
			LogWawa.i(" handleResponseMessage:" + res);

			handleResponseMessage(res);

		} catch (Exception e) {
			LogWawa.i("发送POST请求出错。" + urlString);
			e.printStackTrace();
			showTip(R.string.upload_avatar_fail);
		} finally {
			// Runs after both success and failure, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
			LogWawa.i(" disconnect");
		}
	}

	/**
	 * 获得url
	 * 
	 * @return
	 */
	private static String getUrl() {
		String apiver = "1.0";
		long time = System.currentTimeMillis();
		String userid = "" + DataCenter.getUD().getValue(UD.INT_USER_ID);
		String clientver = Config.get("game_version");
		// The hashed text is the millisecond time followed by the user id divided by 1000. The
		// same time value is also sent as the time parameter.
		String password = EncryptUtil.md5(time + "" + Long.parseLong("" + DataCenter.getUD().getValue(UD.INT_USER_ID) / 1000));
		String imgtype = "PNG";
		int uploadtype = 0;

		// The result has the form
		// uploadUrl?clientver=…&apiver=1.0&time=…&userid=…&password=…&imgtype=PNG&uploadtype=0&logontype=…,
		// with the values appended as they are.
		StringBuilder builder = new StringBuilder(WapURLManager.getInstance().getWapUploadPicUrl());
		builder.append("?clientver=").append(clientver).append("&apiver=").append(apiver).append("&time=").append(time).append("&userid=").append(userid)
				.append("&password=").append(password).append("&imgtype=").append(imgtype).append("&uploadtype=").append(uploadtype).append("&logontype=")
				.append(Config.get("logon_type"));
		return builder.toString();
	}

	/**
	 * 显示提示文字
	 * 
	 * @param resId
	 */
	private static void showTip(int resId) {
		// Resolves the resource against the current activity, then delegates to the String
		// overload.
		showTip(SystemApplication.getCurrentApplication().getActivity().getString(resId));
	}

	/**
	 * 显示提示文字
	 * 
	 * @param tip
	 */
	private static void showTip(final String tip) {
		// Toast must be shown on the UI thread, so posting it here lets uploadHead call showTip
		// from whatever thread runs the network work.
		SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(SystemApplication.getCurrentApplication().getActivity(), tip, Toast.LENGTH_LONG).show();

			}
		});
	}

	private static void handleResponseMessage(String message) {

		try {
			// Expects exactly two "name=value" fields. For example, "a=1&b=ok%21\n" gives msgType
			// "1" and msgDesc "ok!\n". A field without '=' yields the whole field, because indexOf
			// returns -1 and adding 1 gives 0.
			String[] strs = message.split("&");
			if (strs != null) {
				if (strs.length != 2) {
					showTip(R.string.upload_avatar_fail);
					return;
				}
				String msgType = strs[0].substring(strs[0].indexOf("=") + 1);
				String msgDesc = URLDecoder.decode(strs[1].substring(strs[1].indexOf("=") + 1), COMMON_ENCODING);
				LogWawa.i("response msg : " + msgDesc);
				// Only the success code updates the head, commits the game task and shows the
				// success tip. A code outside the four known values shows no tip.
				if (String.valueOf(REPONSE_TYPE_SUCCESS).equals(msgType)) {
					LogWawa.i("上传结果：上传成功！");
					updateHead(mAvatarFile);
					// Integer.parseInt throws if game_id is not numeric, and the outer catch then
					// shows the failure tip.
					RequestMsgManager.sendGameTaskCommit(new MsgPersonInfoExecutor.GameTaskCommit(Integer.parseInt(Config.get("game_id")), "1018001003", null, 0));
					showTip(R.string.upload_avatar_success);

				} else if (String.valueOf(REPONSE_TYPE_PARAM_ERROR).equals(msgType)) {
					LogWawa.i("上传结果：参数错误！");
					showTip(R.string.upload_avatar_fail);
				} else if (String.valueOf(REPONSE_TYPE_SERVER_EXCEPCTION).equals(msgType)) {
					LogWawa.i("上传结果：服务器异常！");
					showTip(R.string.upload_avatar_fail);
				} else if (String.valueOf(REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR).equals(msgType)) {
					LogWawa.i("上传结果：账号或密码错误！");
					showTip(R.string.upload_avatar_fail);
				}

				SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			showTip(R.string.upload_avatar_fail);
		}

	}

	/**
	 * 剪裁头像
	 * 
	 * @param uri
	 */
	public static void cropAvatar(android.net.Uri uri) {
		// Requests a 1:1 crop scaled to 140x140 without face detection.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, MIME_IMAGE);
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);

		// With return-data false, the crop tool writes to the EXTRA_OUTPUT file below instead of
		// putting a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		Uri output = Uri.fromFile(new File(SystemApplication.getCurrentApplication().getActivity().getExternalFilesDir(null), FILE_PATH_AVATAR));
		// we need to use EXTRA_OUTPUT to assign URI to output param
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		SystemApplication.getCurrentApplication().getActivity().startActivityForResult(intent, REQUEST_CROP);

	}

	/**
	 * Uses the file's lastModified time as a version string to get a new cache key, evicts the
	 * user's old bitmaps and stores the new decoded image under that key. It then sends
	 * MVE_PERSON_UPDATE_HEAD with the file through ViewSystem so listening views can refresh.
	 */
	private static void updateHead(File headFile) {
		LogWawa.i(" ========== updateHead");
		BitmapFactory.decodeFile(headFile.getAbsolutePath());
		LogWawa.i("updateHead : ");
		String time = "" + headFile.lastModified();
		ImageRemoteCache.ImageData headImageData = ImageRemoteCache.getRequestPlayerHeadImageData(SystemApplication.getCurrentApplication().getActivity(),
				DataCenter.getUD().getValue(UD.INT_USER_ID), time);
		// Removing by user id before adding means only the entry under the new key remains for
		// this user.
		BitmapCacheManger.getCache().removeBitmapFromCacheByUserId(DataCenter.getUD().getValue(UD.INT_USER_ID));
		BitmapCacheManger.getCache().addBitmapToCache(headImageData.getCacheKey(), BitmapFactory.decodeFile(headFile.getAbsolutePath()));

		LogWawa.i(" ========== sendMvEnvent");
		ViewSystem.IMvEventExcuter.MvEventData headData = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_PERSON_UPDATE_HEAD, headFile);
		ViewSystem.getInstance().catchEvent(headData);
	}
}
