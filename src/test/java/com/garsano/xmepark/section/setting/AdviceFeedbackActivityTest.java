/*
 * Tests the feedback screen against the stub server. One test sends text with two photos from the
 * settings screen and checks what the server saved; the other checks the refusals and the
 * three-photo limit. pick drives the add-photo button and Host.album, then waits for the list to
 * reach the wanted count, so photos must be picked in the order 1, 2, 3.
 */
package com.garsano.xmepark.section.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback from the settings: text with up to three photos uploaded to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AdviceFeedbackActivityTest {

    @Test
    public void feedbackWithTwoPhotosIsSavedWithTheirAddresses() throws Exception {
        Host.login("13900000921");
        Activity setting = Host.launch(SettingActivity.class, null);
        setting.findViewById(R.id.ll_advice_feedback).performClick();
        Activity a = open(setting);
        pick(a, 1);
        pick(a, 2);
        // The counter reads photos picked over the limit of three.
        assertEquals("2/3", ((TextView) a.findViewById(R.id.tvUploadNum)).getText().toString());

        ((EditText) a.findViewById(R.id.et_advice)).setText("出口道闸抬杆太慢");
        a.findViewById(R.id.btn_sure).performClick();
        assertTrue(Host.until(a::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps the addresses as one comma-separated string, found by member and exact
        // text.
        String[] img = Inbox.feedbackImg(Host.server(), "13900000921", "出口道闸抬杆太慢").split(",");
        assertEquals(2, img.length);
        for (String address : img) {
            // Fetching each address through ApiConfig.getImageUrl checks that every upload can be
            // read back.
            Host.get(ApiConfig.getImageUrl(address));
        }
    }

    @Test
    public void emptyTextIsRefusedAndAThirdPhotoHidesTheAddButtonUntilOneIsRemoved() throws Exception {
        Host.login("13900000922");
        Activity a = open(null);
        // With no text the submit is refused with a toast and the screen stays open.
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals(a.getString(R.string.advice_feedback_yours_input_please), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        for (int i = 1; i <= 3; i++) {
            pick(a, i);
        }
        // Photos alone do not make up for empty text.
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals(a.getString(R.string.advice_feedback_yours_input_please), ShadowToast.getTextOfLatestToast());
        // At three photos the add button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.llPhoto).getVisibility());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvPhotograph);
        rv.getChildAt(0).findViewById(R.id.ivDELCardIn).performClick();
        // Lets the removal settle before the count is read.
        Host.run(300);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPhoto).getVisibility());
    }

    /** The feedback screen, followed from the settings or opened by intent. */
    private static Activity open(Activity from) {
        Activity a = from == null ? Host.launch(AdviceFeedbackActivity.class, null) : Host.follow(from);
        assertTrue(a instanceof AdviceFeedbackActivity);
        return a;
    }

    /** Adds photo n from the album, as the user does, and waits until it is uploaded and shown. */
    private static void pick(Activity a, int n) throws Exception {
        a.findViewById(R.id.llPhoto).performClick();
        Host.album(a, "photo" + n + ".png");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvPhotograph);
        // n is also the expected count, so this only holds when photos 1 to n-1 are already in the
        // list.
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == n, 10000));
    }
}
