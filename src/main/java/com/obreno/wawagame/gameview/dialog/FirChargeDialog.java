/*
 * Shows the first-charge offer: chips, gold and item rewards taken from a MagicIssueNotify, plus
 * the first entry of a ChargeMenuData, with a sale price and a struck-through original value.
 * initData keeps each non-null argument and fills the views only once both are present. When
 * release_version_id is 1, prices come from a Google Play inventory query; otherwise they are
 * built from the menu's moneyFen. Confirm opens the charge type dialog and sets isGoToCharge; any
 * other dismissal makes the dismiss listener show the retain dialog. One instance is kept per
 * activity and cleared on dismiss.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.FriChargeSuccAdapter;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class FirChargeDialog extends WawaDialog{
	private static FirChargeDialog instance = null;
	private GridView gridView;
	private TextView tvChipNum;
	private TextView tvGoldNum;
	private TextView tvValue;
	private ImageView btnClose;
	private TextView btnSure;
	private TextView tvValue1;
	private MsgPersonInfoFilter.MagicIssueNotify mMagicIssueNotify;
	private ChargeMenuData mChargeMenuData;
	/**
	 * Written only on the Google Play path of initValue, from the queried SKU price; being public
	 * static, it stays readable after this dialog is gone.
	 */
	public static String gFirstPayPrice;// for google play

	/**true:已前往充值，关闭时不显示挽留弹窗*/
	private boolean isGoToCharge;
	
	/**
	 * Reuses the instance only for the same activity; a different activity gets a new dialog.
	 */
	public static FirChargeDialog getInstance(Activity activity){
		if (instance == null || instance.mActivity != activity) {
			instance = new FirChargeDialog(activity);
		}
		return instance;
	}
	
	/**
	 * initView must come before initViewBg and addListers, since both use the views it looks up.
	 */
	private FirChargeDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_first_charge);
		initView();
		setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity), true);
		initViewBg();
		addListers();
	}
	
	@Override
	public void show() {
		// After dismiss clears the cached instance, show on this object does nothing.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}
	
	@Override
	public void hide() {
		super.hide();
	}

	public static void removeInstance() {
		instance = null;
	}


	/**
	 * 初始化界面数据
	 * @param chargeMenuData
	 * @param magicIssueNotify
	 */
	public void initData(ChargeMenuData chargeMenuData,MsgPersonInfoFilter.MagicIssueNotify magicIssueNotify){
		// Arguments are merged across calls, so one call can supply the menu and a later one the
		// rewards; null arguments keep the earlier values.
		if(chargeMenuData != null){
			mChargeMenuData = chargeMenuData;
		}
		if(magicIssueNotify != null){
			mMagicIssueNotify = magicIssueNotify;
		}
		if (mChargeMenuData == null || mMagicIssueNotify == null) {
			return;
		}
		int gameGlodCount = 0;
		int mapCount = 0;
		// Loops over count, not the list size. Entries with magic ID 10181501 add to the gold
		// total, and every other entry adds to the item total.
		for (int i = 0; i < mMagicIssueNotify.count; i++) {
			MsgPersonInfoFilter.MagicIssue magicIssue = mMagicIssueNotify.magicIssueList.get(i);
			if(magicIssue.magicFID == 10181501){
				gameGlodCount = gameGlodCount + magicIssue.magicCount;
				
			}else{
				mapCount = mapCount + magicIssue.magicCount;
			}
		}
		 FriChargeSuccAdapter adapter=new FriChargeSuccAdapter(mActivity, mMagicIssueNotify.magicIssueList);
		gridView.setAdapter(adapter); 
		// Publishes the gold total to ChargeUtil for use outside this dialog.
		ChargeUtil.goldCount = gameGlodCount;
		// Chip total is cash[0] + donateCash[0] + parsed gameCash, e.g. 100000 + 50000 + "20000"
		// gives 170000. A non-numeric gameCash throws NumberFormatException. realPay uses integer
		// division, so 599 fen becomes 5.
		initValue(mChargeMenuData.cash[0] + mChargeMenuData.donateCash[0] + Integer.parseInt(mMagicIssueNotify.gameCash), mapCount, gameGlodCount,
				mChargeMenuData.moneyFen[0]/100);
	}
	
	/**
	 * 监听器
	 */
	private void addListers(){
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
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				// The charge type dialog opens only when menu data exists, but the flag and
				// dismissal still happen, so no retain dialog follows either way.
				if (FirChargeDialog.this.mChargeMenuData != null) {
					LogWawa.i("biys:fircharge payDilaog show..");
					ChargeUtil.showChargeTypeDialog(FirChargeDialog.this.mChargeMenuData);
				}
				isGoToCharge = true;
				dismiss();
			}
		});
		// Runs on every dismissal, including from the close button; only a confirm-driven
		// dismissal skips the retain dialog.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (isGoToCharge) {
					return;
				}
				ChargeUtil.showFirRetainDialog();
			}
		});
		
		// Returning true consumes every touch, so the reward grid neither scrolls nor reacts to
		// taps.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	/** 初始化view*/
	private void initView(){
		btnClose = (ImageView) findViewById(R.id.dialog_fir_charge_iv_close);
		btnSure = (TextView) findViewById(R.id.dialog_fir_charge_tv_btn);
		tvChipNum= (TextView) findViewById(R.id.dialog_fir_charge_tv_chip);
		tvGoldNum= (TextView) findViewById(R.id.dialog_fir_charge_tv_gold);
		tvValue= (TextView) findViewById(R.id.dialog_fir_charge_tv_value);
		tvValue1= (TextView) findViewById(R.id.dialog_fir_charge_tv_value1);
		// ORs in the strike-through flag so the paint's other flags are kept.
		tvValue1.getPaint().setFlags(tvValue1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		gridView = (GridView) findViewById(R.id.dialog_fir_charge_gv);
		gridView.setSelector(android.R.color.transparent);
	}
	
	/**设置金币，筹码，等value值*/
	private void initValue(int gameChipCount, int mapCount, int gameGlodCount, int realPay){
		LogWawa.i("biys:chip="+gameChipCount+" ,prop="+mapCount+" ,gold="+gameGlodCount+" ,value="+realPay);
		tvChipNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_charge_chip, Util.longToString(gameChipCount))));
		tvGoldNum.setText(Util.getRichString(mActivity.getString(R.string.dialog_fir_charge_gold,String.valueOf(gameGlodCount))));
		// Config.get must hold an integer string here, or Integer.valueOf throws; the value 1
		// selects the Google Play pricing path.
		if (Integer.valueOf(Config.get("release_version_id")) == 1) {
			// Without subscription support, a billing charge is started on the current activity
			// and the last-order list is left as is; otherwise the list is emptied before the new
			// entry is added.
			if(!IabHelper.mSubscriptionsSupported){
				GooglePlayBilling mGooglePlayBilling = GooglePlayBilling.getInstance();
				mGooglePlayBilling.googleBillingCharge(SystemApplication.getCurrentApplication().getActivity());
			}else{
				if (GooglePlayBilling.myLastOrderInfos.size() > 0) {
					GooglePlayBilling.myLastOrderInfos.clear();
				}
			}
			// Adds the menuData entry at currSelect; get(0) below then reads the first element of
			// the list.
			GooglePlayBilling.myLastOrderInfos.add(mChargeMenuData.menuData[mChargeMenuData.currSelect]);
			try {
				// Any failure in the query, in reading the SKU details or in the arithmetic below
				// is caught and printed, leaving the price views unchanged.
				Inventory inventory = new IabHelper(mActivity).
				  queryInventory(true,GooglePlayBilling.myLastOrderInfos);
				SkuDetails detailsItem = inventory.getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(0));
				gFirstPayPrice = detailsItem.getPrice();
				tvValue.setText(detailsItem.getPrice());
				int unitPrice = DataCenter.getUD().getValue(100);
				// Integer arithmetic, e.g. 170000 chips with a unitPrice of 20000 gives 850.
				// gameChipCount * 100 wraps past Integer.MAX_VALUE, and a unitPrice of 0 throws
				// ArithmeticException, which the catch absorbs.
				int oPrice = ((gameChipCount * 100) / unitPrice);
				tvValue1.setText(detailsItem.getPrice_currency_code() + Util.getPrice(oPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Original value is the chip total divided by 10000 in integers, e.g. 170000 shows 17.
			tvValue1.setText(mActivity.getString(R.string.dialog_fir_charge_value1,String.valueOf(gameChipCount/10000)));
			// Both language branches format realPay the same way.
			if (LanguageSettingUtil.isChinese(mActivity)) {
				tvValue.setText(mActivity.getString(R.string.dialog_fir_charge_value, new StringBuilder(String.valueOf(realPay)).toString()));
			} else {
				tvValue.setText(mActivity.getString(R.string.dialog_fir_charge_value, new StringBuilder(String.valueOf(realPay)).toString()));
			}
		}
	}
	
	/**设置背景图片*/
	private void initViewBg() {
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public,1,2,1.0f,true);
		// The close button gets a plain first frame, with the second frame applied through the
		// state-change listener rather than a state drawable.
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose,closes[0],closes[1]);
		Drawable[] draCourse = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow,1,2,1.0f,true);
		btnSure.setBackgroundDrawable(mImageCache.getStateDrawable(draCourse[0],draCourse[1], draCourse[1]));
		Drawable draItemBg = mImageCache.getDrawable(R.drawable.dialog_fir_charge_item_bg);
		Drawable dratvBg = mImageCache.getDrawable(R.drawable.dialog_fir_charge_tv_bg);
		findViewById(R.id.dialog_fir_charge_iv_bg1).setBackgroundDrawable(draItemBg);
		findViewById(R.id.dialog_fir_charge_iv_bg2).setBackgroundDrawable(draItemBg);
		tvChipNum.setBackgroundDrawable(dratvBg);
		tvGoldNum.setBackgroundDrawable(dratvBg);
		findViewById(R.id.dialog_fir_charge_iv_chip).setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_chip), 0.8f));
		findViewById(R.id.dialog_fir_charge_iv_gold).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_gold));
		findViewById(R.id.dialog_fir_charge_iv_headlline).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fir_charge_headline));
	}

	
}
