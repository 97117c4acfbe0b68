/*
 * Stand-in for AMap's com.amap.api.services.route.DriveStep: one straight leg of a driving
 * route planned by the RouteSearch stand-in.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

	private final float distance;
	private final float duration;
	private final List<LatLonPoint> polyline;

	DriveStep(float distance, float duration, List<LatLonPoint> polyline) {
		this.distance = distance;
		this.duration = duration;
		this.polyline = polyline;
	}

	/** metres */
	public float getDistance() {
		return distance;
	}

	/** seconds */
	public float getDuration() {
		return duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
