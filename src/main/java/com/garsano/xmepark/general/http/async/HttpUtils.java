/*
 * Wraps xUtils POST requests with duplicate suppression and an optional loading dialog. Each
 * request is keyed by its url and string parameters, and while a key is in requestingSet, another
 * call with the same key returns at once. Through end, each request's callback clears the key and
 * closes the loading dialog exactly once, then passes the result or a network error to the
 * caller's HttpCallback.
 */
package com.garsano.xmepark.general.http.async;

import android.content.Context;

import com.garsano.xmepark.general.dialog.ProgressDialog;
import com.garsano.xmepark.general.util.AppLog;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络请求工具类（xUtils3），回调都在主线程
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final int LOADING = 1;

    /**
     * 正在进行中的请求（url + 参数）
     */
    private static final Set<String> requestingSet = new HashSet<>();

    /**
     * POST请求。与正在进行中的请求url和参数都相同时，本次请求直接丢弃，不会回调。
     *
     * @param loading 1 显示加载框，请求结束后关闭
     * @param flag    暂未使用
     */
    public static void postNoRepeat(Context context, String url, RequestParams params, final int loading, boolean flag, final HttpCallback callback) {
        final String requestKey = getRequestKey(url, params);
        if (requestingSet.contains(requestKey)) {
            AppLog.redLog(TAG, "重复请求，已忽略：" + requestKey);
            return;
        }
        requestingSet.add(requestKey);
        if (loading == LOADING) {
            ProgressDialog.getInstance().createLoadingDialog(context);
        }
        // Only params is posted; url is used only to build the duplicate key.
        x.http().post(params, new Callback.CommonCallback<String>() {
            // Set by the first call to end, because onSuccess, onError and onCancelled each end
            // the request and onFinished calls end again afterwards.
            private boolean isEnd = false;

            @Override
            public void onSuccess(String result) {
                end();
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLog.redLog(TAG, requestKey + " " + ex);
                // isOnCallback 为 true 时异常来自 onSuccess 里的回调本身，不再当作网络错误回调一次
                if (!isOnCallback) {
                    end();
                    callback.onNetworkError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                end();
                callback.onNetworkError();
            }

            @Override
            public void onFinished() {
                // Covers the onError case with isOnCallback true, which skipped end, so the key is
                // still released.
                end();
            }

            /**
             * 先关闭加载框、移出进行中的请求，再回调，这样回调里可以再次发起同样的请求
             */
            private void end() {
                if (isEnd) {
                    return;
                }
                isEnd = true;
                requestingSet.remove(requestKey);
                if (loading == LOADING) {
                    ProgressDialog.getInstance().dismissDialog();
                }
            }
        });
    }

    private static String getRequestKey(String url, RequestParams params) {
        // For url "a/list" with params page=1 and size=10, the key is "a/list?page=1&size=10"; a
        // url that already contains "?" gets "&" before every pair. Only string params are part of
        // the key.
        StringBuilder sb = new StringBuilder(url);
        // getStringParams 只读取参数，不会改动参数的存放位置
        for (KeyValue kv : params.getStringParams()) {
            sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(kv.key).append("=").append(kv.value);
        }
        return sb.toString();
    }
}
