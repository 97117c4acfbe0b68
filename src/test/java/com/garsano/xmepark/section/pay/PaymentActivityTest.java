/*
 * Robolectric tests of PaymentActivity, reached through payment(), which opens an order's status
 * screen and taps its pay button. The WeChat and Alipay entry points have static payResult fields
 * that the tests set to choose the answer the app receives. unpaid() puts them back after every
 * test, so a success set in one test does not reach the next. Coupon choice is tested by returning
 * the picker's result to the payment screen by hand, and the totals are checked against the
 * balances kept by the stub server.
 */
package com.garsano.xmepark.section.pay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @After
    public void unpaid() {
        // With these values, WeChat ends with the cancel toast and Alipay with the failure toast,
        // as weChatAndAlipayCreateThePaymentAndEndUnpaid shows.
        WXAPIFactory.payResult = -2;
        PayTask.payResult = 6001;
    }

    @Test
    public void paysWithACouponPickedFromMyCoupons() {
        Host.login("13900000521");
        Desk.recharge(Host.server(), "13900000521", 100);
        Desk.coupon(Host.server(), "13900000521", "停车抵用券10元", 10);
        Desk.coupon(Host.server(), "13900000521", "停车抵用券5元", 5);
        long orderId = Desk.parked(Host.server(), "闽D52101", 4, 200);
        PaymentActivity pay = payment(orderId, 2);
        // the server proposes the largest coupon under the fee of 11.00
        assertTrue(Host.texts(pay).contains("停车抵用券10元"));
        // leaving the picker without a choice keeps the proposed coupon and its deduction
        pay.findViewById(R.id.llUseCoupon).performClick();
        // Simulates backing out of the picker: its start is taken off the started queue, and a
        // cancelled result with no data is delivered.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(Host.texts(pay).contains("-￥ 0.95")); // (11.00 - 10.00) at 9.5折
        pay.findViewById(R.id.llUseCoupon).performClick();
        Activity picker = Host.follow(pay);
        Host.run(500);
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rvCoupon);
        // Ticks each row that shows 5.00.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("5.00".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tvMoney)).getText().toString())) {
                rv.getChildAt(i).findViewById(R.id.cbUseCoupon).performClick();
            }
        }
        picker.findViewById(R.id.tvRight).performClick();
        shadowOf(pay).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Host.texts(pay).contains("停车抵用券5元"));
        assertTrue(Host.texts(pay).contains("-￥ 5.70")); // (11.00 - 5.00) at 9.5折
        pay.findViewById(R.id.btn_sure).performClick();
        Activity done = Host.waitAndFollow(pay, 5000);
        assertTrue(Host.until(() -> Host.texts(done).contains("-￥ 5.00"), 5000));
        // 100 - 5.70 = 94.30 is left after the balance part.
        assertEquals(94.30, Desk.balance(Host.server(), "13900000521"), 0.001);
    }

    @Test
    public void weChatAndAlipayCreateThePaymentAndEndUnpaid() {
        Host.login("13900000522");
        long orderId = Desk.parked(Host.server(), "闽D52201", 4, 200);
        PaymentActivity pay = payment(orderId, 2);
        pay.findViewById(R.id.cbBalance).performClick();
        pay.findViewById(R.id.cbWeixin).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        Activity wx = Host.waitAndFollow(pay, 5000);
        assertTrue(wx instanceof WXPayEntryActivity);
        assertEquals("取消支付了哦", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // Each attempt creates one payment on the server even though none is paid: one after
        // WeChat, two after Alipay, while the order stays in status 2.
        assertEquals(1, Desk.payments(Host.server(), orderId));
        pay.findViewById(R.id.cbAlipay).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.toast("支付失败"));
        assertEquals(2, Desk.payments(Host.server(), orderId));
        assertEquals(2, Desk.status(Host.server(), orderId));
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerOpensTheReceipt() {
        Host.login("13900000523");
        long orderId = Desk.parked(Host.server(), "闽D52301", 4, 200);
        PaymentActivity pay = payment(orderId, 2);
        pay.findViewById(R.id.cbBalance).performClick();
        // 0 makes the WeChat entry report success and go on to the receipt.
        WXAPIFactory.payResult = 0;
        pay.findViewById(R.id.cbWeixin).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        Activity wx = Host.waitAndFollow(pay, 5000);
        assertEquals("支付成功了哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.follow(wx) instanceof CompletionOfPaymentActivity);
        // 8000 only toasts that the result is still being confirmed and starts nothing; 9000 then
        // opens the receipt and finishes the payment screen.
        PayTask.payResult = 8000;
        pay.findViewById(R.id.cbAlipay).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.toast("支付结果确认中"));
        PayTask.payResult = 9000;
        pay.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.waitAndFollow(pay, 5000) instanceof CompletionOfPaymentActivity);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void deductsCouponAndDiscountedBalance() {
        Host.login("13900000524");
        Desk.recharge(Host.server(), "13900000524", 5);
        // a balance below the fee pays what it can at 9.5折 and offers the other ways
        PaymentActivity pay = payment(Desk.parked(Host.server(), "闽D52401", 4, 200), 2);
        // A balance of 5 against a fee of 11.00: all 5.00 is paid and covers 5 / 0.95 = 5.26 of
        // the fee, so the other payment ways stay shown.
        assertEquals("-￥ 5.00", Host.text(pay, R.id.tvPayOut));
        assertEquals("-￥ 5.26", Host.text(pay, R.id.tvDeduction));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llisShow).getVisibility());
        // a coupon that covers the fee (7.00) needs no balance and closes the order alone
        Desk.coupon(Host.server(), "13900000524", "停车抵用券10元", 10);
        long covered = Desk.parked(Host.server(), "闽D52402", 4, 100);
        pay = payment(covered, 2);
        assertEquals("-￥ 0.00", Host.text(pay, R.id.tvPayOut));
        assertEquals(View.GONE, pay.findViewById(R.id.llisShow).getVisibility());
        pay.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.waitAndFollow(pay, 5000) instanceof CompletionOfPaymentActivity);
        assertEquals(3, Desk.status(Host.server(), covered));
        // The balance stays at 5.0 because the coupon paid the whole fee.
        assertEquals(5.0, Desk.balance(Host.server(), "13900000524"), 0.001);
        // a roadside advance takes no coupon
        long advance = Desk.parked(Host.server(), "闽D52403", 2, 0);
        // Order type 1 hides the coupon row.
        assertEquals(View.GONE, payment(advance, 1).findViewById(R.id.llCoupon).getVisibility());
    }

    /** The payment screen that the order's status screen opens. */
    static PaymentActivity payment(long orderId, int orderType) {
        // The cast throws if the status screen opened anything other than the payment screen; the
        // 500 ms run lets its first load finish.
        Activity status = PayTheFeesActivityTest.open(OrderStatusActivity.class, orderId, orderType);
        status.findViewById(R.id.btn_pay).performClick();
        Activity pay = Host.follow(status);
        Host.run(500);
        return (PaymentActivity) pay;
    }
}
