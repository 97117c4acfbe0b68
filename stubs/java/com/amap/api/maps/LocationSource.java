/*
 * Stand-in for AMap's com.amap.api.maps.LocationSource: whoever feeds the map stand-in
 * (AMap) the device's position. FindCarportActivity implements it with an AMapLocationClient;
 * AMap.setMyLocationEnabled(true) activates it.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** The map's side: each new position (e.g. an AMapLocation) is drawn as the my-location dot. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
