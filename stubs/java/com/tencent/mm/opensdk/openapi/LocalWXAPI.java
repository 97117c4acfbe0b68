// Stand-in for the WeChat OpenSDK's IWXAPI implementation, which is billing and is not available
// here. It plays the WeChat app itself: a PayReq is answered, asynchronously on the main thread, with
// an Intent to the app's wxapi.WXPayEntryActivity carrying WXAPIFactory.payResult (-2, cancelled,
// unless test code set it); handleIntent turns that Intent back into a PayResp.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

class LocalWXAPI implements IWXAPI {

    private static final String TAG = "LocalWXAPI";
    private static final String EXTRA_ERR_CODE = "wxstub_err_code";

    private final Context context;
    private String appId;

    LocalWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    /**
     * The stand-in takes the WeChat app's place, so it is always there.
     */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            Log.e(TAG, "sendReq: unsupported request " + req);
            return false;
        }
        PayReq payReq = (PayReq) req;
        Log.d(TAG, "sendReq: appId=" + appId + ", prepayId=" + payReq.prepayId + ", answer errCode=" + WXAPIFactory.payResult);
        String packageName = context.getPackageName();
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.payResult);
        // 结果异步送回，和微信客户端返回应用一样
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
        handler.onResp(resp);
        return true;
    }
}
