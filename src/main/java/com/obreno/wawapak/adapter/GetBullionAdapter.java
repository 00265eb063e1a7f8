/*
 * Builds a short list of offer rows, each a tip string paired with a button label, for a dialog's
 * list, with one shared click listener. TipStrs and BtnStrs stay index-aligned: initData fills
 * both, and addBullionId can later insert the tip2 entry into both at the same index. Each button
 * is tagged with its row's tip text, so the listener tells rows apart by that string.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.gallania.texaspoker.dialog.GetBullionDialog;

import java.util.ArrayList;
import java.util.List;

public class GetBullionAdapter extends BaseAdapter{
	private List<String> BtnStrs;
	private Activity mActivity;
	private ViewHolder holder;
	private List<String> TipStrs;
	private Drawable btnBgDraw;
	private GetBullionDialog.AdapterClickListener listener;
	private static GetBullionAdapter instance;
	
	public GetBullionAdapter(ImageCache mImageCache, GetBullionDialog.AdapterClickListener listener) {
		this.listener = listener;
		mActivity = SystemApplication.getCurrentApplication().getActivity();
		btnBgDraw = mImageCache.getDrawable(R.drawable.dialog_get_bullion_btn_go);
		initData();
	}
	/**
	 * A zero id is ignored, and the tip2 row is added at most once. It goes first, or second when
	 * the tip1 row exists; for example, [tip1, tip3] becomes [tip1, tip2, tip3].
	 */
	public void addBullionId(int bullionId) {
		if(bullionId == 0) {
			return;
		}
		//已有该项则不重复添加
		if(hasItem()) {
			return;
		}
		
		int index = 0;
		if(TipStrs.contains(mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip1))) {
			//折扣项在前
			index = 1;
		}
		TipStrs.add(index, mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip2));
		BtnStrs.add(index, mActivity.getResources().getString(R.string.dialog_get_bullion_item_btn2));
		notifyDataSetChanged();
	}
	/**
	 * Matches by comparing each tip with the resource string, so it relies on the same localized
	 * text used when inserting.
	 */
	private boolean hasItem() {
		boolean b = false;
		for (String string : TipStrs) {
			if(mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip2).equals(string)) {
				b = true;
				break;
			}
		}
		return b;
	}
	private void initData() {
		TipStrs = new ArrayList<String>();
		BtnStrs = new ArrayList<String>();
		// Adds the tip1 row when either FoldUtil count is nonzero, and the tip3 row when the event
		// list holds a bullion event.
		if(FoldUtil.residueCount != 0 || FoldUtil.foldCount != 0) {
			TipStrs.add(mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip1));
			BtnStrs.add(mActivity.getResources().getString(R.string.dialog_get_bullion_item_btn1));
		}
		EventData event = EventData.getBullionEvent(EventData.getEventDataList());
		if(event != null) {
			TipStrs.add(mActivity.getResources().getString(R.string.dialog_get_bullion_item_tip3));
			BtnStrs.add(mActivity.getResources().getString(R.string.dialog_get_bullion_item_btn3));
		}
	}
	
	@Override
	public int getCount() {
		// The count comes from TipStrs, so BtnStrs must have the same length because getView reads
		// both at each position.
		return TipStrs.size();
	}

	@Override
	public Object getItem(int position) {
		return TipStrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(SystemApplication.getCurrentApplication().getActivity(), R.layout.dialog_get_bullion_item, null);
			holder = new ViewHolder();
			holder.tvTip = (TextView) convertView.findViewById(R.id.dialog_get_bullion_item_tip);
			holder.tvBtn = (TextView) convertView.findViewById(R.id.dialog_get_bullion_item_btn_go);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvTip.setText(TipStrs.get(position));
		holder.tvBtn.setText(BtnStrs.get(position));
		// The tip text in the tag is what the listener receives to identify which row was clicked.
		holder.tvBtn.setTag(TipStrs.get(position));
		holder.tvBtn.setOnClickListener(listener);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.tvBtn, 0.7f);
		// The background and press listener are reapplied on every bind, so recycled rows look the
		// same.
		holder.tvBtn.setBackgroundDrawable(btnBgDraw);
		return convertView;
	}
	private class ViewHolder {
		private TextView tvTip,tvBtn;
	}

}
