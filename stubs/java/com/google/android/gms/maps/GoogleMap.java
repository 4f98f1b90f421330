package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Maps' map. It draws no map: its view is a plain map area holding one image
 * view per marker, placed from the camera (256 pixels cover 360 degrees at zoom 0, each level
 * doubles that), and at most one info window above its marker. Tapping a marker calls the
 * OnMarkerClickListener; unless that returns true the camera centres on the marker and its info
 * window opens, made by the InfoWindowAdapter or else from the title and snippet (no title, no
 * default window). Tapping the info window calls the OnInfoWindowClickListener. Camera moves
 * take effect at once. There is only the one map type. The my-location layer is a blue dot at the device's
 * fixes from Android's LocationManager.
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private final Map<Marker, View> markers = new LinkedHashMap<Marker, View>();
	private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private Marker infoWindowMarker;
	private ImageView myLocationDot;
	private LatLng myLocation;
	private final LocationListener myLocationListener;
	private View infoWindow;

	GoogleMap(Context context) {
		view = new FrameLayout(context) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				super.onLayout(changed, left, top, right, bottom);
				placeMarkers();
			}
		};
		view.setBackgroundColor(0xFFE9E5DC);
		myLocationListener = location -> {
			myLocation = new LatLng(location.getLatitude(), location.getLongitude());
			view.requestLayout();
		};
	}

	private void placeMarkers() {
		// Latitude is scaled linearly, the same as longitude, so far from the equator markers sit
		// closer together north to south than on Google Maps' Mercator map.
		double ppd = 256 * Math.pow(2, camera.zoom) / 360;
		if (myLocationDot != null && myLocation != null) {
			int w = myLocationDot.getMeasuredWidth();
			int x = (int) Math.round(view.getWidth() / 2.0 + (myLocation.longitude - camera.target.longitude) * ppd) - w / 2;
			int y = (int) Math.round(view.getHeight() / 2.0 - (myLocation.latitude - camera.target.latitude) * ppd) - w / 2;
			myLocationDot.layout(x, y, x + w, y + w);
		} else if (myLocationDot != null) {
			// no fix yet: no dot
			myLocationDot.layout(0, 0, 0, 0);
		}
		for (Map.Entry<Marker, View> entry : markers.entrySet()) {
			LatLng p = entry.getKey().getPosition();
			View v = entry.getValue();
			int x = (int) Math.round(view.getWidth() / 2.0 + (p.longitude - camera.target.longitude) * ppd) - v.getMeasuredWidth() / 2;
			int y = (int) Math.round(view.getHeight() / 2.0 - (p.latitude - camera.target.latitude) * ppd) - v.getMeasuredHeight();
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
			if (entry.getKey() == infoWindowMarker) {
				int w = infoWindow.getMeasuredWidth();
				int h = infoWindow.getMeasuredHeight();
				int left = x + v.getMeasuredWidth() / 2 - w / 2;
				infoWindow.layout(left, y - h, left + w, y);
			}
		}
	}

	public void setMapType(int type) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("no position");
		}
		final Marker marker = new Marker(options, this::showInfoWindow);
		ImageView icon = new ImageView(view.getContext());
		if (options.getIcon() != null && options.getIcon().getBitmap() != null) {
			icon.setImageBitmap(options.getIcon().getBitmap());
		} else {
			icon.setImageDrawable(dot(0xFFD93025, 40));
		}
		icon.setContentDescription(marker.getTitle());
		icon.setOnClickListener(v -> onMarkerClick(marker));
		markers.put(marker, icon);
		view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return marker;
	}

	private static ShapeDrawable dot(int color, int size) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		dot.getPaint().setColor(color);
		return dot;
	}

	private void onMarkerClick(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
			return;
		}
		animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(marker.getPosition()).zoom(camera.zoom).build()));
		marker.showInfoWindow();
	}

	private void showInfoWindow(final Marker marker) {
		if (!markers.containsKey(marker)) {
			return;
		}
		hideInfoWindow();
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
			if (contents == null && marker.getTitle() != null) {
				TextView text = new TextView(view.getContext());
				text.setTextColor(Color.BLACK);
				text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
				contents = text;
			}
			if (contents == null) {
				return;
			}
			FrameLayout frame = new FrameLayout(view.getContext());
			frame.setBackgroundColor(Color.WHITE);
			frame.setPadding(16, 12, 16, 12);
			frame.addView(contents);
			window = frame;
		}
		window.setOnClickListener(v -> {
			if (infoWindowClickListener != null) {
				infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		infoWindowMarker = marker;
		infoWindow = window;
		// The window is added as a live view, so views inside it can take their own clicks; Google
		// Maps draws the window as an image, where only the whole window is clickable.
		view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The window closes only when another one opens or on clear(); on Google Maps a tap on the map
	 * also closes it, but this map area takes no taps.
	 */
	private void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
			infoWindowMarker = null;
		}
	}

	public void clear() {
		hideInfoWindow();
		for (View v : markers.values()) {
			view.removeView(v);
		}
		markers.clear();
	}

	/** Bounds are fitted at the largest zoom level (2 to 21) that holds them in the given area. */
	public void animateCamera(CameraUpdate update) {
		if (update.position != null) {
			camera = update.position;
		} else {
			LatLng sw = update.bounds.southwest;
			LatLng ne = update.bounds.northeast;
			double fit = Math.min((update.width - 2.0 * update.padding) / (ne.longitude - sw.longitude),
					(update.height - 2.0 * update.padding) / (ne.latitude - sw.latitude));
			double zoom = fit > 0 ? Math.floor(Math.log(fit * 360 / 256) / Math.log(2)) : 2;
			camera = new CameraPosition.Builder()
					.target(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2))
					.zoom((float) Math.max(2, Math.min(21, zoom))).build();
		}
		view.requestLayout();
	}

	public void setMyLocationEnabled(boolean enabled) {
		LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		if (enabled && myLocationDot == null) {
			myLocationDot = new ImageView(view.getContext());
			myLocationDot.setImageDrawable(dot(0xFF1A73E8, 28));
			view.addView(myLocationDot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Only the GPS provider feeds the dot, so a device with GPS off shows none; Google
			// Maps' own layer uses its fused location, which also takes network fixes.
			Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				myLocationListener.onLocationChanged(last);
			}
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener, Looper.getMainLooper());
		} else if (!enabled && myLocationDot != null) {
			lm.removeUpdates(myLocationListener);
			view.removeView(myLocationDot);
			myLocationDot = null;
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
