package com.garsano.xmepark.section.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.api.InfoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices: listed by page from the home screen's message icon, each marked read, so the badge goes. */
@RunWith(RobolectricTestRunner.class)
public class AdvicesActivityTest {

    @Test
    public void noticesAreListedAndEachMarkedReadSoTheHomeBadgeGoes() throws Exception {
        Host.login("13900000901");
        Host.run(1000);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        bind(home.get(), "闽D90901");
        camera("car-enter", "plate=" + URLEncoder.encode("闽D90901", "UTF-8") + "&lotId=1");
        camera("car-leave", "plate=" + URLEncoder.encode("闽D90901", "UTF-8"));
        assertTrue(badge(home));

        home.get().findViewById(R.id.rL_home_message).performClick();
        Intent next = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AdvicesActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AdvicesActivity> screen = Robolectric.buildActivity(AdvicesActivity.class, next).setup();
        RecyclerView rv = (RecyclerView) screen.get().findViewById(R.id.rvMessage);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
        List<String> texts = Host.texts(screen.get());
        assertTrue(texts.contains(screen.get().getString(R.string.message_enter)));
        assertTrue(texts.contains(screen.get().getString(R.string.message_out)));
        Host.run(1500);
        assertFalse(badge(home));

        // The user steps away, the car enters again, the user comes back: the list reloads and
        // the new notice is read too.
        screen.pause();
        camera("car-enter", "plate=" + URLEncoder.encode("闽D90901", "UTF-8") + "&lotId=1");
        assertTrue(badge(home));
        screen.resume();
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 3, 10000));
        Host.run(1500);
        assertFalse(badge(home));
    }

    /** Whether the home screen, on coming back to it, shows the unread badge. */
    private static boolean badge(ActivityController<HomeActivity> home) {
        home.pause().resume();
        Host.run(1500);
        return home.get().findViewById(R.id.ivMmessage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void emptyAtFirstThenPagesOfTwentyByPullUpAndPullDownStartsAgain() throws Exception {
        Activity home = Host.login("13900000903");
        Activity advices = Host.launch(AdvicesActivity.class, null);
        assertTrue(Host.until(() -> advices.findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, advices.findViewById(R.id.ll_rvMessage).getVisibility());

        bind(home, "闽D90903");
        // Eleven visits of a roadside lot: an entry and an exit notice each, 22 in all.
        for (int i = 0; i < 11; i++) {
            camera("car-enter", "plate=" + URLEncoder.encode("闽D90903", "UTF-8") + "&lotId=1");
            camera("car-leave", "plate=" + URLEncoder.encode("闽D90903", "UTF-8"));
        }
        PullToRefreshScrollView sv = (PullToRefreshScrollView) advices.findViewById(R.id.sv);
        RecyclerView rv = (RecyclerView) advices.findViewById(R.id.rvMessage);
        drag(sv, 400);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 20, 10000));
        assertEquals(View.GONE, advices.findViewById(R.id.rl_mesEnpty).getVisibility());

        ScrollView scroll = sv.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(sv, -400);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 22, 10000));
        // Page 2 was short: pulling up again loads nothing.
        drag(sv, -400);
        Host.run(1500);
        assertEquals(22, rv.getAdapter().getItemCount());

        scroll.scrollTo(0, 0);
        drag(sv, 400);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 20, 10000));
    }

    /** Binds a plate through the app's own request, as the plate screen does. */
    static void bind(Activity activity, String plate) {
        final int[] code = {0};
        InfoApi.bind(activity, plate, new BaseApi.RequestCallBack() {
            public void onSuccess(int c, String msg, Object entity) {
                code[0] = c;
            }

            public void onFailure(int c, String msg, Object entity) {
                code[0] = -1;
            }

            public void onNetworkError(String message) {
                code[0] = -1;
            }
        });
        assertTrue(Host.until(() -> code[0] != 0, 10000));
        assertTrue(code[0] > 0);
    }

    /** The lot cameras (stub-only requests). */
    static void camera(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/stub/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(readAll(in), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"code\":1"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A finger drag over the view by dy pixels (negative: upwards, i.e. pull up to load more). */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
