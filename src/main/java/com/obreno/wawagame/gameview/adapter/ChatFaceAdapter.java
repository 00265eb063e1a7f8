/*
 * Grid adapter that draws one Drawable per cell. setFaceList can swap in a whole new list at any
 * time and asks the grid to redraw.
 */
package com.obreno.wawagame.gameview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 聊天表情格子，每格一个表情图片；列表为空时没有格子
 */
public class ChatFaceAdapter extends BaseAdapter {
	private Context mContext;
	private List<Drawable> faceList;

	public ChatFaceAdapter(Context context, List<Drawable> faceList) {
		mContext = context;
		this.faceList = faceList;
	}

	/**
	 * 切换普通/VIP表情
	 */
	public void setFaceList(List<Drawable> faceList) {
		this.faceList = faceList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so setFaceList(null) empties the grid.
		return faceList == null ? 0 : faceList.size();
	}

	@Override
	public Drawable getItem(int position) {
		// No null guard; the grid only asks for positions below getCount.
		return faceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is and only its drawable changes; a new ImageView gets
		// default size and scaling.
		ImageView ivFace = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		ivFace.setImageDrawable(getItem(position));
		return ivFace;
	}
}
