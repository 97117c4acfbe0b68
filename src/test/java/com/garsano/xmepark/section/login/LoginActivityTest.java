/*
 * Drives the login, logout and registration screens under Robolectric against the test server
 * through the Host helpers, then checks the account state kept by AccountConfig and the toast each
 * refusal shows. Each test taps views directly and waits for the asynchronous replies with
 * Host.until or Host.waitAndFollow. The login and code buttons refuse a tap that comes too soon
 * after the last one, so the tests pause with Host.sleep(1100) before any tap that must be
 * handled.
 */
package com.garsano.xmepark.section.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInWithTheCodeFromTheServerLog() {
        // Host.login returns the activity reached after logging in with the given phone, and that
        // activity must be the home screen.
        Activity next = Host.login("13900000001");
        assertTrue(next instanceof HomeActivity);
        assertTrue(AccountConfig.isLogin());
        // The stored account is the phone number exactly as it was entered.
        assertEquals("13900000001", AccountConfig.getAccount());
    }

    @Test
    public void logsOutFromSettingsAndTheSessionEnds() {
        Host.login("13900000003");
        // The activity is launched with no intent extras, on the session that Host.login just
        // opened.
        SettingActivity setting = Host.launch(SettingActivity.class, null);
        setting.findViewById(R.id.btn_exit_login).performClick();
        // The exit button only opens a confirmation dialog, so the logout happens when the
        // dialog's confirm view is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        // Logging out ends on the login screen; Host.waitAndFollow allows up to 10000 ms for the
        // screen change.
        assertTrue(Host.waitAndFollow(setting, 10000) instanceof LoginActivity);
        assertFalse(AccountConfig.isLogin());

        // The server forgot the session: a member request is now answered with code 3.
        final int[] code = {0};
        // The one-element array lets the anonymous callback hand the reply code back to the test.
        // Zero marks "no reply yet", so a reply whose code was 0 would look the same as no reply
        // and the wait below would time out.
        HomeApi.NoticeList(setting, 10, 1, new com.garsano.xmepark.general.base.BaseApi.RequestCallBack() {
            public void onSuccess(int c, String msg, Object entity) {
                code[0] = c;
            }

            public void onFailure(int c, String msg, Object entity) {
                code[0] = c;
            }

            // A network error leaves the code at 0, so the test then fails on the timeout rather
            // than on a wrong code.
            public void onNetworkError(String message) {
            }
        });
        Host.until(() -> code[0] != 0, 10000);
        assertEquals(3, code[0]);
    }

    @Test
    public void refusesAnEmptyOrMalformedPhoneAWrongCodeAndFastTaps() {
        // Only the server is prepared and nobody logs in, so the screen starts logged out, which
        // the assertFalse at the end relies on.
        Host.server();
        LoginActivity login = Host.launch(LoginActivity.class, null);
        String badPhone = login.getString(R.string.login_input_phone_please);
        // Waits past the tap throttle before the first tap.
        Host.sleep(1100);

        // With the phone field empty, the code button shows the same "enter a phone" toast as for
        // the malformed number below.
        login.findViewById(R.id.btnCode).performClick();
        assertEquals(badPhone, ShadowToast.getTextOfLatestToast());
        Host.sleep(1100);
        ((EditText) login.findViewById(R.id.etPhone)).setText("12345678901");
        // 12345678901 has eleven digits and is still refused, so the check looks at more than the
        // length.
        login.findViewById(R.id.btnCode).performClick();
        assertEquals(badPhone, ShadowToast.getTextOfLatestToast());

        // A second tap within the throttle is turned away before it does anything.
        login.findViewById(R.id.btnLogin).performClick();
        // There is no sleep after the tap on the code button, so this tap on a different button
        // still falls inside the throttle, which the two buttons share.
        assertEquals("您操作太频繁，请稍后重试", ShadowToast.getTextOfLatestToast());

        Host.sleep(1100);
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900000004");
        login.findViewById(R.id.btnLogin).performClick();
        // The phone is valid but the code field is empty, so the refusal is made in the app before
        // any request is sent.
        assertEquals(login.getString(R.string.login_input_code_please), ShadowToast.getTextOfLatestToast());

        Host.sleep(1100);
        ((EditText) login.findViewById(R.id.etCode)).setText("000000");
        login.findViewById(R.id.btnLogin).performClick();
        // The "enter a code" toast from the step above stays the latest toast until the server
        // answers, so the test waits until it changes before it reads the reply.
        Host.until(() -> !login.getString(R.string.login_input_code_please).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountConfig.isLogin());
        // Host.follow returns null because the refused login starts no other activity.
        assertNull(Host.follow(login));
    }

    @Test
    public void registerRefusesAWeakOrRepeatedWrongPassword() {
        RegistActivity regist = Host.launch(RegistActivity.class, null);
        ((EditText) regist.findViewById(R.id.et_phonenum)).setText("13900000005");
        ((EditText) regist.findViewById(R.id.et_pin)).setText("1234");
        ((EditText) regist.findViewById(R.id.et_pwd)).setText("12345678");
        Host.sleep(1100);
        regist.findViewById(R.id.btn_regist).performClick();
        // 12345678 has eight characters but is all digits, so the strength rule refuses it.
        assertEquals("密码不能是纯数字、纯字母，长度为6-20位", ShadowToast.getTextOfLatestToast());

        ((EditText) regist.findViewById(R.id.et_pwd)).setText("abc12345");
        ((EditText) regist.findViewById(R.id.et_repwd)).setText("abc12346");
        Host.sleep(1100);
        regist.findViewById(R.id.btn_regist).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
