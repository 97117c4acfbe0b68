package com.garsano.xmepark.section.guide;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("the last page shows", null, Host.follow(guide));
        SplashActivityTest.page(pager).performClick();
        Activity home = Host.follow(guide);
        assertTrue(home instanceof HomeActivity);
        assertEquals(null, Host.follow(intro));
    }
}
