/*
 * Static helpers that parse strings to integers, format arrays and lists as bracketed text for
 * logging, and add or strip thousands separators. Parse failures are logged and yield 0 instead of
 * throwing.
 */
package com.obreno.center.util;

import java.text.DecimalFormat;
import java.util.List;

public class StringParser {

    /**
     * Returns 0 for null, empty or non-numeric input, e.g. "12a" logs an error and gives 0, so a
     * real "0" looks the same as a failure.
     */
    public static int parse2Integer(final String string) {
        int result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (final Exception e) {
            handleError(string);
        }
        return result;
    }
    
    private static void handleError(String string) {
        LogWawa.e("parse string error :"+string);
    }
    
    public static String bytesToStr(byte[] bytes) {
        // Each element is followed by a comma, so {1,2} gives "[1,2,]", and null or empty input
        // gives "[]".
        String r = "[";
        if(bytes!=null && bytes.length!=0) {
            for(int i=0;i<bytes.length;i++) {
                r += bytes[i]+",";
            }
        }
        return r+"]";
    }
    
    public static String listToStr(List list) {
        String r = "[";
        if(list!=null && list.size()!=0) {
            for(int i=0;i<list.size();i++) {
                // Calls toString on each element, so a null entry throws NullPointerException.
                r += list.get(i).toString()+",";
            }
        }
        return r+"]";
    }
    
    public static String arrayToStr(String[] arrs) {
        String r = "[";
        if(arrs!=null && arrs.length!=0) {
            for(int i=0;i<arrs.length;i++) {
                r += arrs[i]+",";
            }
        }
        return r+"]";
    }
    
    public static String arrayToStr(int[] arrs) {
        String r = "[";
        if(arrs!=null && arrs.length!=0) {
            for(int i=0;i<arrs.length;i++) {
                r += arrs[i]+",";
            }
        }
        return r+"]";
    }
    
    
    /**
     * 数字格式化
     * @param StringNum
     */
    public static String getNumFormat(Long StringNum){
        // Groups digits by threes with no decimals, e.g. 1234567 becomes "1,234,567"; the
        // separator follows the default locale, and a null argument makes format throw.
        DecimalFormat df = new DecimalFormat("###,##0");
        return df.format(StringNum);
    }
    
    /**
     * 数字返回格式化
     * @param StringNum
     */
    public static String getNumReturnFormat(String StringNum){
        String result = "";
        // Drops every comma and keeps all other characters, so "1,234,567" becomes "1234567"; null
        // input throws.
        char[] sc=StringNum.toCharArray();
        StringBuilder sb =new StringBuilder();
        for (int i = 0; i < sc.length; i++) {
            String c= sc[i]+"";
            if (!c.equals(",")) {
                sb.append(c);
            }
        }
        result=result+sb;
        return result;
    }
}
