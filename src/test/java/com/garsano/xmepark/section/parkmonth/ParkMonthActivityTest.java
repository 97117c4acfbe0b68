/*
 * Robolectric tests walk the pass-buying flow: ParkMonthActivity lists passes, ParkChooseActivity
 * picks lots and a period, and ParkPayDetailActivity totals the price, applies the balance rate
 * and pays. buy() runs one purchase end to end and returns the close screen it lands on, so
 * buysAMonthAndAYearPassWithBalance can chain two buys on one balance. Other tests launch the
 * screens directly. For those, passes() builds the intent extras that ParkPayDetailActivity reads,
 * and rows() counts lot rows only while the data area is visible. The stub server is seeded
 * through Desk before each launch.
 */
package com.garsano.xmepark.section.parkmonth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.parkmonth.entity.ParkChooseEntity;
import com.garsano.xmepark.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.garsano.xmepark.Host.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkMonthActivityTest {

    @Test
    public void buysAMonthAndAYearPassWithBalance() {
        // Host.login returns the home screen, and the pass list is opened from one of its entries.
        Activity home = Host.login("13900000701");
        Desk.recharge(Host.server(), "13900000701", 5000);
        home.findViewById(R.id.llChinanet).performClick();
        Activity month = Host.follow(home);

        // Period 0 buys the month pass: 260.00 at the 0.95 rate is 247.00 taken from the balance.
        Activity close = buy(month, 0, "-￥247.00");
        assertEquals("闽D70001", text(close, R.id.tvCarNum));
        assertEquals("￥ 260.00", text(close, R.id.tvAmount));
        assertEquals("-￥ 247.00", text(close, R.id.tvPayBalance));
        assertEquals("￥ 0.00", text(close, R.id.tvDuePay));
        assertTrue(Host.texts(close).contains("文化宫路段停车点"));
        close.findViewById(R.id.ivBack).performClick();
        // Going back from the close screen opens a new pass list; shown is a final copy so the
        // lambda can read it while month is reassigned.
        month = Host.follow(close);
        Activity shown = month;
        // The list loads after the return, so the wait is for the bought month pass at 260.00.
        assertTrue(Host.until(() -> Host.texts(shown).contains("￥260.00"), 5000));
        assertTrue(Host.texts(month).contains("车牌号 闽D70001"));

        // The year pass: the balance shown is 5000 less the 247 just paid.
        close = buy(month, 3, "-￥2660.00");
        assertEquals("-￥ 2660.00", text(close, R.id.tvPayBalance));
        close.findViewById(R.id.ivBack).performClick();
        // The year list shows the new 2800.00 pass (2660.00 / 0.95) and not the month pass.
        Activity years = Host.follow(close);
        assertTrue(Host.until(() -> Host.texts(years).contains("￥2800.00"), 5000));
        assertTrue(Host.texts(years).contains("车牌号 闽D70001"));
        assertTrue(!Host.texts(years).contains("￥260.00"));
    }

    /** From the pass list: choose 文化宫 for the period, pay by balance, return DealCloseActivity. */
    private static Activity buy(Activity month, int period, String charged) {
        // Opens the lot chooser from the pass list's right-hand button.
        month.findViewById(R.id.ivRight).performClick();
        Activity choose = Host.follow(month);
        ViewGroup list = (ViewGroup) choose.findViewById(R.id.rvChoose);
        // Any non-zero period switches the chooser to the year list; the value itself is not used
        // beyond this test.
        if (period != 0) {
            choose.findViewById(R.id.tvResult).performClick();
            choose.findViewById(R.id.tvYear).performClick();
            // The year prices are in before the user types (湖滨 costs 3000 a year).
            assertTrue(Host.until(() -> rows(choose) > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.tvPrice))
                    .getText().toString().contains("3000.00"), 5000));
        }
        ((EditText) choose.findViewById(R.id.etDestination)).setText("文化宫");
        // The search's reply, not the period's list that may still be showing its first row.
        assertTrue(Host.until(() -> rows(choose) == 1 && ((TextView) list.getChildAt(0).findViewById(R.id.tvLocation))
                .getText().toString().contains("文化宫"), 5000));
        // Ticks the single matching row and moves on to the payment screen.
        list.getChildAt(0).findViewById(R.id.iv_check).performClick();
        choose.findViewById(R.id.btnNext).performClick();
        Activity pay = Host.follow(choose);
        if (period != 0) {
            // Only checked on the second buy, after the first took 247: 5000 - 247 = 4753.00 left.
            assertEquals("(￥4753.00)", text(pay, R.id.tvBalance));
        }
        assertEquals(charged, text(pay, R.id.tvPay));
        // A full plate must be entered before paying; without one the pay button only toasts, as
        // discountAndTotalRules shows.
        Host.typePlate(pay, "闽D70001");
        pay.findViewById(R.id.btnPay).performClick();
        Activity close = Host.waitAndFollow(pay, 5000);
        // The close screen fills in its plate after a reply, so the wait for non-empty text comes
        // before the caller reads any of its fields.
        Host.until(() -> text(close, R.id.tvCarNum).length() > 0, 5000);
        return close;
    }

    @Test
    public void weChatAndAlipayEndUnpaid() {
        Host.login("13900000711");
        ParkChooseActivity choose = Host.launch(ParkChooseActivity.class, null);
        // Five lots are listed for the default period, and the first one is ticked.
        Host.until(() -> rows(choose) == 5, 5000);
        ((ViewGroup) choose.findViewById(R.id.rvChoose)).getChildAt(0).findViewById(R.id.iv_check).performClick();
        choose.findViewById(R.id.btnNext).performClick();
        Activity pay = Host.follow(choose);
        Host.typePlate(pay, "闽D70011");

        // WeChat picked, then the balance box toggled: the choice stays WeChat.
        pay.findViewById(R.id.tbtn_pay_weixin).performClick();
        pay.findViewById(R.id.iv_all_check).performClick();
        pay.findViewById(R.id.iv_all_check).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        // The WeChat entry activity opens, and its toast reports the payment as cancelled.
        assertTrue(Host.waitAndFollow(pay, 5000) instanceof WXPayEntryActivity);
        assertEquals("取消支付了哦", ShadowToast.getTextOfLatestToast());

        // Switching to Alipay on the same screen pays again, ends with the failure toast and
        // starts no further screen.
        pay.findViewById(R.id.tbtn_pay_alipay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        assertTrue(Host.toast("支付失败"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void discountAndTotalRules() {
        // Enough balance: the balance pays the discounted total, nothing is left to pay.
        ParkPayDetailActivity pay = Host.launch(ParkPayDetailActivity.class, passes(1000, 300, 260));
        // Two passes at 300 and 260 total 560.00; at the 0.95 rate the balance pays 532.00, and
        // 1000 covers that, so nothing is payable and the other payment ways are hidden.
        assertEquals("￥560.00", text(pay, R.id.tvAmount));
        assertEquals("9.5折优惠", text(pay, R.id.tvDiscount));
        assertEquals("-￥560.00", text(pay, R.id.tvDeduction));
        assertEquals("-￥532.00", text(pay, R.id.tvPay));
        assertEquals("应付金额：￥0.00", text(pay, R.id.tvAmountPayable));
        assertEquals(View.GONE, pay.findViewById(R.id.llPay).getVisibility());
        // Balance off: all of it by WeChat/Alipay; on again: back to balance only.
        pay.findViewById(R.id.iv_all_check).performClick();
        assertEquals("-￥0.00", text(pay, R.id.tvDeduction));
        assertEquals("应付金额：￥560.00", text(pay, R.id.tvAmountPayable));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llPay).getVisibility());
        pay.findViewById(R.id.iv_all_check).performClick();
        assertEquals("-￥560.00", text(pay, R.id.tvDeduction));
        assertEquals("-￥532.00", text(pay, R.id.tvPay));
        assertEquals("应付金额：￥0.00", text(pay, R.id.tvAmountPayable));
        assertEquals(View.GONE, pay.findViewById(R.id.llPay).getVisibility());
        // Paying with no plate typed is stopped by a toast.
        pay.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());

        // Too little balance: all of it goes on, worth balance / 0.95; the rest is to pay.
        pay = Host.launch(ParkPayDetailActivity.class, passes(100, 300, 260));
        assertEquals("-￥100.00", text(pay, R.id.tvPay));
        // The whole balance of 100 is used and covers 100 / 0.95 = 105.26 of the 560.00, leaving
        // 560.00 - 105.26 = 454.74 to pay by other means.
        assertEquals("-￥105.26", text(pay, R.id.tvDeduction));
        assertEquals("应付金额：￥454.74", text(pay, R.id.tvAmountPayable));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llPay).getVisibility());
    }

    @Test
    public void choosingLots() {
        Host.login("13900000712");
        ParkChooseActivity choose = Host.launch(ParkChooseActivity.class, null);
        Host.until(() -> rows(choose) == 5, 5000);
        // Next with no lot ticked only toasts.
        choose.findViewById(R.id.btnNext).performClick();
        assertEquals("请选择停车网点", ShadowToast.getTextOfLatestToast());

        // A row ticked before a search: the reloaded rows show no tick, as none is counted.
        ViewGroup list = (ViewGroup) choose.findViewById(R.id.rvChoose);
        list.getChildAt(0).findViewById(R.id.iv_check).performClick();
        ((EditText) choose.findViewById(R.id.etDestination)).setText("没有这个停车场");
        // A search with no match shows the empty view and hides the data area.
        Host.until(() -> choose.findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, choose.findViewById(R.id.llData).getVisibility());
        ((EditText) choose.findViewById(R.id.etDestination)).setText("");
        Host.until(() -> rows(choose) == 5, 5000);
        assertEquals("(已选0条)", text(choose, R.id.tvChecked));
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.iv_check)).isChecked());

        // Season passes: four lots sell them; all chosen; a double tap sends each once.
        choose.findViewById(R.id.tvResult).performClick();
        choose.findViewById(R.id.tvSeason).performClick();
        Host.until(() -> rows(choose) == 4, 5000);
        // Select-all ticks the four season rows, and the counter reads four.
        choose.findViewById(R.id.iv_all_check).performClick();
        assertEquals("(已选4条)", text(choose, R.id.tvChecked));
        // Next is tapped twice, yet the last started intent carries four passes, not eight.
        choose.findViewById(R.id.btnNext).performClick();
        choose.findViewById(R.id.btnNext).performClick();
        Intent next = null;
        // Pops each started intent until the queue is empty and keeps the last one; next stays
        // null if nothing was started, and the size check then throws.
        for (Intent i; (i = shadowOf(choose).getNextStartedActivity()) != null; ) {
            next = i;
        }
        assertEquals(4, ((List<?>) next.getSerializableExtra("MonthlyListBeanList")).size());
        assertEquals(1, next.getIntExtra("picker", -1));
    }

    @Test
    public void aFailedPullUpLoadsThatPageOnTheNextPull() {
        Host.login("13900000713");
        // Indexed by payType, so each launch looks for the fragment class at its own type's
        // position.
        Class<?>[] tabs = {MonthPaymentFragment.class, SeasonPaymentFragment.class, SemesterPaymentFragment.class, YearPaymentFragment.class};
        for (int type = 0; type < 4; type++) {
            // Twenty-one passes of this type are seeded, so the list has further rows for a
            // pull-up to fetch.
            Desk.passes(Host.server(), "13900000713", type, 21);
            FragmentActivity month = (FragmentActivity) Host.launch(ParkMonthActivity.class, new Intent().putExtra("payType", type));
            View tab = null;
            // Keeps the view of the last attached fragment of the expected class; tab stays null
            // if none matches.
            for (Fragment f : month.getSupportFragmentManager().getFragments()) {
                tab = tabs[type].isInstance(f) ? f.getView() : tab;
            }
            assertTrue(tabs[type].getSimpleName(), Host.pullUpAgainAfterAFailure(tab, R.id.rvMonth));
        }
    }

    /**
     * Builds the extras that ParkPayDetailActivity is launched with: one pass bean per price, with
     * ids counted from 1, the balance under surplusMoney and the 0.95 rate under acount.
     */
    private static Intent passes(double balance, double... prices) {
        ArrayList<ParkChooseEntity.ContentBean.MonthlyListBean> list = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            ParkChooseEntity.ContentBean.MonthlyListBean bean = new ParkChooseEntity.ContentBean.MonthlyListBean();
            bean.setMonthlyId(i + 1);
            bean.setDotName("停车场" + (i + 1));
            bean.setMoney(prices[i]);
            list.add(bean);
        }
        return new Intent().putExtra("MonthlyListBeanList", list).putExtra("picker", 0)
                .putExtra("surplusMoney", balance).putExtra("acount", 0.95);
    }

    private static int rows(Activity a) {
        // Counts the laid-out children of rvChoose, or 0 while llData is hidden, such as on the
        // empty view.
        return a.findViewById(R.id.llData).getVisibility() != View.VISIBLE ? 0
                : ((ViewGroup) a.findViewById(R.id.rvChoose)).getChildCount();
    }
}
