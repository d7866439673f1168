// Stand-in for the AMap location SDK (a device): the listener the app's screens implement. It extends
// Android's LocationListener because the app overrides those methods too; the stand-in only ever calls
// onLocationChanged(AMapLocation).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
