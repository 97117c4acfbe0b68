/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the picture of a marker or
 * of the my-location dot. It holds either a Bitmap or a drawable resource id; the map
 * stand-in (TextureMapView) resolves the id with its own Resources when it draws.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** null when the descriptor came from a resource id, or from a null Bitmap */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 0 when the descriptor came from a Bitmap */
	public int getResourceId() {
		return resourceId;
	}
}
