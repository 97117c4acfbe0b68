/*
 * Shows UpdateDialogFragment over an InvoiceActivity and follows its confirm button into
 * UpdateActivity, which downloads the package and starts the installer. The test checks the full
 * progress bar, the size text and that the installed file matches what the server serves at
 * update_url.
 */
package com.garsano.xmepark.section.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.setting.InvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog nothing shows yet: its confirm opens the update screen, which downloads the server's package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {

    @Test
    public void confirmOpensTheUpdateScreenWhichInstallsTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.server();
        // InvoiceActivity serves only as a FragmentActivity to host the dialog.
        FragmentActivity host = Host.launch(InvoiceActivity.class, null);
        new UpdateDialogFragment().show(host.getSupportFragmentManager(), "update");
        // Lets the fragment transaction run so the dialog is showing.
        Host.run(300);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("检测到新版本，是否马上更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity update = Host.waitAndFollow(host, 2000);
        assertTrue(update instanceof UpdateActivity);
        // The update screen must finish on its own once the download is done.
        assertTrue(Host.until(update::isFinishing, 10000));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
        String tips = ((TextView) update.findViewById(R.id.tv)).getText().toString();
        // Both sizes are numbers followed by B, for example 2048B/2048B when all bytes are in.
        assertTrue(tips, tips.matches("[\\d.]+B/[\\d.]+B"));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer matches the server's answer for update_url byte for
        // byte.
        assertArrayEquals(Host.get(update.getString(R.string.update_url)), Files.readAllBytes(Paths.get(install.getData().getPath())));
    }
}
