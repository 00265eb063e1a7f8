// Stand-in for the Umeng social SDK's service, which no registry serves: keeps the content; a share succeeds (status 200) only on a platform whose handler was added and whose content was set, else fails; every sign-in succeeds; the listeners hear on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private static final int SUCCESS = 200, FAILED = -1;
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	/** The content set for each platform: a Moments content is WeChat Moments', any other WeChat content WeChat's. */
	private final Map<SHARE_MEDIA, Object> contents = new EnumMap<SHARE_MEDIA, Object>(SHARE_MEDIA.class);

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		entity.shareContent = content;
	}

	public void setShareMedia(WeiXinShareContent media) {
		entity.shareMedia = media;
		contents.put(media instanceof CircleShareContent ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, media);
	}

	public void registerListener(SnsPostListener listener) {
		config.listeners.add(listener);
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
		share(platform, listener);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		share(platform, listener);
	}

	/** The panel's choice is the first platform of the config. */
	public void openShare(Activity activity, boolean forceStaticShare) {
		share(config.platforms[0], null);
	}

	private void share(final SHARE_MEDIA platform, SnsPostListener listener) {
		final List<SnsPostListener> all = new ArrayList<SnsPostListener>(config.listeners);
		if (listener != null)
			all.add(listener);
		final int status = SocializeConfig.added.contains(platform) && contents.containsKey(platform) ? SUCCESS : FAILED;
		post(new Runnable() {
			@Override
			public void run() {
				for (SnsPostListener l : all) {
					l.onStart();
					l.onComplete(platform, status, entity);
				}
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(new Bundle(), platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(SUCCESS, new HashMap<String, Object>());
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(SUCCESS, entity);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
