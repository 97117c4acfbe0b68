/*
 * Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: how the map stand-in draws
 * the device's position (the icon, and an accuracy circle in the fill and stroke colours).
 * The type and interval have no effect: the stand-in never moves the camera by itself, and
 * how often a position arrives is up to the LocationSource that AMap was given.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

	private BitmapDescriptor myLocationIcon;
	private int radiusFillColor = 0x201A8CFF;
	private int strokeColor = 0xFF1A8CFF;
	private float strokeWidth = 1f;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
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

	public int getRadiusFillColor() {
		return radiusFillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
