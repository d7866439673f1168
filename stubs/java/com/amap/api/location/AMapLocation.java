// Stand-in for the AMap location SDK (a device): the position the stand-in LocationManagerProxy reports.
// It is the android.location.Location that Android's LocationManager holds; the address fields are read
// from that Location's extras Bundle under these keys (empty string when a key is absent):
//   "province", "city", "district", "cityCode", "adCode", "address"
// A test sets them with Location.setExtras(bundle) before handing the Location to ShadowLocationManager.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return extra("province");
	}

	public String getCity() {
		return extra("city");
	}

	public String getDistrict() {
		return extra("district");
	}

	public String getCityCode() {
		return extra("cityCode");
	}

	public String getAdCode() {
		return extra("adCode");
	}

	public String getAddress() {
		return extra("address");
	}

	private String extra(String key) {
		Bundle extras = getExtras();
		String value = extras == null ? null : extras.getString(key);
		return value == null ? "" : value;
	}
}
