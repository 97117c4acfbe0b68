/*
 * Builds a readable report from an AMap location fix. The shape of the result depends on whether
 * the fix succeeded and on whether it came from GPS.
 */
package com.garsano.xmepark.general.util.maputil;

import com.amap.api.location.AMapLocation;

public class Utils {
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_START = 0;

	/**
	 * 获取定位的具体信息
	 */
	public synchronized static String getLocationStr(AMapLocation location, int msgType) {
		// A missing fix yields null rather than an empty string.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// 判断是否定位成功
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			// For a GPS fix, the full multi-line report, including speed, bearing and satellite
			// count, is returned at this point.
			if (location.getProvider().equalsIgnoreCase(
					android.location.LocationManager.GPS_PROVIDER)) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : "
						+ location.getSatellites() + "\n");
				return sb.toString();
			} else {
				// 国家信息
				sb.append("国    家    : " + location.getCountry() + "\n");
				// 省信息
				sb.append("省            : " + location.getProvince() + "\n");
				// 城市信息
				sb.append("市            : " + location.getCity() + "\n");
				// 城市编码
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				// 区或县的信息
				sb.append("区            : " + location.getDistrict() + "\n");
				// 地区编码
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				// 地址信息
				sb.append("地    址    : " + location.getAddress() + "\n");
				// 兴趣点信息
				sb.append("兴趣点    : " + location.getPoiName()+"\n");
				// For a fix that is not from GPS, only the address, longitude and latitude are
				// returned, joined by commas, such as "addr,118.1,24.4". The lines appended above
				// are not part of the result.
				return location.getAddress()+","+location.getLongitude()+","+location.getLatitude();
			}
		} else {
			// 定位失败
			sb.append("定位失败"+"\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// Reached only on failure. It returns the error code, error info and location detail, one
		// per line.
		return sb.toString();
	}
}
