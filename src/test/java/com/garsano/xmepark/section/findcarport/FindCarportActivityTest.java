/*
 * Checks the map screen that shows car parks near the reported location, against the test server's
 * lot list. Private fields of the AMap object (markers, polylines, cameraPosition) are read by
 * reflection. Tests wait for the card to fill, then compare card text, markers and the drawn route
 * with what the lots helper fetches. The amap.lat and amap.lng system properties move the location
 * for some tests, and tearDown clears them so the others stay at 118.0894, 24.4798. The map,
 * markers and lots helpers are package-visible so DestinationListActivityTest can reuse them.
 */
package com.garsano.xmepark.section.findcarport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindCarportActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
    }

    @Test
    public void showsTheNearestLotWithItsRouteAndATappedMarkerChangesTheCard() {
        Host.server();
        HomeActivity home = Host.launch(HomeActivity.class, null);
        home.findViewById(R.id.btnFindCar).performClick();
        // The cast holds only if the home button's click started the map screen.
        FindCarportActivity a = (FindCarportActivity) Host.follow(home);
        waitForCard(a);
        JsonArray lots = lots("118.0894", "24.4798");
        assertCard(a, lots.get(0).getAsJsonObject());
        assertEquals(6 + 2, markers(a).size()); // 6 lots, route start and end
        assertRouteEndsAt(a, lots.get(0).getAsJsonObject());

        JsonObject second = lots.get(1).getAsJsonObject();
        // LatLng takes latitude first; the JSON keeps the two coordinates under separate keys.
        tap(a, new LatLng(second.get("latitude").getAsDouble(), second.get("longitude").getAsDouble()));
        // Lets the work queued by the tap run for 300 ms before the card and route are read.
        Host.run(300);
        assertCard(a, second);
        assertRouteEndsAt(a, second);

        // A refresh shows the first lot again, and the detail bar opens that lot.
        a.findViewById(R.id.ivUpDate).performClick();
        // After a refresh the card goes back to the first lot, so the test waits on that lot's
        // name rather than a fixed delay.
        assertTrue(Host.until(() -> Host.text(a, R.id.tvLocation).equals(lots.get(0).getAsJsonObject().get("dotName").getAsString()), 5000));
        a.findViewById(R.id.rlDetail).performClick();
        assertEquals(lots.get(0).getAsJsonObject().get("id").getAsLong(),
                Shadows.shadowOf(a).getNextStartedActivity().getLongExtra("parkId", 0));
    }

    @Test
    public void refreshShowsTheSpacesTheServerNowHas() {
        Host.server();
        FindCarportActivity a = Host.launch(FindCarportActivity.class, null);
        waitForCard(a);
        JsonObject first = lots("118.0894", "24.4798").get(0).getAsJsonObject();
        // A camera entry at the first lot must lower its free count by one on the next refresh.
        Host.camera("car-enter", "plate=闽D8R801&lotId=" + first.get("id").getAsLong());

        a.findViewById(R.id.ivUpDate).performClick();
        // For example, if surplusCount was 12 before the entry, the card must now read "11".
        String left = String.valueOf(first.get("surplusCount").getAsInt() - 1);
        assertTrue(Host.until(() -> left.equals(Host.text(a, R.id.tvCarportNum)), 5000));
        // The refresh replaces markers rather than adding to them, so the count is still six lots
        // plus two route markers.
        assertEquals(6 + 2, markers(a).size());
    }

    @Test
    public void nearestLotComesFirstAndEachMarkerShowsItsLotType() {
        Host.server();
        // With the location moved here, the card must show the lot the server lists first for this
        // point.
        System.setProperty("amap.lat", "24.4768");
        System.setProperty("amap.lng", "118.0905");
        FindCarportActivity a = Host.launch(FindCarportActivity.class, null);
        waitForCard(a);
        assertEquals("体育中心立体车库", Host.text(a, R.id.tvLocation));
        JsonArray lots = lots("118.0905", "24.4768");
        List<Marker> markers = markers(a);
        // Only the first lots.size() markers are compared, index by index with the lots; the two
        // route markers are not checked.
        for (int i = 0; i < lots.size(); i++) {
            int type = lots.get(i).getAsJsonObject().get("type").getAsInt();
            // getCreatedFromResId gives the drawable resource the marker's bitmap was decoded
            // from.
            int icon = Shadows.shadowOf(markers.get(i).getIcon().getBitmap()).getCreatedFromResId();
            // Type 2 must use the indoor icon; any other type uses the outdoor one.
            assertEquals(type == 2 ? R.drawable.indoor_parking : R.drawable.outdoor_parking, icon);
        }
    }

    @Test
    public void noLotsNearTheDriverIsTold() {
        Host.server();
        // This point gets no lots from the test server, so the screen must toast and add no
        // markers.
        System.setProperty("amap.lat", "39.9042");
        System.setProperty("amap.lng", "116.4074");
        FindCarportActivity a = Host.launch(FindCarportActivity.class, null);
        assertTrue(Host.toast("附近暂无停车场"));
        assertEquals(0, markers(a).size());
        // With no lot to show, the detail bar and navigation stay where they are.
        a.findViewById(R.id.rlDetail).performClick();
        a.findViewById(R.id.ivNavi).performClick();
        // Neither click may start a screen when no lot is selected.
        assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchedLotIsPinnedAndTheMapMovesThere() {
        Host.server();
        FindCarportActivity a = Host.launch(FindCarportActivity.class, null);
        waitForCard(a);
        a.findViewById(R.id.tvSearch).performClick();
        Intent started = Shadows.shadowOf(a).peekNextStartedActivityForResult().intent;
        // The map screen asks search for type 1, unlike the list screen's type 2.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("厦门", started.getStringExtra("nowCity"));
        SearchActivity search = (SearchActivity) Host.follow(a);
        ((EditText) search.findViewById(R.id.etSearch)).setText("国贸");
        search.findViewById(R.id.tvSearch).performClick();
        // The result is not asserted; if the row never appears, the llItem click below fails
        // instead.
        Host.until(() -> Host.texts(search).contains("厦禾路888号"), 5000);
        // findViewById returns the first llItem in the tree, so the first result row is the one
        // picked.
        search.findViewById(R.id.llItem).performClick();
        assertTrue(search.isFinishing());

        // Hands the search screen's own code and intent back to the map, as finishing it would.
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        CameraPosition camera = ReflectionHelpers.getField(map(a), "cameraPosition");
        assertEquals(24.4812, camera.target.latitude, 1e-6);
        assertEquals(118.0921, camera.target.longitude, 1e-6);
        // The searched point's pin is the last marker added; only its latitude is compared.
        Marker pin = markers(a).get(markers(a).size() - 1);
        assertEquals(24.4812, pin.getPosition().latitude, 1e-9);
    }

    @Test
    public void naviShowsTheDrivingRouteToTheChosenLot() {
        Host.server();
        FindCarportActivity a = Host.launch(FindCarportActivity.class, null);
        waitForCard(a);
        JsonObject first = lots("118.0894", "24.4798").get(0).getAsJsonObject();
        a.findViewById(R.id.ivNavi).performClick();
        Activity navi = Host.follow(a);
        assertTrue(navi instanceof NaviActivity);
        // Gives the navigation screen 500 ms to draw its route before the single polyline is read.
        Host.run(500);
        assertEquals("路线", Host.text(navi, R.id.tvTitle));
        // Exactly one polyline must exist, running from the current point to the first lot.
        List<Polyline> lines = ReflectionHelpers.getField(map(navi), "polylines");
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getOptions().getPoints();
        assertEquals(24.4798, points.get(0).latitude, 1e-9);
        assertEquals(118.0894, points.get(0).longitude, 1e-9);
        assertEquals(first.get("latitude").getAsDouble(), points.get(points.size() - 1).latitude, 1e-9);
        assertEquals(first.get("longitude").getAsDouble(), points.get(points.size() - 1).longitude, 1e-9);
    }

    /**
     * Gives the card up to 8 s to replace "--", then 300 ms more so work queued after the card
     * fills runs before any assertion.
     */
    private static void waitForCard(Activity a) {
        assertTrue(Host.until(() -> !"--".equals(Host.text(a, R.id.tvCarportNum)), 8000));
        Host.run(300);
    }

    private static void assertCard(Activity a, JsonObject lot) {
        assertEquals(lot.get("dotName").getAsString(), Host.text(a, R.id.tvLocation));
        assertEquals(lot.get("dotAddress").getAsString(), Host.text(a, R.id.tvAddress));
        // Compared as text, so the card must show surplusCount exactly as the JSON renders it.
        assertEquals(lot.get("surplusCount").getAsString(), Host.text(a, R.id.tvCarportNum));
    }

    private static void assertRouteEndsAt(Activity a, JsonObject lot) {
        // Only the end of the single polyline is checked here; its start is checked in the
        // navigation test.
        List<Polyline> lines = ReflectionHelpers.getField(map(a), "polylines");
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getOptions().getPoints();
        assertEquals(lot.get("latitude").getAsDouble(), points.get(points.size() - 1).latitude, 1e-9);
        assertEquals(lot.get("longitude").getAsDouble(), points.get(points.size() - 1).longitude, 1e-9);
    }

    /** Taps the map view just above a point, where a lot's marker icon stands. */
    private static void tap(Activity a, LatLng point) {
        TextureMapView view = (TextureMapView) a.findViewById(R.id.mapView);
        // The current camera position is needed to project the lot's coordinates to pixels through
        // the view's toScreen method.
        CameraPosition camera = ReflectionHelpers.getField(view.getMap(), "cameraPosition");
        PointF p = ReflectionHelpers.callInstanceMethod(view, "toScreen",
                ClassParameter.from(LatLng.class, point), ClassParameter.from(CameraPosition.class, camera));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        // The UP event comes 50 ms later at the same pixel, so the pair reads as a tap and not a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    static AMap map(Activity a) {
        return ((TextureMapView) a.findViewById(R.id.mapView)).getMap();
    }

    static List<Marker> markers(Activity a) {
        return ReflectionHelpers.getField(map(a), "markers");
    }

    /** The server's lot list for a point, as the app asks for it. */
    static JsonArray lots(String longitude, String latitude) {
        // The request key longlitude is sent exactly as the app spells it, and the list is read
        // from content.parkingLotList of the reply.
        return JsonParser.parseString(Host.post("mobile/member/dotmanagement/dotmanagement-list",
                "longlitude=" + longitude + "&latitude=" + latitude)).getAsJsonObject()
                .getAsJsonObject("content").getAsJsonArray("parkingLotList");
    }
}
