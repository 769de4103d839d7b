/*
 * Checks that CheckUpdateUtil.checkVersion, called with true while the installed version name
 * (4.0) is above the server's, shows only the up-to-date toast and no update dialog.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixranor.BackendRule;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilSlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** "检查更新" with an installed 4.0 against the server's 3.4.5: already the latest, no update dialog. */
    @Test
    public void newerInstalledVersionIsLatest() {
        // Overwrites the versionName Robolectric keeps for this package, so the check reads 4.0 as
        // the installed version.
        shadowOf(Screens.app().getPackageManager()).getInternalMutablePackageInfo(Screens.app().getPackageName()).versionName = "4.0";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckUpdateUtil.checkVersion(host, true);
        assertTrue(Screens.await(() -> "您的版本是最新版本...".equals(ShadowToast.getTextOfLatestToast())));
        // Either no dialog was ever created or the latest one is closed; both mean no update was
        // offered.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
