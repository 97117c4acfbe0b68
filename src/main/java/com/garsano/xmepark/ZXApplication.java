/*
 * Application subclass that, on startup, stores itself in a static field, initializes ApiConfig
 * and xUtils, creates and registers the WeChat API object in msgApi, and installs lifecycle
 * callbacks that keep activityList in step with the running activities. finishAllActivity and exit
 * walk that list to close the tracked screens. getInstance returns null until onCreate has run.
 */
package com.garsano.xmepark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.garsano.xmepark.general.base.ApiConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化接口配置、xUtils、微信支付，并记录打开的界面
 */
public class ZXApplication extends Application {

    private static ZXApplication instance;
    /**
     * Activities in creation order; each is added in onActivityCreated and removed in
     * onActivityDestroyed, so the list holds only activities not yet destroyed.
     */
    private List<Activity> activityList = new LinkedList<>();
    public IWXAPI msgApi;

    public static ZXApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiConfig.init(this);
        x.Ext.init(this);
        msgApi = WXAPIFactory.createWXAPI(this, ApiConfig.APP_ID);
        msgApi.registerApp(ApiConfig.APP_ID);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivity() {
        // Walks a copy so that removals made by onActivityDestroyed never change the list being
        // iterated; activities already finishing are skipped rather than finished a second time.
        for (Activity activity : new LinkedList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出程序
     */
    public void exit() {
        finishAllActivity();
    }

    /**
     * 判断微信是否安装及支持
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // Builds a separate API object instead of using msgApi, so this static check needs no
        // application instance; it returns true only when WeChat is installed and also reports
        // support for the API.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiConfig.APP_ID, false);
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
