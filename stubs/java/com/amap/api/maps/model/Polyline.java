/*
 * Stand-in for AMap's com.amap.api.maps.model.Polyline: a line the map stand-in
 * (com.amap.api.maps.AMap) keeps and draws; overlay.DrivingRouteOverlay removes it again.
 */
package com.amap.api.maps.model;

public class Polyline {

	/** Removes this line from the map that holds it (set by AMap). */
	public interface Owner {
		void removePolyline(Polyline polyline);
	}

	private final Owner owner;
	private final PolylineOptions options;

	public Polyline(Owner owner, PolylineOptions options) {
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
