/*
 * Checks Version.run against the versions the stub server is set to offer through Desk.update. The
 * check helper starts a run on a new InvoiceActivity and waits for either a prompt dialog or a
 * toast. The seed (2, 1, 1) gives a prompt whose cancel button shows; (3, 2, 1) gives one with
 * cancel hidden; (1, 1, 1) gives no prompt and the "latest" toast. After each test the server is
 * put back to (2, 1, 1).
 */
package com.garsano.xmepark.general.update;

import android.app.Dialog;
import android.view.View;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.R;
import com.garsano.xmepark.section.setting.InvoiceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The update check: optional and forced updates, and "latest" when asked from settings. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * Other tests rely on the server offering version 2 again, so the seed is restored even when
     * an assertion fails.
     */
    @After
    public void seedBack() {
        Desk.update(Host.server(), 2, 1, 1);
    }

    private Dialog check(int from) {
        // Clearing the records of earlier dialogs and toasts means that only this check's prompt
        // or toast can end the wait.
        ShadowDialog.reset();
        ShadowToast.reset();
        new Version(Host.launch(InvoiceActivity.class, null)).run(from);
        // The loading dialog shows too; the prompt is the one with a confirm button.
        Host.until(() -> Host.prompt() != null || ShadowToast.getTextOfLatestToast() != null, 15000);
        // Null when the run ended with a toast and no prompt.
        return Host.prompt();
    }

    @Test
    public void optionalForcedAndLatest() {
        Desk.update(Host.server(), 2, 1, 1);
        Dialog optional = check(1);
        assertNotNull(optional);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.cancel).getVisibility());

        Desk.update(Host.server(), 3, 2, 1);
        Dialog forced = check(1);
        assertEquals(View.GONE, forced.findViewById(R.id.cancel).getVisibility());

        Desk.update(Host.server(), 1, 1, 1);
        // Run with 2, the call made from settings, which reports being up to date with a toast.
        assertNull("no newer version: nothing to offer", check(2));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
