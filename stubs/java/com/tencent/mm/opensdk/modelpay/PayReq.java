// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelpay.PayReq): a payment request, filled
// in by the app from the server's prepay order. Only the members the app and the stand-in use.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
