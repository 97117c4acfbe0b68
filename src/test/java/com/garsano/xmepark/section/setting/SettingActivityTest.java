/*
 * Tests the settings screen and the pages it opens against the stub server. Each test launches its
 * screen through Host, clicks a row and follows the started activity, then checks titles, list
 * counts and texts. page fetches what a WebView loaded, so its content can be checked. The @Before
 * step runs before every test, so the external directories and the download have mounted storage.
 */
package com.garsano.xmepark.section.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.Desk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: version and update download, clear cache, help and about pages, operation guide, invoices. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** A phone's storage is mounted; Robolectric's is not unless told. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void showsTheVersionAndDownloadsTheServersNewerOne() throws Exception {
        // The server's update record now reports versionCode 2, newer than the app's v1.0, with
        // minVersionCode 1 and isOpen 1.
        Desk.update(Host.server(), 2, 1, 1);
        SettingActivity s = Host.launch(SettingActivity.class, null);
        assertEquals("v1.0", ((TextView) s.findViewById(R.id.tvCode)).getText().toString());

        // Drops Robolectric's record of dialogs shown so far, so the wait below is for the one
        // this click opens.
        ShadowDialog.reset();
        s.findViewById(R.id.ll_versions_update).performClick();
        assertTrue(Host.until(() -> Host.prompt() != null, 10000));
        // Confirming the prompt starts the download.
        Host.prompt().findViewById(R.id.confirm).performClick();
        // The package is fetched from the server, then handed to the installer.
        final Intent[] install = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found; getNextStartedActivity
        // removes each intent it returns.
        assertTrue(Host.until(() -> (install[0] = Shadows.shadowOf(s).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        // The saved file must match byte for byte what the server serves for version 2, the
        // versionCode set above.
        assertArrayEquals(Host.get(ApiConfig.BASE_URL + "download/app-update-2.apk"), apk);
    }

    @Test
    public void clearCacheEmptiesTheCacheAndFiles() throws Exception {
        SettingActivity s = Host.launch(SettingActivity.class, null);
        // The four places cleared: internal cache and files, external cache, and the log folder
        // under external files.
        File[] dirs = {s.getCacheDir(), s.getFilesDir(), s.getExternalCacheDir(), new File(s.getExternalFilesDir(null), "log")};
        for (File dir : dirs) {
            // Each gets a nested file and a top-level file, so only a recursive clear leaves it
            // empty.
            new File(dir, "sub").mkdirs();
            new FileOutputStream(new File(dir, "sub/a.bin")).close();
            new FileOutputStream(new File(dir, "b.bin")).close();
        }
        s.findViewById(R.id.ll_clear_cache).performClick();
        assertTrue(Host.toast("已清除缓存"));
        for (File dir : dirs) {
            // listFiles must not be null here, so the directories themselves stay and only their
            // contents go.
            assertEquals(dir.getPath(), 0, dir.listFiles().length);
        }
    }

    @Test
    public void helpAndAboutShowTheServersPagesAndBackOnlyCloses() throws Exception {
        SettingActivity s = Host.launch(SettingActivity.class, null);
        s.findViewById(R.id.ll_instructions).performClick();
        Activity help = Host.follow(s);
        assertEquals(s.getString(R.string.find_web_help), ((TextView) help.findViewById(R.id.tvTitle)).getText());
        // The help screen's WebView must load a server page that holds this question.
        assertTrue(page(help).contains("如何绑定车牌"));
        help.findViewById(R.id.ivBack).performClick();
        // Back on a web page finishes it.
        assertTrue(help.isFinishing());

        s.findViewById(R.id.ll_about_us).performClick();
        Activity about = Host.follow(s);
        assertEquals(s.getString(R.string.find_web_about_us), ((TextView) about.findViewById(R.id.tvTitle)).getText());
        assertTrue(page(about).contains("<title>关于我们</title>"));

        // A splash link (type 1) closes on Back like the others: no home screen is started.
        Intent link = new Intent().putExtra("htmlUrl", ApiConfig.BASE_URL + "weixin/view/about/about-us").putExtra("type", 1);
        Activity fromSplash = Host.launch(AboutUsActivity.class, link);
        // Type 1 marks a page opened from the splash screen.
        fromSplash.onBackPressed();
        assertTrue(fromSplash.isFinishing());
        // Nothing is started on leaving, so Back does not go on to another screen.
        assertNull(Shadows.shadowOf(fromSplash).getNextStartedActivity());
    }

    @Test
    public void theOperationGuideListsTheServersTitles() {
        Host.server();
        Activity a = Host.launch(InstructionsActivity.class, null);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // The guide lists four titles from the server.
        assertTrue(Host.until(() -> rv.getAdapter().getItemCount() == 4, 10000));
        assertTrue(Host.texts(a).contains("如何绑定车牌"));
    }

    @Test
    public void invoiceScreensMoveBetweenEachOtherAndAPullEnds() {
        SettingActivity s = Host.launch(SettingActivity.class, null);
        s.findViewById(R.id.ll_invoice).performClick();
        Activity invoice = Host.follow(s);
        // The invoice list holds ten entries as soon as it opens, with no wait.
        assertEquals(10, ((RecyclerView) invoice.findViewById(R.id.rvInvoice)).getAdapter().getItemCount());
        assertTrue(Host.texts(invoice).contains("￥5.00"));

        PullToRefreshScrollView sv = (PullToRefreshScrollView) invoice.findViewById(R.id.sv);
        // Drags the scroll view by 400, then lets the refresh run.
        Host.drag(sv, 400);
        Host.run(300);
        // The refresh header folds away again.
        assertEquals(0, sv.getChildAt(0).getHeight());

        // The right title button opens the invoice record list.
        invoice.findViewById(R.id.tvRight).performClick();
        Activity record = Host.follow(invoice);
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.rvInvoiceRecord)).getAdapter().getItemCount());
        assertTrue(Host.texts(record).contains("￥610.00"));

        // The invoice screen stays underneath, so its next button can still be clicked after the
        // record screen opened.
        invoice.findViewById(R.id.btnNext).performClick();
        Activity info = Host.follow(invoice);
        assertEquals(s.getString(R.string.invoice_info), ((TextView) info.findViewById(R.id.tvTitle)).getText());
    }

    /** What the server answers for the page the screen's WebView loaded. */
    private static String page(Activity a) throws Exception {
        String url = Shadows.shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // A page from another host fails here, with its URL as the message.
        assertTrue(url, url.startsWith(ApiConfig.BASE_URL));
        // The answer is read as UTF-8 text.
        return new String(Host.get(url), StandardCharsets.UTF_8);
    }
}
