// Stand-in for Play services' client callbacks, which no registry serves any more.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
