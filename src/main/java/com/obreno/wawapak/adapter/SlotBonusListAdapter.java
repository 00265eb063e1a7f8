/*
 * Feeds a list view with slot-machine bonus-pool rows, each showing three icons looked up by id
 * through NewSlotUtil and a payout derived from the entry's pot and multiple. It reads straight
 * from the list passed to the constructor without copying it, so the caller owns that list, and
 * rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.obreno.wawapak.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.Util;

import java.util.List;

/**
 * 水果机记录-奖池
 * 
 */
public class SlotBonusListAdapter extends BaseAdapter{
	
	protected boolean isClickOverDelay = true;
	private Handler handler = new Handler(){
	};
	
	private Context context;
	private List<MsgNewSlotDataFilter.NewSlotBonusList.NewSlotBonus> mNewSlotBonusList;
	
	public SlotBonusListAdapter(Context context,List<MsgNewSlotDataFilter.NewSlotBonusList.NewSlotBonus> newSlotBonusList){
		this.context = context;
		this.mNewSlotBonusList = newSlotBonusList;
	}

	@Override
	public int getCount() {
		return mNewSlotBonusList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewSlotBonusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its child views are looked up once. A recycled row takes the
		// ViewHolder from its tag, so the tag must be set before the view is returned.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_slot_record_bonus, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon1 = (ImageView) convertView.findViewById(R.id.item_slot_bonus_iv1);
			viewHolder.ivIcon2 = (ImageView) convertView.findViewById(R.id.item_slot_bonus_iv2);
			viewHolder.ivIcon3 = (ImageView) convertView.findViewById(R.id.item_slot_bonus_iv3);
			viewHolder.tvBonusNum = (TextView) convertView.findViewById(R.id.item_slot_bonus_tv_chip_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgNewSlotDataFilter.NewSlotBonusList.NewSlotBonus newSlotBonus = (MsgNewSlotDataFilter.NewSlotBonusList.NewSlotBonus) getItem(position);
		Bitmap btm1 = NewSlotUtil.getInstance().getBitmap(newSlotBonus.iconId1);
		Bitmap btm2 = NewSlotUtil.getInstance().getBitmap(newSlotBonus.iconId2);
		Bitmap btm3 = NewSlotUtil.getInstance().getBitmap(newSlotBonus.iconId3);
		// A null bitmap leaves that icon's existing background as it was; only a bitmap that was
		// found is wrapped in a drawable and set.
		if(btm1!=null){
			BitmapDrawable bitmapDrawable = new BitmapDrawable(btm1);
			viewHolder.ivIcon1.setBackgroundDrawable(bitmapDrawable);
		}
		if(btm2!=null){
			BitmapDrawable bitmapDrawable = new BitmapDrawable(btm2);
			viewHolder.ivIcon2.setBackgroundDrawable(bitmapDrawable);
		}
		if(btm3!=null){
			BitmapDrawable bitmapDrawable = new BitmapDrawable(btm3);
			viewHolder.ivIcon3.setBackgroundDrawable(bitmapDrawable);
		}
		// The payout is pot times multiple divided by 100, computed in float and truncated toward
		// zero by the long cast. For example, pot 2000 and multiple 150 give 3000, while pot 5 and
		// multiple 30 give 1.5, which shows as 1.
		long num = (long) ((float) newSlotBonus.pot*newSlotBonus.multiple/100f);
		viewHolder.tvBonusNum.setText(Util.getNumFormat(num));
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ivIcon1;
		private ImageView ivIcon2;
		private ImageView ivIcon3;
		private TextView tvBonusNum;//奖金
	}

}
