/*
 * Application base that loads three marker strings from resources in onCreate and uses their
 * positions to cut province and city names out of an address string. startAsynTask stores the
 * listener passed in and then calls startLoc. The markers are static fields filled only in
 * onCreate, so the parsing helpers rely on onCreate having run first.
 */
package com.obreno.center;

import android.app.Application;
import android.util.Log;

import com.obreno.center.part.ILocationGetter;

public class LocApplication extends Application implements ILocationGetter{

	private static final String TAG = "chen LocApp";
	
	private boolean 				isStarted = false;
	

	private static String			STR_COUNTRY;
	private static String			STR_PROVINCE;
	private static String			STR_CITY;
	
	/**
	 * Replaced on each startAsynTask call, so only the latest listener is kept.
	 */
	private ILocationGetter.OnLocationGotListener mListener;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i(TAG, "===========================create app");
		isStarted = false;
		//初始化
		STR_COUNTRY = getResources().getString(R.string.country_cn);
		STR_PROVINCE = getResources().getString(R.string.province);
		STR_CITY = getResources().getString(R.string.city);
	}
	
	public void startLoc() {
	}
	
	public void requestLoc() {
	}
	
	public void stopLoc() {
	}
	
	private void setLocationOption(){
	}
		
	//获取国家名称
	private String getCountry(String address) {
		return STR_COUNTRY;
	}
	
	//获取省份名称
	private String getProvince(String address) {
		//中国福建省福州市
		int indexProvince = address.indexOf(STR_PROVINCE);
		// Returns the text before the first province marker: with the marker at index 4, that is
		// the first four characters. With no marker, it returns the unknow resource string.
		if(indexProvince != -1) {
			return address.substring(0, indexProvince);
		}else {
			return getResources().getString(R.string.unknow);
		}
	}
	
	//获取城市名称
	private String getCity(String address) {
		int indexProvince = address.indexOf(STR_PROVINCE);
		int indexCity = address.indexOf(STR_CITY);
		
		// Requires both markers, with the city marker after the province marker. The result starts
		// one character past the province marker's index, so province at 3 and city at 6 gives the
		// characters at 4 and 5.
		if(indexProvince != -1 && indexCity != -1 && indexCity > indexProvince) {
			return address.substring(indexProvince + 1, indexCity);
		}else {
			return getResources().getString(R.string.unknow);
		}
	}

	@Override
	public void startAsynTask(OnLocationGotListener l) {
		mListener = l;
		startLoc();
	}
}
