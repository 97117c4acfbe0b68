/*
 * Stand-in for AMap's com.amap.api.maps.model.CameraPosition: where the map stand-in
 * (TextureMapView) looks, handed to AMap.OnCameraChangeListener.
 */
package com.amap.api.maps.model;

public class CameraPosition {

	/** 地图中心点 */
	public final LatLng target;
	/** 缩放级别: at zoom z the whole world is 256 * 2^z dp wide */
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
