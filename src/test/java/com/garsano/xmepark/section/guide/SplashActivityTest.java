/*
 * Checks the splash screen's two modes: guide pages on a first open, and a start image with a skip
 * countdown later. The x_is_first_open preference and the code saved through AccountConfig decide
 * which mode shows. The pager and page helpers find the ViewPager inside the guide banner and the
 * page now on screen; IntroActivityTest reuses both.
 */
package com.garsano.xmepark.section.guide;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.util.SharedPreferencesUtil;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstOpenShowsTheGuideThenHomeThenLaterOpensShowTheStartImage() {
        Host.server();
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        ViewPager pager = pager(splash.findViewById(R.id.guide));
        assertTrue(Host.until(() -> pager.getAdapter() != null, 10000));
        assertEquals("the server's guide pages", 4, pager.getAdapter().getCount());
        // Five idle seconds must not move the guide on by itself.
        Host.run(5000);
        assertNull("the guide waits for the user", Host.follow(splash));

        pager.setCurrentItem(3, false);
        Host.run(300);
        page(pager).performClick();
        assertTrue(Host.follow(splash) instanceof HomeActivity);
        // The flag is read with a default of true, so false here means the tap stored false.
        assertFalse(SharedPreferencesUtil.getBoolean("x_is_first_open", true));

        SplashActivity again = Host.launch(SplashActivity.class, null);
        // With the flag cleared, a second launch has no guide view at all.
        assertNull(again.findViewById(R.id.guide));
        View skip = again.findViewById(R.id.tv_guide_skip);
        assertTrue("the start image loads and the skip countdown shows",
                Host.until(() -> skip.getVisibility() == View.VISIBLE, 10000));
        Activity home = Host.waitAndFollow(again, 10000);
        assertTrue("it moves on by itself", home instanceof HomeActivity);
    }

    @Test
    public void theLastOfTheServersGuidePagesStaysUntilSwipedOn() {
        Host.server();
        // Sets the flag explicitly so the guide shows whatever the default is.
        SharedPreferencesUtil.saveBoolean("x_is_first_open", true);
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        ViewPager pager = pager(splash.findViewById(R.id.guide));
        assertTrue(Host.until(() -> pager.getAdapter() != null, 10000));
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(3, false);
        Host.run(300);
        assertNull("the fourth and last page shows", Host.follow(splash));

        // Dragging left 100 pixels past the last page moves on to home.
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        assertTrue(Host.follow(splash) instanceof HomeActivity);
    }

    @Test
    public void aNewerInstalledVersionShowsTheGuideAgain() {
        Host.server();
        SharedPreferencesUtil.saveBoolean("x_is_first_open", false);
        // With the flag false, a saved code of 0 still brings the guide back, while 1 does not.
        AccountConfig.saveCode(0);
        assertNotNull(Host.launch(SplashActivity.class, null).findViewById(R.id.guide));

        AccountConfig.saveCode(1);
        assertNull(Host.launch(SplashActivity.class, null).findViewById(R.id.guide));
    }

    /**
     * Looks only at the banner's direct children and returns the first ViewPager among them.
     */
    static ViewPager pager(View banner) {
        android.view.ViewGroup g = (android.view.ViewGroup) banner;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) g.getChildAt(i);
            }
        }
        throw new AssertionError("no pager");
    }

    static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // with 480-pixel pages, page 3 sits at left 1440 when scrollX is 1440.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
