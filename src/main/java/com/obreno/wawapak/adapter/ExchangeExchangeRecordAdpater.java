/*
 * Backs a list of exchange records. Each row shows the date with localized year, month and day
 * markers turned into slashes, the item name, the coupon count and a colored status. The status is
 * chosen from chargeno when objectType is 1 and from flag otherwise. An underlined detail label
 * opens a TipDialog whose text is picked from the same fields. The adapter keeps the caller's list
 * by reference: addItems appends and notifies, while clear empties without notifying.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.filter.MsgExchangeDataFilter.MyExchangeEquip;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class ExchangeExchangeRecordAdpater extends BaseAdapter{
	private Activity mActivity;
	/**
	 * Never null after construction: either the caller's list or a new empty ArrayList.
	 */
	private List<MyExchangeEquip> exRecordsList;

	public ExchangeExchangeRecordAdpater(Activity context, List<MyExchangeEquip> exList){
		mActivity = context;
		if (exList==null) {
			exRecordsList = new ArrayList<MyExchangeEquip>();
		}else {
			// The caller's list itself is stored, so addItems and clear also change that list.
			exRecordsList = exList;
		}
	}
	
	/**
	 * Appends without removing duplicates; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addItems(List<MyExchangeEquip> list){
		exRecordsList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the list redraws only after a later notify, for
	 * example from addItems.
	 */
	public void clear(){
		exRecordsList.clear();
	}
	@Override
	public int getCount() {
		return exRecordsList.size();
	}

	@Override
	public Object getItem(int position) {
		return exRecordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		// A new row is inflated once and its views are cached in a ViewHolder on the tag; recycled
		// rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.paper_exchange_center_exchange_adapter, null);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.paper_exchange_center_exchange_ll);
			holder.tvDate = (TextView) convertView.findViewById(R.id.paper_exchange_center_exchange_time);
			holder.tvReward = (TextView) convertView.findViewById(R.id.paper_exchange_center_exchange_award);
			holder.tvConsume = (TextView) convertView.findViewById(R.id.paper_exchange_center_exchange_consume);
			holder.tvState = (TextView) convertView.findViewById(R.id.paper_exchange_center_exchange_state);
			holder.tvBak = (TextView) convertView.findViewById(R.id.paper_exchange_center_exchange_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyExchangeEquip exr = (MyExchangeEquip) getItem(position);
		LogWawa.i("orla: bankCharge = "+ exr.toString());
		// Even rows are transparent; odd rows get white at alpha 0x25, giving alternating stripes.
		if (position %2 ==0) {
			holder.llBg.setBackgroundColor(Color.TRANSPARENT);
		}else {
			holder.llBg.setBackgroundColor(0x25FFFFFF);
		}
		// turn the localized year/month/day markers into slashes
		String dataStr = exr.exchangeTime.replace(mActivity.getString(R.string.exchange_list_date_year), "/");
		dataStr = dataStr.replace(mActivity.getString(R.string.exchange_list_date_mouth),"/");
		dataStr = dataStr.replace(mActivity.getString(R.string.exchange_list_date_day),"/");
		holder.tvDate.setText(dataStr);
		holder.tvReward.setText(exr.equipName);
		holder.tvConsume.setText(exr.reCount+ mActivity.getString(R.string.exchange_list_coupons));
		// A code matched by no case leaves empty text, and color 0 renders it green.
		String state = "";
		int color = 0;
		LogWawa.i("nolan---objectType:"+exr.objectType);
		// For objectType 1, chargeno 1 shows paying in blue, 2 failed in red and 3 success in
		// green. Any other type uses flag: 1 done in green, 3 prompting in blue, 4 exchange in
		// blue.
		if (exr.objectType == 1) {
			LogWawa.i("nolan---exr.chargeno:"+exr.chargeno);
			switch (exr.chargeno) {
			case 1:
				state = mActivity.getString(R.string.paying);
				color = 2;
				break;
			case 2:
				state = mActivity.getString(R.string.failed);
				color = 1;
				break;
			case 3:
				state = mActivity.getString(R.string.success);
				color = 0;
				break;

			default:
				break;
			}
		}else {
			LogWawa.i("nolan---exr.flag:"+exr.flag);
			switch (exr.flag) {
			
			case 1:
				state = mActivity.getString(R.string.done);
				color = 0;
				break;

			case 3:
				state = mActivity.getString(R.string.prompting);
				color = 2;
				break;
				
			case 4:
				state = mActivity.getString(R.string.exchange);
				color = 2;
				break;
			default:
				break;
			}
		}
		holder.tvState.setText(state);
		holder.tvState.setTextColor(getColor(color));
		SpannableString ss = new SpannableString(mActivity.getString(R.string.check_detail_info));
		// The underline covers the whole label, from 0 to its length.
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tvBak.setText(ss);
		// Views are recycled, so the record is stored on the label and read back in onClick
		// instead of being captured. A new listener replaces the old one on each bind.
		holder.tvBak.setTag(exr);
		holder.tvBak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyExchangeEquip exr = (MyExchangeEquip) v.getTag();
				if (exr!=null) {
					// Stays null when no case matches and is passed to TipDialog as is.
					String tipStr = null;
					if (exr.objectType == 1) {
						switch (exr.chargeno) {
					case 1:
						tipStr = mActivity.getString(R.string.detail_info_card_change,exr.phone);
						break;
					case 2:
						tipStr = mActivity.getString(R.string.detail_info_card_fail,exr.phone,exr.reCount);
						break;
					case 3:
						tipStr = mActivity.getString(R.string.detail_info_card_success,exr.phone);
						break;
					}
					} else if(exr.objectType==2){
						switch (exr.flag) {
						case 1:
							tipStr = mActivity.getString(R.string.detail_info_prize_success,exr.nickName,exr.telPhone,exr.address);
							break;
						case 3:
							tipStr = mActivity.getString(R.string.detail_info_prize_prompting);
							break;
						case 4:
							tipStr = mActivity.getString(R.string.detail_info_prize_exchange);
							break;
						}
					}else {
						tipStr = mActivity.getString(R.string.detail_info_prize_exchange_success);
						
					}
					TipDialog tip = new TipDialog(mActivity, TipDialog.TipType.System_Tip, tipStr);
					tip.setCanceledOnTouchOutside(true);
					tip.setPositiveListener(null);
					tip.show();
				}
			}
		});
		return convertView;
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
	 * Holds the row's views so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		private LinearLayout llBg;
		private TextView tvDate;
		private TextView tvReward;
		private TextView tvConsume;
		private TextView tvState;
		private TextView tvBak;
	}
}
