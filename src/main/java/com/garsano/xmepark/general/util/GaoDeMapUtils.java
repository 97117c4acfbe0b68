/*
 * Gets a device location through the AMap location SDK and hands the first result that carries a
 * city to one listener. A single lazily created instance owns one location client, built once with
 * high accuracy and reverse-geocoded addresses, with this object as its location listener.
 * initLocation stores the listener and starts locating. Each update goes through
 * onLocationChanged: a result with a city stops the client and reports success, and anything else
 * reports failure while the client keeps running. destroyLocation releases the client, and a later
 * initLocation builds a new one.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具类：定位成功（带城市）一次后停止定位
 */
public class GaoDeMapUtils implements AMapLocationListener {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the listener
     * and client are shared by every caller.
     */
    private static GaoDeMapUtils mInstance = null;
    private AMapLocationClient locationClient;
    private GaoDeLocationListener listener;

    public static GaoDeMapUtils getInstance() {
        if (mInstance == null) {
            mInstance = new GaoDeMapUtils();
        }
        return mInstance;
    }

    /**
     * 开始定位。The client is built once; a later call replaces the listener and starts again.
     */
    public void initLocation(Context context, GaoDeLocationListener listener) {
        this.listener = listener;
        if (locationClient == null) {
            // The application context keeps the client from holding on to the calling screen.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationMode.Hight_Accuracy);// 高精度模式
            option.setNeedAddress(true);// 返回逆地理地址信息，onSuccess 需要城市
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        listener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Cleared so that the next initLocation builds and configures a fresh client.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // After destroyLocation the listener is null, so late updates are dropped.
        if (listener == null) {
            return;
        }
        // Callers read getCity() directly, so a fix without a city counts as a failure.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0
                && !TextUtils.isEmpty(aMapLocation.getCity())) {
            // Stopped before notifying, so exactly one success is reported per start; failures do
            // not stop the client, so onFail can fire repeatedly before a success.
            locationClient.stopLocation();
            listener.onSuccess(aMapLocation, aMapLocation.getTime());
        } else {
            listener.onFail();
        }
    }

    public interface GaoDeLocationListener {
        void onSuccess(AMapLocation aMapLocation, long locationTime);

        void onFail();
    }
}
