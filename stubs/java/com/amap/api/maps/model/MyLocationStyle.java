/*
 * Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: the icon the map stand-in
 * draws at the device's position. The stand-in draws no accuracy circle, so its colours and
 * width have no effect. The type and interval have no effect either: the stand-in never moves
 * the camera by itself, and how often a position arrives is up to the LocationSource that
 * AMap was given.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

	private BitmapDescriptor myLocationIcon;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.myLocationIcon = icon;
		return this;
	}

	/** No effect, see above. */
	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	/** No effect, see above. */
	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	/** No effect, see above. */
	public MyLocationStyle strokeWidth(float width) {
		return this;
	}

	/** No effect, see above. */
	public MyLocationStyle myLocationType(int type) {
		return this;
	}

	/** No effect, see above. */
	public MyLocationStyle interval(long interval) {
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return myLocationIcon;
	}
}
