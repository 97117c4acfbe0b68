package com.garsano.xmepark;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Test host: starts the stub server once, launches activities under Robolectric, runs the main
 * looper while real requests come back, follows the activities that a screen starts, acts as the
 * user and the lot cameras do, and reads or saves what a screen shows.
 */
public class Host {

    /** The app's base_url names port 18080; another port (-Dstub.port) is for parallel runs. */
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    private static StubServer server;
    private static boolean started;
    private static final StringBuffer log = new StringBuffer();
    private static Application application;

    public static synchronized StubServer server() {
        if (!started) {
            started = true;
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    log.append((char) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    log.append(new String(b, off, len, StandardCharsets.UTF_8));
                }
            }, true));
            try {
                server = StubServer.start(PORT);
            } catch (java.net.BindException e) {
                // Started already by this JVM's other Robolectric sandbox.
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The newest SMS code that the server's log shows for phone, or null. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Logs in through LoginActivity as a user does; returns the screen that login opens. */
    public static Activity login(String phone) {
        server();
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        String before = smsCode(phone);
        sleep(1100); // past the fast-tap guard, which may hold a tap from the test before
        login.findViewById(R.id.btnCode).performClick();
        if (!until(() -> smsCode(phone) != null && !smsCode(phone).equals(before), 10000)) {
            throw new IllegalStateException("no SMS code for " + phone);
        }
        ((EditText) login.findViewById(R.id.etCode)).setText(smsCode(phone));
        sleep(1100);
        login.findViewById(R.id.btnLogin).performClick();
        return waitAndFollow(login, 10000);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (PORT != 18080) {
            ApiConfig.BASE_URL = "http://127.0.0.1:" + PORT + "/";
            ApiConfig.IMAGE_URL = ApiConfig.BASE_URL;
            ApiConfig.IMAGE_URL_UPLOAD = ApiConfig.BASE_URL;
        }
        if (RuntimeEnvironment.getApplication() != application) {
            // Each test has a new application and looper; the app's in-app broadcasts go through
            // LocalBroadcastManager's process-wide instance, which would keep the last test's.
            application = RuntimeEnvironment.getApplication();
            try {
                Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        ShadowLog.stream = System.out;
        controller.setup();
        run(300);
        return controller.get();
    }

    /** Runs the main looper for ms of clock time, letting worker threads deliver meanwhile. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Runs the main looper until cond holds; false after timeoutMs of real time. */
    public static boolean until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return cond.getAsBoolean();
    }

    /**
     * The next activity started, by from or by the application (Robolectric keeps one queue for
     * both), launched as the system would, or null.
     */
    public static Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until from (or the application) starts another activity and launches it, or null. */
    public static Activity waitAndFollow(Activity from, long timeoutMs) {
        return until(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, timeoutMs) ? follow(from) : null;
    }

    /** Whether the latest toast says text within 10 s. */
    public static boolean toast(String text) {
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The update prompt (the showing dialog with a confirm button), or null. */
    public static Dialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.findViewById(R.id.confirm) != null && d.isShowing() ? d : null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the plate on the screen's plate keyboard, key by key, starting at the first box. */
    public static void typePlate(Activity a, String plate) {
        a.findViewById(R.id.et_car_license_inputbox1).requestFocus();
        for (int i = 0; i < plate.length(); i++) {
            a.findViewById(R.id.rlkeyboard_view).findViewWithTag(plate.substring(i, i + 1)).performClick();
        }
        run(200);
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

    /** Scrolls to the list's end and pulls up, to load the next page. */
    public static void pullUp(PullToRefreshScrollView sv) {
        ScrollView scroll = sv.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(sv, -400);
    }

    /** A pull-up while the server answers 404, until the screen's error toast shows. */
    public static void pullUpFailing(PullToRefreshScrollView sv) {
        String base = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = base + "none/";
        try {
            ShadowToast.reset();
            pullUp(sv);
            assertTrue(until(() -> ShadowToast.shownToastCount() > 0, 5000));
        } finally {
            ApiConfig.BASE_URL = base;
        }
    }

    /**
     * Waits for the list's first page of 20 rows, pulls up once while the server fails and once
     * more after; true when the 21st row then shows.
     */
    public static boolean pullUpAgainAfterAFailure(View screen, int listId) {
        RecyclerView rv = (RecyclerView) screen.findViewById(listId);
        assertTrue(until(() -> rv.getAdapter().getItemCount() == 20, 5000));
        PullToRefreshScrollView sv = (PullToRefreshScrollView) screen.findViewById(R.id.sv);
        pullUpFailing(sv);
        pullUp(sv);
        return until(() -> rv.getAdapter().getItemCount() == 21, 5000);
    }

    /** Answers the open photo dialog with 从相册选择 and the album with a new picture of that file name. */
    public static void album(Activity a, String name) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(1).performClick(); // 从相册选择
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Binds the plates to the logged-in member through the app's own request, as the plate screen does. */
    public static void bind(Activity activity, String... plates) {
        for (String plate : plates) {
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
            assertTrue(plate, until(() -> code[0] != 0, 10000));
            assertTrue(plate, code[0] > 0);
        }
    }

    /** A stub-only lot camera request (stubs/server/README.md), e.g. car-enter; it must succeed; returns the reply. */
    public static String camera(String path, String form) {
        String reply = post("stub/" + path, form);
        assertTrue(reply, reply.contains("\"code\":1"));
        return reply;
    }

    /** POSTs the form (values as typed; encoded here) to the stub server's path; returns the reply. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (String kv : form.split("&")) {
                String[] p = kv.split("=", 2);
                body.append(body.length() == 0 ? "" : "&").append(p[0]).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server serves at url; it must answer 200. */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    /** The texts of the visible TextViews (buttons and edit boxes too), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void snapshot(Activity activity, File file) {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
