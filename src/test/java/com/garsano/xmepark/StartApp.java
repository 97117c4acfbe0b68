package com.garsano.xmepark;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garsano.xmepark.section.guide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the stub server and the app from its launcher under Robolectric. The main
 * looper runs until the app moves on by itself; each screen reached is printed (activity and
 * texts) and saved as a PNG under target/screens. On the first open the guide waits for the
 * user, so the host swipes to its last page and taps it; then the app is opened a second time,
 * which shows the start image before home.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shot;

    @Test
    public void start() {
        Host.server();
        open("first open");
        open("second open");
    }

    private void open(String label) {
        System.out.println("==== " + label);
        Activity screen = Host.launch(SplashActivity.class, null);
        while (screen != null) {
            Host.run(1500);
            show(screen);
            Activity next = Host.waitAndFollow(screen, 8000);
            if (next == null && tapLastGuidePage(screen)) {
                next = Host.waitAndFollow(screen, 3000);
            }
            screen = next;
        }
    }

    private boolean tapLastGuidePage(Activity activity) {
        View guide = activity.findViewById(R.id.guide);
        ViewPager pager = guide == null ? null : find(guide);
        if (pager == null || pager.getAdapter() == null) {
            return false;
        }
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Host.run(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                System.out.println("(the host taps the guide's last page)");
                return page.performClick();
            }
        }
        return false;
    }

    private ViewPager find(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private void show(Activity activity) {
        String name = activity.getClass().getName();
        File png = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        Host.snapshot(activity, png);
        System.out.println("== screen: " + name);
        System.out.println("   texts: " + Host.texts(activity));
        System.out.println("   picture: " + png.getPath());
    }
}
