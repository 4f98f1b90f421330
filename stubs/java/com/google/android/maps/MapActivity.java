package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps shared library (com.google.android.maps) that a device with Google
 * services carries. The app only looks this class up by name to learn whether the library is
 * there, then asks GooglePlayServicesUtil about Play services.
 */
public abstract class MapActivity extends Activity {
}
