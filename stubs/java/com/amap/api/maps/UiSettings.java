/*
 * Stand-in for AMap's com.amap.api.maps.UiSettings: the map stand-in's controls. It draws no
 * zoom buttons or logo and takes no rotate or tilt gestures, so these switches have no effect.
 */
package com.amap.api.maps;

public class UiSettings {

	/** No effect: the stand-in draws no zoom buttons. */
	public void setZoomControlsEnabled(boolean enabled) {
	}

	/** No effect: the stand-in draws no logo. */
	public void setLogoBottomMargin(int margin) {
	}

	/** No effect: the stand-in takes no rotate gesture. */
	public void setRotateGesturesEnabled(boolean enabled) {
	}

	/** No effect: the stand-in takes no tilt gesture. */
	public void setTiltGesturesEnabled(boolean enabled) {
	}
}
