/*
 * Shows a single red marker for a repairer's position on a 2D map. The "weidu" and "jingdu" extras
 * must be decimal text, because each is parsed with Double.parseDouble. Every activity lifecycle
 * step is forwarded to the MapView so the map can create, pause, save and release its state
 * alongside the activity.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velneza.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 维修工位置：传入 "jingdu"（经度）和 "weidu"（纬度），在地图上标出来
 */
public class LocationActivity extends Activity {
	private ImageButton back;
	private MapView mapView;
	private AMap aMap;
	private LatLng latLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		// 须在Activity的onCreate()中调用MapView的onCreate()
		mapView.onCreate(savedInstanceState);
		// LatLng 先纬度后经度
		latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("weidu")),
				Double.parseDouble(getIntent().getStringExtra("jingdu")));
		// The map object is taken only after mapView.onCreate has run.
		aMap = mapView.getMap();
		aMap.addMarker(new MarkerOptions().position(latLng).title("维修工位置").icon(
				BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		// The camera jumps straight to the marker at zoom 18, with tilt 0 and bearing 0, without
		// animation.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 0, 0)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map is resumed and paused together with the activity.
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state goes into the same bundle that onCreate later passes back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map's resources when the activity ends.
		mapView.onDestroy();
	}
}
