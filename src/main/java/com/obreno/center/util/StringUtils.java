/*
 * Case-insensitive substring checks, one of them against the configured third-party SDK setting,
 * plus a blank-or-"null" text test.
 */
package com.obreno.center.util;

import android.annotation.SuppressLint;

import com.obreno.center.data.Config;

public class StringUtils {

    @SuppressLint("DefaultLocale")
    public static boolean isContains(String src, String dst) {
        if (src != null && dst != null) {
            // Both sides are upper-cased, so "abc" contains "B"; a null on either side gives
            // false.
            return src.toUpperCase().contains(dst.toUpperCase());
        }
        return false;
    }

    public static boolean isThirdSDKContainsString(String string) {
        final String type = Config.get("the_third_party_sdk");
        return isContains(type, string);
    }

    public static boolean isNull(String text) {
        // Text spelled "null" in any case, e.g. "NULL", counts as empty, just like null and
        // whitespace-only text.
        if (text == null || text.trim().length() == 0
                || "null".equals(text.toLowerCase())) {
            return true;
        }
        return false;
    }
}
