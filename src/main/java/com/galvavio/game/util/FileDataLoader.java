/*
 * Reads a UTF-8 text file from the app's assets and parses it into key=value pairs. load keeps
 * only lines that start with an ASCII letter and cuts anything after a '#' comment mark. It then
 * strips spaces and carriage returns through clear, and stores only lines that split into exactly
 * two parts.
 */
package com.galvavio.game.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class FileDataLoader {
	
	public static Map<String, String> load(Context context, String filePath)
			throws FileNotFoundException {
		String content = loadFile(context, filePath);
		// An empty or unreadable asset shows up as FileNotFoundException, because loadFile returns
		// an empty string when reading fails.
		if (content == null || content.length() == 0) {
			throw new FileNotFoundException(filePath);
		}
		Map<String, String> datas = new HashMap<String, String>();
		String[] group = content.split("\n");
		for (String item : group) {
			if (item == null || item.length() == 0) {
				continue;
			}
			char c = item.charAt(0);
			if (c < 'a' || c > 'z') {
				if (c < 'A' || c > 'Z') {
					continue;
				}
			};
			int note = item.indexOf('#');
			if (note > 0) {
				item = item.substring(0, note);
			}
			int enter = item.indexOf("\n");
			if (enter > 0) {
				item = item.substring(0, enter);
			}
			item = clear(item, " ");
			item = clear(item, "\n");
			item = clear(item, "\r");
			LogWawa.i("item:" + item);
			// A line with no '=' or with more than one, such as a=b=c, does not give two parts and
			// is skipped; a later duplicate key overwrites the earlier one.
			String[] pair = item.split("=");
			if (pair.length == 2) {
				datas.put(pair[0], pair[1]);
			}
		}
		return datas;
	}

	private static String clear(String source,String mask) {
		String[] ss = source.split(mask);
		String s = "";
		for (String string : ss) {
			if (string.length() > 0) {
				s += string;
			}
		}
		return s;
	}
	private static String loadFile(Context context, String filePath) {
		String content = "";
		//获取assets资源管理器
		AssetManager assetManager = context.getResources().getAssets();
		//通过管理器打开文件并读取
		try {
			InputStream input = assetManager.open(filePath);
			int length = input.available();
			byte[] buffer = new byte[length];
			input.read(buffer);
			content = EncodingUtils.getString(buffer, "UTF-8");
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
}
