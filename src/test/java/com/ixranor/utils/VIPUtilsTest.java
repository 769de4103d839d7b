package com.ixranor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPUtilsTest {

    /** A member: isVip set or the user_end_time expiry (Unix seconds) still ahead; logging out clears both. */
    @Test
    public void vipWhenFlaggedOrNotExpired() {
        Context c = Screens.app();
        long now = System.currentTimeMillis() / 1000;
        SPUtil.saveBooleanData(c, "isVip", true);
        assertTrue(VIPUtils.isVIP(c));

        SPUtil.saveBooleanData(c, "isVip", false);
        assertFalse("no expiry", VIPUtils.isVIP(c));
        SPUtil.saveStringData(c, "user_end_time", String.valueOf(now + 3600));
        assertTrue(VIPUtils.isVIP(c));
        SPUtil.saveStringData(c, "user_end_time", String.valueOf(now - 60));
        assertFalse("expired", VIPUtils.isVIP(c));
        // the web shop's cookie may carry "deleted", a payment answer an empty end_timestamp
        SPUtil.saveStringData(c, "user_end_time", "deleted");
        assertFalse(VIPUtils.isVIP(c));
        SPUtil.saveStringData(c, "user_end_time", "");
        assertFalse(VIPUtils.isVIP(c));

        SPUtil.saveStringData(c, "user_end_time", String.valueOf(now + 3600));
        LoginUtil.loginOut(c);
        assertFalse("logged out", VIPUtils.isVIP(c));
    }
}
