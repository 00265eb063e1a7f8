/*
 * Grid adapter of quick chat phrases. Each cell is a centred white TextView on a frame drawable
 * taken from the image cache, and MotifyData replaces the whole phrase array and redraws.
 */
package com.obreno.wawagame.gameview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obreno.center.resource.ImageCache;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 聊天快捷语格子。每格是一个id为item_dialog_chat_tv_tip的TextView，ChatDialog按此id取出文字发送
 */
public class ChatTextAdapter extends BaseAdapter {
	private Context mContext;
	private String[] texts;
	private ImageCache mImageCache;

	public ChatTextAdapter(Context context, String[] texts, ImageCache imageCache) {
		mContext = context;
		this.texts = texts;
		mImageCache = imageCache;
	}

	/**
	 * 用服务器下发的快捷语替换
	 */
	public void MotifyData(String[] texts) {
		this.texts = texts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public String getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvTip;
		// Id, gravity, colour and frame are applied only when a cell is first built; reused cells
		// keep them and only their text changes.
		if (convertView == null) {
			tvTip = new TextView(mContext);
			tvTip.setId(R.id.item_dialog_chat_tv_tip);
			tvTip.setGravity(Gravity.CENTER);
			tvTip.setTextColor(Color.WHITE);
			tvTip.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_chat_tip_frame));
		} else {
			tvTip = (TextView) convertView;
		}
		tvTip.setText(getItem(position));
		return tvTip;
	}
}
