package com.obreno.wawacharge.manager;

import android.content.Context;

import java.util.Hashtable;

/**
 * 充值组件基类：按序号保存int和对象值，状态改变时通知监听的组件
 */
public class Component {
	/**
	 * Values by index, filled by subclasses.
	 */
	protected Hashtable<Integer, Object> values = new Hashtable<Integer, Object>();

	public Component(Context context) {
	}

	/**
	 * 0 when nothing, or no Integer, is stored at index.
	 */
	public int getIntValue(int index) {
		Object value = values.get(index);
		return value instanceof Integer ? (Integer) value : 0;
	}

	public Object getObjectValue(int index) {
		return values.get(index);
	}

	/**
	 * Called on the listening component when c's state has changed.
	 */
	public void stateChanged(Component c) {
	}
}
