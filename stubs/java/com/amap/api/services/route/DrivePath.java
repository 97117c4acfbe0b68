/*
 * Stand-in for AMap's com.amap.api.services.route.DrivePath: a driving route planned by the
 * RouteSearch stand-in, as its steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

	private final List<DriveStep> steps;

	DrivePath(List<DriveStep> steps) {
		this.steps = steps;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
