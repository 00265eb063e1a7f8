package com.obreno.center.location;

/**
 * Receives either a GPS fix or notice that the attempt timed out.
 */
public interface GpsTaskCallBack {
	/**
	 * get GPS longitude and latitude.
	 */
	void gpsConnected(GpsTask.GpsData data);
	/**
	 * get GPS fail
	 */
	void gpsConnectedTimeOut();
}
