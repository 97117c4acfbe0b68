/*
 * Stand-in for AMap's com.amap.api.services.route.RouteSearch (AMap's route servers are not
 * reachable here). It plans a driving route itself: from the start it drives north/south
 * half-way, then east/west, then north/south again to the end, like a street grid. The
 * result goes to the OnRouteSearchListener through a Handler on the main thread, with rCode
 * 1000. The grid route ignores the drive mode, pass-by points, avoid areas and avoid road of
 * the query.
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

		/**
		 * mode, passedByPoints, avoidpolygons and avoidRoad do not change the grid route, so
		 * they are not kept.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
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

		List<DriveStep> steps = new ArrayList<DriveStep>();
		double midLat = (start.getLatitude() + end.getLatitude()) / 2d;
		LatLonPoint corner1 = new LatLonPoint(midLat, start.getLongitude());
		LatLonPoint corner2 = new LatLonPoint(midLat, end.getLongitude());
		addStep(steps, start, corner1);
		addStep(steps, corner1, corner2);
		addStep(steps, corner2, end);
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(steps));
		return new DriveRouteResult(start, end, paths);
	}

	/** Adds the straight leg a to b, unless it has no length. */
	private static void addStep(List<DriveStep> steps, LatLonPoint a, LatLonPoint b) {
		if (a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude()) {
			return;
		}
		List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
		polyline.add(a);
		polyline.add(b);
		steps.add(new DriveStep(polyline));
	}
}
