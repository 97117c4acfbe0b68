/*
 * Wraps HttpUtils.postNoRepeat so each screen gets a decoded response instead of raw text. The
 * response body is logged, decoded by Gson into the class the caller passes, read as a BaseEntity,
 * and sent to RequestCallBack by its code: 1 or 2 means success, 3 means the login has lapsed,
 * anything else is a failure. A lapsed login clears the "x_is_login" preference, reports the
 * failure, opens LoginActivity and then asks ZXApplication to finish all activities. The two entry
 * points share this flow and differ only in the loading value they pass.
 */
package com.garsano.xmepark.general.base;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garsano.xmepark.R;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.general.http.async.HttpCallback;
import com.garsano.xmepark.general.http.async.HttpUtils;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.section.login.LoginActivity;

import org.xutils.http.RequestParams;

/**
 * 网络请求基本类
 */

public class BaseApi {

    private static final String TAG = "BaseApi";
    /**
     * Passed as the loading argument by post; postNoLoading passes 0 in its place, and, as its
     * comment says, that form shows no loading box.
     */
    private static final int LOADING = 1;

    /**
     * clazz must be BaseEntity or a subclass, since the decoded object is cast to it; url must not
     * be null because it is trimmed before sending.
     */
    public static void post(final Context context, String url, RequestParams params, final RequestCallBack callback, final Class<?> clazz) {
        // Leading and trailing spaces are trimmed from the path before it is handed to HttpUtils.
        HttpUtils.postNoRepeat(context, url.trim(), params, LOADING, false, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                AppLog.redLog(TAG, result);
                Gson gson = new Gson();
                try {
                    // A class that is not a BaseEntity, malformed JSON, or a body that decodes to
                    // null all throw here or on getCode, and land in the catch below.
                    BaseEntity baseEntity = (BaseEntity) gson.fromJson(result, clazz);
                    // Codes 1 and 2 are both treated as success; the code is passed on so the
                    // caller can still tell them apart.
                    if (baseEntity.getCode() == 1 || baseEntity.getCode() == 2) {
                        //成功
                        callback.onSuccess(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                    } else if (baseEntity.getCode() == 3) {
                        //登录失效,退出到登录界面;
                        SharedPreferencesUtil.saveBoolean("x_is_login", false);//登录失效
                        // The callback runs before the login screen opens and the activities are
                        // finished, so the caller still hears about the failure.
                        callback.onFailure(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                        // Starts LoginActivity from the given context before finishAllActivity
                        // runs, so the login screen is launched while the current screens are
                        // still being closed.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ZXApplication.getInstance().finishAllActivity();
                    } else {
                        //其他错误码
                        callback.onFailure(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                    }
                } catch (Exception e) {
                    // The try also covers the caller's own onSuccess and onFailure, so an
                    // exception thrown inside them is reported here as a network error too.
                    e.printStackTrace();
                    callback.onNetworkError(context.getString(R.string.net_error));
                }
            }

            @Override
            public void onNetworkError() {
                // A transport failure and a bad response both reach the caller as the same
                // net_error text.
                callback.onNetworkError(context.getString(R.string.net_error));
            }

            // Upload and download progress is ignored.
            @Override
            public void onProgress(int total, int current) {

            }
        });
    }

    //无加载框进度条封装
    public static void postNoLoading(final Context context, String url, RequestParams params, final RequestCallBack callback, final Class<?> clazz) {
        // Same flow as post with 0 as the loading value; any change to the code handling above
        // should be made in both methods.
        HttpUtils.postNoRepeat(context, url.trim(), params, 0, false, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                AppLog.redLog(TAG, result);
                Gson gson = new Gson();
                try {
                    BaseEntity baseEntity = (BaseEntity) gson.fromJson(result, clazz);
                    if (baseEntity.getCode() == 1 || baseEntity.getCode() == 2) {
                        //成功
                        callback.onSuccess(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                    } else if (baseEntity.getCode() == 3) {
                        //登录失效
                        SharedPreferencesUtil.saveBoolean("x_is_login", false);//登录失效
                        callback.onFailure(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ZXApplication.getInstance().finishAllActivity();
                    } else {
                        //其他错误码
                        callback.onFailure(baseEntity.getCode(), baseEntity.getMsg(), baseEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetworkError(context.getString(R.string.net_error));
                }
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError(context.getString(R.string.net_error));
            }

            @Override
            public void onProgress(int total, int current) {

            }
        });
    }

    /**
     * The entity handed back is the decoded object of the class given to post, so T should match
     * that class.
     */
    public interface RequestCallBack<T> {

        void onSuccess(int code, String msg, T entity);

        void onFailure(int code, String msg, T entity);

        void onNetworkError(String message);
    }
}
