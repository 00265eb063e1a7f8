/*
 * Shows a list of prop rewards, one row per MagicIssue, each with the prop's image and a count
 * line. getView maps each magicFID to an index through PropUtil.getIndex, and uses that index to
 * pick the image name from BitmapName.prop_fir_charge.
 */
package com.obreno.wawagame.gameview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.data.filter.MsgPersonInfoFilter;
import com.obreno.center.util.BitmapName;
import com.obreno.wawagame.common.PropUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

public class FriChargeSuccAdapter extends BaseAdapter {
	private Context mContext;
	private List<MsgPersonInfoFilter.MagicIssue> list;
	
	public FriChargeSuccAdapter(Context context, List<MsgPersonInfoFilter.MagicIssue> list){
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MsgPersonInfoFilter.MagicIssue getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_dialog_fir_suc,
					null);
			holder = new ViewHolder();
			holder.ivProp = (ImageView) convertView
					.findViewById(R.id.item_fir_suc_iv_prop);
			holder.tvPropNum = (TextView) convertView
					.findViewById(R.id.item_fir_suc_tv_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An index of -1 marks an unknown prop. Then neither the image nor the text is set, so a
		// recycled row shows what it held before.
		MsgPersonInfoFilter.MagicIssue magicIssue = getItem(position);
		int propIndex = PropUtil.getIndex(magicIssue.magicFID);
		if(propIndex != -1){
			Bitmap bitmap = BitmapFileManager.getBitmap(mContext,
					BitmapName.prop_fir_charge[propIndex]);
			// A missing bitmap leaves the background unchanged, but the count line is still
			// written.
			if(bitmap != null){
				holder.ivProp.setBackgroundDrawable(new BitmapDrawable(
						bitmap));
			}
			holder.tvPropNum.setText(mContext.getString(
					R.string.item_fir_succ_prop, ""+magicIssue.magicCount));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvPropNum;
		private ImageView ivProp;
	}
}
