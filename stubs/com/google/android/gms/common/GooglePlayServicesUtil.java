// Stand-in for Play services' availability check, which no registry serves any more: always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
