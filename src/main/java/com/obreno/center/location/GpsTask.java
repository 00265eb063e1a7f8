package com.obreno.center.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

/**
 * One GPS fix: start() listens to the GPS provider and reports the first fix, or the timeout if
 * none comes within timeout ms. Call start() on a thread with a Looper.
 */
public class GpsTask {
	private LocationManager mLocationManager;
	private GpsTaskCallBack mCallBack;
	private long mTimeout;
	private Handler mHandler = new Handler();

	private LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			stop();
			mCallBack.gpsConnected(new GpsData(location.getLatitude(), location.getLongitude()));
		}
	};

	private Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			stop();
			mCallBack.gpsConnectedTimeOut();
		}
	};

	public GpsTask(Context context, GpsTaskCallBack callBack, long timeout) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mCallBack = callBack;
		mTimeout = timeout;
	}

	public void start() {
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
		mHandler.postDelayed(mTimeoutRunnable, mTimeout);
	}

	private void stop() {
		mLocationManager.removeUpdates(mListener);
		mHandler.removeCallbacks(mTimeoutRunnable);
	}

	public static class GpsData {
		private double latitude;
		private double longitude;

		public GpsData(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}
}
