/*
 * Wraps two Umeng social service controllers: one for sharing and one for login and authorization.
 * Setup registers WeiXin friend and moments handlers, using credentials chosen from the package
 * name. The content setters attach media to the sharing controller, and directShare, postShare or
 * openShare then send it. The overloads without a listener clear the controller's listeners first,
 * so only their own callback reacts; a result code of 200 runs the registered share callback and
 * shows the success text, and any other code shows the failure text. Authorization and profile
 * calls go through the login controller.
 */
package com.obreno.center.util;

import android.app.Activity;
import android.content.Context;

import com.obreno.center.R;
import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.share.ShareContentEntity;
import com.obreno.center.view.PaperActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {
	/**
	 * Every content setter and share call below acts on this one instance, so content set here is
	 * what the next share call on it works with.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Used only by the authorization, platform-info and delete-authorization methods at the end of
	 * the class.
	 */
	public static final UMSocialService mLogonController = UMServiceFactory.getUMSocialService("com.umeng.login");

	private static void addQQQZonePlatform(Activity activity) {
	}

	private static void addWXPlatform(Activity activity) {
		// Index 0 is the app id and index 1 the secret, both picked from the package-name suffix.
		String[] idAndSecret = WXUtils.getAppIdAndSecret(activity);
		String appId = idAndSecret[0];
		String secret = idAndSecret[1];
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, secret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, secret);
		// A second handler with the same credentials is flagged for the moments (circle) target
		// and registered alongside the friend handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	public static void addFacebook(Activity activity) {
	}

	public static void initUmengShare(Activity activity) {
		// WeiXin handlers must be registered this way before any share to that platform.
		addWXPlatform(activity);
		addQQQZonePlatform(activity);
	}

	public static void initUmengShareContent() {
		mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");

	}

	public static void initWeiXinShareContent(ShareContentEntity wx) {
		// 微信分享
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享内容
		weixinContent.setShareContent(wx.getContent());
		// 设置title
		weixinContent.setTitle(wx.getTitle());
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(wx.getUrl());
		// 设置分享图片
		weixinContent.setShareImage(wx.getImg());

		// Attached to the same shared controller that directShare and postShare use.
		mController.setShareMedia(weixinContent);

	}

	public static void initCircleShareContent(ShareContentEntity entity) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(entity.getContent());
		// 设置朋友圈title
		circleMedia.setTitle(entity.getTitle());

		circleMedia.setTargetUrl(entity.getUrl());
		// 设置朋友圈分享的媒体
		circleMedia.setShareMedia(entity.getImg());
		mController.setShareMedia(circleMedia);
	}

	public static void initQQShareContent(ShareContentEntity entity) {
	}

	public static void initQzoneShareContent(ShareContentEntity entity) {
	}

	public static void initFacebookShareContent(ShareContentEntity entity) {
	}

	/**
	 * 点对点分享到第三方,并进行成功回调。
	 * @param platform
	 */
	public static void directShare(Activity activity, SHARE_MEDIA platform) {
		// Clears listeners left by an earlier openShare or registerListener, so only this call's
		// callback reacts.
		mController.getConfig().cleanListeners();
		mController.directShare(activity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// The success text is the default and is replaced by the failure text for any code
				// other than 200, e.g. 500. Both strings come from the current paper's activity,
				// but the toast uses the activity passed in.
				String showText = PaperActivity.getCurrentPaper().getActivity()
						.getString(R.string.toast_share_success);
				if (eCode != 200) {
					showText = PaperActivity.getCurrentPaper().getActivity().getString(R.string.toast_share_failed);
				} else {
					// Only a 200 result runs the registered share callback.
					SendRequestCallBackManager.getInstance().excuteShareSDKCallBack();
				}
				android.widget.Toast.makeText(activity, showText, android.widget.Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Existing listeners are not cleared and no toast or callback is added; the caller's listener
	 * handles the result.
	 */
	public static void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		mController.directShare(activity, platform, listener);
	}

	/**
	 * 点对点分享到第三方,并进行成功回调。
	 * @param mContext
	 * @param media
	 */
	public static void postShare(final Context mContext, SHARE_MEDIA media) {
		mController.getConfig().cleanListeners();
		// Same result handling as directShare, but the toast is shown with the given context.
		mController.postShare(mContext, media, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = PaperActivity.getCurrentPaper().getActivity()
						.getString(R.string.toast_share_success);
				if (eCode != 200) {
					showText = PaperActivity.getCurrentPaper().getActivity().getString(R.string.toast_share_failed);
				} else {
					SendRequestCallBackManager.getInstance().excuteShareSDKCallBack();
				}
				android.widget.Toast.makeText(mContext, showText, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void postShare(final Context mContext, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
		// Like the listener overload of directShare, this keeps existing listeners.
		mController.postShare(mContext, media, listener);
	}

	public static void openShare(Activity mActivity) {
		// Opens the panel with whatever platform list and listeners the controller already holds.
		mController.openShare(mActivity, false);
	}

	/**
	 * 打开分享面板
	 * @param mActivity
	 * @param media 指定平台
	 */
	public static void openShare(final Activity mActivity, SHARE_MEDIA media) {
		mController.getConfig().cleanListeners();
		// This listener only toasts the start and the raw result code; it does not run the share
		// callback.
		mController.registerListener(new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				android.widget.Toast.makeText(mActivity, "share start...", android.widget.Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				android.widget.Toast.makeText(mActivity, "code : " + eCode, android.widget.Toast.LENGTH_SHORT).show();
			}
		});

		// Limits the panel to the given platform before it opens.
		mController.getConfig().setPlatforms(media);
		mController.openShare(mActivity, false);
	}

	public static void registerListener(SocializeListeners.SnsPostListener listener) {
		// A listener added here is dropped by the next directShare, postShare or
		// openShare-with-platform call, since those clear listeners.
		mController.registerListener(listener);
	}

	public static boolean isAuthenticated(Context mContext, SHARE_MEDIA platform) {
		// 固定检查新浪的授权状态，不使用传入的平台
		return OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA);
	}

	public static void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// Authorization runs on the login controller, not the sharing one.
		mLogonController.doOauthVerify(context, platform, listener);
	}

	public static void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		mLogonController.getPlatformInfo(context, platform, listener);
	}

	public static void deleteOauth(Context mContext, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		mLogonController.deleteOauth(mContext, platform, listener);
	}
}
