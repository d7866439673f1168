// Stand-in for the AMap 2D map SDK (a renderer): a marker icon, here only the hue of the default marker.
// Test-only: hue().
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/** Test-only. */
	public float hue() {
		return hue;
	}
}
