/*
 * Stand-in for AMap's driving route overlay (overlay.DrivingRouteOverlay, which AMap ships as
 * demo source, not in a library). It puts a DrivePath from the RouteSearch stand-in on the
 * map stand-in: one polyline through the start, every step's points and the end, a start
 * marker ("起", green), an end marker ("终", red), a marker per pass-by point ("途", orange)
 * and, when node icons are visible, a small marker where each step begins.
 */
package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

	private static final int ROUTE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

	private final AMap aMap;
	private final DrivePath drivePath;
	private final LatLonPoint startPoint;
	private final LatLonPoint endPoint;
	private final List<LatLonPoint> throughPointList;
	private final float density;
	private boolean nodeIconVisible = true;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();

	/**
	 * @param throughPointList 途经点, may be null
	 */
	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
		this.aMap = amap;
		this.drivePath = path;
		this.startPoint = start;
		this.endPoint = end;
		this.throughPointList = throughPointList;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/** 是否显示每一步起点的节点图标; applies to the next addToMap */
	public void setNodeIconVisibility(boolean visible) {
		nodeIconVisible = visible;
	}

	/** 去掉本路线在地图上的线和marker */
	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		for (Polyline polyline : polylines) {
			polyline.remove();
		}
		markers.clear();
		polylines.clear();
	}

	/** 添加路线到地图 */
	public void addToMap() {
		List<LatLng> points = new ArrayList<LatLng>();
		addPoint(points, startPoint);
		List<DriveStep> steps = drivePath != null ? drivePath.getSteps() : new ArrayList<DriveStep>();
		for (int i = 0; i < steps.size(); i++) {
			List<LatLonPoint> stepPoints = steps.get(i).getPolyline();
			for (LatLonPoint point : stepPoints) {
				addPoint(points, point);
			}
			// 第一步从起点出发，起点已有图标
			if (nodeIconVisible && i > 0 && !stepPoints.isEmpty()) {
				addMarker(stepPoints.get(0), circleIcon(Color.WHITE, ROUTE_COLOR, null, 7));
			}
		}
		addPoint(points, endPoint);
		if (points.size() > 1) {
			polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points)
					.color(ROUTE_COLOR).width(5 * density)));
		}
		if (throughPointList != null) {
			for (LatLonPoint point : throughPointList) {
				addMarker(point, circleIcon(Color.rgb(0xFB, 0x8C, 0x00), Color.WHITE, "途", 12));
			}
		}
		addMarker(startPoint, circleIcon(Color.rgb(0x43, 0xA0, 0x47), Color.WHITE, "起", 12));
		addMarker(endPoint, circleIcon(Color.rgb(0xE5, 0x39, 0x35), Color.WHITE, "终", 12));
	}

	/** Adds a point unless it is missing or repeats the last one. */
	private static void addPoint(List<LatLng> points, LatLonPoint point) {
		if (point == null) {
			return;
		}
		if (!points.isEmpty()) {
			LatLng last = points.get(points.size() - 1);
			if (last.latitude == point.getLatitude() && last.longitude == point.getLongitude()) {
				return;
			}
		}
		points.add(new LatLng(point.getLatitude(), point.getLongitude()));
	}

	private void addMarker(LatLonPoint point, BitmapDescriptor icon) {
		if (point == null) {
			return;
		}
		markers.add(aMap.addMarker(new MarkerOptions()
				.position(new LatLng(point.getLatitude(), point.getLongitude())).icon(icon)));
	}

	/** A filled circle with a ring, and an optional character in the ring's colour. */
	private BitmapDescriptor circleIcon(int fill, int ring, String text, int radiusDp) {
		int size = Math.round(2 * radiusDp * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float c = size / 2f;
		paint.setColor(ring);
		canvas.drawCircle(c, c, c, paint);
		paint.setColor(fill);
		canvas.drawCircle(c, c, c - 2 * density, paint);
		if (text != null) {
			paint.setColor(ring);
			paint.setTextSize(size * 0.55f);
			paint.setTextAlign(Paint.Align.CENTER);
			float baseline = c - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(text, c, baseline, paint);
		}
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
