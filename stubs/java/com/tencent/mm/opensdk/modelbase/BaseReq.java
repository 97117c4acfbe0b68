// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbase.BaseReq): the base of the
// requests that IWXAPI.sendReq takes. Only the members the app and the stand-in use.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /**
     * 请求类型
     */
    public abstract int getType();
}
