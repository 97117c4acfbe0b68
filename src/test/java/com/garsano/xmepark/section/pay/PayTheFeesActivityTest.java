/*
 * Robolectric tests of the fee lookup and order screens. PayTheFeesActivity finds a plate's open
 * order, OrderStatusActivity shows it and opens payment, and the result is shown by
 * CompletionOfPaymentActivity, ForTheActivity or PayDealCloseActivity. Orders are made through
 * Desk.parked or through simulated camera events, whose replies orderId() parses. open() launches
 * a screen with an orderId and orderType and gives it half a second to load, and other tests in
 * this package reuse both helpers.
 */
package com.garsano.xmepark.section.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.home.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTheFeesActivityTest {

    @Test
    public void findsAPlatesOrderAndPaysItFromTheBalance() {
        Activity home = Host.login("13900000511");
        Desk.recharge(Host.server(), "13900000511", 100);
        // garage lot 4: 5.00 after 30 free minutes, then 2.00 an hour from the second hour
        long orderId = Desk.parked(Host.server(), "闽D51101", 4, 200);
        home.findViewById(R.id.llPay).performClick();
        Activity fees = Host.follow(home);
        Host.typePlate(fees, "闽D51101");
        fees.findViewById(R.id.btn_sure).performClick();
        Activity status = Host.waitAndFollow(fees, 5000);
        assertTrue(status instanceof OrderStatusActivity);
        assertTrue(Host.until(() -> Host.texts(status).contains("￥ 11.00"), 5000));
        status.findViewById(R.id.btn_pay).performClick();
        Activity pay = Host.follow(status);
        Host.run(500);
        // 11.00 at the 0.95 rate is 10.45, which is taken from the balance.
        assertTrue(Host.texts(pay).contains("-￥ 10.45"));
        pay.findViewById(R.id.btn_sure).performClick();
        Activity done = Host.waitAndFollow(pay, 5000);
        assertTrue(done instanceof CompletionOfPaymentActivity);
        assertTrue(Host.until(() -> Host.texts(done).contains("缴费成功"), 5000));
        // 100 - 10.45 = 89.55 is left, and the order moves to status 3.
        assertEquals(89.55, Desk.balance(Host.server(), "13900000511"), 0.001);
        assertEquals(3, Desk.status(Host.server(), orderId));
        // the plate is now in the screen's history
        assertTrue(Host.texts(Host.launch(PayTheFeesActivity.class, null)).contains("闽D51101"));
    }

    @Test
    public void tellsNoOrderEmptyPlateAndSmallBalanceApart() {
        Host.login("13900000512");
        PayTheFeesActivity fees = Host.launch(PayTheFeesActivity.class, null);
        // An empty plate is refused with a toast.
        fees.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());
        Host.typePlate(fees, "闽D51299");
        fees.findViewById(R.id.btn_sure).performClick();
        // An unknown plate still opens the next screen, which shows the no-order title and the
        // empty view.
        Activity none = Host.waitAndFollow(fees, 5000);
        assertEquals("暂无待缴订单", ((TextView) none.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, none.findViewById(R.id.rlEmpty).getVisibility());
        // a new member has no balance
        long orderId = Desk.parked(Host.server(), "闽D51201", 4, 200);
        // Opened straight by intent, with type 2 for this lot 4 order.
        Activity status = open(OrderStatusActivity.class, orderId, 2);
        status.findViewById(R.id.btn_pay).performClick();
        Activity pay = Host.follow(status);
        Host.run(500);
        pay.findViewById(R.id.btn_sure).performClick();
        // With no balance, the payment is refused by a toast and the order keeps status 2.
        assertTrue(Host.toast("余额不足，请选择支付方式"));
        assertEquals(2, Desk.status(Host.server(), orderId));
    }

    @Test
    public void opensTheScreenForEachOrderState() {
        Host.login("13900000513");
        // Five orders for one member: a roadside advance, a roadside order left unpaid, a roadside
        // one entered and left at once, a garage one still open, and a garage one entered and left
        // at once.
        long advance = Desk.parked(Host.server(), "闽D51301", 2, 0);
        long owing = Desk.parked(Host.server(), "闽D51302", 2, 200);
        Host.camera("car-leave", "plate=闽D51302");
        long closed = orderId(Host.camera("car-enter", "plate=闽D51303&lotId=2"));
        Host.camera("car-leave", "plate=闽D51303");
        long payable = Desk.parked(Host.server(), "闽D51304", 4, 200);
        long done = orderId(Host.camera("car-enter", "plate=闽D51305&lotId=4"));
        Host.camera("car-leave", "plate=闽D51305");
        // open orders stay: roadside advance and arrears, garage fee
        assertTrue(Host.texts(open(OrderStatusActivity.class, advance, 1)).contains("预付费"));
        assertTrue(Host.texts(open(OrderStatusActivity.class, owing, 1)).contains("待缴费"));
        assertTrue(Host.texts(open(OrderStatusActivity.class, payable, 2)).contains("待缴费"));
        // closed ones go on to their receipts, and a receipt of an owing order back
        Activity receipt = Host.waitAndFollow(open(OrderStatusActivity.class, closed, 1), 3000);
        assertTrue(receipt instanceof ForTheActivity);
        assertTrue(Host.until(() -> Host.texts(receipt).contains("订单关闭"), 5000));
        assertTrue(Host.waitAndFollow(open(OrderStatusActivity.class, done, 2), 3000) instanceof CompletionOfPaymentActivity);
        assertTrue(Host.waitAndFollow(open(ForTheActivity.class, owing, 1), 3000) instanceof OrderStatusActivity);
    }

    @Test
    public void showsReceiptsAndTheirPhotos() {
        Host.login("13900000514");
        long done = orderId(Host.camera("car-enter", "plate=闽D51401&lotId=4"));
        Host.camera("car-leave", "plate=闽D51401");
        long closed = orderId(Host.camera("car-enter", "plate=闽D51402&lotId=2"));
        Host.camera("car-leave", "plate=闽D51402");
        Activity completion = open(CompletionOfPaymentActivity.class, done, 2);
        assertTrue(Host.texts(completion).contains("闽D51401"));
        completion.findViewById(R.id.ivImageOne).performClick();
        Activity image = Host.follow(completion);
        assertTrue(image instanceof ImageActivity);
        // The photo is passed as a path under img/car_, and the wait is for the image view to get
        // a drawable once it loads.
        assertTrue(image.getIntent().getStringExtra("image").startsWith("img/car_"));
        ImageView iv = (ImageView) image.findViewById(R.id.ivImage);
        assertTrue(Host.until(() -> iv.getDrawable() != null, 5000));
        // the declared close screen opens by intent
        Activity close = open(PayDealCloseActivity.class, closed, 1);
        assertTrue(Host.texts(close).contains("闽D51402"));
    }

    static long orderId(String reply) {
        // Takes the first orderId number in the reply; if there is none, the reply itself becomes
        // the failure message.
        Matcher m = Pattern.compile("\"orderId\":(\\d+)").matcher(reply);
        assertTrue(reply, m.find());
        return Long.parseLong(m.group(1));
    }

    /**
     * Package-private so that the arrears and payment tests can reuse it; the 500 ms run lets the
     * screen's first request finish before the caller reads it.
     */
    static Activity open(Class<? extends Activity> cls, long orderId, int orderType) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("orderType", orderType);
        Activity a = Host.launch(cls, intent);
        Host.run(500);
        return a;
    }
}
