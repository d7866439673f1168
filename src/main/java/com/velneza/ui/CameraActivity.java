/*
 * Shows one map marker for a location fetched from the server for the uid passed in the launching
 * intent. onCreate forwards its saved state to the MapView, shows a progress dialog and sends the
 * request. The success callback stores the raw reply in data and posts message 1 to the handler.
 * The handler parses the first entry of the reply's points array into latLng, creates the map and
 * marker once through init, then jumps the camera there. Each lifecycle callback is forwarded to
 * the MapView, as the map library needs in order to draw and release the map.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends Activity implements View.OnClickListener,
		AMap.CancelableCallback {

	private MapView mapView;

	private Handler handler;

	private LatLng latLng;
	// 设置移动地图（滑动）
	private static final int SCROLL_BY_PX = 100;
	// 地图对象
	private AMap aMap;

	private LatLng latlng;

	/**
	 * Filled from the reply's jingdu and weidu strings; weidu goes into the LatLng latitude slot
	 * and jingdu into the longitude slot.
	 */
	private double jingdu;
	private double weidu;

	private LatLng two;

	/**
	 * Raw reply body, written by the network callback and read by the handler.
	 */
	private String data;
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2 = null;

	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_activity);
		mapView = (MapView) findViewById(R.id.map);

		// 须在Activity的onCreate()中调用MapView的onCreate()
		mapView.onCreate(savedInstanceState);

		dialog2 = CustomProgressDialog.createDialog(CameraActivity.this);

		uid = getIntent().getStringExtra("uid");
		// 取值完毕

		// 发请求

		chenkSuggest();

		// Created with the no-argument constructor on the thread running onCreate, so
		// handleMessage runs on that thread's looper and may touch the map views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONArray jsonArray = new JSONObject(data)
							.getJSONArray("points");
					// An empty points array makes getJSONObject(0) throw JSONException, which is
					// caught below, so no marker is drawn and the camera does not move.
					JSONObject jb = jsonArray.getJSONObject(0);
					weidu = Double.parseDouble(jb.getString("weidu"));
					jingdu = Double.parseDouble(jb.getString("jingdu"));

					latLng = new LatLng(weidu, jingdu);

					init();

					// Targets latLng at zoom 18 with tilt 0 and bearing 30; init must run first
					// because changeCamera uses aMap.
					changeCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(latLng, 18f,
									0, 30)), null);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				LogUitl.sysLog("添加标记", "ssssssssssss");

			}
		};

	}

	private void init() {

		// The null check gets the map and adds the marker only once, so a repeated reply still
		// moves the camera but adds no second marker.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		aMap.addMarker(new MarkerOptions().position(latLng).icon(
				BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 调用moveCamera来改变可视区域
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Moves the camera at once, without animation; the callback argument is not passed on.
		aMap.moveCamera(update);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void chenkSuggest() {
		if (Utils.isNetAvaliable(CameraActivity.this)) {
			String url = "http://app.repairhub.example/u/baoxiu/weixiugong/weizhi";

			List<NameValuePair> nameValuePai = new ArrayList<NameValuePair>();
			// count is sent as 1, and the handler reads only the first point of the reply.
			nameValuePai.add(new BasicNameValuePair("uid", uid));
			nameValuePai.add(new BasicNameValuePair("count", "1"));

			dialog2.show();

			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// The dismiss is guarded so that a dialog already closed is not dismissed
					// again.
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}

					LogUitl.sysLog("维修工的位置", result);
					data = result;
					handler.sendEmptyMessage(1);

				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}

				}
			};

			new LoginRightManager(nameValuePai, url, callBackNetRight2,
					CameraActivity.this, 1).login(CameraActivity.this);

		} else {
			Toast.makeText(CameraActivity.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
}
