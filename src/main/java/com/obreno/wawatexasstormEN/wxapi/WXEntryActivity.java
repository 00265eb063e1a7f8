/*
 * Receives the Umeng social SDK's share result after a WeChat share and tells the user with a
 * toast whether it worked. The toast text is read from the current paper's activity.
 */
package com.obreno.wawatexasstormEN.wxapi;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawatexasstormEN.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
        SocializeListeners.SnsPostListener {
    

    @Override
    public void onStart() {
        super.onStart();
    }


	@Override
	public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
		  // Status 200 is the only success; every other code is shown as a failure.
		  switch (arg1) {
	      case 200:
	          LogWawa.i("robin--->分享成功！");
	          ToastUtil.showToast(getApplicationContext(), PaperActivity.getCurrentPaper().getActivity().getString(R.string.toast_share_success));
	          break;
	      default:
	          LogWawa.i("robin--->分享失败！");
	          ToastUtil.showToast(getApplicationContext(), PaperActivity.getCurrentPaper().getActivity().getString(R.string.toast_share_failed));
	          break;
	  }
		
	}

}
