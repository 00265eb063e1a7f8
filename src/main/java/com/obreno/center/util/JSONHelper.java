package com.obreno.center.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Maps an object's own non-static String, number and boolean fields to a JSON object and back; other
 * fields are left out.
 */
public class JSONHelper {

	public static String toJSON(Object obj) throws JSONException {
		JSONObject json = new JSONObject();
		for (Field f : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			try {
				Object value = f.get(obj);
				if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					json.put(f.getName(), value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * Builds cls through its no-argument constructor; returns null when that or a field fails.
	 */
	public static <T> T parseObject(String str, Class<T> cls) throws JSONException {
		JSONObject json = new JSONObject(str);
		try {
			T obj = cls.newInstance();
			for (Field f : cls.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && json.has(f.getName())) {
					f.setAccessible(true);
					Object value = json.get(f.getName());
					if (value instanceof Number && (f.getType() == float.class || f.getType() == Float.class)) {
						value = ((Number) value).floatValue();
					}
					f.set(obj, value);
				}
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
