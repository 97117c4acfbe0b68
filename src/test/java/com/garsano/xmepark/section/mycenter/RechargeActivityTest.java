/*
 * Tests balance recharges on RechargeActivity. It checks the presets the server offers, WeChat and
 * Alipay orders that end unpaid or paid, the route back to the balance screen, and the app's and
 * server's rules on the amount. The pay results are static fields on WXAPIFactory and PayTask, set
 * inside tests and reset after each one. Two static helpers, one tapping a preset in the amount
 * grid and one reading the newest reply logged by BaseApi, are also used by
 * PrepaidRefillActivityTest.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @After
    public void unpaid() {
        // The static pay results outlive each test, so both are set back to their unpaid values:
        // -2 for WeChat and 6001 for Alipay.
        WXAPIFactory.payResult = -2;
        PayTask.payResult = 6001;
    }

    /** Taps the preset amount at position in the screen's grid. */
    static void tapPreset(Activity a, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // positions on screen can be tapped.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlMoney).performClick();
    }

    /** The newest server reply that BaseApi logged. */
    static String lastReply() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BaseApi");
        // Takes the last entry under the BaseApi tag; if nothing was logged, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    /** J13: the server's presets; a WeChat and an Alipay order are made and both end unpaid. */
    @Test
    public void rechargeByWeChatOrAlipayEndsUnpaid() {
        Host.login("13900006020");
        RechargeActivity a = Host.launch(RechargeActivity.class, null);
        // 1000元 is the last preset, so waiting for it means the whole preset list has loaded.
        assertTrue(Host.until(() -> Host.texts(a).contains("1000元"), 5000));
        List<String> presets = new ArrayList<>();
        for (String t : Host.texts(a)) {
            // Keeps only the texts made of digits followed by 元, in screen order, which are the
            // preset labels.
            if (t.matches("\\d+元")) presets.add(t);
        }
        assertEquals(Arrays.asList("50元", "100元", "200元", "300元", "500元", "1000元"), presets);
        tapPreset(a, 1);
        // Tapping preset 1 writes its amount, 100, into the amount field.
        assertEquals("100", ((EditText) a.findViewById(R.id.etMoney)).getText().toString());

        a.findViewById(R.id.tbtn_pay_weixin).performClick();
        a.findViewById(R.id.btnRecharge).performClick();
        a.findViewById(R.id.tbtn_pay_alipay).performClick(); // before the reply: the order stays WeChat's
        assertTrue(Host.waitAndFollow(a, 10000) instanceof WXPayEntryActivity);
        // With the unpaid WeChat result, the app shows its cancel toast after the WeChat screen.
        assertEquals("取消支付了哦", ShadowToast.getTextOfLatestToast());
        // The WeChat order is proved by the prepay id in a logged reply, which must start with wx.
        assertTrue(ShadowLog.getLogsForTag("BaseApi").stream().anyMatch(l -> l.msg.contains("\"prepayid\":\"wx")));

        a.findViewById(R.id.tbtn_pay_alipay).performClick();
        a.findViewById(R.id.btnRecharge).performClick();
        assertTrue(Host.toast("支付失败"));
        assertTrue(lastReply(), lastReply().contains("total_fee=\\\"100.00\\\""));
        // A failed Alipay payment starts no further activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A paid recharge: WeChat's result goes through WXPayEntryActivity, Alipay's straight on; 完成 opens the balance. */
    @Test
    public void paidRechargeShowsTheResult() {
        Host.login("13900006021");
        WXAPIFactory.payResult = 0;
        // Built with a controller so that the test can stop this balance screen and later restart
        // it to see it refresh.
        ActivityController<MyYuEActivity> balance = Robolectric.buildActivity(MyYuEActivity.class).setup();
        assertTrue(Host.until(() -> Host.text(balance.get(), R.id.tvGold).equals("￥0.00"), 5000));
        balance.get().findViewById(R.id.btnRecharge).performClick();
        // Pausing and stopping the screen copies what happens when the recharge screen opens over
        // it.
        balance.pause().stop();
        RechargeActivity a = (RechargeActivity) Host.follow(balance.get());
        ((EditText) a.findViewById(R.id.etMoney)).setText("66.6");
        a.findViewById(R.id.tbtn_pay_weixin).performClick();
        a.findViewById(R.id.btnRecharge).performClick();
        Activity wx = Host.waitAndFollow(a, 10000);
        assertTrue(wx instanceof WXPayEntryActivity);
        Activity done = Host.follow(wx);
        assertTrue(done instanceof RechargeSucceedActivity);
        // 66.6 entered is shown as ￥66.60 on the result screen.
        assertTrue(Host.texts(done).containsAll(Arrays.asList("￥66.60", "微信支付")));
        done.findViewById(R.id.btnFinish).performClick();
        // The finish button returns to the balance screen, because the recharge was opened from
        // it.
        assertTrue(Host.follow(done) instanceof MyYuEActivity);

        PayTask.payResult = 9000;
        RechargeActivity b = Host.launch(RechargeActivity.class, null);
        ((EditText) b.findViewById(R.id.etMoney)).setText("50");
        // No pay button is tapped, and the result screen shows Alipay, so Alipay is the
        // preselected method.
        b.findViewById(R.id.btnRecharge).performClick();
        Activity done2 = Host.waitAndFollow(b, 10000);
        assertTrue(Host.texts(done2).containsAll(Arrays.asList("￥50.00", "支付宝支付")));

        // 66.6 + 50 = 116.6. The server is told to book both paid top-ups before the balance is
        // read again.
        Desk.recharge(Host.server(), "13900006021", 116.6); // the server books both top-ups
        // Restarting and resuming the stopped balance screen must reload the balance.
        balance.restart().start().resume(); // back on the balance screen opened first
        assertTrue(Host.until(() -> Host.text(balance.get(), R.id.tvGold).equals("￥116.60"), 5000));
    }

    /** The amount: the app asks for one; the server takes 0.01 to 5000 in whole cents. */
    @Test
    public void amountRules() {
        Host.login("13900006022");
        RechargeActivity a = Host.launch(RechargeActivity.class, null);
        a.findViewById(R.id.btnRecharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // 0 is below the minimum, 12.345 has a third decimal and 5000.01 is over the top, so each
        // is refused with the same toast.
        for (String money : new String[]{"0", "12.345", "5000.01"}) {
            // The toast shadow is cleared on each pass so that Host.toast cannot match the toast
            // left by the previous amount.
            ShadowToast.reset();
            ((EditText) a.findViewById(R.id.etMoney)).setText(money);
            a.findViewById(R.id.btnRecharge).performClick();
            assertTrue(money, Host.toast("请输入正确的充值金额"));
        }
        ((EditText) a.findViewById(R.id.etMoney)).setText("5000");
        a.findViewById(R.id.btnRecharge).performClick();
        // 5000 passes the amount checks and reaches payment, which then fails with the unpaid
        // Alipay result.
        assertTrue(Host.toast("支付失败"));
    }
}
