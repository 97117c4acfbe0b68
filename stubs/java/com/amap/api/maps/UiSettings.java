/*
 * Stand-in for AMap's com.amap.api.maps.UiSettings: the map stand-in's controls. It draws no
 * zoom buttons and takes no rotate or tilt gestures, so those switches have no effect; the
 * logo margin places the stand-in's label (a negative margin pushes it off the view).
 */
package com.amap.api.maps;

public class UiSettings {

	private final TextureMapView mapView;
	private int logoBottomMargin;

	UiSettings(TextureMapView mapView) {
		this.mapView = mapView;
	}

	/** No effect: the stand-in draws no zoom buttons. */
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setLogoBottomMargin(int margin) {
		logoBottomMargin = margin;
		mapView.postInvalidate();
	}

	/** No effect: the stand-in takes no rotate gesture. */
	public void setRotateGesturesEnabled(boolean enabled) {
	}

	/** No effect: the stand-in takes no tilt gesture. */
	public void setTiltGesturesEnabled(boolean enabled) {
	}

	int getLogoBottomMargin() {
		return logoBottomMargin;
	}
}
