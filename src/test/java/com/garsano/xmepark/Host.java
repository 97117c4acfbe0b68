package com.garsano.xmepark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.section.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Test host: starts the stub server once, launches activities under Robolectric, runs the main
 * looper while real requests come back, follows the activities that a screen starts, and reads
 * or saves what a screen shows.
 */
public class Host {

    /** The app's base_url names port 18080; another port (-Dstub.port) is for parallel runs. */
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    private static StubServer server;
    private static boolean started;
    private static final StringBuffer log = new StringBuffer();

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

    /** The next activity that from started, launched as the system would, or null. */
    public static Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        }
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

    /** Waits until from starts another activity and launches it. */
    public static Activity waitAndFollow(Activity from, long timeoutMs) {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = Shadows.shadowOf(from).peekNextStartedActivity()) != null, timeoutMs);
        return next[0] == null ? null : follow(from);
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
