/*
 * Shows a list of chip purchase records, one row per BankCharge, with the date, chips bought,
 * money paid and status. getView reuses recycled row views through a ViewHolder tag and fills them
 * with strings built by three helpers that parse and format the record's fields. Every row shares
 * one background drawable loaded once from the given ImageCache.
 */
package com.obreno.wawagame.gameview.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.center.resource.ImageCache;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

/**
 * 商場 Adapter
 */
public class ShopMallAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<Message_BankChargeList.BankCharge> bankChargeList;
	private Drawable draBg;
	private ImageCache mImageCache;

	public ShopMallAdapter(Activity context, ImageCache imageCache,
			List<Message_BankChargeList.BankCharge> bankChargeList) {
		mActivity = context;
		this.mImageCache = imageCache;
		this.bankChargeList = bankChargeList;
		draBg = mImageCache
				.getDrawable(R.drawable.dialog_shopmall_lv_item);
	}

	@Override
	public int getCount() {
		return bankChargeList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled row is available, so one is inflated and its
		// children are looked up once; otherwise the holder stored as its tag is reused.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_dialog_shopmall, null);
			holder = new ViewHolder();
			holder.llBg = (LinearLayout) convertView
					.findViewById(R.id.item_dialog_shopmall_ll_bg);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.item_dialog_showmall_tv_date);
			holder.tvPurchase = (TextView) convertView
					.findViewById(R.id.item_dialog_showmall_tv_purchase);
			holder.tvMuch = (TextView) convertView
					.findViewById(R.id.item_dialog_showmall_tv_much);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.item_dialog_showmall_tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Message_BankChargeList.BankCharge bankCharge = bankChargeList
				.get(position);
		// Every field is set on each call because a recycled row still shows the previous record's
		// values.
		holder.llBg.setBackgroundDrawable(draBg);
		holder.tvDate.setText(bankCharge.dateStr);
		holder.tvPurchase.setText(getBuyInStr(bankCharge.buyIn));
		holder.tvMuch.setText(getMoneyStr(bankCharge.money));
		holder.tvState.setText(getStatusStr(bankCharge.status));

		return convertView;
	}

	/**
	 * 購買籌碼字符串
	 * */
	private String getBuyInStr(String strBuyIn) {
		// buyIn must be a decimal integer string; null or non-numeric input throws
		// NumberFormatException, which escapes getView.
		Long buyIn = Long.parseLong(strBuyIn);
		return mActivity.getString(R.string.dialog_shopmall_buyin_format,
				Util.getNumFormat(buyIn));
	}

	/**
	 * 顯示金額字符串
	 * */
	private String getMoneyStr(String strMoney) {
		// money is stored in hundredths: "1999" becomes 19.99 and that text is placed in the money
		// format string.
		float money = Long.parseLong(strMoney) / 100f;
		return mActivity.getString(R.string.dialog_shopmall_money_format, ""
				+ money);
	}

	/**
	 * 獲得狀態string
	 * */
	private String getStatusStr(int status) {
		String strStatus = "";
		// Status 0, 1 and 2 map to success, failed and paying; any other status yields an empty
		// string.
		switch (status) {
		case 0:
			strStatus = mActivity.getString(R.string.success);
			break;
		case 1:
			strStatus = mActivity.getString(R.string.failed);
			break;
		case 2:
			strStatus = mActivity.getString(R.string.paying);
			break;
		}
		return strStatus;
	}

	private class ViewHolder {
		private LinearLayout llBg;
		private TextView tvDate;
		private TextView tvPurchase;
		private TextView tvMuch;
		private TextView tvState;
	}
}
