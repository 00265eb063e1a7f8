/*
 * Shows the game rules in two tabs, play and rule, where two text headers swap which of two
 * content panels is visible. Position 0 selects play and position 1 selects rule. clickBg and
 * noClickBg pick each header's look from four drawables loaded in initData, and the rule header
 * uses mirrored images. One dialog per activity is kept statically and cleared on dismiss, so
 * showing it again after dismissal needs a new getInstance call.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

@SuppressLint("NewApi")
public class RuleDialog extends WawaDialog {
	
	/**
	 * Replaced when the activity differs and cleared on dismiss.
	 */
	private static volatile RuleDialog instance;

	private ImageView btnClose;
	private TextView tvGamePlay, tvGameRule;
	private RelativeLayout playRelative, reluRelative;
	private Drawable gamePlayLeft, gamePlayRight, gameRuleLeft, gameRuleRight;
	private float widthScale, heightScale;
	private int position = 0;
	private RuleDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_game_rule);
		// initViewBg must follow initData because it reads the drawables loaded there. The click
		// listeners set in initView use those drawables only later, when tapped.
		initView();
		initData();
		initDialog();
		initViewBg();
	}
	
	public static RuleDialog getInstance(Activity activity){
		// The old dialog is simply dropped, since this class registers nothing with shared
		// systems.
		if(instance == null || instance.mActivity != activity){
			instance = new RuleDialog(activity);
		}
		return instance;
	}
	
	@Override
	public void show() {
		// Returns early when the dialog is already visible or when dismiss has cleared the static
		// reference.
		if(this.isShowing() || instance == null)return;
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}
	
	private static void removeInstance(){
		instance = null;
	}
	
	private void initView(){
		findViewById(R.id.dialog_gamerule_background_rl).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));
		findViewById(R.id.dialog_gamerule_pokerimage_rl).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_game_rule));
		// 魅族以外的机型关闭过度滚动效果
		if (Build.MANUFACTURER != null) {
			// Overscroll is off unless the lowercased manufacturer name contains "meizu".
			if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
				((ScrollView) findViewById(R.id.scrollView1))
						.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
			}
		};
		playRelative = (RelativeLayout) findViewById(R.id.dialog_game_play_rl);
		reluRelative = (RelativeLayout) findViewById(R.id.dialog_game_rule_rl);
		btnClose = (ImageView) findViewById(R.id.dialog_gamerule_iv_close);
		tvGamePlay = (TextView) findViewById(R.id.dialog_gamerule_tv_1);
		tvGameRule = (TextView) findViewById(R.id.dialog_gamerule_tv_2);
		tvGamePlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				// Position is stored first because clickBg and noClickBg choose their images from
				// it.
				position = 0;
				clickBg(tvGamePlay,position);
				noClickBg(tvGameRule,position);
				playRelative.setVisibility(RelativeLayout.VISIBLE);
				reluRelative.setVisibility(RelativeLayout.GONE);
			}
		});

		tvGameRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				position = 1;
				clickBg(tvGameRule,position);
				noClickBg(tvGamePlay,position);
				reluRelative.setVisibility(RelativeLayout.VISIBLE);
				playRelative.setVisibility(RelativeLayout.GONE);
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			
			}
		});
	}
	/**
	 * The Left drawables are the selected looks and the Right ones are the unselected looks; the
	 * rule pair mirrors the play pair.
	 */
	private void initData(){
		gamePlayRight = mImageCache.getDrawable(R.drawable.dialog_ranking_left_no);
		gamePlayLeft = mImageCache.getDrawable(R.drawable.dialog_ranking_left_click);

		gameRuleRight = mImageCache.getMirrorDrawable(R.drawable.dialog_ranking_left_no);
		gameRuleLeft = mImageCache.getMirrorDrawable(R.drawable.dialog_ranking_left_click);
	}

	
	private void initViewBg(){
		Drawable[] drawables = mImageCache.getDrawables(
				R.drawable.btnclose_public, 1, 2, 1, true);
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(drawables[0],drawables[1],drawables[1]));
		
		// The initial look matches position 0, with play selected and rule unselected. Both
		// headers stay enabled until the first tap.
		tvGamePlay.setBackgroundDrawable(gamePlayLeft);
		tvGameRule.setBackgroundDrawable(gameRuleRight);
	}
	
	/**
	 * Disables the chosen header so that a repeat tap does nothing, then recolors it and picks the
	 * play or rule selected image by position.
	 */
	private void clickBg(TextView v,int position) {
		v.setEnabled(false);
		v.setTextColor(mActivity.getResources().getColor(R.color.dialog_gamerule_ll_tv));
		if(position == 0){
			v.setBackgroundDrawable(gamePlayLeft);
		}else{
			v.setBackgroundDrawable(gameRuleLeft);
		}
	}
	/**
	 * Position names the selected tab, so 1 means this header is play and gets gamePlayRight; any
	 * other value means it is rule and gets gameRuleRight.
	 */
	private void noClickBg(TextView v,int position) {
		v.setEnabled(true);
		v.setTextColor(mActivity.getResources().getColor(R.color.dialog_gamerule_rl_tv));
		if(position == 1){
			v.setBackgroundDrawable(gamePlayRight);
		}else{
			v.setBackgroundDrawable(gameRuleRight);
		}
	}

	private void initDialog() {
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		widthScale = Config.getScreenWidth(mActivity)
				/ PercentageLayout.baseWidth;
		heightScale = Config.getScreenHeight(mActivity)
				/ PercentageLayout.baseHeight;
		// Width and height both scale by heightScale; for example, a heightScale of 2 turns a
		// 300-pixel dimension into 600.
		lp.width = (int) (mActivity.getResources().getDimensionPixelSize(
				R.dimen.dialog_gamerule_width) * heightScale);

		lp.height = (int) (mActivity.getResources().getDimensionPixelSize(
				R.dimen.dialog_gamerule_height) * heightScale);

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		setCancelable(true);
		// Back and outside taps cancel the dialog, which runs dismiss and clears the instance.
		setCanceledOnTouchOutside(true);
	}
}
