// Stand-in for AndPermission (com.yanzhenjie.permission.PermissionListener): the callback that
// AndPermission.onRequestPermissionsResult reports to.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    /**
     * 全部权限已授予
     */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /**
     * 有权限被拒绝；deniedPermissions 为被拒绝的权限
     */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
