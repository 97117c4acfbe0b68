/*
 * Tests the parking-history screen, which shows two tabs: ParkHistoryCFragment and
 * ParkHistoryFragment. Orders are seeded on the server with Desk.parked, and each tab's rows are
 * read by their plate text. The helpers find a tab's fragment, its RecyclerView and the plates it
 * currently lays out, and open the screen with a given from extra. The tests cover listing only
 * the member's plates, narrowing by the search field, opening an order, and keeping the search
 * working after a recreate, a pull-up or a pull-down.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.pay.OrderStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkHistoryActivityTest {

    /**
     * Returns the first attached fragment of the given class; if none is attached it throws an
     * AssertionError that names the class, so a missing tab fails the test clearly.
     */
    private static Fragment fragment(ParkHistoryActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError(cls.getName());
    }

    private static RecyclerView list(Fragment f) {
        // Both tab fragments use the same layout id for their list, so one helper serves either
        // tab.
        return (RecyclerView) f.getView().findViewById(R.id.rvParkHistory);
    }

    /** The plates of the rows the fragment shows, top to bottom. */
    private static List<String> rows(Fragment f) {
        RecyclerView rv = list(f);
        // An empty list comes back whenever the data container is hidden, so the empty state and
        // "no rows" compare equal to an empty list.
        if (f.getView().findViewById(R.id.ll_rvMessage).getVisibility() != View.VISIBLE) return Collections.emptyList();
        List<String> plates = new ArrayList<>();
        // Only children that are laid out are read, not every adapter item, so this suits short
        // lists that fit on the screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            plates.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvCarNumber)).getText().toString());
        }
        return plates;
    }

    private static ParkHistoryActivity open(int from) {
        // The from extra decides which tab the screen preselects; the tests use 1 for the road tab
        // and 2 otherwise.
        return Host.launch(ParkHistoryActivity.class, new Intent().putExtra("from", from));
    }

    /** J09: both tabs list the orders of the member's plates only; the search narrows to one plate; rows open the order. */
    @Test
    public void listsTheOrdersOfTheMembersPlates() {
        Host.login("13900006040");
        MyCenterActivity c = Host.launch(MyCenterActivity.class, null);
        // Entering through the record row of the member centre, before any plate is bound, both
        // tabs must reach their empty view.
        c.findViewById(R.id.llRecord).performClick();
        ParkHistoryActivity empty = (ParkHistoryActivity) Host.follow(c);
        Fragment lot0 = fragment(empty, ParkHistoryCFragment.class), road0 = fragment(empty, ParkHistoryFragment.class);
        assertTrue(Host.until(() -> lot0.getView().findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE
                && road0.getView().findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE, 5000));

        // Binds three plates to the member through the screen that is already open; the fourth
        // plate seeded below is left unbound.
        Host.bind(empty, "闽F60401", "闽F60402", "闽F60403");
        // entered a minute apart, so the newest lists first
        long roadId = Desk.parked(Host.server(), "闽F60401", 1, 4);
        long lotId = Desk.parked(Host.server(), "闽F60402", 3, 3);
        Desk.parked(Host.server(), "闽F60403", 4, 2);
        Desk.parked(Host.server(), "闽F60404", 6, 1); // not the member's plate
        ParkHistoryActivity h = open(2);
        Fragment lot = fragment(h, ParkHistoryCFragment.class), road = fragment(h, ParkHistoryFragment.class);
        // The tabs load asynchronously, so the test waits until both match. The unbound fourth
        // plate must appear in neither tab.
        assertTrue(Host.until(() -> rows(lot).equals(Arrays.asList("闽F60403", "闽F60402"))
                && rows(road).equals(Arrays.asList("闽F60401")), 5000));
        // Child 1 of the lot tab is the row for 闽F60402, and its location text comes from the
        // server.
        assertEquals("国贸大厦地下停车库", ((TextView) list(lot).getChildAt(1).findViewById(R.id.tvLocation)).getText().toString());

        ((EditText) h.findViewById(R.id.etContact)).setText("闽F60402");
        // Typing in the search field is enough to narrow the list; no button is tapped.
        assertTrue(Host.until(() -> rows(lot).equals(Arrays.asList("闽F60402")), 5000));

        list(lot).getChildAt(0).findViewById(R.id.llWaitPay).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        // A tap on a row's pay area starts OrderStatusActivity. The orderId extra is the seeded
        // order id, and orderType is 2 for the lot tab and 1 for the road tab.
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lotId, next.getLongExtra("orderId", 0));
        assertEquals(2, next.getIntExtra("orderType", 0));
        list(road).getChildAt(0).findViewById(R.id.llWaitPay).performClick();
        next = shadowOf(h).getNextStartedActivity();
        assertEquals(roadId, next.getLongExtra("orderId", 0));
        assertEquals(1, next.getIntExtra("orderType", 0));
    }

    /** Recreated (rotation), the restored tabs take the search; after a pull-up it starts again at page 1. */
    @Test
    public void searchAfterARecreateAndAPullUp() {
        Activity home = Host.login("13900006042");
        Host.bind(home, "闽F60421", "闽F60422");
        for (String plate : new String[]{"闽F60421", "闽F60422"}) {
            Desk.parked(Host.server(), plate, 3, 0);
        }
        // The screen is built with a controller so that recreate() can destroy it and build it
        // again, as a rotation does; c.get() then returns the new instance with its restored
        // fragments.
        ActivityController<ParkHistoryActivity> c = Robolectric.buildActivity(ParkHistoryActivity.class, new Intent().putExtra("from", 2)).setup();
        c.recreate();
        ParkHistoryActivity h = c.get();
        ParkHistoryCFragment lot = (ParkHistoryCFragment) fragment(h, ParkHistoryCFragment.class);
        assertTrue(Host.until(() -> rows(lot).size() == 2, 5000));
        // The pull-up is triggered by calling the fragment's handler directly with a null
        // argument, and Host.run lets the request finish before the search.
        lot.onPullUpToRefresh(null);
        Host.run(1000);
        ((EditText) h.findViewById(R.id.etContact)).setText("闽F60421");
        // After the pull-up, a search must still narrow to the one plate, which means the search
        // starts again from the first page.
        assertTrue(Host.until(() -> rows(lot).equals(Arrays.asList("闽F60421")), 5000));
    }

    /** Back from a road order (from=1) the road tab shows: the search goes to it, and a pull keeps the plate. */
    @Test
    public void searchGoesToThePreselectedTabAndSurvivesAPull() {
        Host.login("13900006041");
        Activity home = Host.launch(MyCenterActivity.class, null);
        Host.bind(home, "闽F60411", "闽F60412");
        Desk.parked(Host.server(), "闽F60411", 1, 0);
        Desk.parked(Host.server(), "闽F60412", 2, 0);
        // from=1 preselects the road tab, so the search field must filter that tab.
        ParkHistoryActivity h = open(1);
        ParkHistoryFragment road = (ParkHistoryFragment) fragment(h, ParkHistoryFragment.class);
        assertTrue(Host.until(() -> rows(road).size() == 2, 5000));
        ((EditText) h.findViewById(R.id.etContact)).setText("闽F60411");
        assertTrue(Host.until(() -> rows(road).equals(Arrays.asList("闽F60411")), 5000));
        // A pull-down reloads the tab; the check right after it shows that the reload keeps the
        // plate filter.
        road.onPullDownToRefresh(null);
        Host.run(1000);
        assertEquals(Arrays.asList("闽F60411"), rows(road));
    }
}
