// Stand-in for AndPermission's request builder (com.yanzhenjie.permission), made by AndPermission.with.
// send() asks the system for the permissions; the answer comes back through the activity's or
// fragment's onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class Request {

    private Activity activity;
    private Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Activity activity) {
        this.activity = activity;
    }

    Request(Fragment fragment) {
        this.fragment = fragment;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void send() {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
