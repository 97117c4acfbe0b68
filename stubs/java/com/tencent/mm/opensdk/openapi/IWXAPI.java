// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.IWXAPI), which is billing and is
// not available here. Only the members the app calls. The only implementation, LocalWXAPI, answers
// every payment as not paid (cancelled by the user) unless test code sets WXAPIFactory.payResult.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * 向微信注册应用
     *
     * @return true if the app id was registered
     */
    boolean registerApp(String appId);

    /**
     * 微信是否已安装
     */
    boolean isWXAppInstalled();

    /**
     * 微信版本是否支持当前接口
     */
    boolean isWXAppSupportAPI();

    /**
     * 发送请求；支付请求的结果会送到应用的 wxapi.WXPayEntryActivity
     *
     * @return true if the request was accepted
     */
    boolean sendReq(BaseReq req);

    /**
     * 解析 WXPayEntryActivity 收到的 Intent，把结果交给 handler
     *
     * @return true if the intent carried a result and the handler was called
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
