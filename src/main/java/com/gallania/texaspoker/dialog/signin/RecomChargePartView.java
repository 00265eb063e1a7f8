/*
 * Builds the recommended-charge panel that SignInDialog places in its right-hand area. The
 * constructor inflates the layout and finds its views. It sets their backgrounds from the given
 * ImageCache and adds the panel to the parent ViewGroup. It then fills the texts from the first
 * entry of the ChargeMenuData and wires the confirm button. Tapping confirm sends a fast-charge
 * request for that menu data and closes the current SignInDialog.
 */
package com.gallania.texaspoker.dialog.signin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.Util;

public class RecomChargePartView implements View.OnClickListener {

	private Activity mActivity;
	private View baseView;
	private TextView btnSure;
	
	private TextView tvRecomChip;
	private TextView tvRecomAll;
	private TextView tvRecomMoney;

	private ChargeMenuData mChargeMenuData;

	/**
	 * Supplied by the caller and used for every background drawable; destory recycles it and drops
	 * the reference.
	 */
	private ImageCache mImageCache;

	public RecomChargePartView(ViewGroup v,
			ChargeMenuData chargeMenuData, ImageCache imageCache) {

		mChargeMenuData = chargeMenuData;
		mActivity = SystemApplication.getCurrentApplication().getActivity();
		mImageCache = imageCache;
		initFirChargeContent(v);
	}

	/**
	 * Clears the inflated view reference and recycles the image cache this panel was given; the
	 * null check keeps a second call from recycling twice.
	 */
	public void destory() {
		baseView = null;
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}

	/**
	 * 初始化推荐充值界面
	 */
	private void initFirChargeContent(ViewGroup v) {
		// Inflated without a parent so that initView can add it to the caller's ViewGroup after
		// its backgrounds are set.
		baseView = View.inflate(mActivity, R.layout.dialog_sign_in_recom_charge,
				null);
		// initView must run before initData and addListeners, because both use the TextViews it
		// looks up.
		initView(v);
		initData();
		addListeners();
	}

	private void addListeners() {

		btnSure.setOnClickListener(this);
	}

	/**
	 * Reads only index 0 of moneyFen and cash, so both arrays must have at least one entry.
	 * moneyFen is divided by 100 into chip units, and each unit is taken as 10000 of cash; the
	 * rest is shown as the extra amount. Example: moneyFen[0]=600 gives chip=6, and cash[0]=70000
	 * gives 70000-60000=10000 extra with 70000 total.
	 */
	private void initData() {
		int chip = mChargeMenuData.moneyFen[0] / 100;
		initValue(mChargeMenuData.cash[0] - chip * 10000, mChargeMenuData.cash[0], mChargeMenuData.moneyFen[0]);
	}
	
	private void initValue(int chip, int chipAll, int money) {
		
		// When the cash is exactly chip*10000 there is no extra, so the extra line is hidden and
		// the total uses the recom_charge_all1 wording instead of recom_charge_all.
		if (chip == 0) {
			tvRecomChip.setVisibility(View.GONE);
			tvRecomAll.setText(mActivity.getString(R.string.recom_charge_all1,
					Util.longToString(chipAll)));
		} else {
			tvRecomChip.setText(mActivity.getString(
					R.string.recom_charge_dominate, Util.longToString(chip)));
			tvRecomAll.setText(mActivity.getString(R.string.recom_charge_all,
					Util.longToString(chipAll)));
		}
		tvRecomMoney.setText(mActivity.getString(R.string.recom_charge_money,
				Util.getPrice(money)));
	}

	private void initView(ViewGroup v) {

		btnSure = (TextView) baseView.findViewById(R.id.dialog_fir_charge_tv_btn);
		tvRecomChip = (TextView) baseView.findViewById(R.id.dialog_recom_charge_tv_chip);
		tvRecomAll = (TextView) baseView.findViewById(R.id.dialog_recom_charge_tv_chip_all);
		tvRecomMoney = (TextView) baseView.findViewById(R.id.dialog_recom_charge_tv_money);
		
		// Splits the yellow button image into two frames; frame 0 is the normal state and frame 1
		// is used for both remaining states of the state drawable.
		final Drawable[] draCourse = mImageCache
				.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 0.8f, true);

		btnSure.setBackgroundDrawable(mImageCache.getStateDrawable(
				draCourse[0], draCourse[1], draCourse[1]));

		baseView.findViewById(R.id.dialog_recom_rl_content).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.recom_charge_content_bg));

		baseView.findViewById(R.id.dialog_recom_charge_rl_img).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.recom_charge_img));
		v.addView(baseView);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; it sends the request when menu data is present and
		// closes the dialog in either case.
		switch (v.getId()) {
		case R.id.dialog_fir_charge_tv_btn:
			 if (mChargeMenuData != null) {
				 ChargeUtil.sendFastChargeRequest(mChargeMenuData);
			 }
			SignInDialog.getInstance().dismiss();
			break;
		}
	}
}
