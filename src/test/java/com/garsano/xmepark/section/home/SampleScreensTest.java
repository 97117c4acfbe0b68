/*
 * Smoke-tests the sample screens: a tabbed pager, Glide image loading, a refreshable list, a
 * countdown timer, a photo viewer, a tag flow with an image picker, and simple demo pages. Only
 * the two image-loading tests call Host.server() first. UploadImageActivityTest supplies the pick
 * helper for picked images and currentPixel for reading the banner's shown colour.
 */
package com.garsano.xmepark.section.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.image.imageloader.UploadImageActivityTest;
import com.garsano.xmepark.general.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

    @Test
    public void tabsSwitch() {
        TabHostActivity activity = Host.launch(TabHostActivity.class, null);
        // The tab strip's first child holds the tab views, so child 1 is the second tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.psts_sell_manager_tabs)).getChildAt(0);
        assertEquals("***B***", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        Host.run(300);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_sell_manager);
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, which
        // finds page 1's fragment.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        // The selected page's fragment must be marked visible to the user.
        assertTrue(page.getUserVisibleHint());
        assertEquals("***B***", ((TextView) page.getView().findViewById(R.id.tvData)).getText().toString());
    }

    @Test
    public void glideLoadsTheImageFromTheServer() {
        Host.server();
        GlideActivity activity = Host.launch(GlideActivity.class, null);
        ImageView image = (ImageView) activity.findViewById(R.id.img_show);
        activity.findViewById(R.id.btn_show).performClick();
        // the placeholder until the image arrives; a failed load would leave the placeholder
        Drawable placeholder = image.getDrawable();
        assertTrue(placeholder instanceof BitmapDrawable);
        // Compared by identity: any new drawable means the placeholder was replaced.
        assertTrue(Host.until(() -> image.getDrawable() != placeholder, 10000));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void listLoadsAndPullDownAddsMore() {
        RecycleActivity activity = Host.launch(RecycleActivity.class, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv1);
        // The list starts empty with the loading text, and has twenty rows after 1200 ms.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Host.texts(activity).contains("加载中…"));
        Host.run(1200);
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(Host.texts(activity).contains("加载中…"));
        assertEquals("smith", ((TextView) list.getChildAt(3).findViewById(R.id.name)).getText().toString());
        list.getChildAt(3).performClick();
        // The toast text ends with the tapped row's position.
        assertEquals("点击了3", ShadowToast.getTextOfLatestToast());

        // A 400-pixel pull-down adds another twenty rows, giving 40.
        Host.drag(activity.findViewById(R.id.sv), 400);
        Host.run(1200);
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void timerCountsDownAndStops() {
        TimerActivity activity = Host.launch(TimerActivity.class, null);
        TextView button = (TextView) activity.findViewById(R.id.btn_down);
        TextView count = (TextView) activity.findViewById(R.id.tv_count_down);
        button.performClick();
        Host.run(100);
        assertEquals("结束", button.getText().toString());
        // startsWith allows trailing text; 100 ms in, the first tick must show one second off five
        // days.
        assertTrue(count.getText().toString().startsWith("还有4天23时59分59秒"));
        Host.run(2000);
        // Two more seconds take two more seconds off the display.
        assertTrue(count.getText().toString().startsWith("还有4天23时59分57秒"));
        button.performClick();
        assertEquals("开始", button.getText().toString());
        String stopped = count.getText().toString();
        Host.run(2000);
        // After the second click stops the timer, two seconds leave the text unchanged.
        assertEquals(stopped, count.getText().toString());

        // 分享 offers WeChat friends and moments; the pick is toasted as its type
        activity.findViewById(R.id.tvRight).performClick();
        // The option with view id 1 is clicked, and its type is toasted as text.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoViewOpensAtThePositionWithServerImages() {
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("photo_view", new ArrayList<>(Arrays.asList("img/car_1.png", "img/car_2.png")))
                .putExtra("position", 1);
        PhotoViewActivity activity = Host.launch(PhotoViewActivity.class, intent);
        View banner = activity.findViewById(R.id.banner);
        // Waits for any non-zero pixel, then requires the colour expected for the second path,
        // showing position 1 opened rather than the first.
        assertTrue(Host.until(() -> UploadImageActivityTest.currentPixel(banner) != 0, 10000));
        assertEquals(Color.parseColor("#8395A7"), UploadImageActivityTest.currentPixel(banner));
    }

    @Test
    public void tagsLoadAndPickedImagesFillTheGrid() throws Exception {
        PickImageActivity activity = Host.launch(PickImageActivity.class, null);
        TagFlowLayout tags = (TagFlowLayout) activity.findViewById(R.id.flowlayout);
        // The tags need 3200 ms to load; thirty must be laid out.
        Host.run(3200);
        assertEquals(30, tags.getChildCount());
        tags.getChildAt(1).performClick();
        // The toast joins the tag's position and text with a colon.
        assertEquals("1:带带", ShadowToast.getTextOfLatestToast());
        assertTrue(tags.getChildAt(1).isSelected());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Two picks give three grid items; the first shows a delete mark, while the last does not.
        UploadImageActivityTest.pick(activity, grid, Color.GREEN, Color.MAGENTA);
        assertEquals(3, grid.getAdapter().getItemCount());
        ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.iv_img);
        assertTrue(Host.until(() -> first.getDrawable() instanceof BitmapDrawable, 10000));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tvDel).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.tvDel).getVisibility());
    }

    @Test
    public void demoPagesShowTheirTitleAndRowsDelete() {
        assertTrue(Host.texts(Host.launch(OneActivity.class, null)).contains("One"));
        SecActivity sec = Host.launch(SecActivity.class, null);
        assertTrue(Host.texts(sec).contains("第二页"));
        sec.findViewById(R.id.ivBack).performClick();
        assertTrue(sec.isFinishing());

        RecyclerDelActivity del = Host.launch(RecyclerDelActivity.class, null);
        RecyclerView rows = (RecyclerView) del.findViewById(R.id.rvDel);
        assertEquals(20, rows.getAdapter().getItemCount());
        // Deleting the top row leaves 19 rows, and "msg 1" moves to the top after a 100 ms layout.
        rows.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        Host.run(100);
        assertEquals(19, rows.getAdapter().getItemCount());
        assertEquals("msg 1", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }
}
