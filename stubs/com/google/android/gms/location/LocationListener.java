// Stand-in for Play services' location listener, which no registry serves any more: the platform's listener.
package com.google.android.gms.location;

public interface LocationListener extends android.location.LocationListener {
}
