/*
 * Checks how BaseApi requests report their outcome, by having each RequestCallBack method write a
 * short line of text into a shared buffer and comparing that text. One test runs five requests in
 * order on one screen and then a second: a home request that succeeds, a login that is refused, a
 * notice request made with the login flag set but no session cookies, a post to a closed local
 * port, and a post whose reply is not the entity's JSON. Because recorder and await share the
 * heard buffer, each request must be awaited before the next one is sent.
 */
package com.garsano.xmepark.general.base;

import android.app.Activity;
import android.content.Intent;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.section.api.AccountApi;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.home.entity.HomeEntity;
import com.garsano.xmepark.section.home.entity.MessageEntity;
import com.garsano.xmepark.section.home.entity.RequestEntity;
import com.garsano.xmepark.section.login.LoginActivity;
import com.garsano.xmepark.section.setting.InvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How BaseApi turns the server's reply codes and a network error into the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    /**
     * Holds the text of the last callback; await clears it, so each request's outcome is compared
     * on its own.
     */
    private final StringBuilder heard = new StringBuilder();

    /**
     * Each callback records its kind and code plus either the entity's class name or the message;
     * e.g. a success with code 1 carrying a HomeEntity becomes "success 1 HomeEntity".
     */
    private BaseApi.RequestCallBack<Object> recorder() {
        return new BaseApi.RequestCallBack<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object entity) {
                heard.append("success ").append(code).append(' ').append(entity.getClass().getSimpleName());
            }

            @Override
            public void onFailure(int code, String msg, Object entity) {
                heard.append("failure ").append(code).append(' ').append(msg);
            }

            @Override
            public void onNetworkError(String message) {
                heard.append("network ").append(message);
            }
        };
    }

    /**
     * Waits up to 10 s for any callback text, then returns it and empties the buffer; if nothing
     * arrived in time the text is empty and the caller's assertion fails.
     */
    private String await() {
        Host.until(() -> heard.length() > 0, 10000);
        String s = heard.toString();
        heard.setLength(0);
        return s;
    }

    @Test
    public void successFailureExpiredLoginAndNetworkError() {
        Host.server();
        Activity screen = Host.launch(InvoiceActivity.class, null);

        HomeApi.GetappadPosition(screen, recorder());
        assertEquals("success 1 HomeEntity", await());

        AccountApi.login(screen, "13900000002", "000000", recorder());
        // Only the code 0 prefix is checked, since the message after it is whatever the server
        // sends.
        assertTrue(await().startsWith("failure 0 "));

        // Dropping the cookies while the saved flag still says logged in makes the request look
        // like an expired session; the code is then expected to answer with code 3, clear the
        // flag, start LoginActivity and finish this screen.
        DbCookieStore.INSTANCE.removeAll(); // no session
        SharedPreferencesUtil.saveBoolean("x_is_login", true);
        HomeApi.NoticeList(screen, 10, 1, recorder());
        assertTrue(await().startsWith("failure 3"));
        // The default is true, so this passes only if the code wrote an explicit false.
        assertFalse(SharedPreferencesUtil.getBoolean("x_is_login", true));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A new screen is needed because the first one is already finishing.
        Activity other = Host.launch(InvoiceActivity.class, null);
        // The request parameters take the same address as the URL, so both point at the closed
        // port.
        String closed = "http://127.0.0.1:9/";
        BaseApi.postNoLoading(other, closed, new RequestParams(closed), recorder(), RequestEntity.class);
        assertEquals("network " + other.getString(R.string.net_error), await());
        // A reply that is not the entity's JSON counts as a network error too.
        String page = ApiConfig.BASE_URL + ApiConfig.ABOUT_US;
        BaseApi.postNoLoading(other, page, new RequestParams(page), recorder(), MessageEntity.class);
        assertEquals("network " + other.getString(R.string.net_error), await());
    }
}
