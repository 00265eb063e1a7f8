/*
 * Shows a help list of titled entries, each row pairing a title with a description taken from two
 * string-array resources of the same index. The first row uses a different title background from
 * the rest.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obreno.wawacharge.R;

public class PaperHelpIntriductionAdapter extends BaseAdapter {
	private String[] btnName;
	private String[] btnDescriptions;
	private Activity mActivity;

	public PaperHelpIntriductionAdapter(Activity activity) {
		mActivity = activity;
		btnName = activity.getResources().getStringArray(R.array.paper_help_intriduction_title);
		// Titles and descriptions are parallel arrays. getCount follows the titles, so the
		// descriptions array needs at least as many entries.
		btnDescriptions = activity.getResources().getStringArray(R.array.paper_help_intriduction_description);
	}

	public int getCount() {
		return btnName.length;
	}

	public Object getItem(int position) {
		return btnName[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.paper_help_intriduction_content_btn_description_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvBtnName = (TextView) convertView
					.findViewById(R.id.paper_help_intriduction_btn_descriptions_tv_title);
			viewHolder.tvBtnDescription = (TextView) convertView
					.findViewById(R.id.paper_help_intriduction_btn_descriptions_tv_description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvBtnName.setText(btnName[position]);
		viewHolder.tvBtnDescription.setText(btnDescriptions[position]);
		// Both branches set a background, so a recycled row never keeps the first row's look.
		if (position == 0) {
			viewHolder.tvBtnName.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.paper_help_fold_bg));
		} else {
			viewHolder.tvBtnName.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.paper_help_checked_call_bg));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvBtnName, tvBtnDescription;
	}
}
