// Stand-in for the Umeng social SDK's service config, which no registry serves.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
	/** The platforms whose handlers were added to the SDK: the only ones a share reaches. */
	public static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);
	public final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	public SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };

	public void cleanListeners() {
		listeners.clear();
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	/** No platform here signs in through an activity result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
