/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: a marker the map stand-in
 * (com.amap.api.maps.AMap) keeps and draws. Markers compare by identity, which is what
 * FindCarportActivity.onMarkerClick relies on.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

	/** the map that holds this marker */
	private final AMap owner;
	private final LatLng position;
	private final BitmapDescriptor icon;

	public Marker(AMap owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.getPosition();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void remove() {
		owner.removeMarker(this);
	}
}
