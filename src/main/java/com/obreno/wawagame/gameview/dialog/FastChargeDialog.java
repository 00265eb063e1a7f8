/*
 * Shows a full-screen offer for one quick recharge package, using only the first entry (index 0)
 * of a ChargeMenuData. initData switches between the offer and a no-charge notice, then fills in
 * the chip amount, chips per money unit and price, adding a member bonus when member privilege
 * applies and the chip-sending setting is off. The pay button dismisses the dialog and sends a
 * fast-charge request for the stored menu. The underlined "more" link dismisses it and requests
 * the full charge menu. One shared instance is built lazily from the current application's
 * activity and cleared on every dismiss, so later getInstance calls build a fresh dialog.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.text.DecimalFormat;

public class FastChargeDialog extends WawaDialog implements View.OnClickListener{
	/**
	 * Shared dialog, created in getInstance and set back to null by dismiss through
	 * removeInstance.
	 */
	private static volatile FastChargeDialog instance;
	private TextView tvMoney;
	private TextView tvChips;
	private TextView tvNoCharge;
	private TextView tvUnitPrice;
	private TextView tvAdd;
	private TextView tvMore;
	private TextView tvMemberName;
	private ImageView btnClose;
	private ViewGroup btnPay;
	private ViewGroup vgLayout;
	private ViewGroup vgChargeBg;
	private ViewGroup rlHaveCharge;
	private RelativeLayout rlAdd;
	private ChargeMenuData chargeMenu;
	/**
	 * setContentView must run before initView so findViewById can find the views; initView must
	 * run before addBackground and addListener because both use the fields it fills.
	 */
	private FastChargeDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_initiative_fast_charge);
		setDialogSize(Config.getScreenWidth(mActivity), Config.getScreenHeight(mActivity), true);
		initView();
		addBackground();
		addListener();
	}
	/**
	 * Builds a dialog only when none is held; since dismiss clears the field, the first call after
	 * a dismiss binds a new dialog to whatever activity is current at that moment.
	 */
	public static FastChargeDialog getInstance () {
		if (instance == null) {
			instance = new FastChargeDialog(SystemApplication.getCurrentApplication().getActivity());
		}
		return instance;
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		tvNoCharge = (TextView) findViewById(R.id.dialog_initative_fast_charge_tv_no_charge);
		rlHaveCharge = (ViewGroup) findViewById(R.id.dialog_initative_fast_charge_rl);
		btnClose = (ImageView) findViewById(R.id.dialog_initative_fast_charge_close);
		btnPay = (ViewGroup) findViewById(R.id.dialog_initative_fast_charge_get);
		tvChips = (TextView) findViewById(R.id.dialog_initative_fast_charge_chips);
		tvUnitPrice = (TextView) findViewById(R.id.dialog_initative_fast_charge_unitprice);
		tvMoney = (TextView) findViewById(R.id.dialog_initative_fast_charge_money);
		tvMemberName = (TextView) findViewById(R.id.dialog_initative_fast_charge_tv_member);
		tvAdd = (TextView) findViewById(R.id.dialog_initative_fast_charge_tv_add);
		tvMore = (TextView) findViewById(R.id.dialog_initative_fast_charge_more);
		vgLayout = (ViewGroup) findViewById(R.id.dialog_initative_fast_charge_bg);
		vgChargeBg = (ViewGroup) findViewById(R.id.dialog_initative_fast_charge_layout);
		rlAdd = (RelativeLayout) findViewById(R.id.dialog_initative_fast_charge_rl_add_tag);
	}
	/**
	 * 添加背景
	 */
	private void addBackground(){
		vgLayout.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fast_charge_bg));
		vgChargeBg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fast_charge_item_bg));
		rlAdd.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_fast_charge_add_tag));
		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.0f, true);
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
		Drawable[] pay = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1.0f, true);
		btnPay.setBackgroundDrawable(mImageCache.getStateDrawable(pay[0], pay[1], pay[1]));
		// Rebuilds the existing layout text as a span underlined over its whole length, so the
		// "more" entry reads like a link.
		SpannableString span = new SpannableString(tvMore.getText().toString());
		span.setSpan(new UnderlineSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMore.setText(span);
	}
	/**
	 * 添加事件监听
	 */
	private void addListener(){
		btnClose.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		tvMore.setOnClickListener(this);
	}
	/**
	 * 是否显示充值
	 */
	public void initData(ChargeMenuData chargeMenu){
		this.chargeMenu = chargeMenu;
		// The no-charge notice replaces the offer when there is no menu, the count is zero, or the
		// first flag equals 2.
		if(chargeMenu == null || chargeMenu.count == 0 || chargeMenu.flag[0] == 2){
			rlHaveCharge.setVisibility(View.GONE);
			tvNoCharge.setVisibility(View.VISIBLE);
			tvMore.setVisibility(View.GONE);
		}else{
			rlHaveCharge.setVisibility(View.VISIBLE);
			tvNoCharge.setVisibility(View.GONE);
			tvMore.setVisibility(View.VISIBLE);
		}
		// A null menu stops here, so the text views keep whatever they showed before.
		if(chargeMenu == null){
			return;
		}
		boolean isSendChip = ConfigUtil.getBoolValue(mActivity, "key_is_vip_charge_send_chip", false);
		String strNum;
		int chipNum;
		// True unless the player has member privilege and the send-chip setting is off; in that
		// case only the bonus branch runs.
		if(!MemberPrivilegeUtil.isMemberPrivilege || (MemberPrivilegeUtil.isMemberPrivilege && isSendChip)){
			rlAdd.setVisibility(View.GONE);
			chipNum = chargeMenu.cash[0];
			strNum = Util.getNumFormat(Long.parseLong(chipNum+""));
		}else{
			Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.getMemberPrivilege();
			// With no privilege record, the member name and bonus label keep their earlier text,
			// but the bonus is still computed from getReCharge.
			if(memberPrivilege != null){
				tvMemberName.setText(MemberPrivilegeUtil.getCrownName(memberPrivilege.serviceCoder));
				tvAdd.setText("+"+memberPrivilege.recharge+"%");
			}
			// The cast truncates, e.g. cash 10000 with a rate of 0.2 gives addChipNum 2000,
			// chipNum 12000, and the label shows the formatted 10000 and 2000 joined by "+".
			int addChipNum = (int) (chargeMenu.cash[0] * MemberPrivilegeUtil.getReCharge());
			chipNum = chargeMenu.cash[0] + addChipNum;
			strNum = new StringBuilder()
			.append(Util.getNumFormat(Long.parseLong(chargeMenu.cash[0]+"")))
			.append("+")
			.append(Util.getNumFormat(Long.parseLong(addChipNum+""))).toString();
		}
		// moneyFen is in hundredths, e.g. 599 becomes 5.99; the "##0.00" pattern always keeps two
		// decimals and one integer digit, so 50 shows "0.50".
		double m = (double)chargeMenu.moneyFen[0] / 100;
		DecimalFormat df = new DecimalFormat("##0.00");
		String money = df.format(m);
		tvChips.setText(mActivity.getResources().getString(R.string.dialog_fastcharge_chip,strNum));
		// Chips per money unit, e.g. 12000 chips for 599 gives 12000 / 5.99 ≈ 2003.3, truncated to
		// 2003; a moneyFen of 0 makes the quotient Infinity, which the long cast turns into
		// Long.MAX_VALUE.
		tvUnitPrice.setText(mActivity.getResources().getString(R.string.dialog_fastcharge_value,Util.getNumFormat(Long.valueOf((long) ((double)chipNum / ((double)chargeMenu.moneyFen[0] / 100))))));
		tvMoney.setText(mActivity.getResources().getString(R.string.dialog_fastcharge_money, money));
	}
	@Override
	public void onClick(View v) {
		// Compares view references directly, so only the three views wired in addListener are
		// handled.
		if(v == btnClose){
			dismiss();
		}else if(v == btnPay){
			// Without initData there is no menu, and the pay click then does nothing and leaves
			// the dialog open.
			if(chargeMenu != null){
				dismiss();
				ChargeUtil.sendFastChargeRequest(chargeMenu);
			}
		}else if(v == tvMore){
			dismiss();
			ChargeUtil.sendChargeMenuRequest();
		}
	}
	@Override
	public void show() {
		// Once dismiss has cleared the shared field, calling show on this object does nothing
		// until getInstance creates another dialog.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}
	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}
	public static void removeInstance() {
		instance = null;
	}
}
