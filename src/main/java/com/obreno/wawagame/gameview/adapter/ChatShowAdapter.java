/*
 * List adapter over a shared message list. Each row is a white TextView showing the record's
 * object field, and rows are recycled.
 */
package com.obreno.wawagame.gameview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obreno.wawagame.msg.send.Message_DPUserAction;

import java.util.List;

/**
 * 聊天记录列表，每行显示一条记录的object（已格式化的聊天内容）
 */
public class ChatShowAdapter extends BaseAdapter {
	private Context mContext;
	private List<Message_DPUserAction> msgs;

	/**
	 * The list is kept, not copied, so the dialog's changes to it show after notifyDataSetChanged.
	 */
	public ChatShowAdapter(Context context, List<Message_DPUserAction> msgs) {
		mContext = context;
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		// msgs must not be null, because its size is read without a check.
		return msgs.size();
	}

	@Override
	public Message_DPUserAction getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvMsg;
		// The colour is set only on a new row; a recycled row keeps it, and only its text is
		// replaced.
		if (convertView == null) {
			tvMsg = new TextView(mContext);
			tvMsg.setTextColor(Color.WHITE);
		} else {
			tvMsg = (TextView) convertView;
		}
		tvMsg.setText(getItem(position).object);
		return tvMsg;
	}
}
