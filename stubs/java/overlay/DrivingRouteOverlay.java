/*
 * Stand-in for AMap's driving route overlay (overlay.DrivingRouteOverlay, which AMap ships as
 * demo source, not in a library). It puts a DrivePath from the RouteSearch stand-in on the
 * map stand-in: one polyline through the start, every step's points and the end, a start
 * marker ("起", green) and an end marker ("终", red). It draws no pass-by points or node icons.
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
	private final float density;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();

	/**
	 * @param throughPointList 途经点, not drawn
	 */
	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
		this.aMap = amap;
		this.drivePath = path;
		this.startPoint = start;
		this.endPoint = end;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/** No effect: the overlay draws no node icons. */
	public void setNodeIconVisibility(boolean visible) {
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
		for (DriveStep step : steps) {
			for (LatLonPoint point : step.getPolyline()) {
				addPoint(points, point);
			}
		}
		addPoint(points, endPoint);
		if (points.size() > 1) {
			polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points)
					.color(ROUTE_COLOR).width(5 * density)));
		}
		addMarker(startPoint, circleIcon(Color.rgb(0x43, 0xA0, 0x47), Color.WHITE, "起"));
		addMarker(endPoint, circleIcon(Color.rgb(0xE5, 0x39, 0x35), Color.WHITE, "终"));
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

	/** A filled circle of 12dp radius with a ring, and a character in the ring's colour. */
	private BitmapDescriptor circleIcon(int fill, int ring, String text) {
		int size = Math.round(24 * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float c = size / 2f;
		paint.setColor(ring);
		canvas.drawCircle(c, c, c, paint);
		paint.setColor(fill);
		canvas.drawCircle(c, c, c - 2 * density, paint);
		paint.setColor(ring);
		paint.setTextSize(size * 0.55f);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = c - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, c, baseline, paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
