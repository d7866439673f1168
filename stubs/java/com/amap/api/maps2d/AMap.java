// Stand-in for the AMap 2D map SDK (a renderer): the map of a MapView. It keeps the markers added and
// the last camera position moved to; nothing is drawn.
// Test-only: markers() (in the order added), cameraPosition() (null until moveCamera).
package com.amap.api.maps2d;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;

	AMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	/** Test-only. */
	public List<Marker> markers() {
		return new ArrayList<Marker>(markers);
	}

	/** Test-only. */
	public CameraPosition cameraPosition() {
		return cameraPosition;
	}

	public interface CancelableCallback {

		void onFinish();

		void onCancel();
	}
}
