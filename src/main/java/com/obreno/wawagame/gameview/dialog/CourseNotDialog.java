/*
 * Shows a dialog whose tip text is filled from one of two format strings, with a negative button
 * that simply dismisses it. The caller can later set the negative button again with a quit label
 * and its own listener, and add a continue button through setContinueCourseListener. initTip fills
 * tipStr and a number read from DataCenter user data into the chosen template.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.Util;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class CourseNotDialog extends BaseDialog {
	private TextView tvTip;


	private TextView btnOther;

	public CourseNotDialog(Activity cx) {
		super(cx, 1, 4);
		setContentView(R.layout.dialog_course_not);
		// initView must run before initTip, because initTip writes to tvTip.
		initView();
		forbidenContentScroll();
		setCancelBtn(null);
		setCanceledOnTouchOutside(true);
		addListeners();
	}

	private void addListeners() {
		setNegativeBtn(
				mActivity.getResources().getString(R.string.dialog_charge_negative),
				new BaseBtnOnClickListener() {
					@Override
					public void onClick(BaseDialog dialog) {
						dismiss();
					}
				});
	}

	public void initView() {
		tvTip = (TextView) findViewById(R.id.dialog_course_not_tv_tip);
	}

	public void setQuitCourseListener(BaseBtnOnClickListener l) {
		setNegativeBtn(mActivity.getString(R.string.dialog_course_not_quit),l);
	}

	public void setContinueCourseListener(BaseBtnOnClickListener l) {
		setPositiveBtn(
				mActivity.getResources().getString(R.string.dialog_course_not_continue),
				l);
	}


	public void initTip(String tipStr, boolean tipLevel) {
		// True picks dialog_course_not_tx and false picks dialog_course_not_tx_2. Both get tipStr
		// and the user-data value, which is turned into a string with +"".
		if (tipLevel) {
			tvTip.setText(Util.getRichString(mActivity.getString(
					R.string.dialog_course_not_tx, tipStr,
					DataCenter.getUD().getValue(UD.INT_TP_GAME_TASK_NEW_PLAYER) +"")));
		} else {
			tvTip.setText(Util.getRichString(mActivity.getString(R.string.dialog_course_not_tx_2,
					tipStr, DataCenter.getUD().getValue(UD.INT_TP_GAME_TASK_NEW_PLAYER) +"")
					));
		}

	}
}
