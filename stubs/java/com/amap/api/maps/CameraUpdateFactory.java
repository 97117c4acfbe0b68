/*
 * Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory: the camera moves
 * FindCarportActivity asks of the map stand-in (AMap).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

	/** 移动中心点，缩放级别不变 */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN);
	}

	/** 移动中心点并设置缩放级别 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
