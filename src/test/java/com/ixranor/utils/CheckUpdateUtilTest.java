/*
 * Exercises the update check as a web screen reaches it; opening the login screen's terms page
 * runs the check. A newer server version shows a dialog with release notes, and its confirm button
 * starts UpdateService with the download URL. The same version gives only a toast, when the page's
 * update link asks. An optional update can be declined and remembers that, while a forced one
 * hides its cancel button and survives the back key.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.service.UpdateService;
import com.ixranor.webview.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A web shell (here the login screen's "服务条款" page), which checks for an update as it opens. */
    private static WebActivity openShell() {
        // Robolectric records started activities instead of launching them. So after the terms
        // link is tapped, the fired intent is started by hand to get the shell.
        LoginActivity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        Screens.tap(login, R.id.tv_service_content);
        return Screens.start(Screens.awaitNextStarted());
    }

    private static Dialog awaitDialog() {
        // The dialog appears only after the server answers, so this polls for a showing one. It
        // returns the latest dialog even if the wait ran out.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerReleaseOffersTheDownload() {
        // Raising the server's version above the installed one is what makes the check offer a
        // download.
        backend.backend.app().addProperty("version", "3.5.0");
        openShell();
        Dialog dialog = awaitDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("1. 修复已知问题"));
        dialog.findViewById(R.id.btn_ok).performClick();
        // The confirm button starts a service, not an activity, so its intent is read from the
        // started-services queue.
        Intent download = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://downloads.example/android/update.apk", download.getStringExtra("Key_Down_Url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameReleaseIsOnlyReportedWhenAsked() {
        WebActivity shell = openShell();
        WebView wv = shell.findViewById(R.id.wv_detail);
        // the site's "check for updates" link asks
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.webapp.example/personal/modify_data.php?update");
        assertTrue(Screens.await(() -> "您的版本是最新版本...".equals(ShadowToast.getTextOfLatestToast())));
        // With matching versions no dialog may have been created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlyAnOptionalUpdateCanBeDeclined() {
        backend.backend.app().addProperty("version", "3.5.0");
        WebActivity shell = openShell();
        Dialog optional = awaitDialog();
        optional.findViewById(R.id.updata_cancel).performClick();
        assertFalse(optional.isShowing());
        // Declining stores false under "upData"; reading it with a default of true shows that a
        // value was actually written.
        assertFalse(SPUtil.getBooleanData(shell, "upData", true));

        backend.backend.app().addProperty("forceupdate", "true");
        CheckUpdateUtil.checkVersion(shell, false);
        // Waits for a new dialog to replace the declined one before awaiting it as showing.
        Screens.await(() -> ShadowDialog.getLatestDialog() != optional);
        Dialog forced = awaitDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.updata_cancel).getVisibility());
        // A complete back press, key down then key up, must leave the forced dialog open.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
    }
}
