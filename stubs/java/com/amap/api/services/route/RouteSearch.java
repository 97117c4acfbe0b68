/*
 * Stand-in for AMap's com.amap.api.services.route.RouteSearch (AMap's route servers are not
 * reachable here). It plans a driving route itself: from each point to the next (start, any
 * pass-by points, end) it drives north/south half-way, then east/west, then north/south
 * again, like a street grid. Each leg's distance is the haversine distance in metres and its
 * duration assumes urban traffic at 30 km/h. The result goes to the OnRouteSearchListener
 * through a Handler on the main thread, with rCode 1000. The grid route ignores the drive
 * mode, avoid areas and avoid road of the query.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	/** 成功 */
	private static final int CODE_SUCCESS = 1000;
	/** A start or end point is missing (this stand-in's value; anything but 1000 fails). */
	private static final int CODE_NO_POINT = 3003;
	private static final double EARTH_RADIUS = 6371000d;
	/** 城市平均车速 30 km/h, in metres per second */
	private static final double URBAN_SPEED = 30000d / 3600d;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {

		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {

		private final FromAndTo fromAndTo;
		private final List<LatLonPoint> passedByPoints;

		/** mode, avoidpolygons and avoidRoad do not change the grid route, so they are not kept. */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.passedByPoints = passedByPoints;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public List<LatLonPoint> getPassedByPoints() {
			return passedByPoints;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** 异步驾车路径规划; the listener set at delivery time gets the result */
	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				DriveRouteResult result = planDriveRoute(query);
				if (listener != null) {
					listener.onDriveRouteSearched(result, result != null ? CODE_SUCCESS : CODE_NO_POINT);
				}
			}
		});
	}

	/** null when the query has no start or end point */
	private static DriveRouteResult planDriveRoute(DriveRouteQuery query) {
		if (query == null || query.getFromAndTo() == null
				|| query.getFromAndTo().getFrom() == null || query.getFromAndTo().getTo() == null) {
			return null;
		}
		LatLonPoint start = query.getFromAndTo().getFrom();
		LatLonPoint end = query.getFromAndTo().getTo();
		List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
		stops.add(start);
		if (query.getPassedByPoints() != null) {
			for (LatLonPoint point : query.getPassedByPoints()) {
				if (point != null) {
					stops.add(point);
				}
			}
		}
		stops.add(end);

		List<DriveStep> steps = new ArrayList<DriveStep>();
		for (int i = 0; i + 1 < stops.size(); i++) {
			LatLonPoint a = stops.get(i);
			LatLonPoint b = stops.get(i + 1);
			double midLat = (a.getLatitude() + b.getLatitude()) / 2d;
			LatLonPoint corner1 = new LatLonPoint(midLat, a.getLongitude());
			LatLonPoint corner2 = new LatLonPoint(midLat, b.getLongitude());
			addStep(steps, a, corner1);
			addStep(steps, corner1, corner2);
			addStep(steps, corner2, b);
		}
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(steps));
		return new DriveRouteResult(start, end, paths);
	}

	/** Adds the straight leg a to b, unless it has no length. */
	private static void addStep(List<DriveStep> steps, LatLonPoint a, LatLonPoint b) {
		double distance = haversine(a, b);
		if (distance <= 0) {
			return;
		}
		List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
		polyline.add(a);
		polyline.add(b);
		steps.add(new DriveStep((float) distance, (float) (distance / URBAN_SPEED), polyline));
	}

	/** 两点间球面距离, metres */
	private static double haversine(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2d * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
	}
}
