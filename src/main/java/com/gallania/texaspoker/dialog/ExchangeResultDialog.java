/*
 * Shows the tip dialog offered after an exchange and, when the configuration enables sharing, adds
 * buttons that share to QQ or WeChat; one instance is kept per activity. A share button shows the
 * loading indicator, records the chosen platform in type and requests share content with this
 * dialog as the handler. receiveResponse then, on the UI thread, closes the loading indicator and
 * builds the share text list, falling back to bundled strings. It then opens a DoShareDialog for
 * the recorded platform with a screenshot of this dialog's view.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.Config;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;

import java.util.ArrayList;
import java.util.List;

/** 兑换成功后的分享截图窗 */
public class ExchangeResultDialog extends TipDialog implements
		View.OnClickListener, ResponseHandler {

	private static ExchangeResultDialog instance;
	private Activity mActivity;
	/**
	 * Platform chosen by the last share button click; receiveResponse reads it, so each button
	 * sets it before sending its request.
	 */
	private DoShareDialog.SHARE_TYPE type;

	public static ExchangeResultDialog getInstance(Activity activity,
			String text) {
		// The cached dialog is reused only for the same activity, and in that case the text
		// argument is ignored.
		if (instance == null || instance.mActivity != activity) {
			instance = new ExchangeResultDialog(activity, text);
		}
		return instance;
	}

	private ExchangeResultDialog(Activity activity, String text) {
		super(activity, text);
		mActivity = activity;
		initViewBg();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the instance lets the next getInstance build a fresh dialog.
		instance = null;
	}
	
	private void initViewBg(){
		// Unless the config value is "1", no share buttons are set up and the dialog keeps only
		// what TipDialog builds from the text.
		if("1".equals(Config.get("is_use_share_sdk"))){
			// Language code 3 gets a single WeChat button in the negative slot; any other code
			// gets QQ as negative and WeChat as positive.
			if(LanguageSettingUtil.getLanguageCode(mActivity) == 3){
				setNegativeBg(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin_bg));
				setNegativeIv(mImageCache.getDrawable(R.drawable.dialog_do_share_weixin));
				setNegativeBtn(mActivity.getString(R.string.share_wx),
						new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								LoadingUtil.getInstance().showLoadingDialog();
								type = DoShareDialog.SHARE_TYPE.WEUXIN;
								// Every share button sends the same request with arguments 2 and
								// 120; only the recorded type differs.
								SendRequestUtil.sendShareContentReq(mActivity,
										ExchangeResultDialog.this,
										2,
										120);
							}
						});
			}else{
				setBtnsBg(mImageCache.getDrawable(R.drawable.dialog_do_share_qq_bg),
						mImageCache.getDrawable(R.drawable.dialog_do_share_weixin_bg));
				setIcons(mImageCache.getDrawable(R.drawable.dialog_do_share_qq),
						mImageCache.getDrawable(R.drawable.dialog_do_share_weixin));
				// All four button backgrounds get the pressed-state effect at 0.7f; the
				// single-button branch does not set it.
				ChangeImageButtonStyle.setButtonBgStateChangeListener(positiveBg,0.7f);
				ChangeImageButtonStyle.setButtonBgStateChangeListener(negativeBg, 0.7f);
				ChangeImageButtonStyle.setButtonBgStateChangeListener(ivPositiveBg,0.7f);
				ChangeImageButtonStyle.setButtonBgStateChangeListener(ivNegativeBg,0.7f);
				setNegativeBtn(mActivity.getString(R.string.share_qq),
						new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								LoadingUtil.getInstance().showLoadingDialog();
								type = DoShareDialog.SHARE_TYPE.QQ;
								SendRequestUtil.sendShareContentReq(mActivity,
										ExchangeResultDialog.this,
										2,
										120);
							}
						});
				setPositiveBtn(mActivity.getString(R.string.share_wx),
						new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								LoadingUtil.getInstance().showLoadingDialog();
								type = DoShareDialog.SHARE_TYPE.WEUXIN;
								SendRequestUtil.sendShareContentReq(mActivity,
										ExchangeResultDialog.this,
										2,
										120);
							}
						});	
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the close view id is handled; any other click is ignored.
		case R.id.dialog_exchange_close:
			dismiss();
			break;
		}
	}

	@Override
	public void receiveResponse(final BaseResponse response) {
		if (response instanceof ShareContentResponse) {
			// Runs on the UI thread because it closes one dialog and opens another.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingUtil.getInstance().closeLoadingDialog();
					ShareContentResponse res = (ShareContentResponse) response;
					// 分享逻辑
					List<String> list = res.getShareContentArry();
					// When the reply has no list, the share_content_exchang string array is copied
					// into a new list; if that array is also null, a log line is written and a
					// null list goes to DoShareDialog.
					if (list == null) {
						String[] strs = mActivity.getResources()
								.getStringArray(
										R.array.share_content_exchang);
						if (strs != null) {
							list = new ArrayList<String>();
							for (String string : strs) {
								list.add(string);
							}
						} else {
							LogWawa.i("dev----加载分享内容失败");
						}
					}
					// Because every button sends an identical request, a reply is paired with
					// whichever platform was clicked last.
					DoShareDialog doShareDialog = DoShareDialog
							.getInstance(type,
									mActivity, list);
					// The screenshot of mView is handed to the share dialog before show is called.
					doShareDialog.showDialogShot(mView); //截图处理
					doShareDialog.show();
				}
			});
		}
	}

}
