/*
 * Stand-in for AMap's com.amap.api.services.route.DrivePath: a driving route planned by the
 * RouteSearch stand-in, as its steps with their total distance and duration.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

	private final List<DriveStep> steps;
	private final float distance;
	private final long duration;

	DrivePath(List<DriveStep> steps) {
		this.steps = steps;
		float distance = 0;
		float duration = 0;
		for (DriveStep step : steps) {
			distance += step.getDistance();
			duration += step.getDuration();
		}
		this.distance = distance;
		this.duration = Math.round(duration);
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	/** metres */
	public float getDistance() {
		return distance;
	}

	/** seconds */
	public long getDuration() {
		return duration;
	}
}
