/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: the settings
 * FindCarportActivity and GaoDeMapUtils give their AMapLocationClient. The stand-in client
 * uses the interval, GPS-first (which decides the reported provider) and need-address. It
 * reads the position from system properties with no network, Wi-Fi, sensors or cache, so the
 * other settings have nothing to change and are accepted without effect.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	private boolean gpsFirst = false;
	/** 定位间隔, milliseconds */
	private long interval = 2000;
	private boolean needAddress = true;

	/** No effect: the position is a setting whatever the mode. */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
		return this;
	}

	/** No effect: the stand-in makes no network request. */
	public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	/** No effect: the stand-in makes no network request. */
	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}

	/** No effect: the stand-in reads no sensors. */
	public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
		return this;
	}

	/** No effect: the stand-in scans no Wi-Fi. */
	public AMapLocationClientOption setWifiScan(boolean wifiScan) {
		return this;
	}

	/** No effect: every report reads the setting afresh. */
	public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
		return this;
	}

	public boolean isGpsFirst() {
		return gpsFirst;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
