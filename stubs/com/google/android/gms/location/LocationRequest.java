// Stand-in for Play services' location request, which no registry serves any more.
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	long interval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}
}
