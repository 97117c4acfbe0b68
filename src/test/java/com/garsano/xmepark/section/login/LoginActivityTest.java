package com.garsano.xmepark.section.login;

import android.app.Activity;

import com.garsano.xmepark.Host;
import com.garsano.xmepark.section.HomeActivity;
import com.garsano.xmepark.section.account.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInWithTheCodeFromTheServerLog() {
        Activity next = Host.login("13900000001");
        assertTrue(next instanceof HomeActivity);
        assertTrue(AccountConfig.isLogin());
        assertEquals("13900000001", AccountConfig.getAccount());
    }
}
