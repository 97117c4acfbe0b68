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
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.section.api.InfoApi;
import com.garsano.xmepark.section.pay.OrderStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkHistoryActivityTest {

    /** The lot camera's stand-in: the car enters the lot now; returns the new order's id. */
    private static long enter(String plate, int lotId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/stub/car-enter").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("plate=" + URLEncoder.encode(plate, "UTF-8") + "&lotId=" + lotId).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) out.write(b);
        }
        Matcher m = Pattern.compile("\"orderId\":(\\d+)").matcher(out.toString("UTF-8"));
        assertTrue(out.toString("UTF-8"), m.find());
        return Long.parseLong(m.group(1));
    }

    /** Binds the plates to the logged-in member through the app's own request. */
    private static void bind(Activity a, String... plates) {
        final int[] done = new int[1];
        for (String plate : plates) {
            InfoApi.bind(a, plate, new BaseApi.RequestCallBack() {
                public void onSuccess(int code, String msg, Object entity) {
                    done[0]++;
                }

                public void onFailure(int code, String msg, Object entity) {
                }

                public void onNetworkError(String message) {
                }
            });
            int want = done[0] + 1;
            assertTrue(plate, Host.until(() -> done[0] == want, 5000));
        }
    }

    private static Fragment fragment(ParkHistoryActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError(cls.getName());
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rvParkHistory);
    }

    /** The plates of the rows the fragment shows, top to bottom. */
    private static List<String> rows(Fragment f) {
        RecyclerView rv = list(f);
        if (f.getView().findViewById(R.id.ll_rvMessage).getVisibility() != View.VISIBLE) return Collections.emptyList();
        List<String> plates = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            plates.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvCarNumber)).getText().toString());
        }
        return plates;
    }

    private static ParkHistoryActivity open(int from) {
        return Host.launch(ParkHistoryActivity.class, new Intent().putExtra("from", from));
    }

    /** J09: both tabs list the orders of the member's plates only; the search narrows to one plate; rows open the order. */
    @Test
    public void listsTheOrdersOfTheMembersPlates() throws Exception {
        Host.login("13900006040");
        MyCenterActivity c = Host.launch(MyCenterActivity.class, null);
        c.findViewById(R.id.llRecord).performClick();
        ParkHistoryActivity empty = (ParkHistoryActivity) Host.follow(c);
        Fragment lot0 = fragment(empty, ParkHistoryCFragment.class), road0 = fragment(empty, ParkHistoryFragment.class);
        assertTrue(Host.until(() -> lot0.getView().findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE
                && road0.getView().findViewById(R.id.rl_mesEnpty).getVisibility() == View.VISIBLE, 5000));

        bind(empty, "闽F60401", "闽F60402", "闽F60403");
        long roadId = enter("闽F60401", 1);
        long lotId = enter("闽F60402", 3);
        enter("闽F60403", 4);
        enter("闽F60404", 6); // not the member's plate
        ParkHistoryActivity h = open(2);
        Fragment lot = fragment(h, ParkHistoryCFragment.class), road = fragment(h, ParkHistoryFragment.class);
        assertTrue(Host.until(() -> rows(lot).equals(Arrays.asList("闽F60403", "闽F60402"))
                && rows(road).equals(Arrays.asList("闽F60401")), 5000));
        assertEquals("国贸大厦地下停车库", ((TextView) list(lot).getChildAt(1).findViewById(R.id.tvLocation)).getText().toString());

        ((EditText) h.findViewById(R.id.etContact)).setText("闽F60402");
        assertTrue(Host.until(() -> rows(lot).equals(Arrays.asList("闽F60402")), 5000));

        list(lot).getChildAt(0).findViewById(R.id.llWaitPay).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lotId, next.getLongExtra("orderId", 0));
        assertEquals(2, next.getIntExtra("orderType", 0));
        list(road).getChildAt(0).findViewById(R.id.llWaitPay).performClick();
        next = shadowOf(h).getNextStartedActivity();
        assertEquals(roadId, next.getLongExtra("orderId", 0));
        assertEquals(1, next.getIntExtra("orderType", 0));
    }

    /** Back from a road order (from=1) the road tab shows: the search goes to it, and a pull keeps the plate. */
    @Test
    public void searchGoesToThePreselectedTabAndSurvivesAPull() throws Exception {
        Host.login("13900006041");
        Activity home = Host.launch(MyCenterActivity.class, null);
        bind(home, "闽F60411", "闽F60412");
        enter("闽F60411", 1);
        enter("闽F60412", 2);
        ParkHistoryActivity h = open(1);
        ParkHistoryFragment road = (ParkHistoryFragment) fragment(h, ParkHistoryFragment.class);
        assertTrue(Host.until(() -> rows(road).size() == 2, 5000));
        ((EditText) h.findViewById(R.id.etContact)).setText("闽F60411");
        assertTrue(Host.until(() -> rows(road).equals(Arrays.asList("闽F60411")), 5000));
        road.onPullDownToRefresh(null);
        Host.run(1000);
        assertEquals(Arrays.asList("闽F60411"), rows(road));
    }
}
