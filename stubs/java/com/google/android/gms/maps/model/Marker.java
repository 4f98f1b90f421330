package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * Stand-in for Google Maps' marker on a map; the stand-in GoogleMap makes it with the action that
 * shows its info window.
 */
public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final Consumer<Marker> infoWindowShower;

	public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.infoWindowShower = infoWindowShower;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		infoWindowShower.accept(this);
	}
}
