/*
 * Static display helpers for a card-game UI: they render tagged message text and numbered image
 * tags as Android Spanned text, and format numbers, money, percentages, times and nicknames. They
 * also resize a ProgressBar through reflection, map shop prices to chip images and reset a
 * per-user daily flag in stored config. descString writes an img tag whose src is a drawable
 * resource id, and the getter from getImageGetterInstance parses that id back when Html.fromHtml
 * renders it. longToString picks the Chinese or Western compact style from the language setting,
 * and check_cn or check_uk then drops decimals so the text fits the requested length.
 */
package com.obreno.wawagame.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.ProgressBar;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

@SuppressLint("NewApi")
@TargetApi(9)
public class Util {
	public enum NumType {
		UK,
		CN
	}
	/**
	 * 含有图片的string转为spanned
	 * @param html
	 * @param obj
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Spanned strFromHtml(String html, Html.ImageGetter obj) {
		// No tag handler is passed, so only tags Html handles itself take effect, and any img tag
		// is resolved through obj.
		return Html.fromHtml(html, obj, null);
	}
	/** 描述字符串，插入图片标签和参数
	 * @param rc_id 字符串资源id
	 * @param ImageGetterId 图片资源id
	 * @param args
	 * 场景中：@see Util.getImageGetterInstance(textSizeId)
	 * @return
	 */
	public static String descString(Activity mActivity, int rc_id, int ImageGetterId, String args) {
		// The string resource takes two format arguments: the first becomes an img tag whose src
		// is the drawable id, the second is args. Render the result with the getter from
		// getImageGetterInstance, which parses that src back into an id.
		return mActivity.getString(rc_id, "<img src='" + ImageGetterId + "'/>", args);
	}
	/**
	 * Every image is sized to the line height of the given text-size dimension, so icons line up
	 * with the text around them.
	 */
	public static Html.ImageGetter getImageGetterInstance(int textSizeMedium) {
		final int textSizeId = textSizeMedium;
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The height is 1.2 times the dimension, passed through SystemConsts.getDefaultY.
				int fontH = SystemConsts.getDefaultY((int) (SystemApplication
						.getCurrentApplication().getResources().getDimension(textSizeId) * 1.2));
				// src must be a plain integer resource id, as descString writes it; any other text
				// throws NumberFormatException.
				int id = Integer.parseInt(source);
				Drawable d = SystemApplication.getCurrentApplication().getResources().getDrawable(id);
				int width, height;
				height = fontH;
				// For a 100x50 image and fontH 30, the width is 100/50*30 = 60.
				width = (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()
						* fontH);
				// The width keeps the image's aspect ratio at the given height. If it comes out
				// as 0, it falls back to the intrinsic width.
				width = width == 0 ? d.getIntrinsicWidth() : width;
				d.setBounds(0, 0, width, height);
				return d;
			}
		};
	}
	/**
	 * 将协议格式的富文本转为spanned
	 * @param msg
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Spanned getRichString(String msg) {
		// The order matters. replaceFirst opens the first font with no closing tag before it, and
		// every later fontColor closes the previous font first. "[meta /]" and "[meta link/]" must
		// be replaced before the generic "/]" replacement, or they would become "[meta >". For
		// example "[meta fontColor=c/]hi" becomes "<font color=c>hi".
		String s = msg
				.replaceFirst("\\[meta fontColor", "<font color")
				.replaceAll("\\[meta fontColor", "</font><font color")
				.replaceAll("\\[meta /]", "</font>")
				.replaceAll("\\[meta linkTo", "<a href=")
				.replaceAll("\\[meta link/]", "</a>")
				.replaceAll("/]", ">")
				.replaceAll("\n", "<br>");
		// The appended "</font>" closes whatever font is still open at the end.
		return Html.fromHtml(s+"</font>");
	}
	/**去除协议格式
	 * @param msg
	 * @return
	 */
	public static String removeRichString(String msg) {
		// Each pass cuts one span from "[meta" through the next "/]" and searches again from the
		// start, so "a[meta x/]b[meta /]c" becomes "abc".
		int start = msg.indexOf("[meta");
		while(start!=-1){
			int end = msg.indexOf("/]", start);
			if(end!=-1){
				String preStr = msg.substring(0, start);
				String nextStr = msg.substring(end+"/]".length(), msg.length());
				msg = preStr + nextStr;
			}else{
				// An opener with no closing "/]" stops the loop, and the rest of the text stays as
				// it is.
				break;
			}
			start = msg.indexOf("[meta");
		}
		LogWawa.i("=================remove rich string msg:"+msg);
		return msg;
	}
	
	// 全角转半角
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space (U+3000), which maps to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for example
			// full-width 'A' (65313) becomes 65.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	/**  对数字进行格式化，整数位用逗号隔开
	 * @param StringNum
	 * @return
	 */
	public static String getNumFormat(Long StringNum) {
		// Groups the digits in threes with no decimals, so 1234567 becomes "1,234,567" and 0
		// becomes "0".
		DecimalFormat format = new DecimalFormat("###,##0");
		return format.format(StringNum);
	}
	
	/**
	 * 设置进度条高度和范围
	 * @param maxHeight  最长
	 * @param minHeight  最短
	 * @param progressBar 进度条控件
	 * @throws Exception
	 */
	public static void setProgressBarHeight(int maxHeight,int minHeight,ProgressBar progressBar) throws Exception{
		//反射获取 原来高度和范围
		Field mMaxHeight = getClassField(ProgressBar.class, "mMaxHeight");
		// getClassField also searches superclasses, so these private fields are found even when
		// the runtime class is a ProgressBar subclass.
		Field mMinHeight = getClassField(ProgressBar.class, "mMinHeight");

		// If either field is absent, nothing changes. Reflection access errors reach the caller
		// through the throws clause.
		if(mMaxHeight != null && mMinHeight != null ){
			mMaxHeight.setAccessible(true);
			mMinHeight.setAccessible(true);

			//log it
			LogWawa.i("before set: maxHeight="+mMaxHeight.getInt(progressBar)+";minHeight="+mMinHeight.getInt(progressBar));

			//设置进度条高度和范围            
			mMaxHeight.setInt(progressBar, maxHeight);
			mMinHeight.setInt(progressBar, minHeight);
			//log it
			LogWawa.i("after set: maxHeight="+mMaxHeight.getInt(progressBar)+";minHeight="+mMinHeight.getInt(progressBar));
		}
	}
	/**
	 * 获取某个类的指定域
	 * @param aClazz
	 * @param aFieldName
	 * @return
	 */
	private static Field getClassField(Class aClazz,String aFieldName){
		// Only this class's own declared fields are checked here. The search then recurses up the
		// superclass chain and gives null once Object's parent is reached.
		Field[] declaredFields = aClazz.getDeclaredFields();
		Field field = null;
		Field result = null;
		for(int i=0,len = declaredFields.length;i<len;i++){
			field = declaredFields[i];
			if(field.getName().equals(aFieldName)){
				LogWawa.i(field);
				result = field;
				return result;
			}
		}

		Class superC = aClazz.getSuperclass();
		if(superC!=null){
			LogWawa.i(getClassField(superC, aFieldName));
			result = getClassField(superC, aFieldName);
		}
		return result;
	}
	/**
	 * 百分比
	 */
	public static String getPercentage(int x,int y){
		String percent;
		if(y==0){
			percent = "0%";
			return percent;
		}
		BigDecimal b1=new BigDecimal(x);
		BigDecimal b2=new BigDecimal(y);
		// The quotient is rounded half-up to two decimals, then scaled to a whole percent: 1 of 8 gives
		// 0.13 and "13%". A zero divisor gives "0%".
		double d = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();		
		//舍弃小数
		d = Math.round(d * 100);
		int percentInt = (int) d;
		percent = percentInt + "%";		
		return percent;

	}
	/**
	 * get time string:00:00
	 * @param time like this 10:09:10.546
	 * @return
	 */
	public static String getTime(String time){

		String str = "";
		try {
			int index = time.indexOf(":");
			// Keeps the two characters before the first ':' and the colon with the two after it,
			// so "10:09:10.546" gives "10:09". With no colon, a colon in the first two positions,
			// or null input, the exception is caught and "" is returned.
			String hour = time.substring(index-2, index);
			str = hour + time.substring(index, index+3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogWawa.i("getTime-----"+str);
		return str;
	}
	/**
	 * 具体数字
	 */
	public static String getPreciseInteger(int x,int y){
		String percent;
		if(y==0){
			percent = "0";
			return percent;
		}
		BigDecimal b1=new BigDecimal(x);
		BigDecimal b2=new BigDecimal(y);
		// The quotient is rounded half-up to two decimals and then cut to an integer, so 7/2 gives
		// "3" but 1999/1000 first rounds to 2.00 and gives "2". A zero divisor gives "0".
		double d = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();		
		//舍弃小数
		int percentInt = (int) d;
		percent = percentInt +"";
		return percent;

	}
	
	public static String getPreciseInteger(int x,float y){
		String percent;
		if(y==0f){
			percent = "0";
			return percent;
		}
		BigDecimal b1=new BigDecimal(x);
		// new BigDecimal takes the float's exact binary value, so 1/0.1f is about 9.9999999, which
		// rounds to 10.00 and gives "10".
		BigDecimal b2=new BigDecimal(y);
		double d = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();		
		//舍弃小数
		int percentInt = (int) d;
		percent = percentInt +"";
		return percent;

	}
		
	/**
	 * 获取数字显示样式
	 * 
	 * @param context
	 * @return
	 */
	public static NumType getNumType(Activity context){
		int tag = LanguageSettingUtil.getLanguageCode(context);
		// A language code of 3 selects the Western K/M/B style, and every other code selects the
		// Chinese unit style.
		return tag == 3 ? NumType.UK : NumType.CN;
	}

	/**
	 * 数字显示格式化
	 * 
	 * @param num
	 * @return
	 */
	public static String longToString(long num) {
		// Needs a current PaperActivity to read the language. The default target length is 7.
		NumType type = getNumType(PaperActivity.getCurrentPaper().getActivity());
		return type == NumType.CN ? longToString_cn(num,7) : longToString_uk(num,7);
	}
	
	/**
	 * 数字显示格式化,自定义长度
	 * 
	 * @param num
	 * @param length
	 * @return
	 */

	public static String longToString(long num, int length){
		NumType type = getNumType(PaperActivity.getCurrentPaper().getActivity());
		return type == NumType.CN ? longToString_cn(num,length) : longToString_uk(num,length);
	}
	
	
	/**
	 * 数字显示格式化，中式
	 * 
	 * @param num
	 * @return
	 */
	private static String longToString_cn(long num,int length) {
		boolean positive = true;
		if (num < 0) {
			positive = false;
			num = Math.abs(num);
		}
		int point = 0;
		// Below 1000 no unit is added. Below 10000 the value is in thousands, below 10^8 in units
		// of 10^4, and above that in units of 10^8. For example 12345 becomes 1.2345 with the
		// number_wan unit, which is "1.23" plus that unit.
		double incomeValue = num;
		if (incomeValue < 1000.0) {
			point = 0;
		} else if (incomeValue < 10000.0) {
			point = 1;
			incomeValue /= 1000.0;
		} else if (incomeValue < 100000000.0) {
			point = 2;
			incomeValue /= 10000.0;
		} else {
			point = 3;
			incomeValue /= 100000000.0;
		}
		String result = null;
		if (point == 3) {
			result = check_cn(incomeValue,length,SystemApplication.getCurrentApplication().getActivity().getResources().getString(R.string.number_billion));
		} else if (point == 2) {
			result = check_cn(incomeValue,length,SystemApplication.getCurrentApplication().getActivity().getResources().getString(R.string.number_wan));
		} else if (point == 1) {
			result = check_cn(incomeValue,length,SystemApplication.getCurrentApplication().getActivity().getResources().getString(R.string.number_qian));
		} else {
			result = check_cn(incomeValue,length, "");
		}
		if (!positive) {
			// The sign is added after formatting, so the length limits in check_cn count only the
			// digits and the unit.
			result = "-" + result;
		}
		return result;
	}

	private static String check_cn(double num,int length, String prefix) {
		DecimalFormat df = null;
		df = new DecimalFormat("#.##");
		df.setRoundingMode(RoundingMode.FLOOR);
		// FLOOR rounding drops digits instead of rounding up, so 1.239 shows as "1.23".
		String result = df.format(num) + prefix;
		if(num>=10000){
			return result;
		}
		// Shortening happens only for the literal suffix shown here and a length below 8; any
		// other case keeps the two-decimal text. With this one-character suffix and length 5:
		// 1234.56 gives "1234.56" plus suffix (8 chars), which becomes "1234"; 123.45 (7 chars)
		// becomes "123"; 99.99 (6 chars) becomes "99.9".
		if(prefix.equals("万")&&length<8){
			switch (length) {
			case 5:
				if(result.length()>=8){
					df = new DecimalFormat("#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}else if(result.length()==7){
					if(num>=100){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}else if(result.length()==6){
					if(num>=100){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}
				break;
			case 6:
				// For length 6, text of 8 or more chars loses all decimals, and 7-char text keeps
				// one decimal below 1000, so 123.45 becomes "123.4" plus suffix.
				if(result.length()>=8){
					df = new DecimalFormat("#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}else if(result.length()==7){
					if(num>=1000){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}
				break;
			case 7:
				// For length 7, only text of 8 or more chars is cut, to one decimal: 1234.56
				// becomes "1234.5" plus suffix.
				if(result.length()>=8){
					df = new DecimalFormat("#.#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}
				break;
			}
		}
		return  result;
	}
	

	/**
	 * 数字显示格式化，英式
	 * 
	 * @param num
	 * @return
	 */
	private static String longToString_uk(long num,int length) {
		boolean positive = true;
		if (num < 0) {
			positive = false;
			num = Math.abs(num);
		}
		int point = 0;
		double incomeValue = num;
		// Divides by 1000 at most three times, so B is the largest unit and trillions show as
		// thousands of B.
		while (incomeValue >= 1000.0) {
			incomeValue /= 1000.0;
			point++;
			if (point == 3) {
				break;
			}
		}
		String result = null;
		if (point >= 3) {
			// A scaled value under 10 is multiplied back and shown in the next smaller unit. So
			// 5,500 shows as "5500", 12,345 as "12.34K", and 2,500,000 as "2500K".
			if (incomeValue >= 10.0) {
				result = check_uk(incomeValue,length, "B");
			} else {
				incomeValue *= 1000.0;
				result = check_uk(incomeValue,length, "M");
			}
		} else if (point == 2) {
			if (incomeValue >= 10.0) {
				result = check_uk(incomeValue, length,"M");
			} else {
				incomeValue *= 1000.0;
				result = check_uk(incomeValue,length, "K");
			}
		} else if (point == 1) {
			if (incomeValue >= 10.0) {
				result = check_uk(incomeValue, length,"K");
			} else {
				incomeValue *= 1000.0;
				result = check_uk(incomeValue,length, "");
			}
		} else {
			result = check_uk(incomeValue, length,"");
		}
		if (!positive) {
			result = "-" + result;
		}
		return result;
	}
	
	private static String check_uk(double num,int length, String prefix) {
		DecimalFormat df = null;
		df = new DecimalFormat("#.##");
		df.setRoundingMode(RoundingMode.FLOOR);
		String result = df.format(num) + prefix;
		if(num>=10000){
			return result;
		}
		// Unlike check_cn, the shortening applies to every suffix. A length of 8 or more, or a
		// value of 10000 or more, keeps the two-decimal FLOOR text.
		if(length>=8){
			return result;
		}
		
		switch (length) {
			case 5:
				// The rules for lengths 5, 6 and 7 match check_cn. For length 5, 123.456K gives
				// "123.45K" (7 chars), which becomes "123K", and 12.345K gives "12.34K" (6 chars),
				// which becomes "12.3K".
				if(result.length()>=8){
					df = new DecimalFormat("#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}else if(result.length()==7){
					if(num>=100){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}else if(result.length()==6){
					if(num>=100){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}
				break;
			case 6:
				if(result.length()>=8){
					df = new DecimalFormat("#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}else if(result.length()==7){
					if(num>=1000){
						df = new DecimalFormat("#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}else{
						df = new DecimalFormat("#.#");
						df.setRoundingMode(RoundingMode.FLOOR);
						result = df.format(num) + prefix;
					}
				}
				break;
			case 7:
				if(result.length()>=8){
					df = new DecimalFormat("#.#");
					df.setRoundingMode(RoundingMode.FLOOR);
					result = df.format(num) + prefix;
				}
				break;
			}
		return  result;
	}
	/**
	 * 按显示宽度截取昵称，汉字等宽字符计为2
	 * 长度在7到12之间且总宽度超过12时截断
	 * @param nickName
	 * @return
	 */
	public static String getNickNameByRule(String nickName){
		int maxLength = 12 ; //最大显示的总长度
		int lengthmin = 6 ; //需要检查宽度的最小长度
		int countLength = 0 ;
		int showId = 0;
		// Only names of 7 to 12 characters are checked; shorter and longer names are returned
		// unchanged.
		if(nickName.length() > lengthmin && nickName.length() < (maxLength+1)){
			for(int i = 0; i<nickName.length(); i++)
			{
				if(nickName.charAt(i)>0xFF)
					countLength += 2 ;
				else
					countLength++ ;

				// showId counts the characters whose running width stays at most 12. With seven
				// characters above 0xFF, the width reaches 14, showId stops at 6 and the first six
				// characters are kept.
				if (countLength < (maxLength+1)) {
					showId++ ;
				}
			}

			if(countLength<=(maxLength)){
				return nickName ;
			}
			else {
				nickName = nickName.toString().substring(0,showId);
				return nickName ;
			}
		}

		return nickName;
	}
	/**
	 * 重新检查当天是否隐藏过 5 分钱
	 */
	public static void resetStatusBy5Fen(int userId){
		try{
			// The key is the literal plus userId, so each user keeps a separate date. When the
			// stored date is not today, the date is set to server time and the hide flag is
			// cleared, at most once per day. Any exception is only logged.
			if (!DateUtilsWawa.isToday(
					ConfigUtil.getLongValue(SystemApplication.getCurrentApplication(), "KEY_DP_DAY_OF_MONTH_HIDE_5_MONEY"+userId, 0L), false)){
				long date = DateUtilsWawa.getServerTimeLong();
				ConfigUtil.setValue(SystemApplication.getCurrentApplication(), "KEY_DP_DAY_OF_MONTH_HIDE_5_MONEY"+userId, date);
				ConfigUtil.setValue(SystemApplication.getCurrentApplication(), "KEY_DP_IS_HIDE_5_FEN"+userId, false);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			LogWawa.e("biys: excpetion = "+ex.getMessage());
		}

	}
	 public static int returnBitmapIndex(int shopPrice) {
		 
		 int magnification = 0;
		 // The price bands 100, 500, 1000, 3000, 10000 and 30000 give indexes 0 to 6. Negative
		 // prices give 0. These bands must stay in step with returnBitmapId.
		 if (shopPrice < 100) {
			magnification = 0;
		}else if (shopPrice >= 100 && shopPrice < 500) {
			magnification = 1;
		}else if (shopPrice >= 500 && shopPrice < 1000) {
			magnification = 2;
		}else if (shopPrice >= 1000 && shopPrice < 3000) {
			magnification = 3;
		}else if (shopPrice >= 3000 && shopPrice < 10000) {
			magnification = 4;
		}else if (shopPrice >= 10000 && shopPrice < 30000) {
			magnification = 5;
		}else if (shopPrice >= 30000) {
			magnification = 6;
		}
		   
		 return magnification;
	}
	 
	public static int returnBitmapId(int shopPrice) {
		// Uses the same bands as returnBitmapIndex; chip0 through chip6 match indexes 0 through 6.
		int bitmapId = R.drawable.dialog_shopmall_chip0;
		if (shopPrice < 100) {
			bitmapId = R.drawable.dialog_shopmall_chip0;
		}else if (shopPrice >= 100 && shopPrice < 500) {
			bitmapId = R.drawable.dialog_shopmall_chip1;
		}else if (shopPrice >= 500 && shopPrice < 1000) {
			bitmapId = R.drawable.dialog_shopmall_chip2;
		}else if (shopPrice >= 1000 && shopPrice < 3000) {
			bitmapId = R.drawable.dialog_shopmall_chip3;
		}else if (shopPrice >= 3000 && shopPrice < 10000) {
			bitmapId = R.drawable.dialog_shopmall_chip4;
		}else if (shopPrice >= 10000 && shopPrice < 30000) {
			bitmapId = R.drawable.dialog_shopmall_chip5;
		}else if (shopPrice >= 30000) {
			bitmapId = R.drawable.dialog_shopmall_chip6;
		}
		return bitmapId;
	}
	
    /**
     * 将分转换为 '元' aaa.bb格式，
     * @param moneyFen
     * @return
     */
    public static String getPrice(int moneyFen) {
    	String price = "";
    	double m = moneyFen / 100.0;
    	try{
            // The pattern always shows two decimals with no grouping, so 5 becomes "0.05" and
            // 12345 becomes "123.45".
            DecimalFormat df=new DecimalFormat("##0.00");
            price = df.format(m);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        return price;
    }
}
