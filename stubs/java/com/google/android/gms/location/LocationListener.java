package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location listener, fed by LocationClient.
 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
