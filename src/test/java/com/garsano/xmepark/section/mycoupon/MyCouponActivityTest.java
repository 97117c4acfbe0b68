/*
 * Robolectric tests drive the coupon screens against a stub server. Each test logs a phone number
 * in through Host, seeds coupons or balance through stubserver helpers and launches an activity,
 * then polls with Host.until until the async replies reach the views. Coupon rows are read back
 * through amounts(), which returns the money text of each row in list order, and row() finds a row
 * by that text so a test can tick it. The last test goes from PaymentActivity into the coupon
 * picker and feeds the picker's result back into the payment screen by hand.
 */
package com.garsano.xmepark.section.mycoupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Coupons;
import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Test
    public void redeemsACodeOnce() {
        Host.login("13900000710");
        MyCouponActivity coupons = Host.launch(MyCouponActivity.class, null);
        // An account with no coupons starts on the empty view, and waiting for it makes sure the
        // first load has finished before any code is typed.
        assertTrue(Host.until(() -> coupons.findViewById(R.id.rlEnpty).getVisibility() == View.VISIBLE, 5000));

        // With the code box still empty, the click toasts and no redeem request is expected.
        coupons.findViewById(R.id.tvConversion).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        ((EditText) coupons.findViewById(R.id.etContact)).setText("NIGHT3");
        coupons.findViewById(R.id.tvConversion).performClick();
        // The until result is ignored here so that the asserts below report what was actually
        // shown if the row never arrives.
        Host.until(() -> amounts(coupons).size() == 1, 5000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[3.00]", amounts(coupons).toString());
        assertTrue(Host.texts(coupons).contains("抵扣3元"));

        // Sending the same code a second time must be refused, and the list must keep its single
        // row.
        coupons.findViewById(R.id.tvConversion).performClick();
        assertTrue(Host.toast("该兑换码已被使用"));
        // The refusal gives no view change to poll for, so a fixed half second lets any reload
        // settle before the list is checked again.
        Host.run(500);
        assertEquals("[3.00]", amounts(coupons).toString());

        coupons.findViewById(R.id.tvRight).performClick();
        assertTrue(Host.follow(coupons) instanceof CouponHistoryActivity);
    }

    @Test
    public void historyTabsShowCouponsByStatus() {
        Host.login("13900000702");
        Coupons.add(Host.server(), "13900000702", 6, 1, 0, false);
        Coupons.add(Host.server(), "13900000702", 4, 40, 30, false);
        Coupons.add(Host.server(), "13900000702", 3, 5, 30, true);
        CouponHistoryActivity history = Host.launch(CouponHistoryActivity.class, null);
        Host.until(() -> amounts(history).size() == 3, 5000);
        // The rows come in server order, so they are sorted high to low before the compare.
        assertEquals("[6.00, 4.00, 3.00]", sorted(amounts(history)));

        // Each entry of tabs is a child index of the radio group, paired by position with the list
        // that tab must show; index 0 is the all-coupons tab, clicked after the loop.
        int[] tabs = {1, 2, 3};
        String[] expected = {"[6.00]", "[3.00]", "[4.00]"};
        ViewGroup group = (ViewGroup) history.findViewById(R.id.radioGroup1);
        for (int i = 0; i < tabs.length; i++) {
            group.getChildAt(tabs[i]).performClick();
            // The lambda cannot capture i, which changes on each pass, so the wanted text is
            // copied into a final local.
            final String want = expected[i];
            Host.until(() -> amounts(history).toString().equals(want), 5000);
            assertEquals(want, amounts(history).toString());
        }
        group.getChildAt(0).performClick();
        Host.until(() -> amounts(history).size() == 3, 5000);
        assertEquals(3, amounts(history).size());
    }

    /** A failed pull-up keeps the page: the next pull-up brings the 21st coupon. */
    @Test
    public void historyLoadsTheFailedPageAgain() {
        Host.login("13900000704");
        for (int i = 1; i <= 21; i++) {
            Coupons.add(Host.server(), "13900000704", i, 1, 30, false);
        }
        CouponHistoryActivity history = Host.launch(CouponHistoryActivity.class, null);
        assertTrue(Host.pullUpAgainAfterAFailure(history.getWindow().getDecorView(), R.id.rvCoupon));
    }

    @Test
    public void pickedCouponLowersThePayment() {
        Host.login("13900000703");
        Desk.recharge(Host.server(), "13900000703", 100);
        Desk.coupon(Host.server(), "13900000703", "停车抵用券5元", 5);
        Desk.coupon(Host.server(), "13900000703", "停车抵用券10元", 10);
        String reply = Host.camera("car-enter", "plate=闽D70003&lotId=4");
        // The order number and id are cut out of the camera reply with regexes; replaceAll returns
        // the whole reply when a pattern does not match, and parseLong then throws for the id.
        Intent intent = new Intent().putExtra("status", 2).putExtra("parkId", 4L).putExtra("orderType", 2)
                .putExtra("parkMoney", 20.0).putExtra("orderNo", reply.replaceAll(".*\"orderNo\":\"([^\"]+)\".*", "$1"))
                .putExtra("orderId", Long.parseLong(reply.replaceAll(".*\"orderId\":(\\d+).*", "$1")));
        PaymentActivity payment = Host.launch(PaymentActivity.class, intent);
        // The deduction shown is parkMoney less the proposed coupon: 20 - 5 = 15.00.
        assertTrue(Host.until(() -> Host.text(payment, R.id.tvDeduction).equals("-￥ 15.00"), 5000));
        assertEquals("停车抵用券5元", Host.text(payment, R.id.tvCouponType));

        payment.findViewById(R.id.llUseCoupon).performClick();
        Activity picker = Host.follow(payment);
        assertTrue(Host.until(() -> amounts(picker).size() == 2, 5000));
        assertEquals("确定", Host.text(picker, R.id.tvRight));
        // The picker hides the code-entry box and turns its right button into a confirm;
        // confirming with nothing ticked only toasts.
        assertEquals(View.GONE, picker.findViewById(R.id.llInput).getVisibility());
        picker.findViewById(R.id.tvRight).performClick();
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());

        row(picker, "10.00").findViewById(R.id.cbUseCoupon).performClick();
        picker.findViewById(R.id.tvRight).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The activity result is handed back by hand through the payment shadow, using the
        // picker's request intent and the code and data it set on finishing.
        shadowOf(payment).receiveResult(picker.getIntent(), shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("停车抵用券10元", Host.text(payment, R.id.tvCouponType));
        // With the 10 coupon, 20 - 10 = 10.00 is deducted, and 10.00 × 0.95 = 9.50 is paid out.
        assertEquals("-￥ 10.00", Host.text(payment, R.id.tvDeduction));
        assertEquals("-￥ 9.50", Host.text(payment, R.id.tvPayOut));
    }

    /** The amounts of the coupon rows shown, in list order. */
    private static List<String> amounts(Activity a) {
        List<String> out = new ArrayList<>();
        // A hidden data area counts as no rows, so the empty and loading screens give an empty
        // list rather than stale children.
        if (a.findViewById(R.id.llData).getVisibility() != View.VISIBLE) {
            return out;
        }
        ViewGroup rv = (ViewGroup) a.findViewById(R.id.rvCoupon);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows whose llCoupon block is hidden show their amount in tvMoneyInvalid instead, so
            // the view that is read depends on that visibility.
            boolean valid = row.findViewById(R.id.llCoupon).getVisibility() == View.VISIBLE;
            out.add(((TextView) row.findViewById(valid ? R.id.tvMoney : R.id.tvMoneyInvalid)).getText().toString());
        }
        return out;
    }

    private static String sorted(List<String> list) {
        // Sorts in place, largest first, by parsing each text as a double, so the caller's list is
        // changed; for example [3.00, 6.00, 4.00] becomes [6.00, 4.00, 3.00].
        list.sort((x, y) -> Double.compare(Double.parseDouble(y), Double.parseDouble(x)));
        return list.toString();
    }

    /**
     * Returns the first row of rvCoupon whose tvMoney text equals amount, and fails the test with
     * an AssertionError when no row does.
     */
    private static View row(Activity a, String amount) {
        ViewGroup rv = (ViewGroup) a.findViewById(R.id.rvCoupon);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tvMoney)).getText().toString().equals(amount)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no coupon row of " + amount);
    }
}
