// Stand-in for Play services' connection result, which no registry serves any more.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;

	public int getErrorCode() {
		return SUCCESS;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
