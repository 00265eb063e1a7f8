/*
 * A ChildBox whose count, item, id and child lookups go to an optional BaseAdapter, answering 0 or
 * null when none is set. It registers itself as its own touch listener, and subclasses turn
 * touches into itemClick calls and report them through OnItemClickListener.
 */
package com.galvavio.game.view;

import android.content.Context;

import com.galvavio.game.adapter.BaseAdapter;

public abstract class AdapterChildBox extends ChildBox implements ChildObject.OnTouchListener{
	public static final String TYPE = "adapter_childBox";
	protected BaseAdapter mAdapter = null;
	protected OnItemClickListener itemClickListener = null;
	
	public AdapterChildBox (Context context) {
		super(context);
		// Self-registration matters because ChildBox.handleTouchEvent returns the box as a target
		// only when it has a touch listener.
		this.setOnTouchListener(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		this.setType(TYPE);
	}
	
	public int getCount() {
		if (mAdapter != null) {
			return mAdapter.getCount();
		}
		return 0;
	}
	
	public Object getItem(int position) {
		if (mAdapter != null) {
			return mAdapter.getItem(position);
		}
		return null;
	}
	
	public long getItemId(int position) {
		if (mAdapter != null) {
			return mAdapter.getItemId(position);
		}
		return 0;
	}
	
	public ChildObject getChildObject(int index) {
		if (mAdapter != null) {
			return mAdapter.getChildObject(index);
		}
		return null;
	}

	public void notifyChange() {
		
	}
	
	public abstract void itemClick (int wantID, int childIndex);
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(ChildObject obj, int wantID, long index);
	}
}
