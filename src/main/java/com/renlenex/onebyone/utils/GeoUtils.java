/*
 * Computes great-circle distances between latitude/longitude pairs and checks whether the GPS
 * location provider is on.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.location.LocationManager;

public class GeoUtils {
	
	  /**
	   * Earth radius in meters, so distances come out in meters.
	   */
	  private static double earthRadius = 6378137.0;
	  
	  /**
	   * Uses the haversine formula on coordinates given in degrees. Example: (0,0) to (1,0) gives
	   * about 111319.4908 meters.
	   */
	  public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		
		  double radlat1 = Math.PI * lat1 / 180;
	      double radlat2 = Math.PI * lat2 / 180;
	      double a = radlat1 - radlat2;
	      double b = Math.PI * lng1 / 180 - Math.PI * lng2 / 180;
	      double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radlat1)*Math.cos(radlat2)*Math.pow(Math.sin(b/2),2)));
	      s = s * earthRadius;
	      // Rounds the result to four decimal places.
	      s = Math.round(s * 10000) / 10000.0;
	      return s;
	  }
	  
	  /**
	   * Returns false for a null context; otherwise it reports whether the system GPS provider is
	   * enabled.
	   */
	  public static boolean isGpsEnabled(Context context) {
		  if(context == null) {
			  return false;
		  }
		  LocationManager locationManager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		  return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	  }
}
