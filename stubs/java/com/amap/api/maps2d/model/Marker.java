// Stand-in for the AMap 2D map SDK (a renderer): a marker on the map, as its MarkerOptions set it.
// Test-only: getPosition(), getTitle(), getSnippet(), isDraggable(), getIcon().
package com.amap.api.maps2d.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final boolean draggable;
	private final BitmapDescriptor icon;

	/** Made by AMap.addMarker. */
	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		draggable = options.draggable;
		icon = options.icon;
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

	public boolean isDraggable() {
		return draggable;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
