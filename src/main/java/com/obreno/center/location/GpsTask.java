/*
 * Holds one latitude and longitude pair in GpsData. Both values are fixed at construction and read
 * back through the two getters.
 */
package com.obreno.center.location;

/**
 * GPS定位: the fix that GpsTaskCallBack hands on.
 */
public class GpsTask {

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
