// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory), which is billing and
// is not available here. Hands out LocalWXAPI, which answers every payment with payResult.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * errCode that every payment is answered with: -2, the user cancelled, so nothing is ever paid.
     * Only test code may set it (0 = paid); the app's own code must never touch it.
     */
    public static int payResult = -2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // No signature to check: no WeChat app is involved.
        return new LocalWXAPI(context, appId);
    }
}
