// Stand-in for the AMap 2D map SDK (a renderer): a plain view that layouts inflate as
// com.amap.api.maps2d.MapView. It draws no tiles, only a plain map-coloured area, and keeps the
// markers and the camera the app sets on its AMap.
// Test-only: lifecycle() = the last lifecycle call the app forwarded ("onCreate", "onResume",
// "onPause", "onDestroy"; null before any); see AMap for markers() and cameraPosition().
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap();
	private String lifecycle;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xFFE8E4D8);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		lifecycle = "onCreate";
	}

	public void onResume() {
		lifecycle = "onResume";
	}

	public void onPause() {
		lifecycle = "onPause";
	}

	public void onDestroy() {
		lifecycle = "onDestroy";
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Test-only. */
	public String lifecycle() {
		return lifecycle;
	}
}
