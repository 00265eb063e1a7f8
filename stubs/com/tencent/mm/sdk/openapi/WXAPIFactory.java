// Stand-in for the Tencent mm (WeChat) SDK's factory, which no registry serves: an intent with extras "errCode" and "type" is handed on as a BaseResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null)
					return false;
				handler.onResp(new BaseResp(extras.getInt("errCode"), extras.getInt("type")));
				return true;
			}
		};
	}
}
