/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: builds the
 * BitmapDescriptor that FindCarportActivity gives to markers and to the my-location style.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}

	/** A null bitmap (e.g. a resource BitmapFactory could not decode) is drawn as a plain dot. */
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}
}
