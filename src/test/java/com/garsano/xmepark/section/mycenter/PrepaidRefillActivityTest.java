/*
 * Tests phone top-ups paid from the member's balance, with WeChat or Alipay covering the rest. The
 * tests check the result screen, the balance, the transaction list and the deal detail afterwards.
 * A local ContentProvider stands in as the phone book, so the contact-picker path returns a known
 * number. The static pay result on WXAPIFactory is set inside a test and reset after each one, and
 * the preset and reply helpers are shared with RechargeActivityTest.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.garsano.xmepark.section.mycenter.RechargeActivityTest.lastReply;
import static com.garsano.xmepark.section.mycenter.RechargeActivityTest.tapPreset;
import static com.garsano.xmepark.Host.text;
import static com.garsano.xmepark.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepaidRefillActivityTest {

    /** The phone book: one contact (id 7) with one number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id"});
                c.addRow(new Object[]{7});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) c.addRow(new Object[]{"13955556666"});
            return c;
        }

        /**
         * The write and type methods do nothing, because the test only reads contacts.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void unpaid() {
        // The pay result is a static field and outlives each test, so it is set back to -2 so that
        // the next test starts from an unpaid WeChat result.
        WXAPIFactory.payResult = -2;
    }

    /**
     * J14 then J12: the seed member 13900006002 (100.00) tops up a phone from the balance; the balance,
     * the transactions and the detail show it; a bigger top-up takes the rest of the balance first.
     */
    @Test
    public void topUpFromBalanceShowsInTransactions() {
        Host.login("13900006002");
        MyCenterActivity c = Host.launch(MyCenterActivity.class, null);
        c.findViewById(R.id.llPrepaid).performClick();
        Activity p = Host.follow(c);
        // The balance is loaded asynchronously; 100.00 is the seeded member's starting balance.
        assertTrue(Host.until(() -> text(p, R.id.tvBalance).contains("100.00"), 5000));
        ((EditText) p.findViewById(R.id.etPhone)).setText("13912345678");
        tapPreset(p, 0);
        // Preset 0 is 10 yuan, and the balance covers all of it, so the whole amount shows as paid
        // out.
        assertEquals("-￥ 10.00", text(p, R.id.tvPayOut));
        p.findViewById(R.id.btnRecharge).performClick();
        // No payment method is tapped, so the balance alone pays and the screen moves straight to
        // the result.
        Activity done = Host.waitAndFollow(p, 10000);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(done).containsAll(Arrays.asList("￥10.00", "余额支付")));
        done.findViewById(R.id.btnFinish).performClick();
        assertTrue(Host.follow(done) instanceof HomeActivity);

        MyYuEActivity y = Host.launch(MyYuEActivity.class, null);
        // 100.00 minus the 10.00 top-up leaves ￥90.00.
        assertTrue(Host.until(() -> text(y, R.id.tvGold).equals("￥90.00"), 5000));
        y.findViewById(R.id.tvRight).performClick();
        Activity d = Host.follow(y);
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.rvDeal);
        // The two transactions are this top-up and the earlier 100.00 credit. The run that follows
        // lets the rows bind before their view holders are read.
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 2, 5000));
        Host.run(200);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("话费充值", ((TextView) row.findViewById(R.id.tvCostType)).getText().toString());
        assertEquals("-￥10.00", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        // The newest deal is at position 0, so the credit is at position 1.
        assertEquals("+￥100.00", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvPrice)).getText().toString());
        row.findViewById(R.id.llDetail).performClick();
        Activity e = Host.follow(d);
        // The detail loads asynchronously; the test waits until its deal number shows the HF
        // prefix.
        assertTrue(Host.until(() -> text(e, R.id.tvDealNumber).startsWith("HF"), 5000));
        assertEquals("话费充值", text(e, R.id.tvGoods));
        assertEquals("￥ 10.00", text(e, R.id.tvPayMoney));
        assertEquals("余额支付", text(e, R.id.tvPayType));

        // 200 with 90 left: the balance pays 90, Alipay is asked for 110
        Activity p2 = Host.launch(PrepaidRefillActivity.class, null);
        assertTrue(Host.until(() -> text(p2, R.id.tvBalance).contains("90.00"), 5000));
        ((EditText) p2.findViewById(R.id.etPhone)).setText("13912345678");
        // Preset 5 is 200. The balance of 90 is shown as paid out, and the pay-method row appears
        // for the remaining 200 - 90 = 110.
        tapPreset(p2, 5);
        assertEquals("-￥ 90.00", text(p2, R.id.tvPayOut));
        assertEquals(View.VISIBLE, p2.findViewById(R.id.llPay).getVisibility());
        p2.findViewById(R.id.cbAlipay).performClick();
        p2.findViewById(R.id.btnRecharge).performClick();
        assertTrue(toast("支付失败"));
        // The reply is logged with its quotes escaped, so the Java literal matches the text
        // total_fee=\"110.00\". This shows that Alipay was asked only for the part the balance
        // could not cover.
        assertTrue(lastReply(), lastReply().contains("total_fee=\\\"110.00\\\""));
    }

    /** A new member: the app's checks, a picked contact, too little balance, empty transactions, a paid WeChat top-up. */
    @Test
    public void topUpRulesAndWeChatResult() {
        Host.login("13900006030");
        DealDetailActivity d = Host.launch(DealDetailActivity.class, null);
        // A new member has no deals, so the list shows its empty view and hides the data
        // container.
        assertTrue(Host.until(() -> d.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, d.findViewById(R.id.llData).getVisibility());

        PrepaidRefillActivity p = Host.launch(PrepaidRefillActivity.class, null);
        p.findViewById(R.id.btnRecharge).performClick();
        // The phone field is empty, so the first check to refuse is the phone check, before the
        // amount is looked at.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Registers Contacts under the contacts authority, so the app's queries after the pick
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        p.findViewById(R.id.ivPhone).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Returns the picked contact's URI, ending in id 7, as the pick result. The app then looks
        // up the number by that id and fills the phone field.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("13955556666", text(p, R.id.etPhone));
        p.findViewById(R.id.btnRecharge).performClick();
        // With a valid phone but no amount chosen, the amount check refuses next.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        tapPreset(p, 0);
        p.findViewById(R.id.btnRecharge).performClick();
        // A new member has a zero balance, so a 10-yuan top-up with no other pay method chosen is
        // refused.
        assertTrue(toast("余额不足"));

        // A result of 0 takes the paid path: the flow continues through WXPayEntryActivity to the
        // success screen.
        WXAPIFactory.payResult = 0;
        p.findViewById(R.id.cbWeixin).performClick();
        p.findViewById(R.id.btnRecharge).performClick();
        Activity wx = Host.waitAndFollow(p, 10000);
        assertTrue(wx instanceof WXPayEntryActivity);
        Activity done = Host.follow(wx);
        assertTrue(done instanceof RechargeSucceedActivity);
        assertTrue(Host.texts(done).containsAll(Arrays.asList("￥10.00", "微信支付")));
        done.findViewById(R.id.btnFinish).performClick();
        assertTrue(Host.follow(done) instanceof HomeActivity);
    }
}
