/*
 * Backs a list of bank charge records. Each row shows the date string, the chip amount through a
 * format resource, the money amount converted from hundredths and a status. Status code 0 shows
 * success in green, 1 failed in red and 2 paying in blue. addItems replaces the whole content
 * instead of appending. The constructor keeps the caller's list by reference, so that replacement
 * also rewrites the caller's list.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.receive.Message_BankChargeList.BankCharge;

import java.util.ArrayList;
import java.util.List;

public class ExchangePayRecordAdpater extends BaseAdapter{
	private Activity mActivity;
	private List<BankCharge> bankChargeList;


	public ExchangePayRecordAdpater(Activity context, List<BankCharge> bankChargeList){
		mActivity = context;
		if (bankChargeList==null) {
			this.bankChargeList = new ArrayList<BankCharge>();
		}else {
			this.bankChargeList = bankChargeList;
		}
	}
	
	public void addItems(List<BankCharge> bankChargeList){
		// Replaces rather than appends: each call shows only the records just passed.
		this.bankChargeList.clear();
		this.bankChargeList.addAll(bankChargeList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return bankChargeList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankChargeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.paper_exchange_center_pay_adapter, null);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.paper_exchange_center_pay_bg);
			holder.tvDate = (TextView) convertView.findViewById(R.id.paper_exchange_center_pay_time);
			holder.tvChipNum = (TextView) convertView.findViewById(R.id.paper_exchange_center_pay_buy);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.paper_exchange_center_pay_money);
			holder.tvState = (TextView) convertView.findViewById(R.id.paper_exchange_center_pay_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCharge bankCharge = (BankCharge) getItem(position);
		LogWawa.i("orla: bankCharge = "+ bankCharge.buyIn);
		// Even rows are transparent and odd rows translucent white, as in the exchange record
		// list.
		if (position %2 ==0) {
			holder.llBg.setBackgroundColor(Color.TRANSPARENT);
		}else {
			holder.llBg.setBackgroundColor(0x25FFFFFF);
		}
		
		holder.tvDate.setText(bankCharge.dateStr);
		holder.tvChipNum.setText(getBuyInStr(bankCharge.buyIn));
		holder.tvMoney.setText(getMoneyStr(bankCharge.money ));
		holder.tvState.setText(getStatusStr(bankCharge.status));
		// The same status code drives text and color, so 0, 1 and 2 line up as green success, red
		// failed and blue paying.
		holder.tvState.setTextColor(getColor(bankCharge.status));
		return convertView;
	}

	private String getBuyInStr(String buyIn) {
		// parseLong throws NumberFormatException for an empty or non-numeric buyIn.
		Long chip = Long.parseLong(buyIn);
		return mActivity.getString(R.string.dialog_shopmall_buyin_format, Util.getNumFormat(chip));
	}

	private String getMoneyStr(String money) {
		// The amount is in hundredths: "1999" becomes 19.99 and "500" prints as "5.0", since float
		// formatting always keeps a decimal.
		return mActivity.getString(R.string.dialog_shopmall_money_format, ""+Long.parseLong(money)/100f);
	}
	
	private String getStatusStr(int status){
		// Any status other than 0, 1 or 2 returns an empty string.
		String string="";
		switch (status) {
		case 0:
			string = mActivity.getString(R.string.success);
			break;
		case 1:
			string = mActivity.getString(R.string.failed);
			break;
		case 2:
			string = mActivity.getString(R.string.paying);
			break;
		}
		return string;
	}
	/**
	 * return color
	 * 0 green
	 * 1 red
	 * 2 blue
	 * @param state
	 * @return
	 */
	private int getColor(int state) {
		// Any state other than 0, 1 or 2 falls through to opaque gray.
		int i;
		switch (state) {
		case 0:
			i = 0xFF23A000;
			
			break;
		case 1:
			i = 0xFFC70302;
			
			break;
		case 2:
			i = 0xFF6E70FC;
			
			break;
		default:
			i = 0xFF929293;
			break;
		}
		return i;
	}
	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private LinearLayout llBg;
		private TextView tvDate;
		private TextView tvChipNum;
		private TextView tvMoney;
		private TextView tvState;
	}
}
