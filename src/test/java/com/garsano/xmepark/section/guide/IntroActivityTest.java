/*
 * Checks the intro screen and the guide it leads to. The first test follows the intro to
 * GuideActivity, checks that the pages come from the server (four, not the three bundled), moves
 * to the last page and taps it to reach home. It also checks that the intro starts nothing
 * further. The second test points the API base URL at a local socket that accepts connections but
 * never answers. It lets the intro's timer move on first, then makes the request fail and checks
 * that no second screen starts.
 */
package com.garsano.xmepark.section.guide;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.section.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void introLeadsToTheServersGuidePagesThenHome() {
        Host.server();
        IntroActivity intro = Host.launch(IntroActivity.class, null);
        Activity guide = Host.waitAndFollow(intro, 10000);
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = SplashActivityTest.pager(guide.findViewById(R.id.guide));
        int pages = pager.getAdapter().getCount();
        assertEquals("the server's four guide pages, not the three bundled ones", 4, pages);
        pager.setCurrentItem(pages - 2, false);
        pager.setCurrentItem(pages - 1, false);
        Host.run(300);
        // Reaching the last page starts nothing by itself; only the tap below moves on.
        assertEquals("the last page shows", null, Host.follow(guide));
        SplashActivityTest.page(pager).performClick();
        Activity home = Host.follow(guide);
        assertTrue(home instanceof HomeActivity);
        // The intro must have started only the guide.
        assertEquals(null, Host.follow(intro));
    }

    @Test
    public void aRequestThatFailsAfterTheTimerOpensNoSecondScreen() throws Exception {
        Host.server();
        String base = ApiConfig.BASE_URL;
        // Port 0 takes any free port; the socket queues the connection but never replies, so the
        // app's request stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiConfig.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // Four seconds of looper time let the intro's timer start the next screen while the
            // request is still pending.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(Shadows.shadowOf(intro).getNextStartedActivity() != null);
            // Accepting and closing at once makes the pending request fail only now, after the
            // timer.
            silent.accept().close(); // the request fails only now
            silent.close();
            Host.run(3000);
            assertEquals(null, Shadows.shadowOf(intro).getNextStartedActivity());
        } finally {
            // BASE_URL is static, so it is restored even on failure to keep later tests on the
            // test server.
            ApiConfig.BASE_URL = base;
        }
    }
}
