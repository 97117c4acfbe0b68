// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbase.BaseResp): the base of the
// results that IWXAPIEventHandler.onResp receives. Only the members the app and the stand-in use.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /**
     * 0 成功，-1 失败，-2 用户取消
     */
    public int errCode;
}
