/*
 * Fills a ShareContentEntity with title, text, target link and an image, then passes it to the
 * ShareUtil init method for one share target. Each target has overloads for an image File, a
 * Bitmap and an image URL string, and some also take a drawable resource id. Only the WeiXin and
 * Circle overloads decode and shrink images: decodeFile and decodeURL produce a Bitmap through
 * compressImage, and if that fails the raw File or URL goes to UMImage instead. The QQ and QZone
 * overloads pass their source to UMImage unchanged.
 */
package com.obreno.wawagame.common.methods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.obreno.center.share.ShareContentEntity;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.ShareUtil;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareSetContentUtil {
	
	/**
	 * 微信分享内容设置
	 */
	public static void setWeiXinShareContent(Activity activity, String title,
			String content, String targetUrl,File image) {
		// A null bitmap means the file could not be read or decoded; the share then falls back to
		// wrapping the File itself.
		Bitmap bmp = decodeFile(image);
		if(bmp == null){
			ShareContentEntity wx_entity = new ShareContentEntity();
			wx_entity.setShareContent(content);
			wx_entity.setTitle(title);
			wx_entity.setTargetUrl(targetUrl);
			wx_entity.setShareImage(new UMImage(activity, image));
			ShareUtil.initWeiXinShareContent(wx_entity);
		}else {
			// On success the already shrunk bitmap goes through the Bitmap overload, which calls
			// compressImage again; a 128x128 image (16384 pixels) is below the threshold and is
			// returned unchanged.
			setWeiXinShareContent(activity, title, content, targetUrl, bmp);
		}
	}
	
	/**
	 * 微信分享内容设置
	 */
	public static void setWeiXinShareContent(Activity activity, String title,
			String content, String targetUrl,Bitmap bitmap) {
		ShareContentEntity wx_entity = new ShareContentEntity();
		wx_entity.setShareContent(content);
		wx_entity.setTitle(title);
		wx_entity.setTargetUrl(targetUrl);
		// Large images are redrawn at 128x128 before wrapping; see compressImage for the
		// threshold.
		wx_entity.setShareImage(new UMImage(activity, compressImage(bitmap)));
		ShareUtil.initWeiXinShareContent(wx_entity);
	}
	
	public static void setWeiXinShareContent(Activity activity, String title,
			String content, String targetUrl,String imgURL) {
		// decodeURL downloads the image on the calling thread, so this call blocks until the
		// download finishes or fails.
		Bitmap bmp = decodeURL(imgURL);
		if(bmp == null){
			ShareContentEntity wx_entity = new ShareContentEntity();
			wx_entity.setShareContent(content);
			wx_entity.setTitle(title);
			wx_entity.setTargetUrl(targetUrl); 
			wx_entity.setShareImage(new UMImage(activity, imgURL));
			ShareUtil.initWeiXinShareContent(wx_entity);
		}else{
			setWeiXinShareContent(activity, title, content, targetUrl, bmp);
		}
	}
	
	public static void setCircleShareContent(Activity activity, String title,
			String content, String targetUrl, File image) {
		ShareContentEntity wx_entity = new ShareContentEntity();
		wx_entity.setShareContent(content);
		wx_entity.setTitle(title);
		wx_entity.setTargetUrl(targetUrl);
		// Unlike setWeiXinShareContent, the decoded bitmap is used directly instead of going
		// through the Bitmap overload, and the image is set as share media rather than as share
		// image.
		Bitmap bmp = decodeFile(image);
		if(bmp == null){
			wx_entity.setShareMedia(new UMImage(activity,image));
		}else{
			wx_entity.setShareMedia(new UMImage(activity,bmp));
		}
		ShareUtil.initCircleShareContent(wx_entity);
	}
	
	public static void setCircleShareContent(Activity activity, String title,
			String content, String targetUrl, Bitmap bitmap) {
		ShareContentEntity wx_entity = new ShareContentEntity();
		wx_entity.setShareContent(content);
		wx_entity.setTitle(title);
		wx_entity.setTargetUrl(targetUrl);
		// The bitmap is shrunk before wrapping, as on the decoded File and URL paths.
		wx_entity.setShareMedia(new UMImage(activity,compressImage(bitmap)));
		ShareUtil.initCircleShareContent(wx_entity);
	}
	
	public static void setCircleShareContent(Activity activity, String title,
			String content, String targetUrl, String imgURL) {
		ShareContentEntity wx_entity = new ShareContentEntity();
		wx_entity.setShareContent(content);
		wx_entity.setTitle(title);
		wx_entity.setTargetUrl(targetUrl);
		Bitmap bmp = decodeURL(imgURL);
		if(bmp == null){
			wx_entity.setShareMedia(new UMImage(activity, imgURL));
		}else{
			wx_entity.setShareMedia(new UMImage(activity,bmp));
		}
		ShareUtil.initCircleShareContent(wx_entity);
	}
	
	public static void setCircleShareContent(Activity activity, String title,
			String content, String targetUrl, int drawableID) {
		ShareContentEntity wx_entity = new ShareContentEntity();
		wx_entity.setShareContent(content);
		wx_entity.setTitle(title);
		wx_entity.setTargetUrl(targetUrl);
		// The resource id is wrapped directly, so no decoding or shrinking applies.
		wx_entity.setShareMedia(new UMImage(activity, drawableID));
		ShareUtil.initCircleShareContent(wx_entity);
	}

	public static void setQQShareContent(Activity activity, String title,
			String content, String targetUrl, File image) {
		ShareContentEntity qq_entity = new ShareContentEntity();
		qq_entity.setShareContent(content);
		qq_entity.setTitle(title);
		qq_entity.setTargetUrl(targetUrl);
		// The File is wrapped as it is, with no decoding or shrinking.
		qq_entity.setShareImage(new UMImage(activity, image));
		ShareUtil.initQQShareContent(qq_entity);
	}
	public static void setQQShareContent(Activity activity, String title,
			String content, String targetUrl, Bitmap bitmap) {
		ShareContentEntity qq_entity = new ShareContentEntity();
		qq_entity.setShareContent(content);
		qq_entity.setTitle(title);
		qq_entity.setTargetUrl(targetUrl); 
		// Unlike the WeiXin and Circle Bitmap overloads, this bitmap is not passed through
		// compressImage.
		qq_entity.setShareImage(new UMImage(activity, bitmap));
		ShareUtil.initQQShareContent(qq_entity);
	}
	
	public static void setQQShareContent(Activity activity, String title,
			String content, String targetUrl, String imgURL) {
		ShareContentEntity qq_entity = new ShareContentEntity();
		qq_entity.setShareContent(content);
		qq_entity.setTitle(title);
		qq_entity.setTargetUrl(targetUrl); 
		qq_entity.setShareImage(new UMImage(activity, imgURL));
		ShareUtil.initQQShareContent(qq_entity);
	}
	public static void setQQShareContent(Activity activity, String title,
			String content, String targetUrl, int drawableID) {
		ShareContentEntity qq_entity = new ShareContentEntity();
		qq_entity.setShareContent(content);
		qq_entity.setTitle(title);
		qq_entity.setTargetUrl(targetUrl); 
		qq_entity.setShareImage(new UMImage(activity, drawableID));
		ShareUtil.initQQShareContent(qq_entity);
	}

	public static void setQZoneShareContent(Activity activity, String title,
			String content, String targetUrl, File image) {
		ShareContentEntity qzone_entity = new ShareContentEntity();
		qzone_entity.setShareContent(content);
		qzone_entity.setTitle(title);
		qzone_entity.setTargetUrl(targetUrl);
		qzone_entity.setShareImage(new UMImage(activity, image));
		ShareUtil.initQzoneShareContent(qzone_entity);
	}
	
	public static void setQZoneShareContent(Activity activity, String title,
			String content, String targetUrl, Bitmap bitmap) {
		ShareContentEntity qzone_entity = new ShareContentEntity();
		qzone_entity.setShareContent(content);
		qzone_entity.setTitle(title);
		qzone_entity.setTargetUrl(targetUrl);
		qzone_entity.setShareImage(new UMImage(activity, bitmap));
		ShareUtil.initQzoneShareContent(qzone_entity);
	}
	
	public static void setQZoneShareContent(Activity activity, String title,
			String content, String targetUrl, String imgURL) {
		ShareContentEntity qzone_entity = new ShareContentEntity();
		qzone_entity.setShareContent(content);
		qzone_entity.setTitle(title);
		qzone_entity.setTargetUrl(targetUrl);
		qzone_entity.setShareImage(new UMImage(activity, imgURL));
		ShareUtil.initQzoneShareContent(qzone_entity);
	}
	public static void setQZoneShareContent(Activity activity, String title,
			String content, String targetUrl, int drawableID) {
		ShareContentEntity qzone_entity = new ShareContentEntity();
		qzone_entity.setShareContent(content);
		qzone_entity.setTitle(title);
		qzone_entity.setTargetUrl(targetUrl);
		qzone_entity.setShareImage(new UMImage(activity, drawableID));
		ShareUtil.initQzoneShareContent(qzone_entity);
	}
	    
	public static void setFaceBookShareContent(Activity activity, String title,
			String content, String targetUrl, String imgURL){
		LogWawa.i("biys: "+"title="+title+" ;content="+content+" ;url="+targetUrl+" ;imgURL="+imgURL);
	    ShareContentEntity facebook_entity = new ShareContentEntity();
	    facebook_entity.setShareContent(content);
	    facebook_entity.setTitle(title);
	    facebook_entity.setTargetUrl(targetUrl);
	    // TextUtils.isEmpty treats both null and an empty string as missing; either case uses a
	    // fixed default image address and logs an error.
	    if(!TextUtils.isEmpty(imgURL)){
	    	facebook_entity.setShareImage(new UMImage(activity, imgURL));
	    }else{
	    	facebook_entity.setShareImage(new UMImage(activity, "http://www.umeng.com/images/pic/social/integrated_3.png"));
	    	LogWawa.e("biys:facebook 分享图片地址为空!");
	    }
	    ShareUtil.initFacebookShareContent(facebook_entity);
	  }
	 
	/**
	 * 将File对象解码为Bitmap图片，失败时返回null
	 */
	private static Bitmap decodeFile(File file) {
		Bitmap result = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Any exception while opening, decoding or shrinking is caught, so callers see either
			// a bitmap or null, and the stream is closed in finally either way.
			result = compressImage(BitmapFactory.decodeStream(in));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception closeEx) {
					closeEx.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 通过URL地址来解析bitmap，失败时返回null
	 */
	private static Bitmap decodeURL(String imgURL) {
		Bitmap result = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			URL url = new URL(imgURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only a 2000 ms connect timeout is set; reading the body uses the connection's
			// default read timeout.
			conn.setConnectTimeout(2000);
			in = conn.getInputStream();
			// As in decodeFile, any failure here leaves result null rather than reaching the
			// caller.
			result = compressImage(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception closeEx) {
					closeEx.printStackTrace();
				}
			}
			if (conn != null) {
				// The stream is closed before the connection is released, and both happen even
				// after a caught exception.
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 压缩Bitmap图像：像素数超过128*256时缩放到128x128
	 */
	private static Bitmap compressImage(Bitmap image) {
		LogWawa.i("biys:inviteDialog compressImage");
		Bitmap bitmap = null;
		// The threshold is 128*256 = 32768 pixels with a strict >: a 200x200 image (40000) is
		// redrawn, while a 150x200 image (30000) or one of exactly 128x256 is returned as is.
		if ((image.getWidth() * image.getHeight()) > 128 * 256) {
			bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bitmap);
			// The whole source rectangle is drawn into the full 128x128 target, so width and
			// height scale separately and a non-square image is stretched or squeezed.
			cv.drawBitmap(image, new Rect(0, 0, image.getWidth(), image
					.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap
					.getHeight()), null);
		} else {
			// Returns the same object that was passed in, not a copy.
			bitmap = image;
		}
		return bitmap;
	}

}
