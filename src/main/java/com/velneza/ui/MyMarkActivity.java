/*
 * Shows a repair worker's position on a 2D map. onCreate starts the map view, reads the "uid"
 * extra and calls chenkSuggest. That requests one point for the uid while a progress dialog shows.
 * On success the body goes into data and message 1 is posted. The handler reads "weidu" and
 * "jingdu" from the first element of "points", places a marker there and moves the camera to it.
 * The lifecycle overrides forward each event to mapView, which needs them to manage its state.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.CancelableCallback;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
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

public class MyMarkActivity extends Activity {

	private MapView mapView;
	private AMap aMap;
	private MarkerOptions markerOption;
	private Marker marker2;
	/**
	 * Marker and camera target, built with weidu as the first argument and jingdu as the second.
	 */
	private LatLng weizhi;
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2 = null;
	private Handler handler;
	private String data;
	private String uid = "";
	private LatLng latlng;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymark);
		
		mapView = (MapView) findViewById(R.id.map);
		// The map view must get the saved state bundle in its own onCreate before the map is
		// fetched.
		mapView.onCreate(savedInstanceState);
		uid = this.getIntent().getStringExtra("uid");
		init();
		dialog2 = CustomProgressDialog.createDialog(this);
		chenkSuggest();
		// Any message triggers the parse; the what value is not checked.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JSONObject obj;
				try {
					// A JSONException, including one from an empty "points" array at index 0, is
					// printed and no marker is added.
					obj = new JSONObject(data);
					JSONArray array = obj.getJSONArray("points");
					// Only the first point is used, in line with the "count" of "1" in the
					// request.
					JSONObject object = array.getJSONObject(0);
					double weidu = Double.parseDouble(object.getString("weidu"));
					double jingdu = Double.parseDouble(object.getString("jingdu"));
					latlng = new LatLng(jingdu, weidu);
					weizhi = new LatLng(weidu, jingdu);
					addMarkersToMap(weizhi);
					LogUitl.sysLog("添加标记", "ssssssssssss");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
	}

	/**
	 * Fetches the map once; later calls keep the existing instance.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();	
		}
	}
	

	private void addMarkersToMap(LatLng latLng) {
		markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.title("电器管家").snippet("维修工位置");
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.defaultMarker(0));
		marker2 = aMap.addMarker(markerOption);
		// Target weizhi, zoom 18, tilt 0 and bearing 30. weizhi is the same object the caller
		// passed as latLng.
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(weizhi, 18, 0, 30)), null);
	}
	
	   /**
	    * Moves the camera at once, without animation.
	    */
	   private void changeCamera(CameraUpdate update, CancelableCallback callback) {
		   aMap.moveCamera(update);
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


	public void chenkSuggest() {

		// Without a network only a toast appears. Otherwise the dialog is dismissed on success and
		// on failure, and a failure leaves the map without a marker.
		if (Utils.isNetAvaliable(this)) {
			String url = "http://app.repairhub.example/u/baoxiu/weixiugong/weizhi";
			List<NameValuePair> nameValuePai = new ArrayList<NameValuePair>();
			nameValuePai.add(new BasicNameValuePair("uid", uid));
			nameValuePai.add(new BasicNameValuePair("count", "1"));
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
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
			
			// Sends the uid and count pairs to the url built above; the result arrives on
			// callBackNetRight2.
			LoginRightManager l2 = new LoginRightManager(nameValuePai, url,
					callBackNetRight2, this, 1);
			l2.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
