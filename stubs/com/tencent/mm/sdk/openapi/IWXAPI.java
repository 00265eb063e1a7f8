// Stand-in for the Tencent mm (WeChat) SDK's api, which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
