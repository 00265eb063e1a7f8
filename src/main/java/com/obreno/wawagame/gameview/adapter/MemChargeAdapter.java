/*
 * Lists member-privilege messages, each row an icon from the ImageCache and a rich-text line.
 * setImageGrey switches later getView calls between a covered image icon and a plain background
 * icon.
 */
package com.obreno.wawagame.gameview.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.List;

public class MemChargeAdapter extends BaseAdapter {
	private Activity mActivity;
	private ImageCache mImageCache;
	private List<MemberPrivilegeUtil.ItemMemberMsg> msgs;
	/**
	 * Read on every getView call; set only through setImageGrey.
	 */
	private boolean mIsGrey;

	public MemChargeAdapter(Activity activity, List<MemberPrivilegeUtil.ItemMemberMsg> msgs,
			ImageCache imageCache) {
		mActivity = activity;
		this.msgs = msgs;
		mImageCache = imageCache;
	}

	/**
	 * Only stores the flag. Rows already on screen change once the list calls getView again, e.g.
	 * after notifyDataSetChanged.
	 */
	public void setImageGrey(boolean isGrey) {
		mIsGrey = isGrey;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public MemberPrivilegeUtil.ItemMemberMsg getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Row views are inflated with the activity, and their children are cached in a
			// ViewHolder tag for reuse.
			convertView = View.inflate(mActivity,
					R.layout.item_dialog_mem_charge, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView
					.findViewById(R.id.item_dialog_mem_charge_tv);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.item_dialog_mem_charge_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binds the item's data on every call, so a recycled view always shows this position.
		{
			MemberPrivilegeUtil.ItemMemberMsg msg = msgs.get(position);
			try {
				// Grey mode sets the image plus a cover only for a nonzero rId. Normal mode sets
				// the background. An rId of 0 clears the icon, so a recycled row keeps none.
				if (mIsGrey) {
					if (msg.rId != 0) {
						holder.ivIcon.setImageDrawable(mImageCache
								.getDrawable(msg.rId));
						// ChangeImageButtonStyle.addCover is applied to the same view after its
						// new image is set.
						ChangeImageButtonStyle.addCover(holder.ivIcon);
					} else {
						holder.ivIcon.setImageDrawable(null);
					}
				} else {
					holder.ivIcon.setBackgroundDrawable(msg.rId != 0 ? mImageCache
							.getDrawable(msg.rId) : null);
				}
				holder.tvText.setText(Util.getRichString(msg.strcontent));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogWawa.i("jesus=====" + position);
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvText;
	}
}
