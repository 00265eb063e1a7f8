// Stand-in for the Umeng social SDK's WeChat platform handler, which no registry serves: adding it lets WeChat (or, set to Moments, WeChat Moments) share.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
	private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		platform = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	public void addToSocialSDK() {
		SocializeConfig.added.add(platform);
	}
}
