/*
 * Tests the plate-binding screen: adding plates with the plate keyboard, unbinding one with a long
 * press and a confirm dialog, refusing an incomplete or already-bound plate, and recovering from a
 * failed pull-up on a longer list. The add helper opens the input with the plus icon, types
 * through Host.typePlate and then runs queued work for a second, so each later assertion sees the
 * server's answer.
 */
package com.garsano.xmepark.section.mycenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlateNumberActivityTest {

    @Test
    public void bindsTwoPlatesAndUnbindsOne() {
        Host.login("13900000501");
        PlateNumberActivity a = Host.launch(PlateNumberActivity.class, null);
        // A new member starts with no plates, so the screen shows its empty-state prompt.
        assertTrue(Host.texts(a).contains("暂无车牌，点击右上角添加"));
        add(a, "闽D50101");
        add(a, "闽D50102");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvPlate);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A long press on the first card asks for confirmation, and the unbind is sent when the
        // dialog's confirm view is tapped.
        rv.getChildAt(0).findViewById(R.id.cvPlate).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Host.run(1000);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The row left over shows 2 as its seventh character, which is the last character of
        // 闽D50102, so the plate removed was the first one, 闽D50101.
        assertEquals("2", ((TextView) rv.getChildAt(0).findViewById(R.id.tvSeventh)).getText().toString());
    }

    @Test
    public void refusesAnIncompleteOrRepeatedPlate() {
        Host.login("13900000502");
        PlateNumberActivity a = Host.launch(PlateNumberActivity.class, null);
        a.findViewById(R.id.ivRight).performClick();
        // Only three characters are typed, and the sure button is tapped by hand, so the
        // completeness check runs in the app.
        Host.typePlate(a, "闽D5");
        a.findViewById(R.id.tvSure).performClick();
        Host.run(500);
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());
        add(a, "闽D50201");
        add(a, "闽D50201");
        // The second add of the same plate is refused with the already-bound toast, and the count
        // stays 1.
        assertEquals("该车牌已绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rvPlate)).getAdapter().getItemCount());
    }

    /** A failed pull-up ends its indicator and keeps the page: the next pull-up brings the 21st plate. */
    @Test
    public void aFailedPullUpLoadsTheSamePageAgain() {
        Activity home = Host.login("13900000503");
        // The bounds run from 10 to 30 inclusive, which binds 21 plates: 闽D50310 to 闽D50330.
        for (int i = 10; i <= 30; i++) {
            Host.bind(home, "闽D503" + i);
        }
        PlateNumberActivity a = Host.launch(PlateNumberActivity.class, null);
        // Host.pullUpAgainAfterAFailure makes the whole check on the list inside the decor view
        // and returns whether it passed.
        assertTrue(Host.pullUpAgainAfterAFailure(a.getWindow().getDecorView(), R.id.rvPlate));
    }

    /** Opens the input with the plus icon and types the plate on the plate keyboard. */
    static void add(PlateNumberActivity a, String plate) {
        a.findViewById(R.id.ivRight).performClick();
        Host.typePlate(a, plate);
        // The one-second run lets the bind request finish before the caller asserts.
        Host.run(1000);
    }
}
