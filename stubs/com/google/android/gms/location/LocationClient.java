// Stand-in for Play services' LocationClient, which no registry serves any more: connects at once and hands on to the platform's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {
	private final LocationManager manager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	/**
	 * The failure listener is neither kept nor called, so no connection failure is ever reported,
	 * unlike Play services, which calls it when connecting fails.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	private String bestProvider() {
		return manager.getBestProvider(new Criteria(), true);
	}

	public Location getLastLocation() {
		String provider = bestProvider();
		return provider == null ? null : manager.getLastKnownLocation(provider);
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		String provider = bestProvider();
		if (provider != null)
			manager.requestLocationUpdates(provider, request.interval, 0, listener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}
}
