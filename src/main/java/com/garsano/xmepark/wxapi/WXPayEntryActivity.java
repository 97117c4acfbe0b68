/*
 * Receives WeChat payment results. The WeChat SDK delivers each result to this activity through
 * its launching intent, and onResp turns the result code into a toast. On success, it reads values
 * saved earlier in AccountConfig by the flow that started the payment. It then opens the matching
 * result screen with those values as extras. Each handled code ends by finishing this activity so
 * it does not stay on the back stack.
 */
package com.garsano.xmepark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.garsano.xmepark.general.util.AppLog;
import com.garsano.xmepark.general.util.ToastUtil;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.mycenter.RechargeSucceedActivity;
import com.garsano.xmepark.section.parkmonth.DealCloseActivity;
import com.garsano.xmepark.section.pay.CompletionOfPaymentActivity;
import com.garsano.xmepark.section.pay.ForTheActivity;

//微信支付
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private String ACTION_NAME = "PayInfo";
    private int weixinType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API handle must exist before handleIntent, which parses the intent and calls back
        // onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result just delivered to an
        // already running instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged; nothing is opened or finished here.
        Log.e("wxpay", req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLog.redLog(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 0 means paid, -2 means the user cancelled, and -1 means the payment failed.
        if (resp.errCode == 0) {
            ToastUtil.toastShow(this, "支付成功了哦！");
            // AccountConfig records which flow started the payment: 1 opens the month-order
            // screen, 2 branches on order type, 3 (balance) and 4 (phone) open the recharge result.
            // Any other value opens nothing, and the activity just finishes.
            weixinType = AccountConfig.getWEIXINType();
            if (weixinType == 1) {
                Intent intent = new Intent(this, DealCloseActivity.class);
                intent.putExtra("month_orderId", AccountConfig.getMonthOrderId());
                startActivity(intent);
            } else if (weixinType == 2) {
                int orderType = AccountConfig.getOrderType();
                // For example, orderType 1 opens ForTheActivity and 2 opens
                // CompletionOfPaymentActivity; any other order type opens nothing but still
                // reaches finish.
                if (orderType == 1) {
                    Intent intent = new Intent(this, ForTheActivity.class);
                    intent.putExtra("orderId", AccountConfig.getOrderId());
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                } else if (orderType == 2) {
                    Intent intent = new Intent(this, CompletionOfPaymentActivity.class);
                    intent.putExtra("orderId", AccountConfig.getOrderId());
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                }
            } else if (weixinType == 3 || weixinType == 4) {
                Intent intent = new Intent(this, RechargeSucceedActivity.class);
                // weixinType 3 sends type 1, and weixinType 4 sends type 0.
                intent.putExtra("type", weixinType == 3 ? 1 : 0);
                intent.putExtra("payType", AccountConfig.getPayType());
                // The amount goes out as a Double, so the receiver reads it back as a double.
                intent.putExtra("payMoney", Double.valueOf(AccountConfig.getMoney()));
                startActivity(intent);
            }
            finish();
        } else if (resp.errCode == -2) {
            ToastUtil.toastShow(this, "取消支付了哦");
            finish();
        } else if (resp.errCode == -1) {
            ToastUtil.toastShow(this, "支付失败了哦");
            finish();
        }
    }

}
