package com.obreno.center.location;

import java.io.IOException;

/**
 * Looks up the address of a position, from GPS coordinates or from the Wi-Fi/cell network.
 */
public interface IAddressTask {

	MLocation doWifiPost() throws IOException;

	MLocation doGpsPost(double latitude, double longitude) throws IOException;

	public static class MLocation {
		public double latitude;
		public double longitude;
		public String address;

		@Override
		public String toString() {
			return "latitude=" + latitude + ",longitude=" + longitude + ",address=" + address;
		}
	}
}
