/*
 * Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera move made by
 * CameraUpdateFactory and carried out by AMap.moveCamera / animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;
	/** NaN keeps the current zoom */
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition current) {
		return new CameraPosition(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
