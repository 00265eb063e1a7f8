// Stand-in for the Umeng social SDK's sign-in helper, which no registry serves: no platform holds a sign-in.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
