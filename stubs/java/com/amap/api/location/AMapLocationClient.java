/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient: the device's position
 * finder. The position is a setting, read afresh for every report from Java system
 * properties:
 *   amap.lat, amap.lng   degrees (default 24.4798, 118.0894, near the stub server's lots)
 *   amap.address         e.g. "福建省厦门市思明区"; province, city and district are read off it
 *   amap.accuracy        metres (default 30)
 * After startLocation it reports at once and then every option interval, through a Handler
 * on the main thread, until stopLocation or onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private static final String DEFAULT_LAT = "24.4798";
	private static final String DEFAULT_LNG = "118.0894";
	private static final String DEFAULT_ADDRESS = "福建省厦门市思明区";
	private static final String DEFAULT_ACCURACY = "30";
	/** errorCode when the setting is not a valid position (this stand-in's value) */
	private static final int ERROR_BAD_SETTING = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started = false;

	private final Runnable reportTask = new Runnable() {

		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocation location = readLocation();
			if (listener != null) {
				listener.onLocationChanged(location);
			}
			// 监听里可能已经停止定位
			if (started) {
				handler.postDelayed(this, Math.max(1000, option.getInterval()));
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option != null ? option : new AMapLocationClientOption();
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		handler.post(reportTask);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(reportTask);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation readLocation() {
		boolean gps = option.isGpsFirst();
		AMapLocation location = new AMapLocation(gps ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER);
		location.setTime(System.currentTimeMillis());
		String lat = System.getProperty("amap.lat", DEFAULT_LAT);
		String lng = System.getProperty("amap.lng", DEFAULT_LNG);
		String accuracy = System.getProperty("amap.accuracy", DEFAULT_ACCURACY);
		double latitude;
		double longitude;
		try {
			latitude = Double.parseDouble(lat.trim());
			longitude = Double.parseDouble(lng.trim());
			location.setAccuracy(Float.parseFloat(accuracy.trim()));
		} catch (NumberFormatException e) {
			location.setError(ERROR_BAD_SETTING, "定位设置无效",
					"amap.lat=" + lat + " amap.lng=" + lng + " amap.accuracy=" + accuracy);
			return location;
		}
		if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
			location.setError(ERROR_BAD_SETTING, "定位设置无效",
					"amap.lat=" + lat + " amap.lng=" + lng);
			return location;
		}
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setLocationType(gps ? 1 : 2);
		if (option.isNeedAddress()) {
			String address = System.getProperty("amap.address", DEFAULT_ADDRESS);
			// 按行政区划后缀拆出省、市、区
			String rest = address;
			String province = prefixThrough(rest, "省", "自治区");
			rest = rest.substring(province.length());
			String city = prefixThrough(rest, "市", "自治州");
			rest = rest.substring(city.length());
			String district = prefixThrough(rest, "区", "县");
			location.setAddressParts(address.length() > 0 ? "中国" : "", province, city,
					district, address);
		}
		return location;
	}

	/** The start of text up to and including the first of the suffixes found, or "". */
	private static String prefixThrough(String text, String... suffixes) {
		int end = -1;
		for (String suffix : suffixes) {
			int i = text.indexOf(suffix);
			if (i >= 0 && (end < 0 || i + suffix.length() < end)) {
				end = i + suffix.length();
			}
		}
		return end < 0 ? "" : text.substring(0, end);
	}
}
