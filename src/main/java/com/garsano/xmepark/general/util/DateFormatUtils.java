/*
 * Turns a millisecond count into an hours/minutes/seconds string and leaves out any part that is
 * zero.
 */
package com.garsano.xmepark.general.util;

public class DateFormatUtils {

	/**
	 * 将毫秒转换成x小时x分钟x秒
	 */
	public static String formatTime(Long ms) {
		long ss = 1000L;
		long mi = ss * 60;
		long hh = mi * 60;

		// Hours are not capped at 24. For example, 3,725,000 ms gives 1小时2分钟5秒, and anything under
		// 1000 ms gives an empty string.
		long hour = ms / hh;
		long minute = (ms - hour * hh) / mi;
		long second = (ms - hour * hh - minute * mi) / ss;

		StringBuffer sb = new StringBuffer();
		if (hour > 0) {
			sb.append(hour + "小时");
		}
		if (minute > 0) {
			sb.append(minute + "分钟");
		}
		if (second > 0) {
			sb.append(second + "秒");
		}
		return sb.toString();
	}
}
