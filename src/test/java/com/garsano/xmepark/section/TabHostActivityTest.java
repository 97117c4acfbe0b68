/*
 * Checks the sample host activity's three tabs, its buttons and its back-key handling, with the
 * real TabHost code running. The first test counts the tabs, switches to the third, checks which
 * fragment shows and which is detached, waits for the banner to draw the server's image, and reads
 * the update prompt the start-up check left open. The second test clicks each sample button and
 * checks the screen it starts, runs the shake animation for a second of looper time, and presses
 * back twice. The pixel helper searches a view tree for the first visible image that holds a
 * bitmap.
 */
package com.garsano.xmepark.section;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.home.GlideActivity;
import com.garsano.xmepark.section.home.HomeFragment;
import com.garsano.xmepark.section.home.OneActivity;
import com.garsano.xmepark.section.home.RecycleActivity;
import com.garsano.xmepark.section.home.RecyclerDelActivity;
import com.garsano.xmepark.section.home.SecActivity;
import com.garsano.xmepark.section.home.TimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The sample host: three tabs of HomeFragment, each with a banner from the server, buttons to the
 * samples and the shake animation. Robolectric's own TabHost shadow keeps tab indicators out of
 * the TabWidget, so the real TabHost code runs here instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostActivityTest.RealTabHost.class, TabHostActivityTest.RealTabSpec.class})
public class TabHostActivityTest {

    // Having no shadowed methods, these classes replace Robolectric's TabHost and TabSpec shadows
    // so the framework's own code handles both.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void tabsSwitchAndTheBannerLoadsFromTheServer() {
        Host.server();
        TabHostActivity activity = Host.launch(TabHostActivity.class, null);
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        // One tab indicator for each of the three fragments.
        assertEquals(3, tabs.getTabCount());
        // Each indicator's label is the tv_text view inside it; the third reads "三".
        assertEquals("三", ((TextView) tabs.getChildTabViewAt(2).findViewById(R.id.tv_text)).getText().toString());

        tabs.getChildTabViewAt(2).performClick();
        Host.run(300);
        // Tab tags are the tab indexes as strings, so the third tab is "2".
        assertEquals("2", tabHost.getCurrentTabTag());
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(shown instanceof HomeFragment && shown.isVisible());
        // Leaving the first tab detaches its fragment rather than removing it, so it can still be
        // found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0").isDetached());

        // the banner's page shows the image the stub server draws for img/bd_logo1.png
        View banner = shown.getView().findViewById(R.id.banner);
        // A one-element array lets the lambda keep the last pixel it read, so the colour can be
        // checked after the wait.
        final int[] colour = new int[1];
        assertTrue(Host.until(() -> (colour[0] = pixel(banner)) != 0, 10000));
        assertEquals(Color.parseColor("#2932E1"), colour[0]);

        // Version.run(1) asked the server, which offers version 2
        TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv);
        // The latest dialog is still the update prompt, opened when the host started.
        assertEquals("检测到新版本，是否马上更新？", prompt.getText().toString());
    }

    @Test
    public void buttonsOpenTheSamplesAndShakeRuns() {
        Host.server();
        TabHostActivity activity = Host.launch(TabHostActivity.class, null);
        View page = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        // The two arrays run in parallel: clicking the button at index i must start the screen at
        // index i.
        int[] ids = {R.id.btn, R.id.btn_recycle, R.id.btn_recycle_delete, R.id.btn_timer, R.id.btn_eventBus, R.id.btn_fragment, R.id.btn_Glide};
        Class<?>[] screens = {SecActivity.class, RecycleActivity.class, RecyclerDelActivity.class, TimerActivity.class,
                OneActivity.class, com.garsano.xmepark.section.home.TabHostActivity.class, GlideActivity.class};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            // getNextStartedActivity takes the intent out of the queue, so each click is checked
            // against its own intent.
            assertEquals(screens[i].getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        page.findViewById(R.id.shake).performClick();
        Animation shake = page.findViewById(R.id.et).getAnimation();
        assertNotNull(shake);
        // The same Animation object is set on both the edit field and the shake button.
        assertSame(shake, page.findViewById(R.id.shake).getAnimation());
        Host.run(1000);
        // One second of looper time is enough for the animation to both start and end.
        assertTrue(shake.hasStarted() && shake.hasEnded());

        // back twice within 2 s closes the host; once only warns
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press only shows a toast and leaves the activity running.
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /** The centre pixel of the first page image that holds a bitmap, or 0. */
    static int pixel(View v) {
        // Hidden image views are skipped even when they hold a bitmap.
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int p = pixel(((ViewGroup) v).getChildAt(i));
                // The search stops at the first nonzero pixel, so a child whose centre pixel is 0
                // counts as empty and its later siblings are searched.
                if (p != 0) {
                    return p;
                }
            }
        }
        return 0;
    }
}
