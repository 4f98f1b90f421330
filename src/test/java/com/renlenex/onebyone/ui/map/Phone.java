package com.renlenex.onebyone.ui.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renlenex.onebyone.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The phone's location and the current trip as the map and rescue tests need them. */
final class Phone {

	private Phone() {
	}

	/** Location allowed, GPS on and a fix at that point. */
	static void fixAt(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** The current trip as the itinerary sync stores it; it started startDay days from today and lasts days days. */
	static void currentTrip(String itineraryId, long memberId, String groupId, int startDay, int days) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.setCurrentItineraryId(app, itineraryId);
		PreferenceUtils.setCurrentItineraryMemberId(app, memberId);
		PreferenceUtils.setCurrentItineraryTourGroupId(app, groupId);
		LocalDate start = LocalDate.now().plusDays(startDay);
		PreferenceUtils.setCurrentItineraryStartDate(app, start.toString());
		PreferenceUtils.setCurrentItineraryEndDate(app, start.plusDays(days - 1) + " 23:59:59");
	}
}
