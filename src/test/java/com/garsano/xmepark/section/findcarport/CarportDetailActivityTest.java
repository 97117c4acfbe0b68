/*
 * Opens CarportDetailActivity for a lot id passed as the parkId extra, waits until the tvLeft
 * field leaves its "--" placeholder, and then compares the texts filled in from the stub server's
 * reply. Lot 1 is a roadside lot with five tariff lines and two photos in the banner. Lot 3 is a
 * garage whose tariff fills four lines and leaves the fifth empty. Lot 99 is unknown: the server's
 * message comes up as a toast and the placeholder stays.
 */
package com.garsano.xmepark.section.findcarport;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garsano.xmepark.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarportDetailActivityTest {

    /**
     * Each call starts the stub server and opens a new screen; the id is put in the intent as a
     * long.
     */
    private static CarportDetailActivity open(long parkId) {
        Host.server();
        return Host.launch(CarportDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CarportDetailActivity.class).putExtra("parkId", parkId));
    }

    @Test
    public void showsTheLotsTariffSpacesAndPhotos() {
        CarportDetailActivity a = open(1L);
        // The "--" placeholder in tvLeft changes only once the details have arrived, so the wait
        // marks the end of loading for the asserts below.
        assertTrue(Host.until(() -> !"--".equals(text(a, R.id.tvLeft)), 5000));
        assertEquals("车场详情", text(a, R.id.tvTitle));
        assertEquals("湖滨路段停车点", text(a, R.id.tvParkName));
        assertEquals("思明区湖滨南路128号旁（路边泊位）", text(a, R.id.tvAddress));
        // The total number of spaces, shown after a slash.
        assertEquals("/ 40", text(a, R.id.tvSum));
        assertEquals("1、停车时长小于15分钟（含）免费", text(a, R.id.tvOne));
        assertEquals("2、白天时段07:30至21:30驶入，1小时内（含）收费4.0元，不足一小时按1小时计算；1小时以后每30分钟加收2.0元，超出白天时段的时间按夜间收费标准",
                text(a, R.id.tvTwo));
        assertEquals("3、夜间时段21:30至07:30驶入，1小时内（含）收费2.0元，不足一小时按1小时计算；1小时以后每60分钟加收1.0元，超夜间时段的时间按白天收费标准",
                text(a, R.id.tvThree));
        assertEquals("4、免费时段12:00至14:00", text(a, R.id.tvFour));
        assertEquals("5、连续停放24小时，收费60.0元", text(a, R.id.tvFive));
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is the pager, and its adapter holds one page per photo of the
        // lot.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void garageTariffFillsFourLinesAndAnUnknownLotShowsTheServersMessage() {
        CarportDetailActivity a = open(3L);
        assertTrue(Host.until(() -> !"--".equals(text(a, R.id.tvLeft)), 5000));
        assertEquals("1、临时停放15分钟（含）免费", text(a, R.id.tvOne));
        assertEquals("2、临时停车2小时内收费6.0元/车位（含）；2小时以后每小时加收3.0元,不足1小时按1小时收费", text(a, R.id.tvTwo));
        assertEquals("3、连续停放24小时最高收费不超过50.0元", text(a, R.id.tvThree));
        assertEquals("4、超过24小时重新计费", text(a, R.id.tvFour));
        // A garage tariff has only four lines, so the fifth is left empty rather than keeping old
        // text.
        assertEquals("", text(a, R.id.tvFive));

        CarportDetailActivity none = open(99L);
        assertTrue(Host.toast("停车场不存在"));
        // With no lot found, the available-spaces field keeps its placeholder.
        assertEquals("--", text(none, R.id.tvLeft));
    }
}
