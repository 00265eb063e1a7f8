/*
 * Finds the device's location through a Google Play services LocationClient and reverse-geocodes
 * the last known location into province, city, country and country code. The result is sent to the
 * server through RequestMsgManager and shown as a toast. location() recreates the client and
 * connects; onConnected requests updates and starts geocoding, and the first onLocationChanged
 * removes updates and disconnects. All state is static and shared across calls, and the current
 * application's activity supplies the context. Further paths resolve a location through the
 * platform LocationManager with a web geocoding request, or through AddressTask wifi and GPS
 * lookups; each shows its result as a toast.
 */
package com.obreno.center.location;

import android.content.Context;
import android.content.IntentSender;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.obreno.center.R;
import com.obreno.center.SystemApplication;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.Toast;
import com.obreno.center.view.PaperActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WaWaLocationManger {
	
	/**
	 * These are shared by every call: location() replaces the client, while the request and
	 * listener objects are reused, so the listener passed to removeLocationUpdates is the same
	 * instance that was registered.
	 */
	private static LocationClient mLocationClient;
	private static LocationRequest mLocationRequest = LocationRequest.create();
	private static MyLocationListener mLocationListener = new MyLocationListener();

	/**
	 * This is the entry point. Each call disconnects any previous client and starts a new connect,
	 * whose callbacks drive the rest of the flow.
	 */
	public static void location(){
		LogWawa.i("WaWaLocationManger WaWaLocationManger location");
		doGoogleServiceLocation();
	}
	
	/**
	 * 1.定义一个GoogleService连接成功或失败的回调类
	 */
	public static class MyConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks{
		@Override
		public void onConnected(Bundle connectionHint) {
			LogWawa.d("WaWaLocationManger==============================google play services is connected");
			// Connecting is asynchronous, so updates and geocoding can only start here, once the
			// client can serve requests.
			startPeriodicUpdates();
		}
		@Override
		public void onDisconnected() {
			LogWawa.d("WaWaLocationManger==============================google play services is disconnected");
		}
	}
	public static class MyOnConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener{
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			LogWawa.d("WaWaLocationManger==============================google play services onConnectionFailed");
			// Without a resolution only the error code is logged and no new connection is
			// attempted.
			if (connectionResult.hasResolution()) {
				try {
					// 如果有界面，启动对话框去尝试解决问题
					connectionResult.startResolutionForResult(
						SystemApplication.getCurrentApplication().getActivity(), 1000);
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			} else {
				LogWawa.d("WaWaLocationManger==============================error code:" + connectionResult.getErrorCode());
			}
		}
	}
	public static class MyLocationListener implements com.google.android.gms.location.LocationListener{
		@Override
		public void onLocationChanged(Location location) {
			LogWawa.d("WaWaLocationManger==============================google play services onLocationChanged");
			// The first fix ends tracking, so each location() call gets at most one update. The
			// reported location is only logged; geocoding reads getLastLocation in getGeoDetail
			// instead.
			if(mLocationClient.isConnected()) {
				mLocationClient.removeLocationUpdates(mLocationListener);
				mLocationClient.disconnect();
			}
		}
	}
	
	/**
	 * 2.初始化信息，并请求
	 */
	private static void doGoogleServiceLocation(){
		// 设置更新位置时间间隔
		mLocationRequest.setInterval(5000);
		// 设置优先级
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// 设置接收位置的最快间隔
        mLocationRequest.setFastestInterval(1 * 1000);
		// The prior client is torn down before the static reference is replaced; otherwise its
		// connection and listener registration would stay active with no way to reach them.
		if(mLocationClient != null) {
			if(mLocationClient.isConnected()) {
				mLocationClient.removeLocationUpdates(mLocationListener);
			}
			mLocationClient.disconnect();
		}
		// The connection callbacks are new instances each time, but the update listener is the
		// shared static one.
		mLocationClient = new LocationClient(SystemApplication.getCurrentApplication().getActivity(), 
				new MyConnectionCallbacks(), new MyOnConnectionFailedListener());
		mLocationClient.connect(); //连接
	}
	private static void startPeriodicUpdates() {
		// Geocoding starts right after updates are requested, so it uses whatever last location
		// the client already holds. That may be null, in which case GetAddressTask returns null
		// and nothing is sent.
		mLocationClient.requestLocationUpdates(mLocationRequest, mLocationListener);
		getGeoDetail();
    }
	private static void getGeoDetail() {
		// On API levels below 9 the presence check is skipped and geocoding is attempted anyway.
		if(Build.VERSION.SDK_INT>=9) {// Geocoder.isPresent() exists from API level 9
			if(!Geocoder.isPresent()){
				LogWawa.d("WaWaLocationManger==============================google play geocoder services is unavailable");
				return;
			}
		}
		if(servicesConnected()) {
			// Play services availability is checked again here; if it fails, no geocoding task is
			// started.
			Location currentLocation = mLocationClient.getLastLocation();
			// Start the background task
			(new GetAddressTask(SystemApplication.getCurrentApplication().getActivity())).execute(currentLocation);
		}
	}
	
	/**
     * Check that Google Play services is available
     */
    private static boolean servicesConnected() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(SystemApplication.getCurrentApplication().getActivity());
        if (ConnectionResult.SUCCESS == resultCode) {
            LogWawa.d("WaWaLocationManger==============================google play services available");
            return true;
        } else {
            LogWawa.d("WaWaLocationManger==============================google play services is unavailable");
            return false;
        }
    }
    /**
     * Runs the reverse geocode off the UI thread, then shows the result and sends it to the server
     * in onPostExecute. The context is used for the Geocoder and for string resources.
     */
    public static class GetAddressTask extends AsyncTask<Location, Void, List<String>> {
        Context localContext;
        public GetAddressTask(Context context) {
            super();
            localContext = context;
        }
        
        /**
         * Reverse geocodes the location into province, city, country and country code.
         */
        @Override
        protected List<String> doInBackground(Location... params) {
        	List<String> addrList = new ArrayList<String>();
            // Results are requested with the China locale, which sets the language of the address
            // lines parsed below.
            Geocoder geocoder = new Geocoder(localContext, Locale.CHINA);
            Location loc = params[0];
            // A null location gives a null result, which makes onPostExecute skip both the toast
            // and the server send.
            if(loc == null) return null;
            List<Address> addresses = null;
            try {
                 addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                 // Get just a single address.
            } catch (IOException ioException) {
            	LogWawa.e("WaWaLocationManger=========================IO Exception getFromLocation");
                // Catch network or other I/O problems
                ioException.printStackTrace();
                return null;
            } catch (IllegalArgumentException illegalArgumentException) {
            	LogWawa.e("WaWaLocationManger=========================illegal argument exception");
                // Catch invalid latitude or longitude values
            	illegalArgumentException.printStackTrace();
                return null;
            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0 ) {
                // Get the first address
                Address address = addresses.get(0);
                String province = "";
                String city = "";
                String country = address.getCountryName();
                String countryCode = address.getCountryCode();
                
                // Keeps the first non-empty province and city found across the address lines. If
                // the address has no lines, getMaxAddressLineIndex is -1, the loop does not run,
                // and both stay empty.
                for(int inext = 0; inext <= address.getMaxAddressLineIndex(); inext++){
                	LogWawa.i("WaWaLocationManger========================address.getAddressLine:" + address.getAddressLine(inext));
                	String detailedAddr = address.getAddressLine(inext);// 详细
                	if(province == null || province.length() == 0){
                		province = getProvince(detailedAddr);
                	}
                	if(city == null || city.length() == 0){
                		city = getCity(detailedAddr);
                	}
                }
                
                // This runs after the parsing loop, so it overrides any parsed province and city;
                // the country code keeps the geocoder's value.
                if(localContext.getString(R.string.hongkong).equals(country)
                || localContext.getString(R.string.macao).equals(country)
                || localContext.getString(R.string.Taiwan).equals(country)){ //是香港或澳门或台湾，省为该地名，市为空，国家为中国
                	province = country;
                	country = SystemApplication.getCurrentApplication().getActivity().getString(R.string.country_cn);
                	city = "";
                }
                
                // The order is fixed: onPostExecute reads province, city, country and country code
                // by index 0 to 3.
                addrList.add(province);
                addrList.add(city);
                addrList.add(country);
                addrList.add(countryCode);
                return addrList;
            } else {
            	LogWawa.i("WaWaLocationManger========================no address found");
                return null;
            }
        }
        @Override
        protected void onPostExecute(final List<String> addrList) {
        	LogWawa.i("WaWaLocationManger =========================onPostExecute address:" + addrList);
        	// The toast is posted one second later on the main handler, independently of the send
        	// below; a null list shows nothing.
        	PaperActivity.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(addrList != null){
						showDialog(addrList.toString());
					}
			}},1000);
        	// The location is sent only when exactly four entries are present, as built by
        	// doInBackground.
        	if(addrList != null && addrList.size() == 4){
        		String province = addrList.get(0);
                String city = addrList.get(1);
            	String country = addrList.get(2);
            	String countryCode = addrList.get(3);
            	RequestMsgManager.LocationInfo locationInfo = 
            			new RequestMsgManager.LocationInfo(province, city, country, countryCode);
            	LogWawa.i("WaWaLocationManger" + locationInfo.toString());
            	RequestMsgManager.sendUserLocationInfo(locationInfo);
        	}
        }
    }
    
	/**
	 * Returns the text before the first occurrence of the province resource string, or an empty
	 * string when it is absent. If that marker sits at index 2, the first two characters come
	 * back.
	 */
	private static String getProvince(String address){
		String str_province = SystemApplication.getCurrentApplication().getActivity().getString(R.string.province);
		int indexProvince = address.indexOf(str_province);//省
		if(indexProvince != -1){
			return address.substring(0, indexProvince);
		}
		return "";
	}
	
	/**
	 * Returns the text between the province and city markers, starting one character past the
	 * province index, which assumes the province marker is one character long. With the markers at
	 * indexes 2 and 5 it returns characters 3 and 4. The result is empty unless both markers occur
	 * with the city after the province.
	 */
	private static String getCity(String address){
		String str_province = SystemApplication.getCurrentApplication().getActivity().getString(R.string.province);
		int indexProvince = address.indexOf(str_province);//省
		String str_city = SystemApplication.getCurrentApplication().getActivity().getString(R.string.city);
		int indexCity = address.indexOf(str_city);//市
		if(indexProvince != -1 && indexCity != -1 && indexCity>indexProvince){//存在省和市
    		return address.substring(indexProvince+1, indexCity);
		}
		return "";
	}
	
	/**
	 * Looks up a location through AddressTask's wifi request on a background thread and shows it
	 * as a toast. A fixed failure message is shown instead when the lookup throws or returns null.
	 */
	private static void do_wifi (){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				IAddressTask.MLocation location = null;
				try{
					location = (new AddressTask(
							SystemApplication.getCurrentApplication().getActivity(), 2)).doWifiPost();
				}catch(Exception e){
					e.printStackTrace();
				}
				String locaStr = null;
				if(location != null){
					LogWawa.i("WaWaLocationManger location=" + location.toString());
					locaStr = location.toString();
				} else {
					LogWawa.i("WaWaLocationManger google wifi getlocation failed");
					locaStr = "google wifi getlocation failed";
				}
				
				return locaStr;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				LogWawa.i("WaWaLocationManger location=" + result);
				showDialog("WaWaLocationManger google location:" + result);
				super.onPostExecute(result);
			}
        }.execute();
	}
	
	/**
	 * This is the platform listener used by do_gps. A disabled provider is reported as a null
	 * location, which shows the not-found message.
	 */
	private static final LocationListener locationListener = new LocationListener() {  
        
        @Override
		public void onLocationChanged(Location location) {
        	LogWawa.i("WaWaLocationManger==========onLocationChanged");
        	updateWithNewLocation(location);
		}  

        @Override
        public void onProviderDisabled(String provider) {
        	LogWawa.i("WaWaLocationManger==========onProviderDisabled");
            updateWithNewLocation(null);  
        }

        @Override
        public void onProviderEnabled(String provider) {
        	LogWawa.i("WaWaLocationManger==========onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {  
        	LogWawa.i("WaWaLocationManger==========onStatusChanged");
        }  
    };
       
    /**
     * Uses the platform LocationManager to pick the best enabled provider for a coarse, low-power
     * fix. It reports the last known location at once, then registers for further updates.
     */
    private static void do_gps (){
    	String serviceName = Context.LOCATION_SERVICE;
		LocationManager locationManager = (LocationManager)
    		SystemApplication.getCurrentApplication().getActivity().getSystemService(serviceName);

		//获取定位服务  
        Criteria criteria = new Criteria();  
        //粗略的定位精度  
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);  
        criteria.setAltitudeRequired(false);  
        criteria.setBearingRequired(false);  
        criteria.setCostAllowed(true);  
        //使用省电模式  
        criteria.setPowerRequirement(Criteria.POWER_LOW);  
        //获得当前的位置提供者  
        String provider = locationManager.getBestProvider(criteria, true);
        Location location = locationManager.getLastKnownLocation(provider);
        
        //将当前的纬度、经度显示出来  
        updateWithNewLocation(location);
        // Each later update goes through locationListener to updateWithNewLocation again, starting
        // another geocode and toast.
        locationManager.requestLocationUpdates(provider, 0, 1000, locationListener);//绑定监听，有4个参数  
        //参数1，位置提供者  
        //参数2，位置信息更新周期，单位毫秒  
        //参数3，位置变化最小距离，单位米  
        //参数4，监听  
    }
      
    /**
     * For a non-null location, builds the latitude and longitude text and asks the web geocoding
     * service, on a new thread, for formatted addresses, then shows them as a toast. A null
     * location shows the not-found message at once.
     */
    private static void updateWithNewLocation(Location location) { 
        if (location != null) {
            final double lat = location.getLatitude();
            final double lng = location.getLongitude();
            
            String latLongString = new StringBuilder(SystemApplication.getCurrentApplication().getString(R.string.latitude))
        		.append(lat).append("\n").append(SystemApplication.getCurrentApplication().getString(R.string.longitude))
        		.append(lng).toString();

        	Geocoder geocoder = new Geocoder(SystemApplication.getCurrentApplication().getActivity(), Locale.CHINA);
        	try {
        		List<Address> list = geocoder.getFromLocation(lat, lng, 5);
        		if(list != null){
            		for(Address add : list){
            			latLongString += add.getCountryName();
            			latLongString += ",";
            			latLongString += add.getCountryCode();
            		}
        		}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
        	
        	// Network I/O runs on its own thread, and the text is handed back through the main
        	// handler for display.
        	new Thread(){// 通过Google地理编码接口查询格式化地址，结果延迟提示
				@Override
				public void run() {
					String url = "http://maps.googleapis.com/maps/api/geocode/json?&sensor=false&language=" + Locale.getDefault() 
							+ "&latlng=" + lat + "," + lng;
					LogWawa.i("WaWaLocationManger==========location url:" + url);
					String tips = new StringBuilder(SystemApplication.getCurrentApplication().getString(R.string.latitude))
	        		.append(lat).append("\n").append(SystemApplication.getCurrentApplication().getString(R.string.longitude))
	        		.append(lng).toString();
					HttpGet request = new HttpGet(url);
					try {
						HttpResponse httpResponse = new DefaultHttpClient().execute( request);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						    String responseTxt = EntityUtils.toString( httpResponse.getEntity());
						    LogWawa.i( "WaWaLocationManger=======responseTxt:" + responseTxt);
						    JSONObject json = new JSONObject(responseTxt);
						    JSONArray results = json.getJSONArray("results");
						    String status = json.getString("status");
						    LogWawa.i("WaWaLocationManger=======status:" + status);
						    LogWawa.i("WaWaLocationManger=======results:" + (results != null ? results.length() : "null"));
						    // The status field is only logged. Addresses are appended after a
						    // newline, and only when results is non-empty.
						    if(results != null && results.length() != 0){
						    	tips += "\n";
						    	for(int i = 0; i < results.length(); i++){
						    		JSONObject item = (JSONObject) results.get(i);
						    		String formatted_address = item.getString("formatted_address");
						    		LogWawa.i("WaWaLocationManger=======formatted_address:" + formatted_address);
						    		// Addresses are joined with commas and no trailing comma: two
						    		// results A and B give "A,B".
						    		if(i != results.length() -1){
						    			tips += formatted_address + ",";
						    		} else {
						    			tips += formatted_address;
						    		}
						    	}
						    }
						 } else {
							 LogWawa.i("WaWaLocationManger==========location url request error");
						 }
					}catch(ClientProtocolException exception1){
						exception1.printStackTrace();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					} finally {
						// This runs on success and after any caught exception, so the coordinates
						// are shown three seconds later together with any addresses found before a
						// failure.
						final String showTips = tips;
						LogWawa.i("WaWaLocationManger==========mainhandler showDialog");
						PaperActivity.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showDialog(showTips);
						}},3000);
					}
				}
        	}.start();
        }else{
            String latLongString = SystemApplication.getCurrentApplication().getString(R.string.not_get_location);
            showDialog(latLongString);
        }
    }
    
    /**
     * Follows the same flow as do_wifi but resolves the given GPS coordinates through
     * AddressTask's GPS request. A null result or an exception gives an error message.
     */
    private static void do_gps(final GpsTask.GpsData gpsdata) {
		new AsyncTask<Void,Void,String>(){
			@Override
			protected String doInBackground(Void... params) {
				IAddressTask.MLocation location = null;
				try{
					location = (new AddressTask(SystemApplication.getCurrentApplication().getActivity(), 0))
							.doGpsPost(gpsdata.getLatitude(), gpsdata.getLongitude());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				String locationStr = null;
				if(location == null){
					LogWawa.i("WaWaLocationManger gps getLocation error");
					locationStr = "google gps getLocation error";
				} else {
					locationStr = location.toString();
				}
				return locationStr;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				LogWawa.i("WaWaLocationManger location=" + result);
				showDialog("google location:" + result);
				super.onPostExecute(result);
			}
        }.execute();
		
	}
    
	/**
	 * Every result path ends here, using the current activity as context. Background work reaches
	 * it only through onPostExecute or PaperActivity.mainHandler.
	 */
	public static void showDialog(String tips) {
		LogWawa.i("WaWaLocationManger location info:" + tips);
		Toast.makeText(SystemApplication.getCurrentApplication().getActivity(), tips, 1).show();
	}
}
