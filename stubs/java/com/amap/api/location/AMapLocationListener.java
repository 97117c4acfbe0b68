/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener: receives the positions that
 * the AMapLocationClient stand-in reports, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
