/*
 * Keeps key/value strings in a java.util.Properties file inside the app's private file storage,
 * through a single shared instance. Each save or remove writes the whole in-memory table back to
 * the file. Each read first loads the file into that same in-memory table, so file entries are
 * merged over what is already held.
 */
package com.obreno.center.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * 属性值数据管理类   ==  管理各种属性值
 * 
 */

public class PropertyDataManager {

	public static final String DATA_STORE_PATH = "property.cfg";
	private Context mContext;
	private String mDataPath;
	private Properties mProperties = new Properties();
	private static PropertyDataManager manager;

	/**
	 * 必须调用此方法
	 * 
	 * @param dataPath
	 *            保存某一列属性的名称
	 */
	public static PropertyDataManager getInstance(Context context,
			String dataPath) {
		// Only the first call creates the instance; later calls return it and ignore their context
		// and dataPath.
		if (manager == null) {
			manager = new PropertyDataManager(context, dataPath);
		}
		return manager;
	}

	private PropertyDataManager(Context context, String dataPath) {
		this.mContext = context;
		// An empty or null dataPath falls back to property.cfg.
		this.mDataPath = TextUtils.isEmpty(dataPath) ? DATA_STORE_PATH
				: dataPath;
	}

	/**
	 * 保存属性
	 */
	public void saveProperty(String key, String value) {
		mProperties.put(key, value);
		storeProperties();
	}

	private void storeProperties() {
		try {
			FileOutputStream fos = mContext.openFileOutput(mDataPath,
					Context.MODE_PRIVATE);
			try {
				// Rewrites the file with every entry currently in mProperties, not only the
				// changed key.
				mProperties.store(fos, "");
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file cannot be opened or read, for example before the first save;
	 * callers treat that as no data.
	 */
	private Properties getReadableProperties() {
		Properties pros = null;
		try {
			FileInputStream fis = mContext.openFileInput(mDataPath);
			mProperties.load(fis);
			fis.close();
			pros = mProperties;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pros;
	}

	/**
	 * 根据key获取值,没有时返回 ""
	 */
	public String getProperty(String key) {
		Properties ppts = getReadableProperties();
		return ppts == null ? "" : ppts.getProperty(key, "");
	}

	/**
	 * 枚举出所有keys
	 */
	public List<String> listPropertyKeys() {
		List<String> keys = new ArrayList<String>();
		Properties ppts = getReadableProperties();
		if (ppts != null) {
			for (Map.Entry<Object, Object> entry : ppts.entrySet()) {
				String key = (String) entry.getKey();
				keys.add(key);
			}
		}
		return keys;
	}

	/**
	 * 移除某个值
	 */
	public void removeProperty(String key) {
		Properties ppts = getReadableProperties();
		if (ppts != null) {
			ppts.remove(key);
			storeProperties();
		}
	}

}
