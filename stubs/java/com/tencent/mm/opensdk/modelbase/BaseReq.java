// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbase.BaseReq): the base of the
// requests that IWXAPI.sendReq takes. The app reads none of its members.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
