/*
 * Drives the merchant-activity screens through Robolectric against the server that Host starts.
 * One test goes from home to the poster list, opens a poster, shares it and reads the share's log.
 * Another launches the detail screen with banner extras and follows its image to a web page. The
 * last grows the server's poster list by reflection to test paging, and click and find locate a
 * dialog view by its exact text.
 */
package com.garsano.xmepark.section.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;
import com.garsano.xmepark.section.setting.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Merchant activities: the poster list, one poster, its share; a home banner poster opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ServicesActivityTest {

    @Test
    public void postersListOneOpensAndItsShareAnswersThroughTheShareStandIn() {
        // Each test logs in with its own number, so no two of them act as the same member.
        Activity home = Host.login("13900000911");
        home.findViewById(R.id.llServices).performClick();
        Activity list = Host.follow(home);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvServices);
        // Started posters only, the newest first: activities 2, 1 and 4 of the seed.
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 3, 10000));
        // Each card's time shows a start and an end joined by " 至 ".
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.tvTime)).getText().toString().contains(" 至 "));

        rv.getChildAt(0).findViewById(R.id.cvServices).performClick();
        // peekNextStartedActivity leaves the intent queued, so the same start is still there for
        // Host.follow below.
        Intent open = Shadows.shadowOf(list).peekNextStartedActivity();
        // The first card is activity 2, the newest started poster, so its id and picture travel in
        // the extras.
        assertEquals(2L, open.getLongExtra("ActivityId", 0));
        assertEquals("img/poster_2.png", open.getStringExtra("posterPicture"));
        Activity detail = Host.follow(list);
        assertTrue(detail instanceof ServicesDetailActivity);
        assertEquals(detail.getString(R.string.services_detail_title), ((TextView) detail.findViewById(R.id.tvTitle)).getText());

        detail.findViewById(R.id.ivRight).performClick();
        // The share icon opens a dialog, and the WeChat entry is found there by its label text.
        click(ShadowDialog.getLatestDialog(), detail.getString(R.string.dialog_share_wechat));
        Host.run(300);
        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umengshare")) {
            said.add(item.msg);
        }
        // The share logs that it started and then failed, in that order, under the umengshare tag.
        assertEquals("[onStart, onError]", said.toString());
    }

    @Test
    public void aHomeBannerPosterOpensItsLinkInsteadOfSharing() {
        Host.server();
        String link = "http://127.0.0.1:" + Host.PORT + "/mobile/after/activityPoster/shareActivity?activityId=1";
        Intent intent = new Intent().putExtra("posterPicture", "img/poster_1.png").putExtra("activeLink", link)
                .putExtra("theme", "新用户停车立减").putExtra("home", "home");
        Activity detail = Host.launch(ServicesDetailActivity.class, intent);
        assertEquals("新用户停车立减", ((TextView) detail.findViewById(R.id.tvTitle)).getText());
        // A banner poster shows no share button.
        assertEquals(View.GONE, detail.findViewById(R.id.ivRight).getVisibility());

        detail.findViewById(R.id.ivServicesDetail).performClick();
        Activity page = Host.follow(detail);
        assertTrue(page instanceof AboutUsActivity);
        assertEquals(detail.getString(R.string.services_detail_title), ((TextView) page.findViewById(R.id.tvTitle)).getText());
        // The web screen loads exactly the link handed in.
        assertEquals(link, Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aPullUpThatFailsIsAskedAgainByTheNextOne() {
        Host.login("13900000912");
        // 20 more started posters on the server: a page of 20, then one of 3.
        List<Object> posters = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Host.server(), "store"), "seed"), "posters");
        int seeded = posters.size();
        Object started = posters.get(0);
        // Keeps the last poster whose start time has passed, falling back to the first, so each
        // copy counts as started.
        for (Object p : posters) {
            started = (long) ReflectionHelpers.getField(p, "startTime") <= System.currentTimeMillis() ? p : started;
        }
        // With the seed's three started posters this makes 23: a first page of 20 and a second
        // page of 3.
        posters.addAll(java.util.Collections.nCopies(20, started));
        try {
            Activity list = Host.launch(ServicesActivity.class, null);
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvServices);
            assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 20, 10000));
            PullToRefreshScrollView sv = (PullToRefreshScrollView) list.findViewById(R.id.sv);
            // A failing pull-up adds nothing, so the list stays at 20.
            Host.pullUpFailing(sv);
            assertEquals(20, rv.getAdapter().getItemCount());
            Host.pullUp(sv);
            // The next pull-up asks for the same second page again and gets its 3 posters.
            assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 23, 10000));
        } finally {
            // Cuts the list back to its seeded size even when an assertion fails, so later tests
            // see only the seed.
            posters.subList(seeded, posters.size()).clear();
        }
    }

    /** Clicks the view in the dialog that shows text, as a finger would. */
    static void click(Dialog dialog, String text) {
        // Searches the whole dialog window, starting from its decor view.
        View v = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        v.performClick();
    }

    /**
     * Depth-first in child order: returns the first TextView (buttons are TextViews too) whose
     * text equals text exactly, or null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
