/*
 * Shows a login dialog with account and password fields, a sure button whose click handler the
 * caller supplies through setOnSureListener, and a close button that dismisses it. One dialog is
 * held in a static field: getInstance reuses it while the same activity asks. dismiss clears that
 * field, so the next call builds a new dialog.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.WawaDialog;

/**
 * 账号登录对话框：输入账号和密码，确定按钮的处理由调用方设置。dismiss后清除实例，下次重新创建
 */
public class LogonDialog extends WawaDialog {
	private static LogonDialog instance;

	private EditText etAccount;
	private EditText etPwd;
	private TextView tvSure;
	private ImageView ivClose;

	public static LogonDialog getInstance(Activity activity) {
		// A new dialog is built when none is held or when the held one belongs to a different
		// activity.
		if (instance == null || instance.mActivity != activity) {
			instance = new LogonDialog(activity);
		}
		return instance;
	}

	private LogonDialog(Activity activity) {
		super(activity, R.style.dialog_base_dialog);
		setContentView(R.layout.dialog_logon);
		etAccount = (EditText) findViewById(R.id.logon_account);
		etPwd = (EditText) findViewById(R.id.logon_pwd);
		tvSure = (TextView) findViewById(R.id.dialog_logon_tv_sure_tx);
		ivClose = (ImageView) findViewById(R.id.dialog_logon_iv_close);
		// initViewBg reads tvSure and ivClose, so it must run after setContentView and the
		// findViewById calls.
		initViewBg();
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initViewBg() {
		findViewById(R.id.dialog_logon_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.system_dialog_bg));
		// ImageCache cuts the image into 1 row of 2 frames, counted row by row, so index 0 is the
		// left half and index 1 the right half. Both are scaled by 1.0 times the screen scale.
		// Frame 0 becomes the background, and both frames go to the state listener.
		Drawable[] sures = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1.0F, true);
		tvSure.setBackgroundDrawable(sures[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(tvSure, sures[0], sures[1]);
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0F, true);
		ivClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, closes[0], closes[1]);
	}

	public void setOnSureListener(View.OnClickListener listener) {
		tvSure.setOnClickListener(listener);
	}

	/**
	 * 账号，去掉首尾空格
	 */
	public String getAccount() {
		return etAccount.getText().toString().trim();
	}

	public String getPwd() {
		// Unlike the account, the password is not trimmed, so leading and trailing spaces are
		// kept.
		return etPwd.getText().toString();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static reference makes the next getInstance build a new dialog instead of
		// returning the dismissed one.
		instance = null;
	}
}
