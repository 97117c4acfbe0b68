/*
 * Stand-in for AMap's com.amap.api.services.route.DriveStep: one straight leg of a driving
 * route planned by the RouteSearch stand-in.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

	private final List<LatLonPoint> polyline;

	DriveStep(List<LatLonPoint> polyline) {
		this.polyline = polyline;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
