/*
 * Checks the search screen's history of chosen results and its no-match case. open launches a new
 * screen with type 2 and a city. choose searches a keyword, taps the row with a given name and
 * returns the result intent. names reads the names of the rows currently laid out in a list. The
 * test picks three results, one of them twice, then reads the history on a fresh screen.
 */
package com.garsano.xmepark.section.findcarport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Each call launches a new screen, so any history a test sees must be kept by the app between
     * screens.
     */
    private static SearchActivity open() {
        Host.server();
        return Host.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", 2).putExtra("nowCity", "厦门"));
    }

    /** Searches keyword and taps the result row named name; returns the screen's result. */
    private static Intent choose(String keyword, String name) {
        SearchActivity a = open();
        ((EditText) a.findViewById(R.id.etSearch)).setText(keyword);
        a.findViewById(R.id.tvSearch).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvResult);
        assertTrue(Host.until(() -> names(rv).contains(name), 5000));
        // The row is found by its position among laid-out children, so the name must be on a
        // visible row.
        rv.getChildAt(names(rv).indexOf(name)).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        return Shadows.shadowOf(a).getResultIntent();
    }

    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    @Test
    public void chosenLotsAreKeptNewestFirstOnceEach() {
        Intent result = choose("停车点", "文化宫路段停车点");
        // The result carries the chosen place's coordinates as double extras.
        assertEquals(118.0912, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(24.4789, result.getDoubleExtra("latitude", 0), 1e-9);
        choose("地下", "万象广场地下停车场");
        // Choosing the first place again, through a different keyword, must move it to the top
        // rather than add a second copy.
        choose("文化", "文化宫路段停车点");

        SearchActivity a = open();
        assertEquals("厦门", ((TextView) a.findViewById(R.id.tvCity)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llHistory).getVisibility());
        RecyclerView history = (RecyclerView) a.findViewById(R.id.rvHistory);
        // Gives the history list 300 ms to lay out its rows before they are read.
        Host.run(300);
        // Newest first and once each: choosing A, then B, then A gives [A, B].
        List<String> expected = new ArrayList<>();
        expected.add("文化宫路段停车点");
        expected.add("万象广场地下停车场");
        assertEquals(expected, names(history));

        ((EditText) a.findViewById(R.id.etSearch)).setText("机场");
        a.findViewById(R.id.tvSearch).performClick();
        // A keyword with no matches must toast and leave the result list with no rows.
        assertTrue(Host.toast("对不起，没有搜索到相关数据"));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rvResult)).getChildCount());
    }
}
