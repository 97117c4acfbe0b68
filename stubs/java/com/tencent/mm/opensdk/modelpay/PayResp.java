// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelpay.PayResp): the result of a PayReq,
// handed to IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
