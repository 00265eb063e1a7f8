// Stand-in for the Umeng social SDK's sign-in handler, which no registry serves.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
