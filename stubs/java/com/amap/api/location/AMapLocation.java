/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: one position reported by the
 * AMapLocationClient stand-in. It is an android.location.Location (latitude, longitude,
 * accuracy, provider, speed, bearing, time) with AMap's error code and address fields, so the
 * map stand-in's LocationSource.OnLocationChangedListener takes it as it is.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private int errorCode = 0;
	private String errorInfo = "success";
	private String locationDetail = "";
	private int locationType;
	private int satellites;
	private String country = "";
	private String province = "";
	private String city = "";
	private String cityCode = "";
	private String district = "";
	private String adCode = "";
	private String address = "";
	private String poiName = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	/** 0 成功, otherwise see getErrorInfo */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	/** 1 GPS, 2 network (this stand-in's values) */
	public int getLocationType() {
		return locationType;
	}

	public int getSatellites() {
		return satellites;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiName() {
		return poiName;
	}

	void setError(int errorCode, String errorInfo, String locationDetail) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.locationDetail = locationDetail;
	}

	void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	void setAddressParts(String country, String province, String city, String district,
			String address) {
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}
}
