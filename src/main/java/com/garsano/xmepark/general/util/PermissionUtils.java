/*
 * Wraps the AndPermission request builder so that each call asks for a fixed group of Android
 * runtime permissions under its own request code. Callers get the shared instance from getInstance
 * and pass the Activity or support Fragment that is asking. Each method tags its request with a
 * code so the result can be matched to the group that was asked for. The Activity and Fragment
 * versions of the same request do not always ask for the same permissions.
 */
package com.garsano.xmepark.general.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.AndPermission;

/**
 * 权限申请工具类
 */
public class PermissionUtils {
    /**
     * Created on the first getInstance call. The object holds no state of its own, so every caller
     * shares one interchangeable instance.
     */
    static PermissionUtils mInstance = null;
    /**
     * 授权请求码
     */
    public static final int REQUEST_CODE_PERMISSION_CONTACTS = 100;
    /**
     * These codes are distinct, from 100 to 110. The shown methods send only 101, 103, 105, 106,
     * 109 and 110.
     */
    public static final int REQUEST_CODE_PERMISSION_PHONE = 101;
    public static final int REQUEST_CODE_PERMISSION_CALENDAR = 102;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 103;
    public static final int REQUEST_CODE_PERMISSION_SENSORS = 104;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 105;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 106;
    public static final int REQUEST_CODE_PERMISSION_MICROPHONE = 107;
    public static final int REQUEST_CODE_PERMISSION_SMS = 108;
    public static final int REQUEST_CODE_PERMISSION_CUSTOM = 109;
    public static final int REQUEST_CODE_PERMISSION_CAMERA_STORAGE = 110;

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionUtils();
        }
        return mInstance;
    }

    /**
     * 自定义申请
     */
    public void requestCustom(Activity activity){
        // Asks for six permissions at once: storage read and write, phone calls, fine and coarse
        // location, and camera.
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_CUSTOM)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                .send();
    }

    /**
     * 自定义申请
     */
    public void requestCustom(Fragment fragment){
        // Uses the same code 109 as the Activity version but asks only for storage write and the
        // two location permissions. A handler keyed on 109 therefore cannot tell which set was
        // asked for.
        AndPermission.with(fragment)
                .requestCode(REQUEST_CODE_PERMISSION_CUSTOM)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .send();
    }

    /**
     * 相机跟存储空间申请
     */
    public void requestCameraAndStorage(Activity activity) {
        // Asks for camera and storage together under 110, which is separate from 103 (camera only)
        // and 106 (storage only), so their results can be told apart.
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_CAMERA_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }

    /**
     * 相机申请
     */
    public void requestCamera(Activity activity) {
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .send();
    }

    /**
     * 拨号
     */
    public void requestCall(Activity activity) {
        // Sent under the phone code 101, which is the only place CALL_PHONE is asked for on its
        // own.
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_PHONE)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    /**
     * 定位申请
     */
    public void requestLocation(Activity activity) {
        // Fine and coarse location are asked for together under 105, the same code as the Fragment
        // version below.
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .send();
    }

    /**
     * 定位申请
     */
    public void requestLocation(Fragment fragment) {
        AndPermission.with(fragment)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .send();
    }

    /**
     * 存储权限申请
     */
    public void requestStorage(Activity activity) {
        // Read and write storage go together under 106.
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .send();
    }
}
