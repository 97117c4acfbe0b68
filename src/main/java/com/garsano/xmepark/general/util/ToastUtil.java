/*
 * Shows short toasts from a string or from a string resource id.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId 不是字符串资源时（例如地图搜索返回的错误码），直接显示这个数字
     */
    public static void toastShow(Context context, int resId) {
        String msg;
        try {
            // An int that is not a string resource, such as 27, is shown as the text "27".
            msg = context.getString(resId);
        } catch (Resources.NotFoundException e) {
            msg = String.valueOf(resId);
        }
        toastShow(context, msg);
    }
}
