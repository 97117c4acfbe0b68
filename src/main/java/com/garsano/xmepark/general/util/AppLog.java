package com.garsano.xmepark.general.util;

import android.util.Log;

import com.garsano.xmepark.general.base.ApiConfig;

/**
 * 日志工具类
 */
public class AppLog {

    /**
     * 打印error级别日志。ApiConfig.IS_LOG 为 false 时不打印；init 之前它是 null，此时照常打印。
     */
    public static void redLog(String tag, String msg) {
        if (Boolean.FALSE.equals(ApiConfig.IS_LOG)) {
            return;
        }
        // Log.e 不接受 null 的 msg
        Log.e(tag, msg == null ? "null" : msg);
    }
}
