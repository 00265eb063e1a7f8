/*
 * Builds a fixed-size dialog, sized from dimension resources, that shows reward totals for chips,
 * gold and props from a MagicIssueNotify that the caller passes to initData. getInstance keeps one
 * dialog per activity, and dismiss clears it. Until initData runs, the text views keep their
 * layout text. On show, a fade-in is started on the fragment image. On dismiss, that fade is
 * cancelled, and if the current paper is a GamePaper its charge button is refreshed.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class FirSuccessDialog extends WawaDialog{
	private static FirSuccessDialog instance;
	private ImageView btnClose, ivFragment;
	private TextView tvChipNum, tvGoldNum, tvPropNum,
		btnSure;
	/**
	 * Keeps the caller's object itself, so the gold entries that initData removes are also gone
	 * from the caller's list.
	 */
	private MsgPersonInfoFilter.MagicIssueNotify mMagicIssueNotify;
	private AlphaAnimation animation;
	
	private FirSuccessDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_first_charge_success);
		initView();
		// Unlike a full-screen dialog, the size comes from the dialog_fir_succ width and height
		// dimensions.
		setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_fir_succ_width), mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_fir_succ_height), true);
		initViewBg();
		addListers();
	}
	/**
	 * An existing instance for the same activity is returned as is; another activity gets a new one.
	 */
	public static FirSuccessDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new FirSuccessDialog(activity);
		} 
		return instance;
	}
	
	public void show() {
		// This tests the static instance, so after dismiss has cleared it, show on an old
		// reference is ignored.
		if (!isShowing()) {
			if (instance != null) {
				super.show();
			}
		}
	}
	public void dismiss() {
		super.dismiss();
		FirSuccessDialog.removeInstance();
	}
	
	public void hide() {
		super.hide();
	}
	
	private static void removeInstance() {
		instance = null;
	}
	
	private void addListers()
	{
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/hall_paper_btn.ogg");
				dismiss();
			}
		});

		// Cancelling and clearing the animation here lets each show start a new one. The charge
		// button refresh is done only when a GamePaper is the current paper.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (animation != null) {
					animation.cancel();
					animation = null;
				}
				if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
					GamePaper.getIntance().ChangeChargeBtn();
				}
			}
		});
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface arg0) {
				// Fades from transparent to opaque over 1500 ms, and fillAfter keeps the fragment
				// opaque once the fade ends.
				animation = new AlphaAnimation(0, 1);
				animation.setFillAfter(true);
				animation.setDuration(1500);
				animation.cancel();
				ivFragment.startAnimation(animation);
			}
		});
	}
	private void initView()
	{

		btnClose = (ImageView) findViewById(R.id.dialog_fir_success_iv_close);
		btnSure = (TextView) findViewById(R.id.dialog_fir_success_tv_sure);
		tvChipNum = (TextView) findViewById(R.id.dialog_fir_success_tv_chip_num);
		tvGoldNum = (TextView) findViewById(R.id.dialog_fir_success_tv_gold_num);
		tvPropNum = (TextView) findViewById(R.id.dialog_fir_success_tv_prop);
		ivFragment = (ImageView) findViewById(R.id.dialog_fir_success_iv_fragment);
	}
	/**
	 * chip goes through Util.longToString, while gold and prop are plain decimal strings; each
	 * formatted string is then passed through Util.getRichString.
	 */
	private void initValue(int chip, int prop, int gold) {
		tvChipNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_succ_chip, Util.longToString(chip))));
		tvGoldNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_succ_gold, gold + "")));
		tvPropNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_succ_prop, prop + "")));

	}
	
	public void initData(MsgPersonInfoFilter.MagicIssueNotify magicIssueNotify)
	{
		// A null notify changes nothing, and the dialog keeps whatever text it already had.
		if (magicIssueNotify != null) {
			mMagicIssueNotify = magicIssueNotify;
			int propCount = 0;
			int goldCount = 0;

			for (int i = 0; i < mMagicIssueNotify.magicIssueList.size(); i++) {
				MsgPersonInfoFilter.MagicIssue magicIssue = mMagicIssueNotify.magicIssueList.get(i);
				// 10181501 is the gold item; it is counted and taken out of the list
				if (magicIssue.magicFID == 10181501) {
					goldCount += magicIssue.magicCount;
					// Removing shifts the next entry into position i, so i is stepped back to
					// avoid skipping it. Example: [gold 5, propA 2, gold 3, propB 1] gives gold 8
					// and props 3, and leaves [propA, propB].
					mMagicIssueNotify.magicIssueList.remove(i);
					i--;
				} else {
					propCount += magicIssue.magicCount;
				}
			}
			int chip = 0;
			// A null gameCash gives 0 chips, and a non-numeric value makes parseInt throw before
			// any text is set.
			if (mMagicIssueNotify.gameCash != null) {
				chip = Integer.parseInt(mMagicIssueNotify.gameCash);
			}
			initValue(chip, propCount, goldCount);
		}
	}
	
	 private void initViewBg() {
		 ivFragment.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_success_fragments));
		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.2f, true);
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose, closes[0], closes[1]);
		
		Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 1.0f, true); 
		btnSure.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1], draCourse[1]));
		
		
		Drawable draItemBg = mImageCache.getDrawable(R.drawable.fir_succ_item_bg);
		Drawable dratvBg = mImageCache.getDrawable(R.drawable.fir_succ_tx_bg);

		findViewById(R.id.dialog_fir_success_iv_bg1).setBackgroundDrawable(draItemBg);
		findViewById(R.id.dialog_fir_success_iv_bg2).setBackgroundDrawable(draItemBg);
		// The third item background is the same drawable passed through mImageCache.getDrawable
		// with a 0.7 factor, and the gold text alone uses the second text background.
		findViewById(R.id.dialog_fir_success_iv_bg3).setBackgroundDrawable(mImageCache.getDrawable(draItemBg, 0.7f));
		tvChipNum.setBackgroundDrawable(dratvBg);
		tvPropNum.setBackgroundDrawable(dratvBg);
		tvGoldNum.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_succ_tx_bg2));
		
		findViewById(R.id.dialog_fir_success_iv_chip).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_chip));
		findViewById(R.id.dialog_fir_success_iv_prop).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_succ_prop));
		findViewById(R.id.dialog_fir_success_iv_gold).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_gold));
		
		
		findViewById(R.id.dialog_fir_success_iv_headline).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_succ_headline));

	
	}

}
