package com.garsano.xmepark.section.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.setting.InvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog nothing shows yet: its confirm opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {

    @Test
    public void confirmOpensTheUpdateScreen() {
        FragmentActivity host = Host.launch(InvoiceActivity.class, null);
        new UpdateDialogFragment().show(host.getSupportFragmentManager(), "update");
        Host.run(300);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("检测到新版本，是否马上更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity update = Host.waitAndFollow(host, 2000);
        assertTrue(update instanceof UpdateActivity);
        assertEquals(0, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
        assertFalse(update.isFinishing());
    }
}
