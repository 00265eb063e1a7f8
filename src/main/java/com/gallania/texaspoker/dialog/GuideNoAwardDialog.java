/*
 * Shows the app-wide guide-completion dialog without award text, at the same size as the award
 * dialog. The start button plays a sound, dismisses, and then runs the callback set by
 * addCallBack; the close button only plays a sound and dismisses. Dismissing clears the singleton,
 * so the next getInstance creates a new dialog on the current activity with no callback.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.app.TexasPokerApplication;

public class GuideNoAwardDialog extends WawaDialog {

	/**
	 * Rebuilt only after dismiss sets it to null, not when the activity changes.
	 */
	private static GuideNoAwardDialog instance;
	private Button mBtnStart;
	private ImageView mBtnClose;
	private WawaCallBack callBack;

	private GuideNoAwardDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_guide_done_notaward);
		setDialogSize( mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_guide_done_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_guide_done_height), true);
		initView();
		addListener();
	}

	public static GuideNoAwardDialog getInstance() {
		if (instance == null) {
			instance = new GuideNoAwardDialog(TexasPokerApplication
					.getCurrentApplication().getActivity());
		}
		return instance;
	}

	@Override
	public void show() {
		// Unlike GuideAwardDialog, showing sends no task commit.
		if (!isShowing() && instance != null) {
			super.show();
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

		Drawable[] startDraw = mImageCache.getDrawables(
				R.drawable.dialog_base_btn_yellow, 1, 2, 1f, true);
		// Cast to Button, while GuideAwardDialog casts the same id in its own layout to
		// RelativeLayout. Each cast must match the view type in its layout, or a
		// ClassCastException follows.
		mBtnStart = (Button) findViewById(R.id.guide_done_award_start);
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
				// Dismiss runs before the callback, so the callback finds the singleton already
				// cleared.
				dismiss();
				if (callBack != null)
					callBack.onCall();
			}
		});
		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
	}

	public void addCallBack(WawaCallBack call) {
		callBack = call;
	}

	/**
	 * Builds the same guide task commit as GuideAwardDialog.sendMsg, with the game id parsed from
	 * the game_id config value.
	 */
	private void sendMsg() {
		MsgPersonInfoExecutor.GameTaskCommit gameTaskCommit = new MsgPersonInfoExecutor.GameTaskCommit();
		gameTaskCommit.gameId = Integer.valueOf(Config.get("game_id"));
		gameTaskCommit.taskId = "1018001005";
		gameTaskCommit.strParam1 = "";
		RequestMsgManager.sendGameTaskCommit(gameTaskCommit);
	}

}
