/*
 * Settings popup with vibration and sound-effect toggles and a screen-brightness slider, one
 * instance per activity through getInstance. The constructor sizes and places the window, binds
 * the views, then sets each toggle image from SettingManager and wires the slider. A toggle click
 * flips its SettingManager value, reads it back and redraws the checkbox. A slider change maps
 * progress 0–100 to a brightness of 20–255 and redraws the clipped progress layer inside a scaled
 * side margin. dismiss clears the static instance, so the next getInstance builds a new dialog.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

/*
 *  游戏界面设置按钮
 */
public class GameSettingDialog extends WawaDialog {
	private SeekBar mSeekBar;
	/** 震动按钮 */
	private ImageView ivShake;
	/** 音效按钮 */
	private ImageView ivSound;

	/** 滑块的样式 */
	private Drawable progressDrawable;
	private Drawable thumbDrawable;

	/** 开关背景 */
	private Drawable[] gameSetting;

	private static GameSettingDialog instance;

	public final static int ONE = 1;
	public final static int TWO = 2;

	/**
	 * initDialog only touches the window; findView must run before initView, which uses the
	 * looked-up views.
	 */
	private GameSettingDialog(Activity activity) {
		super(activity);

		setContentView(R.layout.dialog_game_setting);

		initDialog();

		findView();

		initView();
	}

	public static GameSettingDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new GameSettingDialog(activity);
		}

		return instance;
	}

	@Override
	public void show() {
		// Skips an already visible dialog and a reference whose instance was cleared by dismiss.
		if (isShowing() || instance == null) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}

	private void findView() {
		mSeekBar = (SeekBar) findViewById(R.id.dialog_game_seekbar);
		ivShake = (ImageView) findViewById(R.id.dialog_gamesetting_iv_shake);
		ivSound = (ImageView) findViewById(R.id.dialog_gamesetting_iv_sound);
	}

	private void initView() {
		initSeekBarUI();

		// Index 1 is drawn for an enabled setting and index 0 for a disabled one, in both toggles.
		gameSetting = mImageCache.getDrawables(R.drawable.checkbox_green, 1, 2,
				1.0f, true);

		// 震动
		if (SettingManager.getInstance().isShake()) {
			ivShake.setBackgroundDrawable(gameSetting[1]);
		} else {
			ivShake.setBackgroundDrawable(gameSetting[0]);
		}
		ivShake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play(
						"sounds/hall_paper_btn.ogg");
				SettingManager.getInstance().setShake(
						!SettingManager.getInstance().isShake());
				// 震动
				if (SettingManager.getInstance().isShake()) {
					ivShake.setBackgroundDrawable(gameSetting[1]);
				} else {
					ivShake.setBackgroundDrawable(gameSetting[0]);
				}
			}
		});

		// 音效
		if (!SettingManager.getInstance().isSound()) {
			ivSound.setBackgroundDrawable(gameSetting[0]);
		} else {
			ivSound.setBackgroundDrawable(gameSetting[1]);
		}

		ivSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play(
						"sounds/hall_paper_btn.ogg");
				SettingManager.getInstance().setSound(
						!SettingManager.getInstance().isSound());
				// 音效
				if (!SettingManager.getInstance().isSound()) {
					ivSound.setBackgroundDrawable(gameSetting[0]);
				} else {
					ivSound.setBackgroundDrawable(gameSetting[1]);
				}
			}
		});
	}

	// 初始化 滑块
	private void initSeekBarUI() {
		// 进度条的滑块
		thumbDrawable = mImageCache
				.getDrawable(R.drawable.seekbar_thumb_setting);
		mSeekBar.setThumb(thumbDrawable);
		mSeekBar.setThumbOffset(0);

		// A maximum of 100 lets progress be read directly as a percentage in onProgressChanged and
		// suitSeekBar.
		mSeekBar.setMax(100);
		mSeekBar.getProgressDrawable().getBounds();
		// suitSeekBar expects this drawable to be a LayerDrawable whose layer 1 is a ClipDrawable.
		progressDrawable = mActivity.getResources().getDrawable(
				R.drawable.dialog_gamesetting_seekbar_img);
		mSeekBar.setProgressDrawable(progressDrawable);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				suitSeekBar();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				suitSeekBar();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				LogWawa.i("GameSettingDialog---progress" + progress);
				// Example: progress 50 gives 0.5, so 255 * 0.5 = 127.5, truncated to 127; progress
				// 5 gives 12, which is raised to the floor of 20.
				float bright = (progress / 100.0f);
				int sBright = (int) (255 * bright);
				if (sBright < 20) {
					sBright = 20;
				}
				SettingManager.getInstance().setScreenBrightness(sBright);
				LogWawa.i("GameSettingDialog---" + sBright);
				suitSeekBar();
			}
		});
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 */
	public void setupSeekBar(int progress) {
		// A changed value fires onProgressChanged with fromUser false, so this also writes the
		// brightness to SettingManager.
		mSeekBar.setProgress(progress);
	}

	/** 给进度条留边距 */
	private void suitSeekBar() {

		float level;

		// ClipDrawable levels run from 0 to 10000. The clip is shifted by a margin of 12 base
		// units, scaled by screen width over baseWidth. Example at scale 1 with width 400: offset
		// 12, usable 376. Progress 50 gives (188 + 12) / 400 * 10000 = 5000, progress 0 gives 300,
		// and progress 100 gives 9700.
		ClipDrawable progressDrawable = (ClipDrawable) ((LayerDrawable) mSeekBar
				.getProgressDrawable()).getDrawable(1);
		int width = progressDrawable.getIntrinsicWidth();
		progressDrawable.getIntrinsicHeight();

		// 背景有空格在两边需改偏移值
		float scaleX = (float) Config.getScreenWidth(mActivity)
				/ PercentageLayout.baseWidth;
		int offset = (int) (12 * scaleX);

		// 真实的宽度
		float availableWidth = width - 2 * offset;
		level = (availableWidth * mSeekBar.getProgress() / mSeekBar.getMax() + offset)
				/ width * 10000;
		progressDrawable.setLevel((int) level);
		progressDrawable.invalidateSelf();
	}

	private void initDialog() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Width and height are both scaled by the height ratio, which keeps the dimen aspect. The
		// window has no dimming, sits at the top on a transparent background, and closes on an
		// outside touch.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 设置缩放比例
		float scalaWidth = (float) Config.getScreenWidth(mActivity)
				/ PercentageLayout.baseWidth;
		float scalaHeight = (float) Config.getScreenHeight(mActivity)
				/ PercentageLayout.baseHeight;

		lp.width = (int) (mActivity
				.getResources()
				.getDimensionPixelSize(R.dimen.dialog_game_setting_width) * scalaHeight);
		lp.height = (int) (mActivity
				.getResources()
				.getDimensionPixelSize(R.dimen.dialog_game_setting_height) * scalaHeight);
		lp.dimAmount = 0.0f;
		dialogWindow.setGravity(Gravity.TOP);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Only dismiss calls this.
	 */
	private static void removeInstance() {
		instance = null;
	}
}
