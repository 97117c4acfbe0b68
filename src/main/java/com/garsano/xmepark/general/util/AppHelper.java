/*
 * Static helpers that read this app's version name and version code from its own PackageInfo and
 * the device IMEI from TelephonyManager. Each returns a fixed fallback value instead of throwing
 * the exception it catches.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 应用信息工具类
 */
public class AppHelper {

    /**
     * 版本名，取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details; the basic fields already include the
            // version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 版本号，取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 设备IMEI，需要READ_PHONE_STATE权限，没有权限时返回""
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws SecurityException when the permission is missing; the catch
                // below then leaves imei at its initial value.
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }
}
