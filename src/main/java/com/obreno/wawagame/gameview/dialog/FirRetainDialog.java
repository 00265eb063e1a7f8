/*
 * Builds a full-screen dialog that lists the rewards held in ChargeUtil's static charge data: a
 * chip total, a gold count and up to five prop icons with counts. It offers two ways to close and
 * one to charge. The values are read once, when the dialog is built. getInstance keeps one dialog
 * per activity, and dismiss clears it, so the next getInstance builds a fresh dialog that reads
 * the data again. The charge button closes the dialog and then sends a fast-charge request with
 * ChargeUtil's menu data.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.data.Config;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.util.BitmapName;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class FirRetainDialog extends WawaDialog {
	/**
	 * The single shared dialog. getInstance sets it and dismiss clears it; hide does not clear it.
	 */
	private static FirRetainDialog instance;
	private ImageView btnClose;
	private TextView tvChipNum, tvGoldNum, btnCancel, btnCharge;
	/**
	 * tvPropNums, ivProps and rlBgs are parallel: index k in each is the k-th reward slot, and
	 * initView fixes each at five slots.
	 */
	private TextView[] tvPropNums;
	private ImageView[] ivProps;
	private RelativeLayout[] rlBgs;
	
	/**
	 * Views must be looked up before backgrounds and text are applied, and the click listeners are
	 * attached last, so this call order must stay.
	 */
	private FirRetainDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_fir_charge_retain);
		initView();
		setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity), true);
		initViewBg();
		initValue();
		addListers();
	}
	/**
	 * If an instance already exists for the same activity, that dialog is returned; another
	 * activity gets a new one.
	 */
	public static FirRetainDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new FirRetainDialog(activity);
		} 
		return instance;
	}
	
	public void show() {
		// This checks the static instance, not this object. Once dismiss has cleared it, calling
		// show on an old reference does nothing until getInstance creates a new dialog.
		if (!isShowing()) {
			if (instance != null) {
				super.show();
			}
		}
	}
	public void dismiss() {
		// The dialog closes first; then the shared reference is dropped, so a later getInstance
		// rebuilds the dialog and rereads the charge data.
		super.dismiss();
		FirRetainDialog.removeInstance();
	}
	
	/**
	 * Unlike dismiss, this keeps the instance, so a later getInstance returns the same dialog with
	 * the values read when it was built.
	 */
	public void hide() {
		super.hide();
	}
	
	private static void removeInstance() {
		instance = null;
	}
	
	private void addListers()
	{
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
		btnCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/hall_paper_btn.ogg");
				// The dialog closes before the request is sent. If there is no menu data, the
				// click only closes it.
				dismiss();
				if (ChargeUtil.mChargeMenuData != null) {
					ChargeUtil.sendFastChargeRequest(ChargeUtil.mChargeMenuData);
				}
			}
		});
	}
	private void initView()
	{
		btnClose = (ImageView) findViewById(R.id.dialog_fir_retain_iv_close);
		btnCancel = (TextView) findViewById(R.id.dialog_fir_retain_tv_close);
		btnCharge = (TextView) findViewById(R.id.dialog_fir_retain_tv_charge);
		tvChipNum = (TextView) findViewById(R.id.dialog_fir_retain_tv_chip_num);
		tvGoldNum = (TextView) findViewById(R.id.dialog_fir_retain_tv_gold_num);
		tvPropNums = new TextView[5];
		tvPropNums[0] = (TextView) findViewById(R.id.dialog_fir_retain_tv_prop1);
		tvPropNums[1] = (TextView) findViewById(R.id.dialog_fir_retain_tv_prop2);
		tvPropNums[2] = (TextView) findViewById(R.id.dialog_fir_retain_tv_prop3);
		tvPropNums[3] = (TextView) findViewById(R.id.dialog_fir_retain_tv_prop4);
		tvPropNums[4] = (TextView) findViewById(R.id.dialog_fir_retain_tv_prop5);
		
		ivProps = new ImageView[5];
		ivProps[0] = (ImageView) findViewById(R.id.dialog_fir_retain_iv_prop1);
		ivProps[1] = (ImageView) findViewById(R.id.dialog_fir_retain_iv_prop2);
		ivProps[2] = (ImageView) findViewById(R.id.dialog_fir_retain_iv_prop3);
		ivProps[3] = (ImageView) findViewById(R.id.dialog_fir_retain_iv_prop4);
		ivProps[4] = (ImageView) findViewById(R.id.dialog_fir_retain_iv_prop5);
		
		rlBgs = new RelativeLayout[5];
		rlBgs[0] = (RelativeLayout) findViewById(R.id.dialog_fir_retain_rl_prop1);
		rlBgs[1] = (RelativeLayout) findViewById(R.id.dialog_fir_retain_rl_prop2);
		rlBgs[2] = (RelativeLayout) findViewById(R.id.dialog_fir_retain_rl_prop3);
		rlBgs[3] = (RelativeLayout) findViewById(R.id.dialog_fir_retain_rl_prop4);
		rlBgs[4] = (RelativeLayout) findViewById(R.id.dialog_fir_retain_rl_prop5);
	}
	private void initViewBg() {
		// The first drawable of each returned pair is the normal background, and the second is
		// passed for both of getStateDrawable's other two states.
		Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 0.7f, true);
		btnCancel.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0], draCourse[1], draCourse[1]));	
		 
		Drawable[] draYellows = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 0.7f, true);
		btnCharge.setBackgroundDrawable(mImageCache.getStateDrawable(draYellows[0], draYellows[1], draYellows[1]));

		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.2f, true);
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose, closes[0], closes[1]);
		
		Drawable draItemBg = mImageCache.getDrawable(R.drawable.fir_retain_item_bg);
		// Every reward slot shares the same background and label drawable, so all five slots get
		// them even when initValue fills fewer.
		for (int i = 0; i < rlBgs.length; i++) {
			rlBgs[i].setBackgroundDrawable(draItemBg);
		}
		
		Drawable draTxBg = mImageCache.getDrawable(R.drawable.fir_retain_tx_bg);
		for (int i = 0; i < tvPropNums.length; i++) {
			tvPropNums[i].setBackgroundDrawable(draTxBg);
		}
		
		findViewById(R.id.dialog_fir_retain_iv_chip).setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_chip), 0.9f));
		findViewById(R.id.dialog_fir_retain_iv_gold).setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_gold), 0.9f));
		findViewById(R.id.dialog_fir_retain_rl_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_retain_bg));
		findViewById(R.id.dialog_fir_retain_iv_girl).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_retain_girl));
		findViewById(R.id.dialog_fir_retain_iv_present).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.fir_retain_present));
		findViewById(R.id.dialog_fir_retain_iv_headline).setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_headline), 0.75f));
	
	}
	private void initValue() {
		// Nothing is written unless both the menu data and the issue notify are present; otherwise
		// every label keeps its text from the layout.
		if (ChargeUtil.mChargeMenuData != null && ChargeUtil.mMagicIssueNotify != null) {
			int chipNum = 0;
			// A null gameCash leaves the chip total at 0, and a non-numeric string makes parseInt
			// throw.
			if (ChargeUtil.mMagicIssueNotify.gameCash !=  null) {				
				chipNum += Integer.parseInt(ChargeUtil.mMagicIssueNotify.gameCash);
			}
			tvChipNum.setText(mActivity.getString(R.string.dialog_fir_retain_chip, Util.longToString(chipNum)));			
			int index_view = 0;
			// Gold entries only set the gold label, so if there are several, the last one wins.
			// Every other entry whose FID getIndex finds takes the next free slot, in list order.
			for (int i = 0; i < ChargeUtil.mMagicIssueNotify.count; i++) {
				MsgPersonInfoFilter.MagicIssue magicIssue = ChargeUtil.mMagicIssueNotify.magicIssueList.get(i);
				// 10181501 is the gold item
				if (magicIssue.magicFID == 10181501) {
					tvGoldNum.setText(mActivity.getString(R.string.dialog_fir_retain_gold, magicIssue.magicCount));
				} else {
					int index = getIndex(magicIssue.magicFID);
					// An unknown FID uses no slot, and props beyond the fifth are dropped.
					// Example: [gold, prop at propsList[2], unknown, another known prop] sets the
					// gold text, fills slot 0 with prop_fir_charge[2] and slot 1 with the last
					// prop.
					if (index != -1 && index_view < ivProps.length) {
						Bitmap btm = BitmapFileManager.getBitmap(mActivity, BitmapName.prop_fir_charge[index]);
						if (btm != null) {
							ivProps[index_view].setBackgroundDrawable(new BitmapDrawable(btm));	
							tvPropNums[index_view].setText(mActivity.getString(R.string.dialog_fir_retain_prop, magicIssue.magicCount));														
						}
						// The slot is used up even when the bitmap fails to load, which leaves an
						// empty slot in place.
						index_view ++;
					}
				}
			}
		}
	}
	/**
	 * Linear search of GameControl.propsList that returns the first matching position, or -1. The
	 * position is used as an index into BitmapName.prop_fir_charge, so the two arrays are read as
	 * parallel.
	 */
	public int getIndex(int fid) {
		int index = -1;
		for (int i = 0; i < GameControl.propsList.length; i++) {
			if (fid == GameControl.propsList[i]) {
				index = i;
				break;
			}
		}
		return index;
	}

}
