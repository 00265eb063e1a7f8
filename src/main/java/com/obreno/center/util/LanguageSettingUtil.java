package com.obreno.center.util;

import android.content.Context;

import java.util.Locale;

/**
 * Language codes sent to the server and compared by the UI: 1 simplified Chinese, 2 traditional
 * Chinese, 3 English (every other language).
 */
public class LanguageSettingUtil {

	public static int getLanguageCode(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (!"zh".equals(locale.getLanguage())) {
			return 3;
		}
		return "CN".equals(locale.getCountry()) ? 1 : 2;
	}

	public static boolean isChinese(Context context) {
		return getLanguageCode(context) != 3;
	}
}
