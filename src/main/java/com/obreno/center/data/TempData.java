/*
 * Keeps values in memory only, in a static two-level map from group key to key to value that is
 * shared by the whole process.
 */
package com.obreno.center.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时数据保存类,暂时使用hashMap保存数据，分组保存和数据暂时保存，不考虑数据满载情况
 *
 */
public class TempData {

	private static Map<String, Map<String, Object>> mGroupMap = new HashMap<String, Map<String, Object>>();

	public static void setData(String groupKey, String key, Object value) {
		if (mGroupMap == null) {
			mGroupMap = new HashMap<String, Map<String, Object>>();
		}
		Map<String, Object> mMap = mGroupMap.get(groupKey);
		if (mMap == null) {
			mMap = new HashMap<String, Object>();
			mGroupMap.put(groupKey, mMap);
		}
		mMap.put(key, value);
	}

	public static void remove(String groupKey) {
		mGroupMap.remove(groupKey);
	}

	public static void remove(String groupKey, String key) {
		Map<String, Object> mMap = mGroupMap.get(groupKey);
		if (mMap != null) {
			mMap.remove(key);
			// A group is dropped once its last key is removed, so an emptied group never stays in
			// the map.
			if (mMap.size() == 0) {
				remove(groupKey);
			}
		}
	}

}
