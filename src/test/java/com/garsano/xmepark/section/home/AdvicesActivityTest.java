/*
 * Creates notices by logging a user in, binding a plate and sending car-enter and car-leave camera
 * events to the test server. The first test checks that opening the list clears the home badge,
 * and that a notice arriving while the list is paused is loaded and read on resume. The second
 * test checks paging: the empty state first, then a page of twenty on pull-down. A failing pull-up
 * must keep the list, the short second page must stop further loads, and a pull-down must return
 * to page one.
 */
package com.garsano.xmepark.section.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices: listed by page from the home screen's message icon, each marked read, so the badge goes. */
@RunWith(RobolectricTestRunner.class)
public class AdvicesActivityTest {

    @Test
    public void noticesAreListedAndEachMarkedReadSoTheHomeBadgeGoes() {
        Host.login("13900000901");
        Host.run(1000);
        // A controller is kept, not a plain activity, so badge can pause and resume home.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.bind(home.get(), "闽D90901");
        Host.camera("car-enter", "plate=闽D90901&lotId=1");
        Host.camera("car-leave", "plate=闽D90901");
        // One entry and one exit make two unread notices, so the badge must show.
        assertTrue(badge(home));

        home.get().findViewById(R.id.rL_home_message).performClick();
        Intent next = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AdvicesActivity.class.getName(), next.getComponent().getClassName());
        // Built from the exact intent home started, so any extras it carries reach the screen.
        ActivityController<AdvicesActivity> screen = Robolectric.buildActivity(AdvicesActivity.class, next).setup();
        RecyclerView rv = (RecyclerView) screen.get().findViewById(R.id.rvMessage);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 2, 10000));
        List<String> texts = Host.texts(screen.get());
        assertTrue(texts.contains(screen.get().getString(R.string.message_enter)));
        assertTrue(texts.contains(screen.get().getString(R.string.message_out)));
        // 1500 ms for the read marks to take effect before home is asked again.
        Host.run(1500);
        assertFalse(badge(home));

        // The user steps away, the car enters again, the user comes back: the list reloads and
        // the new notice is read too.
        screen.pause();
        // A new entry while the list is paused is unread until the list reloads.
        Host.camera("car-enter", "plate=闽D90901&lotId=1");
        assertTrue(badge(home));
        screen.resume();
        // Resuming reloads the list: the two earlier notices plus the new one.
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 3, 10000));
        Host.run(1500);
        assertFalse(badge(home));
    }

    /** Whether the home screen, on coming back to it, shows the unread badge. */
    private static boolean badge(ActivityController<HomeActivity> home) {
        // Pausing and resuming home makes it check for unread notices again; 1500 ms lets that
        // check finish.
        home.pause().resume();
        Host.run(1500);
        return home.get().findViewById(R.id.ivMmessage).getVisibility() == View.VISIBLE;
    }

    @Test
    public void emptyAtFirstThenPagesOfTwentyByPullUpAndPullDownStartsAgain() {
        Activity home = Host.login("13900000903");
        Activity advices = Host.launch(AdvicesActivity.class, null);
        // A fresh user has no notices, so the empty view shows and the list is hidden.
        assertTrue(Host.until(() -> advices.findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, advices.findViewById(R.id.ll_rvMessage).getVisibility());

        Host.bind(home, "闽D90903");
        // Eleven visits of a roadside lot: an entry and an exit notice each, 22 in all.
        for (int i = 0; i < 11; i++) {
            Host.camera("car-enter", "plate=闽D90903&lotId=1");
            Host.camera("car-leave", "plate=闽D90903");
        }
        PullToRefreshScrollView sv = (PullToRefreshScrollView) advices.findViewById(R.id.sv);
        RecyclerView rv = (RecyclerView) advices.findViewById(R.id.rvMessage);
        // A positive drag pulls down to refresh; 22 notices exist, but the first page holds 20.
        Host.drag(sv, 400);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 20, 10000));
        assertEquals(View.GONE, advices.findViewById(R.id.rl_mesEnpty).getVisibility());

        ScrollView scroll = sv.getRefreshableView();
        // A failed page load must leave the 20 rows already shown.
        Host.pullUpFailing(sv);
        assertEquals(20, rv.getAdapter().getItemCount());
        Host.pullUp(sv);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 22, 10000));
        // Page 2 was short: pulling up again loads nothing.
        Host.drag(sv, -400);
        Host.run(1500);
        assertEquals(22, rv.getAdapter().getItemCount());

        // Scrolling to the top first makes the pull-down a refresh, which goes back to the first
        // 20.
        scroll.scrollTo(0, 0);
        Host.drag(sv, 400);
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 20, 10000));
    }
}
