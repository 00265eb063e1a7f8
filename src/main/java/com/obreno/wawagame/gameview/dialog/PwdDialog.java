/*
 * Shows a dialog that either sets a first password or changes an existing one, depending on a
 * stored config flag. The constructor picks the mode before findView, because findView uses that
 * mode to choose the title and which input panel to make visible. Both confirm buttons pass
 * through isPwdLegal, which shows a toast and returns false on the first failed check. On success
 * it caches the new password, and the dialog then sends a person-info save event carrying only the
 * password. Like PayDialog, one instance is kept per Activity and cleared on dismiss.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class PwdDialog extends WawaDialog {

	public enum PwdType {
		SET_PWD, CHANGE_PWD,
	};

	private static volatile PwdDialog instance;

	// 变更密码view
	private RelativeLayout rlChange;
	private EditText tvOldPass;
	private EditText tvUpdateNewPass;
	private EditText tvTrueUpdatePass;
	private RelativeLayout ivChangeConfirm;
	private TextView tvChangeConfirm;

	// 设置密码view
	private RelativeLayout rlSet;
	private EditText tvNewPass;
	private EditText tvTruePass;
	private RelativeLayout ivSetConfirm;
	private TextView tvSetConfirm;
	// close按钮
	private ImageView ivClose;
	private TextView tvTitle;
	
	private float widthScale;
	private float heightScale;

	private PwdType mType;

	private Drawable[] setConfirmBgs;

	private PwdDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_pwd);
		// When the config key is false the dialog sets a first password; any other value makes it
		// a change-password dialog.
		if (!ConfigUtil.getBoolValue(mActivity, "KEY_TP_GAME_TASK_SET_PWD")) {
			mType = PwdType.SET_PWD;
		} else {
			mType = PwdType.CHANGE_PWD;
		}
		findView();
		setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_update_pwd_width), 
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_update_pwd_height), 
				false);
		initView();
	}

	public static PwdDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new PwdDialog(activity);
		}
		return instance;
	}

	@Override
	public void show() {
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}

	private static void removeInstance() {
		instance = null;
	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.dialog_pwd_tv);
		rlSet = (RelativeLayout) findViewById(R.id.dialog_change_pass_rl1);
		rlChange = (RelativeLayout) findViewById(R.id.dialog_change_pass_rl2);
		ivSetConfirm = (RelativeLayout) findViewById(R.id.dialog_set_iv_backgroud);
		ivChangeConfirm = (RelativeLayout) findViewById(R.id.dialog_change_iv_backgroud);
		tvSetConfirm = (TextView) findViewById(R.id.dialog_set_backgroud_tv);
		tvChangeConfirm = (TextView) findViewById(R.id.dialog_change_backgroud_tv);
		ivClose = (ImageView) findViewById(R.id.dialog_change_pwd_iv_close);
		tvNewPass = (EditText) findViewById(R.id.setting_pass_set_et1);
		tvTruePass = (EditText) findViewById(R.id.setting_pass_set_et2);
		tvOldPass = (EditText) findViewById(R.id.update_pass_set_et1);
		tvUpdateNewPass = (EditText) findViewById(R.id.update_pass_set_et2);
		tvTrueUpdatePass = (EditText) findViewById(R.id.update_pass_set_et3);
		

		// Only the panel for the current mode is made visible here; the other keeps whatever
		// visibility the layout gives it.
		if (mType == PwdType.SET_PWD) {
			tvTitle.setText(mActivity.getResources().getString(
					R.string.dialog_set_pwd));
			rlSet.setVisibility(View.VISIBLE);
		} else if (mType == PwdType.CHANGE_PWD) {
			tvTitle.setText(mActivity.getResources().getString(
					R.string.dialog_change_pwd));
			rlChange.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		
		// Both confirm buttons share this image pair and start on the first image;
		// ChangeImageButtonStyle then gets the first and second images to switch between.
		setConfirmBgs = mImageCache.getDrawables(
				R.drawable.dialog_base_btn_yellow, 1, 2, 1.0f, true);
		
		findViewById(R.id.dialog_pwd_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bg));

		tvSetConfirm.setText(mActivity.getResources().getString(
				R.string.btn_confirm));
		tvChangeConfirm.setText(mActivity.getResources().getString(
				R.string.btn_confirm));

		ivSetConfirm.setBackgroundDrawable(setConfirmBgs[0]);
		ivChangeConfirm.setBackgroundDrawable(setConfirmBgs[0]);
		
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivSetConfirm, setConfirmBgs[0], setConfirmBgs[1]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivChangeConfirm, setConfirmBgs[0], setConfirmBgs[1]);

		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public,
				1, 2, 1.0f, true);
		ivClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, closes[0], closes[1]);
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		
		setPwdConfirm();
	}

	private void setPwdConfirm() {
		ivSetConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity)
						.play("sounds/sure_btn.ogg");
				// The set panel has no old-password field, so null is passed and isPwdLegal skips
				// the old-password comparison.
				if (isPwdLegal(null, tvNewPass.getText().toString(),
						tvTruePass.getText().toString())) {
					// tvTruePass is sent, which is safe to use only because isPwdLegal has just
					// confirmed it equals tvNewPass.
					sendModifyPwdRequest(tvTruePass.getText().toString());
					// The loading dialog is shown after the event has been handed to ViewSystem.
					LoadingUtil.getInstance().showLoadingDialog();
				}
			}
		});

		ivChangeConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity)
						.play("sounds/sure_btn.ogg");
				if (isPwdLegal(tvOldPass.getText().toString(),
						tvUpdateNewPass.getText().toString(),
						tvTrueUpdatePass.getText().toString())) {
					sendModifyPwdRequest(tvUpdateNewPass.getText().toString());
					LoadingUtil.getInstance().showLoadingDialog();
				}
			}
		});
		
	}

	private void sendModifyPwdRequest(String newPwd) {
		// Wraps a PersonInfo holding only the new password in a MVE_PERSON_INFO_SAVE_REQUEST event
		// and passes it to ViewSystem.
		ViewSystem.IMvEventExcuter.MvEventData data = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_PERSON_INFO_SAVE_REQUEST,
				getPersonInfo(newPwd), null);
		ViewSystem.getInstance().catchEvent(data);
	}

	private MsgPersonInfoExecutor.PersonInfo getPersonInfo(String newPassword) {
		MsgPersonInfoExecutor.PersonInfo person = new MsgPersonInfoExecutor.PersonInfo();
		person.password = newPassword;
		return person;
	}

	private boolean isPwdLegal(String oldPwd, String newPwd,
			String confirmNewPwd) {
		// 当旧密码不为空时校验旧密码
		if (oldPwd != null && oldPwd.length() != 0) {
			String pwd = DataCenter.getUD().getValue(UD.STR_USER_PASSWORD);
			if (!oldPwd.equals(pwd) && mType == PwdType.CHANGE_PWD) {
				Toast.makeText(mActivity,
						mActivity.getString(R.string.toast_pwd_tip1),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			// In CHANGE_PWD mode an empty old password fails with the same tip3 toast used for the
			// empty and too-short checks.
			if (mType == PwdType.CHANGE_PWD) {
				Toast.makeText(mActivity,
						mActivity.getString(R.string.toast_pwd_tip3),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (newPwd == null || newPwd.length() == 0) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.toast_pwd_tip3),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (confirmNewPwd == null || confirmNewPwd.length() == 0) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.toast_pwd_tip3),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only newPwd is length-checked; the equality test below then enforces the same minimum on
		// the confirmation. For example, "abc12" (5 characters) fails here with tip3, while
		// "abcdef" with a confirmation of "abcdeg" passes here and fails below with tip2.
		if (newPwd.length() < 6) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.toast_pwd_tip3),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!newPwd.equals(confirmNewPwd)) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.toast_pwd_tip2),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// The new password is cached as soon as validation passes, before the save event is sent,
		// and isPwdLegal's only side effect is this write.
		DataCenter.getUD().setValue(UD.STR_USER_PASSWORD_CACHE, newPwd);
		return true;
	}
}
