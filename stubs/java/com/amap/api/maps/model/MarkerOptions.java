/*
 * Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: what a marker on the map
 * stand-in looks like and where it is. Given to AMap.addMarkers / AMap.addMarker.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
