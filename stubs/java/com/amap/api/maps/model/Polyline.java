/*
 * Stand-in for AMap's com.amap.api.maps.model.Polyline: a line the map stand-in
 * (com.amap.api.maps.AMap) keeps and draws; overlay.DrivingRouteOverlay removes it again.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Polyline {

	/** the map that holds this line */
	private final AMap owner;
	private final PolylineOptions options;

	public Polyline(AMap owner, PolylineOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public PolylineOptions getOptions() {
		return options;
	}

	public void remove() {
		owner.removePolyline(this);
	}
}
