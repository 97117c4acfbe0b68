/*
 * Stand-in for AMap's com.amap.api.maps.AMap (the served map SDK ships only native renderer
 * libraries). It keeps what it is given: markers, polylines, the camera and the device's
 * position from the LocationSource. TextureMapView draws that state and passes marker taps
 * back to the OnMarkerClickListener.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		/** true when the tap was handled */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition cameraPosition);

		void onCameraChangeFinish(CameraPosition cameraPosition);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;
	/** 默认缩放级别, before anyone moves the camera */
	private static final float DEFAULT_ZOOM = 10f;

	private final TextureMapView mapView;
	private final UiSettings uiSettings;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM);

	private OnMapLoadedListener onMapLoadedListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnCameraChangeListener onCameraChangeListener;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle = new MyLocationStyle();
	private Location myLocation;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {

		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			mapView.postInvalidate();
		}
	};

	AMap(TextureMapView mapView) {
		this.mapView = mapView;
		this.uiSettings = new UiSettings();
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** 设置定位源; if my-location is already on, the new source starts at once */
	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		mapView.postInvalidate();
	}

	/** true activates the LocationSource, false deactivates it and hides the dot */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
		if (!enabled) {
			myLocation = null;
		}
		mapView.postInvalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		mapView.postInvalidate();
		return marker;
	}

	/**
	 * Adds the markers in list order. moveToCenter = true moves the camera so that all of them
	 * fit the view.
	 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		for (MarkerOptions option : options) {
			added.add(addMarker(option));
		}
		if (moveToCenter && !added.isEmpty()) {
			moveCamera(mapView.fitMarkers(added, cameraPosition.zoom));
		}
		return added;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		mapView.postInvalidate();
		return polyline;
	}

	/** 清除地图上所有的marker和线; the my-location dot stays */
	public void clear() {
		markers.clear();
		polylines.clear();
		mapView.postInvalidate();
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition moved = update.applyTo(cameraPosition);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom));
		cameraPosition = new CameraPosition(moved.target, zoom);
		mapView.postInvalidate();
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
			onCameraChangeListener.onCameraChangeFinish(cameraPosition);
		}
	}

	/** The stand-in does not animate: the camera jumps to its end position. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/** Marker.remove */
	public void removeMarker(Marker marker) {
		if (markers.remove(marker)) {
			mapView.postInvalidate();
		}
	}

	/** Polyline.remove */
	public void removePolyline(Polyline polyline) {
		if (polylines.remove(polyline)) {
			mapView.postInvalidate();
		}
	}

	// ---- state read by TextureMapView ----

	CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	void restoreCamera(CameraPosition position) {
		cameraPosition = position;
	}

	List<Marker> getMarkers() {
		return markers;
	}

	List<Polyline> getPolylines() {
		return polylines;
	}

	MyLocationStyle getMyLocationStyle() {
		return myLocationStyle;
	}

	Location getMyLocation() {
		return myLocationEnabled ? myLocation : null;
	}

	void mapLoaded() {
		if (onMapLoadedListener != null) {
			onMapLoadedListener.onMapLoaded();
		}
	}

	/** @return true when the OnMarkerClickListener handled the tap */
	boolean markerClicked(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	void destroy() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		myLocationEnabled = false;
		myLocation = null;
		clear();
	}
}
