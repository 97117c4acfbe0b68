/*
 * Stand-in for AMap's com.amap.api.maps.TextureMapView (the served map SDK ships only native
 * renderer libraries). A plain View: it draws the state its AMap keeps, projected (Web
 * Mercator) around the camera target: lines for polylines, icons or dots for markers, and the
 * device's position. A tap on a marker goes to AMap.OnMarkerClickListener.
 * activity_find_carport inflates it, so it has the (Context, AttributeSet) constructor.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class TextureMapView extends View {

	private static final String KEY_LAT = "amap.camera.lat";
	private static final String KEY_LNG = "amap.camera.lng";
	private static final String KEY_ZOOM = "amap.camera.zoom";

	private final AMap aMap;
	private final float density;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean loaded = false;

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		aMap = new AMap(this);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStyle(Paint.Style.FILL);
		setClickable(true);
	}

	/** 恢复保存的镜头位置 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			aMap.restoreCamera(new CameraPosition(new LatLng(
					savedInstanceState.getDouble(KEY_LAT),
					savedInstanceState.getDouble(KEY_LNG)),
					savedInstanceState.getFloat(KEY_ZOOM)));
		}
	}

	public AMap getMap() {
		return aMap;
	}

	/** A plain View has no render thread to resume. */
	public void onResume() {
	}

	/** A plain View has no render thread to pause. */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = aMap.getCameraPosition();
		outState.putDouble(KEY_LAT, camera.target.latitude);
		outState.putDouble(KEY_LNG, camera.target.longitude);
		outState.putFloat(KEY_ZOOM, camera.zoom);
	}

	/** Stops the LocationSource and drops every marker and line. */
	public void onDestroy() {
		aMap.destroy();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 地图第一次有尺寸时即为加载完成
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			post(new Runnable() {

				@Override
				public void run() {
					aMap.mapLoaded();
				}
			});
		}
	}

	// ---- projection ----

	/** Web Mercator x of a longitude, 0..1 across the world */
	private static double worldX(double longitude) {
		return (longitude + 180d) / 360d;
	}

	/** Web Mercator y of a latitude, 0 at the north edge, 1 at the south edge */
	private static double worldY(double latitude) {
		double lat = Math.max(-85.05d, Math.min(85.05d, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
	}

	/** 整个世界的宽度 in pixels at a zoom level */
	private double worldSize(float zoom) {
		return 256d * Math.pow(2d, zoom) * density;
	}

	private PointF toScreen(LatLng latLng, CameraPosition camera) {
		double size = worldSize(camera.zoom);
		float x = (float) ((worldX(latLng.longitude) - worldX(camera.target.longitude)) * size + getWidth() / 2f);
		float y = (float) ((worldY(latLng.latitude) - worldY(camera.target.latitude)) * size + getHeight() / 2f);
		return new PointF(x, y);
	}

	/** The camera that shows every marker, keeping the zoom when the view has no size yet. */
	CameraUpdate fitMarkers(List<Marker> list, float currentZoom) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Marker marker : list) {
			double x = worldX(marker.getPosition().longitude);
			double y = worldY(marker.getPosition().latitude);
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		double centreY = (minY + maxY) / 2d;
		// worldY 的反函数
		double centreLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * centreY))));
		double centreLng = (minX + maxX) / 2d * 360d - 180d;
		float zoom = currentZoom;
		float padding = 48 * density;
		double spanX = maxX - minX;
		double spanY = maxY - minY;
		if (getWidth() > 2 * padding && getHeight() > 2 * padding && (spanX > 0 || spanY > 0)) {
			double fitX = spanX > 0 ? (getWidth() - 2 * padding) / (spanX * 256d * density) : Double.MAX_VALUE;
			double fitY = spanY > 0 ? (getHeight() - 2 * padding) / (spanY * 256d * density) : Double.MAX_VALUE;
			zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2d));
			zoom = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
		}
		return CameraUpdateFactory.newLatLngZoom(new LatLng(centreLat, centreLng), zoom);
	}

	// ---- drawing ----

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		CameraPosition camera = aMap.getCameraPosition();

		for (Polyline polyline : aMap.getPolylines()) {
			PolylineOptions options = polyline.getOptions();
			linePaint.setColor(options.getColor());
			linePaint.setStrokeWidth(options.getWidth());
			PointF last = null;
			for (LatLng point : options.getPoints()) {
				PointF p = toScreen(point, camera);
				if (last != null) {
					canvas.drawLine(last.x, last.y, p.x, p.y, linePaint);
				}
				last = p;
			}
		}

		for (Marker marker : aMap.getMarkers()) {
			if (marker.getPosition() == null) {
				continue;
			}
			PointF p = toScreen(marker.getPosition(), camera);
			RectF bounds = iconBounds(marker.getIcon(), p, true);
			if (bounds != null) {
				drawIcon(canvas, marker.getIcon(), bounds);
			} else {
				drawDot(canvas, p, Color.rgb(0xE5, 0x39, 0x35));
			}
		}

		Location location = aMap.getMyLocation();
		if (location != null) {
			drawMyLocation(canvas, location, camera);
		}
	}

	private void drawMyLocation(Canvas canvas, Location location, CameraPosition camera) {
		MyLocationStyle style = aMap.getMyLocationStyle();
		PointF p = toScreen(new LatLng(location.getLatitude(), location.getLongitude()), camera);
		RectF bounds = iconBounds(style.getMyLocationIcon(), p, false);
		if (bounds != null) {
			drawIcon(canvas, style.getMyLocationIcon(), bounds);
		} else {
			drawDot(canvas, p, Color.rgb(0x1A, 0x8C, 0xFF));
		}
	}

	private void drawDot(Canvas canvas, PointF p, int color) {
		fillPaint.setColor(Color.WHITE);
		canvas.drawCircle(p.x, p.y, 8 * density, fillPaint);
		fillPaint.setColor(color);
		canvas.drawCircle(p.x, p.y, 6 * density, fillPaint);
	}

	@SuppressWarnings("deprecation")
	private Drawable resourceDrawable(BitmapDescriptor icon) {
		try {
			return getResources().getDrawable(icon.getResourceId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Where an icon is drawn: a marker's icon stands on its point (bottom centre), the
	 * my-location icon is centred on it. null when there is nothing to draw.
	 */
	private RectF iconBounds(BitmapDescriptor icon, PointF p, boolean standOnPoint) {
		if (icon == null) {
			return null;
		}
		float w;
		float h;
		Bitmap bitmap = icon.getBitmap();
		if (bitmap != null) {
			w = bitmap.getWidth();
			h = bitmap.getHeight();
		} else if (icon.getResourceId() != 0) {
			Drawable drawable = resourceDrawable(icon);
			if (drawable == null) {
				return null;
			}
			w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24 * density;
			h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24 * density;
		} else {
			return null;
		}
		float top = standOnPoint ? p.y - h : p.y - h / 2f;
		return new RectF(p.x - w / 2f, top, p.x + w / 2f, top + h);
	}

	private void drawIcon(Canvas canvas, BitmapDescriptor icon, RectF bounds) {
		if (icon.getBitmap() != null) {
			canvas.drawBitmap(icon.getBitmap(), null, bounds, null);
		} else {
			Drawable drawable = resourceDrawable(icon);
			drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
			drawable.draw(canvas);
		}
	}

	// ---- taps ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Marker marker = markerAt(event.getX(), event.getY());
			if (marker != null && aMap.markerClicked(marker)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** The top-most marker under a point: its icon, or a dot of 16dp around it. */
	private Marker markerAt(float x, float y) {
		CameraPosition camera = aMap.getCameraPosition();
		List<Marker> markers = aMap.getMarkers();
		float slop = 16 * density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() == null) {
				continue;
			}
			PointF p = toScreen(marker.getPosition(), camera);
			RectF bounds = iconBounds(marker.getIcon(), p, true);
			if (bounds == null) {
				bounds = new RectF(p.x - slop, p.y - slop, p.x + slop, p.y + slop);
			}
			if (bounds.contains(x, y)) {
				return marker;
			}
		}
		return null;
	}
}
