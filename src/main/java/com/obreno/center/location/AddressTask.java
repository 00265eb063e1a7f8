package com.obreno.center.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

/**
 * Blocking lookups, to be run off the main thread. postType is the caller's mode: 0 GPS, 2 Wi-Fi.
 */
public class AddressTask implements IAddressTask {
	private Activity mActivity;

	public AddressTask(Activity activity, int postType) {
		mActivity = activity;
	}

	/**
	 * The network provider's last fix, or null if it has none.
	 */
	@Override
	public MLocation doWifiPost() throws IOException {
		LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return loc == null ? null : doGpsPost(loc.getLatitude(), loc.getLongitude());
	}

	/**
	 * The address is the first line of the first Geocoder result, or null if there is none.
	 */
	@Override
	public MLocation doGpsPost(double latitude, double longitude) throws IOException {
		MLocation location = new MLocation();
		location.latitude = latitude;
		location.longitude = longitude;
		List<Address> list = new Geocoder(mActivity).getFromLocation(latitude, longitude, 1);
		if (list != null && list.size() > 0) {
			location.address = list.get(0).getAddressLine(0);
		}
		return location;
	}
}
