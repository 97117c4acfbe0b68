/*
 * Robolectric tests of ArrearageHistoryActivity, the list of fees owed on a plate, which is opened
 * from an order's status screen. The first test creates an owing order by having a car leave a
 * roadside lot and reads the owed repairMoney from the camera reply. It then pays that fee through
 * the wait-pay and payment screens and checks the order status, the balance and the emptied list
 * on the stub server. The second test seeds 21 arrears and checks that a failed pull-up is loaded
 * again.
 */
package com.garsano.xmepark.section.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArrearageHistoryActivityTest {

    @Test
    public void listsArrearsAndPaysThem() {
        Host.login("13900000531");
        Desk.recharge(Host.server(), "13900000531", 100);
        // parked without paying the advance, then left: the fee is owed
        long owing = Desk.parked(Host.server(), "闽D53101", 2, 200);
        // The car-leave reply carries the owed amount, and the later text and balance checks are
        // computed from it.
        Matcher m = Pattern.compile("\"repairMoney\":([0-9.]+)").matcher(Host.camera("car-leave", "plate=闽D53101"));
        assertTrue(m.find());
        double repair = Double.parseDouble(m.group(1));
        // A second, advance order for the same plate gives a status screen from which to open the
        // history.
        long advance = Desk.parked(Host.server(), "闽D53101", 2, 0);
        Activity status = PayTheFeesActivityTest.open(OrderStatusActivity.class, advance, 1);
        status.findViewById(R.id.llHistory).performClick();
        Activity history = Host.follow(status);
        assertTrue(Host.until(() -> Host.texts(history).contains(String.format("费用：￥%.2f", repair)), 5000));
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.rvArrearage);
        rv.getChildAt(0).findViewById(R.id.ll_arrearageHistory).performClick();
        Activity waitPay = Host.follow(history);
        Host.run(500);
        waitPay.findViewById(R.id.btn_pay).performClick();
        Activity pay = Host.follow(waitPay);
        Host.run(500);
        pay.findViewById(R.id.btn_sure).performClick();
        Activity receipt = Host.waitAndFollow(pay, 5000);
        assertTrue(receipt instanceof ForTheActivity);
        assertTrue(Host.until(() -> Host.texts(receipt).contains("订单关闭"), 5000));
        assertEquals(5, Desk.status(Host.server(), owing));
        // The balance pays the fee at 0.95, rounded to cents: for a fee of 11.00,
        // Math.round(1045.0) / 100 = 10.45 is taken from 100.
        assertEquals(100 - Math.round(repair * 95) / 100.0, Desk.balance(Host.server(), "13900000531"), 0.001);
        Activity again = Host.launch(ArrearageHistoryActivity.class, new Intent().putExtra("carNo", "闽D53101"));
        // An empty list gives no row to poll for, so a fixed second lets the reload finish before
        // the count is read.
        Host.run(1000);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rvArrearage)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPullUpLoadsThatPageOnTheNextPull() {
        Host.login("13900000532");
        // Each pass opens and closes one owing order on the same plate, giving 21 arrears, so the
        // list has further rows for a pull-up to fetch.
        for (int i = 0; i < 21; i++) {
            Desk.parked(Host.server(), "闽D53201", 2, 200);
            Host.camera("car-leave", "plate=闽D53201");
        }
        Activity history = Host.launch(ArrearageHistoryActivity.class, new Intent().putExtra("carNo", "闽D53201"));
        assertTrue(Host.pullUpAgainAfterAFailure(history.getWindow().getDecorView(), R.id.rvArrearage));
    }
}
