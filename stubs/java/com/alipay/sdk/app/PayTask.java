// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is billing and is not available
// here. No Alipay app or server is involved: every order is answered as not paid (6001, cancelled by
// the user) unless test code sets payResult.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    /**
     * resultStatus that every order is answered with: 6001, the user cancelled, so nothing is ever
     * paid. Only test code may set it (9000 = paid); the app's own code must never touch it.
     */
    public static int payResult = 6001;

    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
        // The stand-in opens no payment screen, so it needs nothing from the activity.
    }

    /**
     * 支付。会阻塞，调用方须在子线程里调用。
     *
     * @param orderInfo        signed order string
     * @param isShowPayLoading whether to show a loading screen; the stand-in shows none
     * @return "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        int status = payResult;
        String memo;
        String result;
        if (status == 9000) {
            memo = "支付成功";
            result = orderInfo;
        } else if (status == 6001) {
            memo = "操作已经取消。";
            result = "";
        } else {
            memo = "支付未完成";
            result = "";
        }
        Log.d(TAG, "pay: resultStatus=" + status);
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
