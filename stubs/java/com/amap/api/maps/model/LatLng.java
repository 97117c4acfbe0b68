/*
 * Stand-in for AMap's com.amap.api.maps.model.LatLng (the AMap map SDK's renderer is not
 * usable here): a latitude/longitude pair, as FindCarportActivity and NaviActivity build it
 * and FindCarportActivity reads it back.
 */
package com.amap.api.maps.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
