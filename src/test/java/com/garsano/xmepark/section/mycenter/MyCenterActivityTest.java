/*
 * Tests the member centre screen against the test server. The first test logs in a seeded member
 * and checks the masked phone, the balance and the coupon count. It then changes the avatar
 * through the picker and confirms, through the image cache and a direct MemberCenter request, that
 * the server now stores and serves the new picture. The second test follows the invite tap into
 * the share dialog and reads the share listener's calls from the Robolectric log.
 */
package com.garsano.xmepark.section.mycenter;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseApi;
import com.garsano.xmepark.section.api.HomeApi;
import com.garsano.xmepark.section.mycenter.entity.MyCenterEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCenterActivityTest {

    /** J20: the seed member 13900006001 holds 88.50 and one usable coupon (the other has expired). */
    @Test
    public void showsTheMemberAndChangesTheAvatar() throws Exception {
        Host.login("13900006001");
        final MyCenterActivity a = Host.launch(MyCenterActivity.class, null);
        // The masked phone shows only once the member data has loaded, so the later reads take a
        // snapshot of the texts after this wait.
        assertTrue(Host.until(() -> Host.texts(a).contains("139****6001"), 5000));
        List<String> texts = Host.texts(a);
        // Passing the whole text list as the message shows every text on the screen if the
        // assertion fails.
        assertTrue(texts.toString(), texts.contains("￥ 88.50"));
        assertTrue(texts.toString(), texts.contains("1张"));

        a.findViewById(R.id.iv_mycenter_avatar).performClick();
        // Host.album answers the image picker that the avatar tap opened, using photo.png.
        Host.album(a, "photo.png");
        assertTrue(Host.toast("头像修改成功"));
        // the screen shows the picture it loaded from the server
        assertTrue(Host.until(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.contains("/upload/")), 5000));

        // the server now holds the uploaded picture as the avatar and serves it
        final MyCenterEntity[] center = new MyCenterEntity[1];
        // Asks the server directly rather than reading the screen, so the check does not depend on
        // what the activity cached.
        HomeApi.MemberCenter(a, new BaseApi.RequestCallBack() {
            public void onSuccess(int code, String msg, Object entity) {
                center[0] = (MyCenterEntity) entity;
            }

            public void onFailure(int code, String msg, Object entity) {
            }

            public void onNetworkError(String message) {
            }
        });
        assertTrue(Host.until(() -> center[0] != null, 5000));
        String head = center[0].getContent().getMember().getHeadPortrait();
        // The server stores a relative path beginning with upload/; ApiConfig.getImageUrl turns it
        // into a full URL, and a non-empty body from Host.get shows the file is served.
        assertTrue(head, head.startsWith("upload/"));
        assertTrue(Host.get(ApiConfig.getImageUrl(head)).length > 0);
    }

    /** J19: the share goes to the Umeng stand-in, which shares nothing and tells the listener. */
    @Test
    public void invitesFriendsByShare() {
        Host.login("13900006010");
        MyCenterActivity a = Host.launch(MyCenterActivity.class, null);
        a.findViewById(R.id.llInvite).performClick();
        // Taps the view whose id is 0 inside the dialog that the invite tap opened.
        ShadowDialog.getLatestDialog().findViewById(0).performClick(); // 微信好友
        // Host.run(200) gives the share call and its listener time to run before the logs are
        // read.
        Host.run(200);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umengshare");
        // The listener logs under the umengshare tag in call order: first onStart, then onError.
        assertEquals("onStart", logs.get(0).msg);
        assertEquals("onError", logs.get(1).msg);
        // A message is also logged under the throw tag; the test checks only that it exists, not
        // what it says.
        assertNotNull(ShadowLog.getLogsForTag("throw").get(0).msg);
    }
}
