/*
 * Shows the welcome dialog that offers new players the tutorial or a game, and only while a
 * HallPaper is current. A successful show saves a true flag per user in ConfigUtil, keyed by a
 * constant prefix plus the user id. The course button runs the callback set by addCallBack if
 * still in the hall, and otherwise shows a toast. The game button sends a type-6 info request,
 * building a GamePaper first if none is current. The close button and the back key dismiss and ask
 * a current HallPaper to showGuidBg. Dismiss clears the singleton, so the next getInstance builds
 * a new dialog.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.app.TexasPokerApplication;
import com.gallania.texaspoker.activity.HallPaper;

public class GuideWelcomeDialog extends WawaDialog {

	/**
	 * Rebuilt only after dismiss sets it to null.
	 */
	private static GuideWelcomeDialog instance;
	private TextView mBtnCourse;
	private TextView mBtnGame;

	private ImageView mBtnClose;
	private TextView mTextTip;
	private TextView mTextAward;
	private WawaCallBack callBack;

	private GuideWelcomeDialog(Activity activity) {
		super(activity);
		// Touches outside the dialog do not close it; it closes through its buttons or the back
		// key.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_welcome_guide);
		setDialogSize(
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_guide_welcome_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_guide_welcome_height), true);
		initView(activity);
		addListener();
	}

	public static GuideWelcomeDialog getInstance() {
		if (instance == null) {
			instance = new GuideWelcomeDialog(TexasPokerApplication.getCurrentApplication()
					.getActivity());
		}
		return instance;
	}

	@Override
	public void show() {
		// Any exception from the paper check, the show, or saving the flag is printed and
		// swallowed rather than passed to the caller.
		try {
			if (!isShowing() && instance != null && (PaperActivity.getCurrentPaper() instanceof HallPaper)) {
				LogWawa.i("biys -------------------new guide window popup....");
				super.show();
				// Written only after super.show returns without throwing, so the flag is set only
				// for a show that went through.
				ConfigUtil.setValue(mActivity, "KEY_DP_CONTROL_SHOW_NEW_PLAYER_GUIDE"
						+ DataCenter.getUD().getValue(UD.INT_USER_ID), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	public void addCallBack(WawaCallBack call) {
		callBack = call;
	}

	private void initView(final Activity activity) {

		mTextTip = (TextView) findViewById(R.id.wel_guide_tip);
		// A vertical gradient over the first 30 pixels of the text's coordinates, from the top
		// colour at y=0 to the bottom colour at y=30. Setting it on the text paint colours the
		// glyphs themselves.
		Shader shader = new LinearGradient(0, 0, 0, 30, activity.getResources().getColor(
				R.color.dialog_guide_welcome_tips_top), activity.getResources().getColor(
				R.color.dialog_guide_welcome_tips_bottom), Shader.TileMode.CLAMP);
		// CLAMP:在获取范围之外的颜色时，重复边缘的颜色直到填满整个画布

		mTextTip.getPaint().setShader(shader);

		mTextAward = (TextView) findViewById(R.id.wel_guide_tv_desc);

		Drawable[] draStart = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 0.8f, true);
		Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 0.8f, true);

		mBtnCourse = (TextView) findViewById(R.id.wel_guide_start);
		mBtnGame = (TextView) findViewById(R.id.wel_guide_tv_start_game);

		mBtnCourse.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1], draCourse[1]));
		mBtnGame.setBackgroundDrawable(mImageCache.getStateDrawable(draStart[0], draStart[1], draStart[1]));

		ViewGroup content = (ViewGroup) findViewById(R.id.dialog_welcome_guide_layout);
		content.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));

		mBtnClose = (ImageView) findViewById(R.id.guide_done_award_close);
		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1f, true);
		mBtnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

		ImageView ivImg = (ImageView) findViewById(R.id.dialog_wel_guide_gril);
		ivImg.setBackgroundDrawable(
				mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.new_player_guide_img), 1f));

		findViewById(R.id.dialog_wel_guide_shine).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.shine));

	}

	private void addListener() {
		mBtnCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
				// Dismissing first does not clear callBack, which is a field of this object, so it
				// can still be run below.
				instance.dismiss();
				// Checks the current paper at click time, not at show time, to decide between the
				// callback and the toast.
				if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
					if (callBack != null)
						callBack.onCall();
				} else {
					Toast.makeText(mActivity, "游戏中无法进入新手教程，请在帮助界面打开！", Toast.LENGTH_LONG).show();
				}
			}
		});

		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				instance.dismiss();
				if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
					((HallPaper) PaperActivity.getCurrentPaper()).showGuidBg();
				}
			}
		});
		mBtnGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
				instance.dismiss();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						// A type-6 request with every other field zero or null.
						ExcuteMsg.getInstance().getSendCallback()
								.sendMessage_DPInfoReq(new Message_DPInfoReq(
										6, 0, 0, 0, null));
					}
				};
				PaperActivity pa = (PaperActivity) SystemApplication
						.getCurrentApplication().getActivity();
				// Outside a GamePaper the runnable goes to a newly built GamePaper; inside one it
				// is posted to the main handler.
				if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
					new GamePaper(pa, runnable);
				} else {
					PaperActivity.mainHandler.post(runnable);
				}
				
				
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			if (PaperActivity.getCurrentPaper() instanceof HallPaper) {
				((HallPaper) PaperActivity.getCurrentPaper()).showGuidBg();
			}
		}
		// Returns false even after handling back, so the key is reported as unhandled.
		return false;
	};

	/**
	 * A null award leaves the text as laid out. Otherwise the text is the stored
	 * INT_TP_GAME_TASK_NEW_PLAYER value formatted into a string resource.
	 */
	public void setAward(String award) {
		if (award != null) {
			mTextAward.setText(mActivity.getString(
					R.string.dialog_course_wc_success_done, DataCenter.getUD()
							.getValue(UD.INT_TP_GAME_TASK_NEW_PLAYER)+""));
		}
	}

}
