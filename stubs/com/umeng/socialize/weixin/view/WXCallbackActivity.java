// Stand-in for the Umeng social SDK's WeChat callback activity, which no registry serves.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
