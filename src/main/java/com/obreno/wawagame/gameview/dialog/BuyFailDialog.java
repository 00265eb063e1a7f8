/*
 * Shows a purchase-failed dialog with a suggested top-up and up to two pay methods. The
 * constructor sets up the views, the close button's background and listener, and then calls
 * initData. initData takes the price of the selected "charge_g" entry and asks filterMenuData for
 * the nearest "charge_m" entry at or above it; that entry's cash and price fill the two text
 * lines. Callers get one static instance per activity through getInstance. Dismissing the dialog
 * clears the pay-fail flag and that instance.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.ViewUtils;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

public class BuyFailDialog extends WawaDialog{
	private static BuyFailDialog instance;
	private TextView tvErr;
	private TextView tvTip;
	private TextView tvChipNum;
	private TextView tvBuyPrice;
	private ImageView closeBtn;
	private String errorStr;
	
	public static BuyFailDialog getInstance(Activity activity) {
		// A new dialog is built when none exists or the cached one belongs to another activity,
		// because each dialog is tied to the activity it was created with.
		if(instance == null || instance.mActivity != activity){
			instance = new BuyFailDialog(activity);
		}
		return instance;
	}
	
	
	private BuyFailDialog(Activity activity) {
		super(activity, R.style.dialog_base_dialog);
		setContentView(R.layout.dialog_buy_fail);
		setCanceledOnTouchOutside(true);
		initView();
		initViewBg();
		addListener();
		initData();
	}
	
	@Override
	public void show() {
		// Showing is skipped when the dialog is already visible or when dismiss has already
		// cleared the static instance.
		if(!isShowing() && instance != null){
			super.show();
		}
	}
	
	private void initView() {
		tvErr = (TextView) findViewById(R.id.dialog_buy_fail_err_tv);
		tvTip = (TextView) findViewById(R.id.dialog_buy_fail_tip_tv);
		tvChipNum = (TextView) findViewById(R.id.dialog_buy_fail_chip_num_tv);
		tvBuyPrice = (TextView) findViewById(R.id.dialog_buy_fail_price_tv);
		closeBtn = (ImageView) findViewById(R.id.dialog_buy_fail_iv_close);
	}
	
	private void initViewBg() {
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
		closeBtn.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
	}
	
	public void initData() {
		//通过当前选择的charge_g找到标准的rmb，找到charge_m
		ChargeMenuData chargeMenuData_g= (ChargeMenuData)ChargeData.getInstance().getValue("charge_g");
		if(chargeMenuData_g != null){
			// The price in fen of the currently selected charge_g entry is the target that the
			// charge_m list is matched against. Nothing is shown while either menu is still
			// missing.
			int rmbFen = chargeMenuData_g.moneyFen[chargeMenuData_g.currSelect];
			ChargeMenuData chargeMenuData_m= filterMenuData(rmbFen);
			if(chargeMenuData_m != null){
				setView(chargeMenuData_m.cash[0], chargeMenuData_m.moneyFen[0]);
			}
		}
	}
	
	/**
	 * 过滤chargeMenu_m的购买列表
	 * 			1、没有数据：请求全部charge_m
	 * 			2、有数据：返回一个最优的rmb组合的charge_m，并请求
	 */
	private ChargeMenuData filterMenuData(int rmbFen){
		LogWawa.i("dev1: filterMenuData -------> moneyFen = " + rmbFen);
		ChargeMenuData chargeMenuData_m= (ChargeMenuData)ChargeData.getInstance().getValue("charge_m");

		if(chargeMenuData_m != null){
			// Because min starts at rmbFen, a higher entry qualifies only when it costs less than
			// twice the target. index stays -1 when no entry qualifies.
			int min = rmbFen;
			int index = -1;
			for (int i = 0; i < chargeMenuData_m.count; i++) {
				int tempfen = chargeMenuData_m.moneyFen[i];
				// Example: target 600 with entries 300, 1000, 800. 300 is skipped as too low, 1000
				// is picked with a gap of 400, then 800 replaces it with a gap of 200. An exact
				// 600 would end the loop at once.
				if(tempfen == rmbFen){
					//完全匹配
					index = i;
					break;
				}else if(tempfen > rmbFen){
					if(tempfen - rmbFen < min){
						index = i;
						min = tempfen - rmbFen; 
					}
				}
				if(i == chargeMenuData_m.count){
					if(index == -1){
						index = i;
					}
				}
			}
			LogWawa.i("dev1: filterMenuData ------->ChargeMenuData position = " + index);
			// The chosen entry is built into its own menu and sent as the second charge-menu
			// request before it is returned for display.
			ChargeMenuData tmp_m = ChargeMenuData.chargeMenuBuilder(chargeMenuData_m, index);
			ChargeUtil.sendSecondChargeMenuRequest(tmp_m);
			return tmp_m;
		}else{
			LogWawa.i("dev1: filterMenuData ------->request first ChargeMenuData");
			// With no charge_m data yet, the full menu is requested and null is returned, so
			// initData leaves the texts unchanged.
			ChargeUtil.sendChargeMenuRequest();
		}
		return null;
	}
	
	public void initChargeType(final List<ChargeMenuData> list) {
		ViewGroup mPayFailLayout = (ViewGroup) this.findViewById(R.id.dialog_pay_fail_layout);
		mPayFailLayout.removeAllViews();
		int list_count = 0;
		// At most the first two pay methods get a row; an empty list leaves the layout empty.
		if(list.size() > 2){
			list_count = 2;
		}else{
			list_count = list.size();
		}
		for(int i = 0; i < list_count; i++){
			View v = View.inflate(mActivity, R.layout.dialog_buy_fail_item, null);
			//动态设置背景
			v.findViewById(R.id.dialog_pay_fail_item_layout).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_pay_item_bg));
			ImageView ivIcon = (ImageView) v.findViewById(R.id.dialog_pay_fail_item_iv);
			TextView name =  (TextView) v.findViewById(R.id.dialog_pay_fail_item_name);
			ImageView ivHot = (ImageView) v.findViewById(R.id.dialog_pay_fail_item_hot);
			ChangeImageButtonStyle.setButtonBgStateChangeListener(v,0.6f);
			
			if( i < 2){
				final ChargeMenuData tmp = list.get(i);
				ViewUtils.setPayTypeViews(tmp, ivIcon, name, ivHot, mImageCache);
				// The row position is stored as the tag so the click handler can look up the
				// matching list entry.
				v.setTag(i);
				v.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The pay-fail flag is cleared before the charge request for the tapped
						// method is sent, with 0 as its second argument.
						ChargeData.setPayFail(false);
						int index = (Integer) v.getTag();
						ChargeUtil.sendChargeRequest(list.get(index), 0);
					}
				});
			}else{
				if(i==2){
					ivIcon.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.pay_more));
					name.setText(mActivity.getString(R.string.bug_fail_item_tip));  //多种充值方式
					ivHot.setVisibility(View.GONE);
				}
			}
			mPayFailLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void setView(int hasGoldCoin,int needPayRmb) {
		Resources res = getContext().getResources();
		// Each line is a resource string formatted with its number and then passed through
		// Util.getRichString.
		tvChipNum.setText(Util.getRichString(res.getString(R.string.dialog_buy_fail_chip_num,hasGoldCoin)));
		tvBuyPrice.setText(Util.getRichString(res.getString(R.string.dialog_buy_fail_price,needPayRmb)));
	}
	
	public void setErrorString(String err_str){
		tvErr.setText(err_str);
	}
	
	private void addListener() {
		closeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		// Clearing the static reference after closing makes the next getInstance build a new
		// dialog, which runs initData again against the current charge data.
		super.dismiss();
		ChargeData.setPayFail(false);
		destoryInstance();
	}
	
	public static void destoryInstance(){
		instance = null;
	}
	
	
}
