// Stand-in for the AMap location SDK (a device): it reports the position that Android's LocationManager
// holds. A request posts one report to the main Looper (shadowOf(getMainLooper()).idle() delivers it):
// the last known Location of the "network" provider, else of the "gps" provider (unless setGpsEnable(false)),
// as an AMapLocation (address fields: see AMapLocation), or null when the LocationManager has none.
// A request with minTime != -1 keeps listening: every later fix of those providers (a test calls
// ShadowLocationManager.simulateLocation) is reported too, on the main Looper, until removeUpdates(listener),
// destroy() or destory(). minTime == -1 asks for that one report only.
// No test-only members: a test sets the position through Robolectric's ShadowLocationManager.
package com.amap.api.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean gpsEnable = true;
	// 正在定位的监听器 -> 它的请求
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(minTime, minDistance, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			for (LocationListener forwarder : request.forwarders) {
				locationManager.removeUpdates(forwarder);
			}
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : requests.keySet().toArray(new AMapLocationListener[0])) {
			removeUpdates(listener);
		}
	}

	/** The SDK's misspelt twin of destroy(), which the app also calls. */
	public void destory() {
		destroy();
	}

	private void request(long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		final Request request = new Request();
		requests.put(listener, request);
		if (minTime != -1) {
			listen(LocationManager.NETWORK_PROVIDER, minTime, minDistance, listener, request);
			if (gpsEnable) {
				listen(LocationManager.GPS_PROVIDER, minTime, minDistance, listener, request);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// 已移除或已换成新的请求就不再报告
				if (requests.get(listener) != request) {
					return;
				}
				if (request.forwarders.isEmpty()) {
					requests.remove(listener);
				}
				Location fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (fix == null && gpsEnable) {
					fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				listener.onLocationChanged(fix == null ? (AMapLocation) null : new AMapLocation(fix));
			}
		});
	}

	// 把 Android 这个 provider 之后的位置转给监听器
	private void listen(String provider, long minTime, float minDistance, final AMapLocationListener listener, final Request request) {
		LocationListener forwarder = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (requests.get(listener) == request) {
					listener.onLocationChanged(new AMapLocation(location));
				}
			}
		};
		request.forwarders.add(forwarder);
		locationManager.requestLocationUpdates(provider, minTime, minDistance, forwarder, Looper.getMainLooper());
	}

	private static class Request {
		final List<LocationListener> forwarders = new ArrayList<LocationListener>();
	}
}
