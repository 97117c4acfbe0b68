/*
 * Drives the car-park list screen in Robolectric against the test server. The first test opens the
 * list from the map screen's list button and checks each visible row against the server's lot list
 * for the same point. It then checks the intents that a row's detail and navigation buttons start,
 * and that a search result is passed back as this screen's own result. The second test launches
 * the list directly and checks that the map button finishes with RESULT_OK and no result intent.
 */
package com.garsano.xmepark.section.findcarport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DestinationListActivityTest {

    @Test
    public void listsTheLotsNearThePointAndOpensDetailRouteAndSearch() {
        Host.server();
        FindCarportActivity map = Host.launch(FindCarportActivity.class, null);
        // The map card's space count leaves its "--" placeholder once lots have loaded, so the
        // list button is only pressed after that.
        Host.until(() -> !"--".equals(Host.text(map, R.id.tvCarportNum)), 8000);
        map.findViewById(R.id.ivList).performClick();
        DestinationListActivity a = (DestinationListActivity) Host.follow(map);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDestination);
        assertTrue(Host.until(() -> rv.getChildCount() > 2, 5000));
        // Fetches the same list the app requests for this point, so rows can be compared with lots
        // by index; this point is also the navigation start asserted below.
        JsonArray lots = FindCarportActivityTest.lots("118.0894", "24.4798");
        // The adapter must hold all six lots, while the loop checks only the rows laid out so far,
        // which can be fewer.
        assertEquals(6, rv.getAdapter().getItemCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            JsonObject lot = lots.get(i).getAsJsonObject();
            View row = rv.getChildAt(i);
            assertEquals(lot.get("dotName").getAsString(), ((TextView) row.findViewById(R.id.tvLocation)).getText().toString());
            // The row text is the literal prefix plus surplus and total; for example, 12 free of
            // 40 gives the prefix followed by "12/40".
            assertEquals("剩余车位：" + lot.get("surplusCount").getAsInt() + "/" + lot.get("parkingCount").getAsInt(),
                    ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
        }

        // The second row is used so the extras prove the tapped row's own lot is passed, not just
        // the first one.
        rv.getChildAt(1).findViewById(R.id.llDetail).performClick();
        Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CarportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lots.get(1).getAsJsonObject().get("id").getAsLong(), detail.getLongExtra("parkId", 0));

        rv.getChildAt(1).findViewById(R.id.ivNavi).performClick();
        Intent navi = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The start coordinates are the point the list was opened for, and the end coordinates are
        // those of the tapped lot.
        assertEquals(118.0894, navi.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(24.4798, navi.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(lots.get(1).getAsJsonObject().get("longitude").getAsDouble(), navi.getDoubleExtra("elongitude", 0), 1e-9);
        assertEquals(lots.get(1).getAsJsonObject().get("latitude").getAsDouble(), navi.getDoubleExtra("elatitude", 0), 1e-9);

        // 搜索目的地：选中的点交回地图页
        a.findViewById(R.id.tvSearch).performClick();
        // Peeking leaves the for-result request in place, so receiveResult below can answer this
        // same intent.
        Intent search = Shadows.shadowOf(a).peekNextStartedActivityForResult().intent;
        // Type 2 from here, against type 1 when the map screen opens search in
        // FindCarportActivityTest.
        assertEquals(2, search.getIntExtra("type", 0));
        assertEquals("厦门", search.getStringExtra("nowCity"));
        Shadows.shadowOf(a).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("longitude", 118.0921).putExtra("latitude", 24.4812));
        // The picked point finishes the list, and the coordinates come back out unchanged in its
        // own result.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals(118.0921, Shadows.shadowOf(a).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(24.4812, Shadows.shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void mapButtonGoesBackWithoutAPoint() {
        Host.server();
        // Opened without the map screen, with a point and a city as extras.
        DestinationListActivity a = Host.launch(DestinationListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DestinationListActivity.class).putExtra("longitude", 118.0894).putExtra("latitude", 24.4798).putExtra("nowCity", "厦门"));
        a.findViewById(R.id.ivMap).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        // The map button returns OK but no point, unlike a search result.
        assertNull(Shadows.shadowOf(a).getResultIntent());
    }
}
