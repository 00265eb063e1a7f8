/*
 * Feeds a list view with the player's own slot-machine win records, each row showing the log
 * entry's time, its three icons fetched by id through NewSlotUtil, and a formatted win amount. It
 * works from the list handed to the constructor without copying it, and recycles rows through a
 * ViewHolder kept in each view's tag.
 */
package com.obreno.wawapak.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
 * 水果机中奖记录
 * 
 */
public class SlotMineRecordAdapter extends BaseAdapter{
	
	private Context context;
	private List<MsgNewSlotDataFilter.NewSlotLog>  mNewSlotUserLogList;
	
	public SlotMineRecordAdapter(Context context,List<MsgNewSlotDataFilter.NewSlotLog> newSlotUserLogList){
		this.context = context;
		mNewSlotUserLogList = newSlotUserLogList ;
	}

	@Override
	public int getCount() {
		return mNewSlotUserLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewSlotUserLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the tag set here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_slot_record_mine, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.item_slot_record_mine_tv1);
			viewHolder.ivIcon1 = (ImageView) convertView.findViewById(R.id.item_slot_record_mine_iv1);
			viewHolder.ivIcon2 = (ImageView) convertView.findViewById(R.id.item_slot_record_mine_iv2);
			viewHolder.ivIcon3 = (ImageView) convertView.findViewById(R.id.item_slot_record_mine_iv3);
			viewHolder.tvWinNum = (TextView) convertView.findViewById(R.id.item_slot_record_mine_tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgNewSlotDataFilter.NewSlotLog newSlotUserLog = (MsgNewSlotDataFilter.NewSlotLog) getItem(position);
		Bitmap btm1 = NewSlotUtil.getInstance().getBitmap(newSlotUserLog.iconId1);
		Bitmap btm2 = NewSlotUtil.getInstance().getBitmap(newSlotUserLog.iconId2);
		Bitmap btm3 = NewSlotUtil.getInstance().getBitmap(newSlotUserLog.iconId3);
		// Icons with no bitmap for their id keep whatever background the row already had.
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
		// The time label is set only when createTime is present, formatted into the
		// dialog_slot_record_mine_time string resource.
		if(newSlotUserLog.createTime!=null){
			String time = context.getString(R.string.dialog_slot_record_mine_time, newSlotUserLog.createTime);
			viewHolder.tvTime.setText(time);
		}
		// The win amount is pot times multiple over 100 in float, truncated by the long cast, so
		// pot 800 with multiple 250 gives 2000. The number is formatted by Util.getNumFormat,
		// placed into the dialog_slot_record_win_tx1 template, and passed through
		// Util.getRichString before display.
		long num = (long) ((float) newSlotUserLog.pot*newSlotUserLog.multiple/100f);
		String numStr = Util.getNumFormat(num);
		String winMsg = context.getString(R.string.dialog_slot_record_win_tx1, numStr);
		viewHolder.tvWinNum.setText(Util.getRichString(winMsg));
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ivIcon1;
		private ImageView ivIcon2;
		private ImageView ivIcon3;
		private TextView tvTime;
		private TextView tvWinNum;
	}
	
}
