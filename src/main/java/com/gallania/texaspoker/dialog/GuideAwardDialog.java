/*
 * Shows the app-wide dialog for finishing the new-player guide, built on the activity that is
 * current when getInstance first runs. Each time it goes from hidden to shown, it sends a
 * game-task commit for the guide task. The start button plays a sound, dismisses, then runs the
 * callback set by addCallBack. The close button and the back key dismiss and, when a HallPaper is
 * current, call its showGuidBg. Dismissing clears the singleton, so the next getInstance creates a
 * fresh dialog with no callback.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.app.TexasPokerApplication;
import com.gallania.texaspoker.activity.HallPaper;

public class GuideAwardDialog extends WawaDialog {

	/**
	 * Kept across activities: getInstance rebuilds it only after dismiss has set it to null.
	 */
	private static GuideAwardDialog instance;
	private RelativeLayout mBtnStart;
	private ImageView mBtnClose;
	private TextView mTextTip;
	private WawaCallBack callBack;

	private GuideAwardDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_guide_done_award);
		setDialogSize(
				mActivity.getResources().getDimensionPixelSize(
						R.dimen.dialog_guide_done_width),
				mActivity.getResources().getDimensionPixelSize(
						R.dimen.dialog_guide_done_height), true);
		initView();
		addListener();
	}

	public static GuideAwardDialog getInstance() {
		if (instance == null) {
			instance = new GuideAwardDialog(TexasPokerApplication
					.getCurrentApplication().getActivity());
		}
		return instance;
	}

	@Override
	public void show() {
		if (!isShowing() && instance != null) {
			super.show();
			// Sits inside the isShowing guard, so repeated show calls send the commit once per
			// display.
			sendMsg();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		destory();
	}

	private static void destory() {
		instance = null;
	}

	private void initView() {

		mTextTip = (TextView) findViewById(R.id.guide_done_award_tips);
		Drawable[] startDraw = mImageCache.getDrawables(
				R.drawable.dialog_base_btn_yellow, 1, 2, 1f, true);
		mBtnStart = (RelativeLayout) findViewById(R.id.guide_done_award_start);
		mBtnStart.setBackgroundDrawable(mImageCache.getStateDrawable(
				startDraw[0], startDraw[1], startDraw[1]));

		ViewGroup content = (ViewGroup) findViewById(R.id.relativeLayout1);
		content.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.system_setting_bg));

		mBtnClose = (ImageView) findViewById(R.id.guide_done_award_close);
		Drawable[] closes = mImageCache.getDrawables(
				R.drawable.btnclose_public, 1, 2, 1f, true);
		mBtnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0],
				closes[1], closes[1]));
	}

	private void addListener() {
		mBtnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
				// Dismiss runs before the callback, so the callback sees the singleton already
				// cleared, and a later getInstance gives a new dialog.
				dismiss();
				if (callBack != null)
					callBack.onCall();
			}
		});
		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/back_close_quit_btn.ogg");
				dismiss();
				if (PaperActivity.getCurrentPaper() instanceof HallPaper)
					((HallPaper) PaperActivity.getCurrentPaper())
							.showGuidBg();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
				((HallPaper) PaperActivity.getCurrentPaper())
						.showGuidBg();
			}
		}
		// Returns false after a back press too, reporting the key as not handled to the caller.
		return false;
	};

	public void addCallBack(WawaCallBack call) {
		callBack = call;
	}

	/**
	 * The text comes from the stored INT_TP_GAME_TASK_NEW_PLAYER value, formatted into a string
	 * resource and passed through Util.getRichString.
	 */
	public void setTextTip(String award) {
		mTextTip.setVisibility(View.VISIBLE);
		mTextTip.setText(Util.getRichString(mActivity.getString(
				R.string.dialog_course_wc_tv_tips,
				DataCenter.getUD().getValue(UD.INT_TP_GAME_TASK_NEW_PLAYER) + "")));
	}

	/**
	 * 发送完成新手指引提示消息
	 */
	private void sendMsg() {
		MsgPersonInfoExecutor.GameTaskCommit gameTaskCommit = new MsgPersonInfoExecutor.GameTaskCommit();
		// Integer.valueOf throws NumberFormatException if the game_id config value is not a
		// decimal integer, and the commit is then not sent.
		gameTaskCommit.gameId = Integer.valueOf(Config
				.get("game_id"));
		gameTaskCommit.taskId = "1018001005";
		gameTaskCommit.strParam1 = "";
		RequestMsgManager.sendGameTaskCommit(gameTaskCommit);
	}

}
