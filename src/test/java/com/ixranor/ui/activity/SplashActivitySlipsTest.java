/*
 * Launches the app as a logged-in member with consent already given, while the backend is stopped.
 * It checks that the failed spread request still routes to the members' web home and leaves the
 * islanding login flag set.
 */
package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.Screens;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A member launches while the spread can't be fetched (the server is down): the login stays. */
    @Test
    public void aFailedSpreadRequestKeepsTheLogin() {
        SPUtil.saveBooleanData(Screens.app(), "isAgreePrivacy", true);
        LoggedIn.withVipFlag("tz1000");
        // Stopping the rule's server makes the spread fetch fail instead of returning data.
        backend.backend.stop();
        Screens.start(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()));
        Intent home = Screens.awaitNextStarted();
        assertEquals(WebActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(SPUtil.getBooleanData(Screens.app(), "islanding", false));
    }
}
